/*
 * Paints a list of Curve objects into a white panel, each curve as line segments, markers or both,
 * drawn in list order. Curve data supplies integer pixel coordinates through CurveData.dataInt,
 * with y counted up from the bottom edge so it is flipped against height when drawn. When axes are
 * given and asked for a grid, dashed lines at their major tick spacing are drawn before each
 * curve.
 */
package inf155;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.swing.JPanel;

public class Graph extends JPanel {
    private static final String ID = "$Id: Graph.java,v 1.28 2003/04/03 08:31:18 devuser Exp $";

    public static final int LINE        = 0;
    public static final int CIRCLE_MARK = 1;
    public static final int X_MARK      = 2;

    private Axis xaxis, yaxis;
    private Dimension initSize = new Dimension(400, 200);
    private Color color = Color.black;
    private Color gridColor = new Color(100,100,100);
    /**
     * Holds Curve entries; null entries are allowed and skipped when painting.
     */
    private ArrayList curves = new ArrayList();

    public Graph() {
        this(null);
    }

    public Graph(Dimension d) {
        this(null, null, d);
    }

    /**
     * A null dimension keeps the default 400 by 200 preferred size; null axes mean no grid.
     */
    public Graph(Axis x, Axis y, Dimension d) {
        if (d != null) {
            initSize = d;
        }
        xaxis = x;
        yaxis = y;
    }

    public Axis getXAxis() {
        return xaxis;
    }

    public Axis getYAxis() {
        return yaxis;
    }

    public ArrayList getCurves() {
        return curves;
    }

    public Curve getCurve(int i) {
        return (Curve)curves.get(i);
    }

    public void setCurve(int i, Curve c) {
        curves.set(i, c);
    }

    public void addCurve(Curve c) {
        curves.add(c);
    }

    public Dimension getPreferredSize() {
        return initSize;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        color = c;
    }

    public Color getGridColor() {
        return gridColor;
    }

    public void setGridColor(Color c) {
        gridColor = c;
    }

    /**
     * Repaints every curve on each call, so changing a curve's data and calling repaint is enough
     * to update the picture.
     */
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        super.paintComponent(g2);
        int size = curves.size();

        setBackground(Color.white);

        for (int i = 0; i<size; i++) {
            paintCurve((Curve)curves.get(i), g2);
        }
    }

    private void paintCurve(Curve curve, Graphics2D g) {

        if (curve == null) {
            return;
        }

        CurveData xData = curve.getXCurveData();
        CurveData yData = curve.getYCurveData();

        // dataInt must already exist before updateIntArray is reached; curves without it are
        // skipped.
        if (xData.dataInt == null ||
            yData.dataInt == null) {
            return;
        }

        yData.updateIntArray();
        xData.updateIntArray();

        // A graph built without axes draws its curves through their own axes, with no grid.
        if (xaxis != null && xaxis.getPaintGrid()) {
            paintGridLines(g, xaxis);
        }
        if (yaxis != null && yaxis.getPaintGrid()) {
            paintGridLines(g, yaxis);
        }

        int i, height = getHeight(), width = getWidth();
        g.setColor(color);
        // The curve stroke is set after the grid, which leaves a dashed stroke behind, so curves
        // get their own solid stroke.
        g.setStroke(new BasicStroke(curve.getLineWidth()));

        boolean drawMarker = curve.getDrawMarker();
        boolean drawLine   = curve.getDrawLine();
        int markerSize     = curve.getMarkerSize();
        int markerType     = curve.getMarkerType();

        // Checked after the grid is drawn, so a mismatched curve still leaves grid lines before
        // the exception.
        if (xData.dataInt.length != yData.dataInt.length) {
            throw new IllegalArgumentException(
                "There must be equally many data for horizontal and vertical axis. "+
                "Horizontal:"+xData.dataInt.length+", vertical:"+yData.dataInt.length);
        }

        // Starts at 1 because each pass draws the segment from point i-1 to i; a curve with one
        // point draws nothing.
        for (i = 1; i<yData.dataInt.length; i++) {
            // Skip segments with an end point outside the component
            if ((yData.dataInt[i-1] < 0)  || (yData.dataInt[i] < 0) ||
                (xData.dataInt[i-1] < 0)  ||  (xData.dataInt[i] < 0) ||
                (yData.dataInt[i-1] > height) ||  (yData.dataInt[i] > height) ||
                (xData.dataInt[i-1] > width) ||  (xData.dataInt[i] > width)) {
                continue;
            }

            // Each segment marks its start point, and the last one its end point too.
            int last = (i == yData.dataInt.length-1) ? i : i-1;
            // With three points, i=1 marks point 0 and i=2 marks points 1 and 2, so no point is
            // marked twice.
            for (int j = i-1; drawMarker && j <= last; j++) {
                if (markerType == CIRCLE_MARK) {
                    // Marker size is halved with integer division, so an odd size of 5 offsets by
                    // 2 and the mark sits one pixel off centre.
                    g.draw(new Ellipse2D.Double(xData.dataInt[j]-markerSize/2, 
                                                height-yData.dataInt[j]-markerSize/2, 
                                                markerSize, markerSize));
                }
                else if (markerType == X_MARK) {
                    g.draw(new Line2D.Double(xData.dataInt[j]-markerSize/2, 
                                                height-yData.dataInt[j]-markerSize/2,
                                                xData.dataInt[j]+markerSize/2, 
                                                height-yData.dataInt[j]+markerSize/2));
                    g.draw(new Line2D.Double(xData.dataInt[j]-markerSize/2,
                                                height-yData.dataInt[j]+markerSize/2, 
                                                xData.dataInt[j]+markerSize/2,
                                                height-yData.dataInt[j]-markerSize/2));
                }
            }
            // Marker drawing does not depend on drawLine, so a curve can show markers alone.
            if (drawLine) {
                g.drawLine(xData.dataInt[i-1], height-yData.dataInt[i-1],
                        xData.dataInt[i], height-yData.dataInt[i]);
            }
        }
    }

    /**
     * Draws one dashed line per major tick of the axis across the whole panel, horizontal lines
     * for a vertical axis and vertical lines otherwise.
     */
    public void paintGridLines(Graphics g, Axis axis) {
        if (!axis.getPaintGrid()) {
            return;
        }

        double tickSpacing = axis.getMajorTickSpacing();

        // A spacing of 0 asks the axis tick labels for an automatic one.
        if (tickSpacing == 0.0) {
            tickSpacing = axis.getTickLabels().findAutomaticTickSpacing();
        }

        // A spacing that is still zero, NaN or infinite would never advance the loop below, so
        // nothing is drawn.
        if (tickSpacing == 0.0 || Double.isNaN(tickSpacing) || Double.isInfinite(tickSpacing)) {
            return;
        }

        Graphics2D g2 = (Graphics2D)g;
        g2.setColor(gridColor);
        // A single entry gives dashes two units long with gaps of two; the other stroke settings
        // come from the current stroke.
        float [] dashPattern = {2};
        BasicStroke bs = (BasicStroke)g2.getStroke();
        g2.setStroke(new BasicStroke(bs.getLineWidth(), bs.getEndCap(),
                bs.getLineJoin(), bs.getMiterLimit(), dashPattern, 0));

        int width = getWidth();
        int height = getHeight();
        int orientation = axis.getOrientation();
        int m = width;
        if (orientation == Axis.VERTICAL) {
            m = height;
        }

        double tickMin = axis.getTickLabels().findAutomaticTickMin(tickSpacing);
        // The first line is one spacing past tickMin, and lines continue until the pixel position
        // reaches the panel width or height.
        for (int i=1, pos=axis.userToInternal(tickMin+tickSpacing);
                pos<m;
                i++, pos=axis.userToInternal(tickMin+i*tickSpacing)) {
            // Vertical positions are flipped because pixel rows grow downward.
            if (orientation == Axis.VERTICAL) {
                g2.drawLine(0, m-pos, width, m-pos);
            }
            else {
                g2.drawLine(pos, 0, pos, height);
            }
        }
    }
    
}
