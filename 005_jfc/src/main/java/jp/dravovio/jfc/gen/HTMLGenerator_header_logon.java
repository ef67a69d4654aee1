/*
 * Emits a short JSP fragment for the logon page that loads the jfcapp bundle and shows the
 * application name in a title_logon div.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class HTMLGenerator_header_logon extends HTMLGenerator {

  protected Logger logger = Logger.getLogger(
    HTMLGenerator_header_logon.class.getName()
  );


  public HTMLGenerator_header_logon(Project project) {
    super(project);
  }


  @Override
  public String getFilename() {
    return "header_logon";
  }


  @Override
  public String getFileSuffix() {
    return ".jsp";
  }


  @Override
  public String process0() {
    StringBuilder sb = new StringBuilder();
    sb.append("<fmt:setBundle basename=\"jfcapp\"/>").append(CR);

    sb.append("<div class=\"title_logon\">");
    // The key is written literally here, and unlike the main header this generator registers no
    // resource entry for it.
    sb.append("<fmt:message key='__jfc_common.webappname'/>");
    sb.append("</div>");
    sb.append(CR);

    return sb.toString();

  }

}
