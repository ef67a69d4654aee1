package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

/**
 * actionのsendmailエレメントの生成処理の実装
 *
 */
@Component("sendmail_upinsdel")
public class BActionElement_sendmail_upinsdel extends BActionElement_sendmail_show {

}
