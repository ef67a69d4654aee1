/*
 * Two cases for CopyFileJob. The first schedules it once on a one-thread, in-memory Quartz
 * scheduler with src, dest and wildcard job data, and puts a refreshed Spring context into the
 * scheduler context. It waits on a latch that a job listener releases, then checks the copied
 * files. The second calls _executeInternal directly with lock and permission entries, expects the
 * job to be refused, and then asks the same lock manager to lock that model for another session.
 */
package jp.dravovio.jfc.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.ActionParameterContainerImpl;
import jp.dravovio.jfc.JFCAppModeManager;
import jp.dravovio.jfc.LockManager;
import jp.dravovio.jfc.LockManagerFactory;
import jp.dravovio.jfc.LockManagerImpl;
import jp.dravovio.jfc.LockMultipleManagerImpl;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;

/**
 * CopyFileJob scheduled once on a Quartz scheduler, with the job data a schedule row gives it.
 */
class CopyFileJobQuartzTest {

	@Test
	void copiesTheMatchingFilesOnce(@TempDir Path dir) throws Exception {
		Path src = Files.createDirectories(dir.resolve("in"));
		Path dest = Files.createDirectories(dir.resolve("out"));
		Files.write(src.resolve("a.csv"), "1,2\n".getBytes(StandardCharsets.UTF_8));
		Files.write(src.resolve("b.csv"), "3,4\n".getBytes(StandardCharsets.UTF_8));
		// note.txt does not match *.csv, so its absence from dest shows that the wildcard filters
		// the files.
		Files.write(src.resolve("note.txt"), "x".getBytes(StandardCharsets.UTF_8));

		GenericApplicationContext appctx = new GenericApplicationContext();
		appctx.registerBean(JfcjobstatusRegistryService.class);
		appctx.registerBean("ActionParameterContainer", ActionParameterContainer.class, ActionParameterContainerImpl::new);
		appctx.registerBean(JFCAppModeManager.class);
		appctx.refresh();

		// One worker thread and the RAM job store keep the run in memory. StdSchedulerFactory
		// hands out schedulers by instance name, so a name of its own keeps this scheduler apart
		// from others in the JVM.
		Properties props = new Properties();
		props.setProperty("org.quartz.scheduler.instanceName", "CopyFileJobQuartzTest");
		props.setProperty("org.quartz.threadPool.threadCount", "1");
		props.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
		Scheduler sched = new StdSchedulerFactory(props).getScheduler();
		CountDownLatch done = new CountDownLatch(1);
		AtomicReference<JobExecutionException> failure = new AtomicReference<>();
		sched.getListenerManager().addJobListener(new JobListenerSupport() {
			@Override
			public String getName() {
				return "done";
			}

			@Override
			public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
				// The exception is stored before countDown, so the test thread sees it once await
				// returns; Quartz passes null here when the job threw nothing.
				failure.set(e);
				done.countDown();
			}
		});
		JobDetail job = JobBuilder.newJob(CopyFileJob.class).withIdentity("copy").build();
		job.getJobDataMap().put("src", src.toString());
		job.getJobDataMap().put("dest", dest.toString());
		job.getJobDataMap().put("wildcard", "*.csv");
		// as the scheduler bean's applicationContextSchedulerContextKey puts it
		sched.getContext().put(JFCBaseJobBean.JobAppctxKey, appctx);
		try {
			sched.start();
			sched.scheduleJob(job, TriggerBuilder.newTrigger().startNow().build());
			// await returns false if the job has not finished within 30 seconds, which fails the
			// test instead of hanging it.
			assertTrue(done.await(30, TimeUnit.SECONDS));
		} finally {
			// shutdown(true) waits for running jobs to complete before the context they use is
			// closed.
			sched.shutdown(true);
			appctx.close();
		}

		assertNull(failure.get());
		assertEquals("1,2\n", new String(Files.readAllBytes(dest.resolve("a.csv")), StandardCharsets.UTF_8));
		assertTrue(Files.exists(dest.resolve("b.csv")));
		assertFalse(Files.exists(dest.resolve("note.txt")));
		// The source file is still there, so the job copies rather than moves.
		assertTrue(Files.exists(src.resolve("a.csv")));
	}

	/** A job refused for want of its permission leaves no lock on the models it names. */
	@Test
	void aRefusedJobHoldsNoLock() {
		GenericApplicationContext appctx = new GenericApplicationContext();
		appctx.registerBeanDefinition("LockSingleManager", new RootBeanDefinition(LockManagerImpl.class));
		RootBeanDefinition lockManager = new RootBeanDefinition(LockMultipleManagerImpl.class);
		// The multiple-lock manager gets the single-lock manager injected through its
		// lockSingleManager property.
		lockManager.getPropertyValues().add("lockSingleManager", new RuntimeBeanReference("LockSingleManager"));
		appctx.registerBeanDefinition("LockManager", lockManager);
		appctx.refresh();
		ActionParameter p = ActionParameter.createActionParameter(Logger.getLogger(getClass()), "app", appctx);
		Map<String, Object> dataMap = new HashMap<>();
		// lock names the model order, and permname with permaction name the permission the job
		// asks for.
		dataMap.put("lock", "order");
		dataMap.put("permname", "order");
		dataMap.put("permaction", "update");

		assertThrows(JobExecutionException.class, () -> new CopyFileJob()._executeInternal(new HashMap<>(), dataMap, new HashMap<>(), p));
		LockManager lman = LockManagerFactory.getLockManager(p);
		// A lock on all of order for another session is expected to be accepted, and the test
		// takes a null answer to mean that the refused job left no conflicting lock.
		assertNull(lman.addLockObject(lman.createLockObjectForAll("order", "another-session", null)));
	}
}
