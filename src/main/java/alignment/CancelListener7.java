/*
 * Action listener for the matrix test panel's Cancel button; its handler calls setVisible(false)
 * on the parent of the owner's root pane, the window holding the panel.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <code>ActionListener.</code>
 *  @see MatrixTestDialog
 */
final class CancelListener7 implements ActionListener {

	CancelListener7(MatrixTestDialog owner){
		owner = owner;
	}

	public final void actionPerformed(ActionEvent evnt){
		owner.getRootPane().getParent().setVisible(false);
	}
	/** Outer class reference.
	 */
	private MatrixTestDialog owner;
}
