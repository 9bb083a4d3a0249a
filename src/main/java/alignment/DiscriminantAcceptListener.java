package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiscriminantAcceptListener
  implements ActionListener
{
  private DiscriminantSetupPanel owner;
  
  DiscriminantAcceptListener (DiscriminantSetupPanel owner) { this.owner = owner; }
  
  public final void actionPerformed (ActionEvent ae)
  {
    owner.runAnalysis ();
  }
}
