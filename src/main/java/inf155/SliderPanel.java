/*
 * Lays out a set of FloatSliders in a panel and finds one again by its label text or by the
 * JSlider it wraps. Each slider is kept in a collection and also added as a child component, and
 * both lookups walk that collection in iteration order. SliderListener resolves a change event's
 * source JSlider back to its FloatSlider through the enclosing panel. The demo main builds two
 * amplitude sliders, two frequency sliders and one phase slider in a frame.
 */
package inf155;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 A component that may be used for controlling the amplitude and the frequencey
 of two sines
 */
public class SliderPanel extends JPanel
{
  private static final String ID = "$Id: SliderPanel.java,v 1.11 2003/04/03 08:31:18 devuser Exp $";
  /**
   * Public, so adding to it directly does not add the slider to the panel.
   */
  public Collection sliders;

  public SliderPanel()
  {
    sliders = new ArrayList();
  }

  public SliderPanel(Collection sliders)
  {
	this.sliders = sliders;
	// Each element is cast to FloatSlider, so any other element type throws ClassCastException.
	for(Iterator it = sliders.iterator(); it.hasNext();)
	  add((FloatSlider)it.next());
  }

  /**
   * The id is not stored.
   */
  public void addSlider(String id, FloatSlider slider) {
	sliders.add(slider);
	add(slider);
  }

  public LabelledFloatSlider getLabelledFloatSlider(String label) {
	for(Iterator it = sliders.iterator(); it.hasNext();) {
	  // Every element is cast to LabelledFloatSlider, so a plain FloatSlider met before the match
	  // throws ClassCastException; the first exact label match wins, else null.
	  LabelledFloatSlider fs =(LabelledFloatSlider)it.next();
	  if (fs.getLabel().getText().compareTo(label) == 0)
		return fs;
	}
	return null;
  }

  public FloatSlider getFloatSlider(JSlider jSlider) {
	for(Iterator it = sliders.iterator(); it.hasNext();) {
	  FloatSlider fs =(FloatSlider)it.next();
	  // Compares with equals on the wrapped JSlider; returns the first match, or null when none
	  // wraps it.
	  if (fs.getSlider().equals(jSlider))
		return fs;
	}
	return null;
  }

  public class SliderListener
	implements ChangeListener
  {

	public void stateChanged(ChangeEvent e)
	{
	  JSlider slider = (JSlider) e.getSource();
	  // The source must be a JSlider held by this panel, or getFloatSlider returns null.
	  getFloatSlider(slider).getValue();
	}

  }

  public static void main(String args[])
  {
	SliderPanel sc = new SliderPanel();

	LabelledFloatSlider a1 = new LabelledFloatSlider("Amplitude 1", JSlider.VERTICAL, 0, 10);
	a1.setMajorTickSpacing(2);
	a1.setPaintTicks(true);
	a1.setPaintLabels(true);
	sc.addSlider("a1", a1);

	// Only a1 gets a listener; it is bound to sc, so its lookups search sc's sliders.
	a1.getSlider().addChangeListener(sc.new SliderListener());

	LabelledFloatSlider a2 = new LabelledFloatSlider("Amplitude 2", JSlider.VERTICAL, 0, 10);
	a2.setMajorTickSpacing(2);
	a2.setPaintTicks(true);
	a2.setPaintLabels(true);
	sc.addSlider("a2", a2);

	// A range of 0 to 10000·2π with major ticks every 1000·2π gives ten major intervals.
	LabelledFloatSlider f1 = new LabelledFloatSlider("Frequency 1", JSlider.VERTICAL, 0, 10000 * 2 * Math.PI);
	f1.setMajorTickSpacing(1000 * 2 * Math.PI);
	f1.setPaintTicks(true);
	f1.setPaintLabels(true);
	sc.addSlider("f1", f1);

	LabelledFloatSlider f2 = new LabelledFloatSlider("Frequency 2", JSlider.VERTICAL, 0, 10000 * 2 * Math.PI);
	f2.setMajorTickSpacing(1000 * 2 * Math.PI);
	f2.setPaintTicks(true);
	f2.setPaintLabels(true);
	sc.addSlider("f2", f2);

	// A range of −π to π with ticks every π/4 gives eight intervals and nine tick marks.
	LabelledFloatSlider phi = new LabelledFloatSlider("Phase", JSlider.VERTICAL, -Math.PI, Math.PI);
	phi.setMajorTickSpacing(Math.PI / 4);
	phi.setPaintTicks(true);
	phi.setPaintLabels(true);
	sc.addSlider("p", phi);

	JFrame f = new JFrame("SliderPanel");
	Container cp = f.getContentPane();
	cp.add(sc);
	// add without a constraint places sc in the CENTER of the default BorderLayout, with the label
	// below it.
	cp.add(new JLabel("a1 * sin(2*pi*f1*n) a2 * sin(2*pi*f2*n + phi)"), BorderLayout.SOUTH);

	f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	f.pack();
	f.setVisible(true);

  }

}
