package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;

/**
 * This class is responsible for saving the annotations under a name
 * chosen by the user.
 */
final class SaveAnnotationsListener implements ActionListener {
    // Upload destination
    private URL url;
    private String title;
    private String type;

    // Owner component
    private SaveButton owner;


    /**
     * This constructor accepts the upload destination and a reference
     * to the parent SaveButton.
     */
    SaveAnnotationsListener(SaveButton button, URL url, String title,
        String type) {
        // Source
        owner = button;

        // Destination
        this.url = url;
        this.title = title;
        this.type = type;
    }



    /**
     * Converts the annotations to a document and uploads it to the
     * specified location.
     */
    public final void actionPerformed(ActionEvent event) {
        // Ask the user to input a name
        String value = JOptionPane.showInputDialog("Save annotations as:");

        // Status box
        String message = null;
        // A null value means the dialog was cancelled, and then nothing is saved. An empty name
        // still goes to upload.
        if (value != null) {
            try {
                // Convert the shapes to a W3C Document object
                Document doc = AnnotationLoader.save(owner.canvas.getCanvas());

				// Upload the metadata file
				message = owner.upload(url, title, type, value, doc);
			} catch(Exception exception) {
				// The stack trace is printed and the user is told the save failed.
				exception.printStackTrace();
				message = SaveButton.saveErrorMessage;
			}
		}
 
        // Alert
        if (message != null) {
            // A dialog appears only when upload returns a non-null message.
            JOptionPane.showMessageDialog(owner, message);
        }
    }
}
