package inf155;

public class FrequencyAxis extends AxisValues {
    private static final String ID = "$Id: FrequencyAxis.java,v 1.7 2003/04/03 12:52:45 devuser Exp $";

    public static final int NEGATIVE_HALF = 0;
    public static final int POSITIVE_HALF = 1;
    public static final int SYMMETRIC = 2;
    public static final int NON_SYMMETRIC = 3;

    private double samplingRate = 1.0;

    public FrequencyAxis(double myMin, double myMax, int orientation) {
        super(myMin, myMax, orientation);
    }

    public FrequencyAxis(int orientation) {
        this(1.0, orientation, SYMMETRIC);
    }

    public FrequencyAxis(double samplingRate, int orientation) {
        this(samplingRate, orientation, NON_SYMMETRIC);
    }

    public FrequencyAxis(double samplingRate, int orientation, int type) {
        super(orientation);
        this.samplingRate = samplingRate;
        if (type == POSITIVE_HALF) {
            min = 0.0;
            max = samplingRate / 2.0;
        }
        else if (type == NEGATIVE_HALF) {
            min = -samplingRate / 2.0;
            max = 0.0;
        }
        else if (type == SYMMETRIC) {
            // This and NON_SYMMETRIC stop one bin short of their upper end, where the next period
            // of the spectrum begins.
            min = -samplingRate / 2.0;
            max = samplingRate / 2.0 - samplingRate / orientation;
        }
        else if (type == NON_SYMMETRIC) {
            min = 0.0;
            max = samplingRate - samplingRate / orientation;
        }

        updateValues();
    }

    public FrequencyAxis(double[] t) {
        super(t);
        samplingRate = t[t.length-1];
    }
}
