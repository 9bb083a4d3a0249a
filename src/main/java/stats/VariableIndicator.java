package stats;

import pelnera.core.Dataset;
import pelnera.core.MatrixTypes;
import pelnera.core.PelneRa;

import util.ArrayXml;
import matrix.MatrixOps;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Objects of this class indicate a variable of a dataset by the
 * dataset ID, the matrix type and the variable index.
 */
public final class VariableIndicator {

	private long datasetId;
	private int matrixType;
	private int variableIndex;
	private String variableName;

	// Resolved from the dataset ID by getDataset if not yet known
	private Dataset dataset;

	/**
	 * The mean and dimension are only written out when the variable index is negative.
	 */
	private double[] mean;
	private int dimension;


	public VariableIndicator() {}

	/**
	 * Creates a new VariableIndicator containing the dataset ID, the
	 * matrix type, the variable index, and the variable name.
	 * If the vi argument is less than zero, the variable name is the
	 * type name of the matrix type. Otherwise the variable name is
	 * obtained from the matrixType argument: if there are named
	 * variables, that name is assigned to the variable; otherwise a
	 * default name is assigned.
	 * @param dataset  the dataset containing the variable
	 * @param matrixType  the matrix type
	 * @param vi  the variable index
	 */
	public VariableIndicator(Dataset dataset, MatrixTypes matrixType, int vi) {
		this.dataset = dataset;
		this.datasetId = dataset.getId();
		this.matrixType = matrixType.getType();
		this.variableIndex = vi;
		// A negative index stands for the whole matrix type rather than one variable, so the type
		// name is used.
		if (vi < 0) {
			variableName = MatrixTypes.typeNames[matrixType.getType()];
			return;
			}
		// Type 1 gets the plain default name; other unnamed types append the one-based index, so
		// index 0 ends in 1.
		if (matrixType.hasVariableNames())
			variableName = matrixType.getVariableNames()[vi];
		else if (matrixType.getType() == 1)
			variableName = MatrixTypes.defaultNames[1];
		else variableName = MatrixTypes.defaultNames[this.matrixType]
			+ Integer.toString(vi + 1);
		}


	/**
	 * Returns the reference to the dataset
	 * @return the dataset
	 */
	public final Dataset getDataset() {
		// Resolved on first use and cached; while no dataset matches, each call warns again and
		// returns null.
		if (dataset != null) return(dataset);
		for (Dataset d : PelneRa.getAllDatasets()) {
			if (d.getId() == datasetId) {
				dataset = d;
				return(dataset);
			}
			}
		PelneRa.warn("\n\nWarning: No dataset with the ID number "
    				+ datasetId + " was found.");
		return(null);
		}

	/**
	 * creates a Element of this VariableIndicator, from which it can
	 * be reconstructed
	 * @return an Element of this VariableIndicator
	 */
	public final Element toElement () {
		Element element = DocumentHelper.createElement("variable_indicator");
		element.addAttribute("datasetid",
			Long.toString(datasetId));
		element.addAttribute("matrixtype",
			Integer.toString(matrixType));
		element.addAttribute("variableindex",
			Integer.toString(variableIndex));
		element.addAttribute("variablename",
			variableName);
		// Only whole-matrix indicators carry a mean configuration and its dimension.
		if (variableIndex < 0 && mean != null) {
			element.addAttribute("dimension",
					Integer.toString(dimension));
			element.add(ArrayXml.toElement(mean, "meanconfig"));
			}
		return(element);
		}


	/**
	 * Reconstructs a VariableIndicator from the argument Element
	 * @param e  a reference to an Element
	 * @return the reconstructed VariableIndicator
	 */
	public static VariableIndicator fromElement (Element e) {
		VariableIndicator vi = new VariableIndicator();
		// The dataset reference stays null here and is resolved later by getDataset. A missing
		// required attribute makes the number parsing throw.
		vi.datasetId = Long.valueOf(e.attributeValue("datasetid"));
		vi.matrixType = Integer.valueOf(e.attributeValue("matrixtype"));
		vi.variableIndex = Integer.valueOf(e.attributeValue(
				"variableindex"));
		vi.variableName = e.attributeValue("variablename");
		// Without the attribute the dimension stays 0, which getDimension treats as unknown.
		if (e.attributeValue("dimension") != null)
			vi.dimension = Integer.valueOf(e.attributeValue(
				"dimension"));
		// If several meanconfig children exist, the last one wins.
		for (Element el : e.elements()) {
    		if (el.getName().equals("meanconfig"))
				vi.mean = MatrixOps.fromElement(el);
			}
		return(vi);
		}


	/**
	 * Returns the dataset ID
	 * @return the dataset ID
	 */
	public final long getDatasetId() {
		return(datasetId);
		}


	/**
	 * Returns the matrix type
	 * @return  the matrix type
	 */
	public final int getMatrixType() {
		return(matrixType);
		}


	/**
	 * Returns the variable index, i.e., which variable among the set
	 * indicated by the matrix type
	 * @return the variable index
	 */
	public final int getVariableIndex() {
		return(variableIndex);
		}


	/**
	 * Sets the variable index to the argument value
	 * @param vi  the variable index
	 */
	public final void setVariableIndex(int vi) {
		// The variable name is not updated to match the new index.
		variableIndex = vi;
		}


	/**
	 * Returns the variable name
	 * @return the variable name
	 */
	public final String getVariableName() {
		return(variableName);
		}

    /**
     * Sets the name of this variable indicator to the given String
	 * @param s  the new variable name
     */
    public final void setVariableName(String s) {
		variableName = s;
		}

    /**
     * Returns a String representation of this variable indicator
	 * @return a String representation of this variable indicator
     */
    @Override
	public final String toString() {
		return(variableName);
		}

	/**
	 * Returns the mean configuration
	 * @return the mean configuration
	 */
	public final double[] getMean() {
		return(mean);
		}

	/**
	 * Sets the mean configuration
	 * @param mean  the mean configuration
	 */
	public final void setMean(double[] mean) {
		this.mean = mean;
		}

	/**
	 * Returns the number of values per observation for the current
	 * dataset. If not yet known, it is taken from the dataset's
	 * variable count.
	 * @return the number of values per observation for the current dataset,
	 * 0 if it is not known and no loaded dataset has the dataset ID
	 */
	public final int getDimension() {
		// Zero means unknown, so the lookup repeats until it yields a nonzero value; dimensionless
		// types are never looked up.
		if (dimension == 0
				&& !MatrixTypes.isDimensionless(matrixType)
				&& getDataset() != null)
			dimension = getDataset().getVariableCount();
		return(dimension);
		}

	/**
	 * Sets the number of values per observation
	 * @param dimension  the number of values per observation
	 */
	public final void setDimension (int dimension) {
		this.dimension = dimension;
		}


	/**
	 * Name, mean and dimension are ignored, so indicators for the same variable under different
	 * names are equal.
	 */
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof VariableIndicator)) return(false);
		VariableIndicator vi = (VariableIndicator)o;
		if (vi.datasetId != datasetId) return(false);
		if (vi.matrixType != matrixType) return(false);
		if (vi.variableIndex != variableIndex) return(false);
		return(true);
		}

	@Override
	public final int hashCode() {
		// Uses only the fields compared in equals, so equal indicators hash alike; the cast
		// applies to the ID before the multiplication.
		return((int)datasetId*100000 + 1000*matrixType + variableIndex);
		}
}
