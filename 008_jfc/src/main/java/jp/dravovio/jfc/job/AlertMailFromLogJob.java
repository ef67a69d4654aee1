/*
 * Quartz job that fills a new AlertMailFromLogTask from the job data map and the SystemlogManager
 * bean, runs it, and returns the report text the task builds.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;

import org.quartz.JobExecutionException;

public class AlertMailFromLogJob extends JFCBaseJobBean
{
	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap, Map<String, Object> dataMap, Map<String, Object> ctxMap, ActionParameter p) throws JobExecutionException
	{
		AlertMailFromLogTask task=new AlertMailFromLogTask();

		String logType=(String)dataMap.get("type");
		task.setLogType(logType);
		String keyword=(String)dataMap.get("keyword");
		task.setKeyword(keyword);
		String interval=(String)dataMap.get("interval");
		task.setInterval(interval);
		String script=(String)dataMap.get("script");
		task.setScript(script);

		String doNotSendEmptyMessage=(String)dataMap.get("mail:doNotSendEmptyMessage");
		// Only "true", ignoring case, turns this on; any other value or a missing entry keeps the
		// task's default of false.
		if (doNotSendEmptyMessage!=null && new Boolean(doNotSendEmptyMessage))
		{
			task.setDoNotSendEmptyMessage(true);
		}

		task.setDebug(isDebug());

		task.setSystemlogManager(p.appctx.getBean(SystemlogManager.class));

		String ret=null;
		try
		{
			ret=task.execute(p);
		}
		catch (TaskException e) 
		{
			// Only the message is carried over; the TaskException is not chained as the cause.
			throw new JobExecutionException(e.getMessage());
		}
		return ret;
	}
}
