/*
 * Passes every constructor argument, including the periodic generator, unchanged to
 * SliderParameters and adds no state or behaviour of its own.
 */
package inf155;

public class ASliderParameters extends SliderParameters {
    
    private static final String ID = "$Id: ASliderParameters.java,v 1.6 2003/04/03 11:01:11 devuser Exp $";
    
    public ASliderParameters(String label, int orientation, 
           double min, double max, double value, 
           double majorTickSpacing, double minorTickSpacing, boolean paintTicks,
           boolean paintLabels,PeriodicGenerator generator
    ) {
        super(label, orientation, min, max, value, majorTickSpacing, minorTickSpacing, 
        paintTicks, paintLabels,generator
        );        
    }
    
    
    
}
