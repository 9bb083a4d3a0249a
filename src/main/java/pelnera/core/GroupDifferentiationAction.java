package pelnera.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to {@link PelneRa#runGroupDifferentiation()}.
 */
final class GroupDifferentiationAction implements ActionListener {
	private PelneRa app;

	/**
	 * Creates an action forwarding to the given application.
	 */
	GroupDifferentiationAction(PelneRa app) {
		this.app = app;
		}

	@Override
	public final void actionPerformed(ActionEvent e) {
		app.runGroupDifferentiation();
		}
	}
