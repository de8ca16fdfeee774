/*
 * Registers the response fields read from a root element named "ifeng": three integers (ret,
 * delaydown, delaylogin) and six strings. Each getter casts the value that parseXml stored under
 * its name. The integer getters return 0 when the element was missing or empty, and the string
 * getters return null.
 */
package com.android.miogameplat.xml;

public class XmlTestCase extends XmlBaseObject{
	public XmlTestCase(){
		// Each name here must match both the XML element name and the key its getter reads. A
		// mismatch leaves that getter returning its default.
		super("ifeng");
		configXmlNode("ret",XmlBaseObject.INTEGER_TYPE);
		configXmlNode("loginURL",XmlBaseObject.STRING_TYPE);
		configXmlNode("refererURL",XmlBaseObject.STRING_TYPE);
		configXmlNode("downURL",XmlBaseObject.STRING_TYPE);
		configXmlNode("logopicURL",XmlBaseObject.STRING_TYPE);
		configXmlNode("key",XmlBaseObject.STRING_TYPE);
		configXmlNode("delaydown",XmlBaseObject.INTEGER_TYPE);
		configXmlNode("delaylogin",XmlBaseObject.INTEGER_TYPE);
		configXmlNode("UA",XmlBaseObject.STRING_TYPE);
		
	}
	public int getRet(){
		Integer integer=(Integer)getValue("ret");
		if(integer!=null)
			return integer.intValue();
		return 0;
	}
	public String getLoginURL(){
		return (String)getValue("loginURL");
	}
	public String getRefererURL(){
		return (String)getValue("refererURL");
	}
	public String getDownURL(){
		return (String)getValue("downURL");
	}
	public String getLogopicURL(){
		return (String)getValue("logopicURL");
	}
	public String getKey(){
		return (String)getValue("key");
	}
	public int getDelaydown(){
		Integer integer=(Integer)getValue("delaydown");
		if(integer!=null)
			return integer.intValue();
		return 0;
	}
	public int getDelaylogin(){
		Integer integer=(Integer)getValue("delaylogin");
		if(integer!=null)
			return integer.intValue();
		return 0;
	}
	public String getUA(){
		return (String)getValue("UA");
	}
}
