/*
 * Extends Quartz's servlet initializer to finish scheduler setup once the parent has started the
 * scheduler. It reads the scheduler factory from the servlet context and gets the scheduler. It
 * adds a trigger listener, then passes the scheduler, Spring context and a resource loader to a
 * job manager bean. Last, it registers a daily license updater cron job. A missing factory,
 * scheduler or Spring context ends init early, which also skips the license job.
 */
package jp.dravovio.jfc.servlet;

import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import jp.dravovio.jfc.JFCJobTriggerListener;
import jp.dravovio.jfc.JFCQuartzJobManager;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.job.LicenseUpdatorJob;
import jp.dravovio.jfc.job.Schedule;

import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.ee.servlet.QuartzInitializerServlet;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.core.io.ResourceLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.ServletContextResourceLoader;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * プロセスBeanをQuartzで定期的にJobとして実行するためのサーブレットです。
 */
public class JFCQuartzInitializerServlet extends QuartzInitializerServlet {
	private static final Logger logger = Logger.getLogger(JFCQuartzInitializerServlet.class);
	
	@Override
	public void init(ServletConfig cfg) throws ServletException{
		// The parent init must run first: it stores the scheduler factory under the attribute read
		// below.
		super.init(cfg);

		ServletContext sc = cfg.getServletContext();
		
		SchedulerFactory schedFact = (SchedulerFactory) sc.getAttribute("org.quartz.impl.StdSchedulerFactory.KEY");
		if (schedFact == null) {
			logger.error("missing 'org.quartz.impl.StdSchedulerFactory.KEY' in servletContext.");
			return;
		}

		Scheduler sched = null;
		try{
			sched = schedFact.getScheduler();	
		}catch(SchedulerException e){
			logger.error("schedFact.getScheduler exception", e);
		}
		// When getScheduler throws, sched stays null and init stops here.
		if(sched == null){
			return;
		}
		
		try{
			//TriggerListenerの設定
			sched.getListenerManager().addTriggerListener(new JFCJobTriggerListener());
		}catch(SchedulerException e){
			logger.error("addTriggerListener exception", e);
		}
		
		WebApplicationContext appctx =
				WebApplicationContextUtils.getWebApplicationContext(cfg.getServletContext());
			
		if(appctx == null){
			logger.error("appctx is null.");
			return;
		}else{
			// The bean is looked up by name, and the cast requires that bean to be a
			// JFCQuartzJobManager.
			JFCQuartzJobManager manager = (JFCQuartzJobManager)appctx.getBean("JFCQuartzJobManager");
			if(manager != null){
				ResourceLoader resloader = new ServletContextResourceLoader(sc);
				manager.process(sched, appctx, resloader);			
			}else{
				logger.error("manager is null.");
			}
		}

		//ライセンスアップデータの起動設定
		initLinceseUpdatorJob(sched, sc, appctx);
	}

    //ライセンスアップデータJOB用 ID
    public static final String JOBGROUP_LICENSE_UPDATOR = "licenseUpdator";
    public static final String JOB_LICENSE_UPDATOR = "licenseUpdator";
    public static final String TRIGGERGROUP_LICENSE_UPDATOR = "licenseUpdatorTrig";
    public static final String TRIGGER_LICENSE_UPDATOR = "licenseUpdatorTrig";

	/**
	 * ライセンスアップデータの起動設定を行います。
	 */
	private void initLinceseUpdatorJob(Scheduler  sched, ServletContext  servletContext, WebApplicationContext appctx){      
		try {
			// Triggers still in this group are removed before registering again. A failure here is
			// only logged, and registration still goes on.
			GroupMatcher<TriggerKey> groupMatcher = GroupMatcher.groupEquals(TRIGGERGROUP_LICENSE_UPDATOR);
			Set<TriggerKey> triggerKeys = sched.getTriggerKeys(groupMatcher);
			for (TriggerKey triggerKey : triggerKeys) {
				logger.debug("delete " + triggerKey.getName() + "::" + triggerKey.getGroup());
				sched.unscheduleJob(triggerKey);
			}
		} catch (SchedulerException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00920),
					LogCodeManager.getMessage(LogCode.JFC00920, e.getMessage()));
			logger.debug(e);
			if(logger.isDebugEnabled()){
				e.printStackTrace();
			}
		}
		
		JobDetail job = JobBuilder.newJob(LicenseUpdatorJob.class)
		.withIdentity(JOB_LICENSE_UPDATOR, JOBGROUP_LICENSE_UPDATOR).build();
		
		// The job reads the servlet context from its data map under the key "servletContext".
		job.getJobDataMap().put("servletContext", servletContext);
		
		Schedule sch = getSchedule();
		Trigger trigger = null;
		// The cron expression is the Schedule's toString. An invalid expression makes cronSchedule
		// throw a runtime exception, which these try blocks do not catch.
		trigger = TriggerBuilder.newTrigger().withIdentity(TRIGGER_LICENSE_UPDATOR, TRIGGERGROUP_LICENSE_UPDATOR)
				.withSchedule(CronScheduleBuilder.cronSchedule(sch.toString()))
				.forJob(JOB_LICENSE_UPDATOR, JOBGROUP_LICENSE_UPDATOR).build();

		try{
			if(trigger != null){
				// If the job key is already taken, scheduleJob throws, and the error is logged
				// with code JFC00922.
				sched.scheduleJob(job, trigger);
				logger.info("(admin@localhost) " + JOB_LICENSE_UPDATOR
						+ " is successfully registerd, " + sch.toString());
			}
		}catch(SchedulerException e){
			logger.log(LogCodeManager.getPriority(LogCode.JFC00922),
					LogCodeManager.getMessage(LogCode.JFC00922, e.getMessage()));
		}
	}

	/**
	 * ライセンスアップデータ用のスケジールを生成します。
	 * 毎日3時台のいずれかの時点で起動します。
	 */
     private Schedule getSchedule() {
    	Schedule sch = new Schedule();
  		// Picks a random offset of 0 to 3599 seconds within the 3 o'clock hour, split into minute
  		// and second. For example, 2745 gives second 2745 % 60 = 45 and minute 2745 / 60 = 45, so
  		// the job fires at 03:45:45. Each startup draws a new time.
  		int time = (int) (Math.random() * 60 * 60);
   		sch.setSecond(Integer.toString(time % 60));
 		sch.setMinute(Integer.toString((time % 3600) / 60));
   		sch.setHour("3");
		return sch;
	}
}
