/*
 * Passes each action event to the owning setup panel's updateRandomControls, the same call
 * PartitionFullEnumListener makes for its events.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PartitionRandomListener
  implements ActionListener
{
  private PartitionSetupPanel owner;
  
  PartitionRandomListener (PartitionSetupPanel owner) { this.owner = owner; }
  
  public final void actionPerformed (ActionEvent ae)
  {
    owner.updateRandomControls ();
  }
}
