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
		int[] group = new int[n];
		String[][] values = groupValues(ds);
		for (int i = 0; i < n; i++) {
			String key = "";
			if (classifiers != null)
				for (String c : classifiers)
					key += values[i][java.util.Arrays.asList(ds.getClassifierNames()).indexOf(c)] + "\t";
			if (!keys.contains(key)) keys.add(key);
			group[i] = keys.indexOf(key);
			}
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

	/** Returns the classifier values of the included observations. */
	private static String[][] groupValues(Dataset ds) {
		String[][] all = ds.getClassifiers();
		if (all == null) return(new String[ds.getObservationCount()][0]);
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < all.length; i++)
			if (!ds.getExclusions()[i]) rows.add(all[i]);
		return(rows.toArray(new String[rows.size()][]));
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

	/** Returns the number of coordinate dimensions, the views in which a configuration is drawn. */
	public final int getGroupCount() { return(getDimensionCount()); }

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
