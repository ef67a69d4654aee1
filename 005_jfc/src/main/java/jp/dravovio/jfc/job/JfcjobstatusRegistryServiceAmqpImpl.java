/*
 * Queues a job for asynchronous execution over AMQP through Spring's RabbitTemplate.
 * sendJobMessage first checks the inherited isEnableSendMessage gate. Unless the inherited ignore
 * flag is set, it then saves a job status record in the Queue/NotExecute state and stores that
 * record's id in the job parameters. Next it sends the parameter map built by the inherited
 * createParamMap, and it deletes the saved record again if sending throws.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * （spring-amqpを利用した）Amqpメッセージ登録サービス
 */
public class JfcjobstatusRegistryServiceAmqpImpl extends JfcjobstatusRegistryService {
	
	private static final Logger logger = Logger.getLogger(JfcjobstatusRegistryServiceAmqpImpl.class.getName());
	
	/** AmqpTemplate */
	@Autowired
	@Qualifier("rabbitTemplate")
	private RabbitTemplate amqpTemplate;
	
	/** デフォルトのQueue名 */
	private String defaultRoutingKey;
	
	/**
	 * Queue name used as the routing key when neither the caller nor the injected template
	 * supplies one.
	 */
	public String getDefaultRoutingKey() {
		return defaultRoutingKey;
	}
	
	public void setDefaultRoutingKey(String defaultRoutingKey) {
		logger.debug("set " + defaultRoutingKey);
		this.defaultRoutingKey = defaultRoutingKey;
	}
	
	@Override
	public void sendJobMessage(String exchange, String routingKey, 
			String jobname, Map<String, Object> jobparamMap, ActionParameter p) {
		logger.debug("start");
		
		if (!isEnableSendMessage(exchange, routingKey, jobname, jobparamMap, p)) {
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
			// The key is the interface's fully qualified name plus "_id", i.e.
			// "jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus_id"; it is written into the
			// caller's map, which createParamMap reads next.
			jobparamMap.put(IJfcjobstatus.class.getName() + "_id", jobstatus.getId());
		}
		
		final Map<String, Object> paramMap = createParamMap(jobname, jobparamMap, p, username);
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("template exchange = " + amqpTemplate.getExchange());
				logger.debug("template routing key = " + amqpTemplate.getRoutingKey());
				logger.debug("paramMap = " + paramMap);
			}
			
			final String templateRoutingKey = amqpTemplate.getRoutingKey();
			// The default applies only when the template has no routing key of its own and the
			// caller passed null. For example, with the template key blank, routingKey null and
			// defaultRoutingKey "jobs", the message goes to "jobs"; a non-blank template key
			// leaves routingKey null so the template's settings decide.
			if (StringUtils.isBlank(templateRoutingKey)) {
				if (routingKey == null) {
					routingKey = defaultRoutingKey;
					logger.debug("use defaultRoutingKey " + defaultRoutingKey);
				}
			}
			
			logger.info("send jobmessage. routingKey=" + routingKey + ", " + "jobname=" + jobname + ", " + "username=" + username);
			
			if (exchange != null) {
				logger.info("exchange = " + exchange);
			}
			
			// An explicit exchange wins and is paired with routingKey as it stands. Without an
			// exchange, a routing key is sent through the template's default exchange. With
			// neither, the template's own exchange and routing key are used.
			if (exchange != null) {
				amqpTemplate.convertAndSend(exchange, routingKey, paramMap);
			} else if (routingKey != null) {
				//** routingKey指定あり（queue名）を優先
				amqpTemplate.convertAndSend(routingKey, paramMap);
			} else {
				//** defaultExchange指定優先
				amqpTemplate.convertAndSend(paramMap);
			}
			
			logger.debug("success");
		} catch (Exception e) {
			logger.debug("failed, occur Exception", e);
			// Deleting the record saved above keeps a NotExecute status from remaining for a
			// message that was never queued; the original exception is then rethrown.
			if (jobstatus != null) {
				deleteJfcjobstatus(p, jobstatus);
			}
			throw e;
		}
	}
	
}
