/*
 * Hands each action event to the editor's deleteLink call; the event's source and details play no
 * part.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteLinkListener
implements ActionListener {
	
	private WireframeEditor editor;
	
	DeleteLinkListener(WireframeEditor editor) {
		this.editor = editor;
	}
	
@Override
public final void actionPerformed(ActionEvent event) {
		editor.deleteLink();
	}
}
