package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes cancel events from the GUI to the Swing panel.
 */
final class CancelListener4 implements ActionListener
{
    private SubsetSelectionPanel owner;
    
    
    /**
     * Creates a new <code>CancelListener4</code>
     * 
     * @param owner The Swing panel to which clicks on the Cancel button will
     * be passed.
     */
    CancelListener4(SubsetSelectionPanel owner)
    {
        super();
        this.owner = owner;
    }
    
    
    /**
     * Passes cancel events from the GUI to the Swing panel.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        owner.getRootPane().getParent().setVisible(false);
    }
    
}
