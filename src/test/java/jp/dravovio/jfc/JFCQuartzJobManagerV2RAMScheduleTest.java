/*
 * Drives the V2RAM job manager through the life of one scheduled record. initializeScheduler reads
 * the record through the prototype ShowArrayJfcjobscheduleProcessBean and schedules the named job
 * bean. updateJobAll reads the record again after its fields change, and scheduleJobNow runs it
 * once. EchoJob puts each run's merged data map on the static runs queue, which the test polls to
 * see that a run happened and what data it carried. The record is one static Schedule that the
 * process bean returns and the test changes between calls; the V1 JDBC test shares both the queue
 * and the record.
 */
package jp.dravovio.jfc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.dravovio.jfc.model.jfcjobschedule.IJfcjobschedule;

import org.junit.jupiter.api.Test;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.scheduling.quartz.JobDetailFactoryBean;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

/**
 * The job manager of a generated application with one scheduler in memory (V2RAM): it reads the
 * schedule records through the ShowArrayJfcjobscheduleProcessBean, registers each enabled record's
 * job bean with a cron trigger, removes it again when the record is disabled, and runs a record once
 * at once.
 */
class JFCQuartzJobManagerV2RAMScheduleTest {

	/**
	 * Static because Quartz creates its own EchoJob instances, which reach the test only through
	 * this queue. The queue is unbounded, so add never blocks a job thread.
	 */
	static final BlockingQueue<Map<String, Object>> runs = new LinkedBlockingQueue<>();
	/**
	 * The one record every listing returns; the test changes its fields in place between manager
	 * calls.
	 */
	static final Schedule record = new Schedule();

	@Test
	void schedulesTheRecordRunsItAndUnschedulesItWhenDisabled() throws Exception {
		try (AnnotationConfigApplicationContext appctx = new AnnotationConfigApplicationContext()) {
			RootBeanDefinition scheduler = new RootBeanDefinition(SchedulerFactoryBean.class);
			Properties props = new Properties();
			props.setProperty("org.quartz.threadPool.threadCount", "2");
			scheduler.getPropertyValues().add("quartzProperties", props).add("schedulerName", "V2RAMScheduleTest")
					.add("applicationContextSchedulerContextKey", "__jfcjob_appctx");
			appctx.registerBeanDefinition("scheduler", scheduler);
			RootBeanDefinition job = new RootBeanDefinition(JobDetailFactoryBean.class);
			// The bean's own greeting is expected to lose to the record's greeting=hello in the
			// merged data, as asserted below.
			job.getPropertyValues().add("jobClass", EchoJob.class).add("jobDataAsMap", Collections.singletonMap("greeting", "from the bean"));
			appctx.registerBeanDefinition("EchoJob", job);
			RootBeanDefinition pbean = new RootBeanDefinition(ShowArrayJfcjobscheduleProcessBean.class);
			pbean.setScope("prototype");
			appctx.registerBeanDefinition("ShowArrayJfcjobscheduleProcessBean", pbean);
			appctx.registerBeanDefinition("JFCErrorManager", new RootBeanDefinition(JFCErrorManager.class));
			appctx.registerBeanDefinition("JFCQuartzJobManager", new RootBeanDefinition(JFCQuartzJobManagerBaseV2RAM.class));
			appctx.refresh();
			JFCQuartzJobManager manager = appctx.getBean(JFCQuartzJobManager.class);
			Scheduler sched = appctx.getBean(Scheduler.class);

			// Blank time fields give a cron trigger that fires every second.
			record.enable = new int[] { 1 };
			manager.initializeScheduler();
			// Polls up to 10 seconds for the first firing.
			Map<String, Object> data = runs.poll(10, TimeUnit.SECONDS);
			assertNotNull(data, "the scheduled job ran");
			// The expected job name is the record's jobname after its last dot, which is also the
			// name of the job bean. The user name comes from the record's jusername.
			assertEquals("EchoJob", data.get("__jfcjob_jobname"));
			assertEquals("admin", data.get("__jfcjob_username"));
			assertEquals("hello", data.get("greeting"), "the record's job parameter overrides the bean's data");
			// The trigger is named after the job with Trig appended, in group wagbyTrig.
			assertTrue(sched.checkExists(TriggerKey.triggerKey("EchoJobTrig", "wagbyTrig")));

			// A weekly record: day-of-week set, day-of-month left blank.
			record.dayOfWeek = "MON";
			manager.updateJobAll();
			assertTrue(sched.checkExists(TriggerKey.triggerKey("EchoJobTrig", "wagbyTrig")), "a weekly record is scheduled");
			// Reset, so later schedules use the trigger built from all-blank time fields again.
			record.dayOfWeek = null;

			record.enable = new int[] { 0 };
			manager.updateJobAll();
			// Disabling removes the job as well as its trigger.
			assertTrue(sched.getTriggerKeys(GroupMatcher.triggerGroupEquals("wagbyTrig")).isEmpty(), "a disabled record is unscheduled");
			assertFalse(sched.checkExists(JobKey.jobKey("EchoJob")));
			// A run already under way when the record was disabled may still add to the queue.
			// Waiting 1.5 seconds before clearing keeps such a run from being counted as the run
			// at once.
			Thread.sleep(1500);
			runs.clear();

			// The record is disabled at this point and no action parameter is passed, yet a single
			// run is expected.
			manager.scheduleJobNow(null, record);
			assertNotNull(runs.poll(10, TimeUnit.SECONDS), "run at once");
			// Nothing arrives within 1.5 seconds, longer than the one-second interval, so the run
			// is not left on a repeating trigger.
			assertNull(runs.poll(1500, TimeUnit.MILLISECONDS), "and only once");
		}
	}

	/** A job bean of the application: it hands on the data it runs with. */
	public static class EchoJob implements Job {
		@Override
		public void execute(JobExecutionContext context) {
			// The merged map combines the job detail's data with the trigger's data, so it shows
			// what the manager put on either.
			runs.add(context.getMergedJobDataMap().getWrappedMap());
		}
	}

	/** The generated process bean that lists the schedule records. */
	public static class ShowArrayJfcjobscheduleProcessBean extends ProcessBean {
		@Override
		public Object run() {
			// Returns the same static record on every call, so the manager always sees the test's
			// latest changes.
			return new IJfcjobschedule[] { record };
		}
	}

	/** The record as the generated jfcjobschedule model holds it. */
	static class Schedule implements IJfcjobschedule, Cloneable {
		String jobname = "jp.example.job.EchoJob";
		String exectype = "one";
		String jusername = "admin";
		/**
		 * Starts empty; the tests set it to {1} to enable the record, and to {0} or back to empty
		 * afterwards.
		 */
		int[] enable = {};
		/**
		 * Expected to reach the job data as greeting with the value hello, overriding the job
		 * bean's own greeting.
		 */
		String jobparam = "greeting=hello";
		String dayOfWeek;

		public int getId() { return 1; }
		public String getJobname() { return jobname; }
		public void setJobname(String jobname) { this.jobname = jobname; }
		public String getExectype() { return exectype; }
		public void setExectype(String exectype) { this.exectype = exectype; }
		public int[] getEnable() { return enable; }
		public int[] getDomain() { return new int[0]; }
		/**
		 * All time fields but day-of-week always return null; only dayOfWeek can be set, for the
		 * weekly case.
		 */
		public String getSecond() { return null; }
		public String getMinute() { return null; }
		public String getHour() { return null; }
		public String getDayOfMonth() { return null; }
		public String getMonth() { return null; }
		public String getDayOfWeek() { return dayOfWeek; }
		public String getYear() { return null; }
		public String getJusername() { return jusername; }
		public void setJusername(String jusername) { this.jusername = jusername; }
		public String getPassword() { return ""; }
		public String getJobparam() { return jobparam; }
		public void setJobparam(String jobparam) { this.jobparam = jobparam; }
		/**
		 * Object.clone makes a shallow copy, so a clone shares the enable array with this record.
		 */
		public Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
