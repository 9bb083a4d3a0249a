/*
 * Forwards each action event to toggleGrouping on the setup panel held since construction; the
 * event itself is not examined.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AnalysisSetupMeanCorrectionListener implements ActionListener {
	private AnalysisSetupPanel panel;
	
	AnalysisSetupMeanCorrectionListener(AnalysisSetupPanel d) {
		super();
		
		this.panel=d;
	}

	public final void actionPerformed(ActionEvent e) {
		this.panel.toggleGrouping();
	}
}
