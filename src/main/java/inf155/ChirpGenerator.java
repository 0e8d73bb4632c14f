/*
 * Produces a cosine whose frequency rises linearly from f1 to f2 over timeSpan seconds, evaluated
 * at integer sample indices. The constructor and setSamplingRate turn hertz and seconds into
 * per-sample phase coefficients. The fun methods use these to return one sample, return a new
 * array for an inclusive range, or fill a given array. main writes such a sweep to a sound file.
 */
package inf155;

public class ChirpGenerator implements SignalGenerator
{
  private static final String ID = "$Id: ChirpGenerator.java,v 1.3 2003/04/03 09:35:05 devuser Exp $";
  
  private double amplitude;

  private double f1;
  private double f2;
  private double timeSpan;
  private double phase;
  private double samplingRate;

  private double a0;
  private double b0;
  private double samplingPeriod;

  public ChirpGenerator(double amplitude, double f1, double f2, double timeSpan, double phase, double samplingRate)
  {
    this.amplitude = amplitude;
    this.f1 = f1;
    this.f2 = f2;
    this.timeSpan = timeSpan;
    this.phase = phase;
    this.samplingRate = samplingRate;
    samplingPeriod = 1/samplingRate;

    // Phase is a0*n^2 + b0*n, sweeping linearly from f1 to f2 over timeSpan
    a0 = (Math.PI * (f2 - f1)/timeSpan) * samplingPeriod * samplingPeriod;
    // Starting phase step per sample: 100 Hz at 11025 samples per second is about 0.057 radians.
    b0 = TWO_PI * f1 * samplingPeriod;
  }

  public double getAmplitude()
  {
    return this.amplitude;
  }

  public void setAmplitude(double amplitude) {
    this.amplitude = amplitude;
  }

  public double getSamplingRate() {
    return samplingRate;
  }

  public void setSamplingRate(double samplingRate) {
    this.samplingRate = samplingRate;
    // The phase coefficients are in samples, so they follow the new rate.
    samplingPeriod = 1/samplingRate;
    a0 = (Math.PI * (f2 - f1)/timeSpan) * samplingPeriod * samplingPeriod;
    b0 = TWO_PI * f1 * samplingPeriod;
  }

  public double fun(int time)
  {
    return amplitude*Math.cos(a0*time*time + b0*time + phase);
  }

  /**
   * Both ends are inclusive, so start 0 and end 9 give 10 samples.
   */
  public double[] fun(int start, int end) {
    double [] y = new double[end - start + 1];

    for (int n=start; n<=end; n++)
      y[n-start] = amplitude*Math.cos(a0*n*n + b0*n + phase);

    return y;
  }

  public void fun(double [] v, int start) {
    for (int n=start; n<start+v.length; n++)
      v[n-start] = amplitude*Math.cos(a0*n*n + b0*n + phase);
  }

  public static void main(String[] args) {
    // Five seconds at 11025 samples per second gives the 55125 samples below; the file takes the
    // first four.
    ChirpGenerator chirp = new ChirpGenerator(10000, 100, 1000, 4, 0, 11025);

    // With timeSpan 4 the frequency reaches 1000 Hz at 4 seconds and keeps rising, to 1225 Hz at 5
    // seconds.
    double[] y = new double[55125];
    int[] v = new int[y.length];

    chirp.fun(y, 0);
    for (int i=0; i<y.length; i++)
      v[i] = (int) y[i];

    SoundOutput out = new SoundOutput("chirp.wav", 11025, 4, false);
    out.write(v);
    out.close();
  }


}
