/*
 * Action listener for the Replace All button; it calls replaceAll, which rewrites every matching
 * cell in the column and then shows the not-found warning.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <code>ActionListener </code>.
 */
final class ReplaceEverywhereListener implements ActionListener {

	ReplaceEverywhereListener(FindReplaceDialog owner){
		this.owner = owner;
	}
		
	public final void actionPerformed(ActionEvent evnt){
		owner.replaceAll();
	}
	/** Reference to calling user interface panel.
	 */
	private FindReplaceDialog owner;
}
