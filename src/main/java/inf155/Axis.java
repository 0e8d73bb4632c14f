/*
 * Draws one graph axis as a Swing panel that stacks four child panels with BoxLayout: a one-pixel
 * line, tick marks, numeric tick labels and a title. The axis holds the value range, either fixed
 * by the caller or recomputed from its graph's curve data, and maps values to pixel offsets along
 * its own width or height. The nested panels read its private fields directly. MajorTicks reuses
 * the spacing and first-tick calculations of TickLabels, so marks and labels fall on the same
 * values.
 */
package inf155;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Dictionary;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class Axis extends JPanel {

  private static final String ID="$Id: Axis.java,v 1.40 2003/04/03 11:17:32 devuser Exp $";
    
  public static final int VERTICAL = 0;
  public static final int HORIZONTAL = 1;

  /**
   * Source of curves for the update methods without arguments, which dereference it, so an axis
   * built without a graph needs setGraph first.
   */
  private Graph graph;

  private double min = Double.MAX_VALUE;
  private double max = -Double.MAX_VALUE;

  /**
   * Both are set by the constructor when a range is given, and while either is false
   * paintComponent repaints the children; the update methods ignore them.
   */
  private boolean fixedMin = false;
  private boolean fixedMax = false;

  private boolean paintGrid=true;

  /**
   * Preferred size of the whole axis, 50 pixels across and the given length along it; the children
   * size themselves from it.
   */
  private Dimension initDimension;

  private int orientation = HORIZONTAL;

  private boolean paintMajorTicks = true;
  private boolean paintTickLabels = true;

  /**
   * Spacing in user units; 0.0 makes every paint compute one with
   * TickLabels.findAutomaticTickSpacing.
   */
  private double majorTickSpacing = 0.0;

  private int majorTickLength = 0;

  private Dictionary labelTable;

  private AxisLine          axisLine;
  private AxisLabel         axisLabel;
  private MajorTicks        majorTicks;
  private TickLabels        tickLabels;

  private NumberFormat  numberFormat;

  private Color color = Color.black;

  /**
   * With both bounds 0.0 the range stays NaN until setMin/setMax, or the update methods after
   * setGraph, supply one.
   */
  public Axis(int length, int orientation) {
    this(null, 0.0, 0.0, length, orientation);
  }

  public Axis(Graph graph, int length, int orientation) {
    this(graph, 0.0, 0.0, length, orientation);
  }

  public Axis(Graph graph, double min, double max, int length, int orientation) {
    super();

    numberFormat = NumberFormat.getNumberInstance();

    if (length==0) length=400;
    // BoxLayout runs across the axis: a vertical axis places its children left to right, a
    // horizontal one top to bottom.
    if (orientation == VERTICAL) {
      initDimension = new Dimension(50, length);
      this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    } else {
      initDimension = new Dimension(length, 50);
      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    this.graph = graph;

    this.min = min;
    this.max = max;

    // Both bounds zero means the range is taken from the curve data
    if (min == 0.0 && max == 0.0) {
      this.min = Double.NaN;
      this.max = Double.NaN;
    } else {
      // Any other pair, even one zero and one nonzero bound, fixes both ends.
      this.fixedMin = true;
      this.fixedMax = true;
    }

    this.orientation = orientation;

    axisLine   = new AxisLine(this);
    majorTicks =new MajorTicks(this);
    tickLabels=new TickLabels(this);
    axisLabel  =new AxisLabel(this);

    if (orientation == VERTICAL) {
      // Vertical order, left to right, is title, labels, a 5-pixel gap, ticks, line; the
      // horizontal order below is the reverse, top to bottom.
      add(axisLabel);
      add(tickLabels);
      add(Box.createRigidArea(new Dimension(5,0)));
      add(majorTicks);      
      add(axisLine);
    } else {
      add(axisLine);
      add(majorTicks);
      add(Box.createRigidArea(new Dimension(0,5)));
      add(tickLabels);
      add(axisLabel);

    }


  }


  public Graph getGraph() {
    return graph;
  }

  public void setGraph(Graph graph) {
    this.graph = graph;
  }

  /**
   * The children are repainted only while the range is not fully fixed, so a range changed by the
   * update methods reaches the line, ticks and labels.
   */
  public void paintComponent(Graphics g) {


    super.paintComponent(g);

    if (!fixedMin || !fixedMax) {
      axisLine.repaint();
    }

    if (!fixedMin || !fixedMax) {
      majorTicks.repaint();
    }

    if (!fixedMin || !fixedMax) {
      tickLabels.repaint();
    }

    if (!fixedMin || !fixedMax) {
      axisLabel.repaint();
    }



  }

  /**
   * Returns the same Dimension object on every call; the children copy it or build new ones before
   * changing sizes.
   */
  public Dimension getPreferredSize() {
    return initDimension;
  }

    
  
  

  /**
   * Resets both bounds to the extreme doubles, then widens them over every curve, using x data
   * when this is the graph's x axis and y data otherwise. With no curves, min stays
   * Double.MAX_VALUE and max stays -Double.MAX_VALUE.
   */
  public void updateMinMax() {
    ArrayList curves = graph.getCurves();
    Axis xAxis = graph.getXAxis();
    int curvesSize = curves.size();

    min = Double.MAX_VALUE;
    max = -Double.MAX_VALUE;

    for (int i=0; i<curvesSize; i++) {
      Curve curve = (Curve) curves.get(i);
      if (xAxis == this) {
        updateMinMax(curve.getXCurveData());
      } else {
        updateMinMax(curve.getYCurveData());
      }
    }
  }

  /**
   * Merges the finite extremes of one curve into min and max, skipping NaN and infinite entries,
   * so {3, NaN, -1, Infinity} gives -1 and 3. With no finite entry the local extremes stay at the
   * opposite limits and replace only a bound that is NaN.
   */
  public void updateMinMax(CurveData curveData) {
    double[] data = curveData.getData();
    double dataMin = Double.MAX_VALUE;
    double dataMax = -Double.MAX_VALUE;
    for (int i=0; i<data.length; i++) {
      if (!Double.isNaN(data[i]) && !Double.isInfinite(data[i])) {
        if (data[i] > dataMax) {
          dataMax = data[i];
        }
        if (data[i] < dataMin) {
          dataMin = data[i];
        }
      }
    }
    // The NaN test is needed because every comparison with NaN is false, so the constructor's NaN
    // bounds would otherwise never be replaced.
    if (dataMin < min || Double.isNaN(min)) {
      min = dataMin;
    }
    if (dataMax > max || Double.isNaN(max)) {
      max = dataMax;
    }
  }

  public void updateMin() {
    ArrayList curves = graph.getCurves();
    Axis xAxis = graph.getXAxis();
    int curvesSize = curves.size();

    min = Double.MAX_VALUE;

    for (int i=0; i<curvesSize; i++) {
      Curve curve = (Curve) curves.get(i);
      if (xAxis == this) {
        updateMin(curve.getXCurveData());
      } else {
        updateMin(curve.getYCurveData());
      }
    }
  }

  public void updateMin(CurveData curveData) {
    double[] data = curveData.getData();
    double dataMin = Double.MAX_VALUE;

    for (int i=0; i<data.length; i++) {
      if (!Double.isNaN(data[i]) && !Double.isInfinite(data[i])) {
        if (data[i] < dataMin) {
          dataMin = data[i];
        }
      }
    }

    if (dataMin < min || Double.isNaN(min)) {
      min = dataMin;
    }
  }

  public void updateMax() {
    ArrayList curves = graph.getCurves();
    Axis xAxis = graph.getXAxis();
    int curvesSize = curves.size();

    max = -Double.MAX_VALUE;

    for (int i=0; i<curvesSize; i++) {
      Curve curve = (Curve) curves.get(i);
      if (xAxis == this) {
        updateMax(curve.getXCurveData());
      } else {
        updateMax(curve.getYCurveData());
      }
    }
  }

  public void updateMax(CurveData curveData) {
    double[] data = curveData.getData();
    double dataMax = -Double.MAX_VALUE;

    for (int i=0; i<data.length; i++) {
      if (!Double.isNaN(data[i]) && !Double.isInfinite(data[i])) {
        if (data[i] > dataMax) {
          dataMax = data[i];
        }
      }
    }

    if (dataMax > max || Double.isNaN(max)) {
      max = dataMax;
    }
  }


  public int getOrientation() {
    return orientation;
  }

  public double getMin() {
    return min;
  }
  public void setMin(double min) {
    this.min = min;
  }

  public double getMax() {
    return max;
  }
  public void setMax(double max) {
    this.max = max;
  }

  public boolean getFixedMin() {
    return fixedMin;
  }

  public void setFixedMin(boolean b) {
    fixedMin = b;
  }

  public boolean getFixedMax() {
    return fixedMax;
  }

  public void setFixedMax(boolean b) {
    fixedMax = b;
  }


  /**
   * Returns 0 to size-1 in order, such as {0, 1, 2, 3} for size 4, whatever the range.
   */
  public double[] linearData(int size) {
    double[] data = new double[size];
    int dataSize = data.length;
    for (int i = 0; i<dataSize; i++) {
      data[i] = i;
    }
    return data;
  }

  public boolean getPaintGrid() {
    return paintGrid;
  }
  public void setPaintGrid(boolean b) {
    paintGrid = b;
  }


  /**
   * Linear map onto this axis's own width, or its height when vertical, truncated toward zero: min
   * 0, max 10 and width 400 map 2.5 to 100. Vertical offsets count from the bottom, so callers
   * subtract them from a height. If max equals min the division gives NaN or an infinity, which
   * the int cast turns into 0 or an int limit.
   */
  public int userToInternal(double d) {
    int l;
    if (orientation == VERTICAL) {
      l = getHeight();
    } else {
      l = getWidth();
    }
    return (int) ((d - min) * l / (max - min));
  }

  public int userDeltaToInternal(double d) {
    if (orientation == VERTICAL) {
      return (int) (d * getHeight() / (max - min));
    } else {
      return (int) (d * getWidth() / (max - min));
    }
  }

  /**
   * Inverse of userToInternal without truncation: on the same axis, pixel 100 maps back to 2.5.
   */
  public double internalToUser(int i) {
    if (orientation == VERTICAL) {
      return i * (max - min) / getHeight() + min;
    } else {
      return i * (max - min) / getWidth() + min;
    }
  }

  public boolean getPaintMajorTicks() {
    return paintMajorTicks;
  }
  public void setPaintMajorTicks(boolean b) {
    paintMajorTicks = b;
  }

  public double getMajorTickSpacing() {
    return majorTickSpacing;
  }
  public void setMajorTickSpacing(double tickSpacing) {
    majorTickSpacing = tickSpacing;
  }

  public boolean getPaintTickLabels() {
    return paintTickLabels;
  }
  public void setPaintTickLabels(boolean b) {
    paintTickLabels = b;
  }
  public void setLabelTable(Dictionary d) {
    labelTable = d;
  }

  public Color getColor() {
    return color;
  }
  public void setColor(Color color) {
    this.color = color;
  }

  public AxisLabel getAxisLabel() {
    return axisLabel;
  }

  public MajorTicks getMajorTicks() {
    return majorTicks;
  }

  public TickLabels getTickLabels() {
    return tickLabels;
  }

  /**
   * Draws a mark at each major tick, from the first multiple of the spacing at or below min to the
   * end of the strip.
   */
  public static class MajorTicks extends javax.swing.JPanel {

    private FontMetrics fontMetrics;
    private int ascent;

    private final Axis axis;

    public MajorTicks(
      Axis axis) {
      super();
      this.axis=axis;
      fontMetrics = getFontMetrics(getFont());
      ascent = fontMetrics.getAscent();
      // Set once, to two thirds of the ascent in integer arithmetic, so an ascent of 12 gives 8
      // pixels.
      if (axis.majorTickLength == 0) {
        axis.majorTickLength = 2 * ascent / 3;
      }
    }

    public Dimension getPreferredSize() {
      // A copy, so the Dimension that the axis itself returns as its preferred size stays as it is.
      Dimension d = new Dimension(axis.getPreferredSize());
      if (axis.orientation == VERTICAL) {
        d.width = axis.majorTickLength;
      }
      else {
        d.height = axis.majorTickLength;
      }
      return d;
    }


    public Dimension getMinimumSize() {
      return getPreferredSize();
    }


    public void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D) g;

      super.paintComponent(g);

      if (!axis.paintMajorTicks) {
        return;
      }

      double automaticTickSpacing = axis.majorTickSpacing;
      if (automaticTickSpacing == 0.0) {
        automaticTickSpacing = axis.tickLabels.findAutomaticTickSpacing();
      }
      // A zero, NaN or infinite spacing cannot step the loop forward, so nothing is drawn; an
      // unset NaN range yields a NaN spacing here.
      if (automaticTickSpacing == 0 || Double.isNaN(automaticTickSpacing) || Double.isInfinite(automaticTickSpacing)) {
        return;
      }

      double automaticTickMin = axis.tickLabels.findAutomaticTickMin(automaticTickSpacing);


      double tickValue = automaticTickMin;
      int tickCounter = 0;

      int automaticTickInternal = axis.userToInternal(tickValue);

      int width = getWidth();
      int height;
      // A horizontal strip's ticks run along its width, so the loop bound is the strip length in
      // both orientations.
      if (axis.orientation == VERTICAL)
        height = getHeight();
      else
        height = width;

      g2.setColor(axis.color);

      while (automaticTickInternal <= height) {
        if (axis.orientation == VERTICAL) {
          // Offsets are flipped so that larger values sit higher; the mark touches the right edge,
          // beside the axis line.
          g2.drawLine(width - axis.majorTickLength, height - automaticTickInternal,
                      width, height - automaticTickInternal);
        }
        else {
          g2.drawLine(automaticTickInternal, 0,
                      automaticTickInternal, axis.majorTickLength);
        }


        tickCounter++;
        // Each value is the start plus the counter times the spacing, so rounding errors do not
        // build up as they would with repeated addition.
        tickValue = automaticTickMin + tickCounter * automaticTickSpacing;
        automaticTickInternal = axis.userToInternal(tickValue);
      }

    }

  }

  public static class AxisLine extends javax.swing.JPanel {

    private final Axis axis;

    public AxisLine(
      Axis axis) {
      super();
      this.axis = axis;
    }

    public Dimension getPreferredSize() {
      Dimension d = axis.getPreferredSize();
      if (axis.orientation == VERTICAL) {
        d = new Dimension(1, (int) d.getHeight());
      }
      else {
        d = new Dimension((int) d.getWidth(), 1);
      }
      return d;
    }


    public Dimension getMaximumSize() {
      Dimension d = getPreferredSize();
      if (axis.orientation == VERTICAL) {
        d.height = Integer.MAX_VALUE;
      }
      else {
        d.width = Integer.MAX_VALUE;
      }
      return d;
    }


    public Dimension getMinimumSize() {
      Dimension d = getPreferredSize();
      if (axis.orientation == VERTICAL) {
        d.width = 1;
      }
      else {
        d.height = 1;
      }
      return d;
    }


    public void paintComponent(Graphics g) {

      super.paintComponent(g);

      int width = getWidth();
      int height = getHeight();

      g.setColor(axis.color);
      if (axis.orientation == VERTICAL) {
        g.drawLine(0, 0, 0, height);
      }
      else {
        g.drawLine(0, 0, width, 0);
      }

    }
  }

  /**
   * Draws the title centred along the axis, rotated to read bottom-up when vertical; a null title
   * draws nothing.
   */
  public static class AxisLabel extends javax.swing.JPanel {
    private FontMetrics fontMetrics;
    private int lineHeight;
    private int descent;

    private final Axis axis;
    String string;

    public AxisLabel(
      Axis axis) {
      this(axis, null);
    }

    public AxisLabel(Axis axis, String string) {
      super();
      this.axis=axis;
      this.string = string;
      fontMetrics = getFontMetrics(getFont());
      lineHeight = fontMetrics.getHeight();
      descent = fontMetrics.getDescent();
    }

    public Dimension getPreferredSize() {
      Dimension d = new Dimension(axis.getPreferredSize());
      if (axis.orientation == VERTICAL) {
        // Rotated text spends its line height across the axis, hence 1.5 line heights of width
        // when vertical.
        d.width = (int) (1.5 * lineHeight);
      }
      else {
        d.height = lineHeight;
      }
      return d;
    }


    public Dimension getMinimumSize() {
      return getPreferredSize();
    }

    public void setLabel(String string) {
      this.string = string;
    }

    public String getLabel() {
      return string;
    }

    public void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D) g;

      super.paintComponent(g);

      if (string == null) {
        return;
      }

      int width = getWidth();
      int height = getHeight();
      int labelLength = fontMetrics.stringWidth(string);

      g2.setColor(axis.color);
      if (axis.orientation == VERTICAL) {
        // Move down to centre the label, then rotate it to read bottom-up
        AffineTransform tform = new AffineTransform();
        // Example: a height of 400 and an 80-pixel label move the origin to y 240; after the
        // quarter turn the text runs upward to y 160, centred on 200.
        tform.setToTranslation(0.0, height / 2.0 + labelLength / 2);
        g2.transform(tform);
        tform.setToRotation(-Math.PI / 2.0);
        g2.transform(tform);
        g2.drawString(string, 0, lineHeight - descent);
      }
      else {
        g2.drawString(string, (width-labelLength) / 2, lineHeight - descent);
      }
    }
  }

  /**
   * Draws the number for each tick and owns the spacing and first-tick calculations, which
   * MajorTicks also calls.
   */
  public static class TickLabels extends javax.swing.JPanel {
    private FontMetrics  fontMetrics;
    private int          lineHeight;
    private int          descent;
    private int          ascent;
    private int          numLabelDigits;
    private int          numLabelCharacters;
    private int labelWidth;

    private final Axis axis;

    public TickLabels(
      Axis axis) {
      super();
      this.axis=axis;
      // Room for 6 digits plus 2 characters, measured in widths of '0'; labelWidth adds one more
      // character, so it is 63 pixels when '0' is 7 wide.
      numLabelDigits = 6;
      numLabelCharacters = numLabelDigits + 2;
      fontMetrics = getFontMetrics(getFont());
      lineHeight = fontMetrics.getHeight();
      ascent = fontMetrics.getAscent();
      descent = fontMetrics.getDescent();

      labelWidth = (numLabelCharacters + 1) * fontMetrics.charWidth('0');
    }


    public Dimension getPreferredSize() {
      Dimension d = new Dimension(axis.getPreferredSize());
      if (axis.orientation == HORIZONTAL) {
        d.height = lineHeight;
      }
      else {
        d.width = numLabelCharacters * fontMetrics.charWidth('0');
        d.height += 2 * lineHeight;
      }
      return d;
    }


    public Dimension getMinimumSize() {
      Dimension d = getPreferredSize();
      if (axis.orientation == VERTICAL) {
        d.width = numLabelCharacters * fontMetrics.charWidth('0');
      }
      return d;
    }


    public void paintComponent(Graphics g) {

      super.paintComponent(g);

      paintTickLabels(g);

    }
    public void paintTickLabels(Graphics g) {

      if (!axis.paintTickLabels) {
        return;
      }

      double automaticTickSpacing = axis.majorTickSpacing;
      if (automaticTickSpacing == 0.0) {
        automaticTickSpacing = findAutomaticTickSpacing();
      }

      if (automaticTickSpacing == 0 || Double.isNaN(automaticTickSpacing) || Double.isInfinite(automaticTickSpacing)) {
        return;
      }

      double automaticTickMin = findAutomaticTickMin(automaticTickSpacing);

      // Labels start at the second tick, so the tick at or below min is marked but unnumbered, and
      // the strict bound below skips a label falling exactly at the far end.
      double tickValue = automaticTickMin + automaticTickSpacing;
      int tickCounter = 1;
      int automaticTickInternal = axis.userToInternal(tickValue);

      int width = getWidth();
      int height;
      if (axis.orientation == VERTICAL)
        height = getHeight();
      else
        height = width;

      g.setColor(axis.color);

      while (automaticTickInternal < height) {
        String label = axis.numberFormat.format(tickValue);
        if (axis.orientation == VERTICAL) {
          g.drawString(label, 0, height - automaticTickInternal + ascent / 2);
        }
        else {
          g.drawString(label, automaticTickInternal - fontMetrics.stringWidth(label) / 2, lineHeight - descent);
        }

        tickCounter++;
        tickValue = automaticTickMin + tickCounter * automaticTickSpacing;
        automaticTickInternal = axis.userToInternal(tickValue);
      }

    }

    /**
     * Largest multiple of the spacing not above min: min 3.7 with spacing 2 gives floor(1.85)
     * times 2, so 2.
     */
    public double findAutomaticTickMin(double automaticTickSpacing) {
      return Math.floor(axis.min / automaticTickSpacing) * automaticTickSpacing;
    }


    public double findAutomaticTickMax(double automaticTickSpacing) {
      return Math.ceil(axis.max / automaticTickSpacing) * automaticTickSpacing;
    }

    // Rounds the user-space width of one label up to a single digit times a power of ten
    public double findAutomaticTickSpacing() {
      double smallSpace;

      int timesTo10 = 0;

      if (axis.orientation == VERTICAL) {
        // The room one label needs, in user units: three line heights on a vertical axis, one
        // labelWidth on a horizontal one. A range of 0 to 10 on 400 pixels with labelWidth 63
        // gives 1.575.
        smallSpace = axis.internalToUser(3 * lineHeight) - axis.min;
      }
      else {

        smallSpace = axis.internalToUser(labelWidth) - axis.min;
      }


      // A zero or negative width, as when min lies above max, skips the loop because scaling it
      // would never reach 1.
      if (smallSpace < 1.0 && smallSpace > 0.0) {
        while (smallSpace < 1.0) {
          smallSpace *= 10.0;
          timesTo10++;
        }
      }
      if (smallSpace > 10.0) {
        while (smallSpace > 10.0) {
          smallSpace /= 10.0;
          timesTo10--;
        }
      }
      // Rounds the leading digit up and restores the scale: 1.575 gives 2, 0.1575 (scaled up once)
      // gives 0.2, and 157.5 (scaled down twice) gives 200. Equal min and max give a width of 0,
      // which returns 0, and a NaN range returns NaN; either way the painters draw nothing.
      return Math.ceil(smallSpace) * Math.pow(10.0, -timesTo10);
    }




  }
}
