/*
 * Wraps a JSlider so callers set and read double values while the JSlider itself always works on
 * the integers IMIN to IMAX. Each double d maps to the integer (d-min)/step rounded, with step =
 * (max-min)/(IMAX-IMIN), and back again by min+i*step. Changes of the inner JSlider reach
 * SliderChangeListener, which calls fireStateChanged to notify the listeners registered on this
 * panel, with this panel as the event source. min, max and step must be consistent before any
 * conversion, so every setter updates step before it touches the JSlider.
 */
package inf155;

import java.awt.Container;
import java.text.NumberFormat;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class FloatSlider extends JPanel {
    /**
     * A slider that takes floating point values as input instead of integers.
     *
     * This is a wrapper for javax.swing.JSlider that converts the values to integers
     * to be able to use the base class javax.swing.JSlider. The normal interface
     * is preserved with a few added functions like {@link #setMajorTickSpacing}.
     */

    private static final String ID = "$Id: FloatSlider.java,v 1.18 2003/04/03 08:31:17 devuser Exp $";

    private JSlider slider;      // Underlying slider.

    // min, max and value of FloatSlider
    private double min, max, value;
    /**
     * Size in user units of one integer step of the JSlider; with min 0 and max 10 it is
     * 10/1000000 = 1e-5.
     */
    private double step;

    /**
     * Set only by the constructor and setValue, never by dragging; setValue compares against it to
     * decide whether the JSlider will fire on its own.
     */
    private int ivalue; // Integer value corresponding to 'value'

    // min, max and value of slider
    private static final int IMIN = 0;
    /**
     * A million positions give a resolution of a millionth of the range whatever min and max are.
     */
    private static final int IMAX = 1000000;

    private boolean labelTableOk = false;

    private NumberFormat nf;

    private EventListenerList listenerList = new EventListenerList();
    private ChangeEvent changeEvent = null;

    /**
     * Vertical, range 0 to 1000000 and value 500000, so step is exactly 1.
     */
    public FloatSlider() {
        this(JSlider.VERTICAL);
    }

    public FloatSlider(int orientation) {
        this(orientation, 0.0, 1000000.0);
    }

    public FloatSlider(int orientation, double min, double max) {
        this(orientation, min, max, (max+min)/2);
    }

    public FloatSlider(int orientation, double min, double max, double value) {
        super(false);
        this.min = min;
        this.max = max;
        this.value = value;
        // step must be set before doubleToInt is called below, since it divides by step.
        step = (this.max - this.min) / (IMAX - IMIN);

        ivalue = doubleToInt(value);

        // doubleToInt(min) is IMIN and doubleToInt(max) is IMAX, so the JSlider range is always 0
        // to 1000000.
        slider = new JSlider(orientation, doubleToInt(min),
                             doubleToInt(max), ivalue);
        add(slider);

        nf = NumberFormat.getNumberInstance();

        slider.addChangeListener(new SliderChangeListener());
    }

    public JSlider getSlider() {

        return slider;
    }

    public void setValue(double value) {
        this.value = value;
        // If value rounds to the integer already held, JSlider.setValue would not change and would
        // fire nothing, so listeners are called directly; otherwise the JSlider fires and
        // SliderChangeListener forwards it.
        if (doubleToInt(value) == ivalue) {
            fireStateChanged();
        } else {
            ivalue = doubleToInt(value);
            slider.setValue(ivalue);
        }
    }

    /**
     * Returns the value quantised to the JSlider position: with step 1e-5, setValue(2.500003) is
     * read back as 2.5.
     */
    public double getValue() {
        return intToDouble(slider.getValue());
    }

    public void setMinimum(double min) {
        this.min = min;
        // The JSlider still spans IMIN to IMAX, so the same integer position now stands for a
        // different double.
        step = (this.max - this.min) / (IMAX - IMIN);
        slider.setMinimum(doubleToInt(min));
    }

    public double getMinimum() {
        return intToDouble(slider.getMinimum());
    }

    public void setMaximum(double max) {
        this.max = max;
        step = (this.max - this.min) / (IMAX - IMIN);
        slider.setMaximum(doubleToInt(max));
    }

    public double getMaximum() {
        return intToDouble(slider.getMaximum());
    }

    /**
     * Ticks are converted to integer spacing, and a label is made at min, min+spacing and so on up
     * to max, each formatted with at most two fraction digits; min 0, max 1, spacing 0.25 gives
     * labels 0, 0.25, 0.5, 0.75 and 1.
     */
    public void setMajorTickSpacing(double tickSpacing) {
        slider.setMajorTickSpacing(doubleDeltaToDeltaInt(tickSpacing));
        Hashtable labels = new Hashtable();
        nf.setMaximumFractionDigits(2);
        int i = 0;
        // Each position is computed as min+i*spacing rather than by repeated addition, so rounding
        // errors do not accumulate over many ticks.
        for (double d=min;
             d<=max;
             d=min+(++i)*tickSpacing) {

            labels.put(new Double(d),
                       new JLabel(nf.format(d)));
        }
        setLabelTable(labels);
    }

    public void setMinorTickSpacing(double tickSpacing) {
        slider.setMinorTickSpacing(doubleDeltaToDeltaInt(tickSpacing));
    }

    /**
     * Keys must be Double user values; each is converted to its JSlider integer position before
     * the table reaches the JSlider, and any other key type throws ClassCastException.
     */
    public void setLabelTable(Dictionary labels) {
        Enumeration keys = labels.keys();
        Hashtable ilabels = new Hashtable();

        while(keys.hasMoreElements()) {
            Double key = (Double)keys.nextElement();
            ilabels.put(new Integer(doubleToInt(key)), labels.get(key));
        }

        slider.setLabelTable(ilabels);

        labelTableOk = true;
    }

    public void setPaintTicks(boolean flag) {
        slider.setPaintTicks(flag);
    }

    public void setPaintLabels(boolean flag) {
        slider.setPaintLabels(flag);
    }

    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    /**
     * Inverse of doubleToInt: with min 0 and step 1e-5, 250000 gives 2.5.
     */
    private double intToDouble(int i) {
        return min+(i-IMIN)*step;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest position for values at or above min:
     * with step 1e-5, 2.500003 gives 250000.3, then 250000.
     */
    private int doubleToInt(double d) {
        return (int)((d-min)/step+0.5)+IMIN;
    }

    private int doubleToInt(Double d) {
        return doubleToInt(d.doubleValue());
    }

    /**
     * A distance, so min is not subtracted: spacing 0.25 with step 1e-5 gives 25000.
     */
    private int doubleDeltaToDeltaInt(double delta) {
        return (int)((delta)/step+0.5);
    }

    protected void fireStateChanged() {
        Object[] listeners = listenerList.getListenerList();
        // The listener list holds pairs of class and listener, walked from the last pair, so
        // listeners added later are called first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                // One event is created lazily and reused for every notification, all carrying this
                // panel as source.
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }
        }
    }

    /**
     * Registered on the inner JSlider so drags and its own setValue changes reach this panel's
     * listeners.
     */
    class SliderChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent event) {
            fireStateChanged();
        }
    }

    /**
     * Demo that prints each change and the default range and value to standard output.
     */
    public static void main(String [] args) {
        JFrame frame = new JFrame("FloatSlider");
        Container contentPane = frame.getContentPane();

        FloatSlider slider = new FloatSlider();
        slider.addChangeListener
            (new ChangeListener() {
                    public void stateChanged(ChangeEvent event) {
                        System.out.println("statechanged");
                        double value = ((FloatSlider)event.getSource()).getValue();
                        System.out.println("value="+value);
                    }
                });

        contentPane.add(slider);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);

        System.out.println("min="+slider.getMinimum()+
                           " max="+slider.getMaximum()+
                           " value="+slider.getValue());
    }
}
