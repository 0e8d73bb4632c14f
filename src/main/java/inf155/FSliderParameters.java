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
     * @param	label			title of slider
     * @param	orientation		orientation of slider
     * @param	min			minimum value of slider
     * @param	max			maximum value of slider
     * @param	value			initial value of slider
     * @param	majorTickSpacing	spacing of major ticks
     * @param	minorTickSpacing	spacing of minor ticks
     * @param	paintTicks		TRUE iff ticks are painted
     * @param	paintLabels		TRUE iff labels are painted
     * @param	generator		PeriodicGenerator instance
     */
    public FSliderParameters(String label,
			     int   orientation,
			     double min,
			     double max,
			     double value,
			     double majorTickSpacing,
			     double minorTickSpacing,
			     boolean paintTicks,
			     boolean paintLabels,
			     PeriodicGenerator generator) {
	// All ten arguments, including the PeriodicGenerator reference, go to the superclass
	// constructor without conversion or range checks.
	super(label, orientation, min, max, value, majorTickSpacing, minorTickSpacing,
	    paintTicks, paintLabels, generator);
    }
}
