/*
 * Runs the V1 job manager against a Quartz scheduler that keeps its jobs in an embedded H2
 * database. It reuses the job, the process bean and the schedule record of the V2RAM test. The
 * Spring context holds the scheduler, a durable EchoJob detail, a prototype process bean that
 * lists the shared record, and the manager. After refresh the record is enabled,
 * initializeScheduler is called, and the test waits on the shared runs queue for the data the job
 * ran with. The finally block resets the shared record to the empty enable array its field starts
 * with and shuts the database down.
 */
package jp.dravovio.jfc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import jp.dravovio.jfc.JFCQuartzJobManagerV2RAMScheduleTest.EchoJob;
import jp.dravovio.jfc.JFCQuartzJobManagerV2RAMScheduleTest.ShowArrayJfcjobscheduleProcessBean;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.scheduling.quartz.JobDetailFactoryBean;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

/**
 * The job manager of a generated application whose scheduler keeps its jobs in the database (V1 on
 * a JDBC job store): a record's job is stored, which needs a data map that can be serialized, and
 * runs.
 */
class JFCQuartzJobManagerV1JdbcStoreTest {

	@Test
	void storesTheRecordsJobInTheDatabaseAndRunsIt() throws Exception {
		// The script creates the Quartz tables in a named in-memory H2 database; shutting it down
		// in the finally block drops them.
		EmbeddedDatabase db = new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).setName("V1JdbcStoreTest")
				.addScript("classpath:org/quartz/impl/jdbcjobstore/tables_h2.sql").build();
		try (AnnotationConfigApplicationContext appctx = new AnnotationConfigApplicationContext()) {
			RootBeanDefinition scheduler = new RootBeanDefinition(SchedulerFactoryBean.class);
			Properties props = new Properties();
			props.setProperty("org.quartz.threadPool.threadCount", "1");
			// Giving the scheduler factory a data source makes Quartz store jobs in the database
			// rather than in memory. The context key is the name under which the application
			// context is put into the scheduler context.
			scheduler.getPropertyValues().add("quartzProperties", props).add("schedulerName", "V1JdbcStoreTest")
					.add("dataSource", db).add("applicationContextSchedulerContextKey", "__jfcjob_appctx");
			appctx.registerBeanDefinition("scheduler", scheduler);
			RootBeanDefinition job = new RootBeanDefinition(JobDetailFactoryBean.class);
			// A job stored without a trigger must be durable, or Quartz refuses to add it.
			job.getPropertyValues().add("jobClass", EchoJob.class).add("durability", true);
			appctx.registerBeanDefinition("EchoJob", job);
			RootBeanDefinition pbean = new RootBeanDefinition(ShowArrayJfcjobscheduleProcessBean.class);
			// Prototype scope gives a new process bean each time one is asked for.
			pbean.setScope("prototype");
			appctx.registerBeanDefinition("ShowArrayJfcjobscheduleProcessBean", pbean);
			appctx.registerBeanDefinition("JFCQuartzJobManager", new RootBeanDefinition(JFCQuartzJobManagerBaseV1.class));
			appctx.refresh();
			// The runs queue is static and shared with the V2RAM test, so earlier runs are cleared
			// before the test waits on it.
			JFCQuartzJobManagerV2RAMScheduleTest.runs.clear();
			JFCQuartzJobManagerV2RAMScheduleTest.record.enable = new int[] { 1 };

			appctx.getBean(JFCQuartzJobManager.class).initializeScheduler();
			assertTrue(appctx.getBean(Scheduler.class).checkExists(JobKey.jobKey("EchoJob")), "the job is stored");
			// Waits up to 10 seconds; greeting=hello comes from the record's job parameter.
			Map<String, Object> data = JFCQuartzJobManagerV2RAMScheduleTest.runs.poll(10, TimeUnit.SECONDS);
			assertNotNull(data, "the stored job ran");
			assertEquals("hello", data.get("greeting"));
			// Removes the stored jobs and triggers from the database before the context closes.
			appctx.getBean(Scheduler.class).clear();
		} finally {
			JFCQuartzJobManagerV2RAMScheduleTest.record.enable = new int[0];
			db.shutdown();
		}
	}
}
