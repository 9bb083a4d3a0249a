/*
 * Hides the window that holds an analysis-selection panel whenever the bound action fires, leaving
 * the window object in place.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener {

	private AnalysisSelectionPanel owner;

	CloseListener(AnalysisSelectionPanel argOwner) {

		owner = argOwner;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		// Going through the root pane's parent reaches the top-level window, so the entire window
		// disappears rather than only this panel.
		owner.getRootPane().getParent().setVisible(false);
	}
}
