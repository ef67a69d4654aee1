/*
 * Builds a CopyFileTask for the file-processing job and returns "src" as the target directory key
 * name. After the superclass init, it copies the "dest", "override" and "wildcard" job data values
 * into the task.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * ファイルコピーJob
 *
 */
public class CopyFileJob extends FileProcessJob {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FileProcessTask createFileProcessTask() {
		return new CopyFileTask();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getTargetDirectoryKeyName() {
		return "src";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void init(Map<String, Object> dataMap, FileProcessTask _task) {
		super.init(dataMap, _task);
		CopyFileTask task = (CopyFileTask) _task;

		// コピー先ディレクトリ
		String dest = (String) dataMap.get("dest");
		task.setDest(dest);

		// 上書き指定
		String _isOverride_str = (String) dataMap.get("override");
		// A blank or missing value leaves the task's default of overwriting; any text other than
		// "true", ignoring case, turns overwriting off.
		if (StringUtils.isNotBlank(_isOverride_str)) {
			task.setOverride(Boolean.parseBoolean(_isOverride_str));
		}

		// ワイルドカード
		String wildcard = (String) dataMap.get("wildcard");
		task.setWildcard(wildcard);
	}
}
