package stats;

import cern.colt.matrix.DoubleFactory1D;
import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.jet.math.Functions;
import cern.jet.stat.Probability;

import matrix.MatrixOps;

import java.util.Arrays;

/**
 * A class containing static utility methods for statistics
 * computations.
 */
public final class StatsUtil {

    /**
     * Returns the P-value for the upper tail of the F distribution
     * @param f  the value for which the upper tail probability
     * is to be computed
     * @param df1  the numerator degrees of freedom
     * @param df2  the denominator degrees of freedom
     * @return the P-value for the upper tail of the F distribution
     */
    public static double fUpperTail (double f, int df1, int df2) {
		double p;
		try {
			// Upper tail is 1 - I_x(df1/2, df2/2) with x = f*df1/(df2 + f*df1). Example: f=1,
			// df1=df2=2 gives x=0.5 and p=0.5.
			p = 1. - Probability.beta(df1 / 2., df2 / 2., f * df1 / (df2 + f * df1));
		    }
		catch (ArithmeticException e) {
			p = Double.NaN;
		    }
		return p;
		}


    /**
     * Returns the P-value for the upper tail of the F distribution for
     * real degrees of freedom.
	 *
     * @param f  the value for which the upper tail probability
     * is to be computed
     * @param df1  the numerator degrees of freedom
     * @param df2  the denominator degrees of freedom
     * @return the P-value for the upper tail of the F distribution
     */
    private static double fUpperTailReal (
    		double f, double df1, double df2) {
		
		double p;
		try {
			// Same formula as fUpperTail, but with non-integer degrees of freedom as produced by
			// the Hotelling-Lawley approximation.
			p = 1. - Probability.beta(
				df1 * .5, df2 * .5, f * df1 / (df2 + f * df1));
		    }
		catch (ArithmeticException e) {
			p = Double.NaN;
		    }
		return(p);
		}


    /**
     * Returns the smallest f such that the cumulative F-distribution
     * function evaluated at f is equal to the given cumulative probability.
     *
     * @param cumulativeProbability  the cumulative probability
     * @param df1  the numerator degrees of freedom (not used)
     * @param df2  the degrees of freedom used in the computation
     * @return the smallest f such that the cumulative F-distribution
     * function evaluated at f is equal to the given cumulative probability.
	 *
	 * @see InverseBetaUtil
     */
    public static double fQuantile(
    		double cumulativeProbability, int df1, int df2 )  {

	// Only df2 is validated, since df1 does not enter the result.
	if (df2 <= 0)
	    throw new IllegalArgumentException
		("The argument numDf must be greater than zero.");

	if (cumulativeProbability < 0.0 || cumulativeProbability > 1.0)
	    throw new IllegalArgumentException
		("The argument prob is outside the possible range from 0.0" +
		 " to 1.0.");

	// Boundary probabilities are answered directly, so the inverse beta is only called strictly
	// between 0 and 1.
	if (cumulativeProbability <= 0.0)
	    return 0.0;
	if (cumulativeProbability >= 1.0)
	    return Double.POSITIVE_INFINITY;

	double w = InverseBetaUtil.inverseBeta(1, df2 / 2.0, 8, cumulativeProbability);
	// Maps the beta quantile w to the F scale. Example: df2=10, w=0.5 gives 10*0.5/(2*0.5) = 5.
	return (df2 * w / (2 *(1 - w)));
    }


    /**
     * Computes the Hotelling-Lawley generalized trace statistic to
     * test the equality of two within-groups covariance matrices.
     * The routine returns both the test statistic and the corresponding
     * P-value.
	 *
	 * The dimensions of the input matrices are assumed to be the same.
     * @param ea the error sums of squares and cross products matrix
     * for sample A
     * @param eb the error sums of squares and cross products matrix
     * for sample B
     * @param p the number of variables
     * @param nA the sample size for sample A
     * @param nB the sample size for sample B
     * @return the test statistic and the P-value in an array of
     * length 2
     * @throws IllegalArgumentException thrown when matrices are not
     * squared or not of the same size
     */
    public static double[] hotellingLawleyTest(
    		double[][] ea, double[][] eb, int p, int nA, int nB) {

		int sp = ea.length;
		// Only the first row of each matrix is checked for width.
		if (ea[0].length != sp || eb.length != sp || eb[0].length != sp)
			throw new IllegalArgumentException("Matrices are not square or unequal in size");
		// When sample B is larger than sample A, both the statistic and the P-value are NaN.
		if (nB > nA) return(new double[] {Double.NaN, Double.NaN});

		DoubleFactory2D factory = DoubleFactory2D.dense;
		Algebra al = new Algebra(1e-16);
		Functions fu = Functions.functions;

		DoubleMatrix2D a = factory.make(ea);
		DoubleMatrix2D b = factory.make(eb);

		// assign works in place, so b holds A+B from here on and no longer holds B.
		DoubleMatrix2D aPlusB = b.assign(a, fu.plus);

		DoubleMatrix2D aPlusBInverse = MatrixOps.inverse(aPlusB);

		DoubleMatrix2D product = a.zMult(aPlusBInverse, null);

		// u is the trace of A (A+B)^-1.
		double u = al.trace(product);

		// Example: p=3, nA=20, nB=10 gives minDim=3, m=3, n=4.5, so gendf1 = 3*10 = 30 and gendf2
		// = 3*13 = 39.
		double minDim = Math.min(p, nB);
		double m = (Math.abs(p - nB) - 1.) / 2.;
		double n = (nA - nB - 1.) / 2.;
		// As u approaches minDim the approximate F grows without bound.
		double fApprox = (2. * n + minDim + 1.) / (2. * m + minDim + 1.) * (u / (minDim - u));
		double gendf1 = minDim * (2. * m + minDim + 1.);
		double gendf2 = minDim * (2. * n + minDim + 1.);

		double prob = fUpperTailReal(fApprox, gendf1, gendf2);

		return(new double[] {u, prob});
		}


    /**
     * Returns a string representation of a P-value with a resolution
     * of four digits.  The returned string has the format "<code>0.0126</code>",
     * or "<code>&lt;.0001</code>" for P-values less than "<code>.0001</code>".
     * @param pvalue  the P-value to be formatted
     * @return a string representation of the P-value with four digits
     * of resolution.
     */
    public static String formatPValue (double pvalue) {
		String s;
		if (pvalue < 0.) {
			throw new IllegalArgumentException("A P-value cannot be negative.");
			}
		// Values below 1e-4 print as <.0001; others use %6.4f, so 0.01264 prints as 0.0126.
		if (pvalue < 1.E-4)
			s = "<.0001";
		else s = String.format("%6.4f", pvalue);
		return(s);
		}

    /**
     * Returns a string representation of a P-value with a resolution
     * depending on a number of tests.
     * @param pvalue  the P-value to be formatted
     * @param n  the number of tests
     * @return a string representation of the P-value with a resolution
     * depending on the number of tests.
     */
    public static String formatPValueDigits(double pvalue, int n) {

        // Resolution grows with the number of tests: n up to 10 gives 1 digit, 11 to 100 gives 2,
        // 1000 gives 3. n of zero or less also gives 1.
        int digits = Math.max(1, (int)Math.ceil(Math.log10(n)));

		String s;
		if (pvalue < 0.) {
			throw new IllegalArgumentException("A P-value cannot be negative.");
			}
		// Example with digits=3: 0.0004 prints as <.001, and 0.0123 prints as 0.012 using %5.3f.
		if (pvalue < Math.pow(10.,-digits)) {
			s = "<.";
			for (int i = 0; i < digits-1; i++) s += "0";
			s += "1";
			}
		else {
			String format = "%" + (digits+2) + "." + digits + "f";
			s = String.format(format, pvalue);
			}
		return(s);
		}


    /**
     * Returns a an array of Mahalanobis norms. The set of construction
     * reference vectors is given by a row matrix <code>a</code> and the
     * variance covariance matrix of this set of reference vectors is
     * given by a square matrix <code>b</code>. The resulting array has
     * as many entries as there are rows in <code>a</code> with one
     * Mahalanobis norm per row.
     * @param a a row matrix of shape vectors for which the Mahalanobis
     * norms are to be computed
     * @param b the variance-covariance matrix for the set of reference
     * shape vectors
     * @return an array of Mahalanobis norms
     * @exception IllegalArgumentException thrown when the dimensions
     * of the matrices are incompatible
     */
    public static double[] mahalanobisNorms (double[][] a,
	    double[][] b) {

		DoubleFactory2D factory = DoubleFactory2D.dense;
		DoubleFactory1D factory1d = DoubleFactory1D.dense;


		DoubleMatrix2D ma = factory.make(a);
		DoubleMatrix2D mb = factory.make(b);

		// Both comparisons are always evaluated; either mismatch throws.
		if (mb.rows() != mb.columns() |
			    ma.columns() != mb.columns())
			throw new IllegalArgumentException ("The dimensions" +
					" of the argument matrices do not match.");

		DoubleMatrix2D invB = MatrixOps.inverse(mb);

		double[] norms = new double[a.length];

		// tp is reused for every row; zMult overwrites it each time.
		DoubleMatrix1D tp = factory1d.make(mb.rows()); // for temp products

		for (int i = 0; i < a.length; i++) {
			DoubleMatrix1D vector = ma.viewRow(i); // a single vector
			invB.zMult(vector,tp);
			// The norm is sqrt(v^T B^-1 v); with B the identity it equals the Euclidean length.
			norms[i] = Math.sqrt(tp.zDotProduct(vector));
			}
		return(norms);
		}


    /**
	 * Generates an array of quantiles from a distribution represented
	 * by the argument array, interpolating linearly between the sorted
	 * values at position <code>length * probability</code>.
     *
     * @param in  an array of doubles representing data points
     * from a distribution
     * @param probs  an array of seven doubles representing the
     * probabilities for the required quantiles
     * @return an array of seven desired quantiles
     */
    public static double[] quantiles (double[] in, double[] probs) {
		int dim = in.length;

		double[] input = new double[dim];
		// Sorting works on a copy, so the caller's array keeps its order.
		System.arraycopy(in, 0, input, 0, dim);

		Arrays.sort(input);

		// Exactly seven quantiles are produced, so probs needs at least seven entries.
		int n = 7;

		double[] result = new double[n];

		for (int i = 0; i < n; i++) {
			// Example: dim=10 and probability 0.25 give q=2.5, the midpoint of sorted values at
			// indices 2 and 3.
			double q = dim * probs[i];
			// Positions at or beyond dim-1 take the maximum, which also keeps index q+1 in range.
			if (q >= dim - 1) {
				result[i] = input[dim-1];
				continue;
				}
			double j = Math.floor(q);
			double g = q - j;
			result[i] = input[(int)q] + g * (input[(int)q + 1] - input[(int)q]);
			}
		return (result);
		}



    /**
	 * Returns minimum and maximum values in the array argument.
     *
	 * @param in  an array of values from which the minimum and maximum
	 * values are to be obtained.
     */
    public static double[] minMax(double[] in) {
		double[] minMax = new double[2];
		// Requires at least one element; the result holds the minimum at index 0 and the maximum
		// at index 1.
		minMax[0] = in[0];
		minMax[1] = in[0];
		for (int i = 1; i < in.length; i++) {
			if (in[i] < minMax[0]) minMax[0] = in[i];
			if (in[i] > minMax[1]) minMax[1] = in[i];
			}
		return(minMax);
		}
	}
