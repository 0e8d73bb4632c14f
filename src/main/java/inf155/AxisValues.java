/*
 * Holds an evenly spaced sequence of length entries from min to max, or adopts a given lookup
 * table and takes min and max from its first and last entries.
 */
package inf155;

public class AxisValues {
  
  private static final String ID="$Id: AxisValues.java,v 1.4 2003/04/03 12:52:44 devuser Exp $";
  
  protected double min;
  protected double max;
  protected int length;
  protected double[] values;
  
  public AxisValues(int length) {
    // Integer steps, so a length of 4 gives {0, 1, 2, 3}.
    this(0.0, length - 1.0, length);
  }
  
  public AxisValues(double min, double max, int length) {
    this.min = min;
    this.max = max;
    this.length = length;
    
    updateValues();
  }
  
  public AxisValues(double[] lookupTable) {
    min = lookupTable[0];
    max = lookupTable[lookupTable.length - 1];
    length = lookupTable.length;
    
    // The caller's array itself is stored, so later changes to it show through getValues.
    values = lookupTable;
  }
  
  public double[] getValues() {
    return values;
  }
  
  protected void updateValues() {
    if (values == null || values.length != length)
      values = new double[length];

    // Divides by length minus 1, so the first value is min and the last is max.
    double delta = (max - min) / Math.max(length - 1, 1);
    for (int i = 0; i < length; i++) {
      values[i] = min + i * delta;
    }
  }
  
}
