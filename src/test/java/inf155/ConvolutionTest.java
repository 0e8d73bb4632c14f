/*
 * Checks Convolution's full linear output and CircConvolution's block-by-block output against it,
 * and checks the static overlapAdd. CircConvolution is treated as a stream: each convolve on a new
 * block must continue where the previous block left off.
 */
package inf155;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Convolution and CircConvolution, as their mains and SoundFilter use them. */
class ConvolutionTest {

    private static final double[] X = {1, 2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1};
    /**
     * A three-tap running average; with 13 input samples the linear output has 13 + 3 - 1 = 15
     * samples.
     */
    private static final double[] H = {1.0 / 4, 1.0 / 4, 1.0 / 4};

    private static double[] linear(double[] x) {
        Convolution c = new Convolution(x, H);
        c.convolve();
        return c.getOutput();
    }

    @Test
    void linearConvolutionOfTheMainsExample() {
        double[] y = linear(X);
        assertEquals(15, y.length);
        // y[0] = 1/4, y[1] = (1+2)/4 = 0.75, y[2] = (1+2+3)/4 = 1.5, y[3] = (2+3+4)/4 = 2.25;
        // y[14] is the last input sample alone times 1/4.
        assertArrayEquals(new double[] {0.25, 0.75, 1.5, 2.25, 3.0}, java.util.Arrays.copyOf(y, 5), 1e-12);
        assertEquals(0.25, y[14], 1e-12);
    }

    @Test
    void circularConvolutionOfConsecutiveBlocksIsTheLinearConvolutionOfTheirJoin() {
        double[] second = {2, -1, 0, 3, 1, 1, 4, -2, 0, 5, 1, 2, 3};
        double[] joined = new double[26];
        System.arraycopy(X, 0, joined, 0, 13);
        System.arraycopy(second, 0, joined, 13, 13);
        double[] y = linear(joined);

        Convolution c = new CircConvolution(X, H);
        c.convolve();
        assertArrayEquals(java.util.Arrays.copyOfRange(y, 0, 13), c.getOutput(), 1e-12);
        c.setInput(second);
        c.convolve();
        assertArrayEquals(java.util.Arrays.copyOfRange(y, 13, 26), c.getOutput(), 1e-12);

        double[] h2 = {0.5, 0.3, 0.2};
        Convolution other = new Convolution(joined, h2);
        other.convolve();
        c.setFilter(h2);
        c.convolve();
        // The same block is convolved again after setFilter and must match the join filtered by
        // h2, so the history comes from X, the block before, and not from the earlier pass over
        // second.
        assertArrayEquals(java.util.Arrays.copyOfRange(other.getOutput(), 13, 26), c.getOutput(), 1e-12);
    }

    @Test
    void overlapAddAddsTheTailOfThePreviousBlock() {
        double[] previous = {1, 2, 3, 4, 5}, current = {10, 20, 30, 40, 50};
        // With filter length 3 the tail is 2 samples: 4 and 5 of previous are added to 10 and 20.
        assertArrayEquals(new double[] {14, 25, 30, 40, 50},
            Convolution.overlapAdd(previous, current, 3), 1e-12);
    }
}
