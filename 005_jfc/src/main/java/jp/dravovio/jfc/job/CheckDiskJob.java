/*
 * Runs CheckDiskTask with a percentage cutoff taken from the "defaultCutoff" job data entry and
 * returns the task's result string. A TaskException is rethrown as JobExecutionException with the
 * same message.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.quartz.JobExecutionException;

/**
 * CheckDiskTaskを実行するJob。<br>
 * CheckDiskTask#executeの戻り値が空でない場合、Job定義で指定された送信先に<br>
 * メールを送信する。<br>
 * CheckDiskTask#executeの戻り値が空の場合、アクションパラメータオブジェクトの<br>
 * to, subject, messageに値を設定しない。<br>
 * パラメータ<br>
 * defaultCutoff：<br>
 * 　ディスクの空き容量をチェックする閾値です。<br>
 * 　値をパーセンテージで指定します。<br>
 * 　デフォルトは90。<br>
 * <br>
 */
public class CheckDiskJob extends JFCBaseJobBean {
  protected String executeInternal0(Map<String, Object> jobparamMap,
      Map<String, Object> dataMap, Map<String, Object> ctxMap, ActionParameter p) throws JobExecutionException {

    CheckDiskTask task = new CheckDiskTask();
    String defaultCutoff = (String) dataMap.get("defaultCutoff");
    // デフォルトは90
    if (StringUtils.isBlank(defaultCutoff)) {
      // A missing or blank value falls back to 90 percent.
      defaultCutoff = "90";
    }
    // The string is converted with the project's StringUtil before it is passed to the task.
    int _defaultCutoff = StringUtil.intValue(defaultCutoff);
    task.setDefaultCutoff(_defaultCutoff);

    String ret = null;
    try {
      ret = task.execute(p);
    } catch (TaskException e) {
      // Only the message is carried over; the original exception is not attached as a cause.
      throw new JobExecutionException(e.getMessage());
    }
    return ret;
  }
}
