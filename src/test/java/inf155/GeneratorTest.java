/*
 * Checks the sine, square, triangle and chirp generators at known samples, and that a phase shift
 * moves the wave by the matching number of samples. Also checks that the single-sample, range and
 * buffer forms of fun give the same values, and that a WaveGenerator keeps frequency, omega and
 * sampling rate in step.
 */
package inf155;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The signal generators, at 1 Hz sampled at 100 Hz as TriangleGenerator's main plots them. */
class GeneratorTest {

    @Test
    void generatorsGiveTheirKnownSamples() {
        // At 1 Hz sampled at 100 Hz one period is 100 samples; the wave starts at its peak, so
        // sample 50, half a period on, is the trough.
        assertEquals(3, new SineGenerator(3, 1, 0, 100).fun(0), 1e-12);
        assertEquals(-3, new SineGenerator(3, 1, 0, 100).fun(50), 1e-12);

        SquareGenerator square = new SquareGenerator(3, 1, 0, 100);
        // The square changes sign at a quarter and at three quarters of the period, between
        // samples 24 and 26 and between 74 and 76.
        assertEquals(3, square.fun(0));
        assertEquals(3, square.fun(24));
        assertEquals(-3, square.fun(26));
        assertEquals(-3, square.fun(74));
        assertEquals(3, square.fun(76));

        TriangleGenerator triangle = new TriangleGenerator(3, 1, 0, 100);
        assertEquals(3, triangle.fun(0), 1e-9);
        assertEquals(0, triangle.fun(25), 1e-9);
        assertEquals(-3, triangle.fun(50), 1e-9);
        assertEquals(0, triangle.fun(-25), 1e-9);

        ChirpGenerator chirp = new ChirpGenerator(3, 100, 1000, 4, 0, 11025);
        assertEquals(3, chirp.fun(0), 1e-12);
        assertEquals(3 * Math.cos(2 * Math.PI * 100 / 11025), chirp.fun(1), 1e-6);
        // After the rate changes, the chirp must match one built at 22050 from the start, even far
        // along the sweep at sample 50000.
        chirp.setSamplingRate(22050);
        ChirpGenerator at22050 = new ChirpGenerator(3, 100, 1000, 4, 0, 22050);
        for (int n : new int[] {1, 1000, 50000})
            assertEquals(at22050.fun(n), chirp.fun(n), 1e-9);
    }

    @Test
    void triangleMainsPhaseShiftsMoveTheWaveBySamples() {
        TriangleGenerator wave = new TriangleGenerator(10000, 1, 0, 100);
        double[] quarter = new TriangleGenerator(10000, 1, Math.PI / 2, 100).fun(-100, 99);
        double[] half = new TriangleGenerator(10000, 1, Math.PI, 100).fun(-100, 99);
        for (int s = -100; s < 50; s++) {
            // A phase of pi/2 is a quarter period, 25 samples, and pi is 50; quarter[s + 100]
            // holds sample s because the range starts at -100.
            assertEquals(wave.fun(s + 25), quarter[s + 100], 1e-6);
            assertEquals(wave.fun(s + 50), half[s + 100], 1e-6);
        }
    }

    @Test
    void theThreeFunFormsAgree() {
        SignalGenerator[] generators = {new SineGenerator(2, 3, 0.5, 100),
            new SquareGenerator(2, 3, 0.5, 100), new TriangleGenerator(2, 3, 0.5, 100),
            new ChirpGenerator(2, 5, 20, 1, 0.5, 100)};
        for (SignalGenerator g : generators) {
            // fun(-20, 19) includes both ends, so it gives 40 samples, the same count as the
            // buffers.
            double[] range = g.fun(-20, 19), buffer = new double[40], single = new double[40];
            g.fun(buffer, -20);
            for (int i = 0; i < 40; i++)
                single[i] = g.fun(i - 20);
            assertArrayEquals(single, range, 1e-9, g.getClass().getName());
            assertArrayEquals(single, buffer, 1e-9, g.getClass().getName());
        }
    }

    @Test
    void waveGeneratorKeepsFrequencyOmegaAndSamplingRateConsistent() {
        WaveGenerator g = new SineGenerator(1, 1000, 0, 22050);
        assertEquals(2 * Math.PI * 1000 / 22050, g.getOmega(), 1e-12);
        g.setFrequency(500);
        assertEquals(2 * Math.PI * 500 / 22050, g.getOmega(), 1e-12);
        g.setOmega(2 * Math.PI / 100);
        // setOmega keeps the rate, so f = omega * fs / (2 pi) = 22050 / 100 = 220.5; a new rate
        // then keeps f and recomputes omega.
        assertEquals(220.5, g.getFrequency(), 1e-9);
        g.setSamplingRate(11025);
        assertEquals(220.5, g.getFrequency(), 1e-9);
        assertEquals(2 * Math.PI * 220.5 / 11025, g.getOmega(), 1e-12);
    }
}
