package inf155;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * An infinite Triangle wave generator.
 *
 * @see WaveGenerator
 */
public class TriangleGenerator extends WaveGenerator {
    /**
     * CVS Id for TriangleGenerator.java
     */
    private static final String ID = "$Id: TriangleGenerator.java,v 1.6 2003/04/03 09:18:33 jdoe Exp $";

    /**
     * Create a TriangleGenerator sampled at 22050Hz with frequency
     * 1000Hz, a phase of 0, and an amplitude of 1.
     */
    public TriangleGenerator() {
        super();
    }

    /**
     * Create a TriangleGenerator with a sampling rate of 22050Hz, a
     * given frequency, a phase of 0 and an amplitude of 1.
     *
     * @param frequency Frequency of the triangle wave.
     */
    public TriangleGenerator(double frequency) {
        super(frequency);
    }

    /**
     * Create a TriangleGenerator with a sampling rate of 22050Hz, a
     * given frequency and amplitude and a phase of 0.
     *
     * @param amplitude Amplitude of the triangle wave.
     * @param frequency Frequency of the triangle wave.
     */
    public TriangleGenerator(double amplitude, double frequency) {
        super(amplitude, frequency);
    }

    /**
     * Create a TriangleGenerator with a sampling rate of 22050Hz, a
     * given frequency, phase and amplitude.
     *
     * @param amplitude Amplitude of the triangle wave.
     * @param frequency Frequency of the triangle wave.
     * @param phase Phase of the triangle wave.
     */
    public TriangleGenerator(double amplitude, double frequency, double phase) {
        super(amplitude, frequency, phase);
    }

    /**
     * Create a TriangleGenerator with a given sampling rate,
     * frequency, phase and amplitude.
     *
     * @param amplitude Amplitude of the triangle wave.
     * @param frequency Frequency of the triangle wave.
     * @param phase Phase of the triangle wave.
     * @param samplingRate Sampling rate.
     */
    public TriangleGenerator(double amplitude,
                     double frequency,
                     double phase,
                     double samplingRate) {
        super(amplitude, frequency, phase, samplingRate);
    }

    public double fun(int sample) {
        double y = 0;
        // Dividing phase (radians) by omega (radians per sample) turns it into a shift in samples.
        // For example, at 100 Hz sampling and 1 Hz, omega is 2π/100, so a phase of π/2 is 25
        // samples. Sample 50 then maps to t = 0.75 s.
        double t = (sample + (phase/omega))*samplingPeriod;
        // This is the position within one cycle as a fraction. The int cast truncates toward zero,
        // so a negative t gives a negative remainder. Taking abs is enough because the wave is
        // symmetric: y(p) equals y(1-p). For example, t=-0.25 with period 1 gives 0.25, so y=0.
        double fraction = Math.abs((t-((int)(t/this.period)*this.period))/this.period);
        // Over one cycle the wave runs from 1 at p=0, to -1 at p=0.5, and back to 1 at p=1.
        if (fraction >= 0 && fraction < .5)
            y = 1-4*fraction;

        else if (fraction >= .5 && fraction < 1)
            y = (4*fraction)-3;

        return amplitude * y;
    }

    public double[] fun(int from, int to) {
        // The result covers from..to inclusive. If to < from-1, the array size is negative and
        // creation throws.
        double[] y = new double[to-from+1];
        double tmp = 0.0;
        for (int s = from; s <= to; s++) {
            double t = (s + (phase/omega))*samplingPeriod;
            double fraction = Math.abs((t-((int)(t/this.period)*this.period))/this.period);
            if (fraction >= 0 && fraction < .5)
                tmp = 1-4*fraction;

            else if (fraction >= .5 && fraction < 1)
                tmp = (4*fraction)-3;

            // tmp keeps its last value if neither branch ran for this sample.
            y[s-from] = amplitude * tmp;
        }
        return y;
    }

    public void fun(double[] y,
                    int sample) {
        double tmp = 0.0;
        // This fills exactly y.length consecutive samples, beginning at the given sample index.
        int to = sample + y.length;
        for (int s=sample; s < to; s++) {
            double t = (s + phase/omega)*samplingPeriod;
            double fraction = Math.abs((t-((int)(t/this.period)*this.period))/this.period);
            if (fraction >= 0 && fraction < .5)
                tmp = 1-4*fraction;

            else if (fraction >= .5 && fraction < 1)
                tmp = (4*fraction)-3;

            y[s-sample] = amplitude * tmp;
        }
    }

    public static void main(String[] args) {
        /**
         * Show plot of Triangle functions for different phases.
         */

        TriangleGenerator gen = new TriangleGenerator(10000.0, 1.0, 0.0, 100.0);
        TriangleGenerator genh = new TriangleGenerator(10000.0, 1.0, Math.PI/4.0, 100.0);
        TriangleGenerator genq = new TriangleGenerator(10000.0, 1.0, Math.PI/2.0, 100.0);
        TriangleGenerator gene = new TriangleGenerator(10000.0, 1.0, Math.PI, 100.0);

        double[] y = gen.fun(-100, 99);
        double[] yh = genh.fun(-100, 99);
        double[] yq = genq.fun(-100, 99);
        double[] ye = gene.fun(-100, 99);

        // The axis values are the 200 sample indices -100..99, matching the fun(-100, 99) ranges
        // rather than seconds. The rate of 100 only sets the sampling fields.
        TimeAxis t = new TimeAxis(100, -100, 99, 200);

        Plot2D plot = new Plot2D(t.getValues(), y);
        plot.addCurve(new Curve(plot, t.getValues(), yh));
        plot.addCurve(new Curve(plot, t.getValues(), yq));
        plot.addCurve(new Curve(plot, t.getValues(), ye));

        SineGenerator sgen  = new SineGenerator(10000.0, 1.0, 0.0, 100.0);
        SineGenerator sgenh = new SineGenerator(10000.0, 1.0, Math.PI/4.0, 100.0);
        SineGenerator sgenq = new SineGenerator(10000.0, 1.0, Math.PI/2.0, 100.0);
        SineGenerator sgene = new SineGenerator(10000.0, 1.0, Math.PI, 100.0);

        double[] s  = sgen.fun(-100, 99);
        double[] sh = sgenh.fun(-100, 99);
        double[] sq = sgenq.fun(-100, 99);
        double[] se = sgene.fun(-100, 99);

        plot.addCurve(new Curve(plot, t.getValues(), s));
        plot.addCurve(new Curve(plot, t.getValues(), sh));
        plot.addCurve(new Curve(plot, t.getValues(), sq));
        plot.addCurve(new Curve(plot, t.getValues(), se));

        JFrame frame = new JFrame("Triangle");
        frame.getContentPane().add(plot);
        JMenuBar menubar = new JMenuBar();
        menubar.add(plot.getMenu());
        frame.setJMenuBar(menubar);
        frame.pack();
        frame.setVisible(true);
    }
}
