/*
 * Renders a page title as a div whose id is the generator's fid and whose th:text is a generated
 * resource key, with the escaped description as the static body. The description is the
 * pagetitle's own content, falling back to the current action's description.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Pagetitle;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThPanelContent_pagetitle extends ThPanelContentBase {

  protected Logger logger = LogManager.getLogger(ThPanelContent_pagetitle.class.getName());

  private Pagetitle pagetitle;
  
  public ThPanelContent_pagetitle(IPanelChoice ipc, ThGenerator thgen) {
    super(thgen);
    this.pagetitle = (Pagetitle) ipc;
  }
  
  public String process(String basetab) {
    StringBuilder sb = new StringBuilder();
    sb.append(thgen.gComment("ThPanelContent_pagetitle::process"));
    
    sb.append(basetab);
    
    // 説明文字列を取得
    String desc = getDescription();
    // With no description the output is only the debug comment and the base indentation, with no
    // div.
    if(StringUtils.isBlank(desc)) return sb.toString();
    
    // XML用にエスケープ
    String escapedDesc = StringUtil.escapeStringForXML(desc);
    // リソースキーを作成
    String rkey = JFCAppResourceGenerator.createTitleResourceKey("pagetitle", escapedDesc, thgen);
  
    // divでレンダリング
    sb.append("<div id=\"")
      .append(thgen.getFid())
      .append("\"")
      .append(" th:text=\"#{")
      .append(rkey)
      .append("}\">")
      .append(escapedDesc)
      .append("</div>")
      .append(CR);
    
    return sb.toString();
  }
  
  private String getDescription() {
    String desc = pagetitle.getContent();
    if(StringUtils.isNotBlank(desc)) return desc;
    
    Action action = thgen.getAction();
    // Returned as is, so an action with a blank description also yields no title.
    if(action != null) return action.getDescription();
    
    return desc;
  }
}
