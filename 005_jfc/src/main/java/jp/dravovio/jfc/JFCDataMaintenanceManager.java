package jp.dravovio.jfc;

/**
 * The meaning of the int returned by recalc is not fixed by this interface.
 */
public interface JFCDataMaintenanceManager {

	/**
	 * モデルで使われている各種の値を再計算する。
	 * @param modelname
	 * @param p
	 * @return
	 */
	public int recalc(String modelname, ActionParameter p);
	
}
