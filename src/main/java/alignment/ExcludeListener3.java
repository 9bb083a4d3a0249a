package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes exclude events from the GUI to the Swing panel.
 */
final class ExcludeListener3 implements ActionListener
{
    private SubsetSelectionPanel owner;
    
    
    /**
     * Creates a new <code>ExcludeListener3</code>.
     * @param owner The swing panel to which clicks on the Exclude button will
     * be passed.
     */
    ExcludeListener3(SubsetSelectionPanel owner)
    {
        super();
        this.owner = owner;
    }
    
    
    /**
     * Passes exclude events from the GUI to the Swing panel.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        owner.exclude();
    }
}
