/*
 * Hands each action event, unchanged, to handleAction of the averaging panel passed in at
 * construction.
 */
package alignment;

final class AverageObservationsPanelListener implements java.awt.event.ActionListener {
	private AverageObservationsPanel panel;

	AverageObservationsPanelListener(AverageObservationsPanel panel) {
		super();
		this.panel = panel;
	}

	public final void actionPerformed(java.awt.event.ActionEvent e) {
		this.panel.handleAction(e);
	}
}
