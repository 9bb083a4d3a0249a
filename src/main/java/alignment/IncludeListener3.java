package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes include events from the GUI to the Swing panel.
 */
final class IncludeListener3 implements ActionListener
{
    private SubsetSelectionPanel owner;
    
    
    /**
     * Creates a new <code>IncludeListener3</code>.
     * @param owner The Swing panel to which clicks on the Include button will
     * be passed.
     */
    IncludeListener3(SubsetSelectionPanel owner)
    {
        super();
        this.owner = owner;
    }
    
    
    /**
     * Passes include events from the GUI to the Swing panel.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        owner.include();
    }
    
}
