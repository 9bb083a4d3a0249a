package analysis;

import java.util.ArrayList;
import java.util.List;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.MorphoNode;
import pelnera.core.PelneRa;

/**
 * A comparison of groups: the means of the groups that the chosen
 * classifiers define, and the distances between them (Procrustes distances
 * for shape data, Euclidean distances otherwise).
 */
public class GroupingRun extends MorphoNode {

	private final Dataset dataset;
	private final int dataType;
	private final int[] classifiers;
	private double[][] data;
	private String[] groupNames;
	private int[] group;
	private double[][] means;
	private double[][] distances;

	/**
	 * Creates a comparison of groups.
	 * @param name  the name of the node
	 * @param dataset  the dataset
	 * @param dataType  the type code of the data matrix
	 * @param classifiers  the indices of the classifiers that define the groups
	 */
	public GroupingRun(String name, Dataset dataset, int dataType, int[] classifiers) {
		this.name = name;
		this.dataset = dataset;
		this.dataType = dataType;
		this.classifiers = classifiers;
		}

	/**
	 * Takes the rows of the included observations and their groups. Shows a
	 * message if there are fewer than two groups; the run then stays empty.
	 */
	public void prepare() {
		List<String> names = new ArrayList<String>();
		int[] g = dataset.getGroups(classifiers, names);
		if (names.size() < 2) {
			PelneRa.showMessage("The classifier(s) define fewer than two groups.\nThere is nothing to compare.");
			return;
			}
		data = dataset.getCoords(dataType);
		group = g;
		groupNames = names.toArray(new String[names.size()]);
		}

	/**
	 * Computes the group means and the distances between them.
	 */
	public void compute() {
		if (group == null) return;
		means = means(data, group, groupNames.length);
		distances = new double[means.length][means.length];
		for (int a = 0; a < means.length; a++)
			for (int b = 0; b < means.length; b++)
				distances[a][b] = distance(means[a], means[b]);
		}

	/**
	 * Adds the comparison under its dataset and writes it to the report.
	 */
	public void publish() {
		if (group == null) return;
		dataset.add(this);
		PelneRa.getTreeModel().nodesWereInserted(dataset, new int[] { dataset.getIndex(this) });
		MatrixTypes m = dataset.getMatrix(dataType);
		StringBuilder s = new StringBuilder("\n\nComparison of groups: " + name + "\nDataset: "
			+ dataset.name + ", data: " + m.getName() + "\n" + groupCounts(groupNames, group)
			+ "\nGroup means:\n");
		for (int a = 0; a < means.length; a++) {
			s.append(String.format("%-12s", groupNames[a]));
			for (double v : means[a]) s.append(String.format(" %10.6f", v));
			s.append('\n');
			}
		s.append(m.isShapeType() ? "\nProcrustes" : "\nEuclidean");
		s.append(" distances between group means:\n" + table(groupNames, distances, "%10.6f"));
		PelneRa.printText(s.toString());
		PelneRa.showReport();
		}

	/**
	 * Returns the mean of each group.
	 * @param data  the rows of the observations
	 * @param group  the group index of each row
	 * @param groupCount  the number of groups
	 * @return the means [group][variable]
	 */
	static double[][] means(double[][] data, int[] group, int groupCount) {
		double[][] m = new double[groupCount][data[0].length];
		int[] n = new int[groupCount];
		for (int i = 0; i < data.length; i++) {
			n[group[i]]++;
			for (int j = 0; j < data[i].length; j++) m[group[i]][j] += data[i][j];
			}
		for (int a = 0; a < groupCount; a++)
			for (int j = 0; j < m[a].length; j++) m[a][j] /= n[a];
		return(m);
		}

	/**
	 * Returns the Euclidean distance between two vectors.
	 */
	static double distance(double[] u, double[] v) {
		double ss = 0.0;
		for (int j = 0; j < u.length; j++) ss += (u[j] - v[j]) * (u[j] - v[j]);
		return(Math.sqrt(ss));
		}

	/**
	 * Returns the lines "Group N" with the number of observations of each group.
	 */
	static String groupCounts(String[] names, int[] group) {
		StringBuilder s = new StringBuilder(String.format("%-12s %6s\n", "Group", "N"));
		for (int a = 0; a < names.length; a++) {
			int n = 0;
			for (int g : group) if (g == a) n++;
			s.append(String.format("%-12s %6d\n", names[a], n));
			}
		return(s.toString());
		}

	/**
	 * Returns the lower triangle of a table between groups as text.
	 * @param names  the names of the groups
	 * @param values  the values [group][group]
	 * @param format  the format of a value
	 * @return the table, one line for each group after the first
	 */
	static String table(String[] names, double[][] values, String format) {
		StringBuilder s = new StringBuilder(String.format("%-12s", ""));
		for (int b = 0; b < names.length - 1; b++) s.append(String.format(" %10s", names[b]));
		for (int a = 1; a < names.length; a++) {
			s.append(String.format("\n%-12s", names[a]));
			for (int b = 0; b < a; b++) s.append(' ').append(String.format(format, values[a][b]));
			}
		return(s.append('\n').toString());
		}
	}
