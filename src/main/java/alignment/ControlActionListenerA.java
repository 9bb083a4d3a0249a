/*
 * Relays every action event to the options panel's showTypeOptions call and ignores the event's
 * own contents.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ControlActionListenerA
	implements ActionListener
{
	
	/**
	 * Assigned only by the constructor and shared with nothing else here.
	 */
	private ShapeGraphOptionsPanel optionsPanel;
	
	ControlActionListenerA(ShapeGraphOptionsPanel optionsPanel) {
	  this.optionsPanel = optionsPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		optionsPanel.showTypeOptions();
	}
}
