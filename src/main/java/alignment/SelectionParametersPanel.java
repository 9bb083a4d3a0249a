/*
 * Lets the user edit a shape-selection vector for a ResponseAnalysis as a table of per-landmark,
 * per-axis values shown beside one or two scatter plots, and keeps its magnitude readouts current.
 * Mode 0 edits the selection differential and mode 1 the selection gradient; the chosen vector is
 * copied into the flat workingValues array, and the table model and plots are both handed this
 * panel. Each table edit reaches tableChanged, which calls updateStatistics to derive the other
 * vector through the phenotypic covariance and to recompute norms. Clear, rescale and
 * tangent-space actions change workingValues in place, and accept centers and projects the values,
 * writes them back to the analysis, recomputes it and closes the window.
 */
package alignment;

import cern.colt.matrix.DoubleFactory1D;
import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.jet.math.Functions;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import pelnera.core.ConfigNode;
import pelnera.core.PelneRa;

import analysis.ResponseAnalysis;
import app.tree.draw.ScatterPlot;
import matrix.MatrixOps;
import stats.TableStyler;

public final class SelectionParametersPanel extends JPanel
        implements TableModelListener {
  /**
   * 0 edits the selection differential and 1 the selection gradient; the mode picks the source
   * array, the button and label texts, which magnitude fields are shown and which standardized
   * value rescale divides by.
   */
  private int mode;
  private ResponseAnalysis response;
  /**
   * Coordinates are stored landmark by landmark, so axis j of landmark i sits at index i * nDims +
   * j in originalCoords and workingValues.
   */
  int nObjects, nDims;
  /**
   * differentials and gradients are the arrays read from the analysis; accept overwrites one of
   * them, chosen by mode, before handing it back.
   */
  private double[] originalCoords, differentials, gradients;
  /**
   * Editable buffer sized from the differential array; clearing, rescaling and projection all act
   * on it in place, and the analysis only sees it when accept copies it back.
   */
  double[] workingValues;
  /**
   * Recomputed by updateStatistics after each change; rescale divides the typed target by one of
   * these to get its scale factor.
   */
  private double differentialNorm, standardizedDifferential,
          gradientNorm, standardizedGradient;
  String[] labels;
  private DataTableModel tableModel;
  JPanel chartPanel;
  private ScatterPlot plot1, plot2;
  private NumberFormat formatter;
  /**
   * Both stay false unless the analysis reports landmark pairs.
   */
  boolean hasPairs, useTangentSpace;
  /**
   * pairs[i] is the index of the landmark paired with landmark i; stays null when there are no
   * pairs.
   */
  int[] pairs;
  /**
   * Orthonormalized basis whose first column starts as the summed pair direction; stays null when
   * there are no pairs.
   */
  DoubleMatrix2D projectionMatrix;
  /**
   * Starts empty, so rescale keeps a ratio of 1 until this holds "rel" or "proc".
   */
  String magnitudeMode;

  /**
   * When the mean shape cannot be computed the constructor shows an error and returns before any
   * component is added, and SelectionResponsePanel checks for that empty panel before opening a
   * window.
   */
  public SelectionParametersPanel(ResponseAnalysis response, int mode) {
    this.mode = mode;

    DoubleFactory2D dF2 = DoubleFactory2D.dense;

    // The same formatter writes the magnitude fields and parses them back in rescale, so both use
    // the default locale with up to 8 fraction digits.
    formatter = NumberFormat.getInstance();
    formatter.setMaximumFractionDigits(8);

    this.response = response;

    boolean defined;

    // A cached mean shape is reused; otherwise the analysis is asked to compute it from the
    // genetic covariance data.
    if (response.getOriginalCoords() != null) {
      this.originalCoords = response.getOriginalCoords();
    } else {
      defined = response.computeOriginalCoords();

      if (defined) {
        this.originalCoords = response.getOriginalCoords();
      } else {
        JOptionPane.showMessageDialog(this,
                "The mean shape cannot be computed from the data of the\n" + "genetic covariance matrix.",
                "Problem ...", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    differentials = response.getSelectionDifferential();
    gradients = response.getSelectionGradient();

    nDims = response.getDimensions();
    nObjects = response.getNumberOfLandmarks();

    // The copy keeps the source arrays untouched until accept, so cancelling leaves the analysis
    // unchanged.
    workingValues = new double[differentials.length];

    if (mode == 0) {
      for (int i = 0; i < differentials.length; i++) {
        workingValues[i] = differentials[i];
      }
    } else {
      for (int i = 0; i < gradients.length; i++) {
        workingValues[i] = gradients[i];
      }
    }

    magnitudeMode = "";

    // Column headers: one landmark column plus one per axis, so 3 columns in 2D and 4 otherwise.
    if (nDims == 2) {
      labels = new String[]{"Lmk", "Axis1 (x)", "Axis2 (y)"};
    } else {
      labels = new String[]{"Lmk", "Axis1 (x)", "Axis2 (y)", "Axis3 (z)"};
    }

    tableModel = new DataTableModel(this);

    chartPanel = new JPanel();
    // nDims - 1 rows gives one plot in 2D and two stacked plots in 3D.
    GridLayout gridLayout = new GridLayout(nDims - 1, 1);
    chartPanel.setLayout(gridLayout);

    chartPanel.setSize(PelneRa.getScreenWidth() / 2,
            PelneRa.getScreenHeight() - 180);

    plot1 = new ScatterPlot(this);
    chartPanel.add(plot1);

    // The second plot is created only for 3D data and is set to axis 2 through setAxis.
    if (nDims == 3) {
      plot2 = new ScatterPlot(this);
      plot2.setAxis(2);
      chartPanel.add(plot2);
    }

    // add this as a listener. this.tableChanged will get called
    // when a cell value changes
    tableModel.addTableModelListener(this);
    // initComponents must run after tableModel and chartPanel exist because it places them;
    // updateStatistics must come after it because it writes into the text fields created there.
    initComponents();
    new TableStyler(valuesTable);

    updateStatistics();

    // The Procrustes field belongs to the differential only, so gradient mode hides it and
    // relabels the magnitude controls.
    if (mode == 1) {
      magnitudeLabel.setText("Magnitude of the selection gradient:");
      rescaleButton.setText("Rescale selection gradient");
      procrustesLabel.setVisible(false);
      procrustesField.setVisible(false);
    }

    // The narrow landmark-index column gets 36 pixels and each axis column 72.
    for (int c = 0; c < valuesTable.getColumnCount(); c++) {
      TableColumn column = valuesTable.getColumnModel().getColumn(c);

      if (c == 0) {
        column.setPreferredWidth(36);
      } else {
        column.setPreferredWidth(72);
      }

    }

    // accumulate the direction between paired landmarks, keeping the signs aligned

    double dotProd;
    double[] direction = new double[nDims];
    double[] dist = new double[nDims];

    hasPairs = response.hasLandmarkPairs();

    if (hasPairs) {
      pairs = response.getLandmarkPairs();
      useTangentSpace = response.getUseTangentSpace();

      // Each pair is visited once, from its lower index (pairs[i] > i); a landmark whose partner
      // index is not above its own adds nothing.
      for (int i = 0; i < nObjects; i++) {
        if (pairs[i] > i) {
          dotProd = 0;

          for (int j = 0; j < nDims; j++) {
            dist[j] = originalCoords[i * nDims + j]
                    - originalCoords[pairs[i] * nDims + j];
            dotProd += dist[j] * direction[j];
          }

          for (int j = 0; j < nDims; j++) {
            // Flipping a difference that opposes the running sum keeps pairs from cancelling out:
            // with differences (2,0) then (-1,1) the dot product is -2, so the second is
            // subtracted and the direction becomes (3,-1).
            if (dotProd >= 0) {
              direction[j] += dist[j];
            } else {
              direction[j] -= dist[j];
            }
          }

        }
      }

      // Only column 0 is overwritten with the direction; the other columns keep random entries
      // before orthonormalization starts from column 0.
      projectionMatrix = dF2.random(nDims, nDims);

      for (int i = 0; i < nDims; i++) {
        projectionMatrix.set(i, 0, direction[i]);
      }

      projectionMatrix = MatrixOps.orthonormalize(projectionMatrix, 0, true);
    }
  }

  /**
   * Recomputes magnitudes before repainting so the fields and plots show the current
   * workingValues.
   */
  public final void refreshView() {
    updateStatistics();
    valuesTable.repaint();
    chartPanel.repaint();
  }

  // centers the values and projects them onto the tangent space, then
  // refreshes the view
  final void resetAndRefresh() {
    centerAndProject();
    refreshView();
  }

  /**
   * Zeroes the buffer in place, so the table model and plots keep seeing the same array;
   * updateStatistics then reports zero magnitudes through its small-norm branches.
   */
  final void clearValues() {
    for (int i = 0; i < workingValues.length; i++)
      workingValues[i] = 0.0D;

    refreshView();
  }

  /**
   * Writes the edited vector into the analysis and closes the window; once closed, the edits
   * cannot be changed in this panel.
   */
  final void accept() {

    // check if the analysis is already on the tree
    if (response.getParent() == null) {
      ConfigNode parent;
      parent = response.getOwnerNode();
      parent.add(response);

      // update tree
      int[] index = new int[]{parent.getIndex(response)};
      // The model is told the child index of the new node so the tree view shows it without a full
      // reload.
      PelneRa.getTreeModel().nodesWereInserted(parent, index);
    }
    // center and project onto the tangent space
    centerAndProject();

    // Values are copied after centerAndProject so the analysis receives the projected vector, not
    // the raw table entries.
    if (mode == 0) {
      for (int i = 0; i < differentials.length; i++) {
        differentials[i] = workingValues[i];
      }

      response.setSelectionDifferential(differentials);
    } else {
      for (int i = 0; i < gradients.length; i++) {
        gradients[i] = workingValues[i];
      }

      response.setSelectionGradient(gradients);
    }

    // The selection vector must be set before recompute and computeResponse, and views refresh
    // last so they show the new response.
    response.recompute();
    response.computeResponse();
    response.refreshViews();

    PelneRa.closeWindow(this);
  }

  // rescales the working values to the magnitude typed into the
  // Procrustes or standardized field
  final void rescale() {

    // Stays 1 when magnitudeMode is neither "rel" nor "proc", so the loop below leaves the values
    // unchanged.
    double ratio = 1.0D;

    // Checked in both modes because updateStatistics derives the differential from the gradient
    // too, and a zero norm would make the Procrustes ratio divide by zero.
    if (differentialNorm == 0.0D) {
      JOptionPane.showMessageDialog(this,
              "The magnitude of the selection differential is " + "zero\nand therefore cannot be rescaled.",
              "Problem ...", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // compute magnitude from input data

    if (magnitudeMode.equals("rel")) {
      double standardizedMagnitude = 0.0D;

      try {
        // NumberFormat.parse reads the leading number of the text, so characters after a valid
        // number are ignored rather than rejected.
        standardizedMagnitude = formatter.parse(relativeField.getText()).doubleValue();
      } catch (java.text.ParseException e) {
        JOptionPane.showMessageDialog(this,
                "The value '" + relativeField.getText() + "' is not a valid entry\n" + "for the standardized "
                + "selection differential.", "Problem ...",
                JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Zero is accepted and yields ratio 0, which zeroes every value.
      if (standardizedMagnitude < 0.0D) {
        JOptionPane.showMessageDialog(this,
                "The magnitude of the standardized selection" + " differential\nshould be a positive number.",
                "Problem ...", JOptionPane.ERROR_MESSAGE);
        return;
      }

      // The standardized magnitudes scale linearly with the vector for a positive ratio, so
      // dividing target by current hits the target: current 2.0, typed 1.0 gives ratio 0.5.
      if (mode == 0) {
        ratio = standardizedMagnitude / standardizedDifferential;
      } else {
        ratio = standardizedMagnitude / standardizedGradient;
      }

    } else if (magnitudeMode.equals("proc")) {
      double procrustesMagnitude = 0.0D;

      try {
        procrustesMagnitude = formatter.parse(procrustesField.getText()).doubleValue();
      } catch (java.text.ParseException e) {
        JOptionPane.showMessageDialog(this,
                "The value '" + procrustesField.getText() + "' is not a valid entry\n" + "for the magnitude of "
                + "the selection differential.", "Problem ...",
                JOptionPane.ERROR_MESSAGE);
        return;
      }

      if (procrustesMagnitude < 0.0D) {
        JOptionPane.showMessageDialog(this,
                "The magnitude of the selection differential" + "\nshould be a positive number.", "Problem ...",
                JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Values above pi/2 are rejected, so the Procrustes target must lie between 0 and pi/2.
      if (procrustesMagnitude > (Math.PI / 2.0D)) {
        JOptionPane.showMessageDialog(this,
                "The magnitude of the selection differential" + "\nis too large for a Procrustes distance.",
                "Problem ...", JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Example: differentialNorm 0.04 and a typed 0.02 give ratio 0.5, halving every entry so the
      // recomputed norm is 0.02.
      ratio = procrustesMagnitude / differentialNorm;
    }

    // rescale
    for (int i = 0; i < nObjects; i++) {
      for (int j = 0; j < nDims; j++) {
        workingValues[i * nDims + j] *= ratio;
      }
    }

    // Firing the table change also reaches tableChanged through the listener registered in the
    // constructor, which recomputes statistics and repaints the plots as well.
    tableModel.fireTableDataChanged();
    valuesTable.repaint();
    updateStatistics();
    chartPanel.repaint();
  }

  @Override
  public final void tableChanged(TableModelEvent evt) {
    // Called for every edit in the table, so the magnitudes and plots follow each changed cell.
    updateStatistics();
    chartPanel.repaint();
  }

  /**
   * Removes the mean offset per axis, then projects out the component along the mean shape; the
   * tangent-space button and accept both use it.
   */
  private void centerAndProject() {
    double[] center;

    // center the working values
    center = new double[nDims];

    // Sums each axis over all landmarks; dividing by nObjects gives the per-axis mean of the
    // edited values.
    for (int i = 0; i < nObjects; i++) {
      for (int j = 0; j < nDims; j++) {
        center[j] += workingValues[i * nDims + j];
      }
    }

    for (int j = 0; j < nDims; j++) {
      center[j] /= nObjects;
    }

    for (int i = 0; i < nObjects; i++) {
      for (int j = 0; j < nDims; j++) {
        // Adds the mean shape to the centered values; the projection below sends originalCoords to
        // zero, so only the centered values remain after it.
        workingValues[i * nDims + j] += originalCoords[i * nDims + j] - center[j];
      }
    }

    // project onto tangent space
    Functions F = Functions.functions;
    Algebra alg = new Algebra(1e-12);
    DoubleFactory1D dF1 = DoubleFactory1D.dense;
    DoubleFactory2D dF2 = DoubleFactory2D.dense;

    DoubleMatrix2D Pv;
    DoubleMatrix1D uvw, v;

    uvw = dF1.make(workingValues);

    v = dF1.make(originalCoords);

    // Algebra.norm2 returns the sum of squares, so its square root is the Euclidean length and v
    // becomes the unit mean-shape vector.
    v.assign(F.mult(1.0D / Math.sqrt(alg.norm2(v))));

    // Pv is a dense square matrix with nObjects * nDims rows, for example 90 by 90 for 30
    // landmarks in 3D; subtracting v v^T leaves the projector onto the space orthogonal to v.
    Pv = dF2.identity(nObjects * nDims);

    Pv.assign(alg.multOuter(v, v, null), F.minus);

    uvw.assign(v, F.plus);
    // Pv maps v and originalCoords to zero. Example: mean shape (1,0,-1,0) with values (0.2,0,0,0)
    // centers to (0.1,0,-0.1,0), a pure stretch of the mean shape, so the projected result is all
    // zeros.
    uvw = alg.mult(Pv, uvw);

    for (int i = 0; i < nObjects * nDims; i++) {
      workingValues[i] = uvw.get(i);
    }

  }

  /**
   * Treats workingValues as the differential or the gradient according to mode and derives the
   * other through the phenotypic covariance P: gradient = P^-1 times differential, differential =
   * P times gradient.
   */
  final void updateStatistics() {

    Functions F = Functions.functions;
    Algebra alg = new Algebra(1e-12);
    DoubleFactory1D dF1 = DoubleFactory1D.dense;
    DoubleFactory2D dF2 = DoubleFactory2D.dense;

    DoubleMatrix1D differential, gradient;
    // The covariance is inverted on each call, including every table edit.
    DoubleMatrix2D covariance = dF2.make(response.getPhenotypicCovariance().getMatrix());
    DoubleMatrix2D r = MatrixOps.inverse(covariance);

    if (mode == 0) {
      differential = dF1.make(workingValues);
      gradient = alg.mult(r, differential);
    } else {
      gradient = dF1.make(workingValues);
      differential = alg.mult(covariance, dF1.make(workingValues));
    }

    // norm of the differential
    differentialNorm = Math.sqrt(alg.norm2(differential));
    // For a zero vector this divides by zero and gives NaN entries; the threshold test below sets
    // the standardized value to 0 instead.
    DoubleMatrix1D differentialNormalized = differential.copy().assign(F.div(
            differentialNorm));

    // standardize by the variance along the direction of the differential
    double normalizedDifferentialNorm = alg.mult(differentialNormalized,
            alg.mult(covariance, differentialNormalized));

    // Standardized differential = norm / sqrt(u' P u) for the unit direction u. Example: P =
    // diag(4,1) and differential (2,0) give norm 2, u'Pu = 4 and a standardized value of 1.
    if (differentialNorm < 1E-18) {
      standardizedDifferential = 0.0D;
    } else {
      if (normalizedDifferentialNorm < 1E-18) {
        standardizedDifferential = Double.NaN;
      } else {
        standardizedDifferential = differentialNorm
                / Math.sqrt(normalizedDifferentialNorm);
      }
    }

    // norm of the gradient, standardized by the variance along its direction
    gradientNorm = Math.sqrt(alg.norm2(gradient));
    DoubleMatrix1D gradientNormalized = gradient.copy().assign(
            F.div(gradientNorm));

    double normalizedGradientNorm = alg.mult(gradientNormalized,
            alg.mult(covariance, gradientNormalized));

    if (gradientNorm < 1E-18) {
      standardizedGradient = 0.0D;
    } else {
      if (normalizedGradientNorm < 1E-18) {
        standardizedGradient = Double.NaN;
      } else {
        // Standardized gradient = norm * sqrt(u' P u). With P = diag(4,1) the gradient is (0.5,0),
        // so 0.5 * 2 = 1, matching the differential's standardized value.
        standardizedGradient = gradientNorm * Math.sqrt(normalizedGradientNorm);
      }
    }

    // update the magnitude fields
    if (mode == 0) {
      // In gradient mode only the standardized field is refreshed, since the Procrustes field is
      // hidden there.
      procrustesField.setText(formatter.format(differentialNorm));
      relativeField.setText(formatter.format(standardizedDifferential));
    } else {
      relativeField.setText(formatter.format(standardizedGradient));
    }

  }

  // GET

  public final boolean getUseTangentSpace() {
    return useTangentSpace;
  }

  public final boolean getHasPairs() {
    return hasPairs;
  }

  public final ResponseAnalysis getSelection() {
    return response;
  }

  public final int getDimensions() {
    return nDims;
  }

  public final double[] getOriginalCoords() {
    return originalCoords;
  }

  /**
   * Returns the live array, so changes made through it are seen directly by this panel.
   */
  public final double[] getWorkingValues() {
    return workingValues;
  }

  // SET

  public final void setWorkingValues(double[] workingValues) {
    // Replaces the array reference without recomputing statistics or repainting; call refreshView
    // afterwards to show the new values.
    this.workingValues = workingValues;
  }

  /**
   * Null when the analysis has no landmark pairs, like getPairs.
   */
  public final DoubleMatrix2D getProjectionMatrix() {
    return projectionMatrix;
  }

  public final int[] getPairs() {
    return pairs;
  }

  public final int getMode() {
    return mode;
  }

  /**
   * Builds the table and control column on the right-hand side and the chart panel to its left;
   * listeners receive this panel so they can call its package-level actions.
   */
  private void initComponents() {
    rightPanel = new JPanel();
    leftPanel = new JPanel();
    tableScrollPane = new JScrollPane();
    valuesTable = new JTable();
    procrustesField = new JTextField();
    relativeField = new JTextField();
    magnitudeLabel = new JLabel();
    standardizedLabel = new JLabel();
    rescaleButton = new JButton();
    acceptButton = new JButton();
    procrustesLabel = new JLabel();
    cancelButton = new JButton();
    clearButton = new JButton();
    tangentSpaceButton = new JButton();

    rightPanel.setLayout(new GridLayout(1, 0));

    // The chart panel gets the width left over after the 250-pixel control column.
    rightPanel.setPreferredSize(new Dimension(this.getWidth() - 250, this.getHeight()));
    rightPanel.add(chartPanel);

    leftPanel.setMaximumSize(new java.awt.Dimension(250, 32767));
    leftPanel.setPreferredSize(new java.awt.Dimension(250, 100));
    tableScrollPane.setPreferredSize(new java.awt.Dimension(250, 402));
    valuesTable.setModel(tableModel);
    valuesTable.setCellSelectionEnabled(true);
    tableScrollPane.setViewportView(valuesTable);

    // differentialNorm and standardizedDifferential are still zero here; updateStatistics replaces
    // this text once the constructor calls it.
    procrustesField.setText(formatter.format(differentialNorm));
    procrustesField.addActionListener(new ProcrustesActionListener(this));
    procrustesField.addKeyListener(new ProcrustesKeyListener(this));

    relativeField.setText(formatter.format(standardizedDifferential));
    relativeField.addActionListener(new RelativeActionListener(this));
    relativeField.addKeyListener(new RelativeKeyListener(this));

    procrustesLabel.setText("Procrustes distance");

    standardizedLabel.setText("Standardized");

    rescaleButton.setText("Rescale selection differential");
    rescaleButton.addActionListener(new RescaleActionListener(this));

    acceptButton.setText("Accept");
    acceptButton.addActionListener(new AcceptActionListener(this));

    magnitudeLabel.setText("Magnitude of the selection differential:");

    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new CancelActionListener3(this));

    clearButton.setText("Clear");
    clearButton.addActionListener(new ClearActionListener(this));

    tangentSpaceButton.setText("To tangent space");
    tangentSpaceButton.addActionListener(new TangentSpaceActionListener(this));

    // GroupLayout from the swing-layout library: the scroll pane takes the spare height, with the
    // buttons and magnitude fields stacked beneath it.
    org.jdesktop.layout.GroupLayout leftPanelLayout = new org.jdesktop.layout.GroupLayout(leftPanel);
    leftPanel.setLayout(leftPanelLayout);
    leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(leftPanelLayout.createSequentialGroup()
            .add(leftPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, leftPanelLayout.createSequentialGroup()
            .add(16, 16, 16)
            .add(leftPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
            .add(org.jdesktop.layout.GroupLayout.LEADING, magnitudeLabel)
            .add(org.jdesktop.layout.GroupLayout.LEADING, leftPanelLayout.createSequentialGroup()
            .add(procrustesLabel)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(procrustesField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE))
            .add(leftPanelLayout.createSequentialGroup()
            .add(standardizedLabel)
            .add(41, 41, 41)
            .add(relativeField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE))
            .add(leftPanelLayout.createSequentialGroup()
            .add(cancelButton)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 78, Short.MAX_VALUE)
            .add(acceptButton))
            .add(org.jdesktop.layout.GroupLayout.LEADING, leftPanelLayout.createSequentialGroup()
            .add(clearButton)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 26, Short.MAX_VALUE)
            .add(tangentSpaceButton)))
            .add(21, 21, 21))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, leftPanelLayout.createSequentialGroup()
            .addContainerGap(27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(rescaleButton)
            .add(35, 35, 35)))
            .add(509, 509, 509))
            .add(leftPanelLayout.createSequentialGroup()
            .add(tableScrollPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(516, Short.MAX_VALUE))
            );
    leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, leftPanelLayout.createSequentialGroup()
            .add(tableScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
            .add(24, 24, 24)
            .add(leftPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(clearButton)
            .add(tangentSpaceButton))
            .add(20, 20, 20)
            .add(magnitudeLabel)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(leftPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(procrustesLabel)
            .add(procrustesField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(leftPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(standardizedLabel)
            .add(relativeField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(15, 15, 15)
            .add(rescaleButton)
            .add(48, 48, 48)
            .add(leftPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(acceptButton)
            .add(cancelButton))
            .addContainerGap())
            );

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
            .add(rightPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 533, Short.MAX_VALUE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(leftPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 250, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            );
    layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(leftPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 583, Short.MAX_VALUE)
            .add(rightPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 583, Short.MAX_VALUE)
            );
  }

  private JButton acceptButton;
  private JButton cancelButton;
  private JButton clearButton;
  /**
   * Package-level so other classes in this package can reach the table.
   */
  JTable valuesTable;
  private JPanel leftPanel;
  private JPanel rightPanel;
  private JLabel standardizedLabel;
  private JLabel magnitudeLabel;
  private JLabel procrustesLabel;
  private JTextField procrustesField;
  private JTextField relativeField;
  private JButton rescaleButton;
  private JScrollPane tableScrollPane;
  private JButton tangentSpaceButton;
}
