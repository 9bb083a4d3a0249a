/*
 * Collects the settings for a new selection-response analysis: a name, whether selection is given
 * as a gradient or a differential, a direct-response flag, a genetic covariance matrix and a
 * phenotypic one that matches its landmark count and dimension. The phenotypic list is built from
 * the first matrix at construction and rebuilt by refreshPhenotypicChoices when the genetic choice
 * changes. runAnalysis builds a ResponseAnalysis from these choices, opens a
 * SelectionParametersPanel in differential mode 0 or gradient mode 1, and hides this dialog's
 * window.
 */
package alignment;

import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import pelnera.core.ConfigNode;
import pelnera.core.PelneRa;

import analysis.ResponseAnalysis;

public final class SelectionResponsePanel extends JPanel {
  /**
   * A project without config nodes gives an empty array, so the length checks below work without
   * null tests.
   */
  private ConfigNode[] matrices = PelneRa.getProject().getConfigNodes() == null ? new ConfigNode[0] : PelneRa.getProject().getConfigNodes();
  /**
   * Holds the phenotypic candidates for the initially selected genetic matrix; the phenotypic
   * combo box is built from it.
   */
  private Vector compatibleMatrices = new Vector();

  public SelectionResponsePanel() {

    // The genetic combo box starts with the first matrix selected, so candidates are compared
    // against matrices[0]; with fewer than two matrices no candidate exists and the warning labels
    // stay visible.
    if (matrices.length >= 2) {
      int shapeDim = matrices[0].getDimension();
      int nLandmarks = matrices[0].getNumberOfLandmarks();

      // Starting at 1 leaves out the genetic matrix itself, which matches the exclusion of
      // genIndex in refreshPhenotypicChoices.
      for (int i = 1; i < matrices.length; i++) {
        if (matrices[i].getNumberOfLandmarks() == nLandmarks && matrices[i].getDimension() == shapeDim)
          compatibleMatrices.add(matrices[i]);
      }
    }

    // Runs after the candidate list is filled, because initComponents builds the phenotypic combo
    // box from it.
    initComponents();

    // The warning labels are visible by default and are hidden only when at least one compatible
    // matrix exists.
    if (compatibleMatrices.size() > 0) {
      noMatrixLabel.setVisible(false);
      noMatrixRangeLabel.setVisible(false);
    }
  }

  private void initComponents() {
    responseTypeGroup = new ButtonGroup();
    geneticMatrixLabel = new JLabel();
    geneticMatrixCombo = new JComboBox(matrices);
    phenotypicMatrixLabel = new JLabel();
    phenotypicMatrixCombo = new JComboBox(compatibleMatrices);
    continueButton = new JButton();
    cancelButton = new JButton();
    noMatrixLabel = new JLabel();
    noMatrixRangeLabel = new JLabel();
    analysisNameField = new JTextField();
    analysisNameLabel = new JLabel();
    defineLabel = new JLabel();
    gradientRadio = new JRadioButton();
    differentialRadio = new JRadioButton();
    directResponseCheckBox = new JCheckBox();

    geneticMatrixLabel.setText("Genetic covariance matrix:");

    // The genetic combo box gets its own listener, which receives this panel when it is built.
    geneticMatrixCombo.addActionListener(new CovarianceSelectionListener(this));

    phenotypicMatrixLabel.setText("Phenotypic covariance matrix:");

    continueButton.setText("Continue ...");
    continueButton.addActionListener(new ContinueActionListener(this));

    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new CancelActionListener2(this));

    noMatrixLabel.setForeground(new java.awt.Color(255, 0, 0));
    noMatrixLabel.setText("No covariance matrices with the appropriate dimension");

    noMatrixRangeLabel.setForeground(new java.awt.Color(255, 0, 0));
    noMatrixRangeLabel.setText("and number of landmarks are available.");

    analysisNameField.setText("Selection response");

    analysisNameLabel.setText("Name for the analysis:");

    defineLabel.setText("Define");

    // Adding both radio buttons to one group makes them exclusive; the gradient is selected by
    // default, so runAnalysis opens mode 1 unless the user switches.
    responseTypeGroup.add(gradientRadio);
    gradientRadio.setSelected(true);
    gradientRadio.setText("Selection gradient");
    gradientRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    gradientRadio.setMargin(new Insets(0, 0, 0, 0));

    responseTypeGroup.add(differentialRadio);
    differentialRadio.setText("Selection differential");
    differentialRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    differentialRadio.setMargin(new Insets(0, 0, 0, 0));

    // The direct-response option starts checked and is passed to the analysis as is.
    directResponseCheckBox.setSelected(true);
    directResponseCheckBox.setText("Direct response based on selection gradient");
    directResponseCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    directResponseCheckBox.setMargin(new Insets(0, 0, 0, 0));

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
            .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(continueButton)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(cancelButton))
            .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
            .add(29, 29, 29)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(noMatrixRangeLabel)
            .add(noMatrixLabel)
            .add(phenotypicMatrixLabel)
            .add(phenotypicMatrixCombo, 0, 363, Short.MAX_VALUE)
            .add(directResponseCheckBox)
            .add(geneticMatrixCombo, 0, 363, Short.MAX_VALUE)
            .add(geneticMatrixLabel)
            .add(layout.createSequentialGroup()
            .add(analysisNameLabel)
            .add(13, 13, 13)
            .add(analysisNameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 186, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(layout.createSequentialGroup()
            .add(defineLabel)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(gradientRadio)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(differentialRadio)))))
            .addContainerGap(28, Short.MAX_VALUE))
            );
    layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(analysisNameLabel)
            .add(analysisNameField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(21, 21, 21)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(defineLabel)
            .add(differentialRadio)
            .add(gradientRadio))
            .add(21, 21, 21)
            .add(directResponseCheckBox)
            .add(15, 15, 15)
            .add(geneticMatrixLabel)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(geneticMatrixCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(phenotypicMatrixLabel)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(phenotypicMatrixCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(noMatrixLabel)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(noMatrixRangeLabel)
            .add(15, 15, 15)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(cancelButton)
            .add(continueButton))
            .addContainerGap())
            );
  }

  /**
   * Rebuilds the phenotypic list for the current genetic choice. Example: with A and B of 10
   * landmarks in 2D and C of 12 landmarks, choosing B offers only A.
   */
  final void refreshPhenotypicChoices() {
    phenotypicMatrixCombo.removeAllItems();

    if (matrices.length >= 2) {
      // The selected index doubles as an index into matrices, since the genetic combo box was
      // built from that array in the same order.
      int genIndex = geneticMatrixCombo.getSelectedIndex();
      int dim = matrices[genIndex].getDimension();
      int nLandmarks = matrices[genIndex].getNumberOfLandmarks();

      for (int i = 0; i < matrices.length; i++) {
        if (i != genIndex && matrices[i].getNumberOfLandmarks() == nLandmarks
                && matrices[i].getDimension() == dim) {
          phenotypicMatrixCombo.addItem(matrices[i]);
        }
      }

    }
    // Shows the warning whenever the rebuilt list is empty, and hides it otherwise.
    if (phenotypicMatrixCombo.getItemCount() > 0) {
      noMatrixLabel.setVisible(false);
      noMatrixRangeLabel.setVisible(false);
    } else {
      noMatrixLabel.setVisible(true);
      noMatrixRangeLabel.setVisible(true);
    }
  }

  /**
   * Builds the analysis from the current dialog choices and opens the parameters window that
   * matches the selected radio button.
   */
  final void runAnalysis() {
    ConfigNode genetic = (ConfigNode) geneticMatrixCombo.getSelectedItem();
    ConfigNode phenotypic = (ConfigNode) phenotypicMatrixCombo.getSelectedItem();
    String name = analysisNameField.getText();
    // Without a phenotypic matrix nothing is created and the dialog stays open.
    if (phenotypic == null) return;

    ResponseAnalysis response;

    response = new ResponseAnalysis(name, genetic, phenotypic);

    // The flag is set before the parameters panel is built, because that panel reads from the
    // analysis right away.
    response.setDirectResponse(directResponseCheckBox.isSelected());

    // A selected differential radio maps to mode 0; otherwise the gradient mode 1 is used.
    if (differentialRadio.isSelected()) {
      SelectionParametersPanel panel;

      panel = new SelectionParametersPanel(response, 0);
      // a panel that cannot compute the mean shape has said so and stays empty
      if (panel.getComponentCount() > 0)
        PelneRa.openWindow(panel, "Specify the selection differential ...");
    } else {
      SelectionParametersPanel panel;

      panel = new SelectionParametersPanel(response, 1);
      // a panel that cannot compute the mean shape has said so and stays empty
      if (panel.getComponentCount() > 0)
        PelneRa.openWindow(panel, "Specify the selection gradient ...");
    }

    // Hides the window that holds this panel whether or not the parameters window opened; it is
    // hidden, not disposed.
    getRootPane().getParent().setVisible(false);
  }

  private JButton cancelButton;
  private JButton continueButton;
  private JCheckBox directResponseCheckBox;
  private JLabel defineLabel;
  private JComboBox geneticMatrixCombo;
  private JLabel geneticMatrixLabel;
  private JComboBox phenotypicMatrixCombo;
  private JLabel phenotypicMatrixLabel;
  private JLabel analysisNameLabel;
  private JTextField analysisNameField;
  private JRadioButton differentialRadio;
  private JRadioButton gradientRadio;
  private ButtonGroup responseTypeGroup;
  private JLabel noMatrixLabel;
  private JLabel noMatrixRangeLabel;
}
