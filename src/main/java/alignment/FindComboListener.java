package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <code>ActionListener </code> triggered by 
 *  a choice of search criterion. This removes the warning 
 *  that there are no further instances of a variable value 
 *  matching ones present in the selected variable table column.
 *
 */
final class FindComboListener implements ActionListener {

	FindComboListener(FindReplaceDialog owner){
		this.owner = owner;
	}
		
	/**
	 * Choosing a new search value may give matches again, so the warning is hidden and all buttons
	 * re-enabled. The search position is kept.
	 */
	public final void actionPerformed(ActionEvent evnt){
		owner.clearNotFound();
	}
	/** Reference to calling user interface panel.
	 */
	private FindReplaceDialog owner;
}
