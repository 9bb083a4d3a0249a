package pelnera.core;

import org.dom4j.Element;

public interface XmlPersistable
{
	public void reset();
	/**  Returns an XML element describing this object */
	public Element toXmlElement();
	
}//endinterface XmlPersistable
