package inf155;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * SoundOutput creates source data line objects that you can use to write integer data to audio
 * devices on your computer, or collects the data and writes it to a sound file.
 */
public class SoundOutput {

    /**
     * Kept only as a text marker and never read by the class.
     */
    private static final String ID = "$Id: SoundOutput.java,v 1.19 2003/04/03 08:31:18 jdoe Exp $";

    /** Default sampling rate */
    public static final double DEFAULT_SAMPLING_RATE = 22050.0;

    private static final int DEFAULT_BUFFER_SIZE = 16384;

    /**
     * Clamping bounds are symmetric and one short of the 16-bit extremes, so both channels clip at
     * the same magnitude.
     */
    private static final int SAMPLE_MIN = -32766;

    private static final int SAMPLE_MAX = 32766;

    /** Audio format provides a specific format for the data */
    private AudioFormat format;

    /** The source data line, which should be used for writing data to sound card */
    private SourceDataLine line;

    /** byte buffer for the data written to the line */
    private byte[] rawData;

    /** where to dump the data if it is to be written to a file */
    private int[] toFileData;

    /**
     * Next free slot in toFileData. It only grows, and the buffer is written out once it is full.
     */
    private int toFileIndex = 0;

    /** true if the output should go to a file. */
    private boolean toFile;

    /** name of the output file */
    private String fileName;

    private boolean isOpen;

    private double sampleRate;

    private boolean stereo;

    private int framesWritten;

    private AudioFileFormat.Type fileType;

    // CONSTRUCTORS

    /**
     * Creates mono SoundOutput with DEFAULT_SAMPLING_RATE using the default buffer size
     */
    public SoundOutput() throws LineUnavailableException {
        this(DEFAULT_SAMPLING_RATE, -1, -1, false);
    }

    /**
     * Creates SoundOutput with DEFAULT_SAMPLING_RATE, stereo if the boolean is true.
     */
    public SoundOutput(boolean st) throws LineUnavailableException {
        this(DEFAULT_SAMPLING_RATE, -1, -1, st);
    }

    /** Creates mono SoundOutput at the specified sampling rate. */
    public SoundOutput(double sampleRate) throws LineUnavailableException {
        this(sampleRate, -1, -1, false);
    }

    /** Creates SoundOutput at the specified sampling rate and stereo on the odd indexes. */
    public SoundOutput(double sampleRate, boolean st) throws LineUnavailableException {
        this(sampleRate, -1, -1, st);
    }

    /** Creates mono SoundOutput at the specified sampling rate and buffer size. */
    public SoundOutput(double sampleRate, int bufferSize) throws LineUnavailableException {
        this(sampleRate, bufferSize, -1, false);
    }

    /**
     * Creates SoundOutput at the specified sampling rate and buffer size and stereo on the odd
     * indexes.
     */
    public SoundOutput(double sampleRate, int bufferSize, boolean st)
            throws LineUnavailableException {
        this(sampleRate, bufferSize, -1, st);
    }

    /**
     * Creates SoundOutput at the specified sampling rate and buffer size and stereo on the odd
     * indexes.
     */
    public SoundOutput(double sampleRate, int bufferSize, int SDLBufferSize, boolean st)
            throws LineUnavailableException {
        // Zero or negative means the default buffer of 16384 bytes, which holds 8192 samples.
        if (bufferSize <= 0)
            bufferSize = DEFAULT_BUFFER_SIZE;
        rawData = new byte[bufferSize];
        stereo = st;
        // Line output is 16-bit signed big-endian, matching the byte split in the write methods.
        if (st)
            format = new AudioFormat((float) sampleRate, 16, 2, true, true);
        else
            format = new AudioFormat((float) sampleRate, 16, 1, true, true);
        line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format));
        if (SDLBufferSize <= 0)
            line.open(format);
        else
            line.open(format, SDLBufferSize);
        this.sampleRate = sampleRate;
        isOpen = true;
        // Started at once, so written data plays as soon as the line's buffer accepts it.
        line.start();
    }

    /**
     * Creates SoundOutput output to the specified WAVE file.
     * 
     * @param samplingRate The sampling rate
     * @param name The file name
     * @param duration The approximate duration
     * @param st True for stereo, false for mono
     */
    public SoundOutput(String name, double samplingRate, double duration, boolean st) {
        this(name, samplingRate, duration, st, AudioFileFormat.Type.WAVE);
    }

    /**
     * Creates SoundOutput output to the specified file.
     * 
     * @param samplingRate The sampling rate
     * @param duration The approximate duration
     * @param st True for stereo, false for mono
     * @param fileType The type of file to write the input data to, e.g, AIF, AU, WAVE
     */
    public SoundOutput(String name, double samplingRate, double duration, boolean st,
            AudioFileFormat.Type fileType) {
        toFile = true;
        fileName = name;
        if (st) {
            stereo = true;
            // Capacity is a fixed sample count taken from rate times duration. For example, 22050
            // Hz for 2.0 s in stereo gives 88200 ints.
            toFileData = new int[2 * (int) (samplingRate * duration)];
            // File output is little-endian, matching the byte order produced in writeToFile.
            format = new AudioFormat((float) samplingRate, 16, 2, true, false);
        } else {
            toFileData = new int[(int) (samplingRate * duration)];
            format = new AudioFormat((float) samplingRate, 16, 1, true, false);
        }
        this.fileType = fileType;
        isOpen = true;
    }

    // METHODS

    public void close() { // no exceptions thrown...
        // File-based instances have no line; close writes the data collected so far to the file.
        if (line != null && line.isOpen()) {
            line.stop();
            line.close();
        }
        if (toFile)
            writeToFile();
        isOpen = false;
    }

    /**
     * Clamps a single value to [min, max]; a value inside the range is returned unchanged.
     */
    public static double limit(double x, double min, double max) {
        if (x > max)
            x = max;
        else if (x < min)
            x = min;
        return x;
    }

    public static void limit(double[] x) {
        limit(x, SAMPLE_MIN, SAMPLE_MAX);
    }

    public static void limit(double[] x, double min, double max) {
        limit(x, min, max, x.length);
    }

    public static void limit(double[] x, double min, double max, int length) {
        double y;
        // Never walks past the array, even when length is larger than it.
        length = Math.min(length, x.length);
        for (int i = 0; i < length; i++) {
            y = x[i];
            if (y > max)
                y = max;
            else if (y < min)
                y = min;
            x[i] = y;
        }
    }

    public static void limitRound(double[] x) {
        limitRound(x, SAMPLE_MIN, SAMPLE_MAX, x.length);
    }

    public static void limitRound(double[] x, double min, double max, int length) {
        double y;
        length = Math.min(length, x.length);
        for (int i = 0; i < length; i++) {
            // Rounds before clamping, so a result equal to a bound is already a whole number. For
            // example, 32770.4 rounds to 32770 and is clamped to 32766.
            y = Math.round(x[i]);
            if (y > max)
                y = max;
            else if (y < min)
                y = min;
            x[i] = y;
        }
    }

    /**
     * Limits the values in data to the range of acceptable values (between SAMPLE_MIN and
     * SAMPLE_MAX) and writes it to the sound card, or the file depending on how the object
     * was constructed. The number of values in the data parameter should be an even number when
     * stereo is set.
     * 
     * @param data -
     *            The data which should be written
     * @return int - The number of written frames.
     */

    public int write(int[] data) {
        return write(data, data.length);
    }

    public int write(int[] data, int length) {
        int n;
        int nrBytes;

        if (!stereo) {
            // In mono, length counts samples; in stereo it counts frames and each frame uses two
            // entries of data.
            n = Math.min(data.length, length);
            nrBytes = n;
        } else {
            n = Math.min(data.length / 2, length);
            nrBytes = 2 * n;
        }
        if (toFile) {
            int count = 0;

            // Putting the data in mono into a file
            if (!stereo) {
                // Stops at whichever comes first, the end of the input or a full buffer. Samples
                // beyond a full buffer are dropped.
                for (int k = 0; k < n && toFileIndex < toFileData.length; k++) {
                    toFileData[toFileIndex++] = data[k];
                    count++;
                }
            } // Putting the interleaved stereo data into a file
            else {
                for (int k = 0; k < n && toFileIndex < toFileData.length; k++) {
                    toFileData[toFileIndex++] = data[2 * k];
                    toFileData[toFileIndex++] = data[2 * k + 1];
                    count++;
                }
            }
            // Counts frames actually stored, which can be fewer than n once the buffer fills.
            framesWritten = count;

            // determine when the file is full an write it to the file
            if (count == 0)
                writeToFile();
            return framesWritten;
        } else {
            // One write sends at most the byte buffer, as in the other overloads.
            n = Math.min(n, rawData.length / (stereo ? 4 : 2));
            nrBytes = stereo ? 2 * n : n;
            // split each sample into two big-endian bytes
            for (int k = 0; k < nrBytes; k++) {
                // Samples are clamped one by one; the caller's array is not changed.
                int x = data[k];

                if (x > SAMPLE_MAX)
                    x = SAMPLE_MAX;
                else if (x < SAMPLE_MIN)
                    x = SAMPLE_MIN;

                // take the upper bytes and insert them in one byte of a total of two
                rawData[k * 2] = (byte) (x >> 8);

                // take the lower bytes and insert them in the second of the two
                rawData[k * 2 + 1] = (byte) (x & 0xFF);
            }
            // Byte count is twice the sample count: 2 bytes per 16-bit sample.
            line.write(rawData, 0, nrBytes * 2); // the actual writing to the line happens here
            framesWritten = n;
            // Scary exceptions thrown out to next ancestor
            return framesWritten;
        }
    }

    /**
     * Limits the values in data to the range of acceptable values (between SAMPLE_MIN and
     * SAMPLE_MAX) and writes it to the sound card or the file depending on how the object
     * was constructed. left and right should have the same number of values -- else the number of
     * values used from the longer vector will be lost.
     * 
     * @return int - The number of written frames
     */

    public int write(int[] left, int[] right) {

        if (toFile) {
            int count = 0;
            // Iterates over left.length, so right must be at least that long in stereo mode.
            int n = left.length;

            for (int k = 0; k < n && toFileIndex < toFileData.length; k++) {
                toFileData[toFileIndex++] = left[k];
                if (stereo)
                    toFileData[toFileIndex++] = right[k];
                count++;
            }
            framesWritten = count;
            // determine when the file is full an write it to the file
            if (count == 0)
                writeToFile();
            return framesWritten;
        } else {

            int n, nrBytes;
            if (!stereo) {
                n = Math.min(left.length, rawData.length / 2);
                nrBytes = n;
            } else {
                // n counts samples and is limited by rawData, and nrBytes here counts frames. For
                // example, with a 16384-byte buffer, n is at most 8192 and nrBytes at most 4096.
                n = Math.min(left.length * 2, rawData.length / 2);
                nrBytes = n / 2;
            }
            if (!stereo) {
                for (int k = 0; k < nrBytes; k++) {
                    int x = left[k];
                    if (x > SAMPLE_MAX)
                        x = SAMPLE_MAX;
                    else if (x < SAMPLE_MIN)
                        x = SAMPLE_MIN;
                    rawData[k * 2] = (byte) (x >> 8);
                    rawData[k * 2 + 1] = (byte) (x & 0xFF);
                }
            } else {
                for (int k = 0; k < nrBytes; k++) {
                    int x = left[k];
                    if (x > SAMPLE_MAX)
                        x = SAMPLE_MAX;
                    else if (x < SAMPLE_MIN)
                        x = SAMPLE_MIN;
                    rawData[4 * k] = (byte) (x >> 8);
                    rawData[4 * k + 1] = (byte) (x & 0xFF);
                    x = right[k];
                    if (x > SAMPLE_MAX)
                        x = SAMPLE_MAX;
                    else if (x < SAMPLE_MIN)
                        x = SAMPLE_MIN;
                    rawData[4 * k + 2] = (byte) (x >> 8);
                    rawData[4 * k + 3] = (byte) (x & 0xFF);
                }
            }
            // n samples at 2 bytes each fill exactly the 4 bytes per frame written by the loop
            // above.
            line.write(rawData, 0, n * 2);
            // Returns frames, not samples.
            framesWritten = nrBytes;
            // Scary exceptions thrown out to next ancestor
            return framesWritten;
        }
    }

    /**
     * Limits the values in data to the range of acceptable values (between SAMPLE_MIN and
     * SAMPLE_MAX) and writes it to the sound card or the file depending on how the object
     * was constructed. data should have the same number of values i each dimension -- else the
     * number of values used from the smallest vector will be lost.
     * 
     * @return int - The number of written frames
     */

    public int write(int[][] data_) {

        if (toFile) {
            int count = 0;
            int n = data_[0].length;

            for (int k = 0; k < n && toFileIndex < toFileData.length; k++) {
                toFileData[toFileIndex++] = data_[0][k];
                if (stereo)
                    toFileData[toFileIndex++] = data_[1][k];
                count++;
            }
            framesWritten = count;

            // determine when the file is full an write it to the file
            if (count == 0)
                writeToFile();
            return framesWritten;
        } else {

            int n, nrBytes;
            if (!stereo) {
                n = Math.min(data_[0].length, rawData.length / 2);
                nrBytes = n;
            } else {
                // Same sizing as write(int[], int[]): n counts samples and nrBytes counts frames.
                n = Math.min(data_[0].length * 2, rawData.length / 2);
                nrBytes = n / 2;
            }

            if (!stereo) {
                for (int k = 0; k < nrBytes; k++) {
                    int x = data_[0][k];
                    if (x > SAMPLE_MAX)
                        x = SAMPLE_MAX;
                    else if (x < SAMPLE_MIN)
                        x = SAMPLE_MIN;
                    rawData[k * 2] = (byte) (x >> 8);
                    rawData[k * 2 + 1] = (byte) (x & 0xFF);
                }
            } else {
                for (int k = 0; k < nrBytes; k++) {
                    int x = data_[0][k];
                    if (x > SAMPLE_MAX)
                        x = SAMPLE_MAX;
                    else if (x < SAMPLE_MIN)
                        x = SAMPLE_MIN;
                    rawData[4 * k] = (byte) (x >> 8);
                    rawData[4 * k + 1] = (byte) (x & 0xFF);
                    x = data_[1][k];
                    if (x > SAMPLE_MAX)
                        x = SAMPLE_MAX;
                    else if (x < SAMPLE_MIN)
                        x = SAMPLE_MIN;
                    rawData[4 * k + 2] = (byte) (x >> 8);
                    rawData[4 * k + 3] = (byte) (x & 0xFF);
                }
            }
            line.write(rawData, 0, n * 2);
            framesWritten = nrBytes;
            // Scary exceptions thrown out to next ancestor
            return framesWritten;
        }
    }

    /**
     * Turn the sound to the left (stereo only). (-1.0)
     */
    public void setLeft() {
        ((FloatControl) line.getControl(FloatControl.Type.PAN)).setValue(-1.0F);
    }

    /**
     * Balance the sound evenly between left and right (stereo only). (0.0)
     */
    public void setCenter() {
        ((FloatControl) line.getControl(FloatControl.Type.PAN)).setValue(0.0F);
    }

    /**
     * Turn the sound to the right (stereo only). (1.0)
     */
    public void setRight() {
        ((FloatControl) line.getControl(FloatControl.Type.PAN)).setValue(1.0F);
    }

    /**
     * Turn the sound to the left or right depending on the input value (stereo only), from -1.0
     * (left) to 1.0 (right).
     */
    public void setPan(double value) {
        ((FloatControl) line.getControl(FloatControl.Type.PAN)).setValue((float) value);
    }

    public synchronized int getFramesWritten() {
        return framesWritten;
    }

    public AudioFormat getAudioFormat() {
        return format;
    }

    public SourceDataLine getLine() {
        return line;
    }

    public double getSampleRate() {
        return sampleRate;
    }

    public boolean getOpen() {
        return isOpen;
    }

    public boolean getStereo() {
        return stereo;
    }

    public int available() {
        int bytes = 0;
        if (line != null)
            bytes = line.available();

        int n;
        if (!stereo)
            n = bytes / 2;
        else
            n = bytes / 4;
        return n;
    }

    // Writes the collected data to the file as little-endian samples
    private void writeToFile() {

        // Two bytes for every collected sample, including slots never filled, which stay 0 and are
        // written as silence.
        byte[] rawData1 = new byte[toFileData.length * 2];

        int i, x, y;
        if (!stereo) {
            y = toFileData.length;
            for (i = 0; i < y; i++) {
                x = toFileData[i];
                if (x > SAMPLE_MAX)
                    x = SAMPLE_MAX;
                else if (x < SAMPLE_MIN)
                    x = SAMPLE_MIN;
                // rewriting values for endian
                rawData1[i * 2] = (byte) (x & 0xFF);
                rawData1[i * 2 + 1] = (byte) ((x >> 8) & 0xFF);
            }
        } else {
            y = toFileData.length / 2;
            for (i = 0; i < y; i++) {
                x = toFileData[2 * i];
                if (x > SAMPLE_MAX)
                    x = SAMPLE_MAX;
                else if (x < SAMPLE_MIN)
                    x = SAMPLE_MIN;
                rawData1[i * 4] = (byte) (x & 0xFF);
                rawData1[i * 4 + 1] = (byte) ((x >> 8) & 0xFF);

                x = toFileData[2 * i + 1];
                if (x > SAMPLE_MAX)
                    x = SAMPLE_MAX;
                else if (x < SAMPLE_MIN)
                    x = SAMPLE_MIN;
                rawData1[i * 4 + 2] = (byte) (x & 0xFF);
                rawData1[i * 4 + 3] = (byte) ((x >> 8) & 0xFF);
            }
        }
        ByteArrayInputStream bas = new ByteArrayInputStream(rawData1);
        // The length argument counts frames, so y is frames in both branches.
        AudioInputStream fileStream = new AudioInputStream(bas, format, y);
        File outFile = new File(fileName);
        try {
            // Write failures are printed and not passed on to the caller.
            AudioSystem.write(fileStream, fileType, outFile);
        } catch (IOException e) {
            System.out.println(e);
        }

    }
}
