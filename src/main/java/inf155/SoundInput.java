package inf155;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * This class reads integer data from a sound card or file.
 */

public class SoundInput {

    /**
     * Kept only as a text marker and never read by the class.
     */
    private static final String ID = "$Id: SoundInput.java,v 1.25 2003/04/03 09:35:06 jdoe Exp $";

    /**
     * Used by the constructors that take no rate, so every line opened without one runs at 22050
     * frames per second.
     */
    public static final double DEFAULT_SAMPLING_RATE = 22050.0;

    /**
     * Selects read(int[]) in read_ and fills only channelOne; in stereo that array holds left and
     * right interleaved.
     */
    public static final int ONE_CHANNEL = 0;

    /**
     * Selects read(int[], int[]) in read_ and fills channelOne, plus channelTwo only in stereo
     * mode.
     */
    public static final int TWO_CHANNELS = 1;

    /**
     * Selects read(int[][]) in read_ and fills channelDouble, whose second row stays 0 in mono
     * mode.
     */
    public static final int DOUBLE_CHANNEL = 2;

    /** Audio format provides a specific format for the data */
    private AudioFormat format;

    /** The target data line, from which a stream of data can be read */
    private TargetDataLine line;

    /**
     * Byte staging buffer shared by every read. Its length caps how much one call can return:
     * 16384 bytes is 8192 mono frames or 4096 stereo frames.
     */
    private byte[] rawData;

    private int[] channelOne, channelTwo;

    private int[][] channelDouble;

    private static final int DEFAULT_BUFFER_SIZE = 16384;

    // Private field telling whether data is from file (or line)
    private boolean fromFile;

    /** The input stream, used if data is read from a file */
    private AudioInputStream fileStream;

    private boolean stereo;

    private boolean isOpen;

    private double sampleRate;

    /**
     * Frame count of the last completed read, so getFramesRead reports on the same read that
     * filled the channel arrays.
     */
    private int framesReturned;

    private Thread soundInputThread;

    /**
     * Set by the worker thread under this object's monitor. read(int, int) waits on it, so it must
     * be set before notifyAll.
     */
    private boolean readFinished;

    // CONSTRUCTORS

    /**
     * creates mono SoundInput with DEFAULT_SAMPLING_RATE using the default buffer size
     */
    public SoundInput() throws LineUnavailableException {
        this(DEFAULT_SAMPLING_RATE, -1, -1, false);
    }

    /** creates SoundInput with DEFAULT_SAMPLING_RATE and stereo on the odd indexes. */
    public SoundInput(boolean st) throws LineUnavailableException {
        this(DEFAULT_SAMPLING_RATE, -1, -1, st);
    }

    /** creates mono SoundInput at the specified sampling rate. */
    public SoundInput(double sampleRate) throws LineUnavailableException {
        this(sampleRate, -1, -1, false);
    }

    /** creates SoundInput at the specified sampling rate and stereo on the odd indexes. */
    public SoundInput(double sampleRate, boolean st) throws LineUnavailableException {
        this(sampleRate, -1, -1, st);
    }

    /** creates mono SoundInput at the specified sampling rate and length(bufferSize). */
    public SoundInput(double sampleRate, int bufferSize) throws LineUnavailableException {
        this(sampleRate, bufferSize, -1, false);
    }

    /**
     * creates SoundInput at the specified sampling rate and length(bufferSize) and stereo on the
     * odd indexes.
     */
    public SoundInput(double sampleRate, int bufferSize, boolean st)
            throws LineUnavailableException {
        this(sampleRate, bufferSize, -1, st);
    }

    /** creates SoundInput at the specified sampling rate and length(bufferSize). */
    public SoundInput(double sampleRate, int bufferSize, int SDLBufferSize, boolean st)
            throws LineUnavailableException {
        // Zero or negative means the default, so the delegating constructors can pass -1.
        if (bufferSize <= 0)
            bufferSize = DEFAULT_BUFFER_SIZE;
        rawData = new byte[bufferSize];
        stereo = st;
        // The line always delivers 16-bit signed big-endian samples, which is the byte layout the
        // read methods decode.
        if (st)
            format = new AudioFormat((float) sampleRate, 16, 2, true, true);
        else
            format = new AudioFormat((float) sampleRate, 16, 1, true, true);
        line = (TargetDataLine) AudioSystem.getLine(new DataLine.Info(TargetDataLine.class, format));
        // A non-positive SDLBufferSize leaves the line's internal buffer size to the audio system.
        if (SDLBufferSize <= 0)
            line.open(format);
        else
            line.open(format, SDLBufferSize);
        this.sampleRate = sampleRate;
        isOpen = true;
        // The line is started here, so capture begins before the first read and data queues in the
        // line's buffer until it is read.
        line.start();
    }

    /** creates SoundInput from fileName */
    public SoundInput(String fileName) throws UnsupportedAudioFileException, IOException {
        rawData = new byte[DEFAULT_BUFFER_SIZE];
        fromFile = true;
        AudioInputStream inFile = AudioSystem.getAudioInputStream(new File(fileName));
        AudioFormat insFormat = inFile.getFormat();
        sampleRate = insFormat.getSampleRate();
        // Keeps the file's rate, sample size and channel count but requests signed big-endian
        // samples. The decoding assumes 16 bits, so a file with another sample size is decoded
        // wrongly.
        format = new AudioFormat(insFormat.getSampleRate(), insFormat.getSampleSizeInBits(),
                insFormat.getChannels(), true, true);

        // 'converts' the basic stream to signed big-endian samples,
        // as the rest of the methods in the class require
        // the data to be in that format
        fileStream = AudioSystem.getAudioInputStream(format, inFile);
        isOpen = true;

        // Any file with more than one channel is handled as two-channel interleaved data from here
        // on.
        if (insFormat.getChannels() > 1)
            stereo = true;
        // Scary exceptions thrown out to next ancestor
    }

    // METHODS

    public void close() throws IOException {
        // Only a line-based instance has a line, and stopping before closing ends capture before
        // the device is released.
        if (line != null && line.isOpen()) {
            line.stop();
            line.close();
        }
        if (fromFile && fileStream != null)
            fileStream.close();
        // Scary exceptions thrown out to next ancestor
        isOpen = false;
    }

    /**
     * Reads from the file or line into data. In stereo mode the left samples go to the even
     * indexes and the right samples to the odd indexes. Returns the number of frames read, or 0
     * at the end of the stream.
     */
    public int read(int[] data) throws IOException {
        int fRead, frames, nMax;
        // nMax counts 16-bit samples, so at most nMax * 2 bytes are requested. This keeps the read
        // inside both rawData and data.
        nMax = Math.min(data.length, rawData.length / 2);
        if (fromFile)
            fRead = fileStream.read(rawData, 0, nMax * 2);
        else
            fRead = line.read(rawData, 0, nMax * 2);
        // Scary exceptions thrown out to next ancestor
        if (fRead == -1)
            return 0;
        else {
            if (!stereo) {
                // A trailing odd byte from a short read is dropped by the integer division.
                frames = fRead / 2;
                for (int i = 0; i < frames; i++)
                    data[i] = (rawData[i * 2] << 8) | (rawData[i * 2 + 1] & 0xFF);
            } else {
                // One stereo frame is 4 bytes: left high, left low, right high, right low.
                frames = fRead / 4;
                for (int i = 0; i < frames; i++) {
                    data[2 * i] = (rawData[4 * i] << 8) | (rawData[4 * i + 1] & 0xFF);
                    data[2 * i + 1] = (rawData[4 * i + 2] << 8) | (rawData[4 * i + 3] & 0xFF);
                }
            }
        }
        framesReturned = frames;
        return frames;
    }

    /**
     * Reads into separate left and right arrays. In mono mode only leftData is filled. In stereo
     * mode both arrays must be given and have the same length. Returns the number of frames read,
     * or 0 at the end of the stream.
     */
    public int read(int[] leftData, int[] rightData) throws IOException {
        // Mono reads are limited by leftData alone, and rightData may be null.
        int fRead, frames, nMax;
        if (!stereo)
            nMax = Math.min(leftData.length, rawData.length / 2);
        else {
            if (rightData == null)
                throw new IllegalArgumentException(
                        "Second data vector must not be null for stereo input.");
            else if (leftData.length != rightData.length)
                throw new IllegalArgumentException("Data vectors have  different " + "lengths.");
            else
                nMax = Math.min(leftData.length * 2, rawData.length / 2);
        }
        if (fromFile)
            fRead = fileStream.read(rawData, 0, nMax * 2);
        // Reads at most nMax * 2 bytes, should be no cluttering of input
        else
            fRead = line.read(rawData, 0, nMax * 2);
        if (fRead == -1)
            return 0;
        else {
            if (!stereo) {
                frames = fRead / 2;
                for (int i = 0; i < frames; i++)
                    leftData[i] = (rawData[i * 2] << 8) | (rawData[i * 2 + 1] & 0xFF);
            } else {
                frames = fRead / 4;
                for (int i = 0; i < frames; i++) {
                    leftData[i] = (rawData[4 * i] << 8) | (rawData[4 * i + 1] & 0xFF);
                    rightData[i] = (rawData[4 * i + 2] << 8) | (rawData[4 * i + 3] & 0xFF);
                }
            }
        }
        framesReturned = frames;
        return frames;
    }

    /**
     * Reads two-channel data into the array provided. In mono mode the second channel is set to 0.
     * 
     * @param 2-dimensional integer array, with the first index selecting the channel and the second
     *        selecting the sample.
     */
    public int read(int[][] data) throws IOException {
        int fRead, frames, nMax;
        // data[0] sets the frame capacity; data[1] must be at least as long as the frames
        // returned.
        if (!stereo)
            nMax = Math.min(data[0].length, rawData.length / 2);
        else
            nMax = Math.min(data[0].length * 2, rawData.length / 2);
        if (fromFile)
            fRead = fileStream.read(rawData, 0, nMax * 2);
        else
            fRead = line.read(rawData, 0, nMax * 2);
        if (fRead == -1)
            return 0;
        else {
            if (!stereo) {
                frames = fRead / 2;
                for (int i = 0; i < frames; i++) {
                    data[0][i] = (rawData[i * 2] << 8) | (rawData[i * 2 + 1] & 0xFF);
                    data[1][i] = 0;
                }
            } else {
                frames = fRead / 4;
                for (int i = 0; i < frames; i++) {
                    data[0][i] = (rawData[4 * i] << 8) | (rawData[4 * i + 1] & 0xFF);
                    data[1][i] = (rawData[4 * i + 2] << 8) | (rawData[4 * i + 3] & 0xFF);
                }
            }
        }
        framesReturned = frames;
        return frames;
    }

    /**
     * Reads numSamples samples into the channel arrays selected by channelType.
     */
    protected void read_(int numSamples, int channelType) throws IOException {
        // type determines which get'ters are used later
        if ((channelType == ONE_CHANNEL) || (channelType == TWO_CHANNELS)) {
            // Only one set of channel arrays is kept non-null, so the getters show which layout
            // the last read used.
            channelDouble = null;
            // Arrays are reused when the size matches. Callers that keep a returned array will see
            // it overwritten by the next read.
            if (channelOne == null || channelOne.length != numSamples)
                channelOne = new int[numSamples];
            if (!stereo)
                channelTwo = null;
            else if (channelTwo == null || channelTwo.length != numSamples)
                channelTwo = new int[numSamples];
        } else if (channelType == DOUBLE_CHANNEL) {
            channelOne = null;
            channelTwo = null;
            // Only row 0 is checked, because the arrays this method creates always have equal
            // rows.
            if (channelDouble == null || channelDouble[0].length != numSamples)
                channelDouble = new int[2][numSamples];
        } else
            throw new IllegalArgumentException("Unknown channel-type");
        if (channelType == ONE_CHANNEL)
            framesReturned = read(channelOne);
        else if (channelType == TWO_CHANNELS)
            framesReturned = read(channelOne, channelTwo);
        else
            framesReturned = read(channelDouble);
    }

    /** Reads from source default number of samples. */
    public synchronized void read() {
        // Reads 128 frames per channel.
        read(SoundInputThread.DEFAULT_NUM_SAMPLES_TO_READ);
    }

    /**
     * Reads numSamples samples from source. Calls read(int numSamples, int typeChannel) with
     * TWO_CHANNELS in stereo mode and ONE_CHANNEL otherwise.
     */
    public synchronized void read(int numSamples) {
        if (!stereo)
            read(numSamples, ONE_CHANNEL);
        else
            read(numSamples, TWO_CHANNELS);
    }

    /**
     * Makes and starts the read-thread and waits until it has finished reading.
     */
    public synchronized void read(int numSamples, int typeChannel) {
        // This object is both owner and source, so the worker locks and notifies the same monitor
        // this method waits on.
        soundInputThread = new SoundInputThread(this, this, numSamples, typeChannel);
        // Cleared before start so a flag left over from an earlier read cannot end the wait early.
        readFinished = false;
        soundInputThread.start();
        try {
            // wait() releases this monitor so the worker can enter its synchronized block. The
            // loop also guards against wakeups that come before readFinished is set.
            while (!readFinished)
                wait();

        } catch (InterruptedException e) {
            // announce failure
            System.err.println("Interrupted" + e);
        }
    }

    /** Returns the number of frames read by the last read. */
    public synchronized int getFramesRead() {
        return framesReturned;
    }

    public synchronized int[] getChannelOne() {
        return channelOne;
    }

    public synchronized int[] getChannelTwo() {
        return channelTwo;
    }

    public synchronized int[][] getDoubleChannel() {
        return channelDouble;
    }

    public AudioFormat getAudioFormat() {
        return format;
    }

    public TargetDataLine getLine() {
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

    /**
     * Converts the bytes that can be read without blocking into whole frames: 2 bytes per mono
     * frame, 4 bytes per stereo frame.
     */
    public int available() throws IOException {
        int bytes = 0;
        if (fromFile && fileStream != null)
            bytes = fileStream.available();
        else if (line != null)
            bytes = line.available();
        // Scary exceptions thrown out to next ancestor
        int n;
        if (!stereo)
            n = bytes / 2;
        else
            n = bytes / 4;
        return n;
    }

    /**
     * Does one read on a separate thread and then wakes the caller blocked in read(int, int).
     */
    protected static class SoundInputThread extends Thread {
        private SoundInput soundInput;

        private int channelType;

        public static final int DEFAULT_NUM_SAMPLES_TO_READ = 128;

        private int numSamples;

        private final SoundInput owner;

        /**
         * Default SoundInputThread constructor. Sets channelType to TWO_CHANNELS, numSamples to
         * DEFAULT_NUM_SAMPLES_TO_READ and SoundInput to the one passed as parameter.
         */
        protected SoundInputThread(SoundInput owner, SoundInput soundInput) {
            super();
            this.owner = owner;
            channelType = TWO_CHANNELS;
            numSamples = DEFAULT_NUM_SAMPLES_TO_READ;
            this.soundInput = soundInput;
        }

        /** Constructor that sets a custom number of samples, but keeps channelType as default. */
        protected SoundInputThread(SoundInput owner, SoundInput soundInput, int numSamples) {
            this(owner, soundInput);
            // A negative count falls back to 128, while 0 is passed through unchanged.
            if (numSamples < 0)
                this.numSamples = DEFAULT_NUM_SAMPLES_TO_READ;
            else
                this.numSamples = numSamples;
        }

        /** Constructor for custom number of samples and channelType. */
        protected SoundInputThread(SoundInput owner, SoundInput soundInput, int numSamples, int channelType) {
            this(owner, soundInput, numSamples);
            this.channelType = channelType;
        }

        /**
         * Starts the reading from SoundInput-object the owner-object of this thread.
         */
        public void run() {
            try {
                // Failures are printed rather than rethrown, because nothing waits on this
                // thread's exceptions.
                soundInput.read_(numSamples, channelType);
            } catch (Exception e) {
                System.out.println(e);
            }

            // always release the waiting reader, also after a failed read
            synchronized (soundInput) {
                // Set under the same lock the waiter uses, so the change is seen and the notify
                // cannot be lost.
                owner.readFinished = true;
                soundInput.notifyAll();
            }
        }
    }
}
