package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes accept events from the GUI to the Swing panel.
 */
final class AcceptListener3 implements ActionListener
{
    private SubsetSelectionPanel owner;
    
    
    /**
     * Creates a new <code>AcceptListener3</code>.
     * @param owner The panel to which clicks on the Accept button will be passed.
     */
    AcceptListener3(SubsetSelectionPanel owner)
    {
        super();
        this.owner = owner;
    }
    
    
    /**
     * Passes accept events from the GUI to the Swing panel.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        owner.accept();
    }
}
