/*
 * Keeps one coordinate series of a curve together with the Axis it is plotted against and an int
 * array of the same length for the internal form of the values. setData stores the values, sizes
 * the int array and lets the axis update its min and max unless they are fixed. Converting the
 * values into the int array is a separate step, updateIntArray, which callers run on their own and
 * which reads the axis.
 */
package inf155;

/**
 * Container class for a one-dimensional double array and associated
 * axis, along with an internal integer representation of the data.
 */
public class CurveData {

    private static final String ID =
	"$Id: CurveData.java,v 1.5 2003/04/03 08:31:17 jdoe Exp $";

    /**
     * Must be non-null before setData receives non-null data, since setData reads its fixed-min
     * and fixed-max flags.
     */
    private Axis     axis;
    private double[] data;
    /**
     * Public and kept the same length as data; its values are stale, or zero, until updateIntArray
     * runs.
     */
    public int[]    dataInt;

    /**
     * Construct a <code>CurveData</code> with no associated data and a null
     * <code>Axis</code>.
     */
    public CurveData() {
    }

    /**
     * Construct a <code>CurveData</code> associated with <code>axis</code>x
     * with no associated data.
     *
     * @param		axis	graph axis
     * @see		Graph
     */
    public CurveData(Axis axis)  {
	this(axis, null);
    }

    /**
     * Construct a <code>CurveData</code> associated with an axis of
     * <code>plot2d</code> and <code>data</code>.
     *
     * @param		plot2d	plot providing the axis
     * @param		data	data provided to plot program by user
     * @param		axis	0 for the y axis, any other value for the x axis
     */
    public CurveData(Plot2D plot2d, double[] data, int axis)  {
	// 0 picks the y axis; every other value, such as 1 or -1, picks the x axis.
	if (axis == 0) {
	     this.axis = plot2d.getYAxis();
	} else {
	     this.axis = plot2d.getXAxis();
	}
	setData(data);
    }

    /**
     * Construct a <code>CurveData</code> associated with <code>axis</code>x
     * and <code>data</code>.
     *
     * @param		axis	graph axis
     * @param		data	data provided to plot program by user
     * @see		Graph
     */
    public CurveData(Axis axis, double[] data)  {
	// Set before setData, which dereferences it.
	this.axis = axis;
	setData(data);
    }

    /**
     * Construct a <code>CurveData</code> associated with <code>axis</code>x
     * and <code>data</code>. Use only the first size elements.
     *
     * @param		axis	graph axis
     * @param		data	data provided to plot program by user
     * @param		size	number of array elements to use
     * @see		Graph
     */
    public CurveData(Axis axis, double[] data, int size)  {
	this.axis = axis;
	setData(data, size);
    }

    /**
     * Get raw data (excluding axis).
     *
     * @return		data array
     * @see		CurveData#setData
     */
    public double[] getData() {
	return this.data;
    }

    /**
     * Set data array.
     *
     * @param		data	values along curve
     * @see		CurveData#getData
     */
    public void setData(double[] data) {
	if (data == null) {
	    // Routed through the two-argument form so that a null array clears both arrays.
	    setData(data, 0);
	} else {
	    setData(data, data.length);
	}
    }

    /**
     * Copy data into array.
     *
     * @param		data	values along curve
     * @param		size	number of elements to use
     * @see		CurveData#getData
     * @see		CurveData#setData(double[])
     */
    public void setData(double[] data, int size) {
	if (data == null) {
	    this.data = null;
	    this.dataInt = null;
	    return;
	}
	// Used to keep the existing int array when the new data has the same length.
	int oldLength = 0;
	if (this.data != null) {
	    oldLength = this.data.length;
	}
	// Copy the first size values if size is within the array length,
	// otherwise keep a reference to the given array
	double[] datatmp = data;
	// Example: for a 5-element array, size 3 copies 3 values, while size 0, a negative size or 6
	// keeps the caller's array, so later outside edits show through.
	if (size > 0 && size <= data.length) {
	    datatmp = new double[size];
	    for (int i = 0; i < datatmp.length; i++) {
		datatmp[i] = data[i];
	    }
	}
	this.data = datatmp;
	if (datatmp.length != oldLength || dataInt == null) {
	    createIntArray();
	}
	// Only reached with non-null data, so a null axis is fine only while data stays null.
	if (!axis.getFixedMin()) {
	    axis.updateMin(this);
	}
	if (!axis.getFixedMax()) {
	    axis.updateMax(this);
	}
    }

    /**
     * Update internal representation of curve in array dataInt.
     *
     * @see		CurveData#createIntArray
     * @see		CurveData#printIntArray
     */
    public void updateIntArray() {
	for (int i = 0; i < data.length; i++) {
	    // Relies on dataInt being at least as long as data, which setData and createIntArray
	    // guarantee.
	    dataInt[i] = axis.userToInternal(data[i]);
	}
    }

    /**
     * Print internal representation of data to standard output.
     *
     * @see		CurveData#printDataArray
     */
    public void printIntArray() {
	for (int i = 0; i < dataInt.length; i++) {
	    System.out.println("i=" + i + ": " + dataInt[i]);
	}
    }

    /**
     * Print user representation of data to standard output.
     *
     * @see		CurveData#printIntArray
     */
    public void printDataArray() {
	for (int i = 0; i < data.length; i++) {
	    System.out.println("i=" + i + ": " + data[i]);
	}
    }

    /**
     * Allocate memory for internal representation of curve.
     *
     * @see		CurveData#updateIntArray
     */
    private void createIntArray() {
	// New int arrays start at zero.
	if (this.dataInt == null || this.dataInt.length != data.length) {
	    this.dataInt = new int[data.length];
	}
    }
}
