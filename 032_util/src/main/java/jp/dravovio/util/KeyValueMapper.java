/*
 * Maps a key to a value through a resource bundle. Each property whose name ends in "key" holds a
 * regular expression. The first one, in name order, that the whole key matches selects a sibling
 * property named by replacing that suffix with valueProperty. A key with no match falls back to
 * the default entry built from the same suffix.
 */
package jp.dravovio.util;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

/**
 * maps a key to a value using regex patterns held in a resource bundle
 */
public class KeyValueMapper {
	
	private ResourceBundle rb;

	private Set<String> rbKeySet;

	public static final String PROP_DEFAULT = "default";	// default

	public static final String PROP_KEY     = "key";		// property name like, (*).key= ...

	public static final String PROP_VALUE   = "value";		// property name like, (*).value= ...

	public KeyValueMapper(ResourceBundle rb) {
		if (rb == null)
			throw new IllegalArgumentException("no resource bundle");

		this.rb = rb;
		// The sorted set makes matching order alphabetical by property name, so the first match is
		// the same on every call.
		rbKeySet = new TreeSet<String>();
		for (Enumeration en = rb.getKeys(); en.hasMoreElements();) {
			String prop = (String) en.nextElement();
			rbKeySet.add(prop);
		}
	}
	
	/**
	 * With "value", a match on "a.key" reads "a.value", and the fallback is "default.value"; null
	 * or empty uses plain "default".
	 */
	public String valueProperty = PROP_VALUE;
	
	public String getValueProperty(){return valueProperty;}
	
	public void setValueProperty(String s){valueProperty = s;}

	/**
	 * get value from key
	 * 
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public String getValue(String key) throws Exception {
		if(findKey(key) != null){
			return getValueValue(findKey(key));
		}else if(rb.getString(getDefaultKey()) != null){
			return rb.getString(getDefaultKey());
		}else{
			throw new Exception("no value to return.");
		}
	}
	/**
	 * read string as regex pattern -> find
	 * 
	 * @param key
	 * @return
	 */
	private String findKey(String key){
		if(key == null) return null;
		for( String prop : rbKeySet ){
			if( ! prop.endsWith(PROP_KEY)) continue;
			String propvalue = rb.getString(prop);
			// String.matches needs the whole key to match, and an invalid expression throws
			// PatternSyntaxException.
			if(key.matches(propvalue)){
				return prop;
			}else {
				continue;
			}
		}
		return null;
	}
	
	private String getDefaultKey(){
		if(valueProperty != null && valueProperty.length() > 0) {
			return PROP_DEFAULT + "." + valueProperty;
		}else{
			return PROP_DEFAULT;
		}
	}
	
	public String getDefault() throws Exception{
		if(rb.getString(getDefaultKey()) != null){
			return rb.getString(getDefaultKey());
		}else{
			throw new Exception("no value to return.");
		}
	}
	
	/*
	 * find XXX.value	
	 */
	private String getValueValue(String key) throws Exception{
		// Cuts at the last "key", so "x.key" with valueProperty "value" reads "x.value".
		String value = key.substring(0, key.lastIndexOf(PROP_KEY)) + valueProperty;
		String valueValue = rb.getString(value);
		if(valueValue == null)
			throw new Exception("property \""+value+"\" is not found.");
		return valueValue;
	}
}
