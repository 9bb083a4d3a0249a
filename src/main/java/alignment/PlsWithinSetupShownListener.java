/*
 * Calls the owning PLS-within panel's onShown each time the component is shown, so it rereads
 * dimension and assignments from the settings.
 */
package alignment;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PlsWithinSetupShownListener
  extends ComponentAdapter
{
  private PlsWithinSetupPanel owner;
  
  PlsWithinSetupShownListener (PlsWithinSetupPanel owner) { this.owner = owner; }
    
  public final void componentShown (ComponentEvent ce)
  {
    owner.onShown ();
  }
}
