/*
 * Builds the root index page, a full HTML document rather than a fragment, that sends the browser
 * straight on to ./logon.do. The project title fills the title element and the page loads
 * common.js. The window-opening script is emitted inside a JavaScript block comment, so it appears
 * in the output but never runs.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ルートにある起動ファイルのHTMLを生成するクラスです。
 * 
 */
public class HTMLGenerator_index extends HTMLGenerator {

  /** Logger */
  protected Logger logger = LogManager.getLogger(HTMLGenerator_index.class.getName());

	public HTMLGenerator_index(Project project) {
		super(project);
	}

  /**
   * ファイル名を返します。
   * @return ファイル名
   */
	@Override
	public String getFilename() {
		return "index";
	}

  /**
   * ヘッダにpageディレクティブをつけるかどうかを示します。
   * @return <code>true</code>であればつけます。
   */
	@Override
	public boolean isOutputPageDirective() {
		return false;
	}

  /**
   * ファイルの中身を返します。
   * @return ファイルの中身
   */
	@Override
	public String process0() {
	  StringBuilder sb = new StringBuilder();
		String title = AppSchemaUtil.getTitle(project);
		// A missing title becomes an empty title element here, whereas the shared header falls
		// back to (No title).
		title = title == null ? "" : title;
    sb.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 ");
    sb.append("Transitional//EN\">").append(CR);
    sb.append("<html>").append(CR);
    sb.append("<head>").append(CR);
    sb.append("<meta http-equiv=\"refresh\" ");
    // A refresh delay of 0 seconds redirects as soon as the page loads, and the body below is left
    // empty.
    sb.append("content=\"0; URL=./logon.do\">").append(CR);
    sb.append("<title>").append(title).append("</title>").append(CR);
    sb.append("<script type=\"text/javascript\" src=\"system/common.js?");
    // The release timestamp from application scope becomes the query string, so the script URL
    // changes whenever that value changes.
    sb.append("<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>");
    sb.append("\" charset=\"UTF-8\"></script>").append(CR);
    sb.append("<script type=\"text/javascript\">").append(CR);
    sb.append("<!--").append(CR);
    sb.append("/*").append(CR);
    sb.append("  var style =\"directories=no, menubar=no, scrollbars=yes, ");
    sb.append("status=");
    sb.append("no");
    sb.append("");
    sb.append(", toolbar=no, resizable=yes, location=\";").append(CR);
    sb.append("  if (isIE() && getIEVersion() > 6) {").append(CR);
    sb.append("    style += \"no\";").append(CR);
    sb.append("  } else {").append(CR);
    sb.append("    style += \"yes\";").append(CR);
    sb.append("  }").append(CR);
    sb.append("  var mainwindow = window.open('./logon.do', '', style);");
    sb.append(CR);
    sb.append("  if (!mainwindow.closed) {").append(CR);
    sb.append("    window.opener = self;").append(CR);
    sb.append("    window.close();").append(CR);
    sb.append("  }").append(CR);
    sb.append("*/").append(CR);
    sb.append("//-->").append(CR);
    sb.append("</script>").append(CR);
    sb.append("</head>").append(CR);
    sb.append("<body></body>").append(CR);
    sb.append("</html>").append(CR);
		return sb.toString();
	}

}
