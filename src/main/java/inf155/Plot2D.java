/*
 * Builds a Swing panel that lays out a vertical axis, a plot area and a horizontal axis, and
 * offers an "Options" menu for editing them. The data constructors create two Axis objects and a
 * Graph tied to both, then wrap the given arrays in one Curve. The axis constructors use
 * caller-supplied axes and reuse a graph when both axes report the same one. Every constructor
 * ends in assemble(), which places the children and builds the menu, whose actions open non-modal
 * dialogs that change axes or curves and repaint.
 */
package inf155;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Class Plot2D implements a 2D plot panel.<br>
 * 
 */
public class Plot2D extends JPanel {
    private static final String ID = "$Id: Plot2D.java,v 1.42 2003/04/03 08:31:18 devuser Exp $";
    private Axis xAxis;
    private Axis yAxis;
    Graph graph;
    private JMenu menu;
    /**
     * Default preferred size, also used as the pixel length of both axes when a constructor gets
     * no size.
     */
    private Dimension initSize = new Dimension(400, 200);

    public Plot2D() {
        this((Dimension) null);
    }
    
    public Plot2D(Dimension size) {
        this(null,size);
    }

    public Plot2D(double[] yData) {
        this(yData,(Dimension)null);
    }

    public Plot2D(double[] yData, Dimension size) {
        this(null, yData, size);
    }

    public Plot2D(double[] xData, double[] yData) {
        this(xData,yData,null);
    }

    public Plot2D(double[] xData, double[] yData, Dimension size) {
        if (size != null)
            this.initSize = size;
        xAxis = new Axis((int) this.initSize.getWidth(), Axis.HORIZONTAL);
        yAxis = new Axis((int) this.initSize.getHeight(), Axis.VERTICAL);
        // Graph receives the raw size argument, which may be null, not initSize.
        graph = new Graph(xAxis, yAxis, size);
        // Each axis gets a back-reference to the graph only after the graph exists, since Graph is
        // built from the two axes.
        xAxis.setGraph(graph);
        yAxis.setGraph(graph);
        // With only y values, x values come from the x axis for yData.length points, so a
        // 5-element yData yields a 5-element xData.
        if ((xData == null) && (yData != null)) {
            xData = xAxis.linearData(yData.length);
        }
        Curve curve = new Curve(graph, new CurveData(xAxis, xData),
                new CurveData(yAxis, yData));
        graph.addCurve(curve);
        assemble();
    }

    public Plot2D(Axis xAxis, Axis yAxis, Dimension size) {
        this(xAxis, yAxis, null, size);
    }

    /**
     * The graph is chosen in this order: the explicit argument, then the graph both axes already
     * report, then a new Graph over the two axes.
     */
    public Plot2D(Axis xAxis, Axis yAxis, Graph graph, Dimension size) {
        if (graph == null) {
            if ((xAxis != null) && (yAxis != null)
                    && (xAxis.getGraph() == yAxis.getGraph())) {
                graph = xAxis.getGraph();
            } else {
                graph = new Graph(xAxis, yAxis, size);
            }
        }
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.graph = graph;
        // Here size only changes the preferred size; the given axes keep their own dimensions.
        if (size != null)
            this.initSize = size;
        assemble();
    }

    public Dimension getPreferredSize() {
        // Returns the stored Dimension object itself, which is the caller's object when one was
        // passed in.
        return initSize;
    }

    public JMenu getMenu() {
        return menu;
    }

    public Axis getXAxis() {
        return xAxis;
    }

    protected void setXAxis(Axis axis) {
        xAxis = axis;
    }

    public Axis getYAxis() {
        return yAxis;
    }

    protected void setYAxis(Axis axis) {
        yAxis = axis;
    }

    public Graph getGraph() {
        return graph;
    }

    protected void setGraph(Graph graph) {
        this.graph = graph;
    }

    public void addCurve(Curve curve) {
        // Silently does nothing when no graph is set.
        if (graph != null)
            graph.addCurve(curve);
    }

    /**
     * Walks up the parent chain to the root container; the panel must already have a parent, and
     * the dialogs cast the result to JFrame.
     */
    public Component topFrame() {
        Component c = this.getParent();
        while (c.getParent() != null)
            c = c.getParent();
        return c;
    }

    /**
     * Forms a two-by-two grid: y axis at column 0 row 0, graph at column 1 row 0, an empty filler
     * at column 0 row 1, and x axis at column 1 row 1.
     */
    private void assemble() {
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.VERTICAL;
        add(yAxis, gc);
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = 1;
        gc.gridy = 0;
        // Only the graph cell has non-zero weights, so column 1 and row 0 absorb all extra space;
        // widening the panel by 100 pixels widens the graph and, through its horizontal fill, the
        // x axis by the same 100.
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add(graph, gc);
        gc.weightx = 0.0f;
        gc.weighty = 0.0f;
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = 0;
        gc.gridy = 1;
        // The filler occupies the corner under the y axis so the x axis stays aligned with the
        // graph column.
        add(new JPanel(), gc);
        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(xAxis, gc);
        gc.weightx = 0.0f;
        gc.fill = GridBagConstraints.NONE;
        // The menu is not attached to anything here; getMenu hands it to the caller to place in a
        // menu bar.
        menu = new JMenu("Options");
        menu.add(new GraphAction(this, "Graphs"));
        menu.add(new AxisAction(this, "X-axis", xAxis));
        menu.add(new AxisAction(this, "Y-axis", yAxis));
    }

    /**
     * Opens a dialog for one axis with fields for its limits and label and check boxes for grid
     * lines, ticks and tick labels.
     */
    static class AxisAction extends AbstractAction {
        Axis axis;
        final Plot2D plot;

        public AxisAction(Plot2D plot, String name, Axis axis) {
            super(name);
            this.plot = plot;
            this.axis = axis;
        }

        public void actionPerformed(java.awt.event.ActionEvent event) {
            // Non-modal, so the plot stays usable while the dialog is open; the title is the
            // action's name.
            final JDialog dialog = new JDialog((JFrame) plot.topFrame(),
                    (String) getValue(NAME), false);
            Box box = Box.createVerticalBox();
            Box box1 = Box.createHorizontalBox();
            JLabel label = new JLabel("Minimum axis value:");
            label.setHorizontalTextPosition(SwingConstants.LEFT);
            box1.add(label);
            NumberFormat fmt = NumberFormat.getNumberInstance();
            // Fields show the current limits in the default locale's format, and edits are read
            // back with the same format, so grouping and a decimal comma parse.
            JTextField field = new JTextField(fmt.format(axis.getMin()), 10);
            field.setHorizontalAlignment(JTextField.RIGHT);
            // Runs when Enter is pressed in the field; unparseable text throws
            // NumberFormatException out of the listener and leaves the axis unchanged.
            field.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    double d;
                    try {
                        // NumberFormat.parse reads the longest valid prefix, so "12abc" becomes 12
                        // and only text that begins with no number fails.
                        d = fmt.parse(((JTextField) e.getSource()).getText()).doubleValue();
                    } catch (ParseException ex) {
                        throw new NumberFormatException(ex.getMessage());
                    }
                    axis.setMin(d);
                    // After a typed limit the minimum is marked fixed, so it stays at the entered
                    // value.
                    axis.setFixedMin(true);
                    // Both the axis and the graph are repainted because the limits affect the axis
                    // scale and where the curves are drawn.
                    axis.repaint();
                    plot.graph.repaint();
                }
            });
            box1.add(field);
            label = new JLabel("Maximum axis value:");
            label.setHorizontalTextPosition(SwingConstants.LEFT);
            box1.add(label);
            field = new JTextField(fmt.format(axis.getMax()), 10);
            field.setHorizontalAlignment(JTextField.RIGHT);
            field.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    double d;
                    try {
                        d = fmt.parse(((JTextField) e.getSource()).getText()).doubleValue();
                    } catch (ParseException ex) {
                        throw new NumberFormatException(ex.getMessage());
                    }
                    axis.setMax(d);
                    axis.setFixedMax(true);
                    axis.repaint();
                    plot.graph.repaint();
                }
            });
            box1.add(field);
            box.add(box1);
            box1 = Box.createHorizontalBox();
            label = new JLabel("Axis label:");
            box1.add(label);
            // Starts with the current label text; a change repaints only the axis, which shows the
            // label.
            field = new JTextField(axis.getAxisLabel().getLabel(), 30);
            field.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String s = ((JTextField) e.getSource()).getText();
                    axis.getAxisLabel().setLabel(s);
                    axis.repaint();
                }
            });
            box1.add(field);
            box1.add(Box.createHorizontalGlue());
            box.add(box1);
            box1 = Box.createHorizontalBox();
            JCheckBox grid = new JCheckBox("Grid-lines", axis.getPaintGrid());
            grid.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Grid lines are drawn in the plot area, so the graph is the component
                    // repainted.
                    axis.setPaintGrid(e.getStateChange() == ItemEvent.SELECTED);
                    plot.graph.repaint();
                }
            });
            box1.add(grid);
            grid = new JCheckBox("Ticks", axis.getPaintMajorTicks());
            grid.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    axis
                            .setPaintMajorTicks(e.getStateChange() == ItemEvent.SELECTED);
                    // Only the tick component is repainted, as ticks are drawn there.
                    axis.getMajorTicks().repaint();
                }
            });
            box1.add(grid);
            grid = new JCheckBox("Tick-labels", axis.getPaintTickLabels());
            grid.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    axis
                            .setPaintTickLabels(e.getStateChange() == ItemEvent.SELECTED);
                    axis.getTickLabels().repaint();
                }
            });
            box1.add(grid);
            box1.add(Box.createHorizontalGlue());
            box.add(box1);
            dialog.getContentPane().add(box);
            dialog.pack();
            dialog.setVisible(true);
        }
    }

    /**
     * Opens a dialog with one titled panel per curve holding draw-line and draw-marker toggles.
     */
    private static class GraphAction extends AbstractAction {
        private final Plot2D plot;

        public GraphAction(Plot2D plot, String name) {
            super(name);
            this.plot = plot;
        }

        public void actionPerformed(java.awt.event.ActionEvent event) {
            JDialog dialog = new JDialog((JFrame) plot.topFrame(),
                    (String) getValue(NAME), false);
            JPanel pl = new JPanel();
            pl.setLayout(new BoxLayout(pl, BoxLayout.Y_AXIS));
            // The curve list is read once when the dialog opens, so curves added later appear only
            // after reopening it.
            ArrayList curves = plot.graph.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                Curve curve = (Curve) curves.get(i);
                JPanel panel = new JPanel();
                JCheckBox check = new JCheckBox("Draw curve");
                check.setSelected(curve.getDrawLine());
                check.addItemListener(new DrawLineItemListener(curve));
                panel.add(check);
                check = new JCheckBox("Draw marker");
                check.setSelected(curve.getDrawMarker());
                check.addItemListener(new DrawMarkerItemListener(curve));
                panel.add(check);
                panel.setBorder(BorderFactory
                        .createTitledBorder("curve " + i));
                pl.add(panel);
            }
            dialog.getContentPane().add(pl);
            dialog.pack();
            dialog.setVisible(true);
        }

        /**
         * Each listener keeps its own curve and reaches the plot through the enclosing GraphAction
         * instance.
         */
        public class DrawLineItemListener implements ItemListener {
            private Curve curve;

            public DrawLineItemListener(Curve curve) {
                this.curve = curve;
            }

            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    curve.setDrawLine(true);
                else
                    curve.setDrawLine(false);
                // The check box state maps directly onto the curve's line flag, and the graph is
                // repainted so the change shows at once.
                plot.graph.repaint();
            }
        }

        public class DrawMarkerItemListener implements ItemListener {
            private Curve curve;

            public DrawMarkerItemListener(Curve curve) {
                this.curve = curve;
            }

            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    curve.setDrawMarker(true);
                else
                    curve.setDrawMarker(false);
                // The graph is repainted so a toggled marker appears or disappears at once.
                plot.graph.repaint();
            }
        }
    }
}
