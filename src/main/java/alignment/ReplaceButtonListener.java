package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <code>ActionListener </code>.
 */
final class ReplaceButtonListener implements ActionListener{

	ReplaceButtonListener(FindReplaceDialog owner){
		this.owner = owner;
	}
		
	/**
	 * Replaces only the current match; does nothing until Find Next has found one.
	 */
	public final void actionPerformed(ActionEvent evnt){
		owner.replaceCurrent();
	}
	/** Reference to the user interface panel in which comparisons occur.
	 */
	private FindReplaceDialog owner;
}
