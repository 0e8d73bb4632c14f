package inf155;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

/** SignalGraph and the Plot2D panel with its Graph, Curves and Axes. */
class PlotTest {

    private static double[] curve(SignalGraph g) {
        return g.getPlot().getGraph().getCurve(0).getYCurveData().getData();
    }

    @Test
    void signalGraphDemoShowsSignalSpectrumPhaseAndDb() throws Exception {
        SignalGraph.main(new String[0]);
        SignalGraph g = TestSupport.find(TestSupport.frame("Spectrum"), SignalGraph.class, null);
        double[] x = new double[128];
        new SineGenerator(1.0, 1000.0).fun(x, 0);
        assertArrayEquals(x, curve(g), 0);

        Dft dft = new Fht(x);
        dft.dft();
        TestSupport.find(g, JRadioButton.class, "Spectrum").doClick();
        double[] magnitude = curve(g);
        assertEquals(65, magnitude.length);
        assertArrayEquals(java.util.Arrays.copyOf(dft.magnitude(), 65), magnitude, 1e-9);
        for (int k = 0; k < 65; k++)
            assertEquals(true, magnitude[k] <= magnitude[6], "peak at bin 6, 1000 Hz");

        JToggleButton db = TestSupport.find(g, JToggleButton.class, "Amplitude in dB");
        db.doClick();
        for (int k = 0; k < 65; k++)
            assertEquals(20 * Math.log10(magnitude[k]), curve(g)[k], 1e-9);
        db.doClick();
        assertArrayEquals(magnitude, curve(g), 1e-9);

        TestSupport.find(g, JRadioButton.class, "Phase").doClick();
        for (int k = 0; k < 65; k++)
            assertEquals(Math.atan2(dft.imaginaryPart()[k], dft.realPart()[k]), curve(g)[k], 1e-9);

        TestSupport.find(g, JToggleButton.class, "Freeze").doClick();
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
        g.setSignal(new FrequencyAxis(22050, 65, 1).getValues(), dft, 65);
        assertArrayEquals(java.util.Arrays.copyOf(dft.magnitude(), 65), curve(g), 1e-9);
    }

    @Test
    void triangleDemoPlotsEveryCurveWithinItsAxes() throws Exception {
        TriangleGenerator.main(new String[0]);
        Plot2D plot = TestSupport.find(TestSupport.frame("Triangle"), Plot2D.class, null);
        assertEquals(8, plot.getGraph().getCurves().size());
        Axis x = plot.getXAxis(), y = plot.getYAxis();
        double[] t = plot.getGraph().getCurve(7).getXCurveData().getData();
        assertEquals(t[0], x.getMin());
        assertEquals(t[199], x.getMax());
        assertEquals(-10000, y.getMin(), 1e-6);
        assertEquals(10000, y.getMax(), 1e-6);
    }

    @Test
    void axesFollowTheCurvesUnlessFixed() {
        Plot2D plot = new Plot2D(new double[] {0, 1, 2}, new double[] {1, 2, 3});
        plot.addCurve(new Curve(plot, new double[] {-1, 5, Double.NaN},
            new double[] {-4, Double.POSITIVE_INFINITY, 0.5}));
        Axis x = plot.getXAxis(), y = plot.getYAxis();
        plot.getGraph().getCurve(0).setCurveData(new double[] {0, 1, 2}, new double[] {1, 2, 1});
        x.updateMinMax();
        y.updateMinMax();
        assertEquals(-1, x.getMin());
        assertEquals(5, x.getMax());
        assertEquals(-4, y.getMin());
        assertEquals(2, y.getMax());

        x.setSize(400, 50);
        x.setMin(0);
        x.setMax(10);
        assertEquals(100, x.userToInternal(2.5));
        assertEquals(2.5, x.internalToUser(100), 1e-12);

        y.setFixedMin(true);
        plot.addCurve(new Curve(plot, new double[] {0, 1}, new double[] {-50, 50}));
        assertEquals(-4, y.getMin());
        assertEquals(50, y.getMax());
    }
}
