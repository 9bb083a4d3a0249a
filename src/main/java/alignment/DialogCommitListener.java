package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCommitListener implements ActionListener {
	private AnalysisSetupPanel dialog;
	
	DialogCommitListener(AnalysisSetupPanel d) {
		super();
		
		this.dialog=d;
	}

	public final void actionPerformed(ActionEvent e) {
		this.dialog.updateControls();
	}
}
