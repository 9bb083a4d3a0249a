/*
 * Forwards Accept button presses to the owning PLS-within setup panel, whose runAnalysis validates
 * the input and starts the analysis.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlsWithinAcceptListener
  implements ActionListener
{
  private PlsWithinSetupPanel owner;
  
  PlsWithinAcceptListener (PlsWithinSetupPanel owner) { this.owner = owner; }
  
  public final void actionPerformed (ActionEvent ae)
  {
    owner.runAnalysis ();
  }
}
