package analysis;

import app.tree.draw.ScorePlotPanel;

import javax.swing.tree.TreePath;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.MorphoNode;
import pelnera.core.PelneRa;

/**
 * PC scores of the included observations of a dataset on the principal
 * components of another PCA: the data are centred on the mean of the data of
 * that PCA (on their own mean if that PCA had no data at hand) and projected
 * onto its PC coefficients.
 */
public class PcaAnalysis2 extends MorphoNode {

	private final Dataset dataset;
	private final int dataType;
	private final PcaAnalysis pca;
	private double[][] scores;
	private String[] identifiers;
	private boolean ownMean;

	/**
	 * Creates the analysis.
	 * @param name  the name of the analysis
	 * @param dataset  the dataset whose data are projected
	 * @param dataType  the type code of the data matrix
	 * @param pca  the PCA whose PCs are used
	 */
	public PcaAnalysis2(String name, Dataset dataset, int dataType, PcaAnalysis pca) {
		this.name = name;
		this.dataset = dataset;
		this.dataType = dataType;
		this.pca = pca;
		}

	/**
	 * Computes the PC scores.
	 * @return false if the data do not match the variables of the PCA
	 */
	public final boolean compute() {
		double[][] data = dataset.getMatrixData(dataType, true);
		double[][] axes = pca.getCoefficients();
		if (data == null || data.length == 0 || data[0].length != axes.length || axes[0].length == 0)
			return(false);
		double[] center = pca.getMean();
		ownMean = center == null;
		scores = PcaAnalysis.project(data, ownMean ? PcaAnalysis.mean(data) : center, axes);
		identifiers = dataset.getIncluded(dataset.getIdentifiers());
		return(true);
		}

	/** Opens the scatter plot of the first two PC scores. */
	public final void showGraphs() {
		int y = Math.min(1, scores[0].length - 1);
		PelneRa.openWindow(new ScorePlotPanel(scores, 0, y, null, "PC1", "PC" + (y + 1)), name);
		}

	/** Selects this analysis in the project tree. */
	public final void selectNode() {
		PelneRa.getTree().setSelectionPath(new TreePath(getPath()));
		}

	/** Writes the PC scores to the report. */
	public final void writeResults() {
		PelneRa.printText("\n\nPC scores from another PCA: " + name + "\nDataset: " + dataset.name
			+ ", data type: " + MatrixTypes.typeNames[dataType] + "\nPCA: " + pca.name
			+ (ownMean ? "\nThe data are centred on their own mean." : "\nThe data are centred on the mean of the data of the PCA.")
			+ "\n\nPC scores" + PcaAnalysis.table("Identifier", identifiers, "PC", scores));
		}
	}
