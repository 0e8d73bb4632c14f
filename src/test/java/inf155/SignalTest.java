/*
 * Checks that Signal pads its transform to the minimum length and keeps it until its values
 * change, and that SignalVector rejects real and imaginary parts of unequal length.
 */
package inf155;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SignalTest {

    @Test
    void dftIsPaddedCachedAndRecomputedAfterNewValues() {
        Signal s = new Signal(new double[] {1, 2, 3, 4, 5});
        s.setMinDftLength(8);
        Dft dft = s.dft();
        assertEquals(8, dft.realPart().length);
        // Five samples padded to 8: bin 1 is 1 + 2 cos 45° + 3 cos 90° + 4 cos 135° + 5 cos 180° =
        // 1 + 1.414 + 0 - 2.828 - 5 = -5.414.
        assertEquals(-5.414, dft.realPart()[1], 1e-3);
        assertSame(dft, s.dft());

        s.setRealValues(new double[] {1, 1, 1, 1, 1, 1, 1, 1});
        Dft changed = s.dft();
        assertNotSame(dft, changed);
        assertEquals(8, changed.realPart()[0], 1e-12);
        // Eight ones transform to 8 at bin 0 and to 0 at every other bin.
        assertEquals(0, changed.realPart()[1], 1e-12);
    }

    @Test
    void signalVectorRefusesPartsOfDifferentLengths() {
        assertThrows(IllegalArgumentException.class,
            () -> new SignalVector(new double[3], new double[4]));
        SignalVector v = new SignalVector(new double[3], new double[3]);
        assertThrows(IllegalArgumentException.class, () -> v.setImagValues(new double[4]));
        assertEquals(3, v.getLength());
    }
}
