package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * {@code JPanel} which displays right column of grid options available in the
 * options window.
 *
 */
final class DimensionPanel
extends JPanel
implements PropertyChangeListener {
    /**
     * Label displayed to denote width text field.
     */
    JLabel widthLabel;

    /**
     * Text field specifying width of grid.
     */
    JFormattedTextField widthField;

    /**
     * Label displayed to denote height text field.
     */
    JLabel heightLabel;

    /**
     * Text field specifying height of grid.
     */
    JFormattedTextField heightField;

    /**
     * Label displayed to denote horizontal line count text field.
     */
    JLabel xLabel;

    /**
     * Text field specifying horizontal line count of grid.
     */
    JFormattedTextField xField;

    /**
     * Label displayed to denote vertical line count field.
     */
    JLabel yLabel;

    /**
     * Text field specifying vertical line count of grid.
     */
    JFormattedTextField yField;

    /**
     * Two-state button placed beside the width and height fields.
     */
    JToggleButton toggleButton;

    /**
     * Minimum scaled width and height of grid.
     */
    private double minWidth = 10.0;

    /**
     * Minimum horizontal/vertical line count.
     */
    private double minCount = 1.0;

    /**
     * Build the panel.
     *
     * @param owner parent component
     */
    DimensionPanel(final GridOptionsPanel owner) {
        super();

        // Assigned before refreshFields below, which reaches the grid through owner.canvas, so the
        // grid must already exist when this panel is built.
        this.owner = owner;

        // small font for labels and text fields
        final Font font = new Font("SansSerif", Font.PLAIN, 10);

        // number format with no more than two fraction digits
        final NumberFormat format = NumberFormat.getNumberInstance();

        // All four fields share this one format. Fractions are accepted, at most two fraction
        // digits are shown, and grouping is off, so 1234.5 shows as "1234.5".
        format.setParseIntegerOnly(false);
        format.setMaximumFractionDigits(2);
        format.setGroupingUsed(false);

        // constrain the sizes of the text fields
        final Dimension fieldSize = new Dimension(50, 20);
        final Insets inset = new Insets(0, 2, 0, 2);

        // width
        widthLabel = new JLabel("W");
        widthLabel.setFont(font);
        widthField = new JFormattedTextField(format);
        widthField.setFont(font);
        widthField.setHorizontalAlignment(JTextField.RIGHT);
        widthField.setMargin(inset);
        // Preferred, minimum and maximum sizes are equal, so the grid-bag layout keeps every field
        // at 50 by 20.
        widthField.setPreferredSize(fieldSize);
        widthField.setMinimumSize(fieldSize);
        widthField.setMaximumSize(fieldSize);
        // Added after the font and margin are set, so those setup changes never reach the handler.
        widthField.addPropertyChangeListener(this);

        // height
        heightLabel = new JLabel("H");
        heightLabel.setFont(font);
        heightField = new JFormattedTextField(format);
        heightField.setFont(font);
        heightField.setHorizontalAlignment(JTextField.RIGHT);
        heightField.setMargin(inset);
        heightField.setPreferredSize(fieldSize);
        heightField.setMinimumSize(fieldSize);
        heightField.setMaximumSize(fieldSize);
        heightField.addPropertyChangeListener(this);

        // horizontal line count
        xLabel = new JLabel("X");
        xLabel.setFont(font);
        xField = new JFormattedTextField(format);
        xField.setFont(font);
        xField.setHorizontalAlignment(JTextField.RIGHT);
        xField.setMargin(inset);
        xField.setPreferredSize(fieldSize);
        xField.setMinimumSize(fieldSize);
        xField.setMaximumSize(fieldSize);
        xField.addPropertyChangeListener(this);

        // vertical line count
        yLabel = new JLabel("Y");
        yLabel.setFont(font);
        yField = new JFormattedTextField(format);
        yField.setFont(font);
        yField.setHorizontalAlignment(JTextField.RIGHT);
        yField.setMargin(inset);
        yField.setPreferredSize(fieldSize);
        yField.setMinimumSize(fieldSize);
        yField.setMaximumSize(fieldSize);
        yField.addPropertyChangeListener(this);

        // toggle button
        toggleButton = new LinkToggleButton(this);

        // Fills the fields from the current grid. setFieldValue detaches the listener, so these
        // initial values are not written back to the grid.
        this.refreshFields();

        // layout components using grid-bag

        setLayout(new GridBagLayout());
        // Column 0 holds the labels and column 1 the fields. Column 2 holds the toggle button,
        // spanning the W and H rows.
        final GridBagConstraints gbc = new GridBagConstraints();

        // layout all the labels

        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.LINE_START;

        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 5);
        this.add(widthLabel, gbc);

        gbc.gridy = 1;
        gbc.insets = new Insets(2, 0, 0, 5);
        this.add(heightLabel, gbc);

        gbc.gridy = 2;
        // The 10-pixel top gap sets the X and Y rows apart from W and H.
        gbc.insets = new Insets(10, 0, 0, 5);
        this.add(xLabel, gbc);

        gbc.gridy = 3;
        gbc.insets = new Insets(2, 0, 0, 5);
        this.add(yLabel, gbc);

        // layout all the text fields

        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.LINE_START;

        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        this.add(widthField, gbc);

        gbc.gridy = 1;
        gbc.insets = new Insets(2, 0, 0, 0);
        this.add(heightField, gbc);

        gbc.gridy = 2;
        gbc.insets = new Insets(10, 0, 0, 0);
        this.add(xField, gbc);

        gbc.gridy = 3;
        gbc.insets = new Insets(2, 0, 0, 0);
        this.add(yField, gbc);

        // layout toggle button

        gbc.gridx = 2;

        gbc.gridy = 0;
        // Spans rows 0 and 1, beside width and height. gbc is not reset, so any later add would
        // inherit this height.
        gbc.gridheight = 2;
        gbc.insets = new Insets(0, 2, 0, 0);
        this.add(toggleButton, gbc);
    }

    /**
     * Update state of grid in parent options panel, and redraw it, when any of
     * the options in this field are changed in the dialog.
     *
     * @param evt the property change of one of the fields
     */
    public final void propertyChange(final PropertyChangeEvent evt) {
        double dimension;
        // Only the four fields carry this listener. Only a committed value is written to the
        // grid: other changes, such as the text turning invalid while typed, would reset the text.
        if (!"value".equals(evt.getPropertyName())) {
            return;
        }
        final Object recipient = evt.getSource();

        // synchronise changes in field and grid

        if (recipient == widthField) {
            // The sign is dropped and the value is scaled by pixelsPerUnit before minWidth is
            // applied, so the minimum is a scaled step. With pixelsPerUnit 4, typing -2 gives 8,
            // which becomes 10.0.
            dimension = this.toPixels(Math.abs(
                    ((Number) widthField.getValue()).doubleValue()
            ));

            if (dimension < minWidth) {
                dimension = minWidth;
            }

            this.owner.canvas.getGrid().setStepX(dimension);

        } else if (recipient == heightField) {
            // Height uses the same toPixels factor and the same minWidth as the width.
            dimension = this.toPixels(Math.abs(
                    ((Number) heightField.getValue()).doubleValue()
            ));

            if (dimension < minWidth) {
                dimension = minWidth;
            }

            this.owner.canvas.getGrid().setStepY(dimension);

        } else if (recipient == xField) {
            // Counts are stored unscaled. The sign is dropped, then the value is raised to
            // minCount, so 0 or 0.4 becomes 1.0.
            dimension = Math.abs(((Number) xField.getValue()).doubleValue());

            if (dimension < minCount) {
                dimension = minCount;
            }

            this.owner.canvas.getGrid().setCountX(dimension);

        } else if (recipient == yField) {
            dimension = Math.abs(((Number) yField.getValue()).doubleValue());

            if (dimension < minCount) {
                dimension = minCount;
            }

            this.owner.canvas.getGrid().setCountY(dimension);
        }

        // Runs even when no branch matched. Each field then shows what the grid actually holds,
        // such as a clamped step converted back by toUnits.
        this.owner.canvas.repaint();
        this.refreshFields();
    }

    /**
     * Refresh grid dimensional fields based on current property of grid.
     */
    final void refreshFields() {
        // Width and height are converted back with toUnits, while counts are shown as stored.
        setFieldValue(
                widthField,
                this.toUnits(this.owner.canvas.getGrid().getStepX())
        );
        setFieldValue(
                heightField,
                this.toUnits(this.owner.canvas.getGrid().getStepY())
        );
        setFieldValue(
                xField,
                this.owner.canvas.getGrid().getCountX()
        );
        setFieldValue(
                yField,
                this.owner.canvas.getGrid().getCountY()
        );
    }

    /**
     * Set specified field to a given value, temporarily bypassing event
     * handler.
     *
     * @param field field whose value to set
     * @param value value to set
     */
    private void setFieldValue(final JFormattedTextField field,
                               final Object value) {
        // temporarily remove listener to avoid triggering handler

        field.removePropertyChangeListener(this);
        // setValue fires a "value" property change. Without detaching first, every refresh would
        // re-enter propertyChange and refresh again.
        field.setValue(value);
        field.addPropertyChangeListener(this);
    }

    /**
     * Scale a value by the owner's pixels-per-unit factor.
     *
     * @param partition value to scale
     * @return scaled value
     */
    private double toPixels(final double partition) {
        // Maps a field entry to a grid step: with pixelsPerUnit 2.0, an entry of 7.5 becomes 15.0.
        return partition * this.owner.pixelsPerUnit;
    }

    /**
     * Scale a value by the owner's units-per-pixel factor.
     *
     * @param pixels value to scale
     * @return scaled value
     */
    private double toUnits(final double pixels) {
        // Maps a grid step back to field units for display.
        return pixels * this.owner.unitsPerPixel;
    }

    /**
     * Parent options panel.
     */
    final GridOptionsPanel owner;

    /**
     * Disable all labels, fields and the toggle button of a panel.
     *
     * @param panel the panel to disable
     */
    static void disableAll(final DimensionPanel panel) {
        // Labels are disabled along with their fields, so the whole panel greys out together.
        panel.widthLabel.setEnabled(false);
        panel.widthField.setEnabled(false);
        panel.heightLabel.setEnabled(false);
        panel.heightField.setEnabled(false);
        panel.xLabel.setEnabled(false);
        panel.xField.setEnabled(false);
        panel.yLabel.setEnabled(false);
        panel.yField.setEnabled(false);
        panel.toggleButton.setEnabled(false);
    }

    /**
     * Enable all labels, fields and the toggle button of a panel.
     *
     * @param panel the panel to enable
     */
    static void enableAll(final DimensionPanel panel) {
        panel.widthLabel.setEnabled(true);
        panel.widthField.setEnabled(true);
        panel.heightLabel.setEnabled(true);
        panel.heightField.setEnabled(true);
        panel.xLabel.setEnabled(true);
        panel.xField.setEnabled(true);
        panel.yLabel.setEnabled(true);
        panel.yField.setEnabled(true);
        panel.toggleButton.setEnabled(true);
    }
}
