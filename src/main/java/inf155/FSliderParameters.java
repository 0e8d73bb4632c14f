/*
 * Bundles the settings for an FSlider by passing every value unchanged, in the same order, to
 * SliderParameters; nothing is added or checked here.
 */
package inf155;

/**
 * Simple struct class containing information necessary to specify
 * an <code>FSlider</code> instance.
 */
public class FSliderParameters extends SliderParameters {

    private static final String ID =
	"$Id: FSliderParameters.java,v 1.6 2003/04/03 11:01:11 jdoe Exp $";

    /**
     * Create new <code>FSliderParameters</code> instance.
     *
     * @param	title			title of slider
     * @param	precision		precision of slider value
     * @param	min			minimum value of slider
     * @param	max			maximum value of slider
     * @param	increment		increment of slider
     * @param	factor			factor of slider
     * @param	initial			initial value of slider
     * @param	vertical		TRUE iff slider is vertical
     * @param	logarithmic		TRUE iff logarithmic scale
     * @param	generator		PeriodicGenerator instance
     */
    public FSliderParameters(String title,
			     int   precision,
			     double min,
			     double max,
			     double increment,
			     double factor,
			     double initial,
			     boolean vertical,
			     boolean logarithmic,
			     PeriodicGenerator generator) {
	// All ten arguments, including the PeriodicGenerator reference, go to the superclass
	// constructor without conversion or range checks.
	super(title, precision, min, max, increment, factor, initial,
	    vertical, logarithmic, generator);
    }
}
