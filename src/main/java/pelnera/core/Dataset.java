package pelnera.core;

import java.util.Vector;

/**
 * A dataset: the observations (identifiers, unique ID numbers, exclusion
 * flags), the landmark count and dimensions, and the data matrices of the
 * observations, addressed by their type code (see {@link MatrixTypes}).
 */
public class Dataset extends MorphoNode {

	/** Alignment of the Procrustes fit with the first specimen */
	public static final int ALIGN_FIRST_SPECIMEN = 0;
	/** Alignment of the Procrustes fit by the principal axes of the consensus */
	public static final int ALIGN_PRINCIPAL_AXES = 1;
	/** Alignment of the Procrustes fit by axes given through landmarks */
	public static final int ALIGN_LANDMARKS = 2;
	public static final int ROTATION = ALIGN_FIRST_SPECIMEN;
	public static final int AXES = ALIGN_LANDMARKS;

	private String[] identifiers;
	private long[] ids;
	private boolean[] excluded;
	private int landmarkCount;
	private int dimensions;
	private Vector<MatrixTypes> matrices = new Vector<MatrixTypes>();
	private String[] classifierNames;
	private String[][] classifiers;
	private int[] mirrorMap;
	private boolean symmetric;
	private long[] linkedIds = new long[0];

	private int alignmentMethod = ALIGN_PRINCIPAL_AXES;
	private double[][] alignmentAxes;
	private double[] consensus;
	private double residualSS;
	private boolean changed;

	/**
	 * Creates a dataset from raw landmark coordinates.
	 * @param name  the name of the dataset
	 * @param dimensions  2 or 3
	 * @param identifiers  the identifier of each observation
	 * @param raw  the coordinates x1 y1 (z1) x2 ... of each observation
	 */
	public Dataset(String name, int dimensions, String[] identifiers, double[][] raw) {
		this.name = name;
		this.dimensions = dimensions;
		this.identifiers = identifiers;
		landmarkCount = raw.length == 0 ? 0 : raw[0].length / dimensions;
		excluded = new boolean[raw.length];
		ids = new long[raw.length];
		Project project = PelneRa.getProject();
		for (int i = 0; i < ids.length; i++)
			ids[i] = project == null ? i + 1 : project.nextUniqueNumber();
		matrices.add(new MatrixTypes(name + ", raw data", 0, true, raw));
		}

	public final int getLandmarkCount() { return(landmarkCount); }

	public final int getNumDimensions() { return(dimensions); }

	public final int getDimensionCount() { return(getNumDimensions()); }

	/**
	 * Returns the number of values per observation of the shape data.
	 * @return landmarks times dimensions
	 */
	public final int getVariableCount() { return(landmarkCount * dimensions); }

	public final int getObservationCount() { return(identifiers.length); }

	public final String[] getIdentifiers() { return(identifiers); }

	public final void setIdentifiers(String[] identifiers) { this.identifiers = identifiers; }

	/** Returns the unique ID numbers of the observations. */
	public final long[] getIds() { return(ids); }

	public final void setIds(long[] ids) { this.ids = ids; }

	/** Returns the exclusion flags of the observations (true = excluded). */
	public final boolean[] getExclusions() { return(excluded); }

	public final void setExclusions(boolean[] excluded) { this.excluded = excluded; }

	/** Returns the names of the classifiers, or null if there are none. */
	public final String[] getClassifierNames() { return(classifierNames); }

	public final void setClassifierNames(String[] names) { classifierNames = names; }

	/** Returns the classifier values [observation][classifier], or null. */
	public final String[][] getClassifiers() { return(classifiers); }

	public final void setClassifiers(String[][] values) { classifiers = values; }

	/**
	 * Returns the mirror map: for each landmark its partner under object
	 * symmetry, the landmark itself if it is unpaired; null if not set.
	 */
	public final int[] getSymmetryPairs() { return(mirrorMap); }

	public final void setSymmetryPairs(int[] map) { mirrorMap = map; }

	/** Tells whether the data have object symmetry. */
	public final boolean hasSymmetry() { return(symmetric); }

	public final void setSymmetric(boolean symmetric) { this.symmetric = symmetric; }

	/** Returns the ID numbers of the datasets linked to this one. */
	public final long[] getLinkedIds() { return(linkedIds); }

	/**
	 * Links two datasets with each other.
	 */
	public static void link(Dataset a, Dataset b) {
		if (a == b) return;
		for (long id : a.linkedIds) if (id == b.getId()) return;
		a.linkedIds = java.util.Arrays.copyOf(a.linkedIds, a.linkedIds.length + 1);
		a.linkedIds[a.linkedIds.length - 1] = b.getId();
		b.linkedIds = java.util.Arrays.copyOf(b.linkedIds, b.linkedIds.length + 1);
		b.linkedIds[b.linkedIds.length - 1] = a.getId();
		}

	/** Returns the data matrices of this dataset. */
	public final Vector<MatrixTypes> getMatrices() { return(matrices); }

	public final boolean hasMatrix(int type) { return(getMatrix(type) != null); }

	/** Adds a data matrix. */
	public final void addMatrix(MatrixTypes m) { matrices.add(m); }

	/**
	 * Returns the values of the most recent data matrix of a type.
	 * @param type  the type code
	 * @param includedOnly  true for the rows of the included observations only
	 * @return the values, or null if there is no matrix of that type
	 */
	public final double[][] getMatrixData(int type, boolean includedOnly) {
		if (includedOnly) return(getCoords(type));
		return(hasMatrix(type) ? getMatrix(type).getValues() : null);
		}

	/** Returns the data matrices of this dataset. */
	public final Vector<MatrixTypes> getNodes() { return(matrices); }

	/**
	 * Returns the most recent data matrix of the given type.
	 * @param type  the type code
	 * @return the matrix, or null if there is none
	 */
	public final MatrixTypes getMatrix(int type) {
		for (int i = matrices.size() - 1; i >= 0; i--)
			if (matrices.get(i).getType() == type) return(matrices.get(i));
		return(null);
		}

	/**
	 * Returns the rows of the included observations of a data matrix.
	 * @param type  the type code
	 * @return the rows, or null if there is no matrix of that type
	 */
	public final double[][] getCoords(int type) {
		MatrixTypes m = getMatrix(type);
		if (m == null) return(null);
		double[][] v = m.getValues();
		if (v.length != excluded.length) return(v);
		Vector<double[]> rows = new Vector<double[]>();
		for (int i = 0; i < v.length; i++)
			if (!excluded[i]) rows.add(v[i]);
		return(rows.toArray(new double[rows.size()][]));
		}

	public final int getType() { return(alignmentMethod); }

	public final void setAlignmentMethod(int method) { alignmentMethod = method; }

	public final double[][] getAxes() { return(alignmentAxes); }

	/**
	 * Sets the landmark weights that define the axes for the alignment of
	 * the Procrustes fit, one column for each axis.
	 * @param axes  the weights [landmark][axis]
	 * @return false if an axis has no weight or the axes are parallel
	 */
	public final boolean setAlignmentAxes(double[][] axes) {
		int n = axes[0].length;
		double[] ss = new double[n];
		double cross = 0.0;
		for (double[] w : axes) {
			for (int j = 0; j < n; j++) ss[j] += w[j] * w[j];
			if (n > 1) cross += w[0] * w[1];
			}
		for (double s : ss) if (s < 1e-12) return(false);
		if (n > 1 && Math.abs(cross * cross - ss[0] * ss[1]) < 1e-12 * ss[0] * ss[1]) return(false);
		alignmentAxes = axes;
		return(true);
		}

	public final double[] getConsensus() { return(consensus); }

	public final void setConsensus(double[] consensus) { this.consensus = consensus; }

	public final double getResidualSS() { return(residualSS); }

	public final void setResidualSS(double ss) { residualSS = ss; }

	public final void setChanged(boolean changed) { this.changed = changed; }

	/** Shows the changed dataset in the project tree. */
	public final void refresh() {
		if (PelneRa.getTreeModel() != null) PelneRa.getTreeModel().nodeChanged(this);
		}

	/**
	 * Runs a Procrustes fit of the raw coordinates of the included
	 * observations with the chosen alignment, and replaces the centroid size
	 * and Procrustes coordinates of an earlier fit with its results.
	 */
	public final void performProcrustesFit() {
		ProcrustesFit fit = new ProcrustesFit(this);
		if (!fit.isFitted()) return;
		matrices.removeIf(m -> m.getType() == 1 || m.getType() == 2);
		fit.addFitResults();
		PelneRa.printText("\nDataset: " + name + "\nObservations: " + getCoords(0).length
			+ ", landmarks: " + landmarkCount + ", dimensions: " + dimensions
			+ "\nProcrustes sum of squares: " + residualSS);
		}

	public final long getDatasetNumber() { return(getId()); }

	public final long[] getLinkedDatasetNumbers() { return(getLinkedIds()); }

	public final Vector<MatrixTypes> getMatrixTypes() { return(getMatrices()); }

	/** Returns the number of coordinate dimensions, the views in which a configuration is drawn. */
	public final int getGroupCount() { return(getDimensionCount()); }

	/**
	 * Returns the mean shape: the consensus of the Procrustes fit, or else
	 * the mean of the raw coordinates of the included observations.
	 */
	public final double[] getValues() {
		if (consensus != null) return(consensus);
		double[][] raw = getCoords(0);
		double[] mean = new double[getVariableCount()];
		for (double[] row : raw)
			for (int j = 0; j < mean.length; j++) mean[j] += row[j] / raw.length;
		return(mean);
		}

	/** Returns the mean shape of the Procrustes fit, or null if the dataset is not aligned. */
	public final double[] getAlignment() { return(consensus); }

	/** The keys by which shape vectors fit the dataset: landmarks, dimensions, pairing */
	public final int getFirstKey() { return(landmarkCount); }

	public final int getSecondKey() { return(dimensions); }

	public final boolean hasOrder() { return(mirrorMap != null); }

	public final int[] getOrder() { return(mirrorMap); }
	}
