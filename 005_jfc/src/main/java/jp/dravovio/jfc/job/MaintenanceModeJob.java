/*
 * Scheduled job that switches the application mode, for example into or out of maintenance. It
 * resolves the target mode from the job data and asks the inherited checkMaintenanceModeOption
 * whether the switch may run. If so, it applies the mode as the local mode and logs the change
 * under a code chosen by the new mode. It reports the resulting mode as "on" or "off".
 */
package jp.dravovio.jfc.job;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCAppMode;
import jp.dravovio.jfc.JFCAppModeManager;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.JobExecutionException;

/**
 * JFCバッチジョブ：
 * メンテナンスモード設定
 */
public class MaintenanceModeJob extends JFCBaseJobBean {
	
	/** ロガー */
	private static final Logger logger = Logger.getLogger(MaintenanceModeJob.class.getName());
	
	@Override
	public boolean useMaintenanceMode() {
		//* メンテナンスモードを設定する性質上、強制的にfalseで。
		return false;
	}
	
	@Override
	public boolean isEnableStartInLimitBackgroundProcessStartMode() {
		//* メンテナンス解除するときもあるので、常にtrueで。
		return true;
	}
	
	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap, Map<String, Object> dataMap, Map<String, Object> ctxMap,
			ActionParameter p) throws JobExecutionException {
		
		String appmodestr = (String) dataMap.get("appmode");
		JFCAppMode mode;
		// A non-blank "appmode" is parsed case-insensitively. Only when it is blank is the older
		// "mode" key read, where exactly "on" means Maintenance and anything else, including "ON"
		// or null, means Normal.
		if (StringUtils.isNotBlank(appmodestr)) {
			mode = JFCAppMode.valueOfIgnoreCase(appmodestr);
		} else {
			//* 旧モードで
			String modestr = (String) dataMap.get("mode");
			boolean isMaintenanceMode= modestr != null && "on".equals(modestr);
			if (isMaintenanceMode) {
				mode = JFCAppMode.Maintenance;
			} else {
				mode = JFCAppMode.Normal;
			}
		}
		final JFCAppModeManager appModeManager = p.appctx.getBean(JFCAppModeManager.class);
		final boolean isJobEnable;
		try {
			isJobEnable = checkMaintenanceModeOption(dataMap, p, appModeManager);
			// When the option check returns false, the mode is left as it is and jobComplete stays
			// unset, yet the method still returns the current mode below.
			if (isJobEnable) {
				appModeManager.setLocalMode(mode);
				if (mode == JFCAppMode.Normal) {
					logger.log(LogCodeManager.getPriority(LogCode.JFC90014), LogCodeManager.getMessage(
							LogCode.JFC90014, p.user, mode.toString()));
				} else {
					logger.log(LogCodeManager.getPriority(LogCode.JFC90013), LogCodeManager.getMessage(
							LogCode.JFC90013, p.user, mode.toString()));
				}
				ctxMap.put("jobComplete", new Boolean(true));
			}
		} catch (JobExecutionException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00911), LogCodeManager.getMessage(
					LogCode.JFC00911, p.user, StringUtils.defaultString(e.getMessage())), e);
			throw e;
		} catch (Throwable e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00911), LogCodeManager.getMessage(
					LogCode.JFC00911, p.user, StringUtils.defaultString(e.getMessage())), e);
			throw new JobExecutionException(e.getMessage());
		}
		
		// The result reflects getMode() after the change: "off" for Normal and "on" for every
		// other mode.
		if (appModeManager.getMode() == JFCAppMode.Normal) {
			return "off";
		} else {
			return "on";
		}
	}
	
}
