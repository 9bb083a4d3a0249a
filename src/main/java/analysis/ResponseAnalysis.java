package analysis;

import cern.colt.matrix.DoubleFactory1D;
import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix2D;

import matrix.MatrixOps;
import pelnera.core.ConfigNode;
import pelnera.core.Dataset;
import pelnera.core.MorphoNode;
import pelnera.core.PelneRa;

/**
 * The response to selection predicted by the breeder's equation: the change
 * of the mean shape is the genetic covariance matrix times the selection
 * gradient, where the gradient is given or computed from the selection
 * differential through the inverse of the phenotypic covariance matrix.
 * The analysis is placed under the genetic covariance matrix.
 */
public class ResponseAnalysis extends MorphoNode {

	private ConfigNode genetic, phenotypic;
	private boolean directResponse, gradientGiven;
	private double[] originalCoords, differential, gradient;
	double[] response;

	/**
	 * Creates the analysis with a zero differential and gradient.
	 * @param name  the name of the analysis
	 * @param genetic  the genetic covariance matrix
	 * @param phenotypic  the phenotypic covariance matrix
	 */
	public ResponseAnalysis(String name, ConfigNode genetic, ConfigNode phenotypic) {
		this.name = name;
		this.genetic = genetic;
		this.phenotypic = phenotypic;
		differential = new double[genetic.getVariableCount()];
		gradient = new double[genetic.getVariableCount()];
		}

	/** Sets whether the report gives the response along the selection gradient too. */
	public final void setDirectResponse(boolean direct) { directResponse = direct; }

	/** Returns the mean shape of the data of the genetic matrix, or null. */
	public final double[] getOriginalCoords() { return(originalCoords); }

	/**
	 * Computes the mean shape from the data of the genetic covariance matrix.
	 * @return false if the data are not available
	 */
	public final boolean computeOriginalCoords() {
		Dataset ds = genetic.getDataset();
		double[][] data = ds == null ? null : ds.getMatrixData(genetic.getDataType(), true);
		if (data == null || data.length == 0 || data[0].length != gradient.length) return(false);
		originalCoords = PcaAnalysis.mean(data);
		return(true);
		}

	public final double[] getSelectionDifferential() { return(differential); }

	public final double[] getSelectionGradient() { return(gradient); }

	public final void setSelectionDifferential(double[] d) { differential = d; gradientGiven = false; }

	public final void setSelectionGradient(double[] g) { gradient = g; gradientGiven = true; }

	public final int getDimensions() { return(genetic.getDimensionCount()); }

	public final int getNumberOfLandmarks() { return(genetic.getLandmarkCount()); }

	public final int[] getLandmarkPairs() { return(genetic.getSymmetryPairs()); }

	/** Tells whether some landmarks are paired under object symmetry. */
	public final boolean hasLandmarkPairs() {
		int[] pairs = genetic.getSymmetryPairs();
		if (pairs != null)
			for (int i = 0; i < pairs.length; i++) if (pairs[i] != i) return(true);
		return(false);
		}

	/** Tells whether the data are Procrustes coordinates, in the tangent space. */
	public final boolean getUseTangentSpace() { return(genetic.getDataType() == 2); }

	public final ConfigNode getOwnerNode() { return(genetic); }

	public final ConfigNode getPhenotypicCovariance() { return(phenotypic); }

	/**
	 * Computes the gradient from the differential through the inverse of
	 * the phenotypic covariance matrix, or the differential from the gradient.
	 */
	public final void recompute() {
		DoubleMatrix2D p = DoubleFactory2D.dense.make(phenotypic.getValues());
		if (gradientGiven) differential = p.zMult(DoubleFactory1D.dense.make(gradient), null).toArray();
		else gradient = MatrixOps.inverse(p).zMult(DoubleFactory1D.dense.make(differential), null).toArray();
		}

	/** Computes the response: the genetic covariance matrix times the gradient. */
	public final void computeResponse() {
		response = DoubleFactory2D.dense.make(genetic.getValues())
			.zMult(DoubleFactory1D.dense.make(gradient), null).toArray();
		}

	/** Writes the differential, gradient and response to the report. */
	public final void refreshViews() {
		int dims = getDimensions();
		StringBuilder s = new StringBuilder("\n\nResponse to selection: " + name + "\nGenetic covariance matrix: "
			+ genetic.name + "\nPhenotypic covariance matrix: " + phenotypic.name
			+ "\n\nLmk\tCoordinate\tDifferential\tGradient\tResponse");
		double length = 0.0, along = 0.0, gradientLength = 0.0;
		for (int i = 0; i < response.length; i++) {
			s.append("\n" + (i / dims + 1) + "\t" + (i % dims + 1) + "\t" + (float)differential[i] + "\t"
				+ (float)gradient[i] + "\t" + (float)response[i]);
			length += response[i] * response[i];
			along += response[i] * gradient[i];
			gradientLength += gradient[i] * gradient[i];
			}
		s.append("\n\nLength of the response: " + (float)Math.sqrt(length));
		if (directResponse && gradientLength > 0.0)
			s.append("\nDirect response along the selection gradient: " + (float)(along / Math.sqrt(gradientLength)));
		PelneRa.printText(s.toString());
		PelneRa.showReport();
		}
	}
