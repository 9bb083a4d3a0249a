package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  CloseDialogListener handles clicks on the Cancel button and sees that the dialog is made
 *  invisible.
 */
final class CloseDialogListener implements ActionListener {
	// variable instance declarations
	private VariableSelectionPanel dialog;

	/**
	 *  Constructor
	 *  <p>
	 *  CloseDialogListener handles clicks on the Cancel button.
	 *  @param dialogReference a reference to the panel, so that the
	 *   getRootPane() method can be used to retrieve the dialog if
	 *   cancellation is desired
	 */
	CloseDialogListener ( final VariableSelectionPanel dialogReference ) {
		this.dialog = dialogReference;
	}

	/**
	 *  actionPerformed is called automatically when the Cancel button is clicked.  The
	 *  actionPerformed method makes the dialog invisible.
	 */
	@Override
	public final void actionPerformed ( final ActionEvent eventRef ) {
		dialog.getRootPane().getParent().setVisible( false );
	}
}
