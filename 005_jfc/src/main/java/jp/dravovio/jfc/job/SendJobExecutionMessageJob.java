/*
 * Publishes a job's data to JMS subscribers. It takes the Quartz JobExecutionContext from
 * jobparamMap and copies its JobDetail's JobDataMap into a HashMap. It hands that map, with the
 * job name from dataMap, to the topic-sending JfcjobstatusRegistryService bean.
 */
package jp.dravovio.jfc.job;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Job実行の結果をJMS経由でクライアント側に伝達するためのJob。JMSを使わない場合はこのクラスを直接使う必要はない。
 */
public class SendJobExecutionMessageJob extends JFCBaseJobBean {

	/**
	 * Both routing values are null and are passed as they are to sendJobMessage.
	 */
	private static final String EXCHANGE = null;	// Topic
	private static final String ROUTINGKEY = null;	// Topic
	
	/*
	 * (non-Javadoc)
	 * @see jp.dravovio.jfc.job.JFCBaseJobBean#executeInternal0(java.util.Map, java.util.Map, java.util.Map, jp.dravovio.jfc.ActionParameter)
	 */
	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap, Map<String, Object> dataMap, Map<String, Object> ctxMap, ActionParameter actionParameter) throws JobExecutionException {
		// JfcjobstatusRegistryService をTOPIC送信用Beanから取得する
		JfcjobstatusRegistryService service = actionParameter.appctx.getBean("JfcjobstatusRegistryServiceJmsImplTopic", JfcjobstatusRegistryService.class);
		String jobname = (String)dataMap.get("__jfcjob_jobname");
		JobExecutionContext ctx = (JobExecutionContext)jobparamMap.get(JobExecutionContext.class.getName());
		// JobDetailのJobDataMapをコピーして送信する
		HashMap<String, Object> ctxdataMap = new HashMap<String, Object>(ctx.getJobDetail().getJobDataMap());
		service.sendJobMessage(EXCHANGE, ROUTINGKEY, jobname, ctxdataMap, actionParameter);
		// The job result is null.
		return null;
	}
}
