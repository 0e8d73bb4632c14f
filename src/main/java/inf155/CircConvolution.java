/*
 * Computes a convolution in which the signal lives in a CircArray sized to input length plus
 * filter length minus one, so shifted reads can index it with n-k directly instead of clipping the
 * sum range as Convolution does. The constructors and setters keep input, filter and that circular
 * array in step. The array is only built once both input and filter are known, and it is rebuilt
 * when either length changes. convolve must therefore follow a state where both are set, and its
 * output has one value per input sample.
 */
package inf155;

/**
 * Subclass of Convolution where the signal is stored in a circular
 * array. The process of convolution is then circular convolution, which
 * is a special case of periodic convolution. This makes it suitable as an
 * example of how the <code>at</code> method of CircArray may facilitate
 * the implementation of the convolution sum.
 */

public class CircConvolution extends Convolution {

    private static final String ID =
	"$Id: CircConvolution.java,v 1.13 2003/04/04 09:43:53 jdoe Exp $";

    /**
     * Circular array representing signal data, of length
     * input.length + filter.length - 1.
     */
    protected CircArray xc;

    /**
     * Construct instance of CircConvolution with a zero signal of the
     * given length.
     *
     * @param	inputLength	length of signal
     * @param	h		filter
     */
    public CircConvolution(int inputLength, double[] h) {
	// A zero-filled signal of the given length, so the circular array is built at once whenever h
	// is non-null.
	this(new double[inputLength], h);
    }

    /**
     * Construct instance of CircConvolution. Signal is unspecified and has
     * to be specified later by a call to <code>setInput</code> before
     * convolution.
     *
     * @param	h	filter
     * @see	#setInput
     */
    public CircConvolution(double[] h) {
	this(null, h);
    }

    /**
     * Construct instance of CircConvolution.
     *
     * @param	x	signal
     * @param	h	filter
     * @see	#setFilter
     */
    public CircConvolution(double[] x, double[] h) {
	// No superclass constructor with arguments runs, so the index fields inherited from
	// Convolution stay zero; the overriding convolve never reads them.
	input = copyCoefficients(x);
	filter = copyCoefficients(h);
	if (x != null && h != null) {
	    xc = new CircArray(x.length + h.length - 1);
	    xc.insert(x, x.length);
	}
    }

    /**
     * Set signal to be filtered.
     *
     * @param	x	signal
     * @see	#CircConvolution(double[], double[])
     */
    public void setInput(double[] x) {
	input = copyCoefficients(x);
	if (x != null && filter != null) {
	    // The array is reused when the length still matches, e.g. 13 samples and 3 taps need 15
	    // slots either way; otherwise it is replaced.
	    if (xc == null || xc.getLength() != x.length + filter.length - 1) {
		xc = new CircArray(x.length + filter.length - 1);
	    }
	    xc.insert(x, x.length);
	}
    }

    /**
     * Set filter coefficients.
     *
     * @param	h	filter
     * @see	#CircConvolution(double[], double[])
     * @see	#CircConvolution(double[])
     * @see	#setInput(double[])
     */
    public void setFilter(double[] h) {
	filter = copyCoefficients(h);
	// A new array gets the input; one of the same length already holds it behind the samples
	// that came before.
	if (input != null && h != null) {
	    if (xc == null || xc.getLength() != input.length + h.length - 1) {
		xc = new CircArray(input.length + h.length - 1);
		xc.insert(input, input.length);
	    }
	}
    }

    /**
     * Convolve signal with filter.
     */
    public void convolve() {
	if (output == null || output.length != input.length) {
	    output = new double[input.length];
	}
	for (int n = 0; n < output.length; n++) {
	    double y = 0;
	    for (int k = 0; k < filter.length; k++) {
		// For n < k the index is negative, e.g. n=0 and k=2 give -2, and it is passed to at
		// unchanged.
		y += filter[k] * xc.at(n-k);
	    }
	    output[n] = y;
	}
    }

    /**
     * Test of circular convolution.
     */
    public static void main(String[] args) {
	double[] x = { 1, 2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1 };
	double[] h = { 1.0/4, 1.0/4, 1.0/4 };

	Convolution y = new CircConvolution(x, h);
	y.convolve();
	x = y.getOutput();
	for (int i = 0; i < x.length; i++) {
	    System.out.println("y[" + i + "]=" + x[i]);
	}
    }
}
