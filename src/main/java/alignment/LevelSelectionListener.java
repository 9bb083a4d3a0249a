/*
 * Calls the panel's updateLevelList on every selection change, so events fired while the selection
 * is still adjusting also trigger a refresh.
 */
package alignment;

final class LevelSelectionListener implements javax.swing.event.ListSelectionListener {

	private DifferencesPanel panel;

	LevelSelectionListener(DifferencesPanel panel) {
		this.panel = panel;
	}

	@Override
    public final void valueChanged(javax.swing.event.ListSelectionEvent evt) {
		panel.updateLevelList();
	}

}
