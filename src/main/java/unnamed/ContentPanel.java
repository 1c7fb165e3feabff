/*
 * A one-cell grid container, so the shape layer it holds is stretched to fill the whole component.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.JComponent;

final class ContentPanel extends JComponent {
    
    public ContentPanel(EditorPane editor, ShapeLayeredPane shapes) { 
        setLayout(new GridLayout(1, 1));
        add(shapes);
    }

}
