package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  ScalingToggleListener handles clicks on the scaling button and tells the method
 *  in charge to do its job.
 */
final class ScalingToggleListener implements ActionListener {
	// variable instance declarations
	private VariableSelectionPanel dialog;

	/**
	 *  Constructor
	 *  <p>
	 *  ScalingToggleListener handles clicks on the scaling button and tells the method
	 *  in charge to do its job.
	 *  @param dialogReference the panel whose scaling controls are updated
	 */
	ScalingToggleListener ( final VariableSelectionPanel dialogReference ) {
		this.dialog = dialogReference;
	}

	/**
	 *  actionPerformed is called automatically when the scaling button is clicked.
	 */
	@Override
	public final void actionPerformed ( final ActionEvent eventRef ) {
		dialog.updateScaleControls();
	}
}
