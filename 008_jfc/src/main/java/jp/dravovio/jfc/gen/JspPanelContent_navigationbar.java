/*
 * Renders a Navigationbar. When idref is set, process delegates to process_xslt, which imports a
 * separately generated JSP. Otherwise each Link is rendered by JspComponent_link, either as table
 * cells broken into rows of maxrow or as an inline run joined by sepchar. gRequestFormBegin and
 * gRequestFormEnd are overridden to return empty strings.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Navigationbar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *  ナビゲーションバーソースを生成するクラス.
 */
public class JspPanelContent_navigationbar extends JspPanelContentBase {
  
  protected Logger logger = LogManager.getLogger(JspPanelContent_navigationbar.class.getName());
  
  private Navigationbar navigationbar;
  
  public JspPanelContent_navigationbar(IPanelChoice ipc, JspGenerator jspgen) {
    super(jspgen);
    navigationbar = (Navigationbar)ipc;
  }
  
  public String process(String basetab) {
    StringBuilder sb = new StringBuilder();
    // A non-null idref takes precedence, and any links on the bar are then ignored.
    if(navigationbar.getIdref() != null) {
      sb.append(process_xslt(basetab));
      return sb.toString();
    }
    else {
      sb.append(jspgen.gComment("JspPanelContent_navigationbar::process"));
    }
    
    // <navigationbar>要素の<link>から
    // 必要な要素の属性値を取りだす。
    Link[] links = navigationbar.getLink();
    // A null link array yields only the generator comment, with no table.
    if(links == null) {
      return sb.toString();
    }
    
    int maxrow = navigationbar.getMaxrow();
    // Any type other than "table", including null, gives the inline layout.
    boolean isTable = ("table".equals(navigationbar.getType()));
    String _class   = navigationbar.getCssClass();
    String _sep     = navigationbar.getSepchar();
    
    if(isTable) {
      sb.append(basetab).append("<table");
      if(_class != null && _class.length() > 0)
        sb.append(" class=\"").append(_class).append("\"");
      sb.append(">").append(CR);
      
      sb.append(basetab + "  ").append("<tr>").append(CR);
    }
    
    
    Link link = null;
    JspComponent_link jc = null;
    
    for(int i=0; i<links.length; i++) {
      link = links[i];
      if(isTable) {
        sb.append(basetab + "    ").append("<td align=\"center\" valign=\"top\">").append(CR);
      }
      
      // Links inside cells are indented three levels deeper than basetab; inline links use basetab
      // as is.
      String _tab = (isTable)? basetab + "      ": basetab;
      jc = new JspComponent_link(link, jspgen);
      sb.append(jc.process(_tab));
      
      if(isTable) {
        sb.append(basetab + "    ").append("</td>").append(CR);
      }
      else {
        // The separator goes only between links, never after the last one. For example, links a,
        // b, c with sepchar "|" give "a&nbsp;|&nbsp;" + CR, "b&nbsp;|&nbsp;" + CR, "c" + CR.
        if(_sep != null && i < links.length - 1) {
          sb.append("&nbsp;").append(_sep).append("&nbsp;");
        }
        // 改行を保持しておく
        sb.append(CR);
      }
      
      // maxrow個ごとに行を改める
      if(maxrow > 0 && (i+1)%maxrow == 0 && i<links.length-1 && isTable) {
        sb.append(basetab + "  ").append("</tr>").append(CR);
        sb.append(basetab + "  ").append("<tr>").append(CR);
      }
      
    }
    
    if(isTable) {
      sb.append(basetab + "  ").append("</tr>").append(CR);
      sb.append(basetab).append("</table>").append(CR);
    }
    
    
    return sb.toString();
  }
  
  
  public String process_xslt(String basetab) {
    StringBuilder sb = new StringBuilder();
    String idref = navigationbar.getIdref();
    // The import target is the filename SourceGenerator assigns to this navigationbar in the
    // project. gImportJsp receives the idref, that filename and an indent of basetab plus two
    // spaces.
    String outputfilename = SourceGenerator.getOutputFilename(navigationbar, jspgen.getProject());
    
    sb.append(jspgen.gComment("JspPanelContent_navigationbar::process_xslt"));
    
    sb.append(gImportJsp(idref, outputfilename, basetab + "  "));
    sb.append(CR);
    
    return sb.toString();
  }
  
  /**
   *  Webページコンポーネント生成に関してリクエスト関連の開始ソースは生成しない
   */
  protected String gRequestFormBegin(String name, String basetab) {
    return "";
  }
  
  
  /**
   *  Webページコンポーネント生成に関してリクエスト関連の終了ソースは生成しない
   */
  protected String gRequestFormEnd(String basetab) {
    return "";
  }
  
}
