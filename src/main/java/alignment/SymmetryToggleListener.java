/*
 * Calls the editor's toggleSymmetry on each action event; the listener holds no state beyond its
 * editor reference.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SymmetryToggleListener
	implements ActionListener {

	private WireframeEditor editor;
	
	SymmetryToggleListener(WireframeEditor editor) {
  		this.editor = editor;
  	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		editor.toggleSymmetry();
	}
}
