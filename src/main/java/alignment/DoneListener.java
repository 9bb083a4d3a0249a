/*
 * Action listener for the find-and-replace panel's Done button; it hides the container that holds
 * the panel's root pane and leaves the table as it is.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <code>ActionListener</code>.
 */
final class DoneListener implements ActionListener {

	DoneListener(FindReplaceDialog owner){
		this.owner = owner;
	}
		
	public final void actionPerformed(ActionEvent evnt){
		owner.getRootPane().getParent().setVisible(false);
	}
	/** Reference to calling user interface panel.
	 */
	private FindReplaceDialog owner;
}
