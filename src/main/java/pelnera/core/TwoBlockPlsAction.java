package pelnera.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to {@link PelneRa#runTwoBlockPls()}.
 */
final class TwoBlockPlsAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an action forwarding to the given application.
	 */
	TwoBlockPlsAction(PelneRa app) {
		// Stored as given; a null app fails only when the action fires.
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {
		app.runTwoBlockPls();
		}
	}
