/*
 * Repaints the editor's grid on every list selection change, including intermediate adjusting
 * events, since the event itself is never inspected.
 */
package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class LinkSelectionListener
	implements ListSelectionListener {
		
		private WireframeEditor editor;

		LinkSelectionListener(WireframeEditor editor) {
			this.editor = editor;
		}
		
		@Override
		public final void valueChanged(ListSelectionEvent e) {
			editor.repaintGrid();
		}
	}
