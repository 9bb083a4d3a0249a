package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <code>ActionListener </code>.
 */
final class FindNextListener implements ActionListener {
	 
	FindNextListener(FindReplaceDialog owner){
		this.owner = owner;
	}
		
	/**
	 * Resumes from the row after the current match, not from row 0.
	 */
	public final void actionPerformed(ActionEvent evnt){
		owner.findNext();
	}
	/** Reference to the user interface panel where a search takes place.
	 */
	private FindReplaceDialog owner;
}
