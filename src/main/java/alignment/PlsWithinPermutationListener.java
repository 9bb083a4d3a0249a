/*
 * Relays clicks on the permutation-test checkbox to the owning panel, which enables the rounds
 * label and field to match the box.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlsWithinPermutationListener
  implements ActionListener
{
  private PlsWithinSetupPanel owner;
  
  PlsWithinPermutationListener (PlsWithinSetupPanel owner) { this.owner = owner; }
  
  public final void actionPerformed (ActionEvent ae)
  {
    owner.onPermutationToggled ();
  }
}
