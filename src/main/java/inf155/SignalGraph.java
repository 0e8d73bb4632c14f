package inf155;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * Class for viewing a signal together with its spectrum or
 * any equivalent frequency domain representation.
 */
public class SignalGraph extends javax.swing.JPanel {

    /**
     * This line is only a version tag and is not used in the logic.
     */
    private final static String ID = "$Id: SignalGraph.java,v 1.40 2003/04/03 08:31:18 jdoe Exp $";

    /**
     * Holds one TransformPair per plotted curve, and entry i belongs to plot curve i. The domain
     * and dB listeners index both lists with the same i, so the two must stay the same length and
     * in the same order.
     */
    private ArrayList transformPairs = new ArrayList();
    private double samplingRate;
    /**
     * Zero means a DFT is as long as its signal. A larger value pads it, e.g. a 100-sample signal
     * with 256 here gives a 256-point DFT.
     */
    private int minDftLength = 0;

    private Plot2D plot;
    private FrequencyAxis frequencyAxis;
    private TimeAxis timeAxis;

    private JRadioButton timeButton;
    private JRadioButton spectrumButton;
    private JRadioButton phaseButton;
    /**
     * Compared by identity with the event source, so clicking the already active domain button
     * does nothing. It stays null if the button for the starting domain was not added.
     */
    private Object activeDomainButton;
    private int activeDomain;
    private JToggleButton dbButton;
    private JToggleButton freezeButton;
    private JButton quitButton;

    private boolean useDb;
    /**
     * Kept equal to (activeDomain == TIME) by the constructors and DomainListener.
     */
    private boolean timeDomain;
    private boolean addTimeButton = true;
    private boolean addSpectrumButton = true;
    private boolean addPhaseButton = true;
    private boolean addDbButton = true;
    private boolean addQuitButton = true;
    private boolean addFreezeButton = true;
    private boolean frozen = false;

    private final static String SIGNAL_BUTTON_LABEL = "Signal";
    private final static String SPECTRUM_BUTTON_LABEL = "Spectrum";
    private final static String PHASE_BUTTON_LABEL = "Phase";
    private final static String DB_BUTTON_LABEL = "Amplitude in dB";
    private final static String QUIT_BUTTON_LABEL = "Close";
    private final static String FREEZE_BUTTON_LABEL = "Freeze";

    private final static int TIME = 0;
    private final static int SPECTRUM = 1;
    private final static int PHASE = 2;

    /**
     *  Create an empty signal graph.
     */
    public SignalGraph(Dimension preferredSize) {
        // The cast picks the Signal overload, because a bare null would match both the Signal and
        // the Dft constructor. The empty graph therefore starts in time mode.
        this((Signal) null, preferredSize);
    }

    /**
     *  Create an empty signal graph. Specify whether each button
     *  should be present or not.
     */
    public SignalGraph(Dimension preferredSize,
        boolean addTimeButton,
        boolean addSpectrumButton,
        boolean addPhaseButton,
        boolean addDbButton,
        boolean addFreezeButton,
        boolean addQuitButton) {
        // The boolean after the sampling rate selects the Dft constructor, so this empty graph
        // starts in spectrum mode, not time mode.
        this(null, null, 1.0, false, preferredSize, addTimeButton, addSpectrumButton,
            addPhaseButton, addDbButton, addFreezeButton, addQuitButton);
    }

    /**
     *  Create a signal graph for showing a signal in the time domain.
     *  Assumes a sampling rate of 1.0 Hz. All buttons are added and
     *  the magnitude is not shown in dB.
     */
    public SignalGraph(Signal signal, Dimension preferredSize) {
        this(signal, null, preferredSize);
    }

    /**
     *  Create a signal graph for showing a signal in the frequency
     *  domain. The x-axis is scaled according to a sampling rate
     *  of 1.0 Hz. All buttons are added and the magnitude is not
     *  shown in dB. The corresponding signal in the time domain
     *  is unknown.
     */
    public SignalGraph(Dft dft, Dimension preferredSize) {
        this(dft, null, false, preferredSize);
    }

    /**
     *  Create a signal graph for showing a signal in the frequency
     *  domain. The x-axis is scaled according to a sampling rate
     *  of 1.0 Hz. All buttons are added. The corresponding signal
     *  in the time domain is unknown.
     *
     * @param useDb Should the initial representation be the
     * magnitude in dB or not?
     */
    public SignalGraph(Dft dft, boolean useDb, Dimension preferredSize) {
        this(dft, null, useDb, preferredSize);
    }

    /**
     *  Create a signal graph for showing a signal in the time domain.
     *  The x-axis represents time and the sampling rate is 1.
     *  All buttons are added and the magnitude of the FFT is
     *  not shown in decibel.
     */
    public SignalGraph(Signal signal, double[] axisValues, Dimension preferredSize) {
        this(signal, axisValues, 1.0, preferredSize, true, true, true, true, true, true);
    }

    /**
     *  Create a signal graph for showing a signal in the frequency
     *  domain. The x-axis represents frequency and the sampling rate is 1.
     *  All buttons are added.
     *
     * @param useDb Should the initial representation the magnitude
     * in dB or not?
     */
    public SignalGraph(Dft dft, double[] axisValues, boolean useDb, Dimension preferredSize) {
        this(dft, axisValues, 1.0, useDb, preferredSize, true, true, true, true, true, true);
    }

    /**
     *  Create a signal graph for showing a signal in the time domain.
     *  The x-axis represents time.  Specify whether each button
     *  should be present or not.
     */
    public SignalGraph(Signal signal, double[] axisValues, double fs, Dimension preferredSize, boolean addTimeButton, boolean addSpectrumButton, boolean addPhaseButton, boolean addDbButton, boolean addFreezeButton, boolean addQuitButton) {
        this.addTimeButton = addTimeButton;
        this.addSpectrumButton = addSpectrumButton;
        this.addPhaseButton = addPhaseButton;
        this.addDbButton = addDbButton;
        this.addFreezeButton = addFreezeButton;
        this.addQuitButton = addQuitButton;

        this.useDb = false;
        this.timeDomain = true;
        this.samplingRate = fs;
        this.activeDomain = TIME;

        // With no axis values the time axis stays null and is built later from the sampling rate
        // and the signal length.
        if (axisValues != null)
            timeAxis = new TimeAxis(axisValues);

        if (signal == null) {
            // No pair is stored, so the list stays empty and the first setSignal call creates pair
            // 0.
            plot = new Plot2D(axisValues, null, preferredSize);
            assemble();
            return;
        }

        transformPairs.add(new TransformPair(signal, null));
        double[] yValues = signal.getRealValues();

        plot = new Plot2D(axisValues, yValues, preferredSize);
        assemble();
    }

    /**
     *  Create a signal graph for showing a signal in the frequency domain.
     *  The x-axis represents frequency.  Specify whether each button
     *  should be present or not.
     */
    public SignalGraph(Dft dft, double[] axisValues, double samplingRate, boolean useDb, Dimension preferredSize, boolean addTimeButton, boolean addSpectrumButton, boolean addPhaseButton, boolean addDbButton, boolean addFreezeButton, boolean addQuitButton) {
        this.addTimeButton = addTimeButton;
        this.addSpectrumButton = addSpectrumButton;
        this.addPhaseButton = addPhaseButton;
        this.addDbButton = addDbButton;
        this.addFreezeButton = addFreezeButton;
        this.addQuitButton = addQuitButton;

        this.useDb = useDb;
        this.timeDomain = false;
        this.samplingRate = samplingRate;
        this.activeDomain = SPECTRUM;

        if (axisValues != null)
            frequencyAxis = new FrequencyAxis(axisValues);

        if (dft == null) {
            plot = new Plot2D(axisValues, null, preferredSize);
            assemble();
            return;
        }

        transformPairs.add(new TransformPair(null, dft));

        double[] yValues = null;
        // The axis length is the longer of the real and imaginary parts. The magnitude is then
        // requested for that many points, e.g. 256 points for a 256-value real part.
        if (axisValues == null) {
            double[] real = dft.realPart();
            double[] imag = dft.imaginaryPart();
            int xlen = Math.max(real == null ? 0 : real.length,
                imag == null ? 0 : imag.length);
            frequencyAxis = new FrequencyAxis(samplingRate, xlen);
            axisValues = frequencyAxis.getValues();
        }

        if (useDb) {
            yValues = dft.magnitudeDb(axisValues.length);
        } else {
            yValues = dft.magnitude(axisValues.length);
        }

        plot = new Plot2D(axisValues, yValues, preferredSize);
        assemble();
    }

    /**
     * Container for storing a Signal and its associated Dft.
     */
    private class TransformPair {
        private Signal signal;
        private Dft dft;

        TransformPair(Signal signal, Dft dft) {
            this.signal = signal;
            this.dft = dft;
        }

        Signal getSignal() {
            return signal;
        }

        void setSignal(Signal signal) {
            this.signal = signal;
        }

        Dft getDft() {
            return dft;
        }

        void setDft(Dft dft) {
            this.dft = dft;
        }
    }

    /**
     *  Set a new signal in time domain mode.
     *  If there is no x-axis, assume a sampling rate
     *  of 1 Hz.
     */
    public void setSignal(Signal signal) {
        setSignal(null, signal);
    }

    /**
     *  Set a new signal in frequency domain mode.
     *  If there is no x-axis, assume a sampling rate
     *  of 1 Hz.
     */
    public void setSignal(Dft dft) {
        setSignal(null, dft);
    }

    /**
     *  Set a new signal in time domain mode.
     */
    public void setSignal(double[] axisValues, Signal signal) {
        setSignal(0, axisValues, signal);
    }

    /**
     *  Set a new signal in time domain mode.
     */
    public void setSignal(int curveNum, double[] axisValues, Signal signal) {
        double[] yValues = null;

        if (frozen)
            return;

        // The index is clamped only from above, so a too-large curveNum appends one pair at the
        // end and never leaves gaps. With 2 pairs and curveNum 5, curve 2 is used. On an empty
        // list it is always 0, and a negative curveNum is not clamped.
        int curve = transformPairs.isEmpty() ? 0 :
            Math.min(curveNum, transformPairs.size());

        // A pair is appended only when curve equals the current size; an existing one is
        // replaced, so that no view keeps the previous signal or its DFT.
        if (curve > (transformPairs.size() - 1))
            transformPairs.add(new TransformPair(signal, null));
        else
            transformPairs.set(curve, new TransformPair(signal, null));

        if (timeDomain) {
            yValues = signal.getRealValues();

            // Caller axis values are replaced when missing or of the wrong length. An existing
            // timeAxis is reused while it has the signal's length.
            if (axisValues == null || axisValues.length != yValues.length) {
                if (timeAxis == null || timeAxis.length != yValues.length)
                    timeAxis = new TimeAxis(samplingRate, yValues.length);
                axisValues = timeAxis.getValues();
            }

            // Buttons that were not added are null, so every button access is guarded by its add
            // flag.
            if (addTimeButton)
                timeButton.setSelected(true);

            if (addDbButton) {
                dbButton.setSelected(false);
                dbButton.setEnabled(false);
            }

        } else {    // Not timeDomain
            // The DFT is at least minDftLength long and never shorter than the signal.
            Dft dft = signal.dft(Math.max(signal.getLength(), minDftLength));
            ((TransformPair) transformPairs.get(curve)).setDft(dft);

            // A real-only signal gets an axis of N/2+1 points, e.g. 129 for a 256-point DFT. A
            // complex one gets all N points. The axis is reused while it has that length.
            if (frequencyAxis == null || frequencyAxis.length != (signal.getImagValues() == null
                ? dft.realPart().length/2+1 : dft.realPart().length)) {
                if (signal.getImagValues() == null) {
                    frequencyAxis = new FrequencyAxis(samplingRate,
                        dft.realPart().length/2+1, FrequencyAxis.POSITIVE_HALF);
                } else {
                    frequencyAxis = new FrequencyAxis(samplingRate,
                        dft.realPart().length, FrequencyAxis.SYMMETRIC);
                }
            }
            axisValues = frequencyAxis.getValues();

            if (activeDomain == PHASE) {
                yValues = dft.phase(axisValues.length);
                if (addPhaseButton)
                    phaseButton.setSelected(true);

            } else {
                if (useDb)
                    yValues = dft.magnitudeDb(axisValues.length);
                else
                    yValues = dft.magnitude(axisValues.length);

                if (addSpectrumButton)
                    spectrumButton.setSelected(true);
            }

            // The dB button is enabled only for the magnitude spectrum. In phase mode its state is
            // left as it was.
            if (addDbButton && activeDomain == SPECTRUM) {
                dbButton.setEnabled(true);
                if (useDb)
                    dbButton.setSelected(true);
                else
                    dbButton.setSelected(false);
            }
        }

        // The existing curve is updated in place when that slot exists. Otherwise a curve is
        // added, which keeps the plot curves aligned with transformPairs.
        if (curve < (plot.getGraph().getCurves().size())) {
            plot.getGraph().getCurve(curve).setCurveData(axisValues, yValues);
        } else {
            plot.addCurve(new Curve(plot, axisValues, yValues));
        }
        plot.repaint();
    }

    /**
     *  Set a new signal in frequency domain mode.
     */
    public void setSignal(double[] axisValues, Dft dft) {
        setSignal(0, axisValues, dft);
    }

    /**
     *  Set a new signal in frequency domain mode.
     */
    public void setSignal(int curveNum, double[] axisValues, Dft dft) {
        // Without axis values the full real part length of the DFT is used as the length.
        int fftLen;
        if (axisValues != null)
            fftLen = axisValues.length;
        else
            fftLen = dft.realPart().length;
        setSignal(curveNum, axisValues, dft, fftLen);
    }

    /**
     *  Set a new signal in frequency domain mode.
     */
    public void setSignal(double[] axisValues, Dft dft, int fftLen) {
        setSignal(0, axisValues, dft, fftLen);
    }

    /**
     *  Set a new signal. In time domain mode the DFT of length
     *  <CODE>fftLen</CODE> is inverse transformed and its real part is
     *  plotted in order to get rid of numerical noise.  In
     *  frequency domain modes, the length of the DFT is set to
     *  <CODE>fftLen</CODE>.
     */
    public void setSignal(int curveNum, double[] axisValues, Dft dft, int fftLen) {
        double[] yValues = null;

        if (frozen)
            return;

        int curve = transformPairs.isEmpty() ? 0 :
            Math.min(curveNum, transformPairs.size());

        if (curve > (transformPairs.size() - 1))
            transformPairs.add(new TransformPair(null, dft));
        else
            transformPairs.set(curve, new TransformPair(null, dft));

        if (timeDomain) {
            // As documented above, only the real part of the inverse transform is used as the time
            // signal.
            dft.dft(Fourier.INVERSE, false);
            Signal signal = new Signal(dft.realPart());
            ((TransformPair) transformPairs.get(curve)).setSignal(signal);
            yValues = signal.getRealValues();

            if (axisValues == null || axisValues.length != yValues.length) {
                if (timeAxis == null || timeAxis.length != yValues.length)
                    timeAxis = new TimeAxis(samplingRate, yValues.length);
                axisValues = timeAxis.getValues();
            }

            if (addTimeButton)
                timeButton.setSelected(true);

            if (addDbButton) {
                dbButton.setSelected(false);
                dbButton.setEnabled(false);
            }

        } else {    // Not timeDomain

            if (activeDomain == PHASE) {
                yValues = dft.phase(fftLen);
                if (addPhaseButton)
                    phaseButton.setSelected(true);

            } else {
                if (useDb)
                    yValues = dft.magnitudeDb(fftLen);
                else
                    yValues = dft.magnitude(fftLen);

                if (addSpectrumButton)
                    spectrumButton.setSelected(true);
            }

            // Unlike the Signal overload, this axis has fftLen points and is not halved for real
            // signals.
            if (axisValues == null || axisValues.length != yValues.length) {
                if (frequencyAxis == null || frequencyAxis.length != fftLen)
                    frequencyAxis = new FrequencyAxis(samplingRate, fftLen);
                axisValues = frequencyAxis.getValues();
            }

            if (addDbButton && activeDomain == SPECTRUM) {
                dbButton.setEnabled(true);
                if (useDb)
                    dbButton.setSelected(true);
                else
                    dbButton.setSelected(false);
            }
        }

        if (curve < (plot.getGraph().getCurves().size())) {
            plot.getGraph().getCurve(curve).setCurveData(axisValues, yValues);
        } else {
            plot.addCurve(new Curve(plot, axisValues, yValues));
        }
        plot.repaint();
    }

    /**
     *  Is the signal graph frozen? When frozen no new signals are shown
     *  despite calls to the setSignal methods.
     */
    public boolean getFrozen() {
        return frozen;
    }

    /**
     *  Set the signal graph frozen or thawed. When frozen no new signals
     *  are shown despite calls to the setSignal methods.
     */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     *  Set the minimum DFT length usesd for transforming a signal
     *  into the frequency domain. Note that the actual DFT length may
     *  be longer than this length depending on the signal length.
     */
    public void setMinDftLength(int length) {
        minDftLength = length;
    }

    /**
     *  Get the minimum DFT length usesd for transforming a signal
     *  into the frequency domain.
     */
    public int getMinDftLength() {
        return minDftLength;
    }

    /**
     *  Get the Plot2D object in the center of the SignalGraph.
     *  This makes it possible to add curves to the plot, e.g. a
     *  reference signal.
     */
    public Plot2D getPlot() {
        return plot;
    }

    /**
     *  Get the Quit button. The Quit button is disposes the
     *  JFrame of which this SignalGraph is part of when the
     *  button is pushed.
     */
    public JButton getQuitButton() {
        return quitButton;
    }

    /**
     *  Assemble the signal graph and the user interface
     *  components into a JPanel.
     */
    private void assemble() {

        setLayout(new BorderLayout());
        add(plot, BorderLayout.CENTER);

        if (addTimeButton)
            timeButton = new JRadioButton(SIGNAL_BUTTON_LABEL);
        if (addSpectrumButton)
            spectrumButton = new JRadioButton(SPECTRUM_BUTTON_LABEL);
        if (addPhaseButton)
            phaseButton = new JRadioButton(PHASE_BUTTON_LABEL);

        if (timeDomain) {
            if (addTimeButton)
                timeButton.setSelected(true);
        } else {
            if (addSpectrumButton && activeDomain == SPECTRUM)
                spectrumButton.setSelected(true);
            if (addPhaseButton && activeDomain == PHASE)
                phaseButton.setSelected(true);
        }

        if (addTimeButton || addSpectrumButton || addPhaseButton) {
            ButtonGroup bg = new ButtonGroup();
            if (addTimeButton)
                bg.add(timeButton);
            if (addSpectrumButton)
                bg.add(spectrumButton);
            if (addPhaseButton)
                bg.add(phaseButton);
        }

        if (addTimeButton)
            timeButton.addActionListener(new DomainListener());
        if (addSpectrumButton)
            spectrumButton.addActionListener(new DomainListener());
        if (addPhaseButton)
            phaseButton.addActionListener(new DomainListener());

        if (addTimeButton || addSpectrumButton || addPhaseButton) {
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            if (addTimeButton)
                panel.add(timeButton);
            if (addSpectrumButton)
                panel.add(spectrumButton);
            if (addPhaseButton)
                panel.add(phaseButton);

            add(panel, BorderLayout.EAST);
        }

        if (addDbButton) {
            dbButton = new JToggleButton(DB_BUTTON_LABEL);
            if (timeDomain)
                dbButton.setEnabled(false);
            else if (useDb && activeDomain == SPECTRUM)
                dbButton.setSelected(true);
            dbButton.addActionListener(new DbListener());
        }

        if (addFreezeButton) {
            freezeButton = new JToggleButton(FREEZE_BUTTON_LABEL);
            if (frozen)
                freezeButton.setSelected(true);
            freezeButton.addActionListener(new FreezeListener());
        }

        if (addQuitButton) {
            quitButton = new JButton(QUIT_BUTTON_LABEL);
            quitButton.addActionListener(new QuitListener());
        }

        if (addDbButton || addFreezeButton || addQuitButton) {
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
            if (addDbButton)
                panel.add(dbButton);
            if (addFreezeButton)
                panel.add(freezeButton);
            if (addQuitButton) {
                panel.add(Box.createGlue());
                panel.add(quitButton);
            }
            add(panel, BorderLayout.SOUTH);
        }

        if (activeDomain == TIME)
            activeDomainButton = timeButton;
        if (activeDomain == SPECTRUM)
            activeDomainButton = spectrumButton;
        if (activeDomain == PHASE)
            activeDomainButton = phaseButton;
    }

    /**
     *  Recalculates the signal after the user presses the
     *  time, spectrum or phase button.
     */
    class DomainListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            int fftLen;
            double[] axisValues = null, yValues = null;

            Object source = e.getSource();
            if (source == activeDomainButton)
                return;
            else {
                // Remove previous fixed axes
                plot.getXAxis().setFixedMin(false);
                plot.getXAxis().setFixedMax(false);
                plot.getYAxis().setFixedMin(false);
                plot.getYAxis().setFixedMax(false);
                activeDomainButton = source;
            }

            if (source == timeButton) {         // --------  Time domain
                timeDomain = true;
                activeDomain = TIME;
                if (addDbButton) {
                    dbButton.setSelected(false);
                    dbButton.setEnabled(false);
                }

                // Pairs that have only a Dft get their time signal from the inverse transform
                // once. It is cached in the pair for later switches.
                for (int i = 0; i < transformPairs.size(); i++) {
                    TransformPair tp = (TransformPair) transformPairs.get(i);
                    Signal signal1 = tp.getSignal();
                    if (signal1 == null) {
                        Dft dft1 = tp.getDft();
                        dft1.dft(Fourier.INVERSE, false);
                        signal1 = new Signal(dft1.realPart());
                        tp.setSignal(signal1);
                    }

                    yValues = signal1.getRealValues();
                    // On the first pass axisValues is still null, so the time axis is always
                    // rebuilt from the first curve's length. Later curves rebuild it only when
                    // their length differs.
                    if (timeAxis == null ||
                        axisValues == null || axisValues.length != yValues.length)
                        timeAxis = new TimeAxis(samplingRate, yValues.length);
                    axisValues = timeAxis.getValues();
                    // This assumes a plot curve exists at every pair index.
                    plot.getGraph().getCurve(i).setCurveData(axisValues, yValues);
                }

            } else if (source == spectrumButton) { // ----  Spectrum
                timeDomain = false;
                activeDomain = SPECTRUM;
                if (addDbButton) {
                    dbButton.setEnabled(true);
                    if (useDb)
                        dbButton.setSelected(true);
                }

                // If any curve comes from a real-only signal, every curve uses the half-length
                // axis of fftLen/2+1 points.
                boolean unSymmetricSpectrum = false;
                for (int i = 0; i < transformPairs.size(); i++) {
                    TransformPair tp = (TransformPair) transformPairs.get(i);
                    Signal signal1 = tp.getSignal();
                    // A missing Dft is computed once from the signal and cached in the pair.
                    if (tp.getDft() == null && signal1 != null) {
                        tp.setDft(signal1.dft(Math.max(signal1.getLength(), minDftLength)));
                    }
                    if (signal1 != null && signal1.getImagValues() == null)
                        unSymmetricSpectrum = true;
                }

                for (int i = 0; i < transformPairs.size(); i++) {
                    TransformPair tp = (TransformPair) transformPairs.get(i);
                    Dft dft1 = tp.getDft();
                    fftLen = dft1.realPart().length;

                    // The shared axis is rebuilt only when its length differs from what this curve
                    // needs, e.g. 256 needs 129 in half mode.
                    if (unSymmetricSpectrum &&
                        (frequencyAxis == null || frequencyAxis.length != fftLen/2+1))
                        frequencyAxis = new FrequencyAxis(samplingRate, fftLen/2+1, FrequencyAxis.POSITIVE_HALF);
                    else if (!unSymmetricSpectrum &&
                        (frequencyAxis == null || frequencyAxis.length != fftLen))
                        frequencyAxis = new FrequencyAxis(samplingRate, fftLen, FrequencyAxis.SYMMETRIC);
                    axisValues = frequencyAxis.getValues();

                    if (useDb)
                        yValues = dft1.magnitudeDb(axisValues.length);
                    else
                        yValues = dft1.magnitude(axisValues.length);

                    plot.getGraph().getCurve(i).setCurveData(axisValues, yValues);
                }

            } else { // --------------------------  Phase
                timeDomain = false;
                activeDomain = PHASE;
                if (addDbButton) {
                    dbButton.setSelected(false);
                    dbButton.setEnabled(false);
                }

                boolean unSymmetricSpectrum = false;
                for (int i = 0; i < transformPairs.size(); i++) {
                    TransformPair tp = (TransformPair) transformPairs.get(i);
                    Signal signal1 = tp.getSignal();
                    if (tp.getDft() == null && signal1 != null) {
                        tp.setDft(signal1.dft(Math.max(signal1.getLength(), minDftLength)));
                    }
                    if (signal1 != null && signal1.getImagValues() == null)
                        unSymmetricSpectrum = true;
                }

                for (int i = 0; i < transformPairs.size(); i++) {
                    TransformPair tp = (TransformPair) transformPairs.get(i);
                    Dft dft1 = tp.getDft();
                    fftLen = dft1.realPart().length;

                    if (unSymmetricSpectrum &&
                        (frequencyAxis == null || frequencyAxis.length != fftLen/2+1))
                        frequencyAxis = new FrequencyAxis(samplingRate, fftLen/2+1, FrequencyAxis.POSITIVE_HALF);
                    else if (!unSymmetricSpectrum &&
                        (frequencyAxis == null || frequencyAxis.length != fftLen))
                        frequencyAxis = new FrequencyAxis(samplingRate, fftLen, FrequencyAxis.SYMMETRIC);
                    axisValues = frequencyAxis.getValues();

                    yValues = dft1.phase(axisValues.length);
                    plot.getGraph().getCurve(i).setCurveData(axisValues, yValues);
                }

            }

            // Both axes are rescaled after their fixed limits were cleared above.
            plot.getXAxis().updateMinMax();
            plot.getYAxis().updateMinMax();

            plot.repaint();
        }
    }

    /**
     *  Listener for the Db button. When the button is
     *  pressed the signal is rescaled appropriately.
     */
    class DbListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The button is disabled in time mode, but this guard also stops programmatic clicks
            // there. useDb is flipped before the values are recomputed.
            if (timeDomain) return; // Do nothing if in time domain
            useDb = !useDb;

            double[] newValues;
            Signal signal;
            Dft dft;
            for (int i = 0; i < transformPairs.size(); i++) {
                TransformPair tp = (TransformPair) transformPairs.get(i);
                signal = tp.getSignal();

                dft = tp.getDft();
                if (dft == null && signal != null) {
                    dft = signal.dft(Math.max(signal.getLength(), minDftLength));
                    tp.setDft(dft);
                }
                // New values use the current x data length, so the x axis stays as it is and only
                // the y axis is rescaled below.
                int len = plot.getGraph().getCurve(i).getXCurveData().getData().length;

                if (useDb)
                    newValues = dft.magnitudeDb(len);
                else
                    newValues = dft.magnitude(len);

                plot.getGraph().getCurve(i).setCurveData(newValues);
            }

            plot.getXAxis().setFixedMin(false);  // Remove user's scale
            plot.getXAxis().setFixedMax(false);
            plot.getYAxis().setFixedMin(false);
            plot.getYAxis().setFixedMax(false);
            plot.getYAxis().updateMinMax();      // Set new scale

            plot.repaint();
        }
    }

      /**
      * Find top container.
      */
    private Component topFrame() {
        // The graph must already sit inside a container. Otherwise getParent() returns null and
        // the loop's first call fails.
        Component c = getParent();
        while (c.getParent() != null)
            c = c.getParent();
        return c;
    }

    /**
     *  Listener for the Quit button. Disposes the
     *  frame into which this signal graph is placed.
     */
    class QuitListener implements ActionListener {
        /**
         * The top container must be a JFrame, or the cast throws ClassCastException.
         */
        public void actionPerformed(ActionEvent e) {
            ((JFrame) topFrame()).dispose();
        }
    }

    /**
     *  Listener for the freeze button. Freezes
     *  the signal graph so that no new signals can
     *  be shown despite the setSignal methods.
     */
    class FreezeListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Only the flag changes. The setSignal methods check it and return early without
            // updating anything.
            frozen = !frozen;
        }
    }

    /**
     *  Main method for testing.
     */
    public static void main(String[] args) {

        JFrame frame = new JFrame("Spectrum");
        Container cp = frame.getContentPane();

        // Signal
        SineGenerator freq = new SineGenerator(1.0, 1000.0);
        double[] tmp = new double[128];
        freq.fun(tmp, 0);
        Signal signal = new Signal(tmp);
        signal.dft();

        // The Signal constructor shows the sine in time mode with every button added.
        SignalGraph genSpectrum = new SignalGraph(signal, new Dimension(512, 512));
        cp.add(genSpectrum);

        // Show frame
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
