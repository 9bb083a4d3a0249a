package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogSaveListener implements ActionListener {
	private AnalysisSetupPanel dialog;
	
	DialogSaveListener(AnalysisSetupPanel d) {
		super();
		
		this.dialog=d;
	}

	public final void actionPerformed(ActionEvent e) {
		this.dialog.execute();
	}
}
