package alignment;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * This class removes the first column data from the view.
 */
final class FirstColumnHidingModel extends DefaultTableColumnModel
{
    /**
     * Creates a new <code>FirstColumnHidingModel</code>.
     * @param owner The Swing panel that owns this model.
     */
    FirstColumnHidingModel(CovariatePanel owner)
    {
        super();
    }


    /**
     * Skips the addition of columns whose index is <code>0</code> to the model.
     */
    @Override
    public final void addColumn(TableColumn column)
    {
        if(column.getModelIndex() == 0)
            return;
        super.addColumn(column);
    }
}
