package analysis;

import pelnera.core.SettingNode;

/**
 * A regression analysis.
 */
public class GroupNode extends SettingNode {
	}
