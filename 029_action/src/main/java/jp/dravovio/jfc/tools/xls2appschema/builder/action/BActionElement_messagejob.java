/*
 * Adds a Messagejob child to an action when the model's settings enable a message job for its
 * action type, and fills in the exchange, routing key and job name. create chooses a condition for
 * each of download, uploadUpdate, reportList and showList, and each condition reads an @enable
 * value from the model through con_. addMessagejob then reads the exchange and routing key under
 * action/<type>/messagejob. getRoutingKey checks the routing key against the message queues
 * declared in the project environment and logs an error for each mismatch. Any other action type
 * gets no job.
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

/**
 * ActionのSubElementのMessagejobを作成するクラス
 *
 */
@Component("messagejob")
public class BActionElement_messagejob extends BActionElement {

	protected Log log = LogFactory.getLog(BActionElement_messagejob.class);

	/**
	 * Messagejobを作成する
	 * @param modelId IN モデルID(key)
	 * @param actionType IN Action Type
	 * @param action IN Action要素エレメント
	 * @param project IN Project要素エレメント
	 */
	@Override
	public void create(String modelId, ActionType actionType, Action action, Project project) {

		// Default job name: the action id with capFirst applied, plus "Job". Only the showList
		// branch replaces it.
		String jobname = StringUtil.capFirst(action.getId()) + "Job";

		// 他のMessageジョブも同様に処理されるよう以下のような構成で実装します

		if (actionType.equals(ActionType.download)) {
			// The model must have a download job list and the download enable value must be set.
			// Either one alone adds nothing.
			if (BJob.isUseDownloadJob(con_, modelId) &&
					isEnable(con_, modelId, actionType)) {
				addMessagejob(modelId, actionType, action, project, jobname);
			}
		} else if (actionType.equals(ActionType.uploadUpdate)) {
			// アップロードジョブのEnableが指定されている場合は、それを優先する(ObjectListによる記述に対応)
			if (isEnableUploadUpdate(con_, modelId, actionType)) {
				addMessagejob(modelId, actionType, action, project, jobname);
			}
		} else if (actionType.equals(ActionType.reportList)) {
			// UploadUpdateJob同様に、reportList用のリストが存在していたらそれを使用し、
			// ObjectList記述が存在したら、その記述を適用する(Enableとして参照される)
			if (BJob.isUseReportListJob(con_, modelId) &&
					isEnable(con_, modelId, actionType)) {
				addMessagejob(modelId, actionType, action, project, jobname);
			}
		} else if (actionType.equals(ActionType.showList)) {
			// showListにjobをくっつける仕様をサポートした
			// reportListInShowListの仕様は基本的にはreportListを生成するが、配置がそのモデルのshowListになる
			// そのため、ここでjobnameをモデルIDから作り、actionTypeをreportListとして扱っている
			if (isEnableReportListInShowList(con_, modelId)) {
				// The job is named after the model instead of the action. For example, model id
				// order gives "ReportList" + capFirst("order") + "Job". reportList is passed on,
				// so the exchange and routing key are read from the reportList keys and not from
				// reportListInShowList.
				jobname = "ReportList" + StringUtil.capFirst(modelId) + "Job";
				addMessagejob(modelId, ActionType.reportList, action, project, jobname);
			}

		}

	}

	/**
	 * アップロード形式におけるJobの適用条件を返す
	 * 判定：
	 *   (
	 *     スコープのModelにアップロードジョブのリストが存在する
	 *     かつ ^action/uploadUpdate/messagejob/@enable が有効
	 *   ) または
	 *   ルール変数[%autoScaling%]が存在する
	 * @param con_
	 * @param modelId
	 * @param actionType
	 * @return
	 */
	public static boolean isEnableUploadUpdate(ElementContainer con_, String modelId, ActionType actionType) {
		if (BJob.isUseUploadUpdateJob(con_, modelId) &&
				isEnable(con_, modelId, actionType)) {
			return true;
		}
		// The auto-scaling rule variable enables the job by itself, even with no job list or
		// enable value.
		return Utils.isAutoScaling(con_);
	}

	/**
	 * showListにreportListをくっつける仕組みは、jobがレポートリストっぽくなっているreportList処理を呼び出すため発動する
	 * @param con_
	 * @param modelId
	 * @return
	 */
	public static boolean isEnableReportListInShowList(ElementContainer con_, String modelId) {
		// This check uses its own fixed key instead of one built from an ActionType, but the
		// report-list job list must still exist.
		String enableRepositoryKey = "action/reportListInShowList/messagejob/@enable";
		return BJob.isUseReportListJob(con_, modelId) &&
				isEnable(con_, modelId, enableRepositoryKey);
	}

	/**
	 * 指定のactionTypeの条件指定でEnableとなったものはtrueを返す
	 * 参照するキー: ^action/Type/messagejob/@enable
	 * ※呼び出しもとのactionTypeを参照する
	 * @param con_
	 * @param modelId
	 * @param actionType
	 * @return
	 */
	private static boolean isEnable(ElementContainer con_, String modelId, ActionType actionType) {
		// The key comes from the type's string form; for example, download gives
		// action/download/messagejob/@enable.
		String enableRepositoryKey = "action/" + actionType + "/messagejob/@enable";
		return isEnable(con_, modelId, enableRepositoryKey);
	}

	/**
	 * リポジトリのキーを渡し、そのキーに対する値をチェックしてtrueかfalseを返却する
	 * @param con_
	 * @param modelId
	 * @param enableRepositoryKey
	 * @return
	 */
	private static boolean isEnable(ElementContainer con_, String modelId, String enableRepositoryKey) {
		return Utils.isSelectedValue(con_.getModelValue(modelId, enableRepositoryKey));
	}

	/**
	 * Messagejob要素を追加する
	 *   指定されたリポジトリのキーから値を抽出してElementを作成していく
	 *    action/Type/messagejob/@routingKey -> routingKey
	 *    action/Type/messagejob/@exchange -> exchange
	 * @param modelId IN モデルID
	 * @param actionType IN Action Type
	 * @param action IN Action要素エレメント
	 * @param project IN Project要素エレメント
	 * @param jobname IN ジョブ名
	 */
	public void addMessagejob(String modelId, ActionType actionType, Action action, Project project, String jobname) {
		// Both attributes are read under the header of the type passed in, which is
		// action/reportList/messagejob for the showList case.
		String repositoryKeyHeader = "action/" + actionType + "/messagejob";
		String exchange = con_.getModelValue(modelId, repositoryKeyHeader + "/@exchange");
		String routingKey = con_.getModelValue(modelId, repositoryKeyHeader + "/@routingKey");
		routingKey = getRoutingKey(actionType, action, project, routingKey);

		Messagejob messagejob = new Messagejob();
		// A blank value leaves the attribute unset. The job name is set in every case.
		if (StringUtils.isNotBlank(exchange)) {
			messagejob.setExchange(exchange);
		}
		if (StringUtils.isNotBlank(routingKey)) {
			messagejob.setRoutingKey(routingKey);
		}
		messagejob.setJobname(jobname);
		action.addContent(messagejob);
	}
	/**
	 * Returns null when the environment declares no queue of a recognised type. Otherwise it
	 * returns the value unchanged, except that uploadUpdate with no queue name gets a fixed
	 * default. Type mismatches are only logged and do not stop the job from being added.
	 */
	private String getRoutingKey(ActionType actionType, Action action, Project project, String routingKey){
		// The literal text null is treated the same as no value.
		if(routingKey!=null && routingKey.equals("null")){
			routingKey = null;
		}

		// MessageQueueをチェックして有効化されているのか確認する
		List<MessageQueue> messageQueues = AppSchemaUtil.getMessageQueue(project.getEnvironment());
		boolean isRabbitMQ = false;
		boolean isActiveMQ = false;
		boolean isEmpty = true;
		// Types are compared case-sensitively here, and a queue of any other type leaves isEmpty
		// true.
		for(MessageQueue messageQueue: messageQueues){
			if(messageQueue.getType().equals("RabbitMQ")){
				isRabbitMQ = true;
				isEmpty = false;
			}else if( messageQueue.getType().equals("ActiveMQ") ){
				isActiveMQ = true;
				isEmpty = false;
			}
		}

		// With no recognised queue the key is dropped, even when one was given, and the caller
		// then sets no routing key.
		if(isEmpty){
			// MessageQueueが有効に設定されていなければエラーを出力する
			Object[] o = {action.getIdref(), action.getDescription()};
			log.error( rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_messagejob.notenabled", o));
			// MessageQueueが存在しない場合は、routingKeyが必須であってもroutingKeyを無視してしまう
			return null;
		}

		// "type":"send_queue_name"の形式に対応(type=RabbitMQ, ActiveMQ etc...)
		String type = null;
		String rtkey = routingKey;

		int idx;
		// A type prefix before the first colon is split off. RabbitMQ:orders gives type RabbitMQ
		// and rtkey orders. ActiveMQ: gives rtkey null. In :orders the colon is at index 0, so
		// nothing is split and type stays null.
		if( routingKey!=null && (idx=routingKey.indexOf(":"))>0 ){
			type = routingKey.substring(0, idx);
			if(routingKey.length()>idx+1){
				rtkey = routingKey.substring(idx+1);
			}else{
				rtkey = null;
			}
		}

		// 指定以外のtypeが採用されているのかどうかチェック
		if( StringUtils.isNotBlank(type) ){
			// The prefix is matched case-insensitively. A type the environment lacks, or a name
			// other than the two types and default, is logged as an error.
			if(type.equalsIgnoreCase("RabbitMQ")){
				if(!isRabbitMQ){
					Object[] o = {action.getIdref(), action.getDescription(), type};
					log.error( rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_messagejob.send_queue_name.notenabledtype", o));
				}
			} else if(type.equalsIgnoreCase("ActiveMQ")){
				if(!isActiveMQ){
					Object[] o = {action.getIdref(), action.getDescription(), type};
					log.error( rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_messagejob.send_queue_name.notenabledtype", o));
				}
			} else if(!type.equalsIgnoreCase("default")){
				Object[] o = {action.getIdref(), action.getDescription(), type};
				log.error( rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_messagejob.send_queue_name.nothingtype", o));
			}
		}

		// UploadUpdateJobでroutingKeyが未指定の場合は、専用のroutingKeyを自動割当する
		if(actionType.equals(ActionType.uploadUpdate)){
			// Applies only when the queue name part is blank: a type prefix is kept in front of
			// the default name, and with no prefix the default name is returned alone.
			if(StringUtils.isBlank(rtkey)){
				rtkey = "wagbyUploadUpdateJobQueue";
				if(StringUtils.isNotBlank(type)){
					return type+":"+rtkey;
				}else{
					return rtkey;
				}
			}
		}
		// Otherwise the original string is returned with any prefix kept, not the split rtkey.
		return routingKey;
	}
}
