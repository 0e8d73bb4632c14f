package inf155;

/**
 * Adds nothing to SliderParameters; every argument goes to the parent unchanged.
 */
public class ASliderParameters extends SliderParameters {
    
    private static final String ID = "$Id: ASliderParameters.java,v 1.6 2003/04/03 11:01:11 devuser Exp $";
    
    public ASliderParameters(String name, int type, 
           double min, double max, double minorTickSpace, 
           double value, double scaleFactor, boolean labelsVisible,
           boolean encloseLabels,PeriodicGenerator periodicGenerator
    ) {
        super(name, type, min, max, minorTickSpace, value, scaleFactor, 
        labelsVisible, encloseLabels,periodicGenerator
        );        
    }
    
    
    
}
