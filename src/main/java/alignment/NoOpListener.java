/*
 * Accepts action events for an analysis-selection panel and ignores them, so the control it is
 * attached to does nothing.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpListener implements ActionListener {

	private AnalysisSelectionPanel owner;

	NoOpListener(AnalysisSelectionPanel argOwner) {

		owner = argOwner;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
	}
}
