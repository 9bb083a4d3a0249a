package util;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Writes arrays to XML elements; {@link matrix.MatrixOps#fromElement} reads them back.
 */
public final class ArrayXml {

	private ArrayXml() { }

	/**
	 * Returns an element holding the values of the array, separated by blanks.
	 * @param values  the array
	 * @param name  the name of the element
	 * @return the element
	 */
	public static Element toElement(double[] values, String name) {
		StringBuilder s = new StringBuilder();
		for (double v : values) s.append(s.length() == 0 ? "" : " ").append(v);
		Element e = DocumentHelper.createElement(name);
		e.addAttribute("length", Integer.toString(values.length));
		e.addText(s.toString());
		return(e);
		}
	}
