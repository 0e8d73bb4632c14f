package inf155;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.WindowConstants;

/** <code>SoundRecord</code> is an extended demonstration of the functionality 
    of the sound input and output classes. It shows one or two
    channels in a strip chart and is configurable only when started
    from the command line.

    @see inf155.SoundInput */
public class SoundRecord extends SoundSpec {
    /**
    Name of this class, and version and date information, for debugging purposes.
    */
    private static final String ID = "$Id: SoundRecord.java,v 1.9 2003/04/03 09:35:06 devuser Exp $";

    /** Default sampling rate. */
    public static final double DEFAULT_SAMPLING_RATE = 11025.0;

    /** Default duration. */
    public static final double DEFAULT_DURATION = 20.0;

    /** The sampling rate of the recording, in Hertz.*/
    private double samplingRate = DEFAULT_SAMPLING_RATE;

    /** The duration of the recording, in seconds.*/
    private double duration = DEFAULT_DURATION;

    /** Sample size for recording. */
    private int numSamples = 128;

    /** Buffer for left (or mono) channel. */
    private int[] channelOne = new int[numSamples];

    /** Buffer for right channel, if recording stereo. */
    private int[] channelTwo = new int[channelOne.length];

    /** Buffer used to convert integers to doubles for higher precision. */
    private double[] dataOne = new double[channelOne.length];

    /** Buffer for right channel, if recording stereo. */
    private double[] dataTwo = new double[channelTwo.length];

    /** <code>true</code> means open for stereo recording. */
    private boolean openStereo = true;

    /** <code>true</code> means process both channels. */
    private boolean processStereo = false;

    /** Frequency axis values. */
    private double[] fValues;

    /** Time axis values. */
    private double[] tValues;

    /** Sound input object. */
    private SoundInput si;

    /** Sound output object. */
    private SoundOutput so;

    /** Discrete Fourier transform. */
    private Dft dft;

    /** Name of sound file to write. */
    private String filename;

    /** SignalGraph object for plotting the input signal. */
    private SignalGraph graph;

    /** Constructs a default <code>SoundRecord</code> object. */
    public SoundRecord(String filename) {
	this.filename = filename;
    }

    /** Constructs a <code>SoundRecord</code> object with the given
	filename and duration. */
    public SoundRecord(String filename, double duration) {
	this.filename = filename;
	this.duration = duration;
    }

    /** Constructs a <code>SoundRecord</code> object with the given values. */
    public SoundRecord(String filename, double samplingRate, double duration) {
	this(filename, samplingRate, duration, true, false);
    }

    /** Constructs a <code>SoundRecord</code> object with the given values. */
    public SoundRecord(String filename, double samplingRate, double duration, boolean openStereo, boolean processStereo) {
	this.filename = filename;
	this.samplingRate = samplingRate;
	this.duration = duration;
	this.openStereo = openStereo;
	this.processStereo = processStereo;
    }

    /** Runs the recording until something goes wrong or the <code>stop()</code> method is called.
	Will close files properly, if there are any open.
	@see SoundSpec#run*/
    protected void run() {
	    // Open files for reading and writing
	try {
	    si = new SoundInput(samplingRate, openStereo);
	    if (filename != null) {
		// With a filename, output goes to that file for the given duration; otherwise it is opened
		// only with the sampling rate.
		so = new SoundOutput(filename, samplingRate, duration, false);
	    } else {
		so = new SoundOutput(samplingRate);
	    }
	} catch (Exception e) {
	    System.out.println(e);
	    // Sets the stop flag before returning so the object reports itself as stopped when the
	    // devices could not be opened.
	    stop();
	    return;
	}

	    // Create graph window for plotting the signal
	graph = newGraph();
	// The frequency axis covers half the buffer: with 128 samples at 11025 Hz it has 64 points
	// from 0 up to 0.5*63*11025/64, about 5426 Hz.
	fValues = axisValues(dataOne.length/2, samplingRate);
	// The time axis has one value per buffer sample, matching the 128 values placed in dataOne on
	// each pass.
	tValues = (new TimeAxis(samplingRate, dataOne.length)).getValues();

	    // Start processing
	while (!stop) {
	    int index;
	    int n = 0;
	    try {
		// Each pass reads a fixed block of numSamples; the loop ends when stop is set, which a file
		// output does once it holds the duration.
		si.read(numSamples);
		channelOne = si.getChannelOne();
		// The second channel is fetched only when stereo processing was requested and the input
		// actually opened in stereo.
		if (processStereo && si.getStereo()) {
		    channelTwo = si.getChannelTwo();
		}
		n = channelOne.length;

		    // Write data. A full file takes no more frames and is written out.
		if (so.write(channelOne) == 0)
		    stop();
	    } catch (Exception e) {
		System.out.println(e);
		stop();
	    }

	    // n stays 0 when the read or write throws, so a failed block leaves dataOne unchanged and
	    // the graph redraws the previous samples before the loop ends.
	    for (index = 0; index < n; index++) {
		dataOne[index]= channelOne[index];
		// channelTwo keeps its zero-filled initial buffer unless stereo is both opened and
		// processed, so this copy reads zeros in mono and never indexes past its 128 entries.
		dataTwo[index]= channelTwo[index];
	    }
	    graph.setSignal(tValues, new Signal(dataOne));

	    if (processStereo && si.getStereo()) {
		graph.setSignal(1, tValues, new Signal(dataTwo));
	    }
	}
	    // Clean up and exit
	try {
	    // Both streams are closed after the loop, whichever way it ended.
	    si.close();
	    so.close();
	} catch (Exception e) {
	    System.out.println(e);
	}
    }

    /** Computes the frequency axis value corresponding to the spectrum of a Fourier transform.
	Note that only half the length of the Fourier transform is used.*/
    protected double[] axisValues(int n, double samplingRate) {
	double[] values = new double[n];
	int index;
	for (index = 0; index < values.length; index++) {
	    // Spacing is samplingRate/(2n), so n points span 0 up to just below half the sampling
	    // rate, the positive half of the spectrum.
	    values[index] = 0.5*index*samplingRate/values.length;
	}
	return values;
    }

    /** Creates a new graph for plotting the signal being processed.
	Which plot items are actually presented to the user is controlled
	from the menu.
    */
    protected SignalGraph newGraph() {
	JFrame graphFrame = new JFrame("Spectrum");
	SignalGraph graph = new SignalGraph(null, null, samplingRate,
                    new Dimension(400, 200),
					    true, true, true, true, true, true);
	JMenuBar mb = new JMenuBar();
	mb.add(graph.getPlot().getMenu());
	graphFrame.setJMenuBar(mb);
	graphFrame.getContentPane().add(graph);
	graphFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	graphFrame.pack();
	graphFrame.setVisible(true);
	return graph;
    }

    /** Retrieves the sampling rate used for the recording, in Hertz. 
	@return sampling rate */
    public double getSamplingRate() {return samplingRate;}

    /** Retrieves the duration of the recording, in seconds. 
	@return duration */
    public double getDuration() {return duration;}

    /** Constructs a <code>SoundRecord</code> object and starts recording. 
	<pre>
	Usage: java inf155.SoundRecord -f <filename> [-d <duration>] [-r <sampling-rate>] [-om] [-ps]
	where -om means open mono input and -ps means plot both channels if stereo.
	</pre>
	@see SoundSpec

	*/
    public static void main(String[] args) {
	    // Default values
	String filename = null;
	double duration = SoundRecord.DEFAULT_DURATION;
	double samplingRate = SoundRecord.DEFAULT_SAMPLING_RATE;
	boolean openStereo = true;
	boolean processStereo = false;

	// A lone "-h" prints usage and exits; "-h" among other arguments is ignored.
	if (args.length == 1 && args[0].compareTo("-h") == 0) {
	    System.out.println("Usage: java inf155.SoundRecord -f <filename> [-d <duration>] [-r <sampling-rate>] [-om] [-ps]");
	    System.out.println("where -om means open mono input and -ps means plot both channels if stereo.");
	    System.exit(0);
	}


	int index;
	for (index = 0; index < args.length; index++) {
	    if (args[index].compareTo("-f") == 0) {
		// An option taking a value consumes the next argument; a trailing "-f", "-d" or "-r" with
		// no value indexes past the array and throws.
		index++;
		filename = args[index];
	    }
	    // The checks are not else-chained, so after "-f" consumes its value that value is tested
	    // against the remaining options too.
	    if (args[index].compareTo("-d") == 0) {
		index++;
		duration = Double.parseDouble(args[index]);
	    }
	    if (args[index].compareTo("-r") == 0) {
		index++;
		samplingRate = Double.parseDouble(args[index]);
	    }
	    if (args[index].compareTo("-om") == 0) {
		openStereo = false;
	    }
	    if (args[index].compareTo("-ps") == 0) {
		processStereo = true;
	    }
	}

	// A filename is required from the command line although the constructors accept null.
	if (filename == null) {
	    System.out.println("Missing name of file.");
	    System.exit(1);
	}

	    // Create and start recording
	SoundRecord sr = new SoundRecord(filename, samplingRate, duration, openStereo, processStereo);
	// start() runs the whole recording loop on this thread and returns only after stop is set.
	sr.start();

    }
}
