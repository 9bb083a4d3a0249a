package stats;

import java.util.Locale;

/**
 * The tick marks of a plot axis: round numbers, one, two or five times a
 * power of ten apart, from a tick at or below the minimum to a tick at or
 * above the maximum.
 */
public final class TickScale {

	private final double[] locations;
	private final String[] labels;

	/**
	 * Chooses the ticks for a range of values.
	 * @param min  the smallest value
	 * @param max  the largest value
	 * @param approxTicks  the number of ticks wanted, about
	 */
	public TickScale(double min, double max, int approxTicks) {
		if (max <= min) {
			double half = min == 0.0 ? 1.0 : 0.5 * Math.abs(min);
			min -= half;
			max += half;
			}
		double raw = (max - min) / Math.max(1, approxTicks - 1);
		double power = Math.pow(10.0, Math.floor(Math.log10(raw)));
		double step = power * (raw / power < 1.5 ? 1 : raw / power < 3 ? 2 : raw / power < 7 ? 5 : 10);
		long first = (long)Math.floor(min / step), last = (long)Math.ceil(max / step);
		int decimals = Math.max(0, -(int)Math.floor(Math.log10(step) + 1e-9));
		locations = new double[(int)(last - first) + 1];
		labels = new String[locations.length];
		for (int i = 0; i < locations.length; i++) {
			locations[i] = (first + i) * step;
			labels[i] = String.format(Locale.US, "%." + decimals + "f", locations[i]);
			}
		}

	/**
	 * Returns the values of the ticks.
	 * @return the values, ascending
	 */
	public double[] getTickLocations() {
		return(locations);
		}

	/**
	 * Returns the labels of the ticks.
	 * @return one label for each tick
	 */
	public String[] getTickLabels() {
		return(labels);
		}
	}
