package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  IncludeListener handles clicks on the Include button and tells the method
 *  in charge to do its job.
 */
final class IncludeListener implements ActionListener {
	// variable instance declarations
	private VariableSelectionPanel dialog;

	/**
	 *  Constructor
	 *  <p>
	 *  IncludeListener handles clicks on the Include button and tells the method
	 *  in charge to do its job.
	 *  @param dialogReference the panel whose variables are included
	 */
	IncludeListener ( final VariableSelectionPanel dialogReference ) {
		this.dialog = dialogReference;
	}

	/**
	 *  actionPerformed is called automatically when the Include button is clicked.
	 */
	@Override
	public final void actionPerformed ( final ActionEvent eventRef ) {
		dialog.includeVariables();
	}
}
