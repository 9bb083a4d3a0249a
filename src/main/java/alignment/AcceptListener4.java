package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class listens for accept requests from the landmark pairing panel.
 *
 */
final class AcceptListener4 implements ActionListener {
	private LandmarkPairPanel panel;

	AcceptListener4(LandmarkPairPanel panel) {
		this.panel = panel;
	}

	// Action event handling -------------------------------------------
	public final void actionPerformed(ActionEvent e) {
		this.panel.acceptPairing();
	}

}
