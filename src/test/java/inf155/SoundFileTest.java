/*
 * Reads sound files back through SoundInput: the wav written by ChirpGenerator's main, one
 * recorded by SoundRecord from the SOUND_IN file, and files written by SoundOutput as mono, stereo
 * pairs, rows and interleaved frames. Samples beyond 16 bits are expected to come back clamped to
 * ±32766. The chirp's frequency is judged from zero crossings over short windows at each end of
 * the sweep.
 */
package inf155;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ChirpGenerator and SoundRecord, and the sound files that SoundOutput writes. */
class SoundFileTest {

    @TempDir
    Path dir;

    private static int[] readAll(SoundInput in) throws Exception {
        // Reads in blocks of 1000 until read returns 0 or less, growing the result by each block.
        int[] all = new int[0], block = new int[1000];
        for (int n; (n = in.read(block)) > 0;) {
            all = Arrays.copyOf(all, all.length + n);
            System.arraycopy(block, 0, all, all.length - n, n);
        }
        return all;
    }

    /** Frequency of x[from..from+n) from its zero crossings. */
    private static double frequency(int[] x, int from, int n, double fs) {
        int crossings = 0;
        for (int i = from + 1; i < from + n; i++)
            if ((x[i - 1] < 0) != (x[i] < 0))
                crossings++;
        // A sine crosses zero twice a period, so f = crossings * fs / (2n); 20 crossings in 1102
        // samples at 11025 Hz give about 100 Hz.
        return crossings * fs / (2.0 * n);
    }

    @Test
    void chirpGeneratorWritesARisingSweep() throws Exception {
        // main writes chirp.wav into the working directory, so the file is removed in finally even
        // when an assertion fails.
        Path chirp = Path.of("chirp.wav");
        try {
            ChirpGenerator.main(new String[0]);
            SoundInput in = new SoundInput(chirp.toString());
            assertEquals(11025, in.getSampleRate());
            assertFalse(in.getStereo());
            int[] x = readAll(in);
            // 44100 samples at 11025 Hz are 4 seconds of sound.
            assertEquals(44100, x.length);
            // 100 Hz rising by 225 Hz a second, over the first and the last tenth of a second
            assertEquals(100 + 225 * 0.05, frequency(x, 0, 1102, 11025), 5);
            assertEquals(1000 - 225 * 0.05, frequency(x, 44100 - 1102, 1102, 11025), 10);
        } finally {
            Files.deleteIfExists(chirp);
        }
    }

    @Test
    void soundRecordWritesTheFirstFramesItRecords() throws Exception {
        // The values run from -10000 to 9999 and fit in 16 bits, so writeRaw keeps them whole.
        int[] frames = new int[16000];
        for (int i = 0; i < frames.length; i++)
            frames[i] = (i * 37) % 20000 - 10000;
        TestSupport.writeRaw(TestSupport.SOUND_IN, frames);
        Path wav = dir.resolve("rec.wav");
        // Half a second at 8000 Hz is 4000 frames, the count that the file must hold.
        SoundRecord record = new SoundRecord(wav.toString(), 8000, 0.5, false, false);
        Thread recording = new Thread(record::start);
        recording.start();
        recording.join(10000);
        // ended is read before stop, so a recording that ends only through stop still fails the
        // check.
        boolean ended = !recording.isAlive();
        record.stop();
        assertTrue(ended, "ends once the file holds its duration");

        SoundInput in = new SoundInput(wav.toString());
        assertEquals(8000, in.getSampleRate());
        assertArrayEquals(Arrays.copyOf(frames, 4000), readAll(in));
    }

    @Test
    void soundFilesReadBackAsTheyWereWritten() throws Exception {
        int[] left = {0, 1, -1, 32766, -32766, 40000, -40000, 1234};
        int[] right = {5, 4, 3, 2, 1, 0, -1, -2};
        int[] clamped = {0, 1, -1, 32766, -32766, 32766, -32766, 1234};
        int[] interleaved = new int[16], clampedInterleaved = new int[16];
        for (int i = 0; i < 8; i++) {
            interleaved[2 * i] = left[i];
            interleaved[2 * i + 1] = right[i];
            clampedInterleaved[2 * i] = clamped[i];
            clampedInterleaved[2 * i + 1] = right[i];
        }

        String mono = dir.resolve("mono.wav").toString();
        // 0.001 s at 8000 Hz is exactly the 8 samples written.
        SoundOutput out = new SoundOutput(mono, 8000, 0.001, false);
        out.write(left);
        out.close();
        SoundInput in = new SoundInput(mono);
        assertFalse(in.getStereo());
        assertEquals(8000, in.getSampleRate());
        int[][] both = new int[2][8];
        assertEquals(8, in.read(both));
        assertArrayEquals(clamped, both[0]);
        // A mono file read into two rows leaves the second row zero.
        assertArrayEquals(new int[8], both[1]);
        // Once all frames are read, read returns 0.
        assertEquals(0, in.read(both));

        String pairs = dir.resolve("pairs.wav").toString();
        out = new SoundOutput(pairs, 8000, 0.001, true);
        out.write(left, right);
        out.close();
        in = new SoundInput(pairs);
        assertTrue(in.getStereo());
        in.read(8);
        assertArrayEquals(clamped, in.getChannelOne());
        assertArrayEquals(right, in.getChannelTwo());

        String rows = dir.resolve("rows.wav").toString();
        out = new SoundOutput(rows, 8000, 0.001, true);
        out.write(new int[][] {left, right});
        out.close();
        in = new SoundInput(rows);
        assertEquals(8, in.read(both));
        assertArrayEquals(new int[][] {clamped, right}, both);

        String frames = dir.resolve("interleaved.wav").toString();
        out = new SoundOutput(frames, 8000, 0.001, true);
        // A single int[] on a stereo output is taken as interleaved left and right samples, so 16
        // values make 8 frames.
        out.write(interleaved);
        out.close();
        int[] read = new int[16];
        assertEquals(8, new SoundInput(frames).read(read));
        assertArrayEquals(clampedInterleaved, read);

        double[] values = {32770.4, -40000, 12.6};
        double[] rounded = values.clone();
        SoundOutput.limit(values);
        SoundOutput.limitRound(rounded);
        // limit only clamps, while limitRound also rounds, so 12.6 becomes 13.
        assertArrayEquals(new double[] {32766, -32766, 12.6}, values);
        assertArrayEquals(new double[] {32766, -32766, 13}, rounded);
    }
}
