package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  MatrixSelectListener handles selection by clicking of an item in the list contents for
 *  a combo box that is part of a matrix pair analysis GUI dialog and causes the list of
 *  denominator candidates to be updated.
 */
final class MatrixSelectListener implements ActionListener {
	// variable instance declarations
	private MatrixPairPanel dialog;

	/**
	 *  Constructor
	 *  <p>
	 *  MatrixSelectListener handles selection of an item in the list contents for a combo
	 *  box that is part of a matrix pair analysis GUI dialog.
	 *  @param dialogReference the panel whose denominator candidates are updated
	 */
	MatrixSelectListener ( final MatrixPairPanel dialogReference ) {
		this.dialog = dialogReference;
	}

	/**
	 *  actionPerformed is called automatically when an item is selected in the list of
	 *  contents for the combo box.  The selected item in itself is not relevant (it is
	 *  retrieved by updateDenominatorChoices when needed), so the only thing the method
	 *  does is call the updateDenominatorChoices method.
	 */
	@Override
	public final void actionPerformed ( final ActionEvent eventRef ) {
		dialog.updateDenominatorChoices();
	}
}
