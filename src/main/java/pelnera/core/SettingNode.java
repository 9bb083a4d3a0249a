package pelnera.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An analysis that carries shape-change vectors.
 * The vectors come in settings: each setting holds vectors of one kind of
 * configuration, given by the keys landmark count, dimensions and the
 * pairing of the landmarks, and by flags for the symmetric and asymmetric
 * components. Vectors can be collected from analyses whose settings agree.
 */
public class SettingNode extends MorphoNode {

	/** The name of the set of vectors ("PC", "PLS"), or null for a single vector */
	protected String setName;

	/**
	 * These four lists run in parallel. Index s of each describes setting s, so addSetting must
	 * append to all of them together.
	 */
	private final List<int[]> keys = new ArrayList<int[]>();
	private final List<int[]> orders = new ArrayList<int[]>();
	private final List<boolean[]> flags = new ArrayList<boolean[]>();
	private final List<double[][]> vectors = new ArrayList<double[][]>();

	/**
	 * Adds a setting of vectors.
	 * @param landmarks  the number of landmarks of the configuration
	 * @param dimensions  the number of coordinate dimensions
	 * @param mirrorMap  the mirror map of the landmarks, or null if they are not paired
	 * @param symmetric  true if the vectors are of the symmetric component
	 * @param asymmetric  true if the vectors are of the asymmetric component
	 * @param v  the vectors, each with landmarks times dimensions values
	 */
	protected final void addSetting(int landmarks, int dimensions, int[] mirrorMap,
			boolean symmetric, boolean asymmetric, double[][] v) {
		// Stored as { landmarks, dimensions }; the getters read index 0 and 1 in that order.
		keys.add(new int[] { landmarks, dimensions });
		// A null map marks the setting as unpaired. isPaired tests only for null, not the content
		// of the map.
		orders.add(mirrorMap);
		flags.add(new boolean[] { symmetric, asymmetric });
		// Kept by reference, so later changes to the caller's array show in this node.
		vectors.add(v);
		}

	/** Returns the number of settings (0, 1 or 2). */
	public final int getSettingCount() { return(keys.size()); }

	/** Returns the landmark count of a setting, -1 if there is no such setting. */
	public final int getSettingLandmarks(int s) { return(s < keys.size() ? keys.get(s)[0] : -1); }

	/** Returns the dimensions of a setting, -1 if there is no such setting. */
	public final int getSettingDimensions(int s) { return(s < keys.size() ? keys.get(s)[1] : -1); }

	/** Tells whether the landmarks of a setting are paired. */
	public final boolean isPaired(int s) { return(getMirrorMap(s) != null); }

	/** Returns the mirror map of a setting, or null. */
	public final int[] getMirrorMap(int s) { return(s < orders.size() ? orders.get(s) : null); }

	/** Tells whether the vectors of a setting are of the symmetric component. */
	public final boolean isSymmetricComponent(int s) { return(s < flags.size() && flags.get(s)[0]); }

	/** Tells whether the vectors of a setting are of the asymmetric component. */
	public final boolean isAsymmetricComponent(int s) { return(s < flags.size() && flags.get(s)[1]); }

	/** Returns the vectors of a setting. */
	public final double[][] getVectors(int s) { return(vectors.get(s)); }

	/**
	 * Tells whether a setting of this analysis agrees with the given keys.
	 * @param enforceSymmetry  true if the symmetry flags must agree too
	 */
	public final boolean isCompatible(int landmarks, int dimensions, boolean paired, int[] mirrorMap,
			boolean symmetric, boolean asymmetric, boolean enforceSymmetry) {
		return(findSetting(landmarks, dimensions, paired, mirrorMap, symmetric, asymmetric, enforceSymmetry) >= 0);
		}

	/**
	 * Returns the first setting that agrees with the given keys.
	 * @return the setting, or -1 if none agrees
	 */
	public final int findSetting(int landmarks, int dimensions, boolean paired, int[] mirrorMap,
			boolean symmetric, boolean asymmetric, boolean enforceSymmetry) {
		// The first match wins. The mirror maps must agree only when both are non-null. A null map
		// on either side accepts any map, as long as the paired flags agree.
		for (int s = 0; s < keys.size(); s++)
			if (getSettingLandmarks(s) == landmarks && getSettingDimensions(s) == dimensions && isPaired(s) == paired
					&& (mirrorMap == null || getMirrorMap(s) == null || Arrays.equals(mirrorMap, getMirrorMap(s)))
					&& (!enforceSymmetry || (isSymmetricComponent(s) == symmetric && isAsymmetricComponent(s) == asymmetric)))
				return(s);
		// Also returned when no setting was added.
		return(-1);
		}

	/** Returns the label of the analysis. */
	public final String getLabel() { return(name); }

	/**
	 * Null when the analysis holds a single vector rather than a named set.
	 */
	public final String getSetName() { return(setName); }
	}
