package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener refers back to the editor's 'refresh()' method.
 */
final class RefreshListener2 implements ActionListener {

  private TableEditor owner;

  RefreshListener2(TableEditor editor) {
    owner = editor;
  }

  public final void actionPerformed(ActionEvent e) {
    owner.refresh();
  }

}
