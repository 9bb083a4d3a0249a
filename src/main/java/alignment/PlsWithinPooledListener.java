/*
 * Relays clicks on the pooled within-group checkbox to the owning panel, which toggles the
 * classifier controls in dataset-based setups.
 */
package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlsWithinPooledListener
  implements ActionListener
{
  private PlsWithinSetupPanel owner;
  
  PlsWithinPooledListener (PlsWithinSetupPanel owner) { this.owner = owner; }
    
  public final void actionPerformed (ActionEvent ae)
  {
    owner.onPooledToggled ();
  } 
}
