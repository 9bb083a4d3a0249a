/*
 * Receives list selection changes on behalf of an analysis-selection panel and ignores every one
 * of them, so selecting changes nothing.
 */
package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener implements ListSelectionListener {

	private AnalysisSelectionPanel owner;

	SelectionListener(AnalysisSelectionPanel argOwner) {

		owner = argOwner;
	}

	@Override
	public final void valueChanged(ListSelectionEvent evt) {
	}
}
