/*
 * Calls updatePermutationFields on the setup panel for each action event it receives, without
 * reading the event itself.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PermutationToggleListener implements ActionListener
{
	private PlsSetupPanel panel;
	
	PermutationToggleListener(PlsSetupPanel p)
	{
		panel = p;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		panel.updatePermutationFields();
	}
}
