/*
 * Base class for JSP body generation aimed at feature phones. It renders fieldsets instead of
 * tables, builds action-link forms with hidden fields and confirmation hooks, and restricts where
 * styles are placed. process0 assembles the page in one StringBuilder: an optional JSTL header,
 * gBody (which delegates to gTemplate), gFinish, and then an HTML indenting pass. When a template
 * manager (tplman) is set, the markup that opens and closes tables is left to the template.
 * isMobile reports true.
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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class FeaturePhoneJspBodyGenerator extends JspBodyGenerator {
    protected Logger logger = Logger.getLogger(FeaturePhoneJspBodyGenerator.class.getName());

    public FeaturePhoneJspBodyGenerator(Project project, Action action, Presentation presentation,
        Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL) {
        super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);

        this.displaymodel = displaymodel;
        this.pmodel = pmodel;
        this.idref = idref;

        this.isOutputJSTL = isOutputJSTL;

        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

        // The JavaScript manager is chosen by the action when there is one, otherwise by idref.
        // With both null, it is not assigned here.
        if (action != null) {
            jsman = JavaScriptManagerFactory.getInstance(project, presentation, action);
        } else if (idref != null) {
            jsman = JavaScriptManagerFactory.getInstance(project, presentation, idref);
        }
        xslnman = XslElementNameManager.getInstance();
        // gActionLink0 writes one hidden input for each entry in this list.
        hiddenlist = new ArrayList<Displayitem>();
        isTilesFlag = false;
    }

    public String process0() {
        StringBuilder sb = new StringBuilder();

        // ヘッダ1を出力。
        if (isOutputJSTL) {
            sb.append(gHeader1());
        }
        // body部分を出力。
        gBody(sb);

        gFinish(sb);

        // Indentation is applied to the assembled markup whether or not a template manager is set.
        HTMLIndentProcessor hpro = new HTMLIndentProcessor();
        if (tplman == null) {
            return hpro.process(sb.toString());
        } else {
            return hpro.process(sb.toString());
        }
    }

    /**
     * テーブル開始
     * 
     */
    protected void gBeginTable(StringBuilder sb, Map<String, Object> attrMap) {
        // The feature-phone layout uses a fieldset in place of a table; attrMap is not read here.
        if (tplman != null) {
            // テーブルはテンプレートで出力されているので出力しない。
            return;
        }

        sb.append(comment("gBeginTable"));
        sb.append("<fieldset>").append(CR);
    }

    /**
     * テーブル終了。
     * 
     */
    protected void gEndTable(StringBuilder sb) {
        if (tplman != null) {
            // テーブルの出力はテンプレートで行うので出力しない。
            return;
        }

        if (tplman == null) {
            sb.append(comment("gEndTable"));
            sb.append("</fieldset>").append(CR);
        }
    }

    /**
     * 画面タイトルを出力する。
     * 
     * @param title
     * @param sb
     * @param colspan
     * @param rkeyname リソース名
     */
    protected void gTableTitle0(String title, StringBuilder sb, int colspan, String rkeyname) {
        // A blank title produces no output and no resource key.
        if (StringUtils.isBlank(title)) {
            // 画面タイトルが指定されていない場合は出力しない
            return;
        }

        // The key is computed before sb is checked for null; when sb is null, nothing is written.
        String deftitlekey = this.gTableTitle0_resource(title, rkeyname);

        // 画面タイトルを出力
        if (sb != null) {
            sb.append("<div").append(gAttrTag("class", "table_title")).append(">");
            sb.append(createRValueStatement(deftitlekey));
            sb.append("</div>");
        }
    }

    protected void gActionLink0(StringBuilder sb, Link link) {
        // Actionリンクの出力
        if (tplman == null) {
            sb.append(comment("gActionLink0"));
        }

        String laction = link.getAction();
        if (laction == null)
            laction = "";
        String label = link.getLabel();
        if (label == null || label.length() == 0)
            label = "Button";

        Model smodel = null;
        // Finds the model the form targets: the model referenced by pmodel's idref, and, if that
        // model has type "list", the model it references in turn. Without pmodel, smodel stays
        // null, so no item types are found.
        if (pmodel != null) {
            IRNode node = pmodel.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                smodel = (Model) node;
                if ("list".equals(smodel.getType())) {
                    node = smodel.getIdrefAsIRNode();
                    if (node != null && node instanceof Model) {
                        smodel = (Model) node;
                    }
                }
            }
        }
        Set<String> hiddenSet = new HashSet<String>();
        if (link.getHidden() != null) {
            // ","もしくは" "区切りで指定されたhiddenリストからhiddenSetへ追加。
            StringTokenizer st = new StringTokenizer(link.getHidden(), ", "); // 区切り文字に",
                                                                              // "を指定
            while (st.hasMoreTokens()) {
                // hiddenSetに入れる
                hiddenSet.add(st.nextToken());
            }
        }
        {
            // Model中の主キーをHiddenにする。
            PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
            if (pkeys != null) {
                for (int i = 0; i < pkeys.length; i++) {
                    PrimaryKey pkey = pkeys[i];
                    hiddenSet.add(pkey.getName()); // HashSetを利用しているため、重複するものは1つにまとまる。
                }
            }
        }
        String forward = link.getForward();

        /*
         * confirmが空の場合の処理：forwardがdeleteで始まる場合に自動コンファームを生成する。
         */
        String confirm = link.getConfirm();
        String rkey_confirm = null;
        // An empty confirm on a forward starting with "delete" selects the shared key
        // __jfc_common.confirm. In any other case a key is derived from the action and the confirm
        // text, and that text is registered with JFCAppResourceGenerator.
        if (forward != null && forward.startsWith("delete") && (confirm == null || confirm.length() == 0)) {
            rkey_confirm = "__jfc_common.confirm";
        }

        if (rkey_confirm == null) {
            rkey_confirm = createResourceKey(laction, confirm);
            JFCAppResourceGenerator.put(rkey_confirm, confirm);
        }

        if (forward != null && forward.length() > 0) {
            // forwardがある場合
            String submitcnt = null;
            // A confirm made only of spaces counts as none; the submit handler then only disables
            // the buttons and lets the post proceed.
            if (confirm != null && confirm.length() > 0 && (!StringUtil.isFullOf(confirm, ' '))) {
                submitcnt = "return doConfirm(this, '" + createRValueStatement(rkey_confirm) + "');";
            } else {
                submitcnt = "buttonOff(); return true;";
            }

            // html, htm, jsp以外の場合は.doをつける。
            if (!forward.endsWith(".html") && !forward.endsWith(".htm")
                && !forward.endsWith(".jsp")) {
                forward = forward + ".do";
            }
            sb.append("<form");
            sb.append(gAttrTag("name", "Nav" + forward));
            sb.append(gAttrTag("action", forward)); // forwardに指定されたAction
            sb.append(gAttrTag("method", "post"));
            sb.append(gAttrTag("onSubmit", submitcnt));
            sb.append(" novalidate>");

            // The hidden SENDACTION field carries the chosen action; the submit button's onClick
            // renames it to action_ plus the action name before posting.
            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            sb.append(gAttrTag("name", "SENDACTION"));
            sb.append("/>");

            // confirmは処理した。
            confirm = null;
        }

        // Each hidden item is looked up among the target model's Modelitems. A missing match is
        // logged as an error, but the hidden input is still written.
        for (Iterator<Displayitem> it = hiddenlist.iterator(); it.hasNext();) {
            Displayitem ditem = it.next();
            String name = ditem.getName();
            Modelitem mitem = null;
            if (smodel != null) {
                IModelChoice[] imc = smodel.getContent();
                int i;
                if (imc != null) {
                    for (i = 0; i < imc.length; i++) {
                        if (imc[i] instanceof Modelitem) {
                            mitem = (Modelitem) imc[i];
                            if (name.equals(mitem.getName()))
                                break;
                        }
                    }
                    // When the loop ends without a match, i equals the length and mitem still
                    // holds the last Modelitem seen, so it is reset to null.
                    if (i >= imc.length)
                        mitem = null;
                }
            }
            if (mitem == null) {
                Object[] o = {
                    action.getId(), name
                };
                logger.error(rman.getValue("value.null.hiddenlist", o));
            }
            // hidden項目の出力
            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            sb.append(gAttrTag("name", name));
            // JSTLの時はこれ
            sb.append(gAttrTag("value"));
            sb.append("<c:out value=\"${").append(name);
            // Reference items hold a list, so the value reads the id of its first element, for
            // example ${customer[0].id}.
            if (mitem != null
                && (mitem.getType().equals("masterref") || mitem.getType().equals("storeref"))) {
                sb.append("[0].id"); // JSTLの時はこれ
            }
            // Closes the c:out tag, then the quote of the value attribute, then the input element.
            sb.append("}\"/>\"/>");
        }

        gActionLink0_inputfield(sb, laction, label, confirm, link);
        if (forward != null && forward.length() > 0) {
            sb.append("</form>");
        }
    }

    /**
     * Builds the submit button. With an action name such as "save", the button is named btnsave
     * and its onClick renames the hidden SENDACTION field to action_save. With a confirm text, the
     * click calls doConfirm first, submits only on approval and otherwise returns false. Without a
     * name, only the label is set.
     */
    protected void gActionLink0_inputfield(StringBuilder sb, String name, String label,
        String confirm, Link link) {

        sb.append("<input");
        sb.append(gAttrTag("type", "submit"));
        if (name != null && name.length() > 0) {
            StringBuilder code = new StringBuilder();
            code.append("this.form.SENDACTION.name='action_");
            code.append(name);
            code.append("';");

            if (confirm != null && confirm.length() > 0) {
                // confirmがある場合はsubmitをdoConfirmを通してから行う。
                code
                    .insert(0, "var ret = doConfirm(this, '" + confirm + "');" + "if (ret) { ");
                code.append("this.form.submit(); } else return false;");
            }
            // action名はsubmitボタンのnameに持たせる
            sb.append(gAttrTag("name", "btn" + name));
            sb.append(gAttrTag("onClick", code.toString()));
        }
        sb.append(gAttrTag("value", label));
        sb.append(">");
    }

    protected void gBody(StringBuilder sb) {
        // テンプレート指定時の処理
        sb.append(comment("gBody"));
        gTemplate(sb);
    }

    public boolean isMobile() {
        return true;
    }

    /**
     * @param pmodel
     * @param ditem
     * @param actionType
     * @param position 出力位置
     * @return スタイル。付けない場合は空文字列
     */
    public String getStyle(Model pmodel, Displayitem ditem, String actionType, String position) {
        // The "all" placement is not supported on mobile; it is logged as a warning and handled as
        // "around".
        String stylePlace = ditem.getStylePlace();
        if ("all".equals(stylePlace)) {
            Object[] o = {
                action.getId(), ditem.getName(), pmodel.getId()
            };
            logger.warn(rman.getValue("value.illegal.stylePlace.mobile", o));
            stylePlace = "around";
        }

        // show, showList以外の項目にはaroundの場合のみスタイルを付ける。
        if (!"show".equals(actionType) && !"showList".equals(actionType) && "field".equals(position)
            && !"around".equals(stylePlace)) {
            return "";
        }

        // 入力欄でaroundの場合はスタイルを付けない。
        if ("input".equals(position) && "around".equals(stylePlace)) {
            return "";
        }
        String style = JspBodyGenerator_show.createStyle(pmodel, ditem, actionType);

        // A null or blank style is normalised to the empty string.
        if (StringUtils.isBlank(style)) {
            return "";
        } else {
            return style;
        }
    }
}
