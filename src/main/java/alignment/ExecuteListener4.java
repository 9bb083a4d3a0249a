/*
 * Runs the panel's computeDifferences whenever the action fires, ignoring the event's source and
 * contents.
 */
package alignment;

final class ExecuteListener4 implements java.awt.event.ActionListener {

	private DifferencesPanel panel;

	ExecuteListener4(DifferencesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(java.awt.event.ActionEvent evt) {
        panel.computeDifferences();
    }

}
