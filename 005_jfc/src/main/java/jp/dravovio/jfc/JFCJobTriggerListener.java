/*
 * Quartz trigger listener that keeps a job from running twice at the same time. vetoJobExecution
 * records the job's name in a concurrent map and vetoes the run when the name is already there.
 * triggerComplete removes the name, then logs JFC00900 when the context holds a Boolean under
 * "jobComplete" and JFC00901 otherwise. triggerFired and triggerMisfired only log. Jobs are
 * tracked by job name alone, not by group.
 */
package jp.dravovio.jfc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.TriggerListener;

/**
 * クォーツの定期ジョブ実行重複防止用のリスナー<br>
 * 起動ジョブ名をMapに保持し、動作中の場合は重複起動を抑止する<br>
 */
public class JFCJobTriggerListener implements TriggerListener {
	private static final Logger logger = Logger.getLogger(JFCJobTriggerListener.class.getName());

	/**
	 * The Boolean is only a marker; the presence of the key means the job is running.
	 */
	private Map<String, Boolean> runningJobSet = new ConcurrentHashMap<String, Boolean>();

	public String getName() {
		return "JFCJobTriggerListener";
	}

	/**
	 * ジョブ完了時に実行中ジョブリストから削除
	 */
	public void triggerComplete(Trigger trigger, JobExecutionContext context,
			Trigger.CompletedExecutionInstruction instruction) {
	    String name = context.getJobDetail().getKey().getName();
		// Removing the name lets the next firing through; while the name stays, every later firing
		// of that job is vetoed.
		runningJobSet.remove(name);

	    if (logger.isDebugEnabled()) {
	    	TriggerKey key = trigger.getKey();
			logger.debug("complete  jobdetail:" + name + " trigger:" + key.getName() + ":" + key.getGroup());
	    }
	    Object status = context.get("jobComplete");
	    // Any Boolean, whether true or false, counts as completed.
	    if (status != null && status instanceof Boolean) {
	    	logger.log(LogCodeManager.getPriority(LogCode.JFC00900),
	    			   LogCodeManager.getMessage(LogCode.JFC00900, name));
	    } else {
	    	logger.log(LogCodeManager.getPriority(LogCode.JFC00901),
	    			   LogCodeManager.getMessage(LogCode.JFC00901, name));
	    }
	}

	public void triggerFired(Trigger trigger, JobExecutionContext context) {
	    String name = context.getJobDetail().getKey().getName();
    	logger.log(LogCodeManager.getPriority(LogCode.JFC00902),
    			   LogCodeManager.getMessage(LogCode.JFC00902, name));
	    if (logger.isDebugEnabled()) {
	    	TriggerKey key = trigger.getKey();
			logger.debug("fired  jobdetail:" + name + " trigger:" + key.getName() + ":" + key.getGroup());
	    }
	}

	public void triggerMisfired(Trigger trigger) {
	    if (logger.isDebugEnabled()) {
	    	TriggerKey key = trigger.getKey();
	    	logger.debug("misfired  trigger:" + key.getName() + ":" + key.getGroup());
	    }
	}

	/**
	 * ジョブスケジュール開始時に実行中ジョブリストを確認し、実行して良いかを判断する
	 */
	public boolean vetoJobExecution(Trigger trigger, JobExecutionContext context) {
		boolean result;

		String name = context.getJobDetail().getKey().getName();
		if (logger.isDebugEnabled()) {
	    	TriggerKey key = trigger.getKey();
			// This debug line shows whether the name was present before it is marked below.
			logger.debug("vetoJobExecution " + runningJobSet.containsKey(name) + " jobdetail:" + name + " trigger:" + key.getName() + ":" + key.getGroup());
		}

		// putIfAbsent checks and marks in one atomic step, so two simultaneous firings cannot both
		// pass. A non-null return means the job is already running, which logs JFC00903 and
		// vetoes.
		if (runningJobSet.putIfAbsent(name, Boolean.TRUE) != null) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00903),
					   LogCodeManager.getMessage(LogCode.JFC00903, name));
			result = true;
		} else {
			result = false;
		}

		return result;
	}
}
