/*
 * Checks that FloatSlider maps its inner JSlider onto a double range and reports changes as
 * itself. Also checks that LabelledFloatSlider keeps its text field and slider in step in the
 * default and German number formats, and that SliderPanel finds its sliders by name or by inner
 * JSlider.
 */
package inf155;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

/** FloatSlider, LabelledFloatSlider and SliderPanel. */
class SliderTest {

    @Test
    void floatSliderKeepsItsValueAndNotifiesAsItself() {
        FloatSlider slider = new FloatSlider(JSlider.VERTICAL, -2, 8);
        slider.setValue(3.14159);
        // The range -2..8 is split into 1000000 steps of 10 / 1000000, which is the tolerance used
        // here.
        assertEquals(3.14159, slider.getValue(), 10.0 / 1000000);
        Object[] source = new Object[1];
        slider.addChangeListener(e -> source[0] = e.getSource());
        slider.getSlider().setValue(100);
        assertSame(slider, source[0]);
        // Step 100 of the inner slider gives -2 + 100 * 0.00001 = -1.999.
        assertEquals(-2 + 100 * 10.0 / 1000000, slider.getValue(), 1e-12);
    }

    @Test
    void labelledFloatSliderKeepsItsFieldAndSliderTogether() {
        LabelledFloatSlider slider = new LabelledFloatSlider("a", JSlider.VERTICAL, 0, 10);
        slider.setValue(7.5);
        assertEquals(NumberFormat.getNumberInstance().format(7.5), slider.getText().getText());
        slider.getText().setText("2.25");
        slider.getText().postActionEvent();
        assertEquals(2.25, slider.getValue(), 1e-5);

        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            LabelledFloatSlider wide = new LabelledFloatSlider("f", JSlider.VERTICAL, 0, 5000, 1234.5);
            assertEquals("1.234,5", wide.getText().getText());
            // Posting the unchanged text must keep the value; "2.500,25" reads as 2500.25, within
            // one step of 5000 / 1000000 = 0.005.
            wide.getText().postActionEvent();
            wide.getText().setText("2.500,25");
            wide.getText().postActionEvent();
            assertEquals(2500.25, wide.getValue(), 0.005);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    void sliderPanelDemoFollowsItsFirstSlider() throws Exception {
        SliderPanel.main(new String[0]);
        SliderPanel panel = TestSupport.find(TestSupport.frame("SliderPanel"), SliderPanel.class, null);
        LabelledFloatSlider a1 = panel.getLabelledFloatSlider("Amplitude 1");
        a1.getSlider().setValue(800000);
        assertEquals(NumberFormat.getNumberInstance().format(8), a1.getText().getText());
        assertEquals(8, a1.getValue(), 1e-9);

        // A name that the panel has no slider for gives null.
        assertNull(panel.getLabelledFloatSlider("Amplitude 3"));
        LabelledFloatSlider phase = panel.getLabelledFloatSlider("Phase");
        assertSame(phase, panel.getFloatSlider(phase.getSlider()));
    }
}
