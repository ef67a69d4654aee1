/*
 * Spreads Quartz job schedules over three schedulers on this instance and over other domain
 * instances through JMS. scheduleJobs sorts each schedule by its exectype ("all", "one", "domain",
 * with null read as "one") and by the domains its job may run in, builds one job map per
 * scheduler, and registers the maps. The reschedule methods first clear the schedulers they own
 * and then schedule again. updateJobAll also sends messages so other instances reload their jobs.
 * Immediate runs either start locally or send a copy marked with NOT_SEND_KEY to a topic or a
 * per-domain queue, so the instance that gets the copy runs it and does not forward it again.
 */
package jp.dravovio.jfc;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.stream.Collectors;

import jp.dravovio.jfc.core.util.AbstractDomainSupport;
import jp.dravovio.jfc.model.jfcjobschedule.IJfcjobschedule;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jms.core.JmsTemplate;

public class JFCQuartzJobManagerBaseV1MSA extends JFCQuartzJobManagerBase {

	/**
	 * Job parameter key that marks a schedule copy received from another instance: it is only run
	 * locally and never forwarded again. The key is built from the base class name, not this
	 * subclass.
	 */
	protected static final String NOT_SEND_KEY = JFCQuartzJobManagerBase.class.getName() + "_notsend";

	static private final Logger logger = LogManager.getLogger(JFCQuartzJobManagerBaseV1MSA.class);

	/**
	 * Gives this instance's domain id, the common-domain test, all domain ids and the domains in
	 * which each job name may run.
	 */
	@Autowired(required = false)
	protected AbstractDomainSupport domainSupport;

	/**
	 * Broadcast template used for messages meant for every instance.
	 */
	@Autowired(required = false)
	@Qualifier("topicJmsTemplate")
	protected JmsTemplate topicJmsTemplate;

	/**
	 * Point-to-point template used for messages sent to one domain's queue.
	 */
	@Autowired(required = false)
	@Qualifier("domainJmsTemplate")
	protected JmsTemplate domainJmsTemplate;

	@Autowired(required = false)
	@Qualifier("scheduler")
	private Scheduler sched; // 実行環境にあるものだけ実行するSchedule

	@Autowired(required = false)
	@Qualifier("schedulerRAM")
	private Scheduler schedRAM; // 全インスタンスで実行するSchedule

	@Autowired(required = false)
	@Qualifier("schedulerDomain")
	private Scheduler schedDomain; // 自ドメインを実行環境とするものだけ実行するSchedule

	/**
	 * Destination names are set through the setters below; each queue header is joined to a
	 * numeric domain id, so a header plus domain 3 gives the header followed by "3".
	 */
	private String scheduleRAMJobTopicName;
	private String scheduleJobNowTopicName;
	private String domainidScheduleDomainJobQueueNameHeader;
	private String domainidScheduleJobNowQueueNameHeader;

	protected Integer getInstanceDomainid() {
		return domainSupport.id();
	}

	protected boolean isCommonDomain(int id) {
		return domainSupport.isCommonDomain(id);
	}

	public void setScheduleRAMJobTopicName(String topicName) {
		this.scheduleRAMJobTopicName = topicName;
	}

	public String getScheduleRAMJobTopicName() {
		return scheduleRAMJobTopicName;
	}

	public void setScheduleJobNowTopicName(String topicName) {
		this.scheduleJobNowTopicName = topicName;
	}

	public String getScheduleJobNowTopicName() {
		return this.scheduleJobNowTopicName;
	}

	public String getDomainidScheduleDomainJobQueueNameHeader() {
		return domainidScheduleDomainJobQueueNameHeader;
	}

	public void setDomainidScheduleDomainJobQueueNameHeader(String queueNameHeader) {
		this.domainidScheduleDomainJobQueueNameHeader = queueNameHeader;
	}

	public String getDomainidScheduleJobNowQueueNameHeader() {
		return domainidScheduleJobNowQueueNameHeader;
	}

	public void setDomainidScheduleJobNowQueueNameHeader(String queueNameHeader) {
		this.domainidScheduleJobNowQueueNameHeader = queueNameHeader;
	}

	/**
	 * Clears all three schedulers, then registers the whole list from getAllJob with ALL, so every
	 * target scheduler is filled.
	 */
	@Override
	public void scheduleAllJob() {
		List<IJfcjobschedule> list = getAllJob();

		unscheduleJob(sched);
		unscheduleJob(schedRAM);
		unscheduleJob(schedDomain);

		scheduleJob(list, TargetJobscheduleType.ALL);
	}

	/**
	 * Reschedules the database jobs here, tells the other domains to do the same, then broadcasts
	 * so every instance reloads its RAM jobs.
	 */
	@Override
	public void updateJobAll() {
		scheduleJDBCJob();
		sendScheduleRAMJobMessage();
	}

	/**
	 * DB情報によるJOBとRAM情報によるJOBを区別してスケジュールする。
	 */
	private void scheduleJDBCJob() {
		// schedRAM is not cleared here; its jobs are refreshed by the broadcast that updateJobAll
		// sends next.
		List<IJfcjobschedule> list = getJDBCJob();

		unscheduleJob(sched);
		unscheduleJob(schedDomain);

		scheduleJob(list, TargetJobscheduleType.ALL);

		// ドメイン切替
		sendScheduleDomainJobMessage();
	}

	/**
	 * DB情報によるJOBをを区別してスケジュールする。
	 */
	@Override
	public void scheduleDomainJob() {
		// DOMAINONLY registers only the domain map, so sched and schedRAM keep their current jobs.
		List<IJfcjobschedule> list = getJDBCJob();

		unscheduleJob(schedDomain);

		scheduleJob(list, TargetJobscheduleType.DOMAINONLY);
	}

	@Override
	public void scheduleRAMJob() {
		List<IJfcjobschedule> list = getRAMJob();

		unscheduleJob(schedRAM);

		scheduleJob(list, TargetJobscheduleType.ALL);
	}

	/**
	 * Only sched and schedRAM get the listener and the initialization call (with 1 and 2). A
	 * failure in scheduleAllJob is logged and not rethrown, so startup goes on.
	 */
	@Override
	public void initializeScheduler() {

		addJFCJobTriggerListener(sched);
		fireInitializeScheduler(sched, 1);
		addJFCJobTriggerListener(schedRAM);
		fireInitializeScheduler(schedRAM, 2);

		if (logger.isDebugEnabled()) {
			logger.debug("jobmanager.process");
		}
		try {
			scheduleAllJob();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * ALL registers the maps for all three schedulers; DOMAINONLY registers only the map for
	 * schedDomain.
	 */
	enum TargetJobscheduleType {
		ALL, DOMAINONLY;
	}

	protected void scheduleJob(Collection<IJfcjobschedule> jfcjobschedule_ary, TargetJobscheduleType type) {
		Map<String, IJfcjobschedule> jmap = createJobscheduleMap(jfcjobschedule_ary);
		scheduleJobs(jmap, type);
	}

	protected void scheduleJobs(Map<String, IJfcjobschedule> jmap, TargetJobscheduleType type) {

		// One lookup covers all job names. Each name maps to a sorted set of the domain ids it may
		// run in, and an empty set is treated as any domain.
		Set<String> jobnames = jmap.values().stream().map(m -> m.getJobname()).collect(Collectors.toSet());
		Map<String, SortedSet<Integer>> jobnameDomainidMap = domainSupport.getExecutableDomainIdForJobnames(jobnames); 

		Map<JobDetail, Set<? extends Trigger>> map_sched = new HashMap<JobDetail, Set<? extends Trigger>>();
		Map<JobDetail, Set<? extends Trigger>> map_schedRAM = new HashMap<JobDetail, Set<? extends Trigger>>();
		Map<JobDetail, Set<? extends Trigger>> map_schedDomain = new HashMap<JobDetail, Set<? extends Trigger>>();

		for (String jobName : jmap.keySet()) {
			IJfcjobschedule schedule = jmap.get(jobName);

			SortedSet<Integer> domainidSet = jobnameDomainidMap.get(schedule.getJobname());
			// A job missing from the lookup is skipped with an error, and the other jobs are still
			// scheduled.
			if (domainidSet == null) {
				logger.error("Failed get domainidSet " + schedule);
				continue;
			}

			String exectype = schedule.getExectype();
			if (exectype == null) { exectype = "one"; } 

			// "all" runs on every instance through schedRAM, if the job is unrestricted or this
			// instance's domain is in the set. For set {2,5}, an instance in domain 5 schedules it
			// and one in domain 3 skips it.
			if (exectype.equals("all")) {
				if (domainidSet.size() == 0) {
					addJobDetail(map_schedRAM, jobName, schedule);
				} else if (domainidSet.contains(getInstanceDomainid())) {
					addJobDetail(map_schedRAM, jobName, schedule);
				}

			} else if (exectype.equals("one")) {
				// "one" goes to sched when unrestricted. Otherwise only the first, lowest id in
				// the set hosts it in schedDomain: for {2,5}, domain 2 schedules it and domain 5
				// does not.
				if (domainidSet.size() == 0) {
					addJobDetail(map_sched, jobName, schedule);
				} else {
					int d = domainidSet.iterator().next();
					if (d == getInstanceDomainid()) {
						addJobDetail(map_schedDomain, jobName, schedule);
					}
				}

			} else if (exectype.equals("domain")) {
				// For "domain", the schedule lists its target domains. This instance joins only if
				// its domain is listed and the job's domain set allows it. Any other exectype
				// falls through, and nothing is scheduled for it.
				int[] domain = schedule.getDomain();
				if (domain.length == 0) {
					logger.warn("jobschedule " + schedule.getId() + " has no relation to any domain.");
					continue;
				}

				int d = getInstanceDomainid();
				boolean b = Arrays.stream(domain).anyMatch(i -> i == d);
				if (!b) {
					continue;
				}

				if (domainidSet.size() == 0 || domainidSet.contains(d)) {
					addJobDetail(map_schedDomain, jobName, schedule);
				} else {
					logger.warn("jobschedule " + schedule.getId() + " can't execute in domain " + d + ".");
				}
			}
		}

		try {
			// With replace set to true, jobs and triggers with the same keys are overwritten.
			// Errors are logged and not rethrown.
			if (type == TargetJobscheduleType.ALL) {
				if (map_sched.size() > 0) {
					sched.scheduleJobs(map_sched, true);
				}
				if (map_schedRAM.size() > 0) {
					schedRAM.scheduleJobs(map_schedRAM, true);
				}
			}
			if (schedDomain != null && map_schedDomain.size() > 0) {
				schedDomain.scheduleJobs(map_schedDomain, true);
			}

			logger.info("Jobs is successfully registerd.");
		} catch (Exception e) {
			logger.error("Jobs cannot be registered. " + e.getMessage(), e);
		}
	}

	/**
	 * スケジュールを指定して即時実行する。
	 * 
	 * @param p        ActionParameter
	 * @param schedule スケジュール
	 */
	@Override
	public void scheduleJobNow(ActionParameter p, IJfcjobschedule schedule) {

		// Looks up one job. Unlike the bulk path, a missing domain set throws here.
		SortedSet<Integer> domainidSet = domainSupport.getExecutableDomainid(schedule.getJobname()); 
		if (domainidSet == null) {
			logger.error("Failed get domainidSet " + schedule);
			throw new IllegalStateException();
		}

		String exectype = schedule.getExectype();
		if (exectype == null) { exectype = "one"; } 

		if (exectype.equals("all")) {
			// A marked copy came from the topic and runs on schedRAM if its domain set allows it.
			// An unmarked call does not run the job; it only publishes a marked clone, so the
			// caller's schedule never carries the marker.
			if (super.getJobparam(schedule, NOT_SEND_KEY) != null) {
				if (domainidSet.size() == 0 || domainidSet.contains(getInstanceDomainid())) {
					super.scheduleJobNow(p, schedule, schedRAM);
				}
				return;
			} else {
				IJfcjobschedule newjfcjobschedule = (IJfcjobschedule)schedule.clone();
				super.addJobparam(newjfcjobschedule, NOT_SEND_KEY, Boolean.TRUE.toString());
				sendScheduleJobNowMessage(newjfcjobschedule);
				return;
			}

		} else if (exectype.equals("one")) {
			scheduleJobNowExectypeOne(p, schedule, domainidSet);
			return;

		} else if (exectype.equals("domain")) {
			scheduleJobNowExectypeDomain(p, schedule, domainidSet);

		} else {
			logger.error("Unknown jfcjobschedule exec type. " + schedule);
			throw new IllegalStateException();
		}
	}

	/**
	 * Any domain in the set lets the job run here, not only the first one as in scheduleJobs. If
	 * no domain matches, a marked clone goes to the first domain's queue. A marked copy that still
	 * does not match is logged and dropped, so it cannot be forwarded again.
	 */
	private void scheduleJobNowExectypeOne(ActionParameter p, IJfcjobschedule schedule, SortedSet<Integer> domainidSet) {
		if (domainidSet.size() == 0) {
			super.scheduleJobNow(p, schedule, sched);

		} else if (domainidSet.contains(getInstanceDomainid())) {
			super.scheduleJobNow(p, schedule, schedDomain);

		} else {
			if (super.getJobparam(schedule, NOT_SEND_KEY) != null) {
				logger.error("not_send_key exists " + schedule);
				return;
			}
			IJfcjobschedule newjfcjobschedule = (IJfcjobschedule)schedule.clone();
			super.addJobparam(newjfcjobschedule, NOT_SEND_KEY, Boolean.TRUE.toString());

			int domainid = domainidSet.iterator().next();
			sendScheduleJobNowDomainMessage(newjfcjobschedule, domainid);
		}
	}

	/**
	 * The local run and the forwarding are separate: an instance that is not listed still
	 * forwards. For domains {1,3,4} on instance 1, with 4 common, the job runs locally and one
	 * copy goes to domain 3. Received copies stop after the local step.
	 */
	private void scheduleJobNowExectypeDomain(ActionParameter p, IJfcjobschedule schedule, SortedSet<Integer> domainidSet) {
		int[] domain = schedule.getDomain();
		if (domain.length == 0) {
			logger.warn("jobschedule " + schedule.getId() + " has no relation to any domain.");
			return;
		}

		int myd = getInstanceDomainid();
		boolean b = Arrays.stream(domain).anyMatch(i -> i == myd);
		if (b) {
			if (domainidSet.size() == 0 || domainidSet.contains(myd)) {
				super.scheduleJobNow(p, schedule, schedDomain);
			} else {
				logger.warn("jobschedule " + schedule.getId() + " can't execute in domain " + myd + ".");
			}
		}

		if (super.getJobparam(schedule, NOT_SEND_KEY) != null) {
			return;
		}

		for (int d : domain) {
			if (d != myd && !isCommonDomain(d)) {
				if (domainidSet.size() == 0 || domainidSet.contains(d)) {
					IJfcjobschedule newjfcjobschedule = (IJfcjobschedule)schedule.clone();
					super.addJobparam(newjfcjobschedule, NOT_SEND_KEY, Boolean.TRUE.toString());
					sendScheduleJobNowDomainMessage(newjfcjobschedule, d);
				} else {
					logger.warn("jobschedule " + schedule.getId() + " can't execute in domain " + d + ".");
				}
			}
		}
	}

	public void sendScheduleRAMJobMessage() {
		if (logger.isDebugEnabled()) {
			logger.debug("send message");
		}

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("cmd", "scheduleRAMJob");
		// Only the command is sent; each receiver reschedules from its own job list.
		topicJmsTemplate.convertAndSend(getScheduleRAMJobTopicName(), param);
	}

	public void sendScheduleJobNowMessage(IJfcjobschedule schedule) {

		if (logger.isDebugEnabled()) {
			logger.debug("send message");
		}

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("cmd", "scheduleJobNow");
		param.put("msg", schedule);
		topicJmsTemplate.convertAndSend(getScheduleJobNowTopicName(), param);
	}

	/**
	 * ドメイン環境でスケジュールするように指示をする。
	 */
	private void sendScheduleDomainJobMessage() {
		// Sends to every domain that is not common, except this instance's own domain, which
		// scheduleJDBCJob has already rescheduled.
		int[] allids = domainSupport.allIds(); 
		if (logger.isDebugEnabled()) {
			logger.debug("allids " + Arrays.stream(allids).mapToObj(Integer::toString).collect(Collectors.joining(",")));
		}
		for (int id : allids) {
			if (!isCommonDomain(id)) {
				Integer domainid = getInstanceDomainid();
				if (id != domainid) { // 除外
					String destination = domainidScheduleDomainJobQueueNameHeader + id;
					sendDomainMessage("scheduleDomainJob", null, destination);
				}
			}
		}
	}

	public void sendScheduleJobNowDomainMessage(IJfcjobschedule schedule, int domainid) {
		String destination = domainidScheduleJobNowQueueNameHeader + domainid;
		sendDomainMessage("scheduleJobNow", schedule, destination);
	}

	/**
	 * When msg is null the entry is left out, so receivers see only "cmd".
	 */
	public void sendDomainMessage(String cmd, Object msg, String destination) {

		if (logger.isDebugEnabled()) {
			logger.debug("send message " + cmd);
		}

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("cmd", cmd);
		if (msg != null) {
			param.put("msg", msg);
		}
		domainJmsTemplate.convertAndSend(destination, param);
	}

	@Override
	protected void shutdownScheduler() {
		// shutdown(true) waits for running jobs to finish. Each scheduler is shut down in its own
		// try, so a failure in one does not stop the others.
		if (sched != null) {
			try {
				sched.shutdown(true);
			} catch (SchedulerException e) {
				logger.error(e.getMessage(), e);
			}
		}
		if (schedRAM != null) {
			try {
				schedRAM.shutdown(true);
			} catch (SchedulerException e) {
				logger.error(e.getMessage(), e);
			}
		}
		if (schedDomain != null) {
			try {
				schedDomain.shutdown(true);
			} catch (SchedulerException e) {
				logger.error(e.getMessage(), e);
			}
		}
	}
}
