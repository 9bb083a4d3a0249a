package analysis;

import pelnera.core.ConfigNode;
import pelnera.core.PelneRa;
import stats.StatsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The matrix correlation between two covariance matrices: the correlation
 * of their corresponding elements below the diagonal, with or without the
 * blocks of the covariances among the coordinates of each landmark. A
 * Mantel-type permutation test permutes the landmarks, or the coordinates,
 * of the second matrix; paired landmarks are permuted as pairs.
 * @see alignment.MatrixTestDialog
 */
public class PermutationTest {

	private String name;
	private ConfigNode first, second;
	private boolean includeDiagonal;
	private int rounds;
	private boolean permuteLandmarks;
	private int dimensions;

	/**
	 * Sets up the test.
	 * @param name  the name of the analysis
	 * @param first  the first covariance matrix
	 * @param second  the second covariance matrix, of the same landmarks and dimensions
	 * @param includeDiagonal  true to include the blocks of each landmark on the diagonal
	 * @param rounds  the number of permutations
	 * @param permuteLandmarks  true to permute landmarks, false to permute coordinates
	 */
	public PermutationTest(String name, ConfigNode first, ConfigNode second, boolean includeDiagonal,
			int rounds, boolean permuteLandmarks) {
		this.name = name;
		this.first = first;
		this.second = second;
		this.includeDiagonal = includeDiagonal;
		this.rounds = rounds;
		this.permuteLandmarks = permuteLandmarks;
		// The second matrix is taken to have the same dimension; only the first is asked.
		dimensions = first.getDimension();
		}

	/** Computes the matrix correlation and the permutation test, and reports them. */
	public void run() {
		int p = first.getVariableCount();
		// The identity order compares each element with the same element of the second matrix,
		// which gives the observed correlation.
		int[] identity = new int[p];
		for (int i = 0; i < p; i++) identity[i] = i;
		double r = correlation(identity);
		StringBuilder s = new StringBuilder("\n\nMatrix correlation: " + name);
		s.append("\nMatrix 1: " + first.name + "\nMatrix 2: " + second.name);
		s.append("\nDiagonal blocks " + (includeDiagonal ? "included" : "excluded"));
		s.append("\nMatrix correlation: " + String.format("%.6f", r));
		if (rounds > 0) {
			Random random = new Random();
			int count = 0;
			// A round counts when its correlation is at least the observed one. The 1e-12 margin
			// lets rounding noise still count as a tie. The P-value is count / rounds, so it is 0
			// when no round reaches r.
			for (int k = 0; k < rounds; k++)
				if (correlation(permutation(random)) >= r - 1e-12) count++;
			s.append("\nP-value (permutation test, " + rounds + " permutations of "
				+ (permuteLandmarks ? "landmarks" : "coordinates") + "): "
				+ StatsUtil.formatPValue((double)count / rounds));
			}
		PelneRa.printText(s.toString());
		PelneRa.showReport();
		}

	/**
	 * Returns the correlation between the elements of the first matrix and
	 * those of the second with its variables permuted.
	 * @param order  the variable of the second matrix that takes the place of each variable
	 */
	private double correlation(int[] order) {
		double[][] a = first.getValues(), b = second.getValues();
		double n = 0, sa = 0, sb = 0, saa = 0, sbb = 0, sab = 0;
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j <= i; j++) {
				// i / dimensions is the landmark of a variable. With dimensions 2, variables 2 and
				// 3 both belong to landmark 1, so the element [3][2] is skipped unless diagonal
				// blocks are included.
				if (!includeDiagonal && i / dimensions == j / dimensions) continue;
				double x = a[i][j], y = b[order[i]][order[j]];
				n++;
				sa += x;
				sb += y;
				saa += x * x;
				sbb += y * y;
				sab += x * y;
				}
		// Pearson correlation from running sums over the n kept elements. It is NaN when no
		// element is kept or either set of elements is constant.
		return((sab - sa * sb / n) / Math.sqrt((saa - sa * sa / n) * (sbb - sb * sb / n)));
		}

	/**
	 * Returns a random permutation of the variables: of whole landmarks or of
	 * single coordinates. Pairs of landmarks, or the same coordinate of the
	 * two landmarks of a pair, go to pairs; unpaired ones to unpaired ones.
	 */
	private int[] permutation(Random random) {
		// A unit is a whole landmark (dimensions consecutive variables) or a single coordinate.
		int block = permuteLandmarks ? dimensions : 1;
		int units = first.getVariableCount() / block;
		int[] pairs = first.getLandmarkPairs();
		List<Integer> singles = new ArrayList<Integer>(), firsts = new ArrayList<Integer>();
		int[] partner = new int[units];
		for (int k = 0; k < units; k++) {
			// A unit that is its own partner is unpaired. For coordinates the partner is the same
			// coordinate of the paired landmark. With dimensions 2, unit 5 is landmark 2,
			// coordinate 1; if pairs[2] is 4, its partner is 4 * 2 + 1 = 9. The pairing is assumed
			// mutual.
			partner[k] = pairs == null ? k : permuteLandmarks ? pairs[k] : pairs[k / dimensions] * dimensions + k % dimensions;
			// Only the lower member of each pair is listed, so each pair is shuffled once.
			if (partner[k] == k) singles.add(k);
			else if (k < partner[k]) firsts.add(k);
			}
		List<Integer> newSingles = new ArrayList<Integer>(singles), newFirsts = new ArrayList<Integer>(firsts);
		Collections.shuffle(newSingles, random);
		Collections.shuffle(newFirsts, random);
		int[] unitOrder = new int[units];
		for (int k = 0; k < singles.size(); k++) unitOrder[singles.get(k)] = newSingles.get(k);
		for (int k = 0; k < firsts.size(); k++) {
			unitOrder[firsts.get(k)] = newFirsts.get(k);
			// The pair is mapped onto a pair in the same order: the partner of the old first unit
			// takes the partner of the new first unit.
			unitOrder[partner[firsts.get(k)]] = partner[newFirsts.get(k)];
			}
		int[] order = new int[first.getVariableCount()];
		// Expands units to variables. With block 2 and unitOrder[1] = 3, variables 2 and 3 take
		// variables 6 and 7.
		for (int i = 0; i < order.length; i++) order[i] = unitOrder[i / block] * block + i % block;
		return(order);
		}
	}
