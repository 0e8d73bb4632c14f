/*
 * Checks that Dft, Fft and Fht each match a direct evaluation of the DFT sum, that running their
 * output back through dft(1, false) recovers the input, that magnitudes agree with the stored
 * transform, and that bad sizes are refused. Each test runs one instance of every class over the
 * same input through the shared assert helpers.
 */
package inf155;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/** Dft, Fft and Fht, as their mains use them. */
class TransformTest {

    /**
     * Absolute tolerance for every element compared.
     */
    private static final double TOL = 1e-9;

    /** X[k] = sum x[n] e^{-j 2 pi k n / N}, with x zero-padded to N. */
    private static double[][] definition(double[] re, double[] im, int N) {
        // Row 0 holds real parts and row 1 imaginary parts. Summing only over re.length zero-pads
        // the input to N, and a null im counts as all zeros.
        double[][] X = new double[2][N];
        for (int k = 0; k < N; k++)
            for (int n = 0; n < re.length; n++) {
                double a = 2 * Math.PI * k * n / N, i = im == null ? 0 : im[n];
                X[0][k] += re[n] * Math.cos(a) + i * Math.sin(a);
                X[1][k] += i * Math.cos(a) - re[n] * Math.sin(a);
            }
        return X;
    }

    private static Dft[] real(double[] x, int N) {
        return new Dft[] {new Dft(x, N), new Fft(x, N), new Fht(x, N)};
    }

    private static Dft[] complex(double[] re, double[] im) {
        return new Dft[] {new Dft(re, im), new Fft(re, im), new Fht(re, im)};
    }

    private static void assertTransform(double[][] expected, Dft t) {
        t.dft();
        // The message names the class, so a failure shows which implementation broke.
        assertArrayEquals(expected[0], t.realPart(), TOL, t.getClass().getName());
        assertArrayEquals(expected[1], t.imaginaryPart(), TOL, t.getClass().getName());
    }

    private static void assertInverse(double[] re, double[] im, Dft forward) {
        // The inverse uses the same class as the forward transform, so each implementation is
        // checked against itself. Dft comes last because all three are Dft.
        Dft inverse = forward instanceof Fft ? new Fft(forward.realPart(), forward.imaginaryPart())
            : forward instanceof Fht ? new Fht(forward.realPart(), forward.imaginaryPart())
            : new Dft(forward.realPart(), forward.imaginaryPart());
        // The tests expect dft(1, false) to give the inverse transform, including the 1/N scale.
        inverse.dft(1, false);
        assertArrayEquals(re, inverse.realPart(), TOL);
        assertArrayEquals(im, inverse.imaginaryPart(), TOL);
    }

    @Test
    void sineTransformsAgreeWithTheDefinitionAndInvert() {
        double[] x = new double[16];
        new SineGenerator(1, 1000, 0, 22050).fun(x, 0);
        double[][] X = definition(x, null, 16);
        for (Dft t : real(x, 16)) {
            assertTransform(X, t);
            // A real input must come back with an all-zero imaginary part.
            assertInverse(x, new double[16], t);
        }
    }

    @Test
    void complexTransformsAgreeWithTheDefinitionAndInvert() {
        double[] re = new double[8], im = new double[8];
        for (int n = 0; n < 8; n++) {
            re[n] = Math.sin(n * n + 1);
            im[n] = Math.cos(3 * n);
        }
        double[][] X = definition(re, im, 8);
        for (Dft t : complex(re, im)) {
            assertTransform(X, t);
            assertInverse(re, im, t);
        }
    }

    @Test
    void paddedTransformIsTheTransformOfTheSignalPaddedWithZeros() {
        double[] x = {1, 2, 3, 4, 5};
        double[][] X = definition(x, null, 8);
        // For k = 1: 1 + 2(0.7071) + 0 − 4(0.7071) − 5 = −5.414.
        assertEquals(-5.414, X[0][1], 1e-3);
        for (Dft t : real(x, 8))
            assertTransform(X, t);
        for (Dft t : real(x, 8)) {
            t.dft(1, false);
            for (int k = 0; k < 8; k++) {
                // On the real input itself, the inverse yields the conjugate of X divided by N =
                // 8, so the imaginary part is negated.
                assertEquals(X[0][k] / 8, t.realPart()[k], TOL);
                assertEquals(-X[1][k] / 8, t.imaginaryPart()[k], TOL);
            }
        }
    }

    @Test
    void magnitudesComeFromWhatIsCached() {
        Dft t = new Dft(new double[] {1, 2, 3, 4, 5, 6, 7, 8});
        t.dft();
        // Whether the argument is 4 or 8, the test expects four values from this eight-point
        // transform, with magnitude equal to the square root of magnitudeSquared.
        double[] squared = t.magnitudeSquared(4);
        double[] magnitude = t.magnitude(8);
        assertEquals(4, magnitude.length);
        assertEquals(Math.sqrt(squared[1]), magnitude[1], TOL);
        assertEquals(4, t.magnitudeDb(8).length);
    }

    @Test
    void transformsRefuseWhatTheyCannotCompute() {
        double[] x = new double[4], four = new double[4];
        // Run under a ten-second limit, so a call that never returns fails instead of stalling the
        // suite.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            assertThrows(IllegalArgumentException.class, () -> new Dft(new double[2], new double[1]).dft());
            // Twelve is not a power of two, and Fft must refuse it.
            assertThrows(IllegalArgumentException.class, () -> new Fft(new double[12]).dft());
        });
        assertThrows(IllegalArgumentException.class,
            () -> new Fft(x).dft(new double[12], new double[12], new double[12], 0, false));
        assertThrows(IllegalArgumentException.class,
            () -> new Fht(x).dft(new double[12], new double[12], new double[12], 0, false));
        // Every implementation must refuse a null imaginary input and arrays whose length differs
        // from the four-point input.
        for (Dft t : real(x, 4)) {
            assertThrows(IllegalArgumentException.class, () -> t.dft(x, null, four, 0, false));
            assertThrows(IllegalArgumentException.class, () -> t.dft(x, four, new double[8], 0, false));
            assertThrows(IllegalArgumentException.class, () -> t.dft(x, new double[8], four, four, 0));
        }
    }
}
