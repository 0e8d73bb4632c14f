/*
 * Starts SumOfSines through main, moves a slider, presses its stop button and waits for the
 * Playback thread. It then analyzes the samples written to SOUND_OUT at both ends of the run.
 * Further tests check how much of a write one line takes, that playback with no generators ends
 * without an uncaught exception, and how command-line arguments set the slider ranges and whether
 * the stop button appears.
 */
package inf155;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.junit.jupiter.api.Test;

/** SumOfSines as its main starts it, playing into the stand-in for the sound card. */
class SumOfSinesTest {

    private static final double FS = SumOfSines.DEFAULT_SAMPLING_RATE;

    /** main keeps no reference to its SumOfSines; the listeners of its sliders do. */
    private static void stop(FloatSlider slider) throws Exception {
        // Reads the FloatSlider's private listener list and each ParameterListener's enclosing
        // SumOfSines through its this$0 field, so that the instance can be stopped even though
        // main returns nothing.
        Field list = FloatSlider.class.getDeclaredField("listenerList");
        list.setAccessible(true);
        Field outer = SumOfSines.ParameterListener.class.getDeclaredField("this$0");
        outer.setAccessible(true);
        for (ChangeListener l : ((EventListenerList) list.get(slider)).getListeners(ChangeListener.class))
            if (l instanceof SumOfSines.ParameterListener)
                ((SumOfSines) outer.get(l)).stop();
    }

    @Test
    void playsTheSumOfItsGeneratorsAndFollowsItsSliders() throws Exception {
        // started as the java launcher starts it, through its public main
        SumOfSines.class.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        Frame frame = TestSupport.frame("SumOfSines");
        // The pauses let playback run before and after the slider change, so both settings reach
        // the output.
        Thread.sleep(300);
        TestSupport.find(frame, SliderPanel.class, null).getLabelledFloatSlider("f2").setValue(700);
        Thread.sleep(300);
        TestSupport.find(frame, JToggleButton.class, "Stop generators").doClick();
        TestSupport.join("Playback");

        double[] first = TestSupport.readRaw(TestSupport.SOUND_OUT, 0, 22050);
        assertEquals(32766, first[0]);
        // The first 22050 samples hold one 440 Hz tone at 32766, starting at its peak. After f2
        // moves to 700, 440 Hz and 700 Hz each come out at 16383, so both generators start at 440
        // Hz with half the amplitude each.
        assertEquals(32766, TestSupport.amplitude(first, 440, FS), 100);
        double[] last = TestSupport.readRaw(TestSupport.SOUND_OUT,
            Files.size(TestSupport.SOUND_OUT) / 2 - 22050, 22050);
        assertEquals(16383, TestSupport.amplitude(last, 440, FS), 100);
        assertEquals(16383, TestSupport.amplitude(last, 700, FS), 100);
    }

    @Test
    void aLineTakesOneBufferAWriteAndPlaybackEndsWithoutALine() throws Exception {
        SoundOutput line = new SoundOutput(FS);
        // A write of 10000 samples takes only 8192, one buffer; after close the file holds those
        // 8192 16-bit samples, 16384 bytes.
        assertEquals(8192, line.write(new int[10000]));
        line.close();
        assertEquals(16384, Files.size(TestSupport.SOUND_OUT));

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] uncaught = new Throwable[1];
        // Exceptions on the Playback thread reach the default handler set here, and the old
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught[0] = e);
        try {
            // With an empty generator list, playback must still end and raise nothing.
            new SumOfSines(0.0, new ArrayList()).start();
            TestSupport.join("Playback");
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(uncaught[0]);
    }

    @Test
    void argumentsGiveTheSlidersTheirRangesAndButtonsOnlyWhenAsked() throws Exception {
        // Each group of four numbers sets one slider, with the first three as its minimum, maximum
        // and value; a ninth argument, "buttons", adds the stop button.
        String[] args = {"100", "900", "300", "200", "50", "800", "600", "100", "buttons"};
        SumOfSines.main(java.util.Arrays.copyOf(args, 8));
        Frame plain = TestSupport.frame("SumOfSines");
        SliderPanel sliders = TestSupport.find(plain, SliderPanel.class, null);
        LabelledFloatSlider f1 = sliders.getLabelledFloatSlider("f1");
        LabelledFloatSlider f2 = sliders.getLabelledFloatSlider("f2");
        // With no button, the plain instance is stopped through its slider's listener.
        stop(f1);
        assertNull(TestSupport.find(plain, JToggleButton.class, "Stop generators"));
        assertEquals(100, f1.getMinimum(), 1e-9);
        assertEquals(900, f1.getMaximum(), 1e-9);
        assertEquals(300, f1.getValue(), 1e-3);
        assertEquals(50, f2.getMinimum(), 1e-9);
        assertEquals(800, f2.getMaximum(), 1e-9);
        assertEquals(600, f2.getValue(), 1e-3);

        SumOfSines.main(args);
        Frame withButtons = TestSupport.frame("SumOfSines");
        assertTrue(withButtons != plain);
        JToggleButton toggle = TestSupport.find(withButtons, JToggleButton.class, "Stop generators");
        assertNotNull(toggle);
        toggle.doClick();
        TestSupport.join("Playback");
    }
}
