/*
 * Single-method predicate that decides whether a given ConfigNode is accepted.
 */
package pelnera.core;

public interface NodeFilter {

	public boolean accept(ConfigNode node);

}
