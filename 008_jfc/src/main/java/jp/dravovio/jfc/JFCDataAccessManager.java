/*
 * Routes model-level data access to ModelDataAccessManager beans, looked up in p.appctx by id.
 * findIdByModelname maps a model name to a bean id through appctxidsMap, which starts empty, so
 * unmapped models are reported as -1 or null. getCountAll instead walks every id from
 * getAppctxids() and adds up the counts.
 */
package jp.dravovio.jfc;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.app.ModelDataAccessManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

public abstract class JFCDataAccessManager {
	private static final Logger logger = LogManager.getLogger(JFCDataAccessManager.class);

	protected Map<String, String> appctxidsMap = new HashMap<String, String>();
	
	abstract public String[] getAppctxids();
	
	public String findIdByModelname(String modelname) {
		return appctxidsMap.get(modelname);
	}

	public int getCountAll(ActionParameter p) {
		int sum = 0;
		String[] appctxids = getAppctxids();
		// An id with no bean is logged and skipped, so one missing bean does not stop the total.
		for (String id : appctxids) {
			try {
		        ModelDataAccessManager<?, ?> dam = (ModelDataAccessManager<?, ?>)p.appctx.getBean(id, ModelDataAccessManager.class);
		        int count = dam.getCount(p);
		        // Negative counts are left out, so counts of 3, -1 and 5 sum to 8.
		        if (count >= 0) sum += count;
			}
			catch (NoSuchBeanDefinitionException e) {
				logger.error("Failed to get " + id);
			}
		}
		return sum;
	}

	public Map<String, String> getReplaceMap(String modelname, String[] pkey, ActionParameter p) {
		String id = findIdByModelname(modelname);
		if (id == null) {
			logger.error("Illegal modelname " + modelname);
			return null;
		}
		ModelDataAccessManager<?, ?> dam = (ModelDataAccessManager<?, ?>)p.appctx.getBean(id, ModelDataAccessManager.class);
		if (dam == null) {
			logger.error("Failed to get " + id);
			return null;
		}
		return dam.getReplaceMap(modelname, pkey ,p);
	}

	/**
	 * -1 marks an unmapped model or a missing bean, which keeps it apart from a real count of 0.
	 */
	public int getCount(String modelname, ActionParameter p) {
		String id = findIdByModelname(modelname);
		if (id == null)
			return -1;
		try {
	        ModelDataAccessManager<?, ?> dam = (ModelDataAccessManager<?, ?>)p.appctx.getBean(id, ModelDataAccessManager.class);
			return dam.getCount(p);
		}
		catch (NoSuchBeanDefinitionException e) {
			logger.error("Failed to get " + id);
			return -1;
		}
	}
	
}
