/*
 * Action listener that hides the container holding an AnalysisSetupPanel whenever an action fires.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener2 implements ActionListener {
	private AnalysisSetupPanel dialog;
	
	CloseDialogListener2(AnalysisSetupPanel d) {
		super();
		
		this.dialog=d;
	}
	
	public final void actionPerformed(ActionEvent e) {
		// Hides the root pane's parent, so the panel's whole enclosing container disappears.
		this.dialog.getRootPane().getParent().setVisible(false);
	}
	
}
