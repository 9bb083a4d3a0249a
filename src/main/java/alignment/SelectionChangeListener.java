package alignment;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Calls <code>onSelectionChanged</code> on a panel in
 * response to changes in the selection of the user.
 */
final class SelectionChangeListener implements ListSelectionListener
{
    private ExecutionHost owner;


    /**
     * Creates a new <code>SelectionChangeListener</code>.
     * @param owner The panel to which selection changes are forwarded.
     */
    SelectionChangeListener(ExecutionHost owner)
    {
        super();
        this.owner = owner;
    }


    /**
     * Forwards changes in the user's selection to a <code>ExecutionHost</code>.
     * @param event An event encapsulating information on the user's selection.
     */
    @Override
    public final void valueChanged(ListSelectionEvent event)
    {
        owner.onSelectionChanged();
    }
}
