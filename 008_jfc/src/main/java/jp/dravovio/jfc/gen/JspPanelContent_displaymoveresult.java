/*
 * Generates the JSP fragment that reports how many search results were moved, shown only when
 * moveresultnum is above zero, as a one-cell table holding a message from the common resource key.
 * process writes the outer table and the c:if guard, then appends the message into the same buffer
 * through either the text-search variant or the normal variant. The gResultcaseContent methods
 * render the Link entries of a Resultcase as a post form with a submit button or as an anchor.
 * Each link has its forward checked and its label resolved to a resource key before rendering. An
 * invalid link is logged and yields an empty string instead of throwing.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IResultcaseChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Resultcase;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 移動した検索結果の件数情報を出力。
 *
 */
public class JspPanelContent_displaymoveresult
extends JspPanelContentBase{
    /**
     * Used only by the link methods to report a link with no forward or with an unknown type.
     */
    protected Logger logger = LogManager.getLogger(
            JspPanelContent_displaymoveresult.class.getName());

    /**
     * コンストラクタ。(標準)
     * 
     * @param ipc 出力対象となる通知情報要素。
     * @param jspgen JspGeneratorクラス。
     */
    public JspPanelContent_displaymoveresult(
            IPanelChoice ipc, JspGenerator jspgen){

        super(jspgen);
    }
    
    /**
     * 出力処理。
     * 
     * @param basetab 基本となるTab文字列。
     * @return 出力情報。
     */
    @Override
    public String process(String basetab){

        // The fixed name means the generated EL reads size, current and next from a variable
        // called jfc_result, so the JSP must expose one under that name.
        StringBuilder sb = new StringBuilder(); //出力バッファ。
        String rbeanName = "jfc_result";        //固定変数名。
        
        sb.append(jspgen.gComment("JspPanelContent_displaymoveresult::process"));
        
        //全体テーブル。
        sb.append(basetab).append("<table width=\"100%\">").append(CR);
        
        sb.append(basetab).append("  ").append("<tr align=\"center\">")
        .append(CR);

        sb.append(basetab).append("    ").append("<td class=\"display_resultcount\">")
        .append(CR);

        // An EL comparison treats a missing moveresultnum as 0, so the guard hides the message on
        // the first display and when nothing moved.
        sb.append(basetab).append("      ").append("<c:if test=\"${moveresultnum > 0}\">").append(CR);
        
        //メッセージは常に共通リソースを使う。
        String rkey = "__jfc_common.show.moveresult.status";
        // Both branches append at basetab plus eight spaces, one level inside the c:if, and write
        // into the same buffer before the closing tags below.
        if(isTextSearch()){
        	outputTextSearchResultCount(basetab, sb, rkey, rbeanName);
        }else{
        	outputNormalResultCount(basetab, sb, rkey, rbeanName);
        }

        // The closing tags mirror the opening ones in reverse order; each opened tag must be
        // closed here or the generated JSP will not parse.
        sb.append(basetab).append("      ").append("</c:if>").append(CR);
        sb.append(basetab).append("    ").append("</td>").append(CR);
        sb.append(basetab).append("  ").append("</tr>").append(CR);
        sb.append(basetab).append("</table>").append(CR);

        return sb.toString();
    }
    /**
     * TextSearchを使う場合のHitした件数を出力する。
     * 
     * @param basetab startTag、endTagのtabをそろえるための文字列。主にソースの整形用。
     * @param sb 出力バッファ。
     * @param rkey リソースキー。
     * @param rbeanName リソースに渡す情報の変数名。
     */
	protected void outputTextSearchResultCount(String basetab,
			StringBuilder sb, String rkey, String rbeanName) {
		// fmt:param values fill the message placeholders by position, so both branches pass count,
		// current, next and moveresultnum in that order; reordering them changes the text the
		// resource message shows.
		sb.append(basetab + "        ");
        sb.append("<c:choose>");
        sb.append(CR);
        sb.append(basetab + "          ");
        // With a positive session match size, that count replaces jfc_result.size and the
        // indexmode note follows; otherwise jfc_result.size is used with the noindexmode note.
        sb.append("<c:when test=\"${sessionScope.SESSION_PARAM_MATCH_SIZE > 0}\">");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("<fmt:message key=\"");
        sb.append(rkey);
        sb.append("\">");
        sb.append(CR);
        sb.append(basetab + "              ");
        sb.append("<fmt:param value=\"${sessionScope.SESSION_PARAM_MATCH_SIZE}\"/>");
        sb.append(CR);
        sb.append(basetab + "              ");
        sb.append("<fmt:param value=\"${" +rbeanName + ".current}\"/>");
        sb.append(CR);
        sb.append(basetab + "              ");
        sb.append("<fmt:param value=\"${" + rbeanName + ".next}\"/>");
        sb.append(CR);
        sb.append(basetab + "              ");
        sb.append("<fmt:param value=\"${moveresultnum}\"/>");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("</fmt:message>");
        sb.append(CR);
        sb.append(basetab + "            ");
        // The second message is written after the status message, inside the same c:when.
        sb.append("<fmt:message key=\"__jfc_common.textsearch.indexmode\"/>");
        sb.append(CR);
        sb.append(basetab + "          ");
        sb.append("</c:when>");
        sb.append(CR);
        sb.append(basetab + "          ");
        sb.append("<c:otherwise>");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("<fmt:message key=\"");
        sb.append(rkey);
        sb.append("\">");
        sb.append(CR);
        sb.append(basetab + "              ");
        sb.append("<fmt:param value=\"${" + rbeanName + ".size}\"/>");
        sb.append(CR);
        sb.append(basetab + "              ");
        sb.append("<fmt:param value=\"${" +rbeanName + ".current}\"/>");
        sb.append(CR);
        sb.append(basetab + "              ");
        sb.append("<fmt:param value=\"${" +rbeanName + ".next}\"/>");
        sb.append(CR);
        sb.append(basetab + "              ");
        sb.append("<fmt:param value=\"${moveresultnum}\"/>");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("</fmt:message>");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("<fmt:message key=\"__jfc_common.textsearch.noindexmode\"/>");
        sb.append(CR);
		sb.append(basetab + "          ");
        sb.append("</c:otherwise>");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("</c:choose>");
        sb.append(CR);
	}
	/**
     * 通常の結果の場合の件数を出力する。
     * 
     * @param basetab startTag、endTagのtabをそろえるための文字列。主にソースの整形用。
     * @param sb 出力バッファ。
     * @param rkey リソースキー。
     * @param rbeanName リソースに渡す情報の変数名。
     */
	protected void outputNormalResultCount(String basetab, StringBuilder sb,
			String rkey, String rbeanName) {
		// Same four parameters as the text-search variant, with jfc_result.size as the count and
		// no choose block.
		sb.append(basetab + "        ");
        sb.append("<fmt:message key=\"");
        sb.append(rkey);
        sb.append("\">");
        sb.append(CR);
        sb.append(basetab + "          ");
        sb.append("<fmt:param value=\"${" + rbeanName + ".size}\"/>");
        sb.append(CR);
        sb.append(basetab + "          ");
        sb.append("<fmt:param value=\"${" +rbeanName + ".current}\"/>");
        sb.append(CR);
        sb.append(basetab + "          ");
        sb.append("<fmt:param value=\"${" +rbeanName + ".next}\"/>");
        sb.append(CR);
        sb.append(basetab + "          ");
        sb.append("<fmt:param value=\"${moveresultnum}\"/>");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("</fmt:message>");
        sb.append(CR);
	}

    /**
     * Resultcaseコンテンツを出力。
     * 
     * @return 出力内容。
     */
    protected String gResultcaseContent(Resultcase rcase, String basetab){

        // A missing Resultcase renders nothing, so callers can concatenate the result without a
        // null check.
        if(rcase == null){
            
            return "";
        }
        StringBuilder sb = new StringBuilder();
        IResultcaseChoice[] irc = rcase.getContent();
        if(irc != null){
            for(int i = 0; i < irc.length; i++){

                // Only Link entries produce output; any other content kind is skipped silently,
                // and a null content array yields an empty string.
                if(irc[i] instanceof Link){

                    sb.append(gResultcaseContent_link((Link )irc[i], basetab));
                }
            }
        }
        return sb.toString();
    }
    /**
     * linkコンテンツを出力。
     * 
     * @param link 現在処理中のlink。
     * @param basetab 基本となるTab文字列。
     * @return 出力内容。
     */
    protected String gResultcaseContent_link(Link link, String basetab){
        
        if(link == null) return "";
        
        String forward = link.getForward();
        //必須属性。
        if((forward == null) || (forward.length() == 0)){

            Object[] o = {link.makeTextDocument()};
            logger.error(rman.getValue("jsp.illegal.link.forward", o));
            return "";
        }

        String rkey = null;
        String label = link.getLabel();
        if((label != null) && (label.length() != 0)){

            //共通リソースでは無いか判定。
            rkey = JFCAppResourceGenerator.getCommonKey(label);
            if(rkey == null){

                //なければアプリケーションリソースにラベルを追加。
                rkey = JFCAppResourceGenerator.createLinkResourceKey(
                        "addmessage", null, forward, link.getAction(),
                        label, jspgen);
                // Registering the label under the new key lets the generated fmt:message resolve
                // to the label text.
                JFCAppResourceGenerator.put(rkey, label);
            }
        }else{
            //未指定なら、共通リソースのデフォルトラベルを使う。
            rkey = "__jfc_common.link.default";
        }

        String type = link.getType();
        
        //ボタン
        if("button".equals(type)){
            return gResultcaseContent_link_button(forward, rkey, link, basetab);
        }else if("anchor".equals(type)){ //アンカー
            return gResultcaseContent_link_anchor(forward, rkey, link, basetab);
        }else{
            
            Object[] o = {link.makeTextDocument(), type};
            logger.error(rman.getValue("jsp.illegal.link.type", o));
            return "";
        }
    }
    
    /**
     * linkコンテンツをボタンとして出力。
     * 
     * @param forward 遷移先のinput。
     * @param rkey 使用するリソースキー。
     * @param link 現在処理中のlink。
     * @param basetab 基本となるTab文字列。
     * @return 出力内容。
     */
    protected String gResultcaseContent_link_button(
            String forward, String rkey, Link link, String basetab){
        
        StringBuilder sb = new StringBuilder();
        
        sb.append(basetab);
        // Example: forward "search" gives a form named search that posts to search.do and calls
        // buttonOff on submit.
        sb.append("<form name=\"" + forward + "\"")
        .append(" action=\"").append(forward).append(".do\"")
        .append(" method=\"post\" ").append("onSubmit=\"buttonOff(); return true;\" novalidate>")
        .append(CR);
        // SENDACTION is emitted without a value; the button's onClick renames it to action_Search,
        // so the parameter name carries the action on submit.
        sb.append(basetab + "  ").append("<input type=\"hidden\" name=\"SENDACTION\"/>").append(CR);
        sb.append(basetab + "  ").append("<input type=\"hidden\" name=\"sessionId\" value=\"<jfc:MD5Hash/>\"/>").append(CR);

        String btnValue = "<fmt:message key=\"" + rkey + "\"/>";

        // The button opening tag gets no basetab prefix, so it starts at the beginning of its
        // line.
        sb.append("<button type=\"submit\"")
        .append(" name=\"btn").append(forward).append("\"");
        String selfRefString;
        // The PC button is a dojo widget, whose onClick this is the widget, so the form is reached
        // through valueNode; the mobile button is a plain element and uses this directly.
        if(!jspgen.isMobile()){ //PC用。
            
            sb.append(" data-dojo-type=\"wagby/Button\"");
            selfRefString = "this.valueNode";
        }else{ //mobile用。
            String linkClass = link.getLinkClass();
            // On mobile the link class is added only when it is not blank; the PC branch never
            // adds it.
            if(StringUtils.isNotBlank(linkClass)){

                sb.append(" class=\"").append(linkClass).append("\"");
            }
            selfRefString = "this";
        }
        //検索アクションをセンドするよう仕込み。
        sb.append(" onClick=\"")
        .append(selfRefString)
        .append(".form.SENDACTION.name='action_Search';")
        .append("\">");
        sb.append(btnValue);
        sb.append("</button>").append(CR);
        sb.append(basetab).append("</form>").append(CR);
        
        return sb.toString();
    }

    /**
     * linkコンテンツをアンカーとして出力。
     *  
     * @param forward 遷移先のinput。
     * @param rkey 使用するリソースキー。
     * @param link 現在処理中のlink。
     * @param basetab 基本となるTab文字列。
     * @return 出力内容。
     */
    protected String gResultcaseContent_link_anchor(
            String forward, String rkey, Link link, String basetab){
        
        StringBuilder sb = new StringBuilder();

        sb.append(basetab);
        // The anchor points to forward plus .do with no action parameter and takes the link class
        // only when non-empty.
        sb.append("<a href=\"").append(forward).append(".do\"");
        String linkClass = link.getLinkClass();
        if((linkClass != null) && (linkClass.length() > 0)){

            sb.append(" class=\"").append(linkClass).append("\"");
        }
        sb.append(">");
        sb.append("<fmt:message key=\"" + rkey + "\"/>");
        sb.append("</a>").append(CR);
        
        return sb.toString();
    }
}
