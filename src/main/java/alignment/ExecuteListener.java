/*
 * Starts the combine operation on the owning combine-datasets panel each time the bound action
 * fires, passing no event details along.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteListener implements ActionListener {

	private CombineDatasetsPanel owner;

	ExecuteListener(CombineDatasetsPanel argOwner) {

		owner = argOwner;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {

		owner.executeCombine();
	}
}
