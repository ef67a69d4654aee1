/*
 * Reads the "target", "exclude", "dir" and "drop" job data values into an ImportTask, runs it, and
 * returns its result message. TaskException is turned into JobExecutionException for the caller.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.util.StringUtil;

import org.quartz.JobExecutionException;

/**
 * Import処理を実施するタスク。 管理サーバのジョブ定義設定からの呼び出しに利用。
 */
public class ImportJob extends ExportJob {

	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap,
			Map<String, Object> dataMap, 
			Map<String, Object> ctxMap,
			ActionParameter p)
			throws JobExecutionException {
		ImportTask task = new ImportTask();
		String target = (String)dataMap.get("target");
		task.setTarget(target);
		String exclude = (String)dataMap.get("exclude");
		task.setExclude(exclude);
		String dir = (String)dataMap.get("dir");
		task.setDir(dir);
		String isDropStr = (String) dataMap.get("drop");
		// When the "drop" key is missing, tables are dropped and recreated. Only an explicit value
		// is passed to StringUtil.booleanValue.
		boolean needsDropTable = true;
		if (isDropStr != null) {
			needsDropTable = StringUtil.booleanValue(isDropStr);
		}
		task.setDrop(needsDropTable);

		// ジョブ
		String ret = null;
		try {
			ret = task.execute(p);
		} catch (TaskException e) {
			// Only the exception message is carried over; the original exception is not attached
			// as cause.
			throw new JobExecutionException(e.getMessage());
		}
		
		return ret;
	}

}
