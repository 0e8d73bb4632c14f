package inf155;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;

/** Finds the windows and components that the programs build, and reads and writes raw sound. */
final class TestSupport {

    /** The files that the stand-in for the sound card plays into and records from. */
    static final Path SOUND_OUT = Path.of(System.getenv("SOUND_OUT"));
    static final Path SOUND_IN = Path.of(System.getenv("SOUND_IN"));

    private TestSupport() {
    }

    /** The newest window with this title, waiting for it to appear. */
    static Frame frame(String title) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            Frame[] frames = Frame.getFrames();
            for (int i = frames.length - 1; i >= 0; i--)
                if (frames[i].isDisplayable() && title.equals(frames[i].getTitle()))
                    return frames[i];
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    /** The first component of the type (and with the text, for buttons) below c, or null. */
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)
                    && (text == null || ((AbstractButton) child).getText().equals(text)))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Waits until the thread with this name has ended. */
    static void join(String name) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals(name))
                t.join(30000);
    }

    /** n 16-bit little-endian samples of a raw file from sample number first on. */
    static double[] readRaw(Path file, long first, int n) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(file.toFile(), "r")) {
            byte[] b = new byte[2 * n];
            f.seek(2 * first);
            f.readFully(b);
            ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
            double[] x = new double[n];
            for (int i = 0; i < n; i++)
                x[i] = bb.getShort();
            return x;
        }
    }

    static void writeRaw(Path file, int[] samples) throws IOException {
        ByteBuffer bb = ByteBuffer.allocate(2 * samples.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int s : samples)
            bb.putShort((short) s);
        Files.write(file, bb.array());
    }

    /** Amplitude of the frequency f (Hz) in x sampled at fs, from the transform at f alone. */
    static double amplitude(double[] x, double f, double fs) {
        double re = 0, im = 0;
        for (int n = 0; n < x.length; n++) {
            re += x[n] * Math.cos(2 * Math.PI * f * n / fs);
            im -= x[n] * Math.sin(2 * Math.PI * f * n / fs);
        }
        return 2 * Math.hypot(re, im) / x.length;
    }
}
