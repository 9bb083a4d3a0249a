/*
 * Calls the setup panel's runAnalysis each time the action it is attached to fires.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteListener5 implements ActionListener
{
	private PlsSetupPanel panel;
	
	ExecuteListener5(PlsSetupPanel p)
	{
		panel = p;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		panel.runAnalysis();
	}
}
