package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class forwards action events to the subset selection panel.
 *
 */
final class ClassifierModeListener implements ActionListener {
	private SubsetSelectionPanel owner;

	ClassifierModeListener(SubsetSelectionPanel owner) {
		this.owner = owner;
	}

	/**
	 * The event is not passed on; every action calls onClassifierModeToggled on the owner.
	 */
	public final void actionPerformed(ActionEvent event) {
		this.owner.onClassifierModeToggled();
	}
}
