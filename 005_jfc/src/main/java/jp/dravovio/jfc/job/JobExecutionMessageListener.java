/*
 * Receives a queued job message and hands it to the Quartz job manager for execution. processQueue
 * builds a fresh ActionParameter from the injected ApplicationContext. It passes the message map,
 * new empty job and context maps, and the error manager bean to JFCQuartzJobManager.processQueue.
 */
package jp.dravovio.jfc.job;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCQuartzJobManager;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * ジョブ実行メッセージリスナ
 */
public class JobExecutionMessageListener {
	
	private Logger logger = Logger.getLogger(JobExecutionMessageListener.class);
	
	@Autowired
	private ApplicationContext appctx;
	
	@Autowired
	private ServletConfig config;
	
	/**
	 * コンストラクタ
	 */
	public JobExecutionMessageListener() {
	}
	
	/**
	 * メッセージ処理
	 *
	 * @param paramMap メッセージ
	 */
	public void processQueue(Map<String, Object> paramMap) {
		logger.debug("start");
		// Both injected beans must be present; if either is missing, the message is rejected with
		// IllegalStateException instead of being processed.
		if (appctx != null && config != null) {
			JFCErrorManager errorManager = appctx.getBean(JFCErrorManager.class);
			ActionParameter p = ActionParameter.createActionParameter(logger, getClass().getName(), appctx);
			JFCQuartzJobManager jobmanager = p.appctx.getBean(JFCQuartzJobManager.class);
			Map<String, Object> jobMap = new HashMap<String, Object>();
			Map<String, Object> ctxMap = new HashMap<String, Object>();
			if (jobmanager != null) {
				jobmanager.processQueue(p, jobMap, paramMap, ctxMap, errorManager);
			}
			logger.debug("end");
		} else {
			//* ActionParameterなしで処理継続はあり得ない
			throw new IllegalStateException();
		}
	}
	
}
