package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  CancelAnalysisListener handles clicks on the Cancel button.
 */
final class CancelAnalysisListener implements ActionListener {
	// variable instance declarations
	private MatrixPairPanel dialog;

	/**
	 *  Constructor
	 *  <p>
	 *  CancelAnalysisListener handles clicks on the Cancel button of the matrix pair
	 *  panel.
	 *  @param dialogReference a reference to the panel, so that the
	 *   getRootPane() method can be used to retrieve the dialog if
	 *   cancellation is desired
	 */
	CancelAnalysisListener ( final MatrixPairPanel dialogReference ) {
		this.dialog = dialogReference;
	}

	/**
	 *  actionPerformed is called automatically when the Cancel button is clicked.  The
	 *  actionPerformed method turns off the visibility of the dialog
	 */
	@Override
	public final void actionPerformed ( final ActionEvent eventRef ) {
		dialog.getRootPane().getParent().setVisible( false );
	}
}
