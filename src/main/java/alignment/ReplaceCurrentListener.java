package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Anonymous <code>ActionListener </code>.
 */
final class ReplaceCurrentListener implements ActionListener {

	ReplaceCurrentListener(ClassifierDialog2 owner){
		owner4 = owner;
	}
		
	public final void actionPerformed(ActionEvent evnt){
		owner4.replaceCurrent();
	}
	/** Reference to calling user interface panel.
	 */
	private ClassifierDialog2 owner4;
}
