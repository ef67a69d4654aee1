/*
 * Turns the "target" job data value into a sorted, duplicate-free list of model ids and hands it
 * to a DataMaintenanceTask. Any TaskException is rethrown as a Quartz JobExecutionException with
 * the same message.
 */
package jp.dravovio.jfc.job;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.ActionParameter;

import org.apache.commons.lang3.StringUtils;
import org.quartz.JobExecutionException;

/**
 * メンテナンスJob実行Beanクラス 定期的にrecalcを実行する
  */
public class DataMaintenanceJob extends JFCBaseJobBean {
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String executeInternal0(
			Map<String, Object> jobparamMap,
			Map<String, Object> dataMap,
			Map<String, Object> ctxMap,
			ActionParameter actionParameter)
			throws JobExecutionException {
		DataMaintenanceTask task = new DataMaintenanceTask();
		Set<String> modelIdSet = new TreeSet<String>();
		//単数指定も可能
		String input_id = (String) dataMap.get("target");
		// Ids are space separated; split drops empty tokens and the TreeSet sorts and
		// deduplicates, so "b a b" becomes a, b. A blank value leaves the array empty, and the
		// task then reports "No target model.".
		if(StringUtils.isNotBlank(input_id)){
			String[] ids = StringUtils.split(input_id," ");
			modelIdSet.addAll(Arrays.asList(ids));
		}
		task.setTargetModelIds(modelIdSet.toArray(new String[modelIdSet.size()]));
		String ret = null;
		try {
			ret = task.execute(actionParameter);
		} catch (TaskException e) {
			throw new JobExecutionException(e.getMessage());
		}
		return ret;
	}
}
