/*
 * Computes the full linear convolution of a finite signal with a finite filter, keeping copies of
 * both and the index bounds of the nonzero parts of input, filter and output. setInput and
 * setFilter each reset their own bounds and recompute the output bounds from both, so they may be
 * called in either order. convolve needs both arrays to be present. overlapAdd is a separate
 * static helper for joining consecutive output blocks.
 */
package inf155;

/**
 * Base class for linear convolution. The class assumes that each of
 * signal and filter has finite length and zero before their respective
 * first items in the respective arrays. This reduces the convolution
 * sum to a summation over a finite number of terms, and can be
 * computed of arrays of finite length.
 *
 * @see			CircConvolution
 */

public class Convolution {

    private static final String ID =
	"$Id: Convolution.java,v 1.18 2003/04/04 09:43:38 jdoe Exp $";

    /**
     * Input signal.
     */
    protected double[] input;
 
    /**
     * Filter coefficients.
     */
    protected double[] filter;

    /**
     * Filter results.
     */
    protected double[] output;

    /**
     * Index of first nonzero element of input.
     */
    protected int xFirst;

    /**
     * Index of last nonzero element of input.
     */
    protected int xLast;

    /**
     * Index of first nonzero element of filter.
     */
    protected int hFirst;

    /**
     * Index of last nonzero element of filter.
     */
    protected int hLast;

    /**
     * Index of first nonzero element of output.
     */
    protected int yFirst;

    /**
     * Index of last nonzero element of output.
     */
    protected int yLast;

    /**
     * Overlap-add step: add the last M-1 values of the previous output
     * block x to the first M-1 values of the current output block y.
     * The remaining values of y are copied unchanged.
     *
     * @param	x		previous output block
     * @param	y		current output block
     * @param	M		length of filter
     * @return	new array holding the combined block
     */
    public static double[] overlapAdd(double[] x, double[] y, int M) {
	double[] sum = new double[y.length];
	// Example with x.length=8 and M=3: sum[0]=x[6]+y[0] and sum[1]=x[7]+y[1], then the rest of y
	// is copied.
	for (int m = 0; m < M-1; m++) {
	    sum[m] = x[x.length-M+m+1] + y[m];
	}
	System.arraycopy(y, M-1, sum, M-1, sum.length-M+1);
	return sum;
    }

    /**
     * Construct empty filter with no coefficients.
     */
    public Convolution() {
    }

    /**
     * Construct convolution instance with filter only; the input signal
     * has to be set later.
     *
     * @param	h		filter coefficients
     */
    public Convolution(double[] h) {
	this(null, h);
    }

    /**
     * Construct convolution instance. Assumes that filter has length M,
     * and that input array x[n] is equal to zero outside range [0;L-1].
     *
     * @param	x	input array (signal)
     * @param	h	filtercoefficients h[k] for k=0,1...,M-1
     */
    public Convolution(double[] x, double[] h) {
	setInput(x);
	setFilter(h);
    }

    /**
     * Get input signal.
     *
     * @return	input signal x
     */
    public double[] getInput() {
	return input;
    }

    /**
     * Set input signal.
     *
     * @param	x	input signal
     */
    public void setInput(double[] x) {
	xFirst = 0;
	// A null signal gives xLast=0 rather than an empty range, while an empty array gives -1.
	xLast  = x == null ? 0 : x.length-1;
	// The output spans xFirst+hFirst through xLast+hLast, which is the full length L+M-1.
	yFirst = xFirst + hFirst;
	yLast  = xLast + hLast;
	input = copyCoefficients(x);
    }

    /**
     * Get filter coefficients.
     *
     * @return	filter coefficients
     */
    public double[] getFilter() {
	return filter;
    }

    /**
     * Set filter coefficients.
     *
     * @param	h	filter coefficients
     */
    public void setFilter(double[] h) {
	hFirst = 0;
	hLast  = h == null ? 0 : h.length-1;
	yFirst = xFirst + hFirst;
	yLast  = xLast  + hLast;
	filter = copyCoefficients(h);
    }

    /**
     * Get results of last convolution.
     *
     * @return	results from last filter operation
     */
    public double[] getOutput() {
	return output;
    }

    /**
     * Calculate convolution
     *
     *		y[n] = SUM_{k}(h[k]*x[n-k]).
     */
    public void convolve() {
	int N = yLast-yFirst+1;
	if (output == null || output.length != N) {
	    output = new double[N];
	}
	for (int n = yFirst; n <= yLast; n++) {
	    double y = 0;
	    // Clips k so that both filter[k] and input[n-k] stay in range: with xLast=12 and hLast=2,
	    // n=0 sums only k=0 and n=14 sums only k=2.
	    int minimum = n-xLast > hFirst ? n-xLast : hFirst;
	    int maximum = n-xFirst < hLast ? n-xFirst : hLast;
	    for (int k = minimum; k <= maximum; k++) {
		y += filter[k] * input[n-k];
	    }
	    // Writes at n itself, which matches the output slots because yFirst is always 0 here.
	    output[n] = y;
	}
    }

    /**
     * Utility function to copy filter coefficients locally.
     *
     * @param	coef	coefficients
     * @return	copy of coefficients
     */
    protected double[] copyCoefficients(double[] coef) {
	if (coef == null) {
	    return null;
	}
	// A copy, so later changes to the caller's array do not reach the stored coefficients.
	double[] coefint = new double[coef.length];
	System.arraycopy(coef, 0, coefint, 0, coef.length);
	return coefint;
    }

    /**
     * Test of general convolution.
     */
    public static void main(String[] args) {
	double[] x = { 1, 2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1 };
	double[] h = { 1.0/4, 1.0/4, 1.0/4 };

	// 13 samples and 3 taps give 15 outputs, starting 0.25, 0.75, 1.5.
	Convolution y = new Convolution(x, h);
	y.convolve();
	x = y.getOutput();
	for (int i = 0; i < x.length; i++) {
	    System.out.println("y[" + i + "]=" + x[i]);
	}
    }
}
