/*
 * Generates the JSP body markup for mobile screens, filling in the hooks of JspBodyGenerator with
 * Dojo mobile and plain HTML output. The constructor stores the arguments and prepares the
 * resource manager, the JavaScript manager, the element name manager and an empty hidden-item
 * list. process0 builds the page in a fixed order: an optional JSTL header, the body through
 * gTemplate, then gFinish, and finally passes the whole text through an HTML indentation
 * processor. Action links become a post form with hidden inputs and a submit button, and getStyle
 * decides whether a display item's style applies at a given position.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * モバイル用のボディ部のJSPを生成するクラス。
 */
public abstract class MobileJspBodyGenerator extends JspBodyGenerator {

    /**
     * Subclasses declare their own logger field, which hides this one inside their own code.
     */
    protected Logger logger = LogManager.getLogger(MobileJspBodyGenerator.class.getName());
    
	/**
	 * JspBodyGeneratorオブジェクトを生成する。
	 * @param project プロジェクト
	 * @param action アクション
	 * @param presentation プレゼンテーション
	 * @param pmodel プレゼンテーションモデル
	 * @param idref アクションID(注後勝ち)
	 * @param displaymodel 表示モデル
	 * @param isOutputJSTL JSTLヘッダを出力するかどうか
	 */
	public MobileJspBodyGenerator(Project project, Action action,
	        Presentation presentation, Model pmodel, String idref,
	        Displaymodel displaymodel, boolean isOutputJSTL) {
		super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
		// Stores the arguments in the inherited fields that the generation methods read later.
		this.displaymodel = displaymodel;
		this.pmodel = pmodel;
		this.idref = idref;
		this.isOutputJSTL = isOutputJSTL;
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
		// The JavaScript manager is looked up by action when one is given, otherwise by idref;
		// when both are null, jsman is not assigned here.
		if (action != null) {
            jsman = JavaScriptManagerFactory.getInstance(project, presentation, action);
		} else if (idref != null) {
		    jsman = JavaScriptManagerFactory.getInstance(project, presentation, idref);
		}
		xslnman = XslElementNameManager.getInstance();
		// Starts empty; gActionLink0 writes one hidden input for each entry added to this list.
		hiddenlist = new ArrayList<Displayitem>();
		isTilesFlag = false;
	}

	/**
	 * 0次元の処理を行う。
	 * @return 生成したJSPの文字列
	 */
	@Override
	public String process0() {
        StringBuilder sb = new StringBuilder();
        // The JSTL header goes first, and only when the caller asked for it.
        if (isOutputJSTL) {
            sb.append(gHeader1());
        }
        // The body must be complete before gFinish appends the closing part, because both write to
        // the same buffer in order.
        gBody(sb);
        gFinish(sb);
        HTMLIndentProcessor hpro = new HTMLIndentProcessor();
        if (tplman == null) {
            return hpro.process(sb.toString());
        } else {
            return hpro.process(sb.toString());
        }
    }
    
    @Override
    protected void gBeginTable(StringBuilder sb, Map<String, Object> attrMap) {
        // With a template manager set, no wrapper is written; gEndTable makes the same check, so
        // the opening and closing div stay balanced.
        if (tplman != null) {
            return;
        }
        sb.append(comment("gBeginTable"));
        sb.append("<div data-dojo-type=\"dojox/mobile/RoundRect\">").append(CR);
    }
    
    @Override
    protected void gEndTable(StringBuilder sb) {
        if (tplman != null) {
            return;
        }
        sb.append(comment("gEndTable"));
        sb.append("</div>");
    }
    
    @Override
    protected void gTableTitle0(String title, StringBuilder sb, int colnum,
            String rkeyname) {
        // A blank title writes nothing and skips the resource key lookup entirely.
        if (StringUtils.isBlank(title)) {
            return;
        }
        // The key is worked out before the null check on sb, so a null builder still runs this
        // step but appends no markup.
        String deftitlekey = gTableTitle0_resource(title, rkeyname);
        if (sb != null) {
            sb.append("<div").append(gAttrTag("class", "table_title")).append(">");
            sb.append(createRValueStatement(deftitlekey));
            sb.append("</div>");
        }
    }

    @Override
    protected void gActionLink0(StringBuilder sb, Link link) {
        if (tplman == null) {
            sb.append(comment("gActionLink0"));
        }
        String laction = link.getAction();
        // Defaults: a missing action becomes an empty string and a missing or empty label becomes
        // "Button".
        if (laction == null) laction = "";
        String label = link.getLabel();
        if (label == null || label.length() == 0) label = "Button";
        Model smodel = null;
        // Follows pmodel's idref to a Model, and if that model is of type "list", follows one more
        // idref; e.g. pmodel to list model L to item model M gives smodel = M.
        if (pmodel != null) {
            IRNode node = pmodel.getIdrefAsIRNode();
            if (node != null && (node instanceof Model)) {
                smodel = (Model) node;
                if ("list".equals(smodel.getType())) {
                    node = smodel.getIdrefAsIRNode();
                    if (node != null && (node instanceof Model)) {
                        smodel = (Model) node;
                    }
                }
            }
        }
        
        Set<String> hiddenSet = new HashSet<String>();
        if (link.getHidden() != null) {
            // Splits on commas and spaces, so "a,b c" yields {a, b, c}; primary key names of
            // smodel are added after that.
            StringTokenizer st = new StringTokenizer(link.getHidden(), ", ");
            while (st.hasMoreTokens()) {
                hiddenSet.add(st.nextToken());
            }
        }
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        if (pkeys != null) {
            for (int i = 0; i < pkeys.length; i++) {
                PrimaryKey pkey = pkeys[i];
                hiddenSet.add(pkey.getName());
            }
        }

        String forward = link.getForward(); 
        String confirm = link.getConfirm();
        String rkey_confirm = null;
        // A forward starting with "delete" and having no confirm text uses the common confirm key;
        // e.g. forward "deleteItem" with confirm null gives "__jfc_common.confirm". Otherwise a
        // key is derived from the action and confirm text and registered with its text.
        if (forward != null && forward.startsWith("delete")) {
            if (confirm == null || confirm.length() == 0) {
                rkey_confirm = "__jfc_common.confirm";
            }
        }
        if (rkey_confirm == null) {
            rkey_confirm = createResourceKey(laction, confirm);
            JFCAppResourceGenerator.put(rkey_confirm, confirm);
        }

        // A form is opened only for a non-empty forward. Its onSubmit runs doConfirm when the
        // confirm text has any non-space character, and otherwise calls buttonOff and lets the
        // submit go ahead.
        if (forward != null && forward.length() > 0) {
            String submitcnt = null;
            if (confirm != null && confirm.length() > 0 && !StringUtil.isFullOf(confirm, ' ')) {
                submitcnt = "return doConfirm(this, '" + createRValueStatement(rkey_confirm) + "');";
            } else {
                submitcnt = "buttonOff(); return true;";
            }
            // Page names keep their extension and anything else gets ".do"; e.g. "list" becomes
            // "list.do" with form name "Navlist.do", while "top.jsp" stays unchanged.
            if (forward.endsWith(".html") || forward.endsWith(".htm")
                    || forward.endsWith(".jsp")) {
            } else {
                forward += ".do";
            }
            sb.append("<form");
            sb.append(gAttrTag("data-dojo-type", "dijit/form/Form"));
            sb.append(gAttrTag("name", "Nav" + forward));
            sb.append(gAttrTag("action", forward));
            sb.append(gAttrTag("method", "post"));
            sb.append(gAttrTag("onSubmit", submitcnt));
            sb.append(" novalidate>");
            // SENDACTION is written without a value; the button's onClick renames it to
            // "action_<name>", so the request parameter name carries the chosen action.
            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            sb.append(gAttrTag("name", "SENDACTION"));
            sb.append("/>");
            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            sb.append(gAttrTag("name", "sessionId"));
            sb.append(gAttrTag("value", "<jfc:MD5Hash/>"));
            sb.append("/>");
            // もうconfirmをクリアしておく
            confirm = null;
        }
        
        Iterator<Displayitem> it = hiddenlist.iterator();
        while(it.hasNext()) {
            Displayitem ditem = it.next();
            String name = ditem.getName();
            Modelitem mitem = null;
            if (smodel != null) {
                IModelChoice[] imc = smodel.getContent();
                if (imc != null) {
                    int i;
                    // Linear search by name; mitem keeps the last Modelitem it saw, so the check
                    // after the loop resets it to null when no name matched.
                    for (i = 0; i < imc.length; i++) {
                        if (imc[i] instanceof Modelitem) {
                            mitem = (Modelitem) imc[i];
                            if (name.equals(mitem.getName())) {
                                break;
                            }
                        }
                    }
                    if (i >= imc.length) mitem = null;
                }
            }
            // An unmatched name is only logged, and the hidden input is still written without the
            // reference suffix.
            if (mitem == null) {
                Object[] o = {action.getId(), name};
                logger.error(rman.getValue("value.null.hiddenlist", o));
            }
            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            sb.append(gAttrTag("name", name));
            sb.append(gAttrTag("value"));
            sb.append("<c:out value=\"${");
            sb.append(name);
            // For "masterref" and "storeref" items the EL reads the id of the first element; e.g.
            // name "owner" gives ${owner[0].id}.
            if (mitem != null && (mitem.getType().equals("masterref") || mitem.getType().equals("storeref"))) {
                sb.append("[0].id");
            }
            // Closes the EL expression, the c:out tag, the value attribute's quote and the input
            // tag in one step.
            sb.append("}\"/>\"/>");
        }
        // The button goes inside the form when one was opened; in that case confirm was set to
        // null, so the button adds no second doConfirm.
        gActionLink0_inputfield(sb, laction, label, confirm, link);
        // Uses the same condition as the opening tag, so the form is closed exactly when it was
        // opened.
        if (forward != null && forward.length() > 0) {
            sb.append("</form>");
        }
    }

    @Override
    protected void gActionLink0_inputfield(StringBuilder sb, String name, String label, String confirm, Link link) {
        sb.append("<input");
        sb.append(gAttrTag("type", "submit"));
        // Without an action name, the button gets no name and no onClick and only shows its label.
        // Example: name "save" gives onClick "this.form.SENDACTION.name='action_save';".
        if (name != null && name.length() > 0) {
            StringBuilder code = new StringBuilder();
            code.append("this.form.SENDACTION.name='action_");
            code.append(name);
            code.append("';");
            if (confirm != null && confirm.length() > 0) {
                // With confirm text, the rename is wrapped so the form is submitted only when
                // doConfirm returns true, and the click is cancelled otherwise.
                code.insert(0, "var ret = doConfirm(this, '" + confirm + "');if (ret) { ");
                code.append("this.form.submit(); } else return false;");
            }
            sb.append(gAttrTag("name", "btn" + name));
            sb.append(gAttrTag("onClick", code.toString()));
        }
        sb.append(gAttrTag("value", label));
        sb.append(">");
    }

    @Override
    protected void gBody(StringBuilder sb) {
        // The mobile body comes entirely from the action template, after a marker comment.
        sb.append(comment("gBody"));
        gTemplate(sb);
    }
    
    @Override
    public boolean isMobile() {
        return true;
    }

    /**
     * スタイルを取得する。
     * @param pmodel プレゼンテーションモデル
     * @param ditem 表示項目
     * @param actionType アクションの種類
     * @param position "title", "field", "input"
     * @return スタイル(該当しない場合は空文字列)
     */
    public String getStyle(Model pmodel, Displayitem ditem, String actionType, String position) {
        // The position "all" is not supported on mobile, so it is logged and treated as "around".
        String stylePlace = ditem.getStylePlace();
        if ("all".equals(stylePlace)) {
            // スタイルの位置に"all"指定はモバイルではできない。
            Object[] o = {action.getId(), ditem.getName(), pmodel.getId()};
            logger.warn(rman.getValue("value.illegal.stylePlace.mobile", o));
            stylePlace = "around";
        }

        // For actions other than "show" and "showList", the field position gets a style only when
        // the place is "around".
        if (! "show".equals(actionType) && ! "showList".equals(actionType)
                && ("field".equals(position) && ! "around".equals(stylePlace))) {
            return "";
        }
        // With "around", the style already sits on the label or field, so the input itself gets
        // none.
        if ("input".equals(position) && "around".equals(stylePlace)) {
            // ラベル or 入力項目で指定したのに、入力項目にも付けたい場合の考慮コード
            return "";
        }
        String style = JspBodyGenerator_show.createStyle(pmodel, ditem, actionType);
        // A blank style is normalised to the empty string, so callers can test it with a single
        // comparison.
        if (StringUtils.isBlank(style)) {
            return "";
        } else {
            return style;
        }
    }
}
