/*
 * Master table kept in memory: isValid is always true, release does nothing, and subclasses fill
 * the data in init.
 */
package jp.dravovio.jfc.master.app;

@Deprecated
public abstract class AbstractMasterMemory extends AbstractMasterTable0 {

	protected AbstractMasterMemory() {
		super();
	}

	public abstract void init();

	/**
	 * メモリ版マスタテーブルは常にisValid()がtrueになります！
	 */
	@Override
	public boolean isValid() {
		return true;
	}

	/**
	 * メモリ版マスタテーブルでは、release()は何もしません。
	 */
	@Override
	public void release() {
		return;
	}
}
