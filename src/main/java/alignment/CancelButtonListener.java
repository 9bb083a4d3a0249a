/*
 * Routes each action event to the editor's cancel call, using the event only as a trigger without
 * inspecting it.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener
implements ActionListener {
	
	private WireframeEditor editor;
	
	CancelButtonListener(WireframeEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
	  editor.cancel();
	}
}
