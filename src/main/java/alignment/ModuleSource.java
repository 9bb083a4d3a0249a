package alignment;

/**
 * The owner of a search for modules (see {@link ModuleSearchDialog}).
 */
public interface ModuleSource {
	}
