package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class listens for changes of the selected list of classifiers
 * in the grouping search panel.
 *
 */
final class ClassifierSelectionListener implements ListSelectionListener {
	private GroupSelectionPanel panel;

	/**
	 * Stores the panel reference; this constructor does not register the listener anywhere.
	 */
	ClassifierSelectionListener(GroupSelectionPanel panel) {
		this.panel = panel;
	}

	public final void valueChanged(ListSelectionEvent evt) {
	}

}
