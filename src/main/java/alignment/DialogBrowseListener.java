package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogBrowseListener implements ActionListener {
	private AnalysisSetupPanel dialog;
	
	DialogBrowseListener(AnalysisSetupPanel d) {
		super();
		
		this.dialog=d;
	}

	public final void actionPerformed(ActionEvent e) {
		this.dialog.toggleGrouping();
	}
}
