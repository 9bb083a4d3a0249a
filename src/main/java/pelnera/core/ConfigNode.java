package pelnera.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A covariance matrix computed from a data matrix of a dataset, plain or
 * pooled within the groups of chosen classifiers. It is a child of its dataset.
 */
public class ConfigNode extends MorphoNode {

	private int dataType;
	private double[][] values;
	private int landmarkCount;
	private int dimensions;
	private int degreesOfFreedom;
	private int[] symmetryPairs;
	private boolean symmetric;

	/**
	 * Computes the covariance matrix of a data matrix of the included
	 * observations of a dataset, and inserts it under the dataset.
	 * @param ds  the dataset
	 * @param type  the type code of the data matrix
	 * @param name  the name of the matrix
	 */
	public ConfigNode(Dataset ds, int type, String name) {
		this(ds, type, null, name);
		}

	/**
	 * Computes the covariance matrix pooled within the groups of the given
	 * classifiers (all combinations of their values) of a data matrix of the
	 * included observations of a dataset, and inserts it under the dataset.
	 * @param ds  the dataset
	 * @param type  the type code of the data matrix
	 * @param classifiers  the names of the grouping classifiers, or null
	 * @param name  the name of the matrix
	 */
	public ConfigNode(Dataset ds, int type, String[] classifiers, String name) {
		this.name = name;
		dataType = type;
		double[][] data = ds.getMatrixData(type, true);
		int n = data.length, p = data[0].length;
		boolean coordinates = !MatrixTypes.isDimensionless(type);
		dimensions = coordinates ? ds.getNumDimensions() : 1;
		landmarkCount = p / dimensions;
		symmetric = ds.hasSymmetry();
		symmetryPairs = ds.getSymmetryPairs();
		List<String> keys = new ArrayList<String>();
		int[] indices = classifiers == null ? new int[0] : java.util.Arrays.stream(classifiers)
			.mapToInt(java.util.Arrays.asList(ds.getClassifierNames())::indexOf).toArray();
		int[] group = ds.getGroups(indices, keys);
		double[][] means = new double[keys.size()][p];
		int[] counts = new int[keys.size()];
		for (int i = 0; i < n; i++) {
			counts[group[i]]++;
			for (int j = 0; j < p; j++) means[group[i]][j] += data[i][j];
			}
		for (int g = 0; g < means.length; g++)
			for (int j = 0; j < p; j++) means[g][j] /= counts[g];
		degreesOfFreedom = n - keys.size();
		this.values = new double[p][p];
		for (int i = 0; i < n; i++)
			for (int j = 0; j < p; j++)
				for (int k = 0; k <= j; k++)
					this.values[j][k] += (data[i][j] - means[group[i]][j]) * (data[i][k] - means[group[i]][k]);
		for (int j = 0; j < p; j++)
			for (int k = 0; k <= j; k++)
				this.values[k][j] = this.values[j][k] /= Math.max(degreesOfFreedom, 1);
		ds.add(this);
		if (PelneRa.getTreeModel() != null)
			PelneRa.getTreeModel().nodesWereInserted(ds, new int[] { ds.getIndex(this) });
		}

	/** Returns the covariance matrix. */
	public final double[][] getValues() { return(values); }

	/** Returns the dataset from which the matrix was computed. */
	public final Dataset getDataset() {
		for (javax.swing.tree.TreeNode t = getParent(); t != null; t = t.getParent())
			if (t instanceof Dataset) return((Dataset)t);
		return(null);
		}

	/** Returns the type code of the data matrix. */
	public final int getDataType() { return(dataType); }

	/** Returns the number of variables (rows and columns of the matrix). */
	public final int getVariableCount() { return(values.length); }

	public final int getLandmarkCount() { return(landmarkCount); }

	public final int getDimensionCount() { return(dimensions); }

	/** Tells whether the degrees of freedom are at least one. */
	public final boolean hasEnoughDegreesOfFreedom() { return(degreesOfFreedom >= 1); }

	/** Returns the mirror map of the landmarks, or null. */
	public final int[] getSymmetryPairs() { return(symmetryPairs); }

	public final boolean isSymmetric() { return(symmetric); }

	public final int getDimension() { return(getDimensionCount()); }

	public final int getNumberOfLandmarks() { return(getLandmarkCount()); }

	public final double[][] getMatrix() { return(getValues()); }
	public final int getPointCount() { return(getLandmarkCount()); }

	/** Returns the number of groups of variables: one group of coordinates for each landmark. */
	public final int getGroupCount() { return(getLandmarkCount()); }
	private app.tree.draw.ItemNode wireframe;
	private app.tree.draw.MarkerNode outline;
	private String[] labels;
	private java.awt.Color[] colors;

	/**
	 * Creates a node for a given covariance matrix and inserts it under a
	 * parent node.
	 * @param matrix  the covariance matrix
	 * @param landmarkCount  the number of landmarks of the variables
	 * @param type  the type code of the data the variables stand for
	 * @param name  the name of the matrix
	 * @param parent  the node under which the matrix is inserted
	 */
	public ConfigNode(double[][] matrix, int landmarkCount, int type, String name, MorphoNode parent) {
		this.name = name;
		values = matrix;
		this.landmarkCount = landmarkCount;
		dataType = type;
		dimensions = landmarkCount > 0 ? matrix.length / landmarkCount : 1;
		parent.add(this);
		if (PelneRa.getTreeModel() != null)
			PelneRa.getTreeModel().nodesWereInserted(parent, new int[] { parent.getIndex(this) });
		}

	public final int getMatrixType() { return(getDataType()); }

	public final int getSize() { return(getVariableCount()); }

	public final double[][] getCovarianceMatrix() { return(getValues()); }

	/** Returns the wireframe for shape graphs, or null. */
	public final app.tree.draw.ItemNode getWireframe() { return(wireframe); }

	/** Returns the outline for shape graphs, or null. */
	public final app.tree.draw.MarkerNode getOutline() { return(outline); }

	/** Returns the landmark labels for shape graphs, or null. */
	public final String[] getLabels() { return(labels); }

	/** Returns the landmark colours for shape graphs, or null. */
	public final java.awt.Color[] getColors() { return(colors); }

	/** Sets the display options for shape graphs. */
	public final void setDisplayOptions(app.tree.draw.ItemNode wireframe, app.tree.draw.MarkerNode outline,
			String[] labels, java.awt.Color[] colors) {
		this.wireframe = wireframe;
		this.outline = outline;
		this.labels = labels;
		this.colors = colors;
		}
	
	public final int[] getLandmarkPairs() { return(getSymmetryPairs()); }

	/**
	 * Tells whether the observations of the matrix can be reached for scores
	 * and permutation tests: its dataset still holds the data matrix, and the
	 * matrix is not pooled within groups.
	 */
	public final boolean supportsPermutationTest() {
		Dataset ds = getDataset();
		double[][] data = ds == null ? null : ds.getCoords(dataType);
		return(data != null && data.length - 1 == degreesOfFreedom && data[0].length == values.length);
		}
	}
