/*
 * Job that archives the files under the target directory with ZipArchiveTask. On top of the common
 * FileProcessJob setup it copies two optional dataMap settings, "remove" and "bufsize", onto the
 * task.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 対象ディレクトリ以下のファイルのZipアーカイブをするJob
 */
public class ZipArchiveJob extends FileProcessJob {

	/*
	 * (non-Javadoc)
	 * @see jp.dravovio.jfc.job.FileProcessJob#createFileProcessTask()
	 */
	@Override
	public FileProcessTask createFileProcessTask() {
		return new ZipArchiveTask();
	}

	/*
	 * (non-Javadoc)
	 * @see jp.dravovio.jfc.job.FileProcessJob#init(java.util.Map, jp.dravovio.jfc.job.FileProcessTask)
	 */
	@Override
	protected void init(Map<String, Object> dataMap, FileProcessTask task) {
		super.init(dataMap, task);
		// The cast holds because createFileProcessTask returns a ZipArchiveTask. Below, "remove"
		// is true only for "true" in any letter case, and a blank or absent setting leaves the
		// task's own default.
		ZipArchiveTask ztask = (ZipArchiveTask)task;
		
		// remove
		String _isRemove_str = (String)dataMap.get("remove");
		// 指定しなくても構わない
		if (StringUtils.isNotBlank(_isRemove_str))
			ztask.setRemove(Boolean.parseBoolean(_isRemove_str));
		
		// bufsize
		String _bufsize_str = (String)dataMap.get("bufsize");
		// 指定しなくても構わない
		if (StringUtils.isNotBlank(_bufsize_str))
			ztask.setBufsize(StringUtil.intValue(_bufsize_str));
	}

}
