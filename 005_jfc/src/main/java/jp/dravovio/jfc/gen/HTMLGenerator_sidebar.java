/*
 * Generates the sidebar page as an HTML shell that takes its stylesheet name from the session at
 * request time. The page shows a note whose text comes from the appschema resource bundle.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

public class HTMLGenerator_sidebar extends HTMLGenerator {

  protected Logger logger = Logger.getLogger(
    HTMLGenerator_sidebar.class.getName()
  );

  /**
   * Resources are read from the jp.dravovio.jfc.gen.appschema base name, and its
   * advertise.altmessage entry supplies the note text.
   */
  protected ResourceManager rman =
    ResourceManagerFactory.getInstance(
      "jp.dravovio.jfc.gen.appschema"
    );


  public HTMLGenerator_sidebar(Project project) {
    super(project);
  }


  /**
   * 生成するファイル名を取得する。
   * @return ファイル名
   */
  @Override
  public String getFilename() {
    return "sidebar";
  }


  @Override
  public String process0() {

    StringBuilder sb = new StringBuilder();
    sb.append(
      "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
    sb.append(CR);
    sb.append("<html>");
    sb.append(CR);
    sb.append("<head>");
    sb.append(CR);
    // The c:out tag fills in the session attribute __jfc_cssfilename and .css is appended, so a
    // value of blue loads css/blue.css.
    sb.append(
      "<link rel=\"stylesheet\" type=\"text/css\" "
      +"href=\"css/<c:out value='${sessionScope.__jfc_cssfilename}'/>.css\">");
    sb.append(CR);
    sb.append("<title></title>");
    sb.append(CR);
    sb.append("<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" "
      +"marginheight=\"0\" style=\"background: url('/img/bg.png')\">");

    sb.append(CR);

    sb.append("<div class=\"note\">");
    sb.append(CR);
    // The resource text is inserted as it is, without escaping.
    sb.append(rman.getValue("advertise.altmessage"));
    sb.append(CR);
    sb.append("</div>");
    sb.append(CR);

    sb.append("</body>");
    sb.append(CR);
    sb.append("</html>");
    sb.append(CR);

    return sb.toString();
  }

}
