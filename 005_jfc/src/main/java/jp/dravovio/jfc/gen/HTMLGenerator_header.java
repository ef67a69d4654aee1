/*
 * Builds the shared JSP header fragment. It loads the jfcapp bundle and registers the project
 * title as a resource under a key from JFCAppResourceGenerator. It then emits a head/header div
 * whose h1 shows that entry through fmt:message.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class HTMLGenerator_header extends HTMLGenerator {

  protected Logger logger = Logger.getLogger(
    HTMLGenerator_header.class.getName()
  );


  public HTMLGenerator_header(Project project) {
    super(project);
  }


  @Override
  public String getFilename() {
    // On Unix-like systems this yields parts/header, because the separator follows the platform.
    return "parts" + File.separator + "header";
  }


  @Override
  public String getFileSuffix() {
    return ".jsp";
  }


  @Override
  public String process0() {
    StringBuilder sb = new StringBuilder();
    sb.append("<fmt:setBundle basename=\"jfcapp\"/>").append(CR);

    String title = AppSchemaUtil.getTitle(project);
    if (title == null) {
      title = "(No title)";
    }

    // The returned rkey is used both for put and inside the fmt:message tag, so the two must stay
    // the same key.
    String rkey = JFCAppResourceGenerator.checkUniqueRKey(
      "__jfc_common.webappname",
      title
    );

    JFCAppResourceGenerator.put(rkey, title);

    sb.append("<div id=\"head\">");
    sb.append(CR);
    sb.append("  ");
    sb.append("<div id=\"header\">");
    sb.append(CR);
    sb.append("    ");
    sb.append("<h1>");
    sb.append("<fmt:message key='").append(rkey).append("'/>");
    sb.append("</h1>");
    sb.append(CR);
    sb.append("  ");
    sb.append("</div>");
    sb.append(CR);
    sb.append("</div>");
    sb.append(CR);

    return sb.toString();

  }

}
