/*
 * Typing any key switches the owning panel's magnitudeMode to "rel"; other key events keep
 * KeyAdapter's empty handlers.
 */
package alignment;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class RelativeKeyListener extends KeyAdapter {
  private SelectionParametersPanel owner;

  RelativeKeyListener(SelectionParametersPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void keyTyped(KeyEvent evt) {
    owner.magnitudeMode = "rel";
  }

}
