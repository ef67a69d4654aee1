/*
 * Scheduled job that runs an external command through ProcessExecTask, using the command, working
 * directory and environment entries from the job data, and returns the task's result string.
 */
package jp.dravovio.jfc.job;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;

import org.apache.commons.lang3.StringUtils;
import org.quartz.JobExecutionException;

/**
 * JFCバッチジョブ：
 * プロセス起動タスク
 */
public class ProcessExecJob extends JFCBaseJobBean {
	
	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap, Map<String, Object> dataMap, Map<String, Object> ctxMap,
			ActionParameter p) throws JobExecutionException {
		
		final ProcessExecTask task = new ProcessExecTask();
		task.setCmd((String)dataMap.get("cmd"));
		task.setDir((String)dataMap.get("dir"));
		final Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
			String key = entry.getKey();
			// Each key starting with "env" is copied under the same key when its value is not
			// blank. For example, env1="x" and env2=" " yield only env1.
			if (key.startsWith("env")) {
				String s = (String) entry.getValue();
				if (StringUtils.isNotBlank(s)) {
					map.put(key, s);
				}
			}
		}
		task.setMap(map);
		
		String ret = null;
		try {
			ret = task.execute(p);
		} catch (TaskException e) {
			// TaskException is rethrown as JobExecutionException carrying its message only.
			throw new JobExecutionException(e.getMessage());
		}
		return ret;
	}
	
}
