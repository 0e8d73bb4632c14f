/*
 * Computes samples of amplitude * cos(omega * t + phase) at integer sample indices, either one at
 * a time, over an inclusive index range, or into an array the caller supplies; the constructors
 * pass their arguments on to WaveGenerator.
 */
package inf155;

/**
 Represents a sine with given amplitude, frequency, phase and sampling rate.
 */
public class SineGenerator extends WaveGenerator
{
  private static final String ID = "$Id: SineGenerator.java,v 1.11 2003/04/03 09:18:32 devuser Exp $";

  public SineGenerator() {}

  public SineGenerator(double amplitude)
  {
    super(amplitude);
  }

  public SineGenerator(double amplitude, double omega)
  {
    super(amplitude, omega);
  }

  public SineGenerator(double amplitude, double omega, double phase)
  {
    super(amplitude, omega, phase);
  }

  public SineGenerator(double amplitude, double omega, double phase, double samplingRate)
  {
    super(amplitude, omega, phase, samplingRate);
  }

  public double fun(int t)
  {
    return amplitude * Math.cos(omega * t + phase);
  }

  public double[] fun(int t0, int t1)
  {
    // Both ends are included, so t0 = 3 and t1 = 5 give three samples.
    double res[] = new double[t1 - t0 + 1];
    for (int i = t0; i <= t1; i++)
      res[i - t0] = amplitude * Math.cos(omega * i + phase);
    return res;
  }

  public void fun(double res[], int t0)
  {
    // Here t1 is exclusive: res.length samples are written, starting at index t0.
    int t1 = t0 + res.length;
    for (int i = t0; i < t1; i++)
      res[i - t0] = amplitude * Math.cos(omega * i + phase);
  }

}
