/*
 * Forwards every action event from the control it listens to into refreshDimensions of the setup
 * panel given at construction.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AnalysisSetupDataTypeListener implements ActionListener {
	private AnalysisSetupPanel panel;
	
	AnalysisSetupDataTypeListener(AnalysisSetupPanel d) {
		super();
		
		this.panel=d;
	}

	public final void actionPerformed(ActionEvent e) {
		this.panel.refreshDimensions();
	}
}
