/*
 * Passes each selection change of the list it listens to on to the setup panel's
 * updateBlock2Matrices method.
 */
package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class Block2DatasetListener implements ListSelectionListener
{
	private PlsSetupPanel panel;
	
	Block2DatasetListener(PlsSetupPanel p)
	{
		panel = p;
	}
	
	public final void valueChanged(ListSelectionEvent e)
	{
		panel.updateBlock2Matrices();
	}
}
