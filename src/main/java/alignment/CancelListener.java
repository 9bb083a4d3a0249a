/*
 * Hides the window that holds a combine-datasets panel whenever the bound action fires, such as a
 * cancel button.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {

	private CombineDatasetsPanel owner;

	CancelListener(CombineDatasetsPanel argOwner) {

		owner = argOwner;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		// The root pane's parent is normally the top-level window, so the whole window is hidden
		// and kept, not disposed.
		owner.getRootPane().getParent().setVisible(false);
	}
}
