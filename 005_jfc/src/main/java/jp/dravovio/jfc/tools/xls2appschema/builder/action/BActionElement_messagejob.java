/*
 * Decides whether an action gets a Messagejob element and builds it from model settings. create
 * picks the case by action type: download and reportList need both the BJob switch and the
 * per-type enable flag, uploadUpdate goes through isEnableUploadUpdate, and showList may add a
 * report-list job. addMessagejob reads the exchange and routing key under
 * action/<type>/messagejob. getRoutingKey then checks any type prefix against the project
 * environment's message queues and fills in a default queue for uploadUpdate. Problems found there
 * are logged, not thrown.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.MessageQueue;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

@Component("messagejob")
public class BActionElement_messagejob extends BActionElement {

    /**
     * Logger for the routing-key checks; message texts are looked up by key through rman, with the
     * action's idref and description as arguments.
     */
    protected Log log = LogFactory.getLog(BActionElement_messagejob.class);
	
	public void create(String modelId, ActionType actionType, Action action, Project project) {
        // The job name is StringUtil.capFirst of the action id followed by Job; only the showList
        // branch replaces it.
        String jobname = StringUtil.capFirst(action.getId()) + "Job";

        // Action types not handled below add nothing.
        if (actionType.equals(ActionType.download)) {
            if (BJob.isUseDownloadJob(con_, modelId) && isEnable(con_, modelId, actionType)) {
                addMessagejob(modelId, actionType, action, project, jobname);
            }
        } else if (actionType.equals(ActionType.uploadUpdate)) {
            if (isEnableUploadUpdate(con_, modelId, actionType)) {
                addMessagejob(modelId, actionType, action, project, jobname);
            }
        } else if (actionType.equals(ActionType.reportList)) {
        	if (BJob.isUseReportListJob(con_, modelId) && isEnable(con_, modelId, actionType)) {
                addMessagejob(modelId, actionType, action, project, jobname);
            }
        } else if (actionType.equals(ActionType.showList)) {        	
        	// For showList the job name comes from the model id instead, e.g. model customer gives
        	// "ReportList" + StringUtil.capFirst("customer") + "Job". reportList is passed on, so
        	// the exchange and routing key are read from the action/reportList/messagejob keys.
        	if (isEnableReportListInShowList(con_, modelId)) {
        		jobname = "ReportList" + StringUtil.capFirst(modelId) + "Job";
        		addMessagejob(modelId, ActionType.reportList, action, project, jobname);
        	}
        }
    }
	/**
	 * UploadUpdateJobを使うかどうか。オートスケーリングまたはマイクロサービスの場合は常に使う
	 * @param con_
	 * @param modelId
	 * @param actionType
	 * @return
	 */
	public static boolean isEnableUploadUpdate(ElementContainer con_, String modelId, ActionType actionType) {
		// If either the BJob switch or the enable flag is off, the answer falls back to the
		// build-mode checks, so such builds get the job without any per-model setting.
		if (BJob.isUseUploadUpdateJob(con_, modelId) && isEnable(con_, modelId, actionType)) {
			return true;
		} else {
			return Utils.isAutoScaling(con_) || Utils.isMicroservice(con_);
		}

	}
	/**
	 * showList生成時にReportList生成用のジョブを生成するかどうか
	 * @param con_
	 * @param modelId
	 * @return
	 */
	public static boolean isEnableReportListInShowList(ElementContainer con_
			, String modelId) {

		String enableRepositoryKey = "action/reportListInShowList/messagejob/@enable";
		// Both the BJob report-list switch and the flag at
		// action/reportListInShowList/messagejob/@enable must be set.
		return BJob.isUseReportListJob(con_, modelId) &&
			isEnable(con_, modelId, "action/reportListInShowList/messagejob/@enable");
	}

    private static boolean isEnable(ElementContainer con_, String modelId, ActionType actionType) {
        // The key is built from the action type's string form, e.g.
        // action/download/messagejob/@enable when it prints as download.
        String enableRepositoryKey = "action/" + actionType + "/messagejob/@enable";
    	return isEnable(con_, modelId, enableRepositoryKey);
    }

    private static boolean isEnable(ElementContainer con_, String modelId
    		, String enableRepositoryKey) {
        // The flag is true only when Utils.isSelectedValue accepts the stored model value for that
        // key.
        boolean ret = Utils.isSelectedValue(con_.getModelValue(modelId, enableRepositoryKey));
        return ret;
    }

    public void addMessagejob(String modelId, ActionType actionType, Action action, Project project, String jobname) {
        // Exchange and routing key both live under this header, e.g.
        // action/uploadUpdate/messagejob/@exchange and .../@routingKey.
        String repositoryKeyHeader = "action/" + actionType + "/messagejob";
        String exchange = con_.getModelValue(modelId, repositoryKeyHeader + "/@exchange");
        String routingKey = con_.getModelValue(modelId, repositoryKeyHeader + "/@routingKey");
		// The raw routing key is normalised and checked before use; a null result leaves the
		// routing key unset on the element.
		routingKey = getRoutingKey(actionType, action, project, routingKey);
        Messagejob messagejob = new Messagejob();
        // Blank values are not written, so the element carries only settings that were given; the
        // job name is always set.
        if (StringUtils.isNotBlank(exchange)) {
            messagejob.setExchange(exchange);
        }
        if (StringUtils.isNotBlank(routingKey)) {
            messagejob.setRoutingKey(routingKey);
        }
        messagejob.setJobname(jobname);
        action.addContent(messagejob);
    }
    
    private String getRoutingKey(ActionType actionType, Action action, Project project, String routingKey) {
    	// The literal string "null" as a stored value is treated as no routing key.
    	if (routingKey != null && routingKey.equals("null")) {
    		routingKey = null;
    	}
		// Scan the environment's message queues to see which of the two handled types exist;
		// queues of any other type leave isEmpty true.
		List<MessageQueue> messageQueues = AppSchemaUtil.getMessageQueue(project.getEnvironment());
		
		boolean isRabbitMQ = false;
		boolean isActiveMQ = false;
		boolean isEmpty = true;
		for (MessageQueue messageQueue : messageQueues) {
			if (messageQueue.getType().equals("RabbitMQ")) {
				isRabbitMQ = true;
				isEmpty = false;
			} else if (messageQueue.getType().equals("ActiveMQ")) {
				isActiveMQ = true;
				isEmpty = false;
			}
		}
		
		// With neither RabbitMQ nor ActiveMQ present, an error is logged and null is returned. No
		// routing key is then set, even for uploadUpdate, where a default would otherwise be
		// filled in.
		if (isEmpty) {
			
			Object[] o = {action.getIdref(), action.getDescription()};
       	     log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_messagejob.notenabled", o));
       	     return null;
		}
		
		String type = null;
		String rtkey = routingKey;
		int idx;
    	// An optional type prefix is split at the first colon: RabbitMQ:orders gives type RabbitMQ
    	// and key orders, RabbitMQ: gives a null key, and :orders (colon at index 0) is not split
    	// at all.
    	if (routingKey != null && (idx = routingKey.indexOf(":")) > 0) {
    		type = routingKey.substring(0, idx);
    		if (routingKey.length() > idx + 1) {
    			rtkey = routingKey.substring(idx + 1);
    		} else {
    			rtkey = null;
    		}
    	} 
    	// Type names match case-insensitively here. A named type with no matching queue, or an
    	// unknown type other than default, is only logged, and processing continues with the same
    	// values.
    	if (StringUtils.isNotBlank(type)) {
    		if (type.equalsIgnoreCase("RabbitMQ")) {
    			if (!isRabbitMQ) {
    				Object[] o = {action.getIdref(), action.getDescription(), type};
    				log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_messagejob.send_queue_name.notenabledtype"
    						, o));
    			}
    		} else if (type.equalsIgnoreCase("ActiveMQ")) {
    			if (!isActiveMQ) {
    				Object[] o = {action.getIdref(), action.getDescription(), type};
    				log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_messagejob.send_queue_name.notenabledtype"
    						, o));
    			}
    		} else if (!type.equalsIgnoreCase("default")) {
				Object[] o = {action.getIdref(), action.getDescription(), type};
				log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_messagejob.send_queue_name.nothingtype"
						, o));
    		}
    	} 
    	// For uploadUpdate with no key after the prefix, the default queue name is used, with _
    	// and the build domain appended for microservice builds. The prefix is put back, e.g.
    	// RabbitMQ: becomes RabbitMQ:wagbyUploadUpdateJobQueue.
    	if (actionType.equals(ActionType.uploadUpdate) && StringUtils.isBlank(rtkey)) {
    		rtkey = "wagbyUploadUpdateJobQueue";
    		if (Utils.isMicroservice(con_)) {
        		rtkey += "_" + Utils.getBuildDomain(con_);
        	}
    		if (StringUtils.isNotBlank(type)) {
    			return type + ":" + rtkey;
    		}
			return rtkey;
		}
		// All other cases return the key as given, prefix included, after the "null"-string
		// normalisation.
		return routingKey;
    }
}
