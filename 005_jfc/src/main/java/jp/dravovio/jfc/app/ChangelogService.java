/*
 * Writes one info log line per valid change-log record, prefixed with the primary key, then stores
 * the whole record array on the request for later use.
 */
package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;

import org.apache.log4j.Logger;

/**
 * 変更履歴ログ出力サービス。
 * 
 */
public class ChangelogService
{
  /**
   * 変更履歴ログ出力。
   * 
   * @param modelId 対象モデルId
   * @param pkeyAsString 主キー文字
   * @param changelogs 変更履歴ログレコード
   * @param logger ロガー
   * @param status ステータス文字
   * @param p パラメータ
   * @return 有効な変更履歴レコードの数。
   */
  public static int changelog(String modelId, String pkeyAsString, Changelog[] changelogs,
    Logger logger, String status, ActionParameter p)
  {
    // Null or empty input returns 0 without setting any request attribute.
    if(changelogs == null || changelogs.length == 0)
      return 0;

    int count = 0;
    ChangelogFormatter fmt = ChangelogFormatter.getInstance();

    for(Changelog changelog : changelogs) {
      if(changelog.isValid()) {
        StringBuilder msg = new StringBuilder();

        msg.append(pkeyAsString);
        msg.append("|");
        msg.append(fmt.format(changelog));

        logger.info(JFCUtils.getLogHeader(p, status, msg.toString()));
        count++;
      }
    }

    // All records are stored, including invalid ones, under a name that combines model id and key.
    p.request.setAttribute("__jfc_changelog_" + modelId + "_" + pkeyAsString, changelogs);
    p.request.setAttribute("__pkeyAsString", modelId + "_" + pkeyAsString);

    return count;
  }
}
