/*
 * Declares a discrete Fourier transform with a direction, FORWARD or INVERSE, an onlyHalf flag and
 * a settable length; results are read as real and imaginary parts, magnitude plain, squared or in
 * dB, and phase, optionally limited to a given length.
 */
package inf155;

public interface Fourier {
    public static final double TWO_PI = 2.0*Math.PI;

    static public final int FORWARD = 0;
    static public final int INVERSE = 1;

    public void dft();
    public void dft(boolean onlyHalf);
    public void dft(int direction, boolean onlyHalf);
    public void setDftLength(int dftLength);
    public int getDftLength();
    public double[] realPart();
    public double[] imaginaryPart();
    public double[] magnitude(int length);
    public double[] magnitude();
    public double[] magnitudeSquared(int length);
    public double[] magnitudeSquared();
    public double[] magnitudeDb(int length);
    public double[] magnitudeDb();
    public double[] phase(int length);
    public double[] phase();
}
