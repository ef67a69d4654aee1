/*
 * Declares conversion of an object into a string map, and the setting of a TextExtractor.
 */
package jp.dravovio.jfc.textsearch;

import java.util.Map;

public interface Model2Map {
    public Map<String, String> getMap(Object obj) throws Exception ;
    public void setTextExtractor(TextExtractor ext);
}
