/*
 * Triggers the editor's linkLandmarks call on each action event; the listener keeps no state
 * beyond its editor reference.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LinkButtonListener
implements ActionListener {
	
	private WireframeEditor editor;
	
	LinkButtonListener(WireframeEditor editor) {
	  this.editor = editor;
	}

@Override
public final void actionPerformed(ActionEvent event) {
		editor.linkLandmarks();
	}
}
