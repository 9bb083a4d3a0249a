package alignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pelnera.core.PelneRa;

/**
 * Hands the owning panel to the main application and then updates the
 * application's views.
 */
final class MainActionListener implements ActionListener
{
    /**
     * The owner of this listener.
     */
    private CovariatePanel owner;


    /**
     * Creates a new action listener.
     * @param owner The panel that owns this listener.
     */
    MainActionListener(CovariatePanel owner)
    {
        super();
        this.owner = owner;
    }


    /**
     * Passes the owning panel to the main application.
     * @param event The action event that triggered this trap.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        PelneRa.apply(this.owner);
        PelneRa.updateViews();
    }
}
