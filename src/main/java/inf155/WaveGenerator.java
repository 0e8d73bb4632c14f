package inf155;

/**
 * Abstract base class for wave generators.  All the wave generators are based on
 * <p>
 * <em>A(t) * f(omega t + phi),</em>
 * <p>
 * where <code>A</code> is the amplitude, <em>f()</em> is some periodic function like
 * <em>sin()</em> or <em>cos()</em>, <em>omega</em> is the frequency in radians, and <em>phi</em> is the phase.
 *
 * <p>
 * Implements the PeriodicGenerator interface.
 *
 * @see PeriodicGenerator
 * @see TriangleGenerator
 */
public abstract class WaveGenerator implements PeriodicGenerator {
    /**
     * CVS Id for WaveGenerator.java
     */
    private static final String ID = "$Id: WaveGenerator.java,v 1.5 2003/04/03 09:18:33 jdoe Exp $";

    protected double amplitude;
    protected double frequency;
    protected double phase;
    protected double samplingRate;

    /**
     * omega is in radians per sample, since it divides by samplingRate, while period and
     * samplingPeriod are in seconds.
     */
    protected double omega;
    protected double period;
    protected double samplingPeriod;

    /**
     * Creates a wave generator with a sampling rate of 22050Hz,
     * amplitude of 1.0, frequency of 1000Hz and phase of 0.
     */
    public WaveGenerator() {
        this(1000.0);
    }

    /**
     * Creates a wave generator with a sampling rate of 22050Hz,
     * amplitude of 1.0 and phase of 0.
     * @param frequency Frequency of the wave function.
     */
    public WaveGenerator(double frequency) {
	this(1.0, frequency);
    }

    /**
     * Creates a wave generator with a sampling rate of 22050Hz and
     * phase of 0.
     * @param amplitude Amplitude of the wave function.
     * @param frequency Frequency of the wave function.
     */
    public WaveGenerator(double amplitude, double frequency) {
	this(amplitude, frequency, 0);
    }

    /**
     * Creates a wave generator with a sampling rate of 22050Hz.
     * @param amplitude Amplitude of the wave function.
     * @param frequency Frequency of the wave function.
     * @param phase Phase of the wave function.
     */
    public WaveGenerator(double amplitude, double frequency, double phase) {
	this(amplitude, frequency, phase, 22050);
    }
    
    /**
     * Creates a wave generator given amplitude, frequency, phase and
     * sampling rate.
     */
    public WaveGenerator(double amplitude,
                         double frequency,
                         double phase,
                         double samplingRate) {
        this.amplitude = amplitude;
        this.frequency = frequency;
        this.phase = phase;
        this.samplingRate = samplingRate;
        // These updates must run after all four fields are assigned, because omega depends on both
        // frequency and samplingRate.
        updateOmega();
        updatePeriod();
        updateSamplingPeriod();
    }

    // Generic setters and getters

    /**
     * @return The amplitude.
     */
    public double getAmplitude() { return amplitude; }

    /**
     * Sets amplitude.
     * @param amplitude The new amplitude.
     */
    public void setAmplitude(double amplitude) {
        this.amplitude = amplitude;
    }

    /**
     * @return Frequency of the wave function.
     */
    public double getFrequency() { return frequency; }

    /**
     * Sets frequency of the wave function.
     * @param frequency The new frequency.
     */
    public void setFrequency(double frequency) {
        this.frequency = frequency;
	// omega and period are derived from frequency, so they must be recomputed whenever it changes.
	updateOmega();
        updatePeriod();
    }

    /**
     * @return Phase of the wave function.
     */
    public double getPhase() { return phase; }

    /**
     * Sets phase of the wavefunction.
     * @param phase The new phase.
     */
    public void setPhase(double phase) {
        this.phase = phase;
    }

    /**
     * @return The sampling rate.
     */
    public double getSamplingRate() { return samplingRate; }

    /**
     * Sets the sampling rate.
     * @param samplingRate The new sampling rate.
     */
    public void setSamplingRate(double samplingRate) {
        // Frequency in Hz stays fixed, so omega in radians per sample changes with the rate.
        // Period in seconds is unaffected.
        this.samplingRate = samplingRate;
	updateOmega();
        updateSamplingPeriod();
    }

    /**
     * @return Current angular frequency.
     */
    public double getOmega() { return omega; }

    /**
     * Sets the angular frequency, updating the frequency as well.
     * @param omega New angular frequency.
     */
    public void setOmega(double omega) {
        // The sampling rate stays fixed, and frequency is derived back from omega. For example,
        // omega=2π/100 at 100 Hz sampling gives 1 Hz.
        this.omega = omega;
        updateFrequency();
        updatePeriod();
    }

    // internal set functions

    private void updateFrequency() {
	frequency = omega * samplingRate / TWO_PI;
    }
    
    private void updateOmega() {
	// For example, 1000 Hz at 22050 Hz sampling gives about 0.285 radians per sample.
	omega = TWO_PI * frequency / samplingRate;
    }

    private void updatePeriod() {
        // A zero frequency gives an infinite period, because double division does not throw.
        period = 1/frequency;
    }

    private void updateSamplingPeriod() {
        // A zero sampling rate gives an infinite sampling period, because double division does not
        // throw.
        samplingPeriod = 1/samplingRate;
    }
}
