/*
 * Generates the index page as plain HTML that redirects the browser to ./logon.do through a meta
 * refresh, with the project title in the title element. It also links common.js and emits a script
 * block. The window-opening code in that block sits inside a JavaScript comment, so the browser
 * receives it but does not run it.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class HTMLGenerator_index extends HTMLGenerator {

  protected Logger logger = Logger.getLogger(
    HTMLGenerator_index.class.getName()
  );


  public HTMLGenerator_index(Project project) {
    super(project);
  }


  /**
   * 生成するファイル名を取得する。
   * @return ファイル名
   */
  @Override
  public String getFilename() {
    return "index";
  }


  /**
   * ページディレクティブを出力するか。<br>
   *
   * ページディレクティブの代わりにXML宣言(<?xml ... ?>)を
   * 出力する場合、falseを返すようにします。
   * @return 出力するならtrue
   */
  @Override
  public boolean isOutputPageDirective() {
    return false;
  }


  @Override
  public String process0() {

    StringBuilder sb = new StringBuilder();

    String title = AppSchemaUtil.getTitle(project);
    // A missing title becomes an empty string here, whereas the header fragment shows "(No
    // title)".
    title = (title == null)? "": title;


    sb.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 ");
    sb.append("Transitional//EN\">");
    sb.append(CR);

    sb.append("<html>");
    sb.append(CR);

    sb.append("<head>");
    sb.append(CR);

    // A delay of 0 makes the redirect happen without waiting.
    sb.append("<meta http-equiv=\"refresh\" ");
    sb.append("content=\"0; URL=./logon.do\">");
    sb.append(CR);

    sb.append("<title>");
    sb.append(title);
    sb.append("</title>");
    sb.append(CR);

    // The release timestamp from application scope goes into the query string, so each release
    // gives common.js a different URL.
    sb.append("<script type=\"text/javascript\" src=\"system/common.js?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\" charset=\"UTF-8\"></script>").append(CR);

    sb.append(
    "<script type=\"text/javascript\">").append(CR);
    sb.append(
      "<!--").append(CR);

    // the window-opening script below is emitted inside a JavaScript block comment
    sb.append(
      "/*").append(CR);

    sb.append(
      "  var style =\"directories=no, menubar=no, scrollbars=yes, status=no, toolbar=no, resizable=yes, location=\";").append(CR);
    // The location feature ends up as location=no for IE above version 6 and location=yes
    // otherwise.
    sb.append(
      "  if (isIE() && getIEVersion() > 6) {").append(CR);
    sb.append(
      "    style += \"no\";").append(CR);
    sb.append(
      "  } else {").append(CR);
    sb.append(
      "    style += \"yes\";").append(CR);
    sb.append(
      "  }").append(CR);
    sb.append(
      "  var mainwindow = window.open('./logon.do', '', style);").append(CR);

    // If the new window opened, the script sets opener to the current window before closing it.
    sb.append(
      "  if (!mainwindow.closed) {").append(CR);
    sb.append(
      "    window.opener = self;").append(CR);
    sb.append(
      "    window.close();").append(CR);
    sb.append(
      "  }").append(CR);

    sb.append(
      "*/").append(CR);

    sb.append(
      "//-->").append(CR);
    sb.append(
      "</script>").append(CR);

    sb.append("</head>");
    sb.append(CR);

    sb.append("<body></body>");
    sb.append(CR);

    sb.append("</html>");
    sb.append(CR);

    return sb.toString();
  }


}
