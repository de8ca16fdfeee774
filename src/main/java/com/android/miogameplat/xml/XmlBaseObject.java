/*
 * Reads typed values out of a single XML root element. A subclass first calls configXmlNode for
 * each child element name, with INTEGER_TYPE or STRING_TYPE. parseXml then walks a pull parser
 * over the input string and stores the trimmed text of each registered element found inside the
 * root. Later, getValue returns what was stored. mNodesMap is the shared state: each entry holds
 * both the declared type and the parsed value. Names must be registered before parsing, because
 * text for unregistered names is skipped.
 */
package com.android.miogameplat.xml;

import android.util.Xml;

import com.android.miogameplat.utils.LogUtil;

import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class XmlBaseObject {
	/**
	 * Pairs one registered element's declared type with its most recently parsed value, which
	 * stays null until text for that element has been parsed.
	 */
	public class XmlNodeDef{
		private int type;
		private Object value;
		public XmlNodeDef(int type,Object value){
			this.type=type;
			this.value=value;
		}
		public int getType() {
			return type;
		}
		public Object getValue() {
			return value;
		}
		
		public void setType(int type) {
			this.type = type;
		}
		public void setValue(Object value) {
			this.value = value;
		}
	}
	
	
	private String rootNodeName;
	
	/**
	 * Keyed by element name. Calling configXmlNode again for the same name replaces the entry and
	 * drops any value it held.
	 */
	private HashMap<String,XmlNodeDef> mNodesMap;
	
	
	public final static int INTEGER_TYPE=0;
	public final static int STRING_TYPE=1;
	public XmlBaseObject(String rootNodeName){
		this.rootNodeName=rootNodeName;
		this.mNodesMap=new HashMap<String,XmlNodeDef>();
	}
	/**
	 * The value starts as null, so getValue returns null for a registered element that never
	 * appears in the input.
	 */
	protected void configXmlNode(String XmlName,int type ){

		XmlNodeDef xmlnode=new XmlNodeDef(type,null);
		mNodesMap.put(XmlName, xmlnode);
		
	}
	protected Object getValue(String XmlName){
		XmlNodeDef xmlnode= mNodesMap.get(XmlName);
		if(xmlnode==null){
			return null;
		}else{
			
			return xmlnode.getValue();
		}
	}
	/**
	 * Only updates names that are already registered; for an unknown name it returns without
	 * creating an entry.
	 */
	protected void setValue(String XmlName,Object value){
		
		XmlNodeDef xmlnode=mNodesMap.get(XmlName);
		if(xmlnode==null){
			
			return ;
		}else{
			
			xmlnode.setValue(value);
		}
	}
	/**
	 * Returns true when it finishes. Any parser or number-format error is logged and rethrown as a
	 * plain Exception carrying only the message. Values from an earlier call stay in place unless
	 * this input overwrites them.
	 */
	public boolean parseXml(String xmlBuff) throws  Exception{
		
		 LogUtil.i("parseXml()");
		 XmlPullParser parser=Xml.newPullParser();
		 try{
			 parser.setInput(new StringReader(xmlBuff));
			 int eventType=parser.getEventType();
			 LogUtil.i("event="+eventType);
			 XmlNodeDef nodedef=null;
			 String xmlNodeName="";
			 // inRootNode is set at the root's start tag and never cleared. finished stops the
			 // loop at the root's end tag, so anything after that tag is ignored.
			 boolean inRootNode=false;
			 boolean finished=false;
			 while(eventType!=XmlPullParser.END_DOCUMENT){
				if(finished)
					break;
		            switch(eventType){
		            case XmlPullParser.START_TAG:
		            	// Remembers the latest start tag so that the TEXT event which follows is
		            	// credited to that element.
		            	xmlNodeName=parser.getName();
		            	if(xmlNodeName.equals(this.rootNodeName)){
		            		LogUtil.i("parse "+this.rootNodeName+" start");
		            		inRootNode=true;
		            	}
		            	break;
		            case XmlPullParser.END_TAG:
		            	xmlNodeName=parser.getName();
		            	if(xmlNodeName.equals(this.rootNodeName)){
		            		LogUtil.i("parse "+this.rootNodeName+" end.");
		            		finished=true;
		            	}
		            	// text after an end tag is not the closed element's
		            	xmlNodeName="";
		            	break;
		            case XmlPullParser.TEXT:
		            	// Text sitting directly under the root, such as whitespace between
		            	// children, is skipped because the current name is still the root's. For
		            	// example, "<ifeng><ret> 5 </ret></ifeng>" stores Integer 5 under "ret".
		            	if(inRootNode &&(!xmlNodeName.equals(this.rootNodeName))){
		            		
			            	String strValue=parser.getText().trim();
			            	nodedef=mNodesMap.get(xmlNodeName);
			            	if(nodedef!=null){
			            		switch(nodedef.getType()){
			            			case INTEGER_TYPE:
			            				LogUtil.i("integer xmlnode:" +xmlNodeName+"  "+strValue);
			            				// Empty text keeps the previous integer value. Non-numeric
			            				// text makes Integer.valueOf throw NumberFormatException,
			            				// which the catch below turns into the method's exception.
			            				if(strValue.length()>0){
			            					nodedef.setValue(Integer.valueOf(strValue));
			            				}
			            				break;
			            			case STRING_TYPE:
			            				LogUtil.i("string xmlnode:" +xmlNodeName+"  "+strValue);
			            				// Unlike integers, string text is stored even when it
			            				// trims to empty, so the value becomes "" rather than
			            				// staying null.
			            				nodedef.setValue(strValue);
			            				break;
			            		}
			            	}
		            	}
		            	break;
		            	
		            }
		            eventType=parser.next();
			 }
		 }catch(Exception e){
			 LogUtil.i("Exception when parse xml:"+e.getMessage());
			 throw (new Exception("ParseXml Exception:"+e.getMessage()));
		 }
		 return true;
	}
}
