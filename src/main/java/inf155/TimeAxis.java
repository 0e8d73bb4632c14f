/*
 * Keeps a time axis and its sampling rate and period. Every constructor except the array one ends
 * in the four-argument constructor, which passes the bounds and count to AxisValues.
 */
package inf155;

/**
 * Time axis of sampling points.
 *
 * @see AxisValues
 */
public class TimeAxis extends AxisValues {
    /**
     * CVS Id for TimeAxis.java
     */
    private static final String ID = "$Id: TimeAxis.java,v 1.4 2003/04/03 12:52:59 jdoe Exp $";
    
    private double samplingRate = 1;
    private double samplingPeriod = 1;

    public TimeAxis(int n) {
        this(0, n-1, n);
    }

    public TimeAxis(double sr, int n) {
        // Ends at (n-1)/sr, so sr=100 and n=200 give an axis from 0 to 1.99.
        this(sr, 0, (n-1)/sr, n);
    }

    public TimeAxis(double from, double to, int n) {
        this(1, from, to, n);
    }

    public TimeAxis(double[] t) {
        super(t);
        // The period comes from the first two values, so t needs at least two entries.
        samplingPeriod = t[1] - t[0];
        samplingRate = 1 / samplingPeriod;
    }
    
    public TimeAxis(double sr, double from, double to, int n) {
        super(from, to, n);
        samplingRate = sr;
        samplingPeriod = 1/samplingRate;
    }
}
