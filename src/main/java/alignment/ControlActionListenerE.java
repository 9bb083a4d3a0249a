/*
 * Relays every action event to the options panel's chooseStartingColor call and ignores the
 * event's own contents.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ControlActionListenerE
implements ActionListener
{

	/**
	 * Assigned only by the constructor; a null panel makes actionPerformed throw.
	 */
	private ShapeGraphOptionsPanel optionsPanel;

	ControlActionListenerE(ShapeGraphOptionsPanel optionsPanel) {
		this.optionsPanel = optionsPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		optionsPanel.chooseStartingColor();
	}
}
