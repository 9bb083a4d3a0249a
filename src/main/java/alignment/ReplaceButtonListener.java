package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**Anonymous <code>ActionListener </code>.
 */
final class ReplaceButtonListener implements ActionListener{

	ReplaceButtonListener(FindReplaceDialog owner){
		owner2 = owner;
	}
		
	public final void actionPerformed(ActionEvent evnt){
		owner2.replaceCurrent();
	}
	/** Reference to the user interface panel in which comparisons occur.
	 */
	private FindReplaceDialog owner2;
}
