/*
 * Wraps a Htmlcontents panel choice in a description div that shows its text through a generated
 * message-resource key. The text itself goes to the resource store and not into the JSP.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Htmlcontents;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *  HTML内容を生成する
 */
public class JspPanelContent_htmlcontents extends JspPanelContentBase {
  
  protected Logger logger = LogManager.getLogger(JspPanelContent_htmlcontents.class.getName());
  private Htmlcontents htmlcontents;
  
  public JspPanelContent_htmlcontents(IPanelChoice ipc, JspGenerator jspgen) {
    super(jspgen);
    htmlcontents = (Htmlcontents)ipc;
  }
  
  /**
   *  タグを生成します。
   */
  public String process(String basetab) {
    StringBuilder sb = new StringBuilder();
    sb.append(jspgen.gComment("JspPanelContent_htmlcontents::process"));
    String rkey = null;
    String s = htmlcontents.getContent();
    // Null or empty content yields only the generator comment, with no div.
    if(s != null && s.length() > 0){
      // The key is built from the "htmlcontent" prefix, the content and the generator, and put
      // stores the content under that key.
      rkey = JFCAppResourceGenerator.createMessageResourceKey("htmlcontent", s, jspgen);
      JFCAppResourceGenerator.put(rkey, s);
      sb.append("<div class=\"description\">");
      sb.append(CR);
      sb.append("<fmt:message key=\"" + rkey + "\"/>");
      sb.append(CR);
      sb.append("</div>");
      sb.append(CR);
    }
    return sb.toString();
  }
}
