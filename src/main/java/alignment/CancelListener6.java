package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens for cancellation requests from the grouping panel.
 *
 */
final class CancelListener6 implements ActionListener {

	private GroupSelectionPanel panel;

	CancelListener6(GroupSelectionPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent evt) {
		panel.getRootPane().getParent().setVisible(false);
	}

}
