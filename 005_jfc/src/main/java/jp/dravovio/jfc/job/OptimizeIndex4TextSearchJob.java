/*
 * Scheduled job that optimizes the text search index through the MakeTextIndex bean, optionally
 * rebuilding the index first.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.textsearch.servlet.MakeTextIndex;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionException;

/**
 * JFCバッチジョブ：
 * テキスト検索インデックスの最適化
 */
public class OptimizeIndex4TextSearchJob extends JFCBaseJobBean {
	
	public static final String JOB_DATA_MAP_INDEX = "index";
	
	/** ロガー */
	private static final Logger logger = Logger.getLogger(OptimizeIndex4TextSearchJob.class.getName());
	
	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap, Map<String, Object> dataMap, Map<String, Object> ctxMap,
			ActionParameter p) throws JobExecutionException {
		logger.debug("OptimizeIndex4TextSearchJob is processed.");
		
		// Parsed with Boolean's string rule: only "true" in any letter case enables the rebuild; a
		// missing value or any other text means the job only optimizes.
		boolean doIndex = new Boolean((String) dataMap.get(JOB_DATA_MAP_INDEX));
		
		MakeTextIndex mti = (MakeTextIndex) p.appctx.getBean("MakeTextIndex");
		mti.setActionParameter(p);
		try {
			if (doIndex) {
				mti.createIndex(true);
			}
			mti.optimizeIndex();
		} catch (Exception e) {
			// Any failure from the index bean is wrapped together with its cause, so Quartz sees a
			// JobExecutionException.
			throw new JobExecutionException(e.getMessage(), e);
		}
		
		return "success";
	}
	
}
