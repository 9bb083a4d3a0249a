package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Anonymous <code>ListSelectionListener</code> for the table 
 * selection; it takes no action.
 * @see ClassifierDialog2
 */
final class TableSelectionListener3 implements ListSelectionListener {

	TableSelectionListener3(ClassifierDialog2 owner){
		owner3 = owner;
	}
		
	public final void valueChanged(ListSelectionEvent evnt){
	}
	/** Reference to calling user interface panel.
	 */
	private ClassifierDialog2 owner3;
}
