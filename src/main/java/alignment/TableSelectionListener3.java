package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** <code>ListSelectionListener</code> for the table 
 * selection; it takes no action.
 * @see FindReplaceDialog
 */
final class TableSelectionListener3 implements ListSelectionListener {

	TableSelectionListener3(FindReplaceDialog owner){
		this.owner = owner;
	}
		
	/**
	 * Left empty, so selecting table cells has no effect on the search position.
	 */
	public final void valueChanged(ListSelectionEvent evnt){
	}
	/** Reference to calling user interface panel.
	 */
	private FindReplaceDialog owner;
}
