/*
 * Calls the setup panel's onShown each time the component it is registered on is shown; other
 * component events keep ComponentAdapter's empty handlers.
 */
package alignment;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PartitionSetupShownListener
  extends ComponentAdapter
{
  private PartitionSetupPanel owner;
  
  PartitionSetupShownListener (PartitionSetupPanel owner) { this.owner = owner; }
  
  public final void componentShown (ComponentEvent ce)
  {
    owner.onShown ();
  }
}
