/*
 * Configures an ExportTask from the "target", "exclude", "unlinkfile" and "zip" job data values
 * plus the job's debug flag and log header. It then runs the task and rethrows any TaskException
 * as a JobExecutionException. The job requires the admin/all JFCAppPermission and overrides the
 * maintenance check to honour an explicit "maintenance" value.
 */
package jp.dravovio.jfc.job;

import java.security.Permission;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCAppPermission;

import org.quartz.JobExecutionException;

/**
 * エクスポートJob
 *
 */
public class ExportJob extends JFCBaseJobBean {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Permission getPermission() {
		return new JFCAppPermission("admin", "all");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean checkMaintenance(Map<String, Object> dataMap) {
		// True unless "maintenance" is present and not "true" ignoring case, so a missing value
		// keeps maintenance on while "false" or "no" turns it off.
		boolean ret = true;

		String is_maintenance_str = (String)dataMap.get("maintenance");
		if (is_maintenance_str!=null && (!Boolean.parseBoolean(is_maintenance_str))) {
			// trueでなければ抜ける
			ret	= false;
		}
		return ret;
	}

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

		ExportTask task = new ExportTask();

		// zip化するディレクトリを指定
		String target = (String) dataMap.get("target");
		task.setTarget(target);

		// 除外する拡張子を指定
		String exclude = (String) dataMap.get("exclude");
		task.setExclude(exclude);

		// 利用不明ファイルチェック
		String unlinkFileCommand = (String) dataMap.get("unlinkfile");
		task.setUnlinkfile(unlinkFileCommand);

		// zip化するかチェック
		Boolean useAsZip = new Boolean((String) dataMap.get("zip"));
		task.setUseAsZip(useAsZip);

		task.setDebug(isDebug());
		task.setLogHeader(getLogHeader());


		String ret = null;
		try {
			ret = task.execute(actionParameter);
		} catch (TaskException e) {
			throw new JobExecutionException(e.getMessage());
		}

		return ret;
	}
}
