/*
 * Holds the settings for one slider: its label, orientation, range and starting value, tick
 * spacings, whether ticks and labels are painted, and the PeriodicGenerator it is tied to. The
 * short constructor leaves both tick spacings at 0.0, both flags false and generator null, while
 * the long one sets every field.
 */
package inf155;

/**
 Parameters for sliders that controls object properties.
 */
public abstract class SliderParameters
{
  private static final String ID =
	"$Id: SliderParameters.java,v 1.6 2003/04/03 11:00:47 devuser Exp $";
  public String label;
  public int orientation;
  public double min;
  public double max;
  public double value;
  public double majorTickSpacing;
  public double minorTickSpacing;
  public boolean paintTicks;
  public boolean paintLabels;
  public PeriodicGenerator generator;

  public SliderParameters(String label, int orientation,
						  double min, double max, double value)
  {
	this.label = label;
	this.orientation = orientation;
	this.min = min;
	this.max = max;
	this.value = value;
  }

  public SliderParameters(String label, int orientation,
						  double min, double max, double value,
						  double majorTickSpacing, double minorTickSpacing,
						  boolean paintTicks, boolean paintLabels,
						  PeriodicGenerator generator)
  {
	this(label, orientation, min, max, value);

	this.majorTickSpacing = majorTickSpacing;
	this.minorTickSpacing = minorTickSpacing;
	this.paintTicks = paintTicks;
	this.paintLabels = paintLabels;

	this.generator = generator;
  }
}
