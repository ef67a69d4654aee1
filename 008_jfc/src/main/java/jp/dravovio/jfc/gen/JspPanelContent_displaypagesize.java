/*
 * Generates the JSP fragment for a page-size selector that lists allowed sizes and preselects the
 * current one. The allowed sizes come from the option attribute of the action's page and are
 * normalized into a sorted, deduplicated, capped comma list. Picking a size, or pressing the
 * optional button, copies the value into a hidden __jfc_size_per_page field and sends
 * action_SizePerPage. It sends it through doSubmitForm when the action updates its list and by
 * renaming SENDACTION otherwise. When a JspFormController is given, the fragment may open its own
 * form and close it afterward. A missing page or empty option logs an error and returns only the
 * generator comment.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Displaypagesize;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Page;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * displaypagesizeコンテンツを出力。
 */
public class JspPanelContent_displaypagesize
extends JspPanelContentBase{
    protected Logger logger = LogManager.getLogger(
            JspPanelContent_displaypagesize.class.getName());
    
    private Displaypagesize displaypagesize;

    /**
     * コンストラクタ。
     * 
     * @param ipc 出力対象となる通知情報要素。
     * @param jspgen JspGeneratorクラス。
     * @param jfcon 親のJspFormController。
     */
    public JspPanelContent_displaypagesize(IPanelChoice ipc, JspGenerator jspgen, JspFormController jfcon){
        super(jspgen, jfcon, null);
        
        // The cast makes the constructor fail with ClassCastException if the panel element is not
        // a Displaypagesize.
        displaypagesize = (Displaypagesize )ipc;
    }
    /**
     * 出力処理。
     * 
     * @param basetab 基本となるTab文字列。
     * @return 出力情報。
     */
    @Override
    public String process(String basetab){

        StringBuilder sb = new StringBuilder();

        sb.append(jspgen.gComment("JspPanelContent_displaypagesize::process"));
        
        //displaypagsizeはpageのoption属性にその内容を保持している。
        Presentation p = jspgen.getPresentation();
        Page page = AppSchemaUtil.getPage(jspgen.getAction());
        if(page == null){

            // The presentation id is used only for the error message and may be null when no
            // presentation is set.
            String id = (p != null)? p.getIdref(): null;
            logger.error(
                    rman.getValue(
                        "jsp.comment.displaypagesize.pagenotfound",
                        id));
            return sb.toString();
        }
        String option = page.getOption();
        if((option == null) || (option.length() == 0)){

            String id = (p != null)? p.getIdref(): null;
            logger.error(
                    rman.getValue(
                        "jsp.comment.displaypagesize.nooption",
                        id));
            return sb.toString();
        }
        //出力条件を作成。
        StringBuilder op = new StringBuilder();
        
        //重複を避けるためにSetを使う。
        Set set =  new TreeSet();
        // Example: "20, 50,10,50,20000" splits on commas, spaces and tabs into 20, 50, 10, 50,
        // 20000 and becomes the set {10, 20, 50, 10000}.
        StringTokenizer st = new StringTokenizer(option, ", \t");
        while(st.hasMoreTokens()){

            String token = st.nextToken();
            int n = StringUtil.intValue(token);
            // Negative values are dropped and values above 10000 are clamped, while zero is kept.
            if(n < 0) continue;
            if(n > 10000) n = 10000; //上限は1万。
            set.add(n);
        }

        // The flag puts a comma before every element except the first, so the example above gives
        // "10,20,50,10000".
        boolean firstFlag = true;
        for(Iterator it = set.iterator(); it.hasNext();){

            Integer i = (Integer )it.next();
            if(firstFlag == false){
                
                op.append(",");
            }
            op.append(i);
            firstFlag = false;
        }
        
        //デフォルトサイズ。
        int defaultsize = page.getSize();
        // The same clamp applies to the default size: negative becomes 10, above 10000 becomes
        // 10000, and zero stays.
        if(defaultsize < 0) defaultsize = 10;
        else if (defaultsize > 10000) defaultsize = 10000;
        
        
        String rkey = null;
        String label = displaypagesize.getLabel();
        if((label != null) && (label.length() != 0)){

            //アプリケーションリソースを作る。
            rkey = JFCAppResourceGenerator.createMessageResourceKey(
                    "displaypagesize",
                    label,
                    jspgen);
            JFCAppResourceGenerator.put(rkey, label);
        }else{
            //共通リソースのデフォルトラベルを使う。
            rkey = "__jfc_common.displaypagesize.defaultlabel";
        }
        
        //独立しているなら、formの出力処理。
        if((jfcon != null) && jfcon.canOutputForm()){
            //formの出力。
            sb.append(jspgen.gRequestFormBegin("changesize", basetab));
            jfcon.outputForm();
        }
        
        sb.append(basetab + "  ");
        sb.append("<label>");
        sb.append("<fmt:message key=\"");
        sb.append(rkey);
        sb.append("\"/>");
        sb.append("</label>").append(CR);
        // c:forEach later iterates this comma-separated string token by token.
        sb.append(basetab + "    ").append("<c:set var=\"cond\" value=\"")
        .append(op.toString())
        .append("\"/>").append(CR);
        sb.append(basetab + "    ").append("<c:set var=\"size")
        .append("\">").append(CR);
        // c:out falls back to the default size when __jfc_size_per_page resolves to null, so a
        // first visit preselects the page's default.
        sb.append(basetab + "      ").append("<c:out value=\"${")
        .append("__jfc_size_per_page")
        .append("}\" default=\"")
        .append(defaultsize)
        .append("\"/>").append(CR);
        sb.append(basetab + "    ").append("</c:set>").append(CR);

        //ページサイズ変更用のhiddenタグを出力。
        sb.append(basetab + "    ");
        // The hidden field carries the chosen size on submit, and the select's 0 suffix keeps its
        // own name from colliding with it.
        sb.append("<input type=\"hidden\" name=\"");
        sb.append("__jfc_size_per_page");
        sb.append("\"/>");
        sb.append(CR);

        //selectの出力。
        sb.append(basetab + "    ");
        sb.append("<select data-dojo-type=\"dijit/form/Select\" name=\"");
        sb.append("__jfc_size_per_page").append("0")
        .append("\" ");
        
        sb.append("onChange=\"");
        
        //value変更。
        sb.append("this.valueNode.form.").append("__jfc_size_per_page")
        .append(".value=this.get('value');");
        //自身をdisable。
        sb.append("this.set('disabled',true);");
        //実行アクション。
        boolean isUpdateList = jspgen.getAction().getUpdatelist();
        // Both paths send action_SizePerPage; with updatelist, doSubmitForm is given the form and
        // the action name, otherwise SENDACTION is renamed and the form is submitted directly.
        if(isUpdateList){
            sb.append("doSubmitForm(this.valueNode.form, '");
            sb.append("action_SizePerPage").append("');\"");
        }else{
            sb.append("this.valueNode.form.SENDACTION.name='").append("action_SizePerPage").append("';");
            sb.append("buttonOff();this.valueNode.form.submit();\"");
        }
        
        sb.append(">").append(CR);

        sb.append(basetab + "    ");
        sb.append("<c:forEach var=\"c\" items=\"${cond}\">");
        sb.append(CR);
        sb.append(basetab + "      ");
        sb.append("<c:choose>");
        sb.append(CR);
        sb.append(basetab + "        ");
        // Each option is compared with the current size and only the match gets selected set.
        sb.append("<c:when test=\"${c == size}\">");
        sb.append(CR);
        sb.append(basetab + "          ");
        sb.append("<c:set var=\"selected\" value=\"selected\"/>");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("</c:when>");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("<c:otherwise>");
        sb.append(CR);
        sb.append(basetab + "          ");
        sb.append("<c:set var=\"selected\" value=\"\"/>");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("</c:otherwise>");
        sb.append(CR);
        sb.append(basetab + "      ");
        sb.append("</c:choose>");
        sb.append(CR);
        sb.append(basetab + "      ");
        sb.append("<option value=\"${c}\" selected=\"${selected}\">${c}</option>");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("</c:forEach>");
        sb.append(CR);
        sb.append(basetab + "    ");
        sb.append("</select>");
        sb.append(CR);

        //changebuttonlabel。
        
        String button = displaypagesize.getButton();
        if(StringUtils.isNotBlank(button)){
            //ボタンの出力。
            sb.append(basetab + "    ");
            sb.append("<button data-dojo-type=\"wagby/Button\"");
            sb.append(" type=\"");
            // With updatelist the button is type button because doSubmitForm sends the request;
            // otherwise it is a submit button, so the browser submits after SENDACTION is renamed.
            if(isUpdateList){
                
                sb.append("button");
            }else{
                
                sb.append("submit");
            }
            sb.append("\"" + " name=\"btnSizePerPage\"");

            //リソース作成。
            rkey = JFCAppResourceGenerator.createMessageResourceKey(
                    "displaypagesize.changebuttonlabel",
                    button,
                    jspgen);
            JFCAppResourceGenerator.put(rkey, button);

            //value変更。
            sb.append(" onClick=\"")
            .append("this.valueNode.form.").append("__jfc_size_per_page").append(".value=")
            .append("this.valueNode.form.").append("__jfc_size_per_page").append("0")
            .append(".options[this.valueNode.form.")
            .append("__jfc_size_per_page").append("0")
            .append(".selectedIndex].value;");

            // By HTML rules a disabled control is not submitted, so only the hidden field sends
            // the size.
            sb.append("this.valueNode.form.").append("__jfc_size_per_page").append("0")
            .append(".disabled=true;");
            if(isUpdateList){
                sb.append("doSubmitForm(this.valueNode.form, '");
                sb.append("action_SizePerPage").append("');");
            }else{
                sb.append("this.valueNode.form.SENDACTION.name='").append("action_SizePerPage").append("';");
            }

            sb.append("\">");
            sb.append("<fmt:message key=\"" + rkey + "\"/>");
            sb.append("</button>").append(CR);
        }
        //独立しているならformの終了処理。
        if((jfcon != null) && (jfcon.isSingleForm() == false)){
            //end form。
            sb.append(jspgen.gRequestFormEnd(basetab + "  "));
            jfcon.closeForm();
        }
        
        return sb.toString();
    }
}
