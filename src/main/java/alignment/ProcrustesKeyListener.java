/*
 * Sets magnitudeMode on the owning panel to "proc" whenever a key is typed, overriding only
 * keyTyped from KeyAdapter.
 */
package alignment;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ProcrustesKeyListener extends KeyAdapter {
  private SelectionParametersPanel owner;

  ProcrustesKeyListener(SelectionParametersPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void keyTyped(KeyEvent evt) {
    owner.magnitudeMode = "proc";
  }
}
