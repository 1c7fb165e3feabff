package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stroke width spinner from 1 to 50 in steps of 1. Every value change updates the dialog's
 * target.
 */
final class SpinnerPanel extends JPanel implements ChangeListener
{
	private PoiDialog owner;
	JSpinner spinner = new JSpinner(new SpinnerNumberModel(5.0D, 1.0D, 50.0D, 1.0D));

	SpinnerPanel(PoiDialog owner) {
		super();
		this.owner = owner;
		this.spinner.addChangeListener(this);
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Keeps the spinner at its own width on the left.
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.weightx = 1.0D;
		add(this.spinner, gbc);
	}

	public final void stateChanged(ChangeEvent e)
	{
		this.owner.target.setScale(getValue());
	}

	public final float getValue() {
		return ((Number)this.spinner.getValue()).floatValue();
	}

	/**
	 * When the value actually changes, stateChanged fires, so the target's width follows.
	 */
	static void setSpinnerValue(SpinnerPanel panel, float value) {
		panel.spinner.setValue(Double.valueOf(value));
	}
}
