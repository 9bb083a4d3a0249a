/*
 * Passes each selection change of the list it is registered on to the setup panel's
 * updateFromBlock1Datasets method.
 */
package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class Block1DatasetListener implements ListSelectionListener
{
	private PlsSetupPanel panel;
	
	Block1DatasetListener(PlsSetupPanel p)
	{
		panel = p;
	}
	
	public final void valueChanged(ListSelectionEvent e)
	{
		panel.updateFromBlock1Datasets();
	}
}
