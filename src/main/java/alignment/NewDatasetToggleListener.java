package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class forwards action events to the subset selection panel.
 *
 */
final class NewDatasetToggleListener implements ActionListener {
	private SubsetSelectionPanel owner;

	NewDatasetToggleListener(SubsetSelectionPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		// The event is not passed on; every action calls onNewDatasetToggled on the owner.
		this.owner.onNewDatasetToggled();
	}
}
