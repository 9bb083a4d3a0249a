package pelnera.core;

/**
 * A covariance matrix computed from a data matrix of a dataset.
 */
public class ConfigNode extends MorphoNode {
	}
