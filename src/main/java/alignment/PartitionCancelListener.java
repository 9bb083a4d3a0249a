/*
 * Handles cancel actions by asking PelneRa to cancel the owning setup panel, then asking PelneRa
 * to update the menus, in that order.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pelnera.core.PelneRa;

final class PartitionCancelListener
  implements ActionListener
{
  private PartitionSetupPanel owner;
  
  PartitionCancelListener (PartitionSetupPanel owner) { this.owner = owner; }
  
  public final void actionPerformed (ActionEvent ae)
  {
    PelneRa.cancelSetup (owner);
    PelneRa.updateMenus ();
  }
}
