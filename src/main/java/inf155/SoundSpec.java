package inf155;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.WindowConstants;

/** Abstract class for interactive programs to do sound analysis. */
public abstract class SoundSpec {
    private static final String ID = "$Id: SoundSpec.java,v 1.14 2003/04/03 09:35:06 devuser Exp $";

    /** Flag for running signal analysis. */
    protected boolean stop;

    /** Runs analysis. Calls the abstract <code>run</code> method. */
    public void start() {
	// The flag is cleared before run() so a previously stopped object can be started again.
	stop = false;
	// run() executes on the caller's thread; start() does not return until the analysis ends.
	run();
    }

    /** Stops running, if running. */
    public void stop() {
	// Only sets the flag; run() implementations must poll stop to end.
	stop = true;
    }

    /** Runs until the analysis is finished, or until the flag <code>stop</code> is set. */
    protected abstract void run();

    /** Creates frame for displaying the spectrum, and returns the graph object. 
	@return <code>SignalGraph</code> object. */
    protected SignalGraph newGraph() {
	JFrame graphFrame = new JFrame("Spectrum");
	SignalGraph graph = new SignalGraph(null, null, 1.0,
                    false,
                    new Dimension(512, 512),
					    false, false, false, true, true, true);
	JMenuBar mb = new JMenuBar();
	mb.add(graph.getPlot().getMenu());
	graphFrame.setJMenuBar(mb);
	graphFrame.getContentPane().add(graph);
	graphFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	graphFrame.pack();
	graphFrame.setVisible(true);
	return graph;
    }

    /** Computes the frequency axis value corresponding to the spectrum of 
	a Fourier transform of <code>n</code> points and given sampling rate.

	@param n Number of points in Fourier transform (not necessarily in spectrum array)
	@param samplingRate Sampling rate in Hertz
	@return Array of frequency values corresponding to the positive part of the spectrum. */
    protected abstract double[] axisValues(int n, double samplingRate);

}
