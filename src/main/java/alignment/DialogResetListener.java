package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogResetListener implements ActionListener {
	private AnalysisSetupPanel dialog;
	
	DialogResetListener(AnalysisSetupPanel d) {
		super();
		
		this.dialog=d;
	}

	public final void actionPerformed(ActionEvent e) {
		this.dialog.refreshDimensions();
	}
}
