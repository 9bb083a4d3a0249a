package alignment;

import pelnera.core.SettingNode;

/**
 *  A landmark entry for display, labelled by its setting and index
 */
final class LandmarkEntry {
  
    SettingNode node;
    int index;
    
    LandmarkEntry(AnalysisSelectionPanel picker, SettingNode node, int index) {
        this.node = node;
        this.index = index;
    }
    
    @Override
    public final String toString() {
        if (node.getSetName() == null) {
            // No grouping into sets
            return node.getLabel();
        }
        // The label, followed by the set name and the 1-based index
        return node.getLabel() + ", " + node.getSetName() + " " + (index + 1);
    }
}
