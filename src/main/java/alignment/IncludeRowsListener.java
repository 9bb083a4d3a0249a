/*
 * Passes each action event to the owner panel's includeSelectedRows and keeps no state of its own.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IncludeRowsListener implements ActionListener {

	private AnalysisSelectionPanel owner;

	IncludeRowsListener(AnalysisSelectionPanel argOwner) {

		owner = argOwner;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		owner.includeSelectedRows();
	}
}
