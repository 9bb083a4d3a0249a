package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiscriminantPermutationListener
  implements ActionListener
{
  private DiscriminantSetupPanel owner;
  
  DiscriminantPermutationListener (DiscriminantSetupPanel owner) { this.owner = owner; }
  
  public final void actionPerformed (ActionEvent ae)
  {
    owner.onPermutationToggled ();
  }
}
