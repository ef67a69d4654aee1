/*
 * Emits one include-style tag for an Include panel choice, chosen by its type. "static" gives a
 * stylesheet link for .css content or a compile-time include directive, "dynamic" gives
 * jsp:include, and "import" gives c:import. The output is framed by a generator comment plus
 * basetab and a trailing CR. An unknown type leaves only that frame.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Include;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_include extends JspPanelContentBase {
  
  protected Logger logger = LogManager.getLogger(JspPanelContent_include.class.getName());
  
  private Include include;
  
  public JspPanelContent_include(IPanelChoice ipc, JspGenerator jspgen) {
    super(jspgen);
    include = (Include)ipc;
  }
  
  /**
   *  <jsp:include> or <c:import>タグを生成します。
   *  CSSファイルの場合は<link rel="stylesheet" ..../>タグを生成します。
   */
  public String process(String basetab) {
    StringBuilder sb = new StringBuilder();
    sb.append(jspgen.gComment("JspPanelContent_include::process"));
    String type = include.getType();
    
    sb.append(basetab);
    if ("static".equals(type)) {
      String cnt = include.getContent();
      // Content is dereferenced directly, so a static include with null content throws
      // NullPointerException.
      if(cnt.endsWith(".css")) {
        // Appending the application-scope release timestamp as a query string makes the stylesheet
        // URL differ with each release timestamp.
        sb.append("<link href=\"").append(cnt).append("?<c:out value='${applicationScope.__jfc_releaseTimestamp}'/>\" rel=\"stylesheet\" type=\"text/css\" media=\"all\"/>");
      }else{
        sb.append("<%@ include file=\"");
        // The leading slash makes the directive path relative to the web application root rather
        // than to the including page.
        sb.append("/").append(cnt);
        sb.append("\" %>");
      }
    }
    else if ("dynamic".equals(type)) {
      // 印刷画面では、存在しないインクルードファイルを出力しない
      if(jspgen != null && jspgen.presentation != null){
        if(jspgen.presentation.getFilename().startsWith("printScreen")){
          String filename = include.getContent();
          String basedir = jspgen.project.getBasedir() + File.separator + "webpage";
          basedir += File.separator + jspgen.getActionIdref();
          File file = new File(basedir + File.separator + filename);
          if(!file.exists()){
            // Returning "" instead of sb drops the generator comment and CR as well, so nothing at
            // all is emitted.
            return "";
          }
        }
      }
      sb.append("<jsp:include page=\"");
      sb.append(include.getContent());
      sb.append("\" flush=\"true\"/>");
    }
    else if ("import".equals(type)) {
      sb.append("<c:import url=\"");
      sb.append(include.getContent());
      sb.append("\"/>");
    }
    sb.append(CR);
    return sb.toString();
  }
}
