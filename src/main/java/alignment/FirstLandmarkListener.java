package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens for selections of a first landmark in the
 * landmark pairing panel.
 *
 */
final class FirstLandmarkListener implements ActionListener {
	private LandmarkPairPanel panel;

	FirstLandmarkListener(LandmarkPairPanel panel) {
		this.panel = panel;
	}

	// Action event handling -------------------------------------------
	public final void actionPerformed(ActionEvent e) {
		panel.showPairedLandmark();
	}

}
