/*
 * Declares an empty abstract Swing component base that adds nothing to JComponent.
 */
package unnamed;

import javax.swing.JComponent;

public abstract class BaseComponent extends JComponent {

}
