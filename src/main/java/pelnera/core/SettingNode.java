package pelnera.core;

/**
 * An analysis that carries shape-change vectors.
 */
public class SettingNode extends MorphoNode {
	}
