package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Anonymous <code>ActionListener </code>.
 */
final class FindNextListener implements ActionListener {
	 
	FindNextListener(FindReplaceDialog owner){
		owner3 = owner;
	}
		
	public final void actionPerformed(ActionEvent evnt){
		owner3.findNext();
	}
	/** Reference to the user interface panel where a search takes place.
	 */
	private FindReplaceDialog owner3;
}
