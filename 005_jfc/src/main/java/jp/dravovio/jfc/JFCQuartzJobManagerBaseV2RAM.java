/*
 * Keeps the injected Quartz scheduler in step with the full job schedule list from the base class,
 * since the RAM and domain scheduling hooks are disabled here. Initialization adds the trigger
 * listener, fires the base hook, then clears and re-registers every job, and updates repeat that
 * rebuild. Each rebuild maps schedules by name, turns each into a job detail with triggers, and
 * registers them in one batch.
 */
package jp.dravovio.jfc;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.model.jfcjobschedule.IJfcjobschedule;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * ジョブスケジュール登録更新を提供するクラスです.
 */
public class JFCQuartzJobManagerBaseV2RAM extends JFCQuartzJobManagerBase {

	private static final Logger logger = LogManager.getLogger(JFCQuartzJobManagerBaseV2RAM.class.getName());

	@Autowired(required = false)
	@Qualifier("scheduler")
	private Scheduler sched;

	// 全てのスケジュールを削除し、スケジュール登録する
	@Override
	public void scheduleAllJob() {
		// The list is fetched before the scheduler is cleared, so if fetching throws, the current
		// jobs stay registered.
		List<IJfcjobschedule> list = getAllJob();
		unscheduleJob(this.sched);
		scheduleJob(list);
	}

	@Override
	public void updateJobAll() {
		scheduleAllJob();
	}

	// 実装を無効にする
	@Override
	public void scheduleRAMJob() {
	}
	@Override
	public void scheduleDomainJob() {
	}

	// スケジューラの初期化
	@Override
	public void initializeScheduler() {
		addJFCJobTriggerListener(this.sched);
		fireInitializeScheduler(this.sched, 1);
		logger.info("jobmanager.process");
		scheduleAllJob();
	}

	// ジョブスケジュールのマップを作成し、scheduleJobsを呼び出す
	protected void scheduleJob(Collection<IJfcjobschedule> jfcjobschedule_ary) {
		Map<String, IJfcjobschedule> jmap = createJobscheduleMap(jfcjobschedule_ary);

		scheduleJobs(jmap);
	}

	protected void scheduleJobs(Map<String, IJfcjobschedule> jmap) {
		Map<JobDetail, Set<? extends Trigger>> map1 = new HashMap<>();

		for (String jobName : jmap.keySet()) {
			IJfcjobschedule schedule = jmap.get(jobName);
			addJobDetail(map1, jobName, schedule);
		}

		try {
			// Passing true replaces jobs and triggers whose keys already exist instead of failing
			// on duplicates.
			this.sched.scheduleJobs(map1, true);
			logger.info("Jobs is successfully registerd.");
		} catch (Exception e) {
			// Failures are only logged, so callers return normally even when no jobs were
			// registered.
			logger.error("Jobs cannot be registered. " + e.getMessage(), e);
		}
	}

	
	@Override
	public void scheduleJobNow(ActionParameter p, IJfcjobschedule schedule) {
		scheduleJobNow(p, schedule, this.sched);
	}
}
