/*
 * Master table initialised from an ActionParameter through init.
 */
package jp.dravovio.jfc;

public interface DbMasterTable extends MasterTable {

	public abstract void init(ActionParameter p);

}
