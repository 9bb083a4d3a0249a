package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  AcceptListener handles clicks on the Accept button and has the matrix converted.
 */
final class AcceptListener implements ActionListener {
	// variable instance declarations
	private VariableSelectionPanel dialog;

	/**
	 *  Constructor
	 *  <p>
	 *  AcceptListener handles clicks on the Accept button.
	 *  @param dialogReference the panel whose matrix is converted
	 */
	AcceptListener ( final VariableSelectionPanel dialogReference ) {
		this.dialog = dialogReference;
	}

	/**
	 *  actionPerformed is called automatically when the Accept button is clicked.  The
	 *  actionPerformed method has the panel convert the matrix.
	 */
	@Override
	public final void actionPerformed ( final ActionEvent eventRef ) {
		dialog.convertMatrix();
	}
}
