/*
 * Forwards each action event to togglePermutationField on the setup panel held since construction;
 * the event itself is not examined.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AnalysisSetupPermutationListener implements ActionListener {
	private AnalysisSetupPanel panel;
	
	AnalysisSetupPermutationListener(AnalysisSetupPanel d) {
		super();
		
		this.panel=d;
	}

	public final void actionPerformed(ActionEvent e) {
		this.panel.togglePermutationField();
	}
}
