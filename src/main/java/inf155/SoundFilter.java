package inf155;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 Controls the real-time usage of a filter. SoundFilter, which is an abstract
 class, holds SoundInput and SoundOutput objects.

 The input signal from SoundInput, when running the start-method, is added a
 test signal using a simple sine generator. Its amplitude may be controlled
 using the setAmplitude-method and its frequency using the setFrequency-method.

 The input signal is then propagated through the filter, and the resulting
 signal is sent to SoundOutput. Any input signal may be forwarded directly to
 SoundOutput without filtering by giving the SoundFilter constructor an IR
 that is the unit impulse.

 The static methods runningAverage and ilp (ideal lowpass filter) return
 impulse responses.
 */
public abstract class SoundFilter
{
  private static final String ID =
	"$Id: SoundFilter.java,v 1.23 2003/04/03 09:35:06 devuser Exp $";

  public final static double DEFAULT_SAMPLING_RATE = 22050.0;
  public final static double DEFAULT_SINE_AMPLITUDE = 15000.0;
  public final static double DEFAULT_SINE_FREQUENCY = 500.0;

  private double[] tValues;

  private SoundInput si;
  private SoundOutput so;
  private SineGenerator sineGen;
  private SignalGraph graphIn, graphOut, graphFilt;
  private String filename;
  private int minDftLength = 0;

  private double samplingRate = DEFAULT_SAMPLING_RATE;
  private double amplitude = DEFAULT_SINE_AMPLITUDE;
  private double frequency = DEFAULT_SINE_FREQUENCY;

  private Convolution conv;
  private boolean filterDisplayed;

  private volatile Thread thread;
  private Play play;

  public SoundFilter(double fs) { this(fs, null, null); }

  public SoundFilter(double fs, int blkSize, double[] ir)
  {
    this (fs, new double[blkSize], ir);
  }

  public SoundFilter(int n, double[] ir)
  {
    this(new double[n], ir);
  }

  public SoundFilter(double fs, double[] inp, double[] ir)
  {
    this(inp, ir);
    this.samplingRate = fs;
  }

  public SoundFilter(double[] inp, double[] ir)
  {
    // Every constructor ends up here, so the filter is always a circular convolution.
    conv = new CircConvolution(inp, ir);
  }

  public SoundFilter(String filename, double[] ir)
  {
    this((double[]) null, ir);
	this.filename = filename;
  }

  public SoundFilter(String filename, double[] ir, int minDftLength)
  {
    this(filename, ir);
	this.minDftLength = minDftLength;
  }

  public SoundFilter(String filename, int n, double[] ir)
  {
	this(n, ir);
	this.filename = filename;
  }

  public SoundFilter(String filename, int n, double[] ir, int minDftLength)
  {
	this(filename, n, ir);
	this.minDftLength = minDftLength;
  }

  public void setFrequency(double f)
  {
    this.frequency = f;
  }

  public void setAmplitude(double a)
  {
    this.amplitude = a;
  }

  public void start()
  {
    play = new Play();
    play.start();
  }

  public void stop()
  {
    if (play != null)
      play.stop();
  }

  private class Play implements Runnable
  {

	  public void start()
	  {
	    thread = new Thread(this);
	    thread.setName("Run");
	    thread.start();
	  }

	  public void stop()
	  {
	    thread = null;
	  }

      public void run()
	  {
	    Thread thisThread = Thread.currentThread();

		// 512 is the block length only when the convolution has no input array, as with the
		// filename constructor that passes null.
		int n = 512;

		if (conv.getInput() != null)
		  n = conv.getInput().length;

		double[] sum = new double[n];

		int[] inLeft = new int[n];
		int[] inRight = new int[n];
		int[] out = null;
		int[] resLeft = null;
		int[] resRight = null;
		double[] sine = new double[n];

        try
        {
		  // An open input is reused, so stopping and starting again continues the same file or
		  // line instead of reopening it.
		  if (filename == null && (si == null || !si.getOpen()))
		    si = new SoundInput(samplingRate, true);
		  else if (si == null || !si.getOpen())
		  {
		    si = new SoundInput(filename);
		    // For a file, the rate of the file replaces the configured rate, and the output, time
		    // axis and control panel below are all built with it.
		    samplingRate = si.getSampleRate();
		  }
		  if (so == null || !so.getOpen())
			so = new SoundOutput(samplingRate);

		  // Built once, so the time axis keeps the first block length even if a later run uses a
		  // different one.
		  if (tValues == null)
			tValues = new TimeAxis(samplingRate, n).getValues();

		  // The control panel window is opened only on the first run.
		  if (sineGen == null)
			sineGen = controlPanel(amplitude, frequency, samplingRate);

  		int t0 = 0;
		int samplesRead = si.read(inLeft, inRight);
		// Stop() clears the shared thread field, and the loop exits at the next block; a newer
		// start also ends an older loop, because it replaces that field with its own thread.
		while (samplesRead > 0 && thread == thisThread)
		{
		  // advance the sine by the number of samples read so far
		  t0 += samplesRead;
		  sineGen.fun(sine, t0);

		  // add sines to the input, which is silent past a short last read
		  for (int i = 0; i < inLeft.length; i++)
       	    sum[i] = (i < samplesRead ? inLeft[i] : 0) + sine[i];

		  conv.setInput(sum);
		  conv.convolve();
		  double[] res = conv.getOutput();
		  // The output array is reallocated only when the length of the result changes.
		  if (out == null || out.length != res.length)
       	    out = new int[res.length];
		  for (int i = 0; i < res.length; i++)
            out[i] = (int) res[i];

		  so.write(out);

		  // Each field is read once, since a graph's quit button may clear it meanwhile.
		  SignalGraph shown = graphIn;
		  if (shown != null)
		    shown.setSignal(tValues, new Signal(sum));

		  shown = graphOut;
 		  if (shown != null)
		    shown.setSignal(tValues, new Signal(res));

		  // The filter is plotted once per graph window; closing the window resets the flag so
		  // that a new window draws it again.
		  shown = graphFilt;
		  if (shown != null && !filterDisplayed)
		  {
		    shown.setSignal(tValues, new Signal(conv.getFilter()));
		    filterDisplayed = true;
		  }
		  samplesRead = si.read(inLeft, inRight);
		}
		// The streams are closed only when the input runs out, so after stop() they stay open for
		// the next start.
		if (samplesRead <= 0)
		{
		  si.close();
		  so.close();
		}
       	}
      	catch (Exception e)
      	{
			// Any failure ends the thread after printing, with nothing else shown to the user.
			System.out.println(e);
      	}
	  }

  }


  private SineGenerator controlPanel(double amplitude, double frequency,
									 double samplingRate)
  {
	SineGenerator sg = new SineGenerator(amplitude, frequency, 0,
										 samplingRate);
    ArrayList sliderParams = new ArrayList();
    sliderParams.add(new ASliderParameters("Sine amplitude", JSlider.VERTICAL,
										   0, 32000, amplitude, 4000, 1000,
										   true, true, sg));
	FSliderParameters freqParams =
	  new FSliderParameters("Sine frequency", JSlider.VERTICAL,
							0, samplingRate / 2, frequency, 1000, 500,
							true, true, sg);
    sliderParams.add(freqParams);

    SumOfSines sineControl = new SumOfSines(sliderParams);

    JFrame jf = new JFrame("Slider");
    Container cp = jf.getContentPane();
    cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
    cp.add(sineControl.getSliderPanel());

    JPanel sc = new JPanel();
    sc.setLayout(new BoxLayout(sc, BoxLayout.X_AXIS));

    JButton startButton = new JButton("Start");
    startButton.addActionListener(new ActionListener ()
	{
	  public void actionPerformed(ActionEvent e)
      {
	    start();
      }
	});

    JButton stopButton = new JButton("Stop");
    stopButton.addActionListener(new ActionListener ()
	{
	  public void actionPerformed(ActionEvent e)
      {
	    stop();
      }
	});

    JButton graphButton = new JButton("Input graph");
    graphButton.addActionListener(new ActionListener ()
	{
	  public void actionPerformed(ActionEvent e)
      {
		// A second click while a graph window is open does nothing; its quit button clears the
		// field so that it can be opened again.
		if (graphIn != null) return;
		graphIn = newGraph("Input signal", samplingRate);
		graphIn.getQuitButton().addActionListener(new ActionListener ()
		{
		  public void actionPerformed(ActionEvent e)
		  {
			graphIn = null;
		  }
		});
      }
	});

    JButton outButton = new JButton("Output graph");
    outButton.addActionListener(new ActionListener ()
	{
	  public void actionPerformed(ActionEvent e)
      {
		if (graphOut != null) return;
	    graphOut = newGraph("Output signal", samplingRate);
		graphOut.getQuitButton().addActionListener(new ActionListener ()
		{
		  public void actionPerformed(ActionEvent e)
		  {
			graphOut = null;
		  }
		});
      }
	});

    JButton filtButton = new JButton("Filter graph");
    filtButton.addActionListener(new ActionListener ()
	{
	  public void actionPerformed(ActionEvent e)
      {
		if (graphFilt != null) return;
	    graphFilt = newGraph("Filter", samplingRate);
		graphFilt.getQuitButton().addActionListener(new ActionListener ()
		{
		  public void actionPerformed(ActionEvent e)
		  {
			graphFilt = null;
			filterDisplayed = false;
		  }
		});
      }
	});

    sc.add(startButton);
    sc.add(stopButton);
    sc.add(graphButton);
    sc.add(outButton);
    sc.add(filtButton);

    cp.add(sc);

    jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    jf.pack();
    jf.setVisible(true);

	return sg;
  }

  private SignalGraph newGraph(String title, double samplingRate)
  {
	JFrame jf = new JFrame(title);
	SignalGraph sg = new SignalGraph(null, null, samplingRate,
									 new Dimension(400, 200),
									 true, true, false, true, true, true);
	sg.setMinDftLength(minDftLength);
	JMenuBar jmb = new JMenuBar();
	jmb.add(sg.getPlot().getMenu());
	jf.setJMenuBar(jmb);
	jf.getContentPane().add(sg);
	jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	jf.pack();
	jf.setVisible(true);
	return sg;
  }

  /**
   m taps of the ideal lowpass filter with cutoff fsLp, given as a fraction of the sampling
   rate, centred on (m-1)/2 so that the filter is causal.
   */
  public static double[] ilp(int m, double fsLp)
  {
	 double[] h = new double[m];
	 for (int n = 0; n < m; n++)
	 {
	   double k = n - (m - 1) / 2.0;
	   if (k == 0)
		 h[n] = 2 * fsLp;
	   else
		 h[n] = Math.sin(2 * Math.PI * fsLp * k) / (Math.PI * k);
	 }
	 return h;
  }

  public static double[] runningAverage(int n)
  {
	 double[] h = new double[n];
	 for (int i = 0; i < n; i++)
	   h[i] = 1.0 / n;
	 return h;
  }

  /**
   Filters the sound file named by the one argument, or else the sound card, through an ideal
   lowpass filter with a cutoff of 1000 Hz.
   */
  public static void main(String[] args)
  {
	double[] ir = ilp(61, 1000 / DEFAULT_SAMPLING_RATE);
	SoundFilter sf;
	if (args.length > 0)
	  sf = new SoundFilter(args[0], ir) {};
	else
	  sf = new SoundFilter(DEFAULT_SAMPLING_RATE, 512, ir) {};
	sf.start();
  }

}
