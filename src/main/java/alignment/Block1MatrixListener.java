/*
 * Passes each selection change of the list it listens to on to the setup panel's
 * updateBlock1Variables method.
 */
package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class Block1MatrixListener implements ListSelectionListener
{
	private PlsSetupPanel panel;
	
	Block1MatrixListener(PlsSetupPanel p)
	{
		panel = p;
	}
	
	public final void valueChanged(ListSelectionEvent e)
	{
		panel.updateBlock1Variables();
	}
}
