package pelnera.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to {@link PelneRa#runPrincipalWarps()}.
 */
final class PrincipalWarpsAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an action forwarding to the given application.
	 */
	PrincipalWarpsAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {
		app.runPrincipalWarps();
		}
	}
