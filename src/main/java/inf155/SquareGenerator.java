/*
 * Produces square wave samples by taking the sign of a cosine of the sample index and the
 * inherited phase, scaled by the amplitude, so each sample is +amplitude or -amplitude. The three
 * fun variants share this rule for one sample, an inclusive index range, or a caller's buffer.
 */
package inf155;

/** Square wave function generator. */
public class SquareGenerator extends WaveGenerator {
    private static final String ID = "$Id: SquareGenerator.java,v 1.5 2003/04/03 09:18:33 devuser Exp $";

    public SquareGenerator() {
    }

    public SquareGenerator(double amplitude) {
	super(amplitude);
    }

    public SquareGenerator(double amplitude, double frequency) {
	super(amplitude, frequency);
    }

    public SquareGenerator(double amplitude, double frequency, 
			    double phase) {
	super(amplitude, frequency, phase);
    }

    public SquareGenerator(double amplitude, double frequency, 
			    double phase, double samplingRate) {
	super(amplitude, frequency, phase, samplingRate);
    }


    /**
     * A cosine of exactly zero counts as non-negative, so it gives +amplitude.
     */
    public double fun(int t) {
	double y;

	    // Sign of the cosine gives the square wave level.
        y = (Math.cos(omega*t + phase) < 0.0)? -1.0: 1.0;
	return amplitude*y;
    }

    public double[] fun(int start, int end) {
	int i;
	// Both ends are inclusive: start 2, end 5 gives four samples in y[0..3].
	double[] y = new double[end-start+1];
	for (i = start; i <= end; i++) {
            y[i-start] = (Math.cos(omega*i + phase) < 0.0)? -1.0: 1.0;
	    y[i-start] *= amplitude;
	}
	return y;
    }

    /** Fills the buffer with samples starting at index <code>start</code>. */
    public void fun(double[] y, int start) {
	int i;
	// The buffer length sets the count: start 10 with length 4 overwrites y[0..3] with samples 10
	// to 13.
	int end = start + y.length;
	for (i = start; i < end; i++) {
	    y[i-start] = (Math.cos(omega*i + phase) < 0.0)? -1.0: 1.0;
	    y[i-start] *= amplitude;
	}
    }
}
