/*
 * Passes each action event to the owning setup panel's updateRandomControls;
 * PartitionRandomListener calls that same method for its own events.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PartitionFullEnumListener
  implements ActionListener
{
  private PartitionSetupPanel owner;
  
  PartitionFullEnumListener (PartitionSetupPanel owner) { this.owner = owner; }
  
  public final void actionPerformed (ActionEvent ae)
  {
    owner.updateRandomControls ();
  }
}
