package inf155;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Class <code>SumOfSines</code> has methods for generating the
    sum of two sines and the option of dynamically changing the
    waveform through several controls. 

    See class <code>SineGenerator</code> 
    for more information.*/
public class SumOfSines {
    private static final String ID = "$Id: SumOfSines.java,v 1.58 2003/04/03 09:21:05 devuser Exp $";

    /** Default sampling rate, in Hertz. */
    public final static int DEFAULT_SAMPLING_RATE = 22050;

    /** Max. amplitude (must not be higher than the max. signed int)*/
    protected final static int MAX_AMP = 32767;

    /** Periodic generators, one for each oscillator. */
    protected Collection generators;

    /** Length of buffer to write to sound output. */
    private final static int BUF_LEN = 128;

    /** Output buffer. */
    private int[] outBuf =  new int[BUF_LEN];

    /** Buffer used to convert integers to doubles for higher precision. */
    private double[] dBuf = new double[outBuf.length];

    /** The graph object for plotting the signal. */
    private GraphData graph =
    new GraphData(true, "Time", "Amplitude", "Signal from generator");

    /** The graph object for plotting the spectrum of the signal. */
    private GraphData specGraph =
    new GraphData(false, "Frequency", "Magnitude", "Generator spectrum");

    /** The graph object for plotting the signal sent to the audio device. */
    private GraphData outGraph =
    new GraphData(true, "Time", "Amplitude", "Signal in D/A");

    /** The graph object for plotting the spectrum of the signal sent to the audio device. */
    private GraphData outSpecGraph =
    new GraphData(false, "Frequency", "Magnitude", "D/A spectrum");

    /** The sampling rate used, in Hertz. */
    private double samplingRate;

    /** The Frequency axis used if plotting frequency domain. */
    private FrequencyAxis frequencyAxis;

    /** The panel with slider controls for generator parameters. */
    private SliderPanel sliderPanel;

    /** The playback object. */
    private Play play;

    /** The thread object used for playback. */
    private volatile Thread thread;


    /** Constructs a <code>SumOfSines</code> object. */
    public SumOfSines() {
	this(0.0, DEFAULT_SAMPLING_RATE, 1378.0,
		2000.0,
		0.0, DEFAULT_SAMPLING_RATE, 1378.0,
		2000.0);
    }

    /** Constructs a <code>SumOfSines</code> object. */
    public SumOfSines(double minFreq0, double maxFreq0, double initFreq0, double
	majorTickFreq0, double minFreq1, double maxFreq1, double initFreq1,
	double majorTickFreq1) {
	this(DEFAULT_SAMPLING_RATE, minFreq0, maxFreq0, initFreq0,
	    majorTickFreq0, minFreq1, maxFreq1, initFreq1, majorTickFreq1);
    }

    /** Constructs a <code>SumOfSines</code> object. */
    public SumOfSines(double samplingRate,
	double minFreq0, double maxFreq0, double initFreq0,
	double majorTickFreq0, double minFreq1, double maxFreq1, double
	initFreq1, double majorTickFreq1) {

	this.samplingRate = samplingRate;

	    // Create generators
	generators = new HashSet();  // Will not allow duplicate entries
	SineGenerator g0 = new SineGenerator(MAX_AMP/2, initFreq0, 0, samplingRate);
	SineGenerator g1 = new SineGenerator(MAX_AMP/2, initFreq1, 0, samplingRate);
	generators.add(g0);
	generators.add(g1);

	    // Create slider panel with sliders
	Collection c = new ArrayList();
	LabelledFloatSlider lfs0f = new LabelledFloatSlider("f1", JSlider.VERTICAL,
		minFreq0, maxFreq0, initFreq0);
	LabelledFloatSlider lfs0a = new LabelledFloatSlider("a1", JSlider.VERTICAL,
		0.0, MAX_AMP, MAX_AMP/2);
	LabelledFloatSlider lfs1f = new LabelledFloatSlider("f2", JSlider.VERTICAL,
		minFreq1, maxFreq1, initFreq1);
	LabelledFloatSlider lfs1a = new LabelledFloatSlider("a2", JSlider.VERTICAL,
		0.0, MAX_AMP, MAX_AMP/2);
	LabelledFloatSlider lfs1p = new LabelledFloatSlider("p2", JSlider.VERTICAL,
		-Math.PI, Math.PI, 0.0);
	lfs0f.setMajorTickSpacing(majorTickFreq0);
	// Minor ticks are half the major spacing.
	lfs0f.setMinorTickSpacing(majorTickFreq0/2);
	lfs0a.setMajorTickSpacing(5000.0);
	lfs0a.setMinorTickSpacing(2500.0);
	lfs1f.setMajorTickSpacing(majorTickFreq1);
	lfs1f.setMinorTickSpacing(majorTickFreq1/2);
	lfs1a.setMajorTickSpacing(5000.0);
	lfs1a.setMinorTickSpacing(2500.0);
	// Phase ticks every pi/4 with minor ticks every pi/8 over the range -pi to pi.
	lfs1p.setMajorTickSpacing(0.25*Math.PI);
	lfs1p.setMinorTickSpacing(0.125*Math.PI);
	lfs0f.setPaintTicks(true);
	lfs0f.setPaintLabels(true);
	lfs0f.addChangeListener(new FrequencyListener(g0));
	lfs0a.setPaintTicks(true);
	lfs0a.setPaintLabels(true);
	lfs0a.addChangeListener(new AmplitudeListener(g0));
	lfs1f.setPaintTicks(true);
	lfs1f.setPaintLabels(true);
	lfs1f.addChangeListener(new FrequencyListener(g1));
	lfs1a.setPaintTicks(true);
	lfs1a.setPaintLabels(true);
	lfs1a.addChangeListener(new AmplitudeListener(g1));
	lfs1p.setPaintTicks(true);
	lfs1p.setPaintLabels(true);
	lfs1p.addChangeListener(new PhaseListener(g1));
	c.add(lfs0a);
	c.add(lfs0f);
	c.add(lfs1a);
	c.add(lfs1f);
	c.add(lfs1p);
	sliderPanel = new SliderPanel(c);
    }


    public SumOfSines(ArrayList lfs) {
	this(DEFAULT_SAMPLING_RATE, lfs);
    }

    public SumOfSines(double samplingRate, ArrayList lfs) {

	this.samplingRate = samplingRate;

	    // Create generators
	generators = new HashSet();  // Will not allow duplicate entries
	SliderParameters sp;

    
	    // Create slider panel with sliders
	Collection c = new ArrayList();

	int i;
	for (i = 0; i < lfs.size(); i++) {
	    sp = (SliderParameters)lfs.get(i);
	    LabelledFloatSlider lfs0f = new LabelledFloatSlider(sp.label, sp.orientation, sp.min, sp.max, sp.value);
	    lfs0f.setMajorTickSpacing(sp.majorTickSpacing);
	    lfs0f.setMinorTickSpacing(sp.minorTickSpacing);
	    lfs0f.setPaintLabels(sp.paintLabels);
	    lfs0f.setPaintTicks(sp.paintTicks);

	    ParameterListener pl;
	    // The listener type follows the parameter class; any other SliderParameters subclass is
	    // treated as phase.
	    if (sp instanceof ASliderParameters) {
		pl = new AmplitudeListener(sp.generator);
	    } else if (sp instanceof FSliderParameters) {
		pl = new FrequencyListener(sp.generator);
	    } else {
		pl = new PhaseListener(sp.generator);
	    }
	    lfs0f.addChangeListener(pl);
		
	    c.add(lfs0f);
	    // Each slider adds its generator, but the set keeps one entry per generator, so frequency
	    // and amplitude sliders of the same oscillator don't double it.
	    generators.add(sp.generator);
	}

	sliderPanel = new SliderPanel(c);
    }

    public SliderPanel getSliderPanel() {
	return sliderPanel;
    }

    public void setSliderPanel(SliderPanel sp) {
	sliderPanel = sp;
	// The new panel is marked invalid so its layout is recomputed on the next validation.
	sliderPanel.invalidate();
    }

    public void start() {
	play = new Play();
	play.start();
    }

    public void stop() {
	if (play != null) {
	    play.stop();
	}
    }

    /** Starts the sequencer and produces sound. */
    private class Play implements Runnable {
	SoundOutput so;

	    /** Starts a new thread and runs it. */
	public void start() {
	    // The shared thread field identifies the active playback; run() keeps going only while it
	    // still refers to its own thread.
	    thread = new Thread(this);
	    thread.setName("Playback");
	    thread.start();
	}

	public void stop() {
	    // Clearing the field makes the running loop see a different thread and leave after its
	    // current block.
	    thread = null;
	}

	/** Runs the playback. Does not return until the playback is
	    finished. */
	public void run() {
     // Reference to this thread
	    Thread thisThread = Thread.currentThread();
	    // Starts at -1 so the first sample generated uses time index 0; the counter runs on across
	    // blocks to keep the waveform continuous.
	    int n = -1;

	    // Without an output there is nothing to play, so the thread ends.
	    try {
		so = new SoundOutput(samplingRate);
	    } catch (Exception e) {System.out.println(e); return;}

	    Signal s;
	    Dft dft;

	    if (frequencyAxis == null)
		frequencyAxis =
		new FrequencyAxis(samplingRate, dBuf.length/2 + 1, FrequencyAxis.POSITIVE_HALF);
	    while (thread == thisThread) {
		// Busy-waits until the output reports free space, so a block is written only when it can
		// be accepted.
		if (so.available() == 0) {continue;}

		for (int i = 0; i < outBuf.length; i++) {
		    n++;
		    dBuf[i] = fun(n);
		    // Truncation toward zero converts to the integer samples sent to the output.
		    outBuf[i] = (int)(dBuf[i]);
		}

		    // Output as integers
		so.write(outBuf);

		// The signal and its transform are built only when an open graph is not frozen, skipping
		// the work otherwise.
		if ((graph.active && !graph.graph.getFrozen()) 
		    || (specGraph.active && !specGraph.graph.getFrozen())) {
		    s = new Signal(dBuf);
		    if (graph.active)
			graph.graph.setSignal(s);
		    if (specGraph.active) {
			dft = new Fht(s.getRealValues());
			dft.dft();
			if (specGraph.active) {
			    int samples = frequencyAxis.getValues().length;
			    specGraph.graph.setSignal(frequencyAxis.getValues(),
				dft, samples);
			}
		    }
		}

		    // Plotting the output from the DA converter
		if ((outGraph.active && !outGraph.graph.getFrozen()) 
		    || (outSpecGraph.active && !outSpecGraph.graph.getFrozen())) {

		    // dBuf is altered in place here, so this plot comes after the generator plot, which
		    // needs the unlimited values.
		    SoundOutput.limitRound(dBuf);
		    s = new Signal(dBuf);
		    if (outGraph.active)
			outGraph.graph.setSignal(s);
		    if (outSpecGraph.active) {
			dft = new Fht(s.getRealValues());
			dft.dft();
			if (outSpecGraph.active) {
			    int samples = frequencyAxis.getValues().length;
			    outSpecGraph.graph.setSignal(
				frequencyAxis.getValues(),
				dft, samples);
			}
		    }
		}
	    }
	    so.close();
	}
    }


    /** The function used to generate sine values.*/
    protected double fun(int t) {
	double sum = 0.0;
	// Each generator contributes one sample at the same time index; an empty set yields silence.
	for (Iterator i = generators.iterator(); i.hasNext();) {
	    SineGenerator sg  = (SineGenerator)i.next();
	    sum += sg.fun(t);
	}

	return sum;
    }


    /** The function used to generate sine values.*/
    protected void fun(double[] x, int t) {
	// x is cleared first because each generator's block is added onto it.
	for (int j = 0; j < x.length; j++)
	    x[j] = 0.0;
	for (Iterator i = generators.iterator(); i.hasNext();) {
	    SineGenerator sg  = (SineGenerator)i.next();
	    double[] y = new double[x.length];
	    sg.fun(y, t);
	    for (int j = 0; j < y.length; j++)
		x[j] += y[j];
	}
    }


    class ParameterListener implements ChangeListener {
	protected PeriodicGenerator generator;

	public ParameterListener(PeriodicGenerator generator) {
            this.generator = generator;
	}

	public double getValue(ChangeEvent e) {
	    return ((LabelledFloatSlider)e.getSource()).getValue();
	}

	public void stateChanged(ChangeEvent e) {
	    // The base listener reads the value but applies nothing; subclasses route it to a
	    // generator.
	    getValue(e);
	}

    }

    class FrequencyListener extends ParameterListener {
	public FrequencyListener(PeriodicGenerator generator) {
            super(generator);
	}

	public void stateChanged(ChangeEvent e) {
	    double f = getValue(e);
	    generator.setFrequency(f);
	}
    }

    class PhaseListener extends ParameterListener {
	public PhaseListener(PeriodicGenerator generator) {
            super(generator);
	}

	public void stateChanged(ChangeEvent e) {
	    double p = getValue(e);
	    generator.setPhase(p);
	}
    }

    class AmplitudeListener extends ParameterListener {
	public AmplitudeListener(PeriodicGenerator generator) {
            super(generator);
	}

	public void stateChanged(ChangeEvent e) {
	    double a = getValue(e);
	    generator.setAmplitude(a);
	}
    }


    /** Contains plotting information. */
    class GraphData {
	SignalGraph graph;
	boolean active;
	boolean timeDomain;
	String xLabel;
	String yLabel;
	String title;

	GraphData(boolean timeDomain, String xLabel, String yLabel,
	    String title) {
	    this.timeDomain = timeDomain;
	    this.xLabel = xLabel;
	    this.yLabel = yLabel;
	    this.title = title;
	}
    }


    /** <code>ActionListener</code> for plotting the signal. */
    public class PlotButtonListener implements ActionListener {
	GraphData graph;
	public PlotButtonListener(GraphData graph) {
	    this.graph = graph;
	}

	public void actionPerformed(ActionEvent e) {
	    // A graph is created only on first opening or after its window was closed; otherwise the
	    // existing one is shown in a new frame.
	    if (!graph.active) {
		if (graph.timeDomain) {
		    // Time-domain and frequency-domain graphs use different SignalGraph constructors and
		    // option flags.
		    graph.graph = new SignalGraph(null, null, samplingRate, new Dimension(512, 512), false, false, false, false, true, true);
		} else {
		    graph.graph = new SignalGraph(null, null, samplingRate, false, new Dimension(512, 512), false, true, true, true, true, true);
		}
		graph.active = true;
	    }
	    graph.graph.getPlot().getXAxis().getAxisLabel().setLabel(graph.xLabel);
	    graph.graph.getPlot().getYAxis().getAxisLabel().setLabel(graph.yLabel);
	    JFrame graphFrame = new JFrame(graph.title);
	    JMenuBar mb = new JMenuBar();
	    mb.add(graph.graph.getPlot().getMenu());
	    graphFrame.setJMenuBar(mb);
	    graphFrame.getContentPane().add(graph.graph);
	    graphFrame.addWindowListener(
		new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
			 // Marking the graph inactive stops the playback loop from feeding it once its window
			 // goes away, unless a newer window has taken the graph over.
			 if (graph.graph.getTopLevelAncestor() == graphFrame)
			     graph.active = false;
		    }
		    public void windowClosed(WindowEvent e) {
			 if (graph.graph.getTopLevelAncestor() == graphFrame)
			     graph.active = false;
		    }
		}
	    );
	    graphFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	    graphFrame.pack();
	    graphFrame.setVisible(true);
	}
    }

    /** <code>ActionListener</code> for starting and stopping the sound generators.*/
    public class StopButtonListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    JToggleButton b = (JToggleButton)e.getSource();
	    // A non-null thread means playback is running, so the button stops it; otherwise it starts
	    // a new one.
	    if (thread != null) {
		SumOfSines.this.stop();
		b.setText("Start generators");
		b.setSelected(false);
	    } else {
		SumOfSines.this.start();
		b.setText("Stop generators");
		b.setSelected(false);
	    }
	}
    }
    
    /** Creates panel with buttons for plotting the signals.*/
    public JPanel buttons() {
	JPanel p = new JPanel();
	p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

	JToggleButton bStop = new JToggleButton("Stop generators");
	bStop.addActionListener(new StopButtonListener());

	JButton bGraph = new JButton(graph.title);
	bGraph.addActionListener(new PlotButtonListener(graph));

	JButton bSpecGraph = new JButton(specGraph.title);
	bSpecGraph.addActionListener(new PlotButtonListener(specGraph));

	JButton bOutGraph = new JButton(outGraph.title);
	bOutGraph.addActionListener(new PlotButtonListener(outGraph));

	JButton bOutSpecGraph = new JButton(outSpecGraph.title);
	bOutSpecGraph.addActionListener(new PlotButtonListener(outSpecGraph));

	p.add(bStop);
	p.add(bGraph);
	p.add(bSpecGraph);
	p.add(bOutGraph);
	p.add(bOutSpecGraph);
	return p;
    }

    public static void main(String[] argv) {
	JFrame f = new JFrame("SumOfSines");
	Container c = f.getContentPane();
	c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
	SumOfSines sos;

	if (argv.length == 0) {
	    double samplingRate = DEFAULT_SAMPLING_RATE;
            ArrayList lfs = new ArrayList();
	    double minf0 = 0.0;
	    double maxf0 = 1000.0;
	    double initf0 = 440.0;
	    double majorTick0 = 200.0;
	    double minA0 = 0.0;
	    double maxA0 = MAX_AMP;
	    double initA0 = 16383.0;
	    double majorTickA0 = 5000.0;
	    double minf1 = 0.0;
	    double maxf1 = 1000.0;
	    double initf1 = 440.0;
	    double majorTick1 = 200.0;
	    double minA1 = 0.0;
	    double maxA1 = MAX_AMP;
	    double initA1 = 16383.0;
	    double majorTickA1 = 5000.0;

	    SineGenerator g0 = 
		new SineGenerator(initA0, initf0, 0, samplingRate);
	    lfs.add(new FSliderParameters("f1", JSlider.VERTICAL,
		minf0, maxf0, initf0, majorTick0, majorTick0/2.0, 
		true, true, g0));
	    lfs.add(new ASliderParameters("a1", JSlider.VERTICAL,
		minA0, maxA0, initA0, majorTickA0, majorTickA0/2.0, 
		true, true, g0));

	    SineGenerator g1 = 
		new SineGenerator(initA1, initf1, 0, samplingRate);
	    lfs.add(
		 new FSliderParameters("f2", JSlider.VERTICAL,
		minf1, maxf1, initf1, majorTick1, majorTick1/2.0, 
		true, true, g1));
	    lfs.add(
		new ASliderParameters("a2", JSlider.VERTICAL,
		minA1, maxA1, initA1, majorTickA1, majorTickA1/2.0, 
		true, true, g1));
	    lfs.add(
		 new PSliderParameters("p2", JSlider.VERTICAL,
		-Math.PI, Math.PI, 0.0, 0.25*Math.PI, 0.125*Math.PI, 
		true, true, g1));
	    sos = new SumOfSines(samplingRate, lfs);
	} else if (argv.length >= 8) {
	    sos = new SumOfSines(Double.parseDouble(argv[0]),
		    Double.parseDouble(argv[1]),
		    Double.parseDouble(argv[2]),
		    Double.parseDouble(argv[3]),
		    Double.parseDouble(argv[4]),
		    Double.parseDouble(argv[5]),
		    Double.parseDouble(argv[6]),
		    Double.parseDouble(argv[7]));
	} else {
	    sos = new SumOfSines();
	}
	c.add(sos.getSliderPanel());

	    // Check for button request: no parameters or "buttons" 
	    // as very last parameter
	if (argv.length == 0 
	    || (argv.length > 0 && argv[argv.length - 1].compareToIgnoreCase("buttons") == 0))
	    c.add(sos.buttons());
	f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	f.pack();
	f.setVisible(true);

	// Playback starts right away on its own thread after the window is shown.
	sos.start();
    }
}
