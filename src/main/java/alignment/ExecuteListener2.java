package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  ExecuteListener2 handles clicks on the Execute button and causes the analysis to be
 *  run.
 */
final class ExecuteListener2 implements ActionListener {
	// variable instance declarations
	private MatrixPairPanel dialog;

	/**
	 *  Constructor
	 *  <p>
	 *  ExecuteListener2 handles clicks on the Execute button and causes the analysis to be
	 *  run
	 *  @param dialogReference the dialog object
	 */
	ExecuteListener2 ( final MatrixPairPanel dialogReference ) {
		this.dialog = dialogReference;
	}

	/**
	 *  actionPerformed is called automatically when the Execute button is clicked.
	 */
	@Override
	public final void actionPerformed ( final ActionEvent eventRef ) {
		dialog.runAnalysis();
	}
}
