package stats;

import cern.jet.stat.Probability;

/**
 * The inverse of the regularised incomplete beta function.
 */
public final class InverseBetaUtil {

	private InverseBetaUtil() { }

	/**
	 * Returns x such that the regularised incomplete beta function
	 * I_x(a, b) equals u, found by bisection.
	 * @param a  the first shape parameter
	 * @param b  the second shape parameter
	 * @param digits  the number of decimal digits of precision of x
	 * @param u  the probability, between 0 and 1
	 * @return x, between 0 and 1
	 */
	public static double inverseBeta(double a, double b, int digits, double u) {
		if (u <= 0.0) return(0.0);
		if (u >= 1.0) return(1.0);
		double lo = 0.0, hi = 1.0, eps = 0.5 * Math.pow(10.0, -digits);
		while (hi - lo > eps) {
			double mid = 0.5 * (lo + hi);
			if (Probability.beta(a, b, mid) < u) lo = mid;
			else hi = mid;
			}
		return(0.5 * (lo + hi));
		}
	}
