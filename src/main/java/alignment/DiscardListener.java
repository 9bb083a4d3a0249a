package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pelnera.core.PelneRa;

/**
 * This class listens for discard requests in the landmark pairing panel.
 *
 */
final class DiscardListener implements ActionListener {
	private LandmarkPairPanel panel;

	DiscardListener(LandmarkPairPanel panel) {
		this.panel = panel;
	}

	// Action event handling -------------------------------------------
	public final void actionPerformed(ActionEvent e) {
		PelneRa.removePanel(this.panel);
		PelneRa.refreshDisplay();
	}

}
