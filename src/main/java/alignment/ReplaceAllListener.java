package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <code>ActionListener </code>.
 */
final class ReplaceAllListener implements ActionListener {

	ReplaceAllListener(FindReplaceDialog owner){
		this.owner = owner;
	}
		
	/**
	 * Replaces every cell in the column that holds the search value.
	 */
	public final void actionPerformed(ActionEvent evnt){
		owner.replaceAll();
	}
	/** Reference to calling user interface panel.
	 */
	private FindReplaceDialog owner;
}
