/*
 * Handles the Cancel button of the PLS-within setup panel by passing that panel to
 * PelneRa.cancelSetup and then calling PelneRa.updateMenus, in that order.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pelnera.core.PelneRa;

final class PlsWithinCancelListener
  implements ActionListener
{
  private PlsWithinSetupPanel owner;
  
  PlsWithinCancelListener (PlsWithinSetupPanel owner) { this.owner = owner; }
  
  public final void actionPerformed (ActionEvent ae)
  {
    PelneRa.cancelSetup (owner);
    PelneRa.updateMenus ();
  }
}
