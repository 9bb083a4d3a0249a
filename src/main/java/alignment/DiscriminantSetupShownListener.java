package alignment;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class DiscriminantSetupShownListener
  extends ComponentAdapter
{
  private DiscriminantSetupPanel owner;
  
  DiscriminantSetupShownListener (DiscriminantSetupPanel owner) { this.owner = owner; }
    
  public final void componentShown (ComponentEvent ce)
  {
    owner.onShown ();
  }
}
