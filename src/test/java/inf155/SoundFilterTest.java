/*
 * Runs SoundFilter's main on a file of two tones and analyzes what it plays into SOUND_OUT. It
 * then checks the running average and ideal lowpass impulse responses by convolving test signals
 * with them.
 */
package inf155;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SoundFilter as its main starts it, and the impulse responses it offers. */
class SoundFilterTest {

    private static final double FS = SoundFilter.DEFAULT_SAMPLING_RATE;

    @TempDir
    Path dir;

    @Test
    void mainFiltersASoundFileThroughTheLowpass() throws Exception {
        // Tones of 300 Hz and 4000 Hz with amplitude 8000 each; their sum reaches at most 16000
        // and fits in 16 bits.
        int[] tones = new int[22050];
        for (int i = 0; i < tones.length; i++)
            tones[i] = (int) (8000 * Math.sin(2 * Math.PI * 300 * i / FS)
                + 8000 * Math.sin(2 * Math.PI * 4000 * i / FS));
        String wav = dir.resolve("tones.wav").toString();
        SoundOutput out = new SoundOutput(wav, FS, 1.0, false);
        out.write(tones);
        out.close();

        SoundFilter.main(new String[] {wav});
        TestSupport.join("Run");

        // Skips the first 512 samples of the output and analyzes the next 16384.
        double[] played = TestSupport.readRaw(TestSupport.SOUND_OUT, 512, 16384);
        assertEquals(8000, TestSupport.amplitude(played, 300, FS), 800);
        // Besides the filtered file, the output carries a 500 Hz tone at DEFAULT_SINE_AMPLITUDE.
        assertEquals(SoundFilter.DEFAULT_SINE_AMPLITUDE, TestSupport.amplitude(played, 500, FS), 1500);
        // Under 400 is less than 5% of the 4000 Hz tone's input amplitude.
        assertTrue(TestSupport.amplitude(played, 4000, FS) < 400);
    }

    @Test
    void runningAverageAveragesABlock() {
        double[] h = SoundFilter.runningAverage(4);
        assertArrayEquals(new double[] {0.25, 0.25, 0.25, 0.25}, h, 1e-15);
        Convolution c = new Convolution(new double[] {3, 3, 3, 3, 3, 3}, h);
        c.convolve();
        // Only from output 3 on does the window hold four inputs; before that the sums ramp up as
        // 0.75, 1.5 and 2.25.
        assertArrayEquals(new double[] {3, 3, 3}, java.util.Arrays.copyOfRange(c.getOutput(), 3, 6), 1e-12);
    }

    @Test
    void idealLowpassIsSymmetricAndPassesOnlyLowTones() {
        for (int m : new int[] {60, 61}) {
            double[] h = SoundFilter.ilp(m, 0.05);
            for (int n = 0; n < m; n++)
                assertEquals(h[m - 1 - n], h[n], 1e-15);
        }
        double[] h = SoundFilter.ilp(61, 0.05);
        // The centre tap of the 61-tap filter is twice the cutoff, 2 * 0.05 = 0.1, and the taps
        // sum close to 1, the gain at zero frequency.
        assertEquals(0.1, h[30], 1e-15);
        assertEquals(1, java.util.Arrays.stream(h).sum(), 0.1);

        double[] low = new double[400], high = new double[400];
        for (int n = 0; n < 400; n++) {
            low[n] = Math.cos(2 * Math.PI * 0.01 * n);
            high[n] = Math.cos(2 * Math.PI * 0.3 * n);
        }
        Convolution c = new Convolution(low, h);
        c.convolve();
        // Frequencies are in cycles per sample, with fs 1; the first 100 outputs are skipped
        // because the 61-tap filter is not yet filled there.
        assertEquals(1, TestSupport.amplitude(java.util.Arrays.copyOfRange(c.getOutput(), 100, 400), 0.01, 1), 0.05);
        c.setInput(high);
        c.convolve();
        assertTrue(TestSupport.amplitude(java.util.Arrays.copyOfRange(c.getOutput(), 100, 400), 0.3, 1) < 0.05);
    }
}
