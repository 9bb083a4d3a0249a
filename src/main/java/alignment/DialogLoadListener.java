package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogLoadListener implements ActionListener {
	private AnalysisSetupPanel dialog;
	
	DialogLoadListener(AnalysisSetupPanel d) {
		super();
		
		this.dialog=d;
	}

	public final void actionPerformed(ActionEvent e) {
		this.dialog.togglePermutationField();
	}
}
