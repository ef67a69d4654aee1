/*
 * Collects named properties and renders them as a comma-separated `key: value` list. A `TreeMap`
 * keeps the keys sorted. Strings are emitted raw, ints in single quotes, booleans as
 * `true`/`false`. For example, `width`=3, `onclick`="go()" and `hidden`=true render as `hidden:
 * true, onclick: function(event) { go() }, width: '3'`.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScriptPropertyCreator
{
  protected Logger logger = LogManager.getLogger(ScriptPropertyCreator.class.getName());

  protected Map<String, Object> propertyMap = new TreeMap();

  public void setProperty(String key, String value)
  {
    // A `null` value is stored, so `isEmpty` turns false, but `create` skips that key.
    this.propertyMap.put(key, value);
  }

  public void setProperty(String key, int value)
  {
    StringBuilder sb = new StringBuilder();

    sb.append("'").append(value).append("'");
    this.propertyMap.put(key, sb.toString());
  }

  public void setProperty(String key, boolean value)
  {
    this.propertyMap.put(key, Boolean.valueOf(value));
  }

  public boolean isEmpty()
  {
    return this.propertyMap.isEmpty();
  }

  public String create()
  {
    // With no properties the result is the empty string, not an empty object literal.
    if (isEmpty()) {
      return "";
    }

    StringBuilder propString = new StringBuilder();

    for (String key : this.propertyMap.keySet()) {

      Object obj = this.propertyMap.get(key);
      if (obj == null) {
        continue;
      }
      if (propString.length() > 0) {
        propString.append(", ");
      }
      propString.append(key).append(": ");

      if ((obj instanceof String)) {
        String s = (String)obj;
        // keys starting with "on" are event handlers and get wrapped in a function
        if (key.startsWith("on")) {
          propString.append("function(event) { ").append(s).append(" }");
        } else {
          propString.append(s);
        }
      }
      else if ((obj instanceof Boolean)) {
        Boolean b = (Boolean)obj;
        propString.append(b.booleanValue());
      }

    }

    return propString.toString();
  }
}
