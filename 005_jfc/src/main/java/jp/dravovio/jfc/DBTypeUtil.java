/*
 * Deprecated class that declares nothing beyond what IDBType provides.
 */
package jp.dravovio.jfc;

@Deprecated
public class DBTypeUtil implements IDBType {

}
