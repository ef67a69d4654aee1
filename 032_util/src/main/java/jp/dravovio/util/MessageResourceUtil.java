/*
 * Returns the given message id unchanged as the text, ignoring the argument array.
 */
package jp.dravovio.util;

public class MessageResourceUtil{
	
	public String getMessage(String id, Object[] o){
		return id;
	}
	
}
