/*
 * Forwards calls to child data-access manager beans that subclasses name, looking each one up from
 * p.appctx. getCountAll sums the children's counts. getReplaceMap routes by model name through
 * appctxidsMap, which this class itself never fills.
 */
package jp.dravovio.jfc;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class JFCDataAccessManager {

	private static final Logger logger = Logger.getLogger(JFCDataAccessManager.class);

	public abstract String[] getAppctxids();
	
	/** modelname -> id */
	protected Map<String,String> appctxidsMap = new HashMap<String,String>();

	public String findIdByModelname(String modelname) {
		return appctxidsMap.get(modelname);
	}
	
	/**
	 * 全ての件数を取得する。
	 * @param p ActionParameter
	 * @return >= 0 件数, < 0 エラー
	 */
	public int getCountAll(ActionParameter p) {
		int sum = 0;
		String[] appctxids = getAppctxids();
		for (String id : appctxids) {
			JFCDataAccessManager dam = (JFCDataAccessManager)p.appctx.getBean(id);
			if (dam != null) {
				int count = dam.getCountAll(p);
				// A negative count marks a child error and is skipped, not fatal: counts 3, -1 and
				// 5 give 8. Only a null bean makes the method return -1.
				if (count >= 0) {
					sum += count;
				}
			} else {
				logger.error("Failed to get " + id);
				return -1;
			}
		}
		return sum;
	}
	
	public Map<String,String> getReplaceMap(String modelname, String[] pkey, ActionParameter p) {
		String id = findIdByModelname(modelname);
		if (id != null) {
			JFCDataAccessManager dam = (JFCDataAccessManager)p.appctx.getBean(id);
			if (dam != null) {
				return dam.getReplaceMap(modelname, pkey, p);
			} else {
				logger.error("Failed to get " + id);
				return null;
			}
		} else {
			logger.error("Illegal modelname " + modelname);
			return null;
		}
	}

}
