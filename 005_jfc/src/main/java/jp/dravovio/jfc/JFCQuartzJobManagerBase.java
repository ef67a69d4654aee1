package jp.dravovio.jfc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.job.JFCBaseJobBean;
import jp.dravovio.jfc.model.jfcjobschedule.IJfcjobschedule;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ResourceLoader;
import org.springframework.scheduling.quartz.JobDetailFactoryBean;

/**
 * Registers the job schedule records with Quartz, runs a single job at once, or runs a job
 * synchronously from a queue.
 */
public class JFCQuartzJobManagerBase implements JFCQuartzJobManager {

	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(JFCQuartzJobManagerBase.class.getName());

	/**
	 * Rebuilds every cron trigger in group "wagbyTrig" from the schedule records. If loading the
	 * records fails, nothing is unscheduled or registered.
	 */
	@Override
	public void process(Scheduler sched, ApplicationContext appctx, ResourceLoader scriptfileresloader) {
		ActionParameter p = JFCUtils.createActionParameter(appctx);

		IJfcjobschedule[] jfcjobschedule_ary = null;
		ProcessBean pbean = (ProcessBean) appctx.getBean("ShowArrayJfcjobscheduleProcessBean");
		pbean.setActionParameter(p);
		try {
			jfcjobschedule_ary = (IJfcjobschedule[]) pbean.run();
		} catch (Exception e) {
		} finally {
			pbean.release();
		}
		// Reached when run() throws, since the exception is dropped, or when it returns null.
		// Existing triggers then stay in place.
		if (jfcjobschedule_ary == null) {
			return;
		}

		try {
			// All triggers of the group are removed first, so that running this method again does
			// not clash with the "...Trig" keys it registered last time.
			GroupMatcher<TriggerKey> groupMatcher = GroupMatcher.groupEquals("wagbyTrig");
			Set<TriggerKey> triggerKeys = sched.getTriggerKeys(groupMatcher);

			for (TriggerKey triggerKey : triggerKeys) {
				logger.debug("delete " + triggerKey.getName() + "::" + triggerKey.getGroup());
				sched.unscheduleJob(triggerKey);
			}
		} catch (SchedulerException e) {
			logger.error(e.getMessage());
		}

		Map<String, IJfcjobschedule> jmap = new LinkedHashMap<String, IJfcjobschedule>();
		for (IJfcjobschedule schedule : jfcjobschedule_ary) {
			// Only records whose enable array exists, is non-empty and starts with 1 are
			// scheduled.
			if (schedule.getEnable() == null || schedule.getEnable().length == 0 || schedule.getEnable()[0] != 1) {
				continue;
			}

			String jobName = getJobName(schedule);
			// Duplicate names get a counter: three records named Foo become Foo, Foo2 and Foo3.
			// The linked map keeps record order.
			String o_jobName = new String(jobName);
			int i = 2;
			while (jmap.containsKey(jobName)) {
				jobName = o_jobName + i;
				i++;
			}

			jmap.put(jobName, schedule);
		}

		for (String jobName : jmap.keySet()) {
			IJfcjobschedule schedule = jmap.get(jobName);

			JobDetail job = null;
			try {
				// The "&" prefix asks Spring for the JobDetailFactoryBean itself. It is looked up
				// by the unsuffixed name, so duplicates share one bean definition but get their
				// own job names.
				JobDetailFactoryBean factoryBean = (JobDetailFactoryBean) appctx.getBean("&" + getJobName(schedule));
				factoryBean.setName(jobName);
				// afterPropertiesSet must come after setName, because it builds the JobDetail that
				// getObject returns.
				factoryBean.afterPropertiesSet();
				job = (JobDetail) factoryBean.getObject();
			} catch (Exception e) {
				logger.error("An error has occured while getting bean, " + e);
			}

			// A missing bean skips only this record.
			if (job == null) {
				logger.error("Job " + jobName + " is not found in the applicationContext. Skip.");
				continue;
			}

			String cronExpression = getCronExpression(schedule);
			try {
				setJobDataMap(appctx, scriptfileresloader, schedule, job);

				// The trigger key is jobName + "Trig" in "wagbyTrig", the group cleared at the top
				// on the next run. A malformed cron expression throws here, and only this job is
				// skipped.
				Trigger trigger = TriggerBuilder.newTrigger().withIdentity(jobName + "Trig", "wagbyTrig") //
						.withSchedule(CronScheduleBuilder.cronSchedule(cronExpression)).build();
				sched.scheduleJob(job, trigger);


				logger.info(jobName + " is successfully registerd, " + cronExpression);

			} catch (Exception e) {
				logger.error("Job " + jobName + " cannot be registered. " + e.getMessage() + " cronExpression is \"" + cronExpression + "\"");
			}

		}
	}

	/**
	 * Runs one schedule record once, right away, and reports the outcome through p.errors.
	 */
	@Override
	public void process(Scheduler sched, ActionParameter p, ResourceLoader scriptfileresloader, IJfcjobschedule schedule, JFCErrorManager errorManager) {

		String jobName = getJobName(schedule);
		JobDetail job = null;

		try {
			JobDetailFactoryBean factoryBean = (JobDetailFactoryBean) p.appctx.getBean("&" + jobName);
			if (factoryBean == null) {
				if (StringUtils.isBlank(jobName)) {
					jobName = "(unknown)";
				}
				logger.error("No job is found, " + jobName);
				p.errors.addJfcerror(errorManager.getJfcerror("fail.job.do_immediatly", new Object[] { jobName }, p.locale));
				return;
			}
			Date now = new Date();
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHH24mmss");
			// Appending the time keeps job and trigger names distinct between repeated immediate
			// runs.
			String tmpname = jobName + sf.format(now);
			factoryBean.setName(tmpname);
			factoryBean.afterPropertiesSet();
			job = (JobDetail) factoryBean.getObject();

			setJobDataMap(p.appctx, scriptfileresloader, schedule, job);

			// With no schedule set, the trigger fires once, starting now.
			Trigger trigger = TriggerBuilder.newTrigger().withIdentity(tmpname + "Trig", "wagbyTrig").build();

			sched.scheduleJob(job, trigger);

			logger.info(jobName + " is successfully registered now.");
			p.errors.addJfcinfo(errorManager.getJfcinfo("success.job.do_immediatly", new Object[] { jobName }, p.locale));
		} catch (Exception e) {
			logger.error("An error has occured while getting bean, " + e);
			p.errors.addJfcerror(errorManager.getJfcerror("fail.job.do_immediatly", new Object[] { jobName }, p.locale));
		}
	}

	/**
	 * Reserved keys carry the unsuffixed job name, credentials and contexts. Entries from
	 * getJobparam are applied afterwards and may replace them.
	 */
	private void setJobDataMap(ApplicationContext appctx, ResourceLoader scriptfileresloader, IJfcjobschedule schedule, JobDetail job) {
		job.getJobDataMap().put("__jfcjob_jobname", getJobName(schedule));
		job.getJobDataMap().put("__jfcjob_username", schedule.getJusername());
		job.getJobDataMap().put("__jfcjob_password", schedule.getPassword());
		job.getJobDataMap().put("__jfcjob_appctx", appctx);
		job.getJobDataMap().put("__jfcjob_script_fileresloader", scriptfileresloader);

		// Override parameters
		List<String[]> jobparams = getJobparam(schedule);
		if (jobparams != null) {
			for (String[] jobparam : jobparams) {
				// Each entry needs at least two elements, key then value. Blank keys are ignored,
				// and a null value is stored as "".
				String key = jobparam[0];
				String value = jobparam[1];
				if (StringUtils.isNotBlank(key)) {
					if (value == null) {
						value = "";
					}
					if (job.getJobDataMap().containsKey(key)) {
						job.getJobDataMap().remove(key);
					}
					job.getJobDataMap().put(key, value);
				}
			}
		}
	}

	/**
	 * Hook for subclasses; the base supplies no extra parameters.
	 */
	protected List<String[]> getJobparam(IJfcjobschedule schedule) {
		List<String[]> list = new ArrayList<String[]>();
		return list;
	}

	private String getJobName(IJfcjobschedule schedule) {
		return StringUtil.lastToken(schedule.getJobname(), ".");
	}
	
	/**
	 * Builds a seven-field Quartz cron string. Each blank field becomes "*", except day-of-week,
	 * which becomes "?", since Quartz needs one of the two day fields to be "?". With all fields
	 * blank the result is "* * * * * ? *", firing every second. Setting both day fields makes
	 * cronSchedule throw at registration.
	 */
	private String getCronExpression(IJfcjobschedule schedule) {
		StringBuilder sb = new StringBuilder();

		String second_ = schedule.getSecond();
		if (StringUtils.isBlank(second_)) {
			second_ = "*";
		}
		String minute_ = schedule.getMinute();
		if (StringUtils.isBlank(minute_)) {
			minute_ = "*";
		}
		String hour_ = schedule.getHour();
		if (StringUtils.isBlank(hour_)) {
			hour_ = "*";
		}
		String dayOfMonth_ = schedule.getDayOfMonth();
		if (StringUtils.isBlank(dayOfMonth_)) {
			dayOfMonth_ = "*";
		}
		String month_ = schedule.getMonth();
		if (StringUtils.isBlank(month_)) {
			month_ = "*";
		}
		String dayOfWeek_ = schedule.getDayOfWeek();
		if (StringUtils.isBlank(dayOfWeek_)) {
			dayOfWeek_ = "?";
		}
		String year_ = schedule.getYear();
		if (StringUtils.isBlank(year_)) {
			year_ = "*";
		}

		sb.append(second_);
		sb.append(" ");
		sb.append(minute_);
		sb.append(" ");
		sb.append(hour_);
		sb.append(" ");
		sb.append(dayOfMonth_);
		sb.append(" ");
		sb.append(month_);
		sb.append(" ");
		sb.append(dayOfWeek_);
		sb.append(" ");
		sb.append(year_);

		return sb.toString();
	}

	/**
	 * Runs the job in the calling thread without the scheduler. The JobDetail is built only to
	 * read its class and data, and then executeFromQueue is called.
	 */
	@Override
	public void processQueue(ActionParameter p, ResourceLoader scriptfileresloader, Map<String, Object> jobMap, Map<String, Object> paramMap, Map<String, Object> ctxMap,
			JFCErrorManager errorManager) {
		logger.debug("start");
		String jobName = (String) paramMap.get("__jfcjob_jobname");
		JobDetail job = null;
		try {
			JobDetailFactoryBean factoryBean = (JobDetailFactoryBean) p.appctx.getBean("&" + jobName);
			if (factoryBean == null) {
				if (StringUtils.isBlank(jobName)) {
					jobName = "(unknown)";
				}
				logger.error("No job is found, " + jobName);
				p.errors.addJfcerror(errorManager.getJfcerror("fail.job.do_immediatly", new Object[] { jobName }, p.locale));
				return;
			}
			Date now = new Date();
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHH24mmss");
			String tmpname = jobName + sf.format(now);
			factoryBean.setName(tmpname);
			factoryBean.afterPropertiesSet();
			job = (JobDetail) factoryBean.getObject();

			Map<String, Object> jobparamMap = (Map<String, Object>) paramMap.get("__jfcjob_jobparam");
			String username = (String) paramMap.get("__jfcjob_username");
			// Later puts win: factory data first, then reserved keys, then the queued job
			// parameters, which may replace any of them.
			Map<String, Object> jobDataMap = new HashMap<String, Object>();
			jobDataMap.putAll(job.getJobDataMap());
			jobDataMap.put("__jfcjob_jobname", jobName);
			jobDataMap.put("__jfcjob_username", username);
			jobDataMap.put("__jfcjob_appctx", p.appctx);
			jobDataMap.put("__jfcjob_script_fileresloader", scriptfileresloader);
			jobDataMap.putAll(jobparamMap);

			JFCBaseJobBean jobbean = (JFCBaseJobBean) job.getJobClass().newInstance();
			BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(jobbean);
			MutablePropertyValues pvs = new MutablePropertyValues();
			pvs.addPropertyValues(jobDataMap);
			// Passing true ignores keys with no matching bean property, so the data map may carry
			// extra entries.
			bw.setPropertyValues(pvs, true);

			jobbean.executeFromQueue(jobMap, jobDataMap, ctxMap);

			logger.info(jobName + " is successfully execute now.");
			p.errors.addJfcinfo(errorManager.getJfcinfo("success.job.do_immediatly", new Object[] { jobName }, p.locale));
		} catch (Exception e) {
			logger.error("An error has occured while getting bean, " + e);
			p.errors.addJfcerror(errorManager.getJfcerror("fail.job.do_immediatly", new Object[] { jobName }, p.locale));
		}
	}
}
