package pelnera.core;

/**
 * Landmark data whose landmarks can be paired under object symmetry, as
 * LandmarkPairPanel does.
 */
public interface Aligned {

	/**
	 * The symmetry settings of the data.
	 */
	interface Settings {

		/**
		 * Sets the symmetry of the data.
		 * @param mode  0 for object symmetry under the pairing, otherwise none
		 */
		void setMode(int mode);
		}

	/**
	 * Returns the mean configuration, centred on the origin.
	 * @return the coordinates x1 y1 (z1) x2 ... of the landmarks
	 */
	double[] getCoordinates();

	/** Returns the number of coordinates of each landmark. */
	int getDimension();

	Settings getSettings();

	/**
	 * Sets the pairing of the landmarks.
	 * @param pairing  for each landmark its partner, the landmark itself if it is unpaired
	 */
	void setPairing(int[] pairing);

	void applyPairing(int[] pairing);

	/** Shows the changed data. */
	void update();
	}
