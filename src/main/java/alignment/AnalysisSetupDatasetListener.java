/*
 * Forwards every action event from the control it listens to into updateControls of the setup
 * panel passed to the constructor.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AnalysisSetupDatasetListener implements ActionListener {
	private AnalysisSetupPanel panel;
	
	AnalysisSetupDatasetListener(AnalysisSetupPanel d) {
		super();
		
		this.panel=d;
	}

	public final void actionPerformed(ActionEvent e) {
		this.panel.updateControls();
	}
}
