/*
 * Holds everything needed to draw one curve of a Graph: a CurveData for x, one for y, and drawing
 * settings that are only stored and returned here. The Graph comes either directly or from a
 * Plot2D. The array-based setters wrap the given arrays in new CurveData bound to that graph's x
 * and y axes, and building such CurveData with non-null data lets each axis revise its min and
 * max. CurveData passed in directly is stored by reference and touches no axis here.
 */
package inf155;

import java.awt.Color;

/**
 * Container class for curve data, a.k.a. <code>plot lines</code>: the
 * x and y data of a curve in a <code>Graph</code>, along with settings
 * for drawing lines and markers.
 */
public class Curve {

    private static final String ID =
	"$Id: Curve.java,v 1.11 2003/04/03 08:31:17 jdoe Exp $";

    /**
     * May be null until data is set; the blank constructors leave both null.
     */
    private CurveData xData;
    private CurveData yData;
    private Color     color      = Color.black;
    private int       lineWidth  = 0;
    private int       lineType   = 0;
    private int       markerSize = 5;
    private int       markerType = Graph.X_MARK;
    /**
     * By default a curve is drawn as a line and without markers.
     */
    private boolean   drawLine   = true;
    private boolean   drawMarker = false;
    /**
     * The array-based setCurveData methods need this to find the axes; it is null after the
     * no-argument constructor.
     */
    private Graph     graph;

    /**
     * Construct a blank curve with no associated graph.
     */
    public Curve() {
    }

    /**
     * Construct a blank curve associated with <code>Graph</code> provided
     * by <code>Plot2D</code>.
     *
     * @see		Graph
     * @see		Plot2D#getGraph
     */
    public Curve(Plot2D plot2d) {
	// Fails with a NullPointerException if plot2d is null, as do the other Plot2D constructors.
	this(plot2d.getGraph());
    }

    /**
     * Construct a curve associated with <code>Graph</code> provided by
     * <code>Plot2D</code> and with specified curve data.
     *
     * @see		CurveData
     * @see		Graph
     * @see		Plot2D#getGraph
     * @see		Curve#setCurveData(CurveData, CurveData)
     */
    public Curve(Plot2D plot2d, CurveData xData, CurveData yData) {
	this(plot2d.getGraph(), xData, yData);
    }

    /**
     * Construct a curve associated with <code>Graph</code> provided by
     * <code>Plot2D</code> and with specified curve data arrays.
     * Curve may subsequently be modified by a call to accessors
     * (<code>setCurveData</code>).
     *
     * @see		Plot2D#getGraph
     * @see		Curve#setCurveData(double[], double[])
     */
    public Curve(Plot2D plot2d, double[] xData, double[] yData) {
	// The axes come from plot2d here rather than from the graph, unlike the array-based setters.
	this.graph = plot2d.getGraph();
	// Each CurveData built with non-null data calls setData, which may update the axis min and max
	// unless they are fixed.
	this.xData = new CurveData(plot2d.getXAxis(), xData);
	this.yData = new CurveData(plot2d.getYAxis(), yData);
    }

    /**
     * Construct a blank curve associated with <code>Graph</code>.
     *
     * @see		Graph
     * @see		Plot2D#getGraph
     */
    public Curve(Graph graph) {
	// Both data fields stay null, so no axis is touched.
	this(graph, null, null);
    }

    /**
     * Construct a curve associated with <code>Graph</code> and with
     * specified curve data.
     *
     * @see		CurveData
     * @see		Graph
     * @see		Curve#setCurveData(CurveData, CurveData)
     */
    public Curve(Graph graph, CurveData xData, CurveData yData) {
	// Stored as given; graph may be null, which breaks only the array-based setters.
	this.graph = graph;
	this.xData = xData;
	this.yData = yData;
    }

    /**
     * Get graph accociated with curve.
     *
     * @return		reference to <code>Graph</code>
     * @see		Graph
     */
    public Graph getGraph() {
	return graph;
    }

    /**
     * Set curve data for the y axis.
     *
     * @param		yData	reference to <code>CurveData</code>
     * @see		Curve#setCurveData(CurveData, CurveData)
     * @see		Curve#setCurveData(double[])
     * @see		Curve#setCurveData(double[], double[])
     * @see		Curve#setCurveData(double[], double[], int)
     */
    public void setCurveData(CurveData yData) {
	// Replaces only the y data; any x data stays in place.
	this.yData = yData;
    }

    /**
     * Set curve data from array, associated with the y axis of the
     * associated graph.
     *
     * @param		yData	array of double values for y range on axis
     * @see		Curve#setCurveData(double[], double[])
     * @see		Curve#setCurveData(CurveData, CurveData)
     * @see		Curve#setCurveData(double[], double[], int)
     * @see		CurveData
     */
    public void setCurveData(double[] yData) {
	// A new CurveData on every call, bound to the graph's current y axis.
	this.yData = new CurveData(graph.getYAxis(), yData);
    }

    /**
     * Set curve data for the x and y axes.
     *
     * @param		xData	<code>CurveData</code> values for axis range
     * @param		yData	<code>CurveData</code> values for axis range
     * @see		Curve#setCurveData(double[], double[])
     * @see		Curve#setCurveData(double[])
     * @see		CurveData
     */
    public void setCurveData(CurveData xData, CurveData yData) {
	// Neither CurveData is checked against the other's length.
	this.xData = xData;
	this.yData = yData;
    }

    /**
     * Set curve data arrays from array, assume implicit associations of
     * xData and yData with x and y axes, respectively of associated graph.
     *
     * @param		xData array of double values for x range on axis
     * @param		yData array of double values for y range on axis
     * @see		Curve#setCurveData(CurveData, CurveData)
     * @see		Curve#setCurveData(CurveData)
     * @see		CurveData
     */
    public void setCurveData(double[] xData, double[] yData) {
	// x is wrapped first, so the x axis is updated before the y axis.
	this.xData = new CurveData(graph.getXAxis(), xData);
	this.yData = new CurveData(graph.getYAxis(), yData);
    }

    /**
     * Set curve data arrays from array, assume implicit associations of
     * xData and yData with x and y axes, respectively of associated graph,
     * using only the first size values.
     *
     * @param		xData array of double values for x range on axis
     * @param		yData array of double values for y range on axis
     * @param		size number of values to use
     * @see		Curve#setCurveData(CurveData, CurveData)
     * @see		Curve#setCurveData(CurveData)
     * @see		CurveData
     */
    public void setCurveData(double[] xData, double[] yData, int size) {
	// CurveData copies the first size values only when 0 < size <= length; e.g. size 3 of a
	// 5-element array copies 3 values, while size 7 or 0 keeps the whole array by reference.
	this.xData = new CurveData(graph.getXAxis(), xData, size);
	this.yData = new CurveData(graph.getYAxis(), yData, size);
    }

    /**
     * Get curve data for x axis.
     *
     * @return		reference to <code>CurveData</code>
     * @see		CurveData#getData
     */
    public CurveData getXCurveData() {
	// Returns the stored instance itself, so changes made through it reach this curve.
	return xData;
    }

    /**
     * Get curve data for y axis.
     *
     * @return		reference to <code>CurveData</code>
     * @see		CurveData#getData
     */
    public CurveData getYCurveData() {
	return yData;
    }

    /**
     * Get line width for the curve.
     *
     * @return		line width, 0 if not specified by a call to
     *			setLineWidth
     * @see		Curve#setLineWidth
     */
    public int getLineWidth() {
	// Returns 0 until setLineWidth is called, matching the field's default.
	return lineWidth;
    }

    /**
     * Set line width for the curve.
     *
     * @see		Curve#getLineWidth
     */
    public void setLineWidth(int lineWidth) {
	// Negative widths are stored too; no check is made.
	this.lineWidth = lineWidth;
    }

    /**
     * Return TRUE iff curve is to be drawn as a line between points.
     *
     * @see		Curve#setDrawLine
     */
    public boolean getDrawLine() {
	// true unless setDrawLine(false) was called.
	return drawLine;
    }

    /**
     * Set flag indicating whether curve is to be drawn a line between points.
     *
     * @see		Curve#getDrawLine
     */
    public void setDrawLine(boolean drawLine) {
	this.drawLine = drawLine;
    }

   /**
     * Return TRUE iff marker is to be drawn at each point in curve.
     *
     * @see		Curve#setDrawMarker
     */
   public boolean getDrawMarker() {
	return drawMarker;
    }

    /**
     * Set flag indicating whether marker is to be drawn at each point in curve.
     *
     * @see		Curve#getDrawMarker
     */
    public void setDrawMarker(boolean drawMarker) {
	// Independent of drawLine; both flags may be set, or neither.
	this.drawMarker = drawMarker;
    }

    /**
     * Get size of marker.
     *
     * @return		size of marker in units of pixels
     */
    public int getMarkerSize() {
	return markerSize;
    }

    /**
     * Set size of marker.
     *
     * @param		markerSize	size of marker in units of pixels
     */
    public void setMarkerSize(int markerSize) {
	// Any int is accepted; no range is checked.
	this.markerSize = markerSize;
    }

    /**
     * Get type of marker.
     *
     * @see		Curve#setMarkerType
     */
    public int getMarkerType() {
	return markerType;
    }

    /**
     * Set type of marker.
     *
     * @see		Curve#getMarkerType
     */
    public void setMarkerType(int markerType) {
	// Stored without any range check.
	this.markerType = markerType;
    }
}
