package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <code>ActionListener </code> triggered by 
 *  choice of a variable value replacement. This removes 
 *  the warning that there are no further instances 
 *  matching a criterion value in the selected variable 
 *  table column.
 */
final class ReplaceComboListener implements ActionListener {

	ReplaceComboListener(FindReplaceDialog owner){
		this.owner = owner;
	}
		
	/**
	 * Choosing or typing a replacement re-enables the buttons disabled after a failed search or
	 * after Replace All.
	 */
	public final void actionPerformed(ActionEvent evnt){
		owner.clearNotFound();
	}
	/** Reference to containing user interface panel.
	 */
	private FindReplaceDialog owner;
}
