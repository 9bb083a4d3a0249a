/*
 * Forwards an action event, such as a change of the chosen dataset, to the combine panel so it
 * rebuilds its other-dataset choices.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DatasetChangeListener implements ActionListener {

	private CombineDatasetsPanel owner;

	DatasetChangeListener(CombineDatasetsPanel argOwner) {

		owner = argOwner;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		owner.refreshOtherDatasets();
	}
}
