/*
 * Calls updateGroupingFields on the grouping panel for each action event it receives, without
 * inspecting the event.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PooledToggleListener implements ActionListener
{
	private GroupingPanel panel;
	
	PooledToggleListener(GroupingPanel p)
	{
		panel = p;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		panel.updateGroupingFields();
	}
}
