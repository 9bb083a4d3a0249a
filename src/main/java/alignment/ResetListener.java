package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {

	private AnalysisSelectionPanel owner;

	ResetListener(AnalysisSelectionPanel argOwner) {

		owner = argOwner;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		owner.includeSelectedRows();
	}
}
