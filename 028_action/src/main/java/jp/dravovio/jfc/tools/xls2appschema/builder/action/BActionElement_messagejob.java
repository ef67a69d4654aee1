/*
 * Adds a messagejob child to download and uploadUpdate actions. Three conditions must all hold:
 * message-queue jobs are enabled in the environment, the model uses the matching download or
 * upload job, and the action's messagejob enable flag is selected. The exchange and routing key
 * come from keys under "action/<type>/messagejob", and blank values leave those attributes unset.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Messagejob;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob;
import jp.dravovio.jfc.tools.xls2appschema.builder.project.BEnvironment;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * メッセージジョブ送信実装用messagejob要素を作るクラス.<br>
 */
@Component("messagejob")
public class BActionElement_messagejob extends BActionElement {

  /**
   * messagejob要素を追加（無ければなにもしない）.
   * @param modelId modelId
   * @param actionType アクションタイプ
   * @param action Action要素
   * @param project Model反映済みProject要素
   */
  @Override
  public void create(String modelId, ActionType actionType, Action action,
          Project project) {
    // 環境設定でメッセージキュージョブが無効の場合は対処しない
    boolean enableJob = BEnvironment.isEnableMessageQueueJob(con_);
    if (enableJob == false) {
      return;
    }
    // CSV出力でジョブを使用しない場合は対処しない
    if (actionType.equals(ActionType.download)) {
      if (BJob.isUseDownloadJob(con_, modelId) == false) {
        return;
      }
    // 取込更新非同期処理
    } else if (actionType.equals(ActionType.uploadUpdate)) {
      if (BJob.isUseUploadUpdateJob(con_, modelId) == false) {
        return;
      }
    } else {
      // Action types other than download and uploadUpdate never get a messagejob.
      return;
    }

    // The key embeds the action type's string form, so each type reads its own enable, exchange
    // and routingKey settings.
    String repositoryKeyHeader = "action/" + actionType + "/messagejob";

    // "action/[actionType]/messagejob/@enable"を確認する
    boolean enable = Utils.isSelectedValue(con_.getModelValue(modelId, repositoryKeyHeader + "/@enable"));
    // true以外の場合は処理しない
    if (!enable) {
      return;
    }

    String exchange = con_.getModelValue(modelId, repositoryKeyHeader + "/@exchange");
    String routingKey = con_.getModelValue(modelId, repositoryKeyHeader + "/@routingKey");

    // 取込更新非同期処理の場合、デフォルトでキュー名を登録する
    if (actionType.equals(ActionType.uploadUpdate) && StringUtils.isBlank(routingKey)) {
      // This default applies only to uploadUpdate and only when the routing key is blank.
      routingKey = "wagbyUploadUpdateJobQueue";
    }

    // 「無し」を選択した場合には、キーがnullになる
    if (routingKey != null && routingKey.equals("null")) {
      routingKey = null;
    }

    Messagejob messagejob = new Messagejob();
    if (StringUtils.isNotBlank(exchange)) {
      messagejob.setExchange(exchange);
    }
    if (StringUtils.isNotBlank(routingKey)) {
      messagejob.setRoutingKey(routingKey);
    }

    action.addContent(messagejob);
  }
}
