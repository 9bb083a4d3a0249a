/*
 * Forwards each action event unchanged to the panel given at construction, whose handleAction
 * decides the response.
 */
package alignment;

final class SubdivideDatasetPanelListener implements java.awt.event.ActionListener {
	private SubdivideDatasetPanel panel;

	SubdivideDatasetPanelListener(SubdivideDatasetPanel f) {
		super();
		this.panel = f;
	}

	public final void actionPerformed(java.awt.event.ActionEvent e) {
		this.panel.handleAction(e);
	}
}
