/*
 * Starts a Spring Batch job from a Quartz schedule and returns its final status text. The job bean
 * is looked up by dataMap's "jobid". "param:" entries become job parameters through a
 * DefaultJobParametersConverter, and a current-time __jfc_startDate parameter is added to them.
 * The "jobLauncher" bean then runs the job. Setup problems return a message, while launch refusals
 * become TaskException.
 */
package jp.dravovio.jfc.job;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.JobExecutionException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameter;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.JobParametersInvalidException;
import org.springframework.batch.core.converter.DefaultJobParametersConverter;
import org.springframework.batch.core.converter.JobParametersConverter;
import org.springframework.batch.core.launch.support.SimpleJobLauncher;
import org.springframework.batch.core.repository.JobExecutionAlreadyRunningException;
import org.springframework.batch.core.repository.JobInstanceAlreadyCompleteException;
import org.springframework.batch.core.repository.JobRestartException;

/**
 * SpringBatch SimpleJobLauncherを呼び出すQuartzのJobBean。<br/> 
 * <ul>
 * <li>このJOBが存在する前提で、<code>jobid</code>を指定する。
 * <li>以下のデータは<code>JobDataMap</code>から取得する。
 * <ul>
 * <li>パラメータ<br/>（param:パラメータ名で、param:は省略する）
 * </ul>
 * </ul>
 */
public class SpringBatchSimpleJobLauncher extends JFCBaseJobBean {
	/** the logger */
	private static final Logger logger = Logger.getLogger(SpringBatchSimpleJobLauncher.class.getName());

	/** JobParametersConverterは、propertiesをJobParametersへ変換する */
	private JobParametersConverter jobParametersConverter = new DefaultJobParametersConverter();
	
	/*
	 * [JobDataMap] (dataMapに存在)<br/>
	 * "jobid" SPRING BATCHのJob Beanを指定する<br/>
	 * "param:" JobParameter Property名。プロパティ毎に"param:プロパティ名"というキーで値を指定する。<br/>
	 * Spring BatchのJobInstanceの実行判断に用いるパラメータに、__jfc_startDateを新たに加えるため、
	 * 実行する度に違った日付が現れ、必ず実行される。<br/>
	 */
	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap, Map<String, Object> dataMap, Map<String, Object> ctxMap, ActionParameter actionParameter) throws JobExecutionException {
		// On a JVM older than this check demands, the job logs JFC00923 and returns a message
		// instead of launching.
		if (!SystemUtils.isJavaVersionAtLeast(160)) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00923), LogCodeManager.getMessage(LogCode.JFC00923, actionParameter.user, this.getClass().getName()));
			return "Sprng Batch cannot run under this JVM.";
		}
		String _jobid = (String)dataMap.get("jobid");
		if (StringUtils.isBlank(_jobid))
			return "No Job ID is specified.";
		
		Job job = null;
		try {
			// A missing bean becomes a returned message below, not an exception.
			job = (Job)actionParameter.appctx.getBean(_jobid);
		} catch (NoSuchBeanDefinitionException e) {
			job = null;
		}
		if (job == null)
			return "Job '" + _jobid + "' is not found.";
		
		Properties prop = new Properties();
		// parameter 名だけ抜き出す
		for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
			String _key = entry.getKey();
			// Keys keep only the part after the prefix, e.g. "param:runDate" with value X becomes
			// property runDate=X; values are stored through toString.
			if (_key.startsWith("param:"))
				prop.setProperty(_key.substring("param:".length()), entry.getValue().toString());
		}
		// DefaultJobParametersConverter turns the string properties into typed JobParameters.
		JobParameters jobParameters = jobParametersConverter.getJobParameters(prop);
		//Spring BatchのJobInstanceの実行判断に用いられるパラメータに、__jfc_startDateを新たに加えた上で、
		//JobInstanceを作成するため、必ず実行される。
		Map<String, JobParameter> map = jobParameters.getParameters();
		map.put("__jfc_startDate", new JobParameter(new Date()));
		// The map is wrapped in a fresh JobParameters, so launcher.run sees the added date whether
		// or not getParameters returned a copy.
		jobParameters = new JobParameters(map);
		String status = "";
		//Spring Batchの起動を行う
		SimpleJobLauncher launcher = (SimpleJobLauncher)actionParameter.appctx.getBean("jobLauncher");
		try {
			JobExecution jobExecution = launcher.run(job, jobParameters);
			// The BatchStatus of the returned JobExecution, e.g. COMPLETED or FAILED, becomes the
			// job result.
			status = jobExecution.getStatus().toString();
		} catch (JobExecutionAlreadyRunningException e) {
			// Each of the four launch refusals is rethrown as an unchecked TaskException carrying
			// the launcher's message; the stack trace is printed only at debug level.
			status = e.getMessage();
			if (logger.isDebugEnabled())
				e.printStackTrace();
			throw new TaskException(e.getMessage());
		} catch (JobRestartException e) {
			status = e.getMessage();
			if (logger.isDebugEnabled())
				e.printStackTrace();
			throw new TaskException(e.getMessage());
		} catch (JobInstanceAlreadyCompleteException e) {
			status = e.getMessage();
			if (logger.isDebugEnabled())
				e.printStackTrace();
			throw new TaskException(e.getMessage());
		} catch (JobParametersInvalidException e) {
			status = e.getMessage();
			if (logger.isDebugEnabled())
				e.printStackTrace();
			throw new TaskException(e.getMessage());
		}
		
		return status;
	}
}
