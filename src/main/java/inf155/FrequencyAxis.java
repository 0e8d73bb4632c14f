/*
 * Builds an AxisValues range of frequency bins from a sampling rate, a length and a type that
 * picks the band. NEGATIVE_HALF and POSITIVE_HALF cover minus half to zero or zero to half the
 * rate, SYMMETRIC and NON_SYMMETRIC a full period. min and max are set after super(length) and
 * before updateValues, which needs them.
 */
package inf155;

public class FrequencyAxis extends AxisValues {
    private static final String ID = "$Id: FrequencyAxis.java,v 1.7 2003/04/03 12:52:45 devuser Exp $";

    public static final int NEGATIVE_HALF = 0;
    public static final int POSITIVE_HALF = 1;
    public static final int SYMMETRIC = 2;
    public static final int NON_SYMMETRIC = 3;

    private double samplingRate = 1.0;

    public FrequencyAxis(double min, double max, int length) {
        super(min, max, length);
    }

    public FrequencyAxis(int length) {
        // Sampling rate 1 with a symmetric band, giving frequencies relative to the rate.
        this(1.0, length, SYMMETRIC);
    }

    public FrequencyAxis(double samplingRate, int length) {
        this(samplingRate, length, NON_SYMMETRIC);
    }

    public FrequencyAxis(double samplingRate, int length, int type) {
        super(length);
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
            // With samplingRate 8 and length 8 the range is -4 to 3, eight bins one apart.
            max = samplingRate / 2.0 - samplingRate / length;
        }
        else if (type == NON_SYMMETRIC) {
            min = 0.0;
            // With samplingRate 8 and length 8 the range is 0 to 7.
            max = samplingRate - samplingRate / length;
        }

        // An unknown type leaves min and max as super(length) set them.
        updateValues();
    }

    public FrequencyAxis(double[] t) {
        super(t);
        // The sampling rate is taken as the last given value.
        samplingRate = t[t.length-1];
    }
}
