package jp.dravovio.jfc.job;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;

import org.quartz.JobExecutionException;

/**
 * AlertMailFromLogTaskを実行するJob。<br>
 * AlertMailFromLogTask#executeの戻り値が空でない場合、Job定義で指定された送信先に<br>
 * メールを送信する。<br>
 * AlertMailFromLogTask#executeの戻り値が空の場合、アクションパラメータオブジェクトの<br>
 * to, subject, messageに値を設定しない。<br>
 * パラメータ<br>
 * type：<br>
 * 　ログの種類(DEBUG INFO WARN ERROR FATAL ALL)。<br>
 * 　指定した種類の出力ログと、その上位レベルのログ出力を対象にメールを送信する。<br>
 * 　デフォルトはERROR<br>
 * keyword：<br>
 * 　文字列の指定。未指定の場合、すべてのログを対象とする。<br>
 * interval：<br>
 * 　ログの対象時間を指定。未指定の場合、時間による絞り込みは行わない。<br>
 * 　単位は時間h、又は分m。数字が書かれた場合と、数字の後に何も書かれていない場合、<br>
 * 　単位は分と見なす。数字しかない場合、数字は10進整数でなければならない。<br>
 * 　0時からのinterval毎の時間でログ出力時点を決め、ログの出力範囲=<br>
 * 　（前回ログ出力時点からのラウンド時間, ログ出力時点）<br>
 * script：<br>
 * 　ログのアクセス用javascriptを記述する。<br>
 * 　javascriptの文法は次を実装しなければならない。<br>
 * 　function checkLog(systemlogObject)<br>
 * 　　システムログ一行のログを検査するために呼び出されるメソッド。<br>
 * 　　systemlogObjectが引数で渡される。<br>
 * 　　systemlogObject.getMessage() --ログのメッセージ内容を取得する。<br>
 * 　　systemlogObject.getTraceMessage() --ログのスタックトレース部分を取得する。<br>
 * 　　systemlogObject.containsMessage(String searchString) --文字列がログに<br>
 * 　　含まれているかを検索する。<br>
 * 　　systemlogObject.getLoggerName()、getModuleName()、getProcessName() --<br>
 * 　　ログの出力スレッド情報を取得する。<br>
 * 　checkLog(systemlogObject)の戻り値がtrueを返した場合、そのログ行が対象とする。<br>
 * mail:doNotSendEmptyMessage :<br>
 * 　対象となるログがない場合、空のメールを送信しない場合はtrueを指定。<br>
 * 　デフォルトはfalse。<br>
 * <br>
 * NOTE: 内部でリフレクションを使い、javax.script.ScriptEngineManagerクラスが<br>
 * 　　　ロードされる仕組み。<br>
 */
public class AlertMailFromLogJob extends JFCBaseJobBean {
  /**
   * Returns the task's text unchanged. An empty string means nothing matched and
   * mail:doNotSendEmptyMessage was true.
   */
  protected String executeInternal0(Map<String, Object> jobparamMap,
      Map<String, Object> dataMap, Map<String, Object> ctxMap, ActionParameter p) throws JobExecutionException {

    AlertMailFromLogTask task = new AlertMailFromLogTask();
    // Each parameter is cast to String, so a non-String value in the data map fails here with a
    // ClassCastException.
    String logType = (String) dataMap.get("type");
    task.setLogType(logType);
    String keyword = (String) dataMap.get("keyword");
    task.setKeyword(keyword);
    String interval = (String) dataMap.get("interval");
    task.setInterval(interval);
    String script = (String) dataMap.get("script");
    task.setScript(script);
    String doNotSendEmptyMessage = (String) dataMap.get("mail:doNotSendEmptyMessage");
    // Only the text "true", in any letter case, enables the flag. Any other value, such as "yes"
    // or "1", leaves the task default of false.
    if (doNotSendEmptyMessage != null && new Boolean(doNotSendEmptyMessage)) {
      task.setDoNotSendEmptyMessage(true);
    }

    String ret = null;
    try {
      ret = task.execute(p);
    } catch (TaskException e) {
      // Only the message is carried over. The TaskException is not attached as the cause.
      throw new JobExecutionException(e.getMessage());
    }
    return ret;
  }
}
