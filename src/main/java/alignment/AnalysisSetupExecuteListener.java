/*
 * Forwards each action event to execute on the setup panel held since construction, without
 * looking at the event's contents.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AnalysisSetupExecuteListener implements ActionListener {
	private AnalysisSetupPanel panel;
	
	AnalysisSetupExecuteListener(AnalysisSetupPanel d) {
		super();
		
		this.panel=d;
	}

	public final void actionPerformed(ActionEvent e) {
		this.panel.execute();
	}
}
