/*
 * Passes each action event to the owning setup panel's onContiguousToggled handler; the listener
 * keeps no state beyond that panel reference.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PartitionContiguousListener
  implements ActionListener
{
  private PartitionSetupPanel owner;
  
  PartitionContiguousListener (PartitionSetupPanel owner) { this.owner = owner; }
  
  public final void actionPerformed (ActionEvent ae)
  {
    owner.onContiguousToggled ();
  }
}
