/*
 * Copies the non-blank mail settings from job data into the request's pageMap under "__"-prefixed
 * keys. It then runs the injected InsertFromMailProcessor and reports how many mails it processed.
 * Without an injected processor the job fails before reading any data.
 */
package jp.dravovio.jfc.job;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.app.InsertFromMailProcessor;

import org.apache.commons.lang3.StringUtils;
import org.quartz.JobExecutionException;

/**
 * メールデータを取込むタスク。
 * 管理サーバのジョブ定義設定からの呼び出しに使用。
 */
public class InsertFromMailJob extends JFCBaseJobBean {

	/**
	 * Set through setInsertFromMailProcessor. If it is still null when the job runs, the job stops
	 * with JobExecutionException.
	 */
	private InsertFromMailProcessor improcessor;

	/**
	 * InsertFromMailProcessorを設定する(Spring経由で設定)。
	 * @param improcessor メールデータの登録処理
	 */
	public void setInsertFromMailProcessor(InsertFromMailProcessor improcessor) {
		this.improcessor = improcessor;
	}

	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap,
			Map<String, Object> dataMap, 
			Map<String, Object> ctxMap,
			ActionParameter p)
			throws JobExecutionException {
		// Checked first, so no parameter is copied when the processor is missing.
		if (improcessor == null) {
			throw new JobExecutionException("InsertFromMailProcessor is not injected. Skip this job.");
		}
		
		// Collects only non-blank values, so absent settings never overwrite existing pageMap
		// entries.
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		// ジョブのパラメータ値を取得して設定する
		String debug = (String)dataMap.get("debug");
		if (StringUtils.isNotBlank(debug)) {
			map.put("__debug", debug);
		}
		String isJavaMailDebug = (String)dataMap.get("JavaMailDebug");
		if (StringUtils.isNotBlank(isJavaMailDebug)) {
			map.put("__JavaMailDebug", isJavaMailDebug);
		}
		String mailhost = (String)dataMap.get("mailhost");
		if (StringUtils.isNotBlank(mailhost)) {
			map.put("__mailhost", mailhost);
		}
		String username = (String)dataMap.get("user");
		if (StringUtils.isNotBlank(username)) {
			map.put("__username", username);
		}
		String password = (String)dataMap.get("password");
		if (StringUtils.isNotBlank(password)) {
			map.put("__password", password);
		}
		String protocol = (String)dataMap.get("protocol");
		if (StringUtils.isNotBlank(protocol)) {
			map.put("__protocol", protocol);
		}
		String foldername = (String)dataMap.get("foldername");
		if (StringUtils.isNotBlank(foldername)) {
			map.put("__foldername", foldername);
		}
		String isAPOP = (String)dataMap.get("APOP");
		if (StringUtils.isNotBlank(isAPOP)) {
			map.put("__APOP", isAPOP);
		}
		String isReadonly = (String)dataMap.get("readonly");
		if (StringUtils.isNotBlank(isReadonly)) {
			map.put("__Readonly", isReadonly);
		}
		String isRemoveErrorMail = (String)dataMap.get("removeErrorMail");
		if (StringUtils.isNotBlank(isRemoveErrorMail)) {
			map.put("__RemoveErrorMail", isRemoveErrorMail);
		}
		String allowFromAddress = (String)dataMap.get("allowFromAddress");
		if (StringUtils.isNotBlank(allowFromAddress)) {
			map.put("__allowFromAddress", allowFromAddress);
		}
		String isAnalyzeBody = (String)dataMap.get("analyzeBody");
		if (StringUtils.isNotBlank(isAnalyzeBody)) {
			map.put("__analyzeBody", isAnalyzeBody);
		}
		
		String dataStartStr = (String)dataMap.get("dataStartChar");
		if (StringUtils.isNotBlank(dataStartStr)) {
			// Only the first character is kept and stored as a Character, not a String. For
			// example, "<<" is stored as '<'.
			map.put("__dataStartChar", dataStartStr.charAt(0));
		}
		String dataEndStr = (String)dataMap.get("dataEndChar");
		if (StringUtils.isNotBlank(dataEndStr)) {
			map.put("__dataEndChar", dataEndStr.charAt(0));
		}
		String zenkakuHankakuEqualFlag = (String)dataMap.get("zenkakuHankakuEqualFlag");
		if (StringUtils.isNotBlank(zenkakuHankakuEqualFlag)) {
			map.put("__zenkakuHankakuEqualFlag", zenkakuHankakuEqualFlag);
		}

		// ActionParameterに追加する
		if (map.size() > 0) {
			// When pageMap is null, this map becomes pageMap. Otherwise matching keys already in
			// pageMap are overwritten.
			if (p.pageMap == null) {
				p.pageMap = map;
			} else {
				p.pageMap.putAll(map);
			}
		}
		
		// The result message is built from the count returned by the processor.
		int processCount = improcessor.process(p);
		return processCount + " mail is processed.";
	}

}
