/*
 * Forwards any action event, such as a button press, to the owning setup panel, which then runs
 * its analysis.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PartitionAcceptListener
  implements ActionListener
{
  private PartitionSetupPanel owner;
  
  PartitionAcceptListener (PartitionSetupPanel owner) { this.owner = owner; }
  
  public final void actionPerformed (ActionEvent ae)
  {
    owner.runAnalysis ();
  }
}
