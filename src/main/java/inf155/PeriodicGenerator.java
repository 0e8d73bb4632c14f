/*
 * Extends SignalGenerator with getters and setters for frequency, phase and omega.
 */
package inf155;

public interface PeriodicGenerator extends SignalGenerator {
    public double getFrequency();
    public void setFrequency(double frequency);
    public double getPhase();
    public void setPhase(double phase);
    public double getOmega();
    public void setOmega(double omega);
}
