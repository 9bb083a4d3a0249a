package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens for changes of the selected dataset in the
 * combo-box of the grouping search panel.
 *
 */
final class DatasetChangeListener2 implements ActionListener {

	private GroupSelectionPanel panel;

	DatasetChangeListener2(GroupSelectionPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent evt) {
		this.panel.reloadFromDataset();
	}

}
