package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiscriminantPooledListener
  implements ActionListener
{
  private DiscriminantSetupPanel owner;
  
  DiscriminantPooledListener (DiscriminantSetupPanel owner) { this.owner = owner; }
    
  public final void actionPerformed (ActionEvent ae)
  {
    owner.onPooledToggled ();
  } 
}
