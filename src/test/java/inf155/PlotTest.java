/*
 * Drives SignalGraph and Plot2D as a user would, through their demo mains, radio buttons, toggles
 * and the axis dialog. It reads back the data of curve 0 and compares it with transforms computed
 * here. Rendering is checked by painting components into off-screen images and counting dark
 * pixels near where markers and labels should fall. Components are laid out by packed, which sizes
 * them without showing a window, before they are painted. Two tests change the default locale and
 * restore it in finally.
 */
package inf155;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

/** SignalGraph and the Plot2D panel with its Graph, Curves and Axes. */
class PlotTest {

    private static double[] curve(SignalGraph g) {
        // Curve 0 is the one SignalGraph shows; its y data follows the selected view: signal,
        // magnitude, dB or phase.
        return g.getPlot().getGraph().getCurve(0).getYCurveData().getData();
    }

    private static double[] xs(SignalGraph g) {
        return g.getPlot().getGraph().getCurve(0).getXCurveData().getData();
    }

    /** The component painted off screen. */
    private static BufferedImage paint(JComponent c) {
        // The component must already have a nonzero size, from pack or setSize, because a
        // BufferedImage cannot be zero wide or high.
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }

    /** Dark pixels in the columns x0..x1 and rows y0..y1 of the image. */
    private static int dark(BufferedImage image, int x0, int x1, int y0, int y1) {
        int n = 0;
        // The ranges are clipped to the image, so a window reaching past an edge counts only
        // pixels inside it. The low byte of getRGB is blue, and a value below 128 counts as dark,
        // so the white background never counts.
        for (int x = Math.max(x0, 0); x <= Math.min(x1, image.getWidth() - 1); x++)
            for (int y = Math.max(y0, 0); y <= Math.min(y1, image.getHeight() - 1); y++)
                if ((image.getRGB(x, y) & 0xff) < 128)
                    n++;
        return n;
    }

    private static JFrame packed(Component c) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(c);
        // pack lays out the component and gives every part a size without making the frame
        // visible.
        frame.pack();
        return frame;
    }

    @Test
    void signalGraphDemoShowsSignalSpectrumPhaseAndDb() throws Exception {
        SignalGraph.main(new String[0]);
        SignalGraph g = TestSupport.find(TestSupport.frame("Spectrum"), SignalGraph.class, null);
        double[] x = new double[128];
        // The demo window shows 128 samples of this sine, so the curve must equal them exactly.
        new SineGenerator(1.0, 1000.0).fun(x, 0);
        assertArrayEquals(x, curve(g), 0);

        Dft dft = new Fht(x);
        dft.dft();
        TestSupport.find(g, JRadioButton.class, "Spectrum").doClick();
        double[] magnitude = curve(g);
        // 128 real samples give 128 / 2 + 1 = 65 bins, from zero up to half the sampling rate.
        assertEquals(65, magnitude.length);
        assertArrayEquals(java.util.Arrays.copyOf(dft.magnitude(), 65), magnitude, 1e-9);
        for (int k = 0; k < 65; k++)
            assertEquals(true, magnitude[k] <= magnitude[6], "peak at bin 6, 1000 Hz");

        JToggleButton db = TestSupport.find(g, JToggleButton.class, "Amplitude in dB");
        db.doClick();
        // The dB view is 20 log10 of the magnitude; a second click on the toggle goes back to the
        // linear values.
        for (int k = 0; k < 65; k++)
            assertEquals(20 * Math.log10(magnitude[k]), curve(g)[k], 1e-9);
        db.doClick();
        assertArrayEquals(magnitude, curve(g), 1e-9);

        TestSupport.find(g, JRadioButton.class, "Phase").doClick();
        for (int k = 0; k < 65; k++)
            assertEquals(Math.atan2(dft.imaginaryPart()[k], dft.realPart()[k]), curve(g)[k], 1e-9);

        TestSupport.find(g, JToggleButton.class, "Freeze").doClick();
        // While frozen, a new all-zero signal must leave the shown phase at bin 6 unchanged.
        g.setSignal(new Signal(new double[128]));
        assertEquals(Math.atan2(dft.imaginaryPart()[6], dft.realPart()[6]), curve(g)[6], 1e-9);
    }

    @Test
    void frequencyGraphShowsTheStreamedTransform() {
        SignalGraph g = new SignalGraph(null, null, 22050, false, new Dimension(512, 512),
            false, true, true, true, true, true);
        double[] x = new double[128];
        new SineGenerator(1000, 440, 0, 22050).fun(x, 0);
        Dft dft = new Fht(x);
        dft.dft();
        // 65 frequency values for 22050 Hz end at 11025, half the rate, in steps of 22050 / 128.
        g.setSignal(new FrequencyAxis(22050, 65, 1).getValues(), dft, 65);
        assertArrayEquals(java.util.Arrays.copyOf(dft.magnitude(), 65), curve(g), 1e-9);
        assertEquals(11025, xs(g)[64], 1e-9);
    }

    @Test
    void aNewSignalOrTransformReplacesTheOldInEveryView() {
        double[] a = new double[128], b = new double[64], c = new double[256], e = new double[256];
        new SineGenerator(1, 0.1, 0, 1).fun(a, 0);
        new SineGenerator(1, 0.25, 0, 1).fun(b, 0);
        new SineGenerator(1, 0.125, 0, 1).fun(c, 0);
        new SineGenerator(1, 0.375, 0.5, 1).fun(e, 0);
        // SineGenerator(1, f, 0, 1) samples at rate 1, so each f is in cycles per sample.
        SignalGraph g = new SignalGraph(new Signal(a), new Dimension(512, 512));
        g.setSignal(new Signal(a));
        g.setSignal(new Signal(b));
        // In the signal view the curve has one point per sample, so 64 for b.
        assertEquals(64, xs(g).length);

        TestSupport.find(g, JRadioButton.class, "Spectrum").doClick();
        Dft dftB = new Fht(b);
        dftB.dft();
        assertArrayEquals(java.util.Arrays.copyOf(dftB.magnitude(), 33), curve(g), 1e-9);

        g.setSignal(new Signal(c));
        // The spectrum view stays selected, so a 256-sample signal shows 256 / 2 + 1 = 129 bins.
        assertEquals(129, xs(g).length);
        assertEquals(129, curve(g).length);

        Dft dftE = new Fht(e);
        dftE.dft();
        g.setSignal(dftE);
        // A Dft given directly is shown over all its 256 bins, with x from 0 to 255/256 at rate 1,
        // not cut at half the rate.
        assertEquals(255.0 / 256, xs(g)[255], 1e-12);
        TestSupport.find(g, JRadioButton.class, "Phase").doClick();
        assertEquals(256, curve(g).length);
        for (int k = 0; k < 256; k++)
            assertEquals(Math.atan2(dftE.imaginaryPart()[k], dftE.realPart()[k]), curve(g)[k], 1e-9);
    }

    @Test
    void plotsPaintEveryMarkerAndTheVerticalLabelAndNeverHang() {
        // An all-NaN curve gives the axis no finite range, and the tick painting below must still
        // return.
        Plot2D empty = new Plot2D(new double[] {Double.NaN, Double.NaN});
        packed(empty);
        Axis.MajorTicks ticks = empty.getYAxis().getMajorTicks();
        Graphics2D g = new BufferedImage(ticks.getWidth(), ticks.getHeight(),
            BufferedImage.TYPE_INT_RGB).createGraphics();
        // painted without the tree lock that paint holds, so that a hang fails this test alone
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> ticks.paintComponent(g));

        // Points (0,0), (1,1) and (2,0) on axes -1..3 and -1..1: x = 0 falls at a quarter of the
        // width, x = 2 at three quarters, and y = 0 at half the height.
        Plot2D plot = new Plot2D(new double[] {0, 1, 2}, new double[] {0, 1, 0});
        packed(plot);
        Axis x = plot.getXAxis(), y = plot.getYAxis();
        x.setMin(-1);
        x.setMax(3);
        y.setMin(-1);
        y.setMax(1);
        x.setPaintGrid(false);
        y.setPaintGrid(false);
        Curve curve = plot.getGraph().getCurve(0);
        curve.setDrawLine(false);
        curve.setDrawMarker(true);
        Graph graph = plot.getGraph();
        BufferedImage image = paint(graph);
        int w = graph.getWidth(), h = graph.getHeight();
        // Each check counts dark pixels in the 7 by 7 square around a point, with lines and grids
        // switched off above.
        assertTrue(dark(image, w / 4 - 3, w / 4 + 3, h / 2 - 3, h / 2 + 3) > 0, "first marker");
        assertTrue(dark(image, 3 * w / 4 - 3, 3 * w / 4 + 3, h / 2 - 3, h / 2 + 3) > 0, "last marker");

        y.getAxisLabel().setLabel("Amplitude");
        Axis.AxisLabel label = y.getAxisLabel();
        // Setting the label text must make dark pixels appear in the painted vertical label.
        assertTrue(dark(paint(label), 6, label.getWidth(), 0, label.getHeight()) > 0, "label");

        // A Graph built alone, not through Plot2D, gets its size from setSize; its curve is the
        // diagonal from (-1,-1) to (3,1) on the same axes.
        Graph bare = new Graph(new Dimension(w, h));
        bare.addCurve(new Curve(bare, new CurveData(x, new double[] {-1, 3}),
            new CurveData(y, new double[] {-1, 1})));
        bare.setSize(w, h);
        assertTrue(dark(paint(bare), 0, w, 0, h) > 0);
    }

    @Test
    void axisDialogReadsBackTheLimitsItShows() {
        Locale locale = Locale.getDefault();
        // In the German format the decimal sign is a comma and thousands are grouped with a dot,
        // so the dialog must parse the text it formats.
        Locale.setDefault(Locale.GERMANY);
        try {
            Plot2D plot = new Plot2D(new double[] {0.5, 2500.5});
            JFrame frame = packed(plot);
            // Item 2 of the plot menu opens the axis dialog as a visible window owned by the
            // frame.
            plot.getMenu().getItem(2).doClick();
            JDialog dialog = null;
            for (Window w : frame.getOwnedWindows())
                if (w.isVisible())
                    dialog = (JDialog) w;
            JTextField min = TestSupport.find(dialog.getContentPane(), JTextField.class, null);
            assertEquals("0,5", min.getText());
            // Posting the unchanged text must give back exactly the shown values, 0.5 and 2500.5,
            // and mark both limits fixed.
            min.postActionEvent();
            // The max field is component 3 of the panel that holds the min field.
            JTextField max = (JTextField) min.getParent().getComponent(3);
            assertEquals("2.500,5", max.getText());
            max.postActionEvent();
            assertEquals(0.5, plot.getYAxis().getMin());
            assertEquals(2500.5, plot.getYAxis().getMax());
            assertTrue(plot.getYAxis().getFixedMin() && plot.getYAxis().getFixedMax());
            frame.dispose();
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void triangleDemoPlotsEveryCurveWithinItsAxes() throws Exception {
        TriangleGenerator.main(new String[0]);
        Plot2D plot = TestSupport.find(TestSupport.frame("Triangle"), Plot2D.class, null);
        // The demo plots 8 curves; curve 7's time axis runs over 200 samples from -100 to 99, and
        // the axes fit that range and the amplitude 10000 exactly.
        assertEquals(8, plot.getGraph().getCurves().size());
        Axis x = plot.getXAxis(), y = plot.getYAxis();
        double[] t = plot.getGraph().getCurve(7).getXCurveData().getData();
        assertEquals(-100, t[0]);
        assertEquals(99, t[199], 1e-9);
        assertEquals(t[0], x.getMin());
        assertEquals(t[199], x.getMax());
        assertEquals(-10000, y.getMin(), 1e-6);
        assertEquals(10000, y.getMax(), 1e-6);
    }

    @Test
    void axesFollowTheCurvesUnlessFixed() {
        Plot2D plot = new Plot2D(new double[] {0, 1, 2}, new double[] {1, 2, 3});
        // This curve holds NaN and infinite values, which the axes must skip when they find their
        // range.
        plot.addCurve(new Curve(plot, new double[] {-1, 5, Double.NaN},
            new double[] {-4, Double.POSITIVE_INFINITY, 0.5}));
        Axis x = plot.getXAxis(), y = plot.getYAxis();
        for (Axis axis : new Axis[] {x, y}) {
            Dimension size = new Dimension(axis.getPreferredSize());
            // Asking each part for its preferred size must not change the axis's own preferred
            // size.
            for (Component part : axis.getComponents())
                part.getPreferredSize();
            assertEquals(size, axis.getPreferredSize());
        }
        plot.getGraph().getCurve(0).setCurveData(new double[] {0, 1, 2}, new double[] {1, 2, 1});
        x.updateMinMax();
        y.updateMinMax();
        // After curve 0 changes, the range covers the finite values of both curves: x from -1 to 5
        // and y from -4 to 2, since curve 0's y now peaks at 2.
        assertEquals(-1, x.getMin());
        assertEquals(5, x.getMax());
        assertEquals(-4, y.getMin());
        assertEquals(2, y.getMax());

        x.setSize(400, 50);
        x.setMin(0);
        x.setMax(10);
        // 400 pixels over 0..10 is 40 pixels a unit, so 2.5 maps to 100.
        assertEquals(100, x.userToInternal(2.5));
        assertEquals(2.5, x.internalToUser(100), 1e-12);

        y.setFixedMin(true);
        plot.addCurve(new Curve(plot, new double[] {0, 1}, new double[] {-50, 50}));
        // A fixed minimum stays at -4 while the maximum still follows the new curve up to 50.
        assertEquals(-4, y.getMin());
        assertEquals(50, y.getMax());
    }
}
