package inf155;

/**
 * Class Signal extends signal vector to 1D signal, with a Discrete Fourier Transform method.
 * <br>
 * 
 */
public class Signal extends SignalVector {
    private static final String ID = "$Id: Signal.java,v 1.24 2003/04/03 08:31:18 devuser Exp $";
    /** 2*PI */
    private final static double TWO_PI = Math.PI + Math.PI;
    /** Sampling rate */
    private double samplingRate = 1.0;

    private Dft dft;
    /**
     * The cached transform is valid only while this is true and dft is non-null; every value
     * setter clears both through reset().
     */
    private boolean dftInSync = false; 
    private int minDftLength = 0;

    /**
     * The signal consist of real values given in the argument vector.
     * @see        inf155.SignalVector#SignalVector(double[])
    */
    public Signal(double[] realValues) {
        super(realValues);
    }
 
    /**
     * The signal consist of real values given in the argument vector,
     * and the given sampling rate.
     * @see        inf155.SignalVector#SignalVector(double[])
    */
    public Signal(double[] realValues, double samplingRate) {
        super(realValues);
        this.samplingRate = samplingRate;
    }
 
    /**
     * The signal consist of real and imaginary vectors of the same length..
     * @see        inf155.SignalVector#SignalVector(double[],double[])
    */
    public Signal(double[] realValues, double[] imagValues) {
        super(realValues, imagValues);
    }

    /**
     * The signal consist of real and imaginary vectors of the same length, and sampling rate.
     * @see        inf155.SignalVector#SignalVector(double[],double[])
    */
    public Signal(double[] realValues, double[] imagValues, double samplingRate) {
        super(realValues, imagValues);
        this.samplingRate = samplingRate;
    }

    /**
     * Sets the real values of the signal, and clears the DFT
     * @param realValues vector with real signal values
     */
    public void setRealValues(double[] realValues) {
        super.setRealValues(realValues);
        reset();
    }

    /**
     * Sets the imaginary values of the signal, and clears the DFT
     * @param imagValues vector with imaginary signal values
     */
    public void setImagValues(double[] imagValues) {
        super.setImagValues(imagValues);
        reset();
    }
 
    /**
     * Sets the real and imaginary values of the signal, and clears the DFT
     * @param realValues vector with real signal values
     * @param imagValues vector with imaginary signal values
     */
    public void setValues(double[] realValues, double[] imagValues) {
        super.setValues(realValues, imagValues);
        reset();
    }
 
    /**
     * Sets the minimum zero-padding length in the DFT calculation
     * @param minLength padded length
     */ 
    public void setMinDftLength(int minLength) {
        // A minimum no longer than the signal adds no padding and is ignored, leaving the previous
        // setting in place.
        if (minLength <= getLength())
            return;
        // The cached transform is discarded only when the padded length really changes.
        if (minLength != minDftLength)
            reset(); 
        minDftLength = minLength;
    }
  
    /**
     * Gets the current minimum DFT length
     * @return current minimum DFT length
     */         
    public int getMinDftLength() {
        return minDftLength;
    }
 
    /**
     * Calculates the DFT of the signal. 
     * If the signal was changed since last record, 
     * the DFT is recalculated.
     * @return a reference to the DFT
     */
    public Dft dft() {
        if (dftInSync && (dft != null))
            return dft;
        // Padding applies only while the minimum exceeds the signal length, since setLength
        // changes in the superclass do not pass through setMinDftLength.
        if (minDftLength > getLength()) {
            return dft(minDftLength);
        } else {
            // Cleared first so that if the transform throws, a later call recomputes rather than
            // returning a half-built result.
            dftInSync = false;
            // Only the real part is transformed; imaginary values do not enter the result.
            dft = new Fht(getRealValues());
            dft.dft();
            dftInSync = true;
            return dft;
        }
    }

    /**
     * Calculates the DFT of the signal. 
     * If the signal was changed since last record, 
     * the DFT is recalculated.
     * @return a reference to the DFT
     */
    public Dft dft(int minLength) {
        // A valid cache is returned whatever its length, so a different minLength has no effect
        // until the signal or minimum DFT length changes.
        if (dftInSync && (dft != null))
            return dft;
        dftInSync = false;
        dft = new Fht(getRealValues(),minLength);
        dft.dft();
        dftInSync = true;
        return dft;
    }

    private void reset() {
        dft = null;
        dftInSync = false;
    }
}
