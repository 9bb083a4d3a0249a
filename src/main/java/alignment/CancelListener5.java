/*
 * Hides the window that contains the setup panel whenever its action fires.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener5 implements ActionListener
{
	private PlsSetupPanel panel;
	
	CancelListener5(PlsSetupPanel p)
	{
		panel = p;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		// The panel must sit inside a root pane when this runs, since getRootPane returns null
		// otherwise.
		panel.getRootPane().getParent().setVisible(false); //Hide the Pls Setup Dialog
	}
}
