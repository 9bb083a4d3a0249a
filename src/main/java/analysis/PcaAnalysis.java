package analysis;

import pelnera.core.SettingNode;

/**
 * A principal component analysis.
 */
public class PcaAnalysis extends SettingNode {
	}
