package alignment;

/**
 * A panel with an option for pooled within-group covariances, whose list of
 * grouping classifiers is enabled only while the option is chosen.
 */
interface GroupingPanel
{
	/**
	 * Enables or disables the grouping fields after the pooled option has
	 * been toggled.
	 */
	void updateGroupingFields();
}
