package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Reusable dialog for a point of interest's name, caption, key flag, stroke colour, width and
 * opacity. setTarget must be called before show().
 */
public final class PoiDialog {

    /* attributes for pop-up dialog */

    AnnotationShape target;

    private JDialog dialog;
    private final JOptionPane optionPane;
    private JTextField nameField;
    private JTextArea descriptionArea;
    private JCheckBox showInKeyBox;
    ColorPickerPanel colorSwatch;
    private SpinnerPanel widthField;
    private SliderPanel opacityField;

    /**
     * Creates the reusable dialog.
     */
    public PoiDialog() {
        super();

        // create components for dialog

        // nameField
        JLabel nameLabel = createLabel("Name");
        nameField = new JTextField(5);
        nameField.setMargin(new Insets(3, 3, 3, 3));

        // description area
        JLabel descriptionLabel = createLabel("Description");
        descriptionArea = new JTextArea();
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setRows(5);
        descriptionArea.setMargin(new Insets(3, 3, 3, 3));
        JScrollPane descScroller = new JScrollPane(descriptionArea);

        // showInKeyBox
        showInKeyBox = new JCheckBox("Show in key", false);
        showInKeyBox.setFont(new Font("SansSerif", Font.BOLD, 10));
        showInKeyBox.setForeground(Color.darkGray);
        showInKeyBox.setBorder(BorderFactory.createEmptyBorder(7, 0, 0, 0));
        showInKeyBox.setFocusPainted(false);

        // colorSwatch
        JLabel colorLabel = createLabel("Colour");
        colorSwatch = new ColorPickerPanel(this);

        // widthSpinner
        JLabel widthLabel = createLabel("Stroke Width");
        widthField = new SpinnerPanel(this);

        // opacitySlider
        JLabel opacityLabel = createLabel("Fill Opacity");
        opacityField = new SliderPanel(this);

        // put the new components in the dialog pane
        Object[] array = { nameLabel, nameField, descriptionLabel, descScroller, showInKeyBox, colorLabel,
                colorSwatch, widthLabel, widthField, opacityLabel, opacityField };

        // Create an array specifying the dialog buttons
        // and their text.
        Object[] options = { "Save", "Cancel" };

        // Create the JOptionPane.
        optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, options);

        // Built once here and reused by every show() call.
        this.dialog = optionPane.createDialog(this.target, "Point of Interest");
    }

    public final void setTarget(AnnotationShape target) {
        this.target = target;
    }

    /* create a bold, dark grey label */
    private static JLabel createLabel(String s) {
        JLabel l = new JLabel(s);
        l.setFont(new Font("SansSerif", Font.BOLD, 10));
        l.setForeground(Color.darkGray);
        l.setBorder(BorderFactory.createEmptyBorder(7, 0, 0, 0));
        return l;
    }

    /**
     * The option pane's dialog is modal, so setVisible below blocks until the user closes it.
     */
    public final void show() {
        // fetch shape's properties for display
        AnnotationPanel group = this.target.getGroup();

        this.nameField.setText(group.getName());

        this.descriptionArea.setText(group.getCaption());
        
        // Request focus to name field and set cursor there
        this.nameField.requestFocusInWindow();
        // Selects the whole name so that typing replaces it.
        this.nameField.setSelectionStart(0);
        this.nameField.setSelectionEnd(this.nameField.getText().length());
        this.descriptionArea.setCaretPosition(0);

        this.showInKeyBox.setSelected(this.target.isKey());

        // keep original values in case of canceling
        Color originalColor = target.getStrokeColor();
        // refresh colorSwatch from the target
        this.colorSwatch.refresh();
        
        // Keep orig width, and set widthField to target's strokeWidth
        float originalScale = this.target.getScale();
        SpinnerPanel.setSpinnerValue(this.widthField, originalScale);

        // Keep orig opacity and set opacityField to target's opacity
        int originalOpacity = this.target.getOpacity();
        SliderPanel.setSliderValue(this.opacityField, originalOpacity);

        this.target.getDocument().resetShapes();

        // Show the dialog
        this.dialog.setVisible(true);

        // Logic for save/cancel options below!
        // If the user pressed the "Save" button, then set and rebuild shape
        if ("Save".equals(this.optionPane.getValue())) {
            String newName = this.nameField.getText();
            String newCaption = this.descriptionArea.getText();
            
            group.setName(newName);
            group.setCaption(newCaption);
            // The group's layout is rebuilt after its name and caption change.
            group.rebuildLayout();

            this.target.setKey(this.showInKeyBox.isSelected());

            this.target.setScale(this.widthField.getValue());

            this.target.setOpacity(SliderPanel.getSliderValue(this.opacityField));

            this.target.rebuild();

            // notify listeners of added poi
            this.target.firePropertyChange("shape", false, true);
            // The document's "pois" change fires only on Save.
            this.target.getDocument().firePropertyChange("pois", false, true);
            
        } else { // User cancelled, need to reset parameters!
            this.target.setStrokeColor(originalColor);
            this.target.setScale(originalScale);
            this.target.setOpacity(originalOpacity);
            this.target.rebuild();
            // notify listeners of the restored shape
            this.target.firePropertyChange("shape", false, true);
        }

        // Reset target to selected state; after Save, so the message bar shows the new name
        this.target.setSelected(true);
    }
}
