package inf155;

/**
 * Interface SignalGenerator defines a method to generate vectors of 
 * samples of a signal.<br>
 *
 */
public interface SignalGenerator {
    /** 2*PI */
    public final static double TWO_PI = Math.PI + Math.PI;

    public double getAmplitude();

    public void setAmplitude(double amplitude);

    public double getSamplingRate();

    public void setSamplingRate(double samplingRate);
    /**
     *  Computes the amplitude of the signal at one sample index
     *  @param i index to the sample
     *  @return  amplitude at sample index.
     */
    public double fun(int i);
    /**
     * Generates a number of signal values from a given start index.
     * @param firstSampleIdx index to the first value
     * @param len number of values to generate
     * @return vector with signal values
     */
    public double[] fun(int firstSampleIdx, int len);
    /**
     * Fills an array with signalvalues, starting a given index 
     * in the array
     * @param buf the array that will take the signals values
     * @param index index of the first array element to assign
     */
    public void fun(double[] buf, int index);
}
