/*
 * Hands every list selection event, including those fired while the selection is still adjusting,
 * straight to the panel's groupSelectionChanged.
 */
package alignment;

final class GroupSelectionListener implements javax.swing.event.ListSelectionListener {

	private DifferencesPanel panel;

	GroupSelectionListener(DifferencesPanel panel) {
		this.panel = panel;
	}

	@Override
    public final void valueChanged(javax.swing.event.ListSelectionEvent evt) {
		panel.groupSelectionChanged(evt);
	}

}
