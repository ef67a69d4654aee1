/*
 * Generates the JSP markup for one displaytext panel element. process opens an anchor when a
 * foreign-key forward URL can be built and the generator is not targeting mobile, then delegates
 * to the static process0. process0 stores the text as a message resource and emits a div that
 * shows it through fmt:message, optionally wrapped in a jfc:ifLogon guard and preceded by a toggle
 * link. createForeignKeyForwardUrl builds a search URL only when the forward action's condition
 * model can be filled from the shown model's primary keys; createPkeyparam renders each of its
 * query parameters. The constructor sets the instance fields once, and the URL and permission
 * helpers read them.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

public class JspPanelContent_displaytext extends JspPanelContentBase {

    /**
     * The panel choice passed to the constructor, cast to Displaytext; the constructor throws
     * ClassCastException if it is another panel type.
     */
    private Displaytext displaytext;

    private Project     project;

    /**
     * When non-null, resolved to a Model that process0 uses for style creation and for the toggle
     * link; when null, process0 uses the displaytext's own style and never renders the toggle
     * link.
     */
    private String      idref;



    public JspPanelContent_displaytext(IPanelChoice ipc, String idref, JspGenerator jspgen) {
        super(jspgen);

        displaytext = (Displaytext)ipc;
        this.idref = idref;
        project = jspgen.getProject();
    }

    @Override
    public String process(String basetab) {
        final StringBuilder sb = new StringBuilder();
        sb.append(jspgen.gComment("JspPanelContent_displaytext::process"));

        /*
         * foreignkey-forward property at display mode
         */
        String foreignkey_forward_url = createForeignKeyForwardUrl();
        // The same two-part test guards the closing tags further down, so both conditions must
        // change together or the anchor and div will be unbalanced.
        if (StringUtils.isNotBlank(foreignkey_forward_url) && !jspgen.isMobile()) {
            sb.append("<div>").append(CR);
            sb.append("<a ");
            sb.append("href=\"");
            sb.append(foreignkey_forward_url);
            sb.append("\">");
        }
        // This needs only that the forward action exists, so a permission guard can be emitted
        // even when no forward URL could be built.
        Permission permission = getProperPermissionByForeignKeyForwardUrl();
        if (idref != null) {
            Model pmodel = AppSchemaUtil.getModel(project, idref);
            sb.append(process0(basetab, displaytext, pmodel, permission, jspgen));
        } else {
            sb.append(process0(basetab, displaytext, null, permission, jspgen));
        }
        if (StringUtils.isNotBlank(foreignkey_forward_url) && !jspgen.isMobile()) {
            sb.append("</a>");
            sb.append(CR);
            sb.append("</div>");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * Passing a null permission means the output is never wrapped in jfc:ifLogon.
     */
    public static String process0(String basetab, Displaytext displaytext, Model pmodel, JspGenerator jspgen) {
        return process0(basetab, displaytext, pmodel, null, jspgen);
    }

    public static String process0(String basetab, Displaytext displaytext, Model pmodel, Permission permission, JspGenerator jspgen) {
        final StringBuilder sb = new StringBuilder();
        String content = displaytext.getContent();

        // Null or empty content yields an empty string and registers no message resource.
        if (content == null || content.length() == 0) {
            return sb.toString();
        }

        /*
         * raw-content property
         */
        if (displaytext.getRawContent()) {
            // Raw content is emitted verbatim, bypassing the resource key, the div wrapper and any
            // permission guard.
            sb.append(content);
            return sb.toString();
        }

        String align = displaytext.getAlign();
        String valign = displaytext.getValign();
        String width = displaytext.getWidth();
        String valueClass = displaytext.getValueClass();

        /*
         * style property
         */
        String style = (pmodel != null) ? JspBodyGenerator_show.createStyle(pmodel, displaytext, null) : displaytext.getStyle();

        // Base of the message resource key, extended below either by the presentation idref or by
        // the displaytext id.
        String rkeybase = "__jfc_displaytext";

        String fid = displaytext.getForeignKeyForwardActionid();

        // Example: with no forward action and presentation idref "p1" the base becomes
        // "__jfc_displaytext.p1"; with a forward action and id "label_3" the numeric suffix is
        // stripped, giving "__jfc_displaytext.label", while "label_x" is kept whole.
        if (StringUtils.isBlank(fid)) {
            String id = (jspgen != null && jspgen.presentation != null) ? jspgen.presentation.getIdref() : null;

            if (StringUtils.isNotBlank(id)) {
                rkeybase += "." + id;
            }
        } else {
            String id = displaytext.getId();
            int ptr = id.lastIndexOf("_");

            // ptr > 0 keeps an id whose only underscore is its first character intact; isNumeric
            // of an empty tail is false, so "label_" is not shortened.
            if (ptr > 0) {
                String tmp = id.substring(ptr + 1);

                if (StringUtils.isNumeric(tmp)) {
                    id = id.substring(0, ptr);
                }
            }
            rkeybase += "." + id;
        }

        // The key returned here is used both to store the content and in the fmt:message tag, so
        // the generated page and the resource stay in step.
        String rkey = JFCAppResourceGenerator.checkUniqueRKey(rkeybase + "._group.1", content);

        JFCAppResourceGenerator.put(rkey, content);

        String mtab = "";

        /*
         * permission handling
         */
        if (permission != null) {
            sb.append(basetab);
            sb.append("<jfc:ifLogon");
            sb.append(" permclassname=\"");
            sb.append("jp.dravovio.jfc.JFCAppPermission");
            sb.append("\"");
            sb.append(CR);
            sb.append(basetab).append("  ");
            sb.append("permname=\"");
            sb.append(permission.getName());
            sb.append("\"");
            sb.append(CR);
            sb.append(basetab).append("  ");
            sb.append("permactions=\"");
            sb.append(permission.getAction());
            sb.append("\">");
            sb.append(CR);

            // Extra indentation for lines nested inside the ifLogon tag.
            mtab = "  ";
        }

        sb.append(basetab + mtab);
        sb.append("<div");

        // align and valign attributes are written unless they hold the defaults "left" and "top".
        if (!"left".equals(align)) {
            sb.append(" align=\"" + align + "\"");
        }
        if (!"top".equals(valign)) {
            sb.append(" valign=\"" + valign + "\"");
        }
        if (width != null && width.length() > 0) {
            sb.append(" width=\"" + width + "\"");
        }
        if (valueClass != null && valueClass.length() > 0) {
            sb.append(" class=\"" + valueClass + "\"");
        }

        /*
         * style property
         */
        if (StringUtils.isNotBlank(style)) {
            sb.append(" style=\"" + style + "\"");
        }
        sb.append(">");
        sb.append(CR);

        /*
         * toggle property
         */
        if (displaytext.getToggle()) {
            /*
             * <a href="showTest2.do?action_ChangePreference=_sm_searchTest2"><c:choose>
             * <c:when test="${not(empty searchTest2_lp)}">[-]</c:when>
             * <c:otherwise>[+]</c:otherwise>
             * </c:choose></a><fmt:message key="..."/>
             */
            String offMark = "[-]";
            String onMark = "[+]";
            Project project = jspgen.getProject();
            // The toggle link needs both a resolvable forward action and a parent model; otherwise
            // it falls back to the same plain message line as the non-toggle case.
            Action f_action = AppSchemaUtil.getAction(project, displaytext.getForeignKeyForwardActionid());

            if (f_action != null && pmodel != null) {
                Model target = (Model)f_action.getIdrefAsIRNode();
                // Follows a chain of models: forward target, its "list" model, then that model's
                // "presentation" model, whose id names the request variable that decides whether
                // "[-]" or "[+]" is shown.
                Model target_l = AppSchemaUtil.getModel(project, target.getId(), "list");
                Model target_lp = AppSchemaUtil.getModel(project, target_l.getId(), "presentation");

                Model me = (Model)pmodel.getIdrefAsIRNode();
                // The link calls the show action of the model that pmodel refers to. The parameter
                // is "_sm_" plus the target id, for example "_sm_searchTest2" for target
                // "searchTest2".
                Action me_show_action = AppSchemaUtil.getActionByModelIdAndType(project, me.getId(), "show");
                String link = me_show_action.getId() + ".do";
                String changePreferenceParameter = "_sm_" + target.getId();
                String target_lp_id = target_lp.getId();

                sb.append("<a href=\"").append(link).append("?").append("action_ChangePreference").append("=").append(
                        changePreferenceParameter).append("\">");
                // Each tag's closing ">" is moved to the start of the next line, so the newlines
                // fall inside tags and add no whitespace to the rendered page.
                sb.append("<c:choose").append(CR);
                sb.append("><c:when test=\"${not(empty ").append(target_lp_id).append(")}\"").append(CR);
                sb.append(">").append(offMark).append("</c:when").append(CR);
                sb.append("><c:otherwise").append(CR);
                sb.append(">").append(onMark).append("</c:otherwise").append(CR);
                sb.append("></c:choose").append(CR);
                sb.append("></a>");

                // The message is appended directly after the link on the same line, without
                // basetab indentation.
                sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
                sb.append(CR);
            } else {
                sb.append(basetab + mtab);
                sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
                sb.append(CR);
            }
        } else {
            sb.append(basetab + mtab);
            sb.append("<fmt:message key=\"").append(rkey).append("\"/>");
            sb.append(CR);
        }
        sb.append(basetab + mtab);
        sb.append("</div>");
        sb.append(CR);

        // Closes the ifLogon opened above under the same permission test.
        if (permission != null) {
            sb.append(basetab);
            sb.append("</jfc:ifLogon>");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * Returns the forward action's permission, or null when no forward action id is set or the
     * action cannot be found.
     */
    private Permission getProperPermissionByForeignKeyForwardUrl() {
        Permission permission = null;
        if (displaytext == null || StringUtils.isBlank(displaytext.getForeignKeyForwardActionid())) {
            /*
             * foreignKeyForwardActionid property is null or blank
             */
            return null;
        }

        Action f_action = AppSchemaUtil.getAction(project, displaytext.getForeignKeyForwardActionid());
        if (f_action == null) {
            /*
             * can not find forward action
             */
            return null;
        }
        permission = AppSchemaUtil.getPermission(f_action);
        return permission;
    }

    /*
     * create foreignkey forward url
     */
    public String createForeignKeyForwardUrl() {
        // Every failed precondition returns null, which makes process render plain text with no
        // anchor.
        if (displaytext == null || StringUtils.isBlank(displaytext.getForeignKeyForwardActionid())) {
            /*
             * foreignKeyForwardActionid property is null or blank
             */
            return null;
        }

        Action f_action = AppSchemaUtil.getAction(project, displaytext.getForeignKeyForwardActionid());
        if (f_action == null) {
            /*
             * can not find forward action
             */
            return null;
        }

        /*
         * check i.e. conditionlist/condition/PK
         */
        Conditionlist f_clist = AppSchemaUtil.getConditionlist(f_action);
        if (f_clist == null) {
            /*
             * conditionlist is not found
             */
            return null;
        }

        // The generator's current action supplies the shown model (smodel), whose primary keys
        // become the forward parameters.
        Action showAction = jspgen.getAction();
        if (showAction == null) {
            return null;
        }
        IRNode node = showAction.getIdrefAsIRNode();
        if (node == null || !(node instanceof Model)) {
            return null;
        }
        Model smodel = (Model)node;
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        List<String> pkeyparam_list = new ArrayList<String>();

        // Only the first data-item model is used, and only to name the EL bean in each parameter.
        Model[] models = AppSchemaUtil.getDataitemAsModel(showAction);
        if (models == null || models.length == 0) {
            return null;
        }
        // use the first dataitem model
        Model p_model = models[0];

        ForeignKey[] fkeys = null;
        IRNode f_node = f_action.getIdrefAsIRNode();
        if (f_node == null || !(f_node instanceof Model)) {
            return null;
        }
        // Foreign keys of the forward target model, used to map each primary key to a condition
        // name.
        fkeys = AppSchemaUtil.getForeignKey((Model)f_node);

        Model f_cp_model = AppSchemaUtil.getConditionPModel(project, f_action);
        List<String> notnullList = new ArrayList<String>();

        // forward condition check
        // must not empty
        if (f_cp_model == null) {
            return null;
        }

        // only top-level modelitems are checked
        for (IModelChoice imc : f_cp_model.getContent()) {
            // Collects the names of top-level condition modelitems that carry a Notnull child;
            // each must be covered by a primary-key parameter or the URL is abandoned.
            if (imc instanceof Modelitem) {
                Modelitem cmitem = (Modelitem)imc;

                for (IModelitemChoice imic : cmitem.getContent()) {
                    if (imic instanceof Notnull) {
                        notnullList.add(cmitem.getName());
                    }
                }
            }
        }

        // With an empty key array the loop adds nothing, so the URL survives only if no Notnull
        // items exist.
        for (PrimaryKey pkey : pkeys) {
            String fkey_name = null;

            // The first foreign key whose target item name equals the primary key name supplies
            // the condition name; a primary key with no match aborts the URL.
            if (fkeys != null && fkeys.length > 0) {
                /*
                 * check pkey exists at fkeys list
                 */
                for (ForeignKey fkey : fkeys) {
                    if (fkey != null) {
                        String ref_name = AppSchemaUtil.getForeignKeyTargetItemName(null, fkey);

                        if (pkey.getName().equals(ref_name)) {
                            fkey_name = fkey.getName();
                            break;
                        }
                    }
                }
            }

            if (StringUtils.isBlank(fkey_name)) {
                /*
                 * ForeignKey property is not found
                 */
                return null;
            }

            /*
             * check forward action condition about pkey
             */
            Condition condition = AppSchemaUtil.getCondition(f_clist, fkey_name);

            // Only EQ and BETWEEN, compared case-insensitively, can be filled from a single key
            // value.
            if (condition == null || (!"EQ".equalsIgnoreCase(condition.getCond()) && !"BETWEEN".equalsIgnoreCase(condition.getCond()))) {
                /*
                 * can not find condition element or operator is neither EQ nor BETWEEN
                 */
                return null;
            }

            /*
             * check pkey modelitem
             */
            Modelitem smitem = AppSchemaUtil.getModelitem(pkey.getName(), smodel);

            if (smitem == null) {
                /*
                 * can not find modelitem information
                 */
                return null;
            }

            // BETWEEN fills both bounds with the same key value. Example: if fkey_name "code" had
            // start prefix "From", the first parameter would be for "codeFrom". List.remove drops
            // only the first match and ignores names that are absent.
            if ("BETWEEN".equalsIgnoreCase(condition.getCond())) {
                /*
                 * BETWEEN
                 */
                pkeyparam_list.add(createPkeyparam(smitem, fkey_name, condition.getStartPrefix(), f_cp_model, p_model));
                pkeyparam_list.add(createPkeyparam(smitem, fkey_name, condition.getEndPrefix(), f_cp_model, p_model));
                notnullList.remove(fkey_name + condition.getStartPrefix());
                notnullList.remove(fkey_name + condition.getEndPrefix());
            } else {
                /*
                 * EQ
                 */
                pkeyparam_list.add(createPkeyparam(smitem, fkey_name, null, f_cp_model, p_model));
                notnullList.remove(fkey_name);
            }
        }

        // A remaining name means the forward search would lack a required condition.
        if (notnullList.size() > 0) {
            /*
             * the conditionPModel has notnull items that are not supplied
             */
            return null;
        }

        /*
         * create forward url
         */
        String forward_url = null;

        // A configured forward filename overrides the action id as the path base.
        if (StringUtils.isNotBlank(displaytext.getForeignKeyForwardFilename())) {
            forward_url = displaytext.getForeignKeyForwardFilename();
        } else {
            forward_url = displaytext.getForeignKeyForwardActionid();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(forward_url);
        sb.append(".do");
        sb.append("?");
        // The empty action_Search_Condition value is followed by each parameter prefixed with "&",
        // e.g. "searchX.do?action_Search_Condition=&name=<jfc:encodePrimaryKey .../>".
        sb.append("action_Search_Condition=");
        for (String pkeyparam : pkeyparam_list) {
            sb.append("&");
            sb.append(pkeyparam);
        }
        return sb.toString();
    }

    /**
     * Builds one "name=value" pair: the request name for the condition item, which may carry a
     * BETWEEN suffix, and a jfc:encodePrimaryKey tag whose EL reads the key from the first
     * data-item model.
     */
    public String createPkeyparam(Modelitem smitem, String fkey_name, String suffix, Model f_cp_model, Model p_model) {
        if (StringUtils.isBlank(suffix)) {
            suffix = "";
        }
        StringBuilder pkeyparam = new StringBuilder();
        boolean isStorerefOrMasterref = false;
        boolean isDualinputmethod = false;
        // masterref and storeref types take precedence over a dual input method; each case reads a
        // different property.
        if ("masterref".equals(smitem.getType()) || "storeref".equals(smitem.getType())) {
            isStorerefOrMasterref = true;
        } else if (StringUtils.isNotBlank(smitem.getDualinputmethod())) {
            isDualinputmethod = true;
        }

        pkeyparam.append(AppSchemaUtil.createNameAttribute(project, fkey_name + suffix, f_cp_model));
        pkeyparam.append("=");
        pkeyparam.append("<jfc:encodePrimaryKey key=\"${");
        pkeyparam.append(p_model.getId());
        pkeyparam.append(".");
        // Example: data model "showX" and a plain item yield "${showX.<converted name>.content}";
        // a masterref item yields "${showX.<converted name>[0].id}" and a dual-input item yields
        // "[0].content".
        pkeyparam.append(SourceGenerator.convertELProperty(smitem.getName()));
        if (isStorerefOrMasterref) {
            pkeyparam.append("[0].id");
        } else if (isDualinputmethod) {
            pkeyparam.append("[0].content");
        } else {
            pkeyparam.append(".content");
        }
        pkeyparam.append("}\"/>");

        return pkeyparam.toString();
    }
}
