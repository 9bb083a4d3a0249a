package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens for pairing selections in the landmark pairing panel.
 *
 */
final class SecondLandmarkListener implements ActionListener {
	private LandmarkPairPanel panel;

	SecondLandmarkListener(LandmarkPairPanel panel) {
		this.panel = panel;
	}

	// Action event handling -------------------------------------------
	public final void actionPerformed(ActionEvent e) {
		// Selecting alone changes nothing; pairs are made by the Pair button.
		return;
	}

}
