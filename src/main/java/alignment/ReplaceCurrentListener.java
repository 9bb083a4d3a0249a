/*
 * Action listener that forwards an event to replaceCurrent, which writes the replacement value
 * into the matched cell only while a match found by findNext is pending.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <code>ActionListener </code>.
 */
final class ReplaceCurrentListener implements ActionListener {

	ReplaceCurrentListener(FindReplaceDialog owner){
		this.owner = owner;
	}
		
	public final void actionPerformed(ActionEvent evnt){
		owner.replaceCurrent();
	}
	/** Reference to calling user interface panel.
	 */
	private FindReplaceDialog owner;
}
