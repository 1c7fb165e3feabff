package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Opacity slider from 0 to 100 with a label on its left. Every value change updates the label and
 * the dialog's target.
 */
final class SliderPanel extends JPanel implements ChangeListener
{
	private PoiDialog owner;
	JSlider slider = new JSlider(0, 100);

	private ZoomLabel2 buttons;

	SliderPanel(PoiDialog paramPoiDialog) {
		super();
		this.owner = paramPoiDialog;
		this.slider.addChangeListener(this);
		this.buttons = new ZoomLabel2(this);
		// Sets the label text once before any change event arrives.
		this.buttons.updateText();
		setLayout(new GridBagLayout());
		GridBagConstraints localGridBagConstraints;
		(localGridBagConstraints = new GridBagConstraints()).gridx = 0;
		localGridBagConstraints.gridy = 0;
		// 21 is GridBagConstraints.LINE_START.
		localGridBagConstraints.anchor = 21;
		localGridBagConstraints.weightx = 0.0D;
		add(this.buttons, localGridBagConstraints);
		localGridBagConstraints.gridx = 1;
		localGridBagConstraints.anchor = 21;
		// Only the slider takes extra horizontal space.
		localGridBagConstraints.weightx = 1.0D;
		add(this.slider, localGridBagConstraints);
	}

	public final void stateChanged(ChangeEvent paramChangeEvent)
	{
		this.buttons.updateText();

		this.owner.target.setOpacity(this.slider.getValue());
	}

	static int getSliderValue(SliderPanel paramSliderPanel) {
		return paramSliderPanel.slider.getValue();
	}

	/**
	 * When the value actually changes, stateChanged fires, so the label and target opacity follow.
	 */
	static void setSliderValue(SliderPanel paramSliderPanel, int paramInt) {
		paramSliderPanel.slider.setValue(paramInt);
	}
}
