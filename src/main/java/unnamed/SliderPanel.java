/*
 * Opacity row with a label and a 0 to 100 slider. Every slider change refreshes the label and sets
 * the owner's target opacity to the slider value.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderPanel extends JPanel implements ChangeListener
{
	private PoiDialog owner;
	JSlider slider = new JSlider(0, 100);

	private OpacityLabel label;

	SliderPanel(PoiDialog owner) {
		super();
		this.owner = owner;
		this.slider.addChangeListener(this);
		this.label = new OpacityLabel(this);
		// The label text is set once before layout, so it shows the slider's starting value.
		this.label.updateText();
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.weightx = 0.0D;
		add(this.label, gbc);
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.LINE_START;
		// The slider takes all extra width, while the label keeps its preferred size.
		gbc.weightx = 1.0D;
		add(this.slider, gbc);
	}

	public final void stateChanged(ChangeEvent e)
	{
		this.label.updateText();

		// JSlider also fires change events on setValue, so setSliderValue updates the target as
		// well.
		this.owner.target.setOpacity(this.slider.getValue());
	}

	static int getSliderValue(SliderPanel panel) {
		return panel.slider.getValue();
	}

	static void setSliderValue(SliderPanel panel, int value) {
		panel.slider.setValue(value);
	}
}
