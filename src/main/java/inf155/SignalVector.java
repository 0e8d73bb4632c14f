package inf155;

/**
 * A general one dimensional vector of real and imaginary values.
 */

public class SignalVector {

    private final static String ID = "$Id: SignalVector.java,v 1.6 2003/04/03 08:31:18 jdoe Exp $";

    /**
     * The real values of the vector.
     */
    protected double[] re;

    /**
     * The imaginary values of the vector.
     */
    protected double[] im;

    /**
     * The number of values in the vector.
     */
    protected int length = 0;

    /**
     * Creates a SignalVector with real values.
     * <H4>Example</H4>
     * <PRE>
     * Signal vec = new Signal(new double[] {0.4, 1.4, 2.4, 3.4});
     * </PRE>
     * @param re A array or null.
     */
    public SignalVector(double[] re) {
        // The array is stored by reference, not copied. The imaginary part stays null.
        this.re = re;
        length = (this.re == null ? 0 : this.re.length);
    }

    /**
     * Creates a vector with real and imaginary values.
     * @param re An array or null.
     * @param im An array or null.
     */
    public SignalVector(double[] re, double[] im) {
        // The length is checked before any field is set, so a mismatch throws and leaves the
        // vector unchanged.
        length = length(re, im);
        this.re = re;
        this.im = im;
    }

    /**
     *  Creates a new Signal vector from another Signal vector.
     */
    public SignalVector(SignalVector v) {
        // The arrays of v are shared, not copied. A null v gives an empty vector of length 0.
        double[] re = (v == null ? null : v.getRealValues());
        double[] im = (v == null ? null : v.getImagValues());
        this.length = length(re, im);
        this.re = re;
        this.im = im;
    }

    /**
     * @return The real values of the signal vector.
     */
    public double [] getRealValues() {
        return re;
    }

    /**
     * @return The imaginary values of the signal vector.
     */
    public double [] getImagValues() {
        return im;
    }

    /**
     * Sets the real values of the vector. Throws an
     * IllegalArgumentException if <CODE>re</CODE> and <CODE>im</CODE>
     * are both non-null and have differing lengths.
     *
     * @param re A array or <CODE>null</CODE>.
     */
    public void setRealValues(double[] re) {
        // The new real part is checked against the imaginary part already stored.
        length = length(re, im);
        this.re = re;
    }

    /**
     * Sets the imaginary values of the vector. Throws an
     * IllegalArgumentException if <CODE>re</CODE> and <CODE>im</CODE>
     * are both non-null and have differing lengths.
     *
     * @param im An array or <CODE>null</CODE>.
     */
    public void setImagValues(double[] im) {
        length = length(re, im);
        this.im = im;
    }

    /**
     * Sets the real and imaginary values of the signal vector.
     * @param re An array or <CODE>null</CODE>.
     * @param im An array or <CODE>null</CODE>.
     */
    public void setValues(double[] re, double[] im) {
        length = length(re, im);
        this.re = re;
        this.im = im;
    }

    /**
     * Gets the length of this signal vector.
     *
     * @return The length of this signal vector.
     */
    public int getLength() {
        return length;
    }

    /**
     * Get the length of a vector.
     * @param re An array or <CODE>null</CODE>.
     * @param im An array or <CODE>null</CODE>.
     * @return The length of the vector.
     */
    private int length(double[] re, double[] im) {
        // Returns 0 when both are null, otherwise the length of the non-null array. For example,
        // re of length 4 with im null gives 4.
        int length;
        if (re == null && im == null)
            length = 0;
        else {
            if (re != null && im != null && re.length != im.length)
                throw new IllegalArgumentException("Non-null real and imaginary " +
                                                   "parts must have same length");
            if (re != null)
                length = re.length;
            else
                length = im.length ;
        }
        return length;
    }
}
