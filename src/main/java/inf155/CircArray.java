/*
 * Ring buffer of doubles in which end marks the last written slot and wraps to 0. insert records
 * in pos where its batch began, so at and set index from the batch start, while atFromEnd and
 * setFromEnd count back from the newest value.
 */
package inf155;

public class CircArray {
  
  private static final String ID = "$Id: CircArray.java,v 1.13 2003/04/03 13:04:26 devuser Exp $";
  
  private double[] array; 
  protected int pos;          
  protected int end = -1;      

  public CircArray(int length) {
    array = new double[length];
  }

  public int getPos() {
    return pos;
  }

  public int getEnd() {
    return end;
  }

  public double[] getArray() {
    return array;
  }

  public int getLength() {
    if (array == null)
      return 0;
    return array.length;
  }

  public void insert(double[] insertBuffer, int len) {
    // pos can equal the array length here, as when the length is 4 and end is 3; at(0) then wraps
    // it to slot 0.
    pos = end + 1;
    for (int i=0; i<insertBuffer.length && i<len; i++) {
      end++;
      if (end >= array.length)
          end = 0;
      array[end] = insertBuffer[i];
    }
  }

  public double at(int i)  {
    i += pos;
    if (i >= array.length)
      i -= array.length;
    else if (i < 0)
      i += array.length;
    return array[i];
  }
  
  public double atFromEnd(int i) {
    i = end - i;
    if (i < 0)
      i += array.length;
    return array[i];
  }

  public void set(int i, double value) {
    i = pos + i;
    if (i >= array.length)
      i -= array.length;
    array[i] = value;
  }
  
  public void setFromEnd(int i, double value) {
    i = end - i;
    if (i < 0)
      i += array.length;
    array[i] = value;
  }

  public void add(double value) {
    if (++end >= array.length)
      end = 0;
    array[end] = value;
  }
}
