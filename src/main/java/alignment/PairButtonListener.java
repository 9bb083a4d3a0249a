package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens for landmark pairing requests from the panel.
 *
 */
final class PairButtonListener implements ActionListener {
	private LandmarkPairPanel panel;

	PairButtonListener(LandmarkPairPanel panel) {
		this.panel = panel;
	}

	// Action event handling -------------------------------------------
	public final void actionPerformed(ActionEvent e) {
		panel.pairLandmarks();
	}

}
