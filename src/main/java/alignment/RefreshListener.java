/*
 * Reapplies the analysis-selection panel's type filter whenever the bound action fires, ignoring
 * all details carried by the event itself.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {

	private AnalysisSelectionPanel owner;

	RefreshListener(AnalysisSelectionPanel argOwner) {

		owner = argOwner;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		owner.applyTypeFilter();
	}
}
