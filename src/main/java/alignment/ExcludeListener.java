package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  ExcludeListener handles clicks on the Exclude button and tells the method
 *  in charge to do its job.
 */
final class ExcludeListener implements ActionListener {
	// variable instance declarations
	private VariableSelectionPanel dialog;

	/**
	 *  Constructor
	 *  <p>
	 *  ExcludeListener handles clicks on the Exclude button and tells the method
	 *  in charge to do its job.
	 *  @param dialogReference the panel whose variables are excluded
	 */
	ExcludeListener ( final VariableSelectionPanel dialogReference ) {
		this.dialog = dialogReference;
	}

	/**
	 *  actionPerformed is called automatically when the Exclude button is clicked.
	 */
	@Override
	public final void actionPerformed ( final ActionEvent eventRef ) {
		dialog.excludeVariables();
	}
}
