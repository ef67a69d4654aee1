/*
 * Reports how full the disk holding the current working directory is, returning text only when
 * free space drops below a configurable share. execute first requires the running JVM to pass the
 * version check, logging and throwing TaskException if it fails. It then reads total, free and
 * usable bytes through reflective calls on File, converts them to gigabytes, and compares the free
 * percentage with 100 minus defaultCutoff. An empty string means usage is within the limit;
 * otherwise a "Disk size is N% full" summary is built. Any failure while measuring is rethrown as
 * a TaskException carrying the original message.
 */
package jp.dravovio.jfc.job;

import java.io.File;
import java.lang.reflect.Method;
import java.text.NumberFormat;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

public class CheckDiskTask {
	private static final Logger logger = Logger
			.getLogger(CheckDiskTask.class.getName());
	/**
	 * Percentage of use that is tolerated: execute stays silent while the free percentage is at
	 * least 100 minus this value.
	 */
	private int defaultCutoff;

	public int getDefaultCutoff() {
		return defaultCutoff;
	}

	public void setDefaultCutoff(int defaultCutoff) {
		this.defaultCutoff = defaultCutoff;
	}

	public String execute(ActionParameter actionParameter) {
		if (!SystemUtils.isJavaVersionAtLeast(160)) {
			logger.log(
					LogCodeManager.getPriority(LogCode.JFC00923),
					LogCodeManager.getMessage(LogCode.JFC00923,
							actionParameter.user, this.getClass().getName()));
			throw new TaskException("Failed. JVM Version needs 6 or higher.");
		}

		int available = 0;
		File file = new File(".");

		try {
			Class<File> clazz = File.class;
			Method method = clazz.getMethod("getTotalSpace");
			Object result = method.invoke(file, null);
			long total_space = (Long) result;

			method = clazz.getMethod("getFreeSpace");
			result = method.invoke(file, null);
			long free_space = (Long) result;

			method = clazz.getMethod("getUsableSpace");
			result = method.invoke(file, null);
			long usable_space = (Long) result;

			double total_space_gb = total_space / 1000000000D;
			double free_space_gb = free_space / 1000000000D;
			double usable_space_gb = usable_space / 1000000000D;
			// Free share in whole percent, truncated by the int cast: 50 GB free of 500 GB gives
			// 10.
			available = (int) ((free_space_gb / total_space_gb) * 100);
			// With defaultCutoff 80 the threshold is 20, so 10% free produces a message while 25%
			// free returns "".
			if (available >= (100 - defaultCutoff)) {
				return "";
			}

			NumberFormat nf = NumberFormat.getIntegerInstance();
			nf.setMaximumFractionDigits(2);

			StringBuilder sb = new StringBuilder();
			// The full percentage is the complement of the truncated free value, so 10 free reads
			// "90% full".
			sb.append("Disk size is ").append(100 - available)
					.append("% full -- ");
			sb.append(nf.format(total_space_gb - free_space_gb)).append("G");
			sb.append(" of ");
			sb.append(nf.format(total_space_gb)).append("G");
			sb.append(" used, ");
			// Small remaining space switches to megabytes: 400,000,000 usable bytes is 0.4 G and
			// is shown as 400 M.
			if (usable_space_gb > 1) {
				sb.append(nf.format(usable_space_gb)).append("G");
			} else {
				usable_space_gb = usable_space / 1000000D;
				sb.append(nf.format(usable_space_gb)).append("M");
			}
			sb.append(" remain.");

			return sb.toString();
		} catch (Exception e) {
			throw new TaskException(e.getMessage());
		}

	}
}
