package pelnera.core;

/**
 * A data matrix of a dataset: one row for each observation, one column for
 * each variable. The type code tells what the values are.
 */
public class MatrixTypes {

	/** The names of the data types, indexed by the type code */
	public static final String[] typeNames = {
		"Raw coordinates", "Centroid size", "Procrustes coordinates", "Data type 3",
		"Differences of shape data", "Data type 5", "Data type 6", "Data type 7", "Data type 8",
		"PC scores", "CV scores", "Regression scores", "Other variables", "Data type 13",
		"Covariates", "Data type 15", "Data type 16", "Data type 17", "Data type 18",
		"Data type 19", "Data type 20", "PLS scores", "Data type 22", "Data type 23",
		"Data type 24", "Data type 25", "Data type 26", "Data type 27",
		"Differences of centroid size"
		};

	/** Short names of the data types, indexed by the type code */
	public static final String[] shortTypeNames = {
		"Raw", "CS", "Procrustes", "Type 3", "Shape diff.", "Type 5", "Type 6", "Type 7",
		"Type 8", "PC", "CV", "Regr.", "Var.", "Type 13", "Cov.", "Type 15", "Type 16",
		"Type 17", "Type 18", "Type 19", "Type 20", "PLS", "Type 22", "Type 23", "Type 24",
		"Type 25", "Type 26", "Type 27", "CS diff."
		};

	/** Prefixes of the variable names, indexed by the type code */
	public static final String[] variablePrefixes = {
		"Raw", "CS", "Proc", "T3_", "Diff", "T5_", "T6_", "T7_", "T8_", "PC", "CV", "Reg",
		"Var", "T13_", "Cov", "T15_", "T16_", "T17_", "T18_", "T19_", "T20_", "PLS", "T22_",
		"T23_", "T24_", "T25_", "T26_", "T27_", "CSDiff"
		};

	/** Default names of single variables, indexed by the type code */
	public static final String[] defaultNames = {
		"Coordinate ", "Centroid size", "Procrustes coordinate ", "Variable ",
		"Shape difference ", "Variable ", "Variable ", "Variable ", "Variable ", "PC",
		"CV", "Regression score ", "Variable ", "Variable ", "Covariate ", "Variable ",
		"Variable ", "Variable ", "Variable ", "Variable ", "Variable ", "PLS",
		"Variable ", "Variable ", "Variable ", "Variable ", "Variable ", "Variable ",
		"Centroid size difference "
		};

	private String name;
	/**
	 * The type code indexes the four name tables, which have entries for codes 0 to 28; a larger
	 * code has no names there.
	 */
	private int type;
	/**
	 * This flag is set apart from the type code, and isVariableType reads the flag, so the two can
	 * disagree.
	 */
	private boolean coordinateData;
	private double[][] values;
	private String[] columnNames;

	/**
	 * The values stay null until setValues is called; copy() needs values and throws until then.
	 */
	public MatrixTypes() { }

	/**
	 * Creates a data matrix.
	 * @param name  the name of the matrix
	 * @param type  the type code
	 * @param coordinateData  true if the columns are landmark coordinates
	 * @param values  the values, one row for each observation
	 */
	public MatrixTypes(String name, int type, boolean coordinateData, double[][] values) {
		this.name = name;
		this.type = type;
		this.coordinateData = coordinateData;
		// The array is kept as passed, so later changes to it by the caller show in this matrix.
		this.values = values;
		}

	/**
	 * Tells whether the values of a data type are single variables rather
	 * than landmark coordinates.
	 * @param type  the type code
	 * @return true if the type holds no coordinates
	 */
	public static boolean isDimensionless(int type) {
		// Only codes 0, 2 and 4 (raw coordinates, Procrustes coordinates and differences of shape
		// data in the name tables) count as coordinates; every other code, including one past the
		// end of the tables, counts as dimensionless.
		return(type != 0 && type != 2 && type != 4);
		}

	public final String getName() { return(name); }

	public final int getType() { return(type); }

	public final boolean isCoordinateData() { return(coordinateData); }

	public final double[][] getValues() { return(values); }

	public final String[] getColumnNames() { return(columnNames); }

	public final void setColumnNames(String[] names) { columnNames = names; }

	/**
	 * True whenever column names were set, whether or not the columns are coordinates.
	 */
	public final boolean hasVariableNames() { return(columnNames != null); }

	public final String[] getVariableNames() { return(columnNames); }

	@Override
	public String toString() {
		return(name);
		}

	public final int getTypeId() { return(getType()); }

	/** Tells whether the values are shape data (Procrustes coordinates). */
	public final boolean isShapeType() { return(type == 2); }

	/** Tells whether the values are differences of shape data or of centroid size. */
	public final boolean isDerivedType() { return(type == 4 || type == 28); }

	/** Tells whether the columns are single variables rather than landmark coordinates. */
	public final boolean isVariableType() { return(!coordinateData); }

	/** Tells whether the matrix holds values. */
	public final boolean isValid() { return(values != null && values.length > 0); }
	public final void setName(String name) { this.name = name; }

	public final void setType(int type) { this.type = type; }

	public final int getDataType() { return(getType()); }

	public final void setCoordinateData(boolean coordinateData) { this.coordinateData = coordinateData; }

	public final void setValues(double[][] values) { this.values = values; }

	public final String[] getLabels() { return(getColumnNames()); }

	public final void setLabels(String[] names) { setColumnNames(names); }

	/** The dimensions of the landmark coordinates in the columns, 0 if none */
	private int dimensions;
	/** Links between landmarks, pairs of landmark indices, or null */
	private int[][] links;

	public final int getDimensions() { return(dimensions); }

	public final void setDimensions(int dimensions) { this.dimensions = dimensions; }

	public final int[][] getLinks() { return(links); }

	public final void setLinks(int[][] links) { this.links = links; }
	/**
	 * Returns a copy of this matrix with its own values and column names.
	 * @return the copy
	 */
	public final MatrixTypes copy() {
		// Each row gets its own array, so changing values in the copy leaves this matrix as it
		// was; values and every row must be non-null.
		double[][] v = new double[values.length][];
		for (int i = 0; i < v.length; i++) v[i] = values[i].clone();
		MatrixTypes m = new MatrixTypes(name, type, coordinateData, v);
		// The array is cloned but the names are shared, which is enough since strings cannot
		// change.
		m.columnNames = columnNames == null ? null : columnNames.clone();
		m.dimensions = dimensions;
		// The links array is shared with the copy, so changing one of its entries shows in both
		// matrices.
		m.links = links;
		return(m);
		}
	
	public final double[][] getData() { return(getValues()); }

	public final boolean hasVariableColumns() { return(hasVariableNames()); }
	}
