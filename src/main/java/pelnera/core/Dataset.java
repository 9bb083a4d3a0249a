package pelnera.core;

import java.util.Vector;

/**
 * A dataset: the observations (identifiers, unique ID numbers, exclusion
 * flags), the landmark count and dimensions, and the data matrices of the
 * observations, addressed by their type code (see {@link MatrixTypes}).
 */
public class Dataset extends MorphoNode implements Aligned {

	/** Alignment of the Procrustes fit with the first specimen */
	public static final int ALIGN_FIRST_SPECIMEN = 0;
	/** Alignment of the Procrustes fit by the principal axes of the consensus */
	public static final int ALIGN_PRINCIPAL_AXES = 1;
	/** Alignment of the Procrustes fit by axes given through landmarks */
	public static final int ALIGN_LANDMARKS = 2;

	/**
	 * identifiers, ids and excluded hold one entry per observation, in the same order.
	 */
	private String[] identifiers;
	private long[] ids;
	private boolean[] excluded;
	private int landmarkCount;
	private int dimensions;
	/**
	 * The matrices are kept in the order added. getMatrix returns the newest of a type, so a new
	 * matrix hides older ones of its type.
	 */
	private Vector<MatrixTypes> matrices = new Vector<MatrixTypes>();
	private String[] classifierNames;
	private String[][] classifiers;
	private int[] mirrorMap;
	private boolean symmetric;
	/**
	 * This list grows by one for each new link and is never null.
	 */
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
		// The landmark count comes from the first row; any leftover values beyond a whole landmark
		// are dropped. With no observations there are no landmarks.
		landmarkCount = raw.length == 0 ? 0 : raw[0].length / dimensions;
		excluded = new boolean[raw.length];
		// Each observation gets a new ID number here, and none is excluded.
		setObservationCount(raw.length);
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

	/**
	 * The count follows the identifiers array, not ids or excluded.
	 */
	public final int getObservationCount() { return(identifiers.length); }

	public final String[] getIdentifiers() { return(identifiers); }

	public final void setIdentifiers(String[] identifiers) { this.identifiers = identifiers; }

	/** Returns the unique ID numbers of the observations. */
	public final long[] getIds() { return(ids); }

	public final void setIds(long[] ids) { this.ids = ids; }

	/** Returns the exclusion flags of the observations (true = excluded). */
	public final boolean[] getExclusions() { return(excluded); }

	public final void setExclusions(boolean[] excluded) { this.excluded = excluded; }

	/** Returns the names of the classifiers; empty if there are none. */
	public final String[] getClassifierNames() { return(classifierNames == null ? new String[0] : classifierNames); }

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
	 * Links two datasets with each other if some of their observations have
	 * the same identifiers.
	 * @return true if matching identifiers were found
	 */
	public static boolean link(Dataset a, Dataset b) {
		// A dataset is never linked to itself. Identifiers are compared with equals.
		if (a == b || java.util.Collections.disjoint(java.util.Arrays.asList(a.identifiers),
			java.util.Arrays.asList(b.identifiers))) return(false);
		// Both lists are extended together below, so the list of a tells whether the pair is
		// already linked. This keeps duplicates out.
		for (long id : a.linkedIds) if (id == b.getId()) return(true);
		a.linkedIds = java.util.Arrays.copyOf(a.linkedIds, a.linkedIds.length + 1);
		a.linkedIds[a.linkedIds.length - 1] = b.getId();
		b.linkedIds = java.util.Arrays.copyOf(b.linkedIds, b.linkedIds.length + 1);
		b.linkedIds[b.linkedIds.length - 1] = a.getId();
		return(true);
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
		// With includedOnly, a matrix whose row count differs from the observation count comes
		// back whole (see getCoords).
		if (includedOnly) return(getCoords(type));
		return(hasMatrix(type) ? getMatrix(type).getValues() : null);
		}

	/**
	 * Returns the most recent data matrix of the given type.
	 * @param type  the type code
	 * @return the matrix, or null if there is none
	 */
	public final MatrixTypes getMatrix(int type) {
		// The search runs from the end, so the newest matrix of the type wins.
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
		// A matrix with a row count other than the observation count is taken to hold included
		// rows only, like the Procrustes results, and is returned unfiltered.
		return(v.length != excluded.length ? v : getIncluded(v));
		}

	/**
	 * Returns the entries of the included observations.
	 * @param all  one entry for each observation
	 * @return the entries of the observations that are not excluded
	 */
	public final <T> T[] getIncluded(T[] all) {
		java.util.List<T> rows = new java.util.ArrayList<T>();
		for (int i = 0; i < all.length; i++)
			if (!excluded[i]) rows.add(all[i]);
		// The zero-length copy carries the runtime component type, so the result has the type of
		// all rather than Object[].
		return(rows.toArray(java.util.Arrays.copyOf(all, 0)));
		}

	/**
	 * Returns the group of each included observation: the values of the
	 * chosen classifiers, joined by blanks.
	 * @param classifiers  the indices of the classifiers (none: one group)
	 * @param names  receives the names of the groups in the order found
	 * @return the group index of each included observation
	 */
	public final int[] getGroups(int[] classifiers, java.util.List<String> names) {
		java.util.List<Integer> group = new java.util.ArrayList<Integer>();
		// Groups are numbered in the order their labels are first met. Classifier values A, B, A
		// give groups 0, 1, 0 and names [A, B]. With no classifiers every label is empty, giving
		// one group. Labels already in names keep their index.
		for (int i = 0; i < excluded.length; i++) {
			if (excluded[i]) continue;
			StringBuilder label = new StringBuilder();
			for (int c = 0; c < classifiers.length; c++)
				label.append(c == 0 ? "" : " ").append(this.classifiers[i][classifiers[c]]);
			if (!names.contains(label.toString())) names.add(label.toString());
			group.add(names.indexOf(label.toString()));
			}
		return(group.stream().mapToInt(Integer::intValue).toArray());
		}

	public final int getAlignmentMethod() { return(alignmentMethod); }

	public final void setAlignmentMethod(int method) { alignmentMethod = method; }

	public final double[][] getAxes() { return(alignmentAxes); }

	/**
	 * Sets the landmark weights that define the axes for the alignment of
	 * the Procrustes fit, one column for each axis.
	 * @param axes  the weights [landmark][axis]
	 * @return false if an axis has no weight or the axes are parallel
	 */
	public final boolean setAlignmentAxes(double[][] axes) {
		// The column count of the first row is the number of axes.
		int n = axes[0].length;
		double[] ss = new double[n];
		double cross = 0.0;
		for (double[] w : axes) {
			for (int j = 0; j < n; j++) ss[j] += w[j] * w[j];
			// Only the first two axes are tested for being parallel. A third is only tested for
			// having weight.
			if (n > 1) cross += w[0] * w[1];
			}
		for (double s : ss) if (s < 1e-12) return(false);
		// By Cauchy-Schwarz, cross² equals ss0 * ss1 exactly when the two columns are
		// proportional. Columns (1, 0) and (2, 0) give 4 - 1 * 4 = 0 and are rejected.
		if (n > 1 && Math.abs(cross * cross - ss[0] * ss[1]) < 1e-12 * ss[0] * ss[1]) return(false);
		// The array of the caller is kept, not copied.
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
		// Without a tree model there is nothing to update.
		if (PelneRa.getTreeModel() != null) PelneRa.getTreeModel().nodeChanged(this);
		}

	/**
	 * Runs a Procrustes fit of the raw coordinates of the included
	 * observations with the chosen alignment, and replaces the centroid size
	 * and Procrustes coordinates of an earlier fit with its results.
	 */
	public final void performProcrustesFit() {
		// With every observation excluded, the earlier fit results stay.
		if (getCoords(0).length == 0) {
			PelneRa.printText("\n\nNo Procrustes fit for " + name + ": all observations are excluded.");
			return;
			}
		ProcrustesFit fit = new ProcrustesFit(this);
		// A failed fit leaves the earlier results in place.
		if (!fit.isFitted()) return;
		// Old centroid sizes and Procrustes coordinates go after the fit has succeeded but before
		// its results are added, so only the new ones remain.
		matrices.removeIf(m -> m.getType() == 1 || m.getType() == 2);
		fit.addFitResults();
		PelneRa.printText("\nDataset: " + name + "\nObservations: " + getCoords(0).length
			+ ", landmarks: " + landmarkCount + ", dimensions: " + dimensions
			+ "\nProcrustes sum of squares: " + residualSS);
		}

	/** Returns the data matrices of this dataset. */
	public final Vector<MatrixTypes> getDataTypes() { return(getMatrices()); }

	private int activeDataType = 2;

	/** Sets the type code of the data matrix that the last analysis used. */
	public final void setActiveDataType(int type) { activeDataType = type; }
	/** Creates an empty dataset, to be filled through its setters. */
	public Dataset() { }

	public final String[] getObservationNames() { return(getIdentifiers()); }

	public final void setObservationNames(String[] names) { setIdentifiers(names); }

	public final int getIndividualCount() { return(getObservationCount()); }

	/**
	 * Sets the number of observations and gives each a new unique ID number.
	 * @param n  the number of observations
	 */
	public final void setObservationCount(int n) {
		// ID numbers are always replaced. Without a project they run 1 to n, so they can repeat
		// across datasets.
		ids = new long[n];
		Project project = PelneRa.getProject();
		for (int i = 0; i < n; i++)
			ids[i] = project == null ? i + 1 : project.nextUniqueNumber();
		}

	public final void setRowCount(int n) { setObservationCount(n); }

	/** Returns the number of observations that are not excluded. */
	public final int getIncludedObservationCount() {
		int n = 0;
		for (boolean x : excluded) if (!x) n++;
		return(n);
		}

	public final boolean[] getExcludedObservations() { return(getExclusions()); }

	public final boolean[] getExcludedFlags() { return(getExclusions()); }

	public final void setExcludedFlags(boolean[] flags) { setExclusions(flags); }

	public final String[][] getClassifierValues() { return(getClassifiers()); }

	public final Vector<MatrixTypes> getMatrixTypeList() { return(getMatrices()); }

	public final MatrixTypes getMatrixType(int type) { return(getMatrix(type)); }

	public final double[][] getData(int type) { return(getCoords(type)); }

	/** Removes the data matrices of a type. */
	public final void removeMatrix(int type) { matrices.removeIf(m -> m.getType() == type); }

	/** The time the dataset and its observations were made (milliseconds) */
	private long creationTime;
	private long[] observationTimes;
	/** Variables, observations and landmarks of the data left out of the analyses */
	private int ignoredVariables, ignoredObservations, ignoredLandmarks;
	private int[] unusedLandmarks;
	private double[] secondVector;

	public final void setCreationTime(long time) { creationTime = time; }

	public final void setObservationTimes(long[] times) { observationTimes = times; }

	public final int getIgnoredVariableCount() { return(ignoredVariables); }

	public final void setIgnoredVariableCount(int n) { ignoredVariables = n; }

	public final int getIgnoredObservationCount() { return(ignoredObservations); }

	public final void setIgnoredObservationCount(int n) { ignoredObservations = n; }

	public final int getIgnoredLandmarkCount() { return(ignoredLandmarks); }

	public final void setIgnoredLandmarkCount(int n) { ignoredLandmarks = n; }

	/** Returns the indices of the landmarks left out, or null. */
	public final int[] getUnusedLandmarks() { return(unusedLandmarks); }

	public final void setUnusedLandmarks(int[] landmarks) { unusedLandmarks = landmarks; }

	/** Returns a second configuration, such as a reference for drawing, or null. */
	public final double[] getSecondVector() { return(secondVector); }

	public final void setSecondVector(double[] v) { secondVector = v; }

	/**
	 * The landmark settings of a dataset: landmark count, dimensions,
	 * symmetry and mirror map, alignment method and axes.
	 */
	public static final class Settings implements Aligned.Settings {
		private final Dataset owner;
		private final int landmarks, dims, method;
		private final boolean sym;
		private final int[] map;
		private final double[][] axes;
		/**
		 * This is a snapshot of the values, but mirrorMap and alignmentAxes are shared, not
		 * copied. Later changes to those arrays show in it.
		 */
		private Settings(Dataset d) {
			owner = d;
			landmarks = d.landmarkCount; dims = d.dimensions; sym = d.symmetric; map = d.mirrorMap;
			method = d.alignmentMethod; axes = d.alignmentAxes;
			}

		/** Mode 0 gives the dataset object symmetry. */
		@Override
		public void setMode(int mode) { owner.setSymmetric(mode == 0); }
		}

	/** Returns the landmark settings of this dataset. */
	public final Settings getSettings() { return(new Settings(this)); }

	/** Gives this dataset the landmark settings of another. */
	public final void setSettings(Settings s) {
		// Only the landmark settings change. Observations and matrices stay as they are, and the
		// arrays are shared with the settings.
		landmarkCount = s.landmarks; dimensions = s.dims; symmetric = s.sym; mirrorMap = s.map;
		alignmentMethod = s.method; alignmentAxes = s.axes;
		}

	private app.tree.draw.ItemNode wireframe;

	/** Returns the wireframe of the dataset, or null. */
	public final app.tree.draw.ItemNode getWireframe() { return(wireframe); }

	public final void setWireframe(app.tree.draw.ItemNode wireframe) { this.wireframe = wireframe; }

	public final int getDimensions() { return(getNumDimensions()); }

	public final int getDimension() { return(getNumDimensions()); }

	public final int[] getSymmetryMap() { return(getSymmetryPairs()); }

	/**
	 * Returns the mean shape: the consensus of the Procrustes fit, or before
	 * a fit the mean of the raw coordinates, centred on the origin.
	 * @return the coordinates x1 y1 (z1) x2 ... of the landmarks
	 */
	public final double[] getMeanConfiguration() {
		// The consensus array itself is returned, so changes to it change the dataset.
		if (consensus != null) return(consensus);
		// Only the raw rows of the included observations count. With none, the mean stays all
		// zero.
		double[][] raw = getCoords(0);
		double[] mean = new double[getVariableCount()];
		for (double[] row : raw)
			for (int j = 0; j < mean.length; j++) mean[j] += row[j] / raw.length;
		// Each axis is centred on the mean of its landmarks. x values 1, 2, 6 have mean 3 and
		// become -2, -1, 3.
		for (int d = 0; d < dimensions; d++) {
			double c = 0.0;
			for (int l = 0; l < landmarkCount; l++) c += mean[l * dimensions + d] / landmarkCount;
			for (int l = 0; l < landmarkCount; l++) mean[l * dimensions + d] -= c;
			}
		return(mean);
		}

	public final double[] getValues() { return(getMeanConfiguration()); }

	public final double[] getCoordinates() { return(getMeanConfiguration()); }

	public final void setPairing(int[] pairing) { setSymmetryPairs(pairing); }

	public final void applyPairing(int[] pairing) { setSymmetryPairs(pairing); }

	public final void update() { refresh(); }
	public final boolean hasMatrixType(int type) { return(hasMatrix(type)); }

	public final boolean hasDataType(int type) { return(hasMatrix(type)); }

	public final int getCount() { return(getObservationCount()); }

	private int[] selectedVariables;

	/** Returns the indices of the variables chosen for the analyses, or null if all are used. */
	public final int[] getSelectedVariables() { return(selectedVariables); }

	public final boolean hasSelectedVariables() { return(selectedVariables != null); }
	private Object outlines;
	private double[][] referenceShape;
	private int dataType;
	private int directVertices;
	private boolean combined;

	/**
	 * Creates a dataset with the observations, landmarks, classifiers,
	 * symmetry, alignment settings and consensus of another one, but without
	 * its data matrices and links.
	 * @param source  the dataset to copy
	 */
	public Dataset(Dataset source) {
		name = source.name;
		// Observation arrays and classifiers are copied, so the copy keeps the same ID numbers but
		// edits do not reach the source. Alignment axes and consensus are shared.
		identifiers = source.identifiers.clone();
		ids = source.ids.clone();
		excluded = source.excluded.clone();
		landmarkCount = source.landmarkCount;
		dimensions = source.dimensions;
		classifierNames = source.classifierNames == null ? null : source.classifierNames.clone();
		classifiers = source.classifiers == null ? null
			: java.util.Arrays.stream(source.classifiers).map(String[]::clone).toArray(String[][]::new);
		mirrorMap = source.mirrorMap == null ? null : source.mirrorMap.clone();
		symmetric = source.symmetric;
		alignmentMethod = source.alignmentMethod;
		alignmentAxes = source.alignmentAxes;
		consensus = source.consensus;
		dataType = source.dataType;
		}

	public final int getNumLandmarks() { return(getLandmarkCount()); }

	public final void setLandmarkCount(int count) { landmarkCount = count; }

	public final void setNumLandmarks(int count) { setLandmarkCount(count); }

	public final void setNumDimensions(int dimensions) { this.dimensions = dimensions; }

	public final int getNumSpecimens() { return(getObservationCount()); }

	public final int getInstanceCount() { return(getObservationCount()); }

	/**
	 * Sets the number of observations, with empty identifiers, new ID
	 * numbers and no exclusions.
	 */
	public final void setNumSpecimens(int count) {
		// The identifiers start as nulls.
		identifiers = new String[count];
		excluded = new boolean[count];
		setObservationCount(count);
		}

	public final String[] getInstanceLabels() { return(getIdentifiers()); }

	public final String[][] getClassifications() { return(getClassifiers()); }

	public final int[] mirrorIndices() { return(getSymmetryPairs()); }

	public final void setMirrorIndices(int[] map) { setSymmetryPairs(map); }

	public final boolean isSymmetric() { return(hasSymmetry()); }

	/** Returns 1 for object symmetry, 0 otherwise. */
	public final int getSymmetryType() { return(symmetric ? 1 : 0); }

	/**
	 * Any nonzero type makes the data symmetric.
	 */
	public final void setSymmetryType(int type) { setSymmetric(type != 0); }

	/** Tells whether some landmark has a mirror partner other than itself. */
	public final boolean hasPairedLandmarks() {
		// An unpaired landmark maps to itself.
		if (mirrorMap != null)
			for (int i = 0; i < mirrorMap.length; i++) if (mirrorMap[i] != i) return(true);
		return(false);
		}

	public final boolean hasCoordinates(int type) { return(hasMatrix(type)); }


	public final boolean hasRawData() { return(hasMatrix(0)); }

	/** Only datasets with raw coordinates can be combined. */
	public final boolean isCombinable() { return(hasRawData()); }

	/** The raw data are present when a matrix of type 0 is; nothing to set. */
	public final void setHasBaseMatrix(boolean present) { }

	public final void setRawCoordinates(boolean present) { setHasBaseMatrix(present); }

	public final double[][] getCoordinates(int type, boolean includedOnly) { return(getMatrixData(type, includedOnly)); }

	/**
	 * Replaces the raw coordinates.
	 * @param raw  the new coordinates, or null to remove them
	 */
	public final void setCoordinates(double[][] raw) {
		// Every raw matrix is replaced. The fit results stay.
		matrices.removeIf(m -> m.getType() == 0);
		if (raw != null) matrices.add(new MatrixTypes(name + ", raw data", 0, true, raw));
		}

	public final void setRawData(MatrixTypes raw) { addMatrix(raw); }

	public static boolean attachTo(Dataset a, Dataset b) { return(link(a, b)); }

	/** Tells whether the dataset holds the results of a Procrustes fit. */
	public final boolean isComputed() { return(hasMatrix(2)); }

	public final boolean isAligned() { return(isComputed()); }

	/** Discards the results of the Procrustes fit when set to false. */
	public final void setAligned(boolean aligned) {
		// Setting true changes nothing.
		if (!aligned) {
			matrices.removeIf(m -> m.getType() == 1 || m.getType() == 2);
			consensus = null;
			}
		}

	/** Tells whether the fit cannot be computed again: there are no raw coordinates. */
	public final boolean isLocked() { return(!hasRawData()); }

	/** Runs the Procrustes fit again, if there are raw coordinates. */
	public final void recompute() { if (hasRawData()) performProcrustesFit(); }

	public final void align() { recompute(); }

	public final Object getOutlines() { return(outlines); }

	public final void setOutlines(Object outlines) { this.outlines = outlines; }

	public final double[][] getReferenceShape() { return(referenceShape); }

	public final void setReferenceShape(double[][] shape) { referenceShape = shape; }

	public final int getDataType() { return(dataType); }

	public final void setDataType(int type) { dataType = type; }

	public final int getNumDirectVertices() { return(directVertices); }

	public final void setNumDirectVertices(int count) { directVertices = count; }

	public final void setCombined(boolean combined) { this.combined = combined; }

	/**
	 * Returns the row of each observation in a data matrix: the matrices of
	 * a Procrustes fit have rows for the included observations only.
	 * @return the rows, null for an observation without a row; null if the
	 *   rows do not match the observations
	 */
	public final double[][] getObservationRows(MatrixTypes m) {
		double[][] v = m.getValues();
		// A matrix with one row per observation is returned as it is. With no exclusions, this
		// test matches first.
		if (v.length == excluded.length) return(v);
		if (v.length != getIncludedObservationCount()) return(null);
		double[][] rows = new double[excluded.length][];
		// k walks the matrix rows over the included observations in order. With flags false, true,
		// false and two rows, the result is v[0], null, v[1].
		for (int i = 0, k = 0; i < rows.length; i++) if (!excluded[i]) rows[i] = v[k++];
		return(rows);
		}
	
	public final long getDatasetNumber() { return(getId()); }

	public final long[] getLinkedDatasetNumbers() { return(getLinkedIds()); }

	public final Vector<MatrixTypes> getMatrixTypes() { return(getMatrices()); }

	/** Returns the number of landmarks, the groups of coordinates. */
	public final int getGroupCount() { return(getLandmarkCount()); }
	}
