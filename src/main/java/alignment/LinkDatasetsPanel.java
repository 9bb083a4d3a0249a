/*
 * Lets the user pick two different landmark datasets and link them through Dataset.link, then
 * hides the enclosing window. Both combo boxes draw on the one datasets array. Each model is
 * refilled by refreshFirstModel or refreshSecondModel so that it leaves out whatever the other
 * combo has selected. The refreshing flag stops one refill from starting the other while it runs.
 * The constructor seeds both selections from the datasets chosen in the project, or falls back to
 * the first dataset, and wires the combos and buttons to their listener objects.
 */
package alignment;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pelnera.core.Dataset;
import pelnera.core.PelneRa;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class LinkDatasetsPanel
    extends JPanel
{
    /**
     * Read once, when the panel is created. Both combo models and both refresh methods draw on
     * this array, so datasets added to the project later do not appear until a new panel is built.
     */
    private Dataset[] datasets = PelneRa.getProject().getLandmarkNodes();
    private DefaultComboBoxModel firstModel;
    private DefaultComboBoxModel secondModel;
    private JButton cancelButton;
    private JButton linkButton;
    private JLabel firstLabel;
    private JLabel noteLabel;
    private JComboBox firstCombo;
    private JComboBox secondCombo;
    private JLabel secondLabel;
    private boolean refreshing; // the refresh of one list fires the listener of the other

    public LinkDatasetsPanel() {
        // Linking needs two distinct datasets. With a null array or fewer than two entries, the
        // constructor reports and returns before creating any component, so the panel stays empty
        // and every component field stays null.
        if (this.datasets == null || this.datasets.length < 2) {
            PelneRa.report("\n\nSorry, there must be at least two datasets in the project.\nLinking failed.");
            return;
        }
        this.firstModel = new DefaultComboBoxModel();
        this.secondModel = new DefaultComboBoxModel();

        // Both models start with every dataset. The second list is trimmed below so that the two
        // selections do not start out equal.
        for (int i = 0; i < this.datasets.length; i++) {
            this.firstModel.addElement(this.datasets[i]);
            this.secondModel.addElement(this.datasets[i]);
        }
        Dataset[] selectedDatasets = PelneRa.getSelectedDatasets();

        // The first selected dataset becomes the first choice and is removed from the second list.
        // If it was the second model's current selection, DefaultComboBoxModel moves that
        // selection to a neighbouring entry. Example with A, B, C and only A selected in the
        // project: the second list becomes B, C with B chosen. With only B selected, it becomes A,
        // C and keeps A.
        if (selectedDatasets != null) {
            this.firstModel.setSelectedItem(selectedDatasets[0]);
            this.secondModel.removeElement(selectedDatasets[0]);
            if (selectedDatasets.length >= 2) {
                this.secondModel.setSelectedItem(selectedDatasets[1]);
            }
        } else this.secondModel.removeElement(this.datasets[0]);
        this.firstLabel = new JLabel();
        this.firstCombo = new JComboBox();
        this.secondLabel = new JLabel();
        this.secondCombo = new JComboBox();
        this.noteLabel = new JLabel();
        this.cancelButton = new JButton();
        this.linkButton = new JButton();

        this.firstLabel.setText("Link dataset ...");

        this.firstCombo.setModel(this.firstModel);
        // Listeners are attached only after the filled models are installed, so the filling and
        // preselection above trigger no refresh.
        this.firstCombo.addActionListener(new FirstDatasetListener(this));

        this.secondLabel.setText("with ...");

        this.secondCombo.setModel(this.secondModel);
        this.secondCombo.addActionListener(new SecondDatasetListener(this));

        this.noteLabel.setText("(Note: the identifiers in the two datasets must match.)");

        this.cancelButton.setText("Cancel");
        this.cancelButton.addActionListener(new LinkCancelListener(this));

        this.linkButton.setText("Link");
        this.linkButton.addActionListener(new LinkActionListener(this));

        // Labels and combos stack in one column indented 32 pixels, with fixed pixel gaps between
        // rows. The first combo prefers 240 pixels and may grow without limit, and the two buttons
        // share a row at the bottom right.
        GroupLayout groupLayout = new GroupLayout(this);
        setLayout(groupLayout);
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(GroupLayout.LEADING).add(
                groupLayout.createSequentialGroup().add(32, 32, 32).add(
                    groupLayout.createParallelGroup(GroupLayout.LEADING).add(this.noteLabel).add(
                        groupLayout.createParallelGroup(GroupLayout.LEADING, false).add(this.secondLabel)
                        .add(this.firstCombo, 0, 240, Short.MAX_VALUE)
                        .add(this.firstLabel)
                        .add(this.secondCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    ))
                .addContainerGap(57, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING,
                groupLayout.createSequentialGroup()
                .addContainerGap(183, Short.MAX_VALUE)
                .add(this.cancelButton)
                .add(24, 24, 24)
                .add(this.linkButton)
                .add(67, 67, 67)
            ));

        // linkSize gives each pair the width of its larger member: the two buttons here, the two
        // combo boxes on the next call.
        groupLayout.linkSize(new Component[] { this.cancelButton, this.linkButton }, GroupLayout.HORIZONTAL);

        groupLayout.linkSize(new Component[] { this.firstCombo, this.secondCombo }, GroupLayout.HORIZONTAL);

        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(GroupLayout.LEADING).add(
                groupLayout.createSequentialGroup()
                .add(26, 26, 26)
                .add(this.firstLabel)
                .add(16, 16, 16)
                .add(this.firstCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(28, 28, 28)
                .add(this.secondLabel)
                .add(20, 20, 20)
                .add(this.secondCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30)
                .add(this.noteLabel)
                .addPreferredGap(LayoutStyle.RELATED, 34, Short.MAX_VALUE)
                .add(
                    groupLayout.createParallelGroup(GroupLayout.BASELINE).add(this.cancelButton).add(this.linkButton))
                .add(25, 25, 25)));
    }

    /** Refills the first list with every dataset except the one chosen in the second list. */
    final void refreshFirstModel() {
        // While a refill runs, any call to either refresh method made from a listener that the
        // refill triggers returns at once, so the two lists do not keep refilling each other.
        if (this.refreshing) return;
        this.refreshing = true;
        // Saved before clearing, because removeAllElements drops the model's selection.
        Object firstSelected = this.firstCombo.getSelectedItem();
        this.firstModel.removeAllElements();
        for (Dataset dataset : this.datasets) {
            // The second combo's current choice is skipped by equals, so after a refill the first
            // list never offers the dataset already chosen in the other list.
            if (!dataset.equals(this.secondCombo.getSelectedItem()))
                this.firstModel.addElement(dataset);
        }

        // Restores the earlier choice when it survived the refill; otherwise the first dataset
        // added stays selected, as DefaultComboBoxModel picks it on its own after a clear.
        if (this.firstModel.getIndexOf(firstSelected) >= 0) this.firstModel.setSelectedItem(firstSelected);
        this.refreshing = false;
    }

    /** Refills the second list with every dataset except the one chosen in the first list. */
    final void refreshSecondModel() {
        if (this.refreshing) return;
        this.refreshing = true;
        Object secondSelected = this.secondCombo.getSelectedItem();
        this.secondModel.removeAllElements();
        for (Dataset dataset : this.datasets) {
            if (!dataset.equals(this.firstCombo.getSelectedItem()))
                this.secondModel.addElement(dataset);
        }

        // Example with A, B, C: the second list shows B, C with B chosen, and the first combo has
        // just switched to B. The refill yields A, C; B cannot be restored, so A, the first entry
        // added, becomes the second choice.
        if (this.secondModel.getIndexOf(secondSelected) >= 0) this.secondModel.setSelectedItem(secondSelected);
        this.refreshing = false;
    }

    /**
     * Takes the two current choices as they stand and hands them to Dataset.link, whose false
     * result the message below treats as no matching identifier pairs.
     */
    final void link() {
        Dataset dataset1 = (Dataset) this.firstCombo.getSelectedItem();
        Dataset dataset2 = (Dataset) this.secondCombo.getSelectedItem();

        boolean foundMatches = Dataset.link(dataset1, dataset2);
        if (!foundMatches) {
            JOptionPane.showMessageDialog(this,
                "No matching pairs of identifiers found.",
                "Linking failed ...", JOptionPane.ERROR_MESSAGE);
            // The message dialog is modal, so the window holding this panel's root pane is hidden
            // only after the user closes it. The success path below hides the same window without
            // a message.
            getRootPane().getParent().setVisible(false);

            return;
        }

        getRootPane().getParent().setVisible(false);
    }
}
