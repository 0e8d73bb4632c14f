/*
 * Adds a text field and a caption label to FloatSlider so the value can be typed as well as
 * dragged. Typing goes through ValueActionListener to setValue, which fires the change listeners;
 * ValueChangeListener then writes the slider value back into the field, so the field always shows
 * the quantised value. Both directions format and parse with one NumberFormat of the default
 * locale.
 */
package inf155;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LabelledFloatSlider extends FloatSlider {
    /**
     * Labelled slider for setting periodic signal parameters.
     *
     * Displays a slider with label and a text field for reading numbers.
     */

    private static final String ID = "$Id: LabelledFloatSlider.java,v 1.11 2003/04/03 08:31:18 devuser Exp $";

    private JLabel label;
    private JTextField text;

    private NumberFormat numberFormat;

    private final static double MIN_DEFAULT = 0.0;
    private final static double MAX_DEFAULT = 100.0;

    public LabelledFloatSlider(String label) {
        this(label, JSlider.VERTICAL);
    }

    public LabelledFloatSlider(String label, int orientation) {
        this(label, orientation, MIN_DEFAULT, MAX_DEFAULT);
    }

    public LabelledFloatSlider(String label, int orientation, double min, double max) {
        this(label, orientation, min, max, (min+max)/2);
    }

    public LabelledFloatSlider(String label,
                                        int orientation,
                                        double min, double max,
                                        double value) {
        super(orientation, min, max, value);

        // Added before any user listener; since listeners run last-added first, a user listener
        // sees a change before the text field is updated.
        addChangeListener(new ValueChangeListener());

        this.label = new JLabel(label);

        numberFormat = NumberFormat.getNumberInstance();
        // Formatted with the number instance's default of at most three fraction digits.
        String valueString = numberFormat.format(value);

        text = new JTextField(valueString, 8);
        text.setHorizontalAlignment(JTextField.LEFT);
        text.addActionListener(new ValueActionListener());

        setLayout(new GridBagLayout());

        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        // The text sits in row 1 and the label in row 2.
        g.gridy = 1; // Text above label.
        g.gridwidth = 1;
        g.gridheight = 1;

        add(text, g);
        g.gridy++;
        add(this.label, g);

        // Runs after the field exists; value maps to the integer the constructor stored, so this
        // fires the listeners directly and the field is rewritten with the value read back from
        // the slider.
        setValue(value);
    }

    public JLabel getLabel() {
        return label;
    }

    public JTextField getText() {
        return text;
    }

    class ValueActionListener implements ActionListener {
        /**
         * Called when text is entered in text field.
         */
        public void actionPerformed(ActionEvent event) {
            // Read back with the format that wrote the field, so grouping and a decimal comma parse.
            double value;
            try {
                // NumberFormat.parse reads only a leading number, so "12.5abc" gives 12.5.
                value = numberFormat.parse(text.getText()).doubleValue();
            } catch (ParseException e) {
                // Rethrown unchecked, leaving the slider and the text unchanged.
                throw new NumberFormatException(e.getMessage());
            }
            // The slider keeps only its quantised value, so the field may then show a rounded
            // number.
            setValue(value);
        }
    }

    class ValueChangeListener implements ChangeListener {
        /**
         * Called when slider has changed.
         */
        public void stateChanged(ChangeEvent event) {
            // On range 0 to 100, typing 33.333333 gives 33.3333 from the slider, shown as 33.333.
            double value = getValue();
            String valueString = numberFormat.format(value);
            text.setText(valueString);
        }
    }

    /**
     * Demo with one slider that prints each change and shows the signal formula below it.
     */
    public static void main(String [] args) {
        JFrame frame = new JFrame("LabelledFloatSlider");
        Container contentPane = frame.getContentPane();

        LabelledFloatSlider slider = new LabelledFloatSlider("Amplitude 1");
        slider.addChangeListener
            (new ChangeListener() {
                    public void stateChanged(ChangeEvent event) {
                        System.out.println("stateChanged");
                        double value = ((LabelledFloatSlider)event.getSource()).getValue();
                        System.out.println("value="+value);
                    }
                });

        contentPane.add(slider);

        JLabel helpText
            = new JLabel("a1 * sin(2*pi*f1*n) "+
                         "a2 * sin(2*pi*f2*n + phi)");

        contentPane.add(helpText, BorderLayout.SOUTH);

        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
