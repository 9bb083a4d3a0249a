/*
 * Accepts selection events from the list it is registered on and does nothing with them; the panel
 * reference is only stored.
 */
package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class Block2VariableListener implements ListSelectionListener
{
	private PlsSetupPanel panel;
	
	Block2VariableListener(PlsSetupPanel p)
	{
		panel = p;
	}
	
	public final void valueChanged(ListSelectionEvent e)
	{
		// Selecting variables needs no further update.
	}
}
