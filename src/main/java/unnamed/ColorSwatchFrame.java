package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A bordered frame that provides a border around a color swatch
 */
final class ColorSwatchFrame extends JPanel {

	ColorSwatchFrame(AnnotationLoader ctx, ColourPicker swatch) {
		// Two extra pixels leave room for the one-pixel border on each side.
		int dim = swatch.getSquareSize() + 2;			// Frame size
		Dimension size = new Dimension(dim, dim);

		// Set sizes
		this.setMinimumSize(size);
		this.setMaximumSize(size);
		this.setPreferredSize(size);

		// A 1x1 grid stretches the swatch to fill the frame's interior.
		this.setLayout(new GridLayout(1, 1));
		this.add(swatch);

		// Set a thin grey border
		this.setBorder(BorderFactory.createLineBorder(new Color(120, 120, 120),
																1));
	}
}
