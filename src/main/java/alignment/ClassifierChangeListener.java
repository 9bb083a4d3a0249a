package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes changes in the state of a combo box to a GUI panel.
 */
final class ClassifierChangeListener implements ActionListener
{
    private SubsetSelectionPanel owner;
    
    
    /**
     * Creates a new <code>ClassifierChangeListener</code>
     * @param owner The GUI panel to which changes in the state of the GUI
     * component will be passed.
     */
    ClassifierChangeListener(SubsetSelectionPanel owner)
    {
        super();
        this.owner = owner;
    }
    
    
    /**
     * Passes the {@link ActionEvent} to the panel.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
    	owner.onClassifierChanged();
    }
    
}
