/*
 * Forwards each action event to the editor's accept call; the event's source and details are never
 * read.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AcceptButtonListener
	implements ActionListener
{
	
	private WireframeEditor editor;
	
	AcceptButtonListener(WireframeEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		editor.accept();
	}
}
