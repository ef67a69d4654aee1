/*
 * Runs the script file named by dataMap's "filename" through ScriptCodeRunner. Every
 * "param:"-prefixed entry is passed as a parameter, and the runner's status text becomes the job
 * result.
 */
package jp.dravovio.jfc.job;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.ScriptCodeRunner;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.JobExecutionException;

/**
 * スクリプトを実行するJOB。
 */
public class ScriptCodeRunnerJob extends JFCBaseJobBean {

	/** the logger */
	private static final Logger logger = Logger.getLogger(ScriptCodeRunnerJob.class.getName());

	
	/**
	 * ＜<strong>dataMapに指定するデータ</strong>＞<br/>
	 * filename<br/>
	 * スクリプトファイル名。
	 * 
	 * param:XXX<br/>
	 * スクリプトファイルに引数として渡すパラメータ。<br/>
	 * XXXがパラメータ名として渡される。<br/>
	 */
	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap, Map<String, Object> dataMap, Map<String, Object> ctxMap, ActionParameter actionParameter) throws JobExecutionException {
		// On a JVM older than this check demands, the job logs JFC00923 and returns a message
		// instead of failing.
		if (!SystemUtils.isJavaVersionAtLeast(160)) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00923), LogCodeManager.getMessage(LogCode.JFC00923, actionParameter.user, this.getClass().getName()));
			return "ScriptCodeRunnerJob cannot run under this JVM.";
		}

		String _filename = (String)dataMap.get("filename");
		// A missing or blank filename also ends the run with a message rather than an exception.
		if (StringUtils.isBlank(_filename))
			return "No filename is specified.";
		
		Map<String, Object> params = new HashMap<String, Object>();
		// パラメータ「param:」が先頭につくものを読み込む
		for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
			String _key = entry.getKey();
			if (_key.startsWith("param:")) {
				// The prefix is cut off and the value stringified, e.g. "param:limit" with 10
				// becomes limit with "10".
				params.put(_key.substring("param:".length()), entry.getValue().toString());
			}
		}
		String status = new ScriptCodeRunner("__job").process("", _filename, params, actionParameter);
		return status;
	}
}
