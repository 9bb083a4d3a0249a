package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Anonymous <code>ActionListener </code>.
 *
 */
final class CloseListener2 implements ActionListener {

	CloseListener2(FindReplaceDialog owner){
		owner2 = owner;
	}
		
	public final void actionPerformed(ActionEvent evnt){
		owner2.getRootPane().getParent().setVisible(false);
	}
	/** Reference to calling user interface panel.
	 */
	private FindReplaceDialog owner2;
}
