/*
 * Queues a job for asynchronous execution over JMS through Spring's JmsTemplate, which is injected
 * by setter. sendJobMessage first checks the inherited isEnableSendMessage gate. Unless the
 * inherited ignore flag is set, it saves a job status record in the Queue/NotExecute state and
 * puts its id into the job parameters. It then sends the map built by createParamMap and removes
 * the saved record if sending fails.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.jms.core.JmsTemplate;

/**
 * （spring-jmsを利用した）Jmsメッセージ登録サービス
 */
public class JfcjobstatusRegistryServiceJmsImpl extends JfcjobstatusRegistryService {
	
	private static final Logger logger = Logger.getLogger(JfcjobstatusRegistryServiceJmsImpl.class.getName());
	
	private JmsTemplate jmsTemplate;
	
	/** デフォルトのQueue名 */
	private String defaultDestinationName;
	
	public JmsTemplate getJmsTemplate() {
		return jmsTemplate;
	}
	
	public void setJmsTemplate(JmsTemplate jmsTemplate) {
		this.jmsTemplate = jmsTemplate;
	}
	
	/**
	 * Queue name used when neither the caller nor the template's default destination names one.
	 */
	public String getDefaultDestinationName() {
		return defaultDestinationName;
	}
	
	public void setDefaultDestinationName(String defaultDestinationName) {
		logger.debug("set " + defaultDestinationName);
		this.defaultDestinationName = defaultDestinationName;
	}
	
	@Override
	public void sendJobMessage(String exchange, String destinationName, 
			String jobname, Map<String, Object> jobparamMap, ActionParameter p) {
		logger.debug("start");
		
		if (!isEnableSendMessage(exchange, destinationName, jobname, jobparamMap, p)) {
			return;
		}
		
		final String username = p.user.getUsername();
		boolean ignoreSaveJfcjobstatus = getIgnoreSaveJfcjobstatus();
		IJfcjobstatus jobstatus = null;
		if (!ignoreSaveJfcjobstatus) {
			logger.debug("save jobstatus");
			EntityHelper<?, Integer> jfcjobstatusEntityHelper = p.appctx.getBean("JfcjobstatusHelper", EntityHelper.class);
			jobstatus = (IJfcjobstatus) jfcjobstatusEntityHelper.initialize(p);
			jobstatus.setJobname(jobname);
			jobstatus.setUsername(username);
			jobstatus.setExectype(IJfcjobstatus.Exectype.Queue.toString());
			jobstatus.setStatustype(IJfcjobstatus.Statustype.NotExecute.toString());
			insertJfcjobstatus(p, jobstatus);//* 下で_id作るため
			// Adds "jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus_id" mapped to the new
			// record's id into the caller's map before createParamMap copies it into the message.
			jobparamMap.put(IJfcjobstatus.class.getName() + "_id", jobstatus.getId());
		}
		
		final Map<String, Object> paramMap = createParamMap(jobname, jobparamMap, p, username);
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("template default destinationName = " + jmsTemplate.getDefaultDestinationName());
				logger.debug("paramMap = " + paramMap);
			}
			
			final String templateDestinationName = jmsTemplate.getDefaultDestinationName();
			// The fallback applies only when the template has no default destination name and the
			// caller passed null. For example, with a blank template name and a null argument,
			// defaultDestinationName is used; a non-blank template name keeps null so the
			// template's default destination is used.
			if (StringUtils.isBlank(templateDestinationName)) {
				if (destinationName == null) {
					destinationName = defaultDestinationName;
					logger.debug("use defaultDestinationName " + defaultDestinationName);
				}
			}
			
			logger.info("send jobmessage. " + "destinationName=" + destinationName + ", " + "jobname=" + jobname + ", " + "username=" + username);
			
			// A non-null name is resolved as the target queue; otherwise the template's configured
			// default destination receives the message.
			if (destinationName != null) {
				//** destinationName指定あり（queue名）を優先
				jmsTemplate.convertAndSend(destinationName, paramMap);
			} else {
				//** defaultDestination指定優先
				jmsTemplate.convertAndSend(paramMap);
			}
			
			logger.debug("success");
		} catch (Exception e) {
			logger.debug("failed, occur Exception", e);
			// The saved status record is rolled back so no NotExecute entry remains for an unsent
			// message; the exception is rethrown unchanged.
			if (jobstatus != null) {
				deleteJfcjobstatus(p, jobstatus);
			}
			throw e;
		}
	}
	
}
