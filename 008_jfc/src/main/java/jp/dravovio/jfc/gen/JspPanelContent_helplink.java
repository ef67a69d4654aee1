/*
 * Turns a Helplink panel choice into JSP markup for a help link. process first picks the message
 * key for the link label. A non-empty value gets its own key, registered through
 * JFCAppResourceGenerator, and an empty value falls back to the shared __jfc_common.help key. It
 * then hands url, target and key to process_button when type is "button" and to process_anchor
 * otherwise. Both renderers open with a generator comment and end with CR.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Helplink;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JspPanelContent_helplink extends JspPanelContentBase {
  protected Logger logger = LogManager.getLogger(JspPanelContent_helplink.class.getName());

  private Helplink helplink;
  
  public JspPanelContent_helplink(IPanelChoice ipc, JspGenerator jspgen) {
    super(jspgen);
    // The cast expects the caller to pass a Helplink; any other IPanelChoice throws
    // ClassCastException here.
    helplink = (Helplink)ipc;
  }
  public String process(String basetab) {    
    String type = helplink.getType();
    String url = helplink.getUrl();
    String target = helplink.getTarget();
    String rkey = null;
    String value = helplink.getValue();
    // Both null and "" take the common key, so such links still get a translated default label
    // instead of an empty one.
    if(value != null && value.length() != 0) {
      rkey = JFCAppResourceGenerator.createMessageResourceKey("help", value, jspgen);
      JFCAppResourceGenerator.put(rkey, value);
    }else{
      rkey = "__jfc_common.help";
    }
    
    // Any type other than "button", including null, produces an anchor.
    if("button".equals(type)){
      return process_button(url, target, rkey);
    }else {
      return process_anchor(url, target, rkey);
    }
  }

  protected String process_anchor(String url, String target, String rkey){
    StringBuilder sb = new StringBuilder();
    sb.append(jspgen.gComment("JspPanelContent_helplink_anchor::process"));
    
    // Anchor
    sb.append("<a href=\"");
    sb.append(url);
    sb.append("\"");
    // When target is null or empty the attribute is left out, so the link opens in the current
    // window.
    if(target != null && target.length() > 0) {
      sb.append(" target=\"");
      sb.append(target);
      sb.append("\"");
    }
    sb.append(">");
    sb.append("<fmt:message key=\"" + rkey + "\"/>");
    sb.append("</a>");
    sb.append(CR);
  
    return sb.toString();
  }
  protected String process_button(String url, String target, String rkey){
    StringBuilder sb = new StringBuilder();
    sb.append(jspgen.gComment("JspPanelContent_helplink_button::process"));
    
    // Button
    sb.append("<input type=\"button\" value=\"");
    // The key is single-quoted because this tag sits inside the double-quoted value attribute. The
    // label is resolved at request time.
    sb.append("<fmt:message key='" + rkey + "'/>");
    sb.append("\" onclick=\"window.open('");
    sb.append(url);
    sb.append("'");
    // For example, url "help.html" with target "_blank" gives window.open('help.html','_blank');
    // with no target it is window.open('help.html').
    if(target != null && target.length() > 0) {
      sb.append(",'");
      sb.append(target);
      sb.append("'");
    }      
    sb.append(")\">");
    sb.append(CR);
    return sb.toString();
  }
}
