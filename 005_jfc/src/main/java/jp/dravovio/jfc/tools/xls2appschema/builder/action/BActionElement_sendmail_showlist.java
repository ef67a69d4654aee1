package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * 一覧画面用
 * actionのsendmailエレメントの生成処理の実装
 *
 */
@Component("sendmail_showlist")
public class BActionElement_sendmail_showlist extends BActionElement_sendmail_show {

}
