/*
 * Passes every argument unchanged to SliderParameters, only narrowing the generator to a
 * PeriodicGenerator, so slider parameters meant for periodic signals are checked at compile time
 * to receive a generator with frequency and phase.
 */
package inf155;

public class PSliderParameters extends SliderParameters {

    private static final String ID = "$Id: PSliderParameters.java,v 1.6 2003/04/03 11:01:11 devuser Exp $";

    public PSliderParameters(String name,
                            int orientation,
                            double min, double max, double value,
                            double minorTickSpacing,
                            double majorTickSpacing,
                            boolean paintTicks,
                            boolean paintLabels,
                            PeriodicGenerator generator) {
        super(name,
              orientation,
              min, max, value,
              minorTickSpacing,
              majorTickSpacing,
              paintTicks,
              paintLabels,
              generator);
    }
}
