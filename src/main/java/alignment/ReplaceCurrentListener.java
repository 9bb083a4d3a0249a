package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Anonymous <code>ActionListener </code>.
 */
final class ReplaceCurrentListener implements ActionListener {

	ReplaceCurrentListener(FindReplaceDialog owner){
		owner4 = owner;
	}
		
	public final void actionPerformed(ActionEvent evnt){
		owner4.replaceCurrent();
	}
	/** Reference to calling user interface panel.
	 */
	private FindReplaceDialog owner4;
}
