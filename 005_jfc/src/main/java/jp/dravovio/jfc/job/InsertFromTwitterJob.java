/*
 * Copies non-blank keyword, debug and proxy settings from job data into the request's pageMap
 * under "__"-prefixed keys. It then runs the injected InsertFromTwitterProcessor and reports the
 * number of tweets processed.
 */
package jp.dravovio.jfc.job;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.app.InsertFromTwitterProcessor;

import org.apache.commons.lang3.StringUtils;
import org.quartz.JobExecutionException;

/**
 * Twitterデータを取り込むタスク。 管理サーバからの呼び出しに利用される。
 */
public class InsertFromTwitterJob extends JFCBaseJobBean {

	/**
	 * Set through setInsertFromTwitterProcessor. If it is null, the job fails before any parameter
	 * is read.
	 */
	private InsertFromTwitterProcessor improcessor;

	/**
	 * InsertFromTwitterProcessorを設定する(Spring経由で設定)。
	 * 
	 * @param improcessor
	 *            Twitterデータの登録処理
	 */
	public void setInsertFromTwitterProcessor(
			InsertFromTwitterProcessor improcessor) {
		this.improcessor = improcessor;
	}

	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap,
			Map<String, Object> dataMap, Map<String, Object> ctxMap,
			ActionParameter p) throws JobExecutionException {
		if (improcessor == null) {
			throw new JobExecutionException(
					"InsertFromTwitterProcessor is not injected. Skip this job.");
		}

		// ジョブのパラメータ値を取得して設定する
		String debug = (String) dataMap.get("debug");
		String keyword = (String) dataMap.get("keyword");
		String proxyHost = (String) dataMap.get("proxyHost");
		String proxyPort = (String) dataMap.get("proxyPort");
		String proxyUser = (String) dataMap.get("proxyUser");
		String proxyPassword = (String) dataMap.get("proxyPassword");
		// pageMap is touched only when at least one of the six values is non-blank. Blank values
		// never overwrite existing entries.
		if (StringUtils.isNotBlank(debug)
				|| StringUtils.isNotBlank(keyword)
				|| StringUtils.isNotBlank(proxyHost)
				|| StringUtils.isNotBlank(proxyPort)
				|| StringUtils.isNotBlank(proxyUser)
				|| StringUtils.isNotBlank(proxyPassword)) {
			// Created here only when needed, so a null pageMap stays null if every value is blank.
			if (p.pageMap == null) {
				// pageMapが未作成の場合
				p.pageMap = new HashMap<String, Object>();
			}
			if (StringUtils.isNotBlank(debug)) {
				p.pageMap.put("__debug", debug);
			}
			if (StringUtils.isNotBlank(keyword)) {
				p.pageMap.put("__keyword", keyword);
			}
			if (StringUtils.isNotBlank(proxyHost)) {
				p.pageMap.put("__proxyHost", proxyHost);
			}
			if (StringUtils.isNotBlank(proxyPort)) {
				p.pageMap.put("__proxyPort", proxyPort);
			}
			if (StringUtils.isNotBlank(proxyUser)) {
				p.pageMap.put("__proxyUser", proxyUser);
			}
			if (StringUtils.isNotBlank(proxyPassword)) {
				p.pageMap.put("__proxyPassword", proxyPassword);
			}
		}

		// The result message is built from the count returned by the processor.
		int processCount = improcessor.process(p);
		return processCount + " tweet is processed.";
	}

}
