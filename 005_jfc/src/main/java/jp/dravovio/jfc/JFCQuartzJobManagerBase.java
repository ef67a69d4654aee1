package jp.dravovio.jfc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PreDestroy;

import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.job.InitializeSchedulerListenerBase;
import jp.dravovio.jfc.job.JFCBaseJobBean;
import jp.dravovio.jfc.job.MaintenanceModeJob;
import jp.dravovio.jfc.model.jfcjobschedule.IJfcjobschedule;
import jp.dravovio.jfc.servlet.JFCQuartzInitializerServlet;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ResourceLoader;
import org.springframework.scheduling.quartz.JobDetailFactoryBean;

/**
 * Registers the job schedule records with Quartz, runs a single job at once, or runs a job
 * synchronously from a queue. The subclasses choose the schedulers.
 */
public abstract class JFCQuartzJobManagerBase implements JFCQuartzJobManager {

	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(JFCQuartzJobManagerBase.class.getName());

	@Autowired
	protected ApplicationContext appctx;

	/**
	 * Rebuilds every cron trigger in group "wagbyTrig" from the schedule records. If loading the
	 * records fails, nothing is unscheduled or registered.
	 */
	@Override
	public void process(Scheduler sched, ApplicationContext appctx, ResourceLoader scriptfileresloader) {
		IJfcjobschedule[] jfcjobschedule_ary = loadJobschedules(appctx);
		// Reached when run() throws, since the array then stays null, or when it returns null.
		// Existing triggers then stay in place.
		if (jfcjobschedule_ary == null) {
			return;
		}
		unscheduleJob(sched);

		Map<String, IJfcjobschedule> jmap = createJobscheduleMap(Arrays.asList(jfcjobschedule_ary));
		Map<JobDetail, Set<? extends Trigger>> map = new LinkedHashMap<JobDetail, Set<? extends Trigger>>();
		for (String jobName : jmap.keySet()) {
			addJobDetail(map, jobName, jmap.get(jobName), appctx, scriptfileresloader);
		}
		try {
			sched.scheduleJobs(map, true);
		} catch (SchedulerException e) {
			logger.error(e.getMessage());
		}
	}

	/** The schedule records, or null when they cannot be read. */
	private IJfcjobschedule[] loadJobschedules(ApplicationContext appctx) {
		ActionParameter p = JFCUtils.createActionParameter(appctx);

		IJfcjobschedule[] jfcjobschedule_ary = null;
		ProcessBean pbean = (ProcessBean) appctx.getBean("ShowArrayJfcjobscheduleProcessBean");
		pbean.setActionParameter(p);
		try {
			jfcjobschedule_ary = (IJfcjobschedule[]) pbean.run();
		} catch (Exception e) {
			logger.error("Cannot load job schedules", e);
		} finally {
			pbean.release();
		}
		return jfcjobschedule_ary;
	}

	/** Every schedule record; none when they cannot be read. */
	protected List<IJfcjobschedule> getAllJob() {
		IJfcjobschedule[] jfcjobschedule_ary = loadJobschedules(appctx);
		return jfcjobschedule_ary == null ? new ArrayList<IJfcjobschedule>() : Arrays.asList(jfcjobschedule_ary);
	}

	/** The records run by every server (exectype "all"), for the scheduler in memory. */
	protected List<IJfcjobschedule> getRAMJob() {
		return getJob(true);
	}

	/** The records run by one server or domain: the others, a missing exectype included. */
	protected List<IJfcjobschedule> getJDBCJob() {
		return getJob(false);
	}

	private List<IJfcjobschedule> getJob(boolean ram) {
		List<IJfcjobschedule> list = new ArrayList<IJfcjobschedule>();
		for (IJfcjobschedule schedule : getAllJob()) {
			if (EXECTYPE_ALL.equals(schedule.getExectype()) == ram) {
				list.add(schedule);
			}
		}
		return list;
	}

	/**
	 * Removes the triggers of group "wagbyTrig", so that scheduling again does not clash with the
	 * "...Trig" keys registered last time. A job left without a trigger goes with it.
	 */
	protected void unscheduleJob(Scheduler sched) {
		unscheduleJob(sched, "wagbyTrig");
	}

	/** Removes the license updater that JFCQuartzInitializerServlet registers. */
	protected void unscheduleLinceseUpdatorJob(Scheduler sched) {
		unscheduleJob(sched, JFCQuartzInitializerServlet.TRIGGERGROUP_LICENSE_UPDATOR);
	}

	private void unscheduleJob(Scheduler sched, String group) {
		if (sched == null) {
			return;
		}
		try {
			GroupMatcher<TriggerKey> groupMatcher = GroupMatcher.groupEquals(group);
			Set<TriggerKey> triggerKeys = sched.getTriggerKeys(groupMatcher);

			for (TriggerKey triggerKey : triggerKeys) {
				logger.debug("delete " + triggerKey.getName() + "::" + triggerKey.getGroup());
				sched.unscheduleJob(triggerKey);
			}
		} catch (SchedulerException e) {
			logger.error(e.getMessage());
		}
	}

	/** Lets the listener veto a job while a run of the same name is still going. */
	protected void addJFCJobTriggerListener(Scheduler sched) {
		try {
			sched.getListenerManager().addTriggerListener(new JFCJobTriggerListener());
		} catch (SchedulerException e) {
			logger.error("addTriggerListener exception", e);
		}
	}

	/** Called once for each scheduler as it is set up; number tells them apart. The declared listeners schedule their jobs on it. */
	protected void fireInitializeScheduler(Scheduler sched, int number) {
		unscheduleLinceseUpdatorJob(sched);
		for (InitializeSchedulerListenerBase listener : appctx.getBeansOfType(InitializeSchedulerListenerBase.class).values()) {
			listener.initializeScheduler(sched, number);
		}
	}

	/** Called when the manager is destroyed. The subclass that owns the schedulers stops them. */
	@PreDestroy
	protected void shutdownScheduler() {
	}

	/**
	 * The enabled records by job name.
	 */
	protected Map<String, IJfcjobschedule> createJobscheduleMap(Collection<IJfcjobschedule> jfcjobschedule_ary) {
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
		return jmap;
	}

	/**
	 * Adds the job of the record under jobName, with its cron trigger, to map.
	 */
	protected void addJobDetail(Map<JobDetail, Set<? extends Trigger>> map, String jobName, IJfcjobschedule schedule) {
		addJobDetail(map, jobName, schedule, appctx, appctx);
	}

	private void addJobDetail(Map<JobDetail, Set<? extends Trigger>> map, String jobName, IJfcjobschedule schedule, ApplicationContext appctx, ResourceLoader scriptfileresloader) {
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
			// A copy, so that jobs of the same bean keep their own data.
			job = (JobDetail) factoryBean.getObject().clone();
		} catch (Exception e) {
			logger.error("An error has occured while getting bean, " + e);
		}

		// A missing bean skips only this record.
		if (job == null) {
			logger.error("Job " + jobName + " is not found in the applicationContext. Skip.");
			return;
		}

		String cronExpression = getCronExpression(schedule);
		try {
			setJobDataMap(appctx, scriptfileresloader, schedule, job);

			// The trigger key is jobName + "Trig" in "wagbyTrig", the group cleared at the top
			// on the next run. A malformed cron expression throws here, and only this job is
			// skipped.
			Trigger trigger = TriggerBuilder.newTrigger().withIdentity(jobName + "Trig", "wagbyTrig") //
					.withSchedule(CronScheduleBuilder.cronSchedule(cronExpression)).build();
			map.put(job, Collections.singleton(trigger));


			logger.info(jobName + " is successfully registerd, " + cronExpression);

		} catch (Exception e) {
			logger.error("Job " + jobName + " cannot be registered. " + e.getMessage() + " cronExpression is \"" + cronExpression + "\"");
		}
	}

	/**
	 * Runs the record once on sched. Without an ActionParameter (a message from another server)
	 * one is made.
	 */
	protected void scheduleJobNow(ActionParameter p, IJfcjobschedule schedule, Scheduler sched) {
		if (p == null) {
			p = JFCUtils.createActionParameter(appctx);
		}
		process(sched, p, appctx, schedule, appctx.getBean(JFCErrorManager.class));
	}

	/** Every change rebuilds the schedules from the records. */
	@Override
	public void insertJob(IJfcjobschedule jbean) {
		updateJobAll();
	}

	@Override
	public void updateJob(IJfcjobschedule jbean) {
		updateJobAll();
	}

	@Override
	public void deleteJob(String jobkey) {
		updateJobAll();
	}

	/**
	 * A record that runs MaintenanceModeJob on every server as the given user, setting appmode.
	 */
	@Override
	public IJfcjobschedule createMaintenanceModeJobschedule(String domainName, JFCAppMode appmode) {
		IJfcjobschedule schedule = (IJfcjobschedule) appctx.getBean("JfcjobscheduleHelper", EntityHelper.class).initialize(JFCUtils.createActionParameter(appctx));
		schedule.setJobname(MaintenanceModeJob.class.getName());
		schedule.setExectype(EXECTYPE_ALL);
		schedule.setJusername(domainName);
		addJobparam(schedule, "appmode", appmode.toString());
		return schedule;
	}

	@Override
	public JFCBaseJobBean getJobBean(ActionParameter p, String jobName) throws InstantiationException, IllegalAccessException {
		JobDetailFactoryBean factoryBean = (JobDetailFactoryBean) p.appctx.getBean("&" + jobName);
		return (JFCBaseJobBean) factoryBean.getObject().getJobClass().newInstance();
	}

	/**
	 * Runs one schedule record once, right away, and reports the outcome through p.errors.
	 */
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
			job = (JobDetail) factoryBean.getObject().clone();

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
	 * Reserved keys carry the unsuffixed job name, credentials and script loader. Entries from
	 * getJobparam are applied afterwards and may replace them.
	 */
	private void setJobDataMap(ApplicationContext appctx, ResourceLoader scriptfileresloader, IJfcjobschedule schedule, JobDetail job) {
		job.getJobDataMap().put("__jfcjob_jobname", getJobName(schedule));
		job.getJobDataMap().put("__jfcjob_username", schedule.getJusername());
		job.getJobDataMap().put("__jfcjob_password", schedule.getPassword());
		// The application context stays out of the data map, which a JDBC job store serializes: the
		// job takes it from the scheduler context, and uses it as the script loader when none is given.
		if (scriptfileresloader != appctx) {
			job.getJobDataMap().put("__jfcjob_script_fileresloader", scriptfileresloader);
		}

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
	 * The job parameters of the record: each line "name=value" of its text, split at the first "=".
	 */
	protected List<String[]> getJobparam(IJfcjobschedule schedule) {
		List<String[]> jobparams = new ArrayList<String[]>();
		if (schedule.getJobparam() != null) {
			for (String line : schedule.getJobparam().split("\\r?\\n")) {
				int eq = line.indexOf('=');
				if (eq > 0) {
					jobparams.add(new String[] { line.substring(0, eq).trim(), line.substring(eq + 1) });
				}
			}
		}
		return jobparams;
	}

	/** The value of the job parameter key, or null. */
	protected String getJobparam(IJfcjobschedule schedule, String key) {
		List<String[]> jobparams = getJobparam(schedule);
		if (jobparams != null) {
			for (String[] jobparam : jobparams) {
				if (key.equals(jobparam[0])) {
					return jobparam[1];
				}
			}
		}
		return null;
	}

	/** Adds a job parameter as a line of the record's text. */
	protected void addJobparam(IJfcjobschedule schedule, String key, String value) {
		String jobparam = schedule.getJobparam();
		schedule.setJobparam((StringUtils.isEmpty(jobparam) ? "" : jobparam + "\n") + key + "=" + value);
	}

	private String getJobName(IJfcjobschedule schedule) {
		return StringUtil.lastToken(schedule.getJobname(), ".");
	}
	
	/**
	 * Builds a seven-field Quartz cron string. Each blank field becomes "*", except day-of-week,
	 * which becomes "?", and day-of-month, which becomes "?" when day-of-week is set, since
	 * Quartz needs one of the two day fields to be "?". With all fields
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
			dayOfMonth_ = StringUtils.isBlank(schedule.getDayOfWeek()) || "?".equals(schedule.getDayOfWeek()) ? "*" : "?";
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

	@Override
	public void processQueue(ActionParameter p, Map<String, Object> macroMap, Map<String, Object> jparam, Map<String, Object> outputMap, JFCErrorManager errmng) {
		processQueue(p, p.appctx, macroMap, jparam, outputMap, errmng);
	}

	/**
	 * Runs the job in the calling thread without the scheduler. The JobDetail is built only to
	 * read its class and data, and then executeFromQueue is called.
	 */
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
			job = factoryBean.getObject();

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
