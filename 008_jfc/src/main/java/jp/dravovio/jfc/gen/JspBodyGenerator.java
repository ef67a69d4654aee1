/*
 * Builds the body of a generated screen, either as a JSP that uses JSTL tags (isOutputJSTL true)
 * or as an HTML template whose sections are replaced by $block{...} placeholders. process0
 * prepends gHeader1 in JSP mode, runs the gBody and gFinish hooks that subclasses fill, then
 * re-indents the text with HTMLIndentProcessor. Shared helpers turn schema nodes such as
 * Displayitem, Displaymodel and Link into ordered attribute maps, expand those maps into attribute
 * text or row-cycling <c:choose> blocks, and emit hidden inputs for the items collected in
 * hiddenlist. Label and message strings are registered with JFCAppResourceGenerator under keys
 * built from the store model id, and the output refers to them through <fmt:message>. When
 * setTemplateManager has loaded a template, the table and div helpers write nothing and the
 * hidden-item block goes to the template manager instead of the builder.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subclasses supply getActionType and the body through gTemplate and the other hooks; the fields
 * below are shared state that the helper methods read while one generator instance produces one
 * file.
 */
abstract public class JspBodyGenerator extends JspGenerator {

    /**
     * When true, gBeginDiv and gEndDiv write the caller's comment text inside the opening and
     * closing div tags; it starts false and nothing in this class sets it.
     */
    boolean csslayoutdebug = false;

    /**
     * Display layout for the page; it may be null, which getTemplatefilename, gActionLink and
     * gHiddenlist check, while getFirstDisplayitem and getFirstDisplayitemgroup require it to be
     * set.
     */
    protected Displaymodel displaymodel;

    /**
     * Presentation model; its idref resolves to the store, list or condition model that the
     * lookups, resource keys and hidden-item checks work against.
     */
    protected Model pmodel;

    /**
     * Identifier that getMatchTarget returns by default, that goes into the output file name, and
     * that selects the JavaScript manager when no action is given.
     */
    protected String idref;

    protected Logger logger = LogManager.getLogger(JspBodyGenerator.class
            .getName());

    /**
     * Display items to emit as hidden inputs; subclasses fill it, gActionLink0 and gHiddenlist
     * read it, and gHiddenlist may insert an auto-id key item at index 0.
     */
    protected List<Displayitem> hiddenlist;

    /**
     * Element-name manager fetched through XslElementNameManager.getInstance when the generator is
     * built.
     */
    protected XslElementNameManager xslnman;

    /**
     * Renames schema attribute keys to HTML attribute names in convertAttrKey; both valueClass and
     * labelClass become class, and the map is read-only after the constructor.
     */
    protected Map<String, String> attrNameMap;

    /**
     * Null unless setTemplateManager finds a readable template; while it is set, the table and div
     * helpers return at once and gHiddenlist writes its block into the template.
     */
    FileTemplateManager tplman = null;

    PluginHtmlManager pluginman = new PluginHtmlManager();

    /**
     * True selects JSP output with a header and the .jsp suffix; false selects an HTML template
     * with a _template file name and $block placeholders.
     */
    boolean isOutputJSTL = false;


    /**
     * The JavaScript manager is keyed by the action when there is one and by idref otherwise; when
     * both are null this constructor leaves jsman as the superclass set it.
     */
    public JspBodyGenerator(Project project, Action action,
            Presentation presentation, Model pmodel, String idref,
            Displaymodel displaymodel, boolean isOutputJSTL) {
        super(project, action, presentation, null);
        this.displaymodel = displaymodel;
        this.pmodel = pmodel;
        this.idref = idref;
        this.isOutputJSTL = isOutputJSTL;
        // Resource manager for the appschema package, read for log messages and for the template
        // base directories in getTemplatefilename.
        rman = ResourceManagerFactory
                .getInstance("jp.dravovio.jfc.gen.appschema");
        if (action != null) {
            jsman = JavaScriptManagerFactory.getInstance(project,
                    presentation, action);

        } else if (idref != null) {
            jsman = JavaScriptManagerFactory.getInstance(project,
                    presentation, idref);
        }

        xslnman = XslElementNameManager.getInstance();
        hiddenlist = new ArrayList<>();
        attrNameMap = new LinkedHashMap<>();
        // Because both entries map to class, a map carrying valueClass and labelClass produces one
        // class attribute, and the later key in the map overwrites the earlier value during
        // expansion.
        attrNameMap.put("valueClass", "class");
        attrNameMap.put("labelClass", "class");
        // The field is replaced by a read-only view after filling, so any later put on attrNameMap
        // throws UnsupportedOperationException.
        attrNameMap = Collections.unmodifiableMap(attrNameMap);

        isTilesFlag = false;
    }

    /**
     * The header part is emitted only in JSP mode, matching process0, which prepends gHeader1 only
     * when isOutputJSTL is true.
     */
    public boolean isOutputHeaderPart() {
        return isOutputJSTL;
    }


    /**
     * Loads a template only in JSP mode and only when getTemplatefilename finds a readable regular
     * file; in every other case tplman stays null and the helpers write markup straight into the
     * builder. The file is read with the project's web encoding.
     */
    protected void setTemplateManager() {

        if (!isOutputJSTL) {
            return;
        }

        String templatefilename = getTemplatefilename();
        if (templatefilename == null) {
            return;
        }

        File tf = new File(templatefilename);
        if (!(tf.exists() && tf.isFile() && tf.canRead())) {
            return;
        }
        String enc = JavaSourceGenerator.getWebEncoding(project);

        tplman = new FileTemplateManager(templatefilename, enc);
    }

    /**
     * An explicit template name from the display model gets .html added if missing; otherwise the
     * name comes from getFilename. For an output file show_customer.jsp this gives
     * show_customer_template.html in both modes, since getFilename already adds _template when not
     * in JSP mode and this branch adds _template.html in JSP mode.
     */
    protected String getTemplatefilename() {

        String s = displaymodel != null ? displaymodel.getTemplatefilename()
                : null;

        if (s != null && s.length() != 0) {
            if (!s.endsWith(".html")) {
                s = s + ".html";
            }
        } else {
            s = getFilename();
            if (isOutputJSTL) {
                s = s + "_template.html";
            } else {
                s = s + ".html";
            }
        }

        // The store model id becomes a subdirectory that carries its own leading separator, so a
        // base dir tpl and id customer give tpl//customer/name.html on Unix, and with no store
        // model the path is tpl//name.html.
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);
        String smodelid = smodel != null ? smodel.getId() : null;
        if (smodelid == null) {
            smodelid = "";
        } else {
            smodelid = File.separator + smodelid;
        }
        String[] templatefileBasedirs = rman
                .getValueStrArray("JspBodyGenerator.templatefileBasedirs");

        // Base directories are tried in the order listed under the resource key; the first
        // readable regular file wins and null is returned when none matches.
        for (String basedir : templatefileBasedirs) {
            String filename = basedir + File.separator + smodelid
                    + File.separator + s;



            File tf = new File(filename);
            if (tf.exists() && tf.isFile() && tf.canRead()) {
                return filename;
            }
        }
        return null;
    }

    /**
     * Body fragments report false, so this generator does not ask for the logon check tag.
     */
    @Override
    public boolean outputCheckLogonTag() {
    	return false;
    }

    @Override
    public String process0() {

        StringBuilder sb = new StringBuilder();
        if (isOutputJSTL) {
            sb.append(gHeader1());
        }
        gBody(sb);
        gFinish(sb);

        HTMLIndentProcessor hpro = new HTMLIndentProcessor();

        if (tplman == null) {
            return hpro.process(sb.toString(), HTMLIndentProcessor.Mode.Template);
        } else {
            return hpro.process(sb.toString());
        }
    }

    /**
     * Every gElemTag overload ends in gExpandAttrMap with forceIndentFlag defaulting to true, so
     * the attribute filtering, renaming and nowrap handling there apply here too.
     */
    public void gElemTag(String elemname, StringBuilder sb) {

        gElemTag(elemname, null, null, null, sb, true);
    }

    public void gElemTag(String elemname, Map<String, Object> attrMap,
            String[] attrs, StringBuilder sb) {

        gElemTag(elemname, attrMap, attrs, null, sb, true);
    }

    public void gElemTag(String elemname, Map<String, Object> attrMap,
            String[] attrs, String posname, StringBuilder sb) {

        gElemTag(elemname, attrMap, attrs, posname, sb, true);
    }

    public void gElemTag(String elemname, Map<String, Object> attrMap,
            String[] attrs, String posname, StringBuilder sb,
            boolean forceIndentFlag) {

        gExpandAttrMap(elemname, attrMap, attrs, posname, sb, forceIndentFlag);
    }

    /**
     * Returns only the opening part, a space, the name, an equals sign and an opening quote, with
     * no closing quote; callers append the value and close it themselves, as gActionLink0 does
     * with its c:out value followed by "/>.
     */
    public String gAttrTag(String attrname) {

        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append(attrname);
        sb.append("=\"");
        return sb.toString();
    }

    /**
     * Formats the int in decimal and goes through the String version, so the style and nowrap
     * rules still apply.
     */
    public String gAttrTag(String attrname, int value) {

        return gAttrTag(attrname, Integer.toString(value));
    }

    /**
     * A nowrap attribute is never written here: the exception is thrown and caught on the spot,
     * which prints a stack trace and returns an empty string. A null value becomes an empty
     * attribute, and a non-empty style value gets a trailing semicolon, so style with width: 10px
     * yields style="width: 10px;".
     */
    public final String gAttrTag(String attrname, String value) {

        if ("nowrap".equals(attrname)) {
            try {
                throw new IllegalArgumentException(
                        "[CAUTION] nowrap is deprecated since R7.5.");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append(attrname);
        if (value == null) {
            value = "";
        }

        if ("style".equals(attrname)//
                && StringUtils.isNotEmpty(value)//
                && !value.endsWith(";")) {
            value = value + ";";
        }

        sb.append("=\"");
        sb.append(value);
        sb.append("\"");
        return sb.toString();
    }

    /**
     * Comments appear only when the project debug flag is set, so in normal output every comment
     * call adds an empty string.
     */
    protected String comment(String comment) {

        return comment(comment, true);
    }

    /**
     * The JSP comment syntax keeps the text out of the rendered page; with b true it is prefixed
     * by the runtime class name and two colons, for example <%-- JspBodyGenerator_show::gBody
     * --%>.
     */
    protected String comment(String comment, boolean b) {

        if (!project.getDebug()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<%-- ");
        if (b) {
            sb.append(getClass().getName() + "::");
        }
        sb.append(comment);
        sb.append(" --%>");
        return sb.toString();
    }

    /**
     * Subclasses return the action kind; it feeds the file prefix, the enter-key submit target,
     * the download path layout and the auto-id step in gHiddenlist, which compare it with values
     * such as show, showList, updateList and condition.
     */
    @Override
    abstract protected String getActionType();

    protected String getFilenamePrefix() {

        return getActionType();
    }

    /**
     * Strips a .jsp or .html ending from the computed output name; for example show_customer.jsp
     * becomes show_customer in JSP mode and show_customer_template in template mode.
     */
    @Override
    public String getFilename() {
        String filename = getOutputFilename(getFilenamePrefix(), idref,
                displaymodel, project);
        if (filename.endsWith(".jsp")) {
            filename = filename.substring(0,
                    filename.length() - ".jsp".length());
        } else if (filename.endsWith(".html")) {
            filename = filename.substring(0,
                    filename.length() - ".html".length());
        }
        if (!isOutputJSTL) {
            filename = filename + "_template";
        }
        return filename;
    }

    /**
     * Paired with getFilename, template mode yields show_customer_template.html and JSP mode
     * yields show_customer.jsp.
     */
    @Override
    public String getFileSuffix() {

        String suffix = null;
        if (isOutputJSTL) {
            suffix = ".jsp";
        } else {
            suffix = ".html";
        }
        return suffix;
    }

    /**
     * Hook for subclasses; gBody calls it, and the base version writes nothing.
     */
    protected void gTemplate(StringBuilder sb) {
    }

    protected void gBeforeTemplate(StringBuilder sb) {
    }

    protected void gAfterTemplate(StringBuilder sb) {
    }

    /**
     * Writes nothing when a template is loaded. attrMap must not be null and its width and style
     * values must be Strings because they are cast; the caller's map is changed in place when the
     * width is numeric.
     */
    protected void gBeginTable(StringBuilder sb, Map<String, Object> attrMap) {
        if (tplman != null) {
            return;
        }

        String[] attrs = { "class", "width", "cellspacing", "cellpadding",
                "style" };

        // 数値のwidth指定はstyleに変換する
        String width = (String) attrMap.get("width");
        // A numeric width is also added to style, for example width 300 with style color:red gives
        // color:red; width: 300px;, while the width attribute itself is still written because it
        // is in the allowed list.
        if (StringUtils.isNotBlank(width) && NumberUtils.isCreatable(width)) {
            String styleWidth = "width: " + width + "px;";
            String style = (String) attrMap.get("style");
            if (StringUtils.isBlank(style)) {
                style = styleWidth;
            } else {
                style = style + "; " + styleWidth;
            }
            attrMap.put("style", style);
        }

        sb.append(comment("gBeginTable"));
        sb.append("<table");
        gExpandAttrMap(attrMap, attrs, sb);
        sb.append(">");
    }

    /**
     * Writes nothing when a template is loaded; the div's class is always group, with
     * ${valueClass} added only when the map holds the key #valueClass.
     */
    protected void gBeginDiv(StringBuilder sb, Map<String, Object> attrMap,
            CSSLayout cssLayout, String comment) {
        if (tplman != null) {
            return;
        }

        String[] attrs = { "class", "width", "cellspacing", "cellpadding",
                "style" };

        sb.append(comment("gBeginDiv"));
        sb.append("<div class=\"");
        sb.append("group");
        if (attrMap.containsKey("#valueClass")) {
            sb.append(" ${valueClass}");
        }
        sb.append("\"");
        StringBuilder css_sb = new StringBuilder();
        gExpandAttrMap(attrMap, attrs, css_sb);
        if (csslayoutdebug && StringUtils.isNotBlank(comment)) {
            sb.append(" ").append(comment);
        }
        sb.append(">");
    }

    /**
     * Writes nothing when a template is loaded, otherwise the closing table tag preceded by an
     * optional debug comment.
     */
    protected void gEndTable(StringBuilder sb) {
        if (tplman != null) {
            return;
        }

        if (tplman == null) {
            sb.append(comment("gEndTable"));
            sb.append("</table>");
        }
    }

    /**
     * Closes the div from gBeginDiv and, in layout debug mode, writes the comment text inside the
     * closing tag.
     */
    protected void gEndDiv(StringBuilder sb, String comment) {
        if (tplman != null) {
            return;
        }

        if (tplman == null) {
            sb.append(comment("gEndDiv"));
            sb.append("</div");
            if (csslayoutdebug && StringUtils.isNotBlank(comment)) {
                sb.append(" ").append(comment);
            }
            sb.append(">");
        }
    }

    protected void gTableTitle(StringBuilder sb) {
    }

    /**
     * Uses tabletitle as the default resource key name.
     */
    protected void gTableTitle0(String title, StringBuilder sb, int colnum) {

        gTableTitle0(title, sb, colnum, "tabletitle");
    }

    /**
     * A blank title produces nothing; otherwise the title is registered as a resource and, when sb
     * is not null, a <fmt:message> for its key is appended, so passing null registers the text
     * without writing output.
     */
    protected void gTableTitle0(String title, StringBuilder sb, int colnum,
            String rkeyname) {

        if (StringUtils.isBlank(title)) {
            return;
        }

        String deftitlekey = gTableTitle0_resource(title, rkeyname);
        if (sb != null) {
            sb.append(createRValueStatement(deftitlekey));
        }
    }

    /**
     * A blank rkeyname falls back to tabletitle and is prefixed with the action id when there is
     * an action, so action showCustomer gives showCustomer.tabletitle before createResourceKey
     * adds the store model id.
     */
    protected String gTableTitle0_resource(String title, String rkeyname) {

        String deftitlekey = null;
        if (StringUtils.isBlank(rkeyname)) {
            rkeyname = "tabletitle";
        }
        if (action != null) {
            rkeyname = action.getId() + "." + rkeyname;
        }
        deftitlekey = createResourceKey(rkeyname, title);
        JFCAppResourceGenerator.put(deftitlekey, title);
        return deftitlekey;
    }

    protected void gBeforeActionLink(StringBuilder sb) {

        sb.append(comment("gBeforeActionLink"));
    }

    protected void gAfterActionLink(StringBuilder sb) {

        sb.append(comment("gAfterActionLink"));
    }

    protected void gActionLink(StringBuilder sb) {

        gActionLink(sb, null);
    }

    /**
     * Here the method only logs when there is no display model, which requires action to be
     * non-null; otherwise nothing is written and subclasses add the links.
     */
    protected void gActionLink(StringBuilder sb, FileTemplateManager tplman) {

        if (displaymodel == null) {
            Object[] o = { action.getId(), idref };
            logger.error(rman.getValue("value.null.displaymodel.xsl", o));
            return;
        }
    }

    /**
     * Writes one navigation table cell holding an optional post form, the hidden inputs from
     * hiddenlist and a submit button. The form is opened only when the link has a forward target.
     */
    protected void gActionLink0(StringBuilder sb, Link link) {

        if (tplman == null) {
            sb.append(comment("gActionLink0"));
        }

        String laction = link.getAction();
        if (laction == null) {
            laction = "";
        }
        String label = link.getLabel();
        if (label == null || label.length() == 0) {
            label = "Button";
        }

        // Resolves the model behind pmodel; when that is a list model, one more idref hop reaches
        // the model the list refers to, which the hidden-item lookup below searches.
        Model smodel = null;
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

        // Hidden names are split on commas and spaces, so a,b c gives a, b and c; the primary key
        // names of the resolved model are then added.
        Set<String> hiddenSet = new HashSet<>();
        if (link.getHidden() != null) {
            StringTokenizer st = new StringTokenizer(link.getHidden(), ", ");
            while (st.hasMoreTokens()) {
                hiddenSet.add(st.nextToken());
            }
        }

        PrimaryKey[] pkeys = AppSchemaUtil
                .getPrimaryKeyConsideringCompositeKey(smodel, project);
        if (pkeys != null) {
            for (int i = 0; i < pkeys.length; i++) {
                PrimaryKey pkey = pkeys[i];
                hiddenSet.add(pkey.getName());
            }
        }

        String forward = link.getForward();
        String confirm = link.getConfirm(); // 確認メッセージ文字列
        String rkey_confirm = null;

        // A forward starting with delete and no confirm text uses the shared key
        // __jfc_common.confirm; every other case builds a key from the action name and confirm
        // text and registers that text.
        if (forward != null && forward.startsWith("delete")) {
            if (confirm == null || confirm.length() == 0) { // system default
                rkey_confirm = "__jfc_common.confirm";
            }
        }

        if (rkey_confirm == null) {
            rkey_confirm = createResourceKey(laction, confirm);
            JFCAppResourceGenerator.put(rkey_confirm, confirm);
        }

        sb.append("<td");
        sb.append(gAttrTag("class", "navigation_field"));
        sb.append(gAttrTag("valign", "top"));
        sb.append(">");

        // ----<form>----
        if (forward != null && forward.length() > 0) {
            String submitcnt = null;

            // The submit handler asks for confirmation only when the confirm text has a character
            // other than a space; otherwise it disables the buttons and lets the submit proceed.
            if (confirm != null && confirm.length() > 0
                    && !StringUtil.isFullOf(confirm, ' ')) {

                submitcnt = "return doConfirm(this, '"
                        + createRValueStatement(rkey_confirm) + "');";
            } else {

                submitcnt = "buttonOff(); return true;";
            }

            // A forward without a page suffix is treated as an action path, so deleteCustomer
            // becomes deleteCustomer.do and the form is named NavdeleteCustomer.do.
            if (!(forward.endsWith(".html") || forward.endsWith(".htm") || forward
                    .endsWith(".jsp"))) {
                forward = forward + ".do";
            }

            sb.append("<form");
            sb.append(gAttrTag("name", "Nav" + forward));
            sb.append(gAttrTag("action", forward));
            sb.append(gAttrTag("method", "post"));
            sb.append(gAttrTag("onSubmit", submitcnt));
            sb.append(" novalidate>");

            // SENDACTION has no value; the button's onClick renames this field to action_ plus the
            // link action so the server sees which action was pressed.
            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            sb.append(gAttrTag("name", "SENDACTION"));
            sb.append("/>");

            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            sb.append(gAttrTag("name", "sessionId"));
            sb.append(gAttrTag("value", "<jfc:MD5Hash/>"));
            sb.append("/>");
            // Clearing confirm stops the button from adding a second prompt, since the form's
            // onSubmit already asks.
            confirm = null;
        }

        // ----<hidden>----
        Iterator<Displayitem> it = hiddenlist.iterator();
        // Each hidden item is matched by name against the resolved model's items; when none
        // matches, an error is logged and the input is still written.
        while (it.hasNext()) {
            Displayitem ditem = it.next();
            String name = ditem.getName();
            Modelitem mitem = null;
            if (smodel != null) {
                IModelChoice[] imc = smodel.getContent();
                if (imc != null) {
                    int i;
                    for (i = 0; i < imc.length; i++) {
                        if (imc[i] instanceof Modelitem) {
                            mitem = (Modelitem) imc[i];
                            if (name.equals(mitem.getName())) {
                                break;
                            }
                        }
                    }
                    // A loop that ends without a break leaves mitem holding the last Modelitem it
                    // examined, so it is reset to null.
                    if (i >= imc.length) {
                        mitem = null;
                    }
                }
            }

            if (mitem == null) {
                Object[] o = { action.getId(), name };
                logger.error(rman.getValue("value.null.hiddenlist", o));
            }

            sb.append("<input");
            sb.append(gAttrTag("type", "hidden"));
            sb.append(gAttrTag("name", name));
            sb.append(gAttrTag("value"));
            sb.append("<c:out value=\"${");
            sb.append(name);
            // Reference-type items hold a list, so the value points at the first entry's id; a
            // storeref item named dept gives ${dept[0].id}.
            if ((mitem != null)
                    && ((mitem.getType().equals("masterref"))
                    || (mitem.getType().equals("storeref")))) {
                sb.append("[0].id");
            }
            sb.append("}\"/>\"/>");
        }
        // ----<input>----
        gActionLink0_inputfield(sb, laction, label, confirm, link);

        // ----</form>----
        if (forward != null && forward.length() > 0) {
            sb.append("</form>");
        }

        // ----</td>----
        sb.append("</td>");

    }

    /**
     * Writes the submit button; with a non-empty action name, its onClick renames SENDACTION. With
     * name Save and confirm sure? the handler is var ret = doConfirm(this, 'sure?');if (ret) {
     * this.valueNode.form.SENDACTION.name='action_Save';this.valueNode.form.submit(); } else
     * return false;. The label is written as given, without escaping.
     */
    protected void gActionLink0_inputfield(StringBuilder sb, String name,
            String label, String confirm, Link link) {

        sb.append("<button");
        sb.append(gAttrTag("data-dojo-type", "wagby/Button"));
        sb.append(gAttrTag("type", "submit"));
        if (StringUtils.isNotBlank(link.getIconClass())) {
            sb.append(gAttrTag("faIconClass", link.getIconClass()));
        }
        if (name != null && name.length() > 0) {
            StringBuilder code = new StringBuilder();
            code.append("this.valueNode.form.SENDACTION.name='action_");
            code.append(name);
            code.append("';");
            if (confirm != null && confirm.length() > 0) {
                code.insert(0, "var ret = doConfirm(this, '" + confirm
                        + "');if (ret) { ");
                code.append("this.valueNode.form.submit(); } else return false;");
            }
            sb.append(gAttrTag("name", "btn" + name));
            sb.append(gAttrTag("onClick", code.toString()));
        }
        sb.append(">");
        sb.append(label);
        sb.append("</button>");
    }

    /**
     * Default prefix for hidden-item keys, block names and download paths; subclasses may return
     * another target.
     */
    protected String getMatchTarget() {

        return idref;
    }

    /**
     * Requires action and presentation to be set; in wizard mode an explicit presentation file
     * name replaces the idref, and .do is always appended.
     */
    public String getInputForm() {
        String ret = presentation.getIdref();
        // ウィザードモードでファイル名が指定されている場合はそれを使用する
        if (action.getWizard() && presentation.getFilename() != null) {
            ret = presentation.getFilename();
        }
        return ret + ".do";
    }

    protected void gAfterContent(StringBuilder sb) {

        sb.append(comment("gAfterContent"));
    }

    protected void gFinish(StringBuilder sb) {

        sb.append(comment("gFinish"));
    }

    /**
     * Collects hidden inputs into a separate builder, wraps them in a div with id jfc_hidden_item,
     * and either appends that to sb or stores it in the template. Each hiddenlist item becomes one
     * or more input elements chosen by its model item type.
     */
    protected void gHiddenlist(StringBuilder sb) {

        StringBuilder _sb = new StringBuilder();
        Set<String> processedItemSet = new HashSet<>();

        // When the display model lists items, only hidden items whose names appear there are
        // written; with no display model or no items the set stays null and nothing is filtered.
        Set<String> targetItemNameSet = null;
        if (displaymodel != null) {

            List<Displayitem> _ditems = AppSchemaUtil
                    .getDisplayitems(displaymodel);
            for (Displayitem _ditem : _ditems) {
                if (targetItemNameSet == null) {
                    targetItemNameSet = new HashSet<>();
                }
                targetItemNameSet.add(_ditem.getName());
            }
        }

        // pmodel must be set and its idref must resolve to a Model, or the cast fails.
        Model _model = (Model)pmodel.getIdrefAsIRNode();
        // AutoID向けの処理
        if (!"show".equals(getActionType()) && action.getWizard()) {
            Presentation[] _presentations = AppSchemaUtil.getPresentation(
                    project, action);
            if ((_model != null) && _model.getType().equals("store")) {
                PrimaryKey[] _pkeys = AppSchemaUtil.getPrimaryKey(_model);
                if (_pkeys != null) {
                    l1:
                    for (PrimaryKey _pkey : _pkeys) {
                        if (_pkey.checkAutoid()) {
                            String _pkeyname = _pkey.getName();
                            for (Presentation _presentation : _presentations) {
                                Displayitem _ditem =
                                    AppSchemaUtil.getDisplayitem(_pkeyname, _presentation);
                                if (_ditem != null && !hiddenlist.contains(_ditem)) {
                                    hiddenlist.add(0, _ditem);
                                    break l1;
                                }
                            }
                        }
                    }
                }
            }
        }

        int size = hiddenlist.size();
        if (size > 0) {
            String id = getMatchTarget();
            Model smodel = AppSchemaUtil.getStoreModel(pmodel);

            // Condition models get plain hidden inputs without the dijit TextBox type.
            boolean isCondition = false;
            if ((_model != null) && ("condition".equals(_model.getType()))) {
                isCondition = true;
            }

            for (int i = 0; i < size; i++) {
                Displayitem ditem = hiddenlist.get(i);
                String name = ditem.getName();

                if (targetItemNameSet != null) {
                    if (!targetItemNameSet.contains(name)) {
                        continue;
                    }
                }

                // A condition model's textsearchjshparam item has no model entry, so a string item
                // is made up on the fly to let it through the steps below.
                Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);
                if (sitem == null && (_model != null)
                        && "condition".equals(_model.getType())) {
                    if ("textsearchjshparam".equals(name)) {
                        sitem = new Modelitem();
                        sitem.setName("textsearchjshparam");
                        sitem.setType("string");
                    }
                }
                String sname = createSelectName(ditem, sitem);
                Modelitem _sitem = null;
                // jshparam付きの項目は元の項目を参照する
                if (sname.matches(".*[12]+jshparam$")) {
                    String org_name = name.substring(0, name.length()
                            - "+jshparam".length());
                    _sitem = AppSchemaUtil.getModelitem(org_name, smodel);
                } else {
                    _sitem = AppSchemaUtil
                            .getRelatedModelitemInCaseofTypeRef(project, (smodel != null) ? smodel
                                    .getId() : "", sitem);
                }
                // Items whose model item cannot be resolved produce no input at all.
                if (_sitem != null) {
                    String tname;
                    String type = _sitem.getType();
                    Relation rel = null;

                    Modelitem citem = null;
                    Relation citem_ref = null;
                    if ("condition".equals(_model.getType())) {
                        citem = AppSchemaUtil.getModelitem(_sitem.getName(),
                                _model);
                        citem_ref = AppSchemaUtil
                                .getRelationTypeExceptRef(citem);
                    }

                    // Child-part names such as addr/city take their value from the parent part
                    // addr instead of the match target.
                    String pname = id;
                    boolean containerFlag = AppSchemaUtil.hasChildPart(name);
                    if (containerFlag) {
                        pname = AppSchemaUtil.getParentPart(name);
                    }
                    String labelid = AppSchemaUtil.createNameAttribute(project,
                            name, pmodel);

                    // labelid is the form field name; a second hiddenlist entry that resolves to
                    // the same labelid is skipped so each field appears once.
                    if (processedItemSet.contains(labelid)) {
                        continue;
                    }

                    processedItemSet.add(labelid);
                    // For hidden-typed items the label comes from the item label, then its
                    // labelname, then the model item label, and only its body part is registered
                    // as a resource.
                    if ("hidden".equals(ditem.getType())) {
                        String ditem_label = null;
                        if (StringUtils.isNotBlank(ditem.getLabel())) {
                            ditem_label = ditem.getLabel();
                        }
                        if (StringUtils.isBlank(ditem_label)) {
                            ditem_label = ditem.getLabelname();
                        }
                        if (ditem_label == null) {
                            Modelitem pitem = AppSchemaUtil.getModelitem(name,
                                    pmodel);
                            if (pitem != null) {
                                ditem_label = pitem.getLabel();
                            }
                        }

                        if ((ditem_label != null) && (ditem_label.length() > 0)) {
                            // 処理属性を取り除いた文言をリソースに登録する
                            ditem_label = getLabelBodyPart(ditem_label);

                            String rkey = createResourceKey(ditem.getName(),
                                    ditem_label);
                            JFCAppResourceGenerator.put(rkey, ditem_label);
                        }
                    }
                    // Reference items, and items with any dual input method, write one input per
                    // chosen option; the page variable selected records whether any option was
                    // chosen so a fallback can follow.
                    if ("masterref".equals(type) || "storeref".equals(type)
                            || StringUtils.isNotBlank(_sitem
                                    .getDualinputmethod())) {
                        rel = AppSchemaUtil.getRelationTypeExceptRef(_sitem);
                        if (rel != null) {
                            boolean isCombobox = false;
                            // A combo relation or a combo dual input method turns on the
                            // first-element fallback below.
                            if ((rel != null) && ("combo".equals(rel.getType()))
                                    || "combo".equals(_sitem
                                            .getDualinputmethod())) {
                                isCombobox = true;
                            }
                            boolean isCheckbox = false;
                            if ((rel != null) && ("check".equals(rel.getType()))) {
                                isCheckbox = true;
                            }

                            String _key = null;
                            // Inside condition models, child-part items are keyed from the match
                            // target instead of the parent part.
                            if ((containerFlag) && (_model != null)
                                    && "condition".equals(_model.getType())) {
                                _key = gHiddenlistKey(id, sname);
                            } else {
                                _key = gHiddenlistKey(pname, sname);
                            }

                            tname = "c";
                            if (!isCheckbox) {

                                // 属性判定用の変数の初期化
                                _sb.append("<c:set var=\"selected\" value=\"false\" scope=\"page\"/>");
                            }

                            _sb.append("<c:forEach var=\"").append(tname).append("\" items=\"${");
                            _sb.append(_key);
                            _sb.append("}\">");
                            _sb.append("<c:if test=\"${").append(tname).append(".choose == true}\">");

                            _sb.append("<input");
                            if (!isCondition) {
                                _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                            }
                            _sb.append(gAttrTag("type", "hidden"));
                            _sb.append(gAttrTag("id", labelid));
                            _sb.append(gAttrTag("name", labelid));

                            StringBuilder __sb = new StringBuilder();
                            // The value is the option id unless the option has noId, followed by
                            // any composite key parts that gAppendCompositeKeyParameterInOnePart
                            // adds.
                            __sb.append("<c:if test=\"${!").append(tname).append(".noId}\">");
                            __sb.append("<c:out value=\"${").append(tname).append(".id}");
                            JspBodyGenerator_show
                                    .gAppendCompositeKeyParameterInOnePart(_sitem, __sb, project);
                            __sb.append("\"/></c:if>");

                            _sb.append(gAttrTag("value", __sb.toString()));
                            _sb.append("/>");

                            // 属性判定用の変数の設定
                            if (!isCheckbox) {
                                _sb.append("<c:set var=\"selected\" value=\"true\" scope=\"page\"/>");
                            }
                            _sb.append("</c:if>");

                            _sb.append("</c:forEach>");

                            // With nothing chosen, a combobox posts the first option's id when the
                            // list is not empty, other non-checkbox relations post an empty value,
                            // and checkboxes post nothing.
                            if (isCombobox) {
                                // 未選択の場合は先頭要素の値を出力する
                                _sb.append("<c:if test=\"${selected != true && fn:length(");
                                _sb.append(_key);
                                _sb.append(") > 0}\">");
                                _sb.append("<c:set var=\"__c\" value=\"${").append(_key).append("[0]");
                                _sb.append("}\"/>");
                                _sb.append("<input");
                                if (!isCondition) {
                                    _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                                }
                                _sb.append(gAttrTag("type", "hidden"));
                                _sb.append(gAttrTag("id", labelid));
                                _sb.append(gAttrTag("name", labelid));
                                _sb.append(gAttrTag("value", "<c:if test=\"${!__c.noId}\"><c:out value=\"${__c.id}\"/></c:if>"));
                                _sb.append("/>");
                                _sb.append("</c:if>");
                            }  else if (!isCheckbox) {
                                // checkboxではない場合には未選択の場合にはvalueに空値を設定
                                _sb.append("<c:if test=\"${selected != true}\">");
                                _sb.append("<input");
                                if (!isCondition) {
                                    _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                                }
                                _sb.append(gAttrTag("type", "hidden"));
                                _sb.append(gAttrTag("id", labelid));
                                _sb.append(gAttrTag("name", labelid));
                                _sb.append(gAttrTag("value", ""));
                                _sb.append("/>");
                                _sb.append("</c:if>");
                            }
                        }
                    } else if ((_sitem.getMultiple()) && (!_model.getType().equals("condition"))) { // 複数項目
                        String _key = gHiddenlistKey(pname, sname);
                        String mlabelid = labelid  + convertJavaVariableString("[") + "${__pos.count}"
                            + convertJavaVariableString("]/@content");

                        _sb.append("<c:forEach var=\"c\" varStatus=\"__pos\"");
                        _sb.append(" items=\"${");
                        _sb.append(_key);
                        _sb.append("}\">");

                        _sb.append("<input");
                        if (!isCondition) {
                            _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                        }
                        _sb.append(gAttrTag("type", "hidden"));
                        _sb.append(gAttrTag("id", mlabelid));
                        _sb.append(gAttrTag("name", mlabelid));
                        _sb.append(gAttrTag("value", "<c:out value=\"${c.content}\"/>"));
                        _sb.append("/>");

                        _sb.append("</c:forEach>");
                    } else if ("rtextarea".equals(ditem.getType())) {
                        _sb.append("<input");
                        if (!isCondition) {
                            _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                        }
                        _sb.append(gAttrTag("type", "hidden"));
                        _sb.append(gAttrTag("name", labelid));
                        _sb.append(gAttrTag("id", labelid));
                        _sb.append(gAttrTag("value"));
                        _sb.append("<c:out value=\"${");
                        _sb.append(gHiddenlistValue(pname, sname, sitem));
                        _sb.append("}\"/>\"/>");
                    } else if (citem_ref != null && citem_ref.getSelfsearch()) {
                        String _key = gHiddenlistKey(pname, sname);
                        _sb.append("<c:forEach var=\"c\" varStatus=\"__pos\"");
                        _sb.append(" items=\"${");
                        _sb.append(_key);
                        _sb.append("}\">");

                        _sb.append("<c:if test=\"${c.choose == 'true'}\">");
                        _sb.append("<input");
                        if (!isCondition) {
                            _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                        }
                        _sb.append(gAttrTag("type", "hidden"));
                        _sb.append(gAttrTag("id", labelid));
                        _sb.append(gAttrTag("name", labelid));
                        _sb.append(gAttrTag("value", "<c:out value=\"${c.id}\"/>"));
                        _sb.append("/>");
                        _sb.append("</c:if>");
                        _sb.append("</c:forEach>");
                    } else {
                        // Plain items write the value at key.content, so pname customer and sname
                        // name give the converted customer, a dot, name, then .content.
                        String _value = gHiddenlistValue(pname, sname, sitem);

                        _sb.append("<input");
                        if (!isCondition) {
                            _sb.append(gAttrTag("data-dojo-type", "dijit/form/TextBox"));
                        }
                        _sb.append(gAttrTag("type", "hidden"));
                        _sb.append(gAttrTag("name", labelid));
                        _sb.append(gAttrTag("id", labelid));
                        _sb.append(gAttrTag("value"));
                        _sb.append("<c:out value=\"${");
                        _sb.append(_value);
                        _sb.append("}\"/>\"/>");
                    }
                    // hidden項目の更新処理
                    Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
                    gHiddenlist_update(sitem, labelid, pitem);

                }
            }
        }
        // The wrapping div is written even with no hidden items, so pages always contain an
        // element with id jfc_hidden_item.
        if (_sb.length() > 0) {
            _sb.append("</div>");
            _sb.append("<%-- Hidden item process finished. --%>");
            _sb.insert(0, "<%-- Hidden item process started. --%><div id=\"jfc_hidden_item\">");
        } else {
            // hidden項目がない場合も空のDIVを出力する
            _sb.append("<div id=\"jfc_hidden_item\"></div>");

        }
        // Without a template, template mode replaces the block with a $block placeholder named
        // <target>.hiddenlist while JSP mode keeps the markup; with a template the markup is
        // stored under that same name.
        if (tplman == null) {
            insertWagbyBlockTag(getMatchTarget() + ".hiddenlist", _sb);
            sb.append(_sb.toString());
        } else {
            insertWagbyCommentInTemplate(_sb);
            tplman.addContent(getMatchTarget() + ".hiddenlist", _sb.toString());
        }
    }

    /**
     * Builds the EL path prefix, the converted parent id, a dot and the converted property name,
     * that the hidden-item inputs iterate or read.
     */
    protected String gHiddenlistKey(String pname, String sname) {

        return convertELId(pname) + "." + convertELProperty(sname);
    }

    /**
     * sitem is not consulted here; the value is always the key followed by .content.
     */
    protected String gHiddenlistValue(String pname, String sname, Modelitem sitem) {

        return gHiddenlistKey(pname, sname) + ".content";
    }

    /**
     * Hook with no body in this class.
     */
    protected void gHiddenlist_update(Modelitem mitem, String labelid) {

    }

    /**
     * Hook called for each hidden field written by gHiddenlist; the base version does nothing.
     */
    protected void gHiddenlist_update(Modelitem mitem, String labelid, Modelitem pitem) {

    }

    /**
     * Each createAttrMap copies the given map into a new LinkedHashMap, so the caller's map is
     * unchanged and keys set here override or follow its entries in insertion order.
     */
    protected Map<String, Object> createAttrMap(Link link) {

        return createAttrMap(link, new LinkedHashMap());
    }

    protected Map<String, Object> createAttrMap(Link link,
            Map<String, Object> map) {

        Map<String, Object> cmap = new LinkedHashMap<>(map);

        String classname = link.getValueClass();
        // Any non-null valueClass is stored, including an empty one; gExpandAttrMap later drops
        // empty values, so an empty class never reaches the output.
        if (classname != null && classname.length() >= 0) {
            cmap.put("valueClass", classname);
        }
        return cmap;
    }

    protected Map<String, Object> createAttrMap(
            Displaycondition displaycondition) {

        return createAttrMap(displaycondition, new LinkedHashMap());
    }

    protected Map<String, Object> createAttrMap(
            Displaycondition displaycondition, Map<String, Object> map) {

        Map<String, Object> cmap = new LinkedHashMap<>(map);

        // Only a non-empty width is copied for a display condition.
        String s = displaycondition.getWidth();
        if (s != null && s.length() > 0) {
            cmap.put("width", s);
        }
        return cmap;
    }

    protected Map<String, Object> createAttrMap(Displaymodel displaymodel) {

        return createAttrMap(displaymodel, new LinkedHashMap());
    }

    /**
     * autoalignment is stored as a Boolean, so anyone expanding this map with gExpandAttrMap must
     * pass an attribute list that leaves it out, because that method casts each kept value to
     * String.
     */
    protected Map<String, Object> createAttrMap(Displaymodel displaymodel,
            Map<String, Object> map) {

        Map<String, Object> cmap = new LinkedHashMap<>(map);

        String s = displaymodel.getWidth();
        if (s != null && s.length() >= 0) {
            cmap.put("width", s);
        }

        s = displaymodel.getValueClass();
        if (s != null && s.length() >= 0) {
            cmap.put("valueClass", s);
        }

        s = displaymodel.getLabelClass();
        if (s != null && s.length() >= 0) {
            cmap.put("labelClass", s);
        }

        // boolean autoalignment
        boolean b = displaymodel.getAutoalignment();
        cmap.put("autoalignment", b);

        return cmap;
    }

    protected Map<String, Object> createAttrMap(Displayitem ditem) {

        return createAttrMap(ditem, new LinkedHashMap());
    }

    /**
     * colspan is kept when positive and rowspan only when above 1, so rowspan 1 is omitted; nowrap
     * is stored as a flag that gExpandAttrMap turns into a style.
     */
    protected Map<String, Object> createAttrMap(Displayitem ditem,
            Map<String, Object> map) {

        Map<String, Object> cmap = new LinkedHashMap<>(map);

        String s = ditem.getValueClass();
        if (s != null && s.length() >= 0) {
            cmap.put("valueClass", s);
        }

        s = ditem.getLabelClass();
        if (s != null && s.length() >= 0) {
            cmap.put("labelClass", s);
        }

        s = ditem.getWidth();
        if (s != null && s.length() >= 0) {
            cmap.put("width", s);
        }

        s = ditem.getHeight();
        if (s != null && s.length() >= 0) {
            cmap.put("height", s);
        }

        s = ditem.getAlign();
        if (s != null && s.length() >= 0) {
            cmap.put("align", s);
        }

        s = ditem.getValign();
        if (s != null && s.length() >= 0) {
            cmap.put("valign", s);
        }

        // int colspan
        int colspan = ditem.getColspan();
        if (colspan > 0) {
            cmap.put("colspan", Integer.toString(colspan));
        }

        // int rowspan
        int rowspan = ditem.getRowspan();
        if (rowspan > 1) {
            cmap.put("rowspan", Integer.toString(rowspan));
        }

        // boolean nowrap
        boolean b = ditem.getNowrap();
        if (b) {
            cmap.put("nowrap", "nowrap");
        }

        return cmap;
    }

    protected Map<String, Object> createAttrMap(Displaytext dtext) {

        return createAttrMap(dtext, new LinkedHashMap());
    }

    /**
     * Text nodes carry only class, width, alignment and nowrap; the same non-null rule as the
     * other overloads applies.
     */
    protected Map<String, Object> createAttrMap(Displaytext dtext,
            Map<String, Object> map) {

        Map<String, Object> cmap = new LinkedHashMap<>(map);

        String s = dtext.getValueClass();
        if (s != null && s.length() >= 0) {
            cmap.put("valueClass", s);
        }

        s = dtext.getWidth();
        if (s != null && s.length() >= 0) {
            cmap.put("width", s);
        }

        s = dtext.getAlign();
        if (s != null && s.length() >= 0) {
            cmap.put("align", s);
        }

        s = dtext.getValign();
        if (s != null && s.length() >= 0) {
            cmap.put("valign", s);
        }

        // boolean nowrap
        boolean b = dtext.getNowrap();
        if (b) {
            cmap.put("nowrap", "nowrap");
        }

        return cmap;
    }

    /**
     * Generate img tag attributes.
     *
     * @param dimage Displayimage
     * @return Map
     */
    protected Map<String, Object> createAttrMap(Displayimage dimage) {

        return createAttrMap(dimage, new LinkedHashMap());
    }

    /**
     * The image content becomes src, and each non-null size, spacing or alt value is copied under
     * its own name.
     */
    protected Map<String, Object> createAttrMap(Displayimage dimage,
            Map<String, Object> map) {

        Map<String, Object> cmap = new LinkedHashMap<>(map);

        String s = dimage.getContent();
        if (s != null && s.length() >= 0) {
            cmap.put("src", s);
        }

        s = dimage.getWidth();
        if (s != null && s.length() >= 0) {
            cmap.put("width", s);
        }

        s = dimage.getHeight();
        if (s != null && s.length() >= 0) {
            cmap.put("height", s);
        }

        s = dimage.getHspace();
        if (s != null && s.length() >= 0) {
            cmap.put("hspace", s);
        }

        s = dimage.getVspace();
        if (s != null && s.length() >= 0) {
            cmap.put("vspace", s);
        }

        s = dimage.getAlt();
        if (s != null && s.length() >= 0) {
            cmap.put("alt", s);
        }

        return cmap;
    }

    protected Map<String, Object> createAttrMap(Displayitemgroup ditemg) {

        return createAttrMap(ditemg, new LinkedHashMap());
    }

    /**
     * Like the display model version, autoalignment is always added as a Boolean, whether true or
     * false.
     */
    protected Map<String, Object> createAttrMap(Displayitemgroup ditemg,
            Map<String, Object> map) {

        Map<String, Object> cmap = new LinkedHashMap<>(map);

        String s = ditemg.getWidth();
        if (s != null && s.length() >= 0) {
            cmap.put("width", s);
        }

        s = ditemg.getValueClass();
        if (s != null && s.length() >= 0) {
            cmap.put("valueClass", s);
        }

        s = ditemg.getLabelClass();
        if (s != null && s.length() >= 0) {
            cmap.put("labelClass", s);
        }

        // boolean nowrap
        boolean b = ditemg.getNowrap();
        if (b) {
            cmap.put("nowrap", "nowrap");
        }

        // boolean autoalignment
        b = ditemg.getAutoalignment();
        cmap.put("autoalignment", b);

        return cmap;
    }

    /**
     * The overloads without posname use __position as the row counter in generated <c:choose>
     * tests, and those without forceIndentFlag pass true.
     */
    protected void gExpandAttrMap(Map<String, Object> attrMap, StringBuilder sb) {

        gExpandAttrMap(attrMap, null, sb);
    }

    protected void gExpandAttrMap(Map<String, Object> attrMap, String[] attrs,
            StringBuilder sb) {

        gExpandAttrMap(null, attrMap, attrs, "__position", sb, true);
    }

    protected void gExpandAttrMap(Map<String, Object> attrMap, String[] attrs,
            String posname, StringBuilder sb) {

        gExpandAttrMap(null, attrMap, attrs, posname, sb, true);
    }

    protected void gExpandAttrMap(Map<String, Object> attrMap, String[] attrs,
            StringBuilder sb, boolean forceIndentFlag) {

        gExpandAttrMap(null, attrMap, attrs, "__position", sb, forceIndentFlag);
    }

    protected void gExpandAttrMap(Map<String, Object> attrMap, String[] attrs,
            String posname, StringBuilder sb, boolean forceIndentFlag) {

        gExpandAttrMap(null, attrMap, attrs, posname, sb, forceIndentFlag);
    }

    /**
     * Keeps only keys in attrs when it is given, skips null and empty values, renames keys through
     * convertAttrKey and writes each pair as attribute text. Values must be Strings because of the
     * cast; elemname is not passed on, so the output is attribute text or <c:choose> blocks.
     */
    protected void gExpandAttrMap(String elemname, Map<String, Object> attrMap,
            String[] attrs, String posname, StringBuilder sb,
            boolean forceIndentFlag) {

        Set<String> set = new HashSet<>();
        if (attrs != null) {
            for (int i = 0; i < attrs.length; i++) {
                set.add(attrs[i]);
            }
        }

        Map<String, String> outputMap = new LinkedHashMap<>();
        if (attrMap != null && attrMap.size() > 0) {
            Iterator<String> it = attrMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if ((attrs != null) && (!set.contains(key))) {
                    continue;
                }
                String value = (String) attrMap.get(key);
                if (value != null && value.length() > 0) {
                    key = convertAttrKey(key);
                    outputMap.put(key, value);
                }
            }
        }

        // nowrap指定はstyleに変換する
        if (outputMap.containsKey("nowrap")) {
            String style = outputMap.get("style");
            if (style == null) {
                outputMap.put("style",
                        "white-space: nowrap; word-wrap: normal;");
            } else {
                style = "white-space: nowrap; word-wrap: normal;" + style;
                outputMap.put("style", style);
            }
            outputMap.remove("nowrap");
        }

        for (String key : outputMap.keySet()) {
            gExpandAttrMap0(null, key, outputMap.get(key), posname, sb);
        }
    }

    protected void gExpandAttrMap0(String elemname, String key, String value,
            StringBuilder sb) {

        gExpandAttrMap0(elemname, key, null, value, "__position", sb);
    }

    protected void gExpandAttrMap0(String elemname, String key, String value,
            String posname, StringBuilder sb) {

        gExpandAttrMap0(elemname, key, null, value, posname, sb);
    }

    /**
     * A comma-separated value cycles by row: one token gives a plain attribute, several give a
     * <c:choose>. A value made only of commas has no tokens and yields an empty choose block.
     */
    protected void gExpandAttrMap0(String elemname, String key,
            String prevalue, String value, String posname, StringBuilder sb) {

        String[] values = null;

        StringTokenizer st = new StringTokenizer(value, ",");
        List<String> l = new ArrayList<>();

        while (st.hasMoreTokens()) {
            l.add(st.nextToken());
        }
        values = l.toArray(new String[0]);

        if (values.length == 1) {

            if (elemname != null) {
                sb.append("<");
                sb.append(elemname);

            }
            sb.append(gAttrTag(key, values[0]));

            if (elemname != null) {
                sb.append(">");
            }
        } else {
            gExpandAttrMap_choose_when(elemname, key, prevalue, values,
                    posname, sb);
        }
    }

    /**
     * @param elemname 値ではなく<c:set>タグが来る場合がある
     */
    protected void gExpandAttrMap_choose_when(String elemname, String key,
            String prevalue, String[] values, String posname, StringBuilder sb) {

        int size = values.length;

        sb.append("<c:choose>");

        String cname = "when";
        for (int k = 0; k < size; k++) {
            if (k == size - 1) {
                cname = "otherwise";
            }

            final String _value;
            // With prevalue the branch value becomes prevalue='value', for example type='odd'.
            if (prevalue != null && prevalue.length() > 0) {
                _value = prevalue + "='" + values[k] + "'";
            } else {
                _value = values[k];
            }

            sb.append("<c:");
            sb.append(cname);
            if (k < size - 1) {
                sb.append(" test=\"${" + posname + " % ");
                sb.append(size);
                sb.append(" == ");
                sb.append(k);
                sb.append("}\"");
            }
            sb.append(">");

            if (elemname != null) {
                // An elemname starting with c:set puts the attribute on that tag in each branch;
                // any other name sets the page variable elemname+key in each branch and then
                // writes one element that reads it back.
                if (elemname.startsWith("c:set")) {
                    sb.append("<" + elemname);
                    sb.append(gAttrTag(key, _value));
                    sb.append("/");
                    sb.append(">");
                } else {
                    sb.append("<c:set ");
                    sb.append(gAttrTag("var", elemname + key));
                    sb.append(gAttrTag("value", _value));
                    sb.append("/>");
                }
            }

            sb.append("</c:");
            sb.append(cname);
            sb.append(">");
        }

        sb.append("</c:choose>");

        if (elemname != null) {
            if (!elemname.startsWith("c:set")) {
                sb.append("<" + elemname);
                sb.append(gAttrTag(key, "${" + elemname + key + "}"));
                sb.append(">");
            }
        }
    }

    /**
     * Names not in attrNameMap pass through unchanged.
     */
    protected String convertAttrKey(String key) {

        if (attrNameMap.keySet().contains(key)) {
            return attrNameMap.get(key);
        }
        return key;
    }

    /**
     * Uses ${__pos.count} as the index of the repeated parent.
     */
    protected String createValueOfName(Displayitem ditem, Modelitem mitem) {

        return createValueOfName(ditem, mitem, "${__pos.count}");
    }

    protected static String createValueOfName(Displayitem ditem,
            Modelitem mitem, String multiplemark) {
        String name0 = mitem == null ? ditem.getName() : mitem.getName();

        return createValueOfName(name0, multiplemark);
    }

    /**
     * Only the first slash splits the name: addr/city becomes the converted addr, the converted [,
     * the mark, the converted ]/ and the converted city, while a name with no slash is converted
     * whole.
     */
    protected static String createValueOfName(String name0, String multiplemark) {
        String name = name0;

        int ptr = name0.indexOf("/");

        if (ptr >= 0) {
            StringBuilder buf = new StringBuilder();
            buf.append(convertJavaVariableString(name0.substring(0, ptr)));
            buf.append(convertJavaVariableString("["));

            buf.append(multiplemark);
            buf.append(convertJavaVariableString("]/"));
            buf
                    .append(convertJavaVariableString(name0.substring(ptr + 1)));
            name = buf.toString();
        } else {
            {
                name = convertJavaVariableString(name0);
            }

        }
        return name;
    }

    /**
     * Returns the part after the first slash, so addr/city gives city and a name starting with a
     * slash loses just that slash.
     */
    protected String createSelectName(Displayitem ditem, Modelitem sitem) {

        String name0 = sitem == null ? ditem.getName() : sitem.getName();
        int ptr = name0.indexOf("/");

        // In the list generator, a masterref child item shown as radio keeps its full name.
        if (this instanceof JspBodyGenerator_showList
                && sitem != null
                && ptr > 0 && "masterref".equals(sitem.getType())) {

            Relation rel = AppSchemaUtil.getRelation(sitem);
            if ("radio".equals(getRelationType(ditem, rel))) {
                return name0;
            }
        }

        return ptr >= 0 ? name0.substring(ptr + 1) : name0;
    }

    /**
     * @return first(--/Displayitemgroup)
     */
    protected Displayitemgroup getFirstDisplayitemgroup() {

        Displayitemgroup ditemg = null;

        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Displayitemgroup) {
                ditemg = (Displayitemgroup) idmc[i];
                break;
            }
        }
        return ditemg;
    }

    /**
     * @return first non-hidden Displayitem
     */
    protected Displayitem getFirstDisplayitem() {

        Displayitem ditem = null;
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        for (int i = 0; i < idmc.length; i++) {
            if (idmc[i] instanceof Displayitemgroup) {
                Displayitemgroup ditemg = (Displayitemgroup) idmc[i];
                ditem = getFirstDisplayitem(ditemg);
            }
            if (idmc[i] instanceof Displayitem) {
                ditem = (Displayitem) idmc[i];
            }
            if (ditem != null) {
                if (!AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                    break;
                }
            }
        }
        if (ditem == null) {
            Object[] o = { action.getId(), idref,
                    displaymodel.makeTextDocument() };
            logger.error(rman.getValue("value.null.displaymodel.firstdisplayitem", o));
        }

        return ditem;
    }

    /**
     * @return first non-hidden Displayitem in the group
     */
    protected Displayitem getFirstDisplayitem(Displayitemgroup ditemg) {

        Displayitem ditem = null;

        IDisplayitemgroupChoice[] idmgcs = ditemg.getContent();
        for (IDisplayitemgroupChoice idmgc : idmgcs) {
            if (idmgc instanceof Displayitemgroup) {
                Displayitemgroup _ditemg = (Displayitemgroup) idmgc;
                ditem = getFirstDisplayitem(_ditemg);
            }
            if (idmgc instanceof Displayitem) {
                ditem = (Displayitem) idmgc;
            }
            if (ditem != null) {
                if (!AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                    break;
                }
            }
        }
        return ditem;
    }

    /**
     * @return parentname
     */
    protected String getParentName() {

        Displayitem ditem = getFirstDisplayitem();
        return getParentName(ditem);
    }

    /**
     * @param ditem
     * @return parentname
     */
    protected String getParentName(Displayitem ditem) {

        String parentname = "";

        if (ditem != null) {
            String _name = ditem.getName();
            int idx = _name.indexOf("/");
            if (idx > 0) {
                parentname = _name.substring(0, _name.indexOf("/"));
            } else {
                parentname = _name;
            }
        }

        return parentname;
    }

    /**
     * @param ditems
     * @return parentname
     */
    public String getParentName(Displayitem[] ditems) {
        if (ditems == null || ditems.length == 0) {
            return null;
        }

        String parentname = null;

        for (Displayitem ditem : ditems) {
            if (!StringUtils.isBlank(ditem.getName())) {
                parentname = getParentName(ditem);
                break;
            }
        }
        return parentname;
    }

    /**
     * @param ditem
     * @return node
     */
    protected Object getParentNode(Displayitem ditem) {
        if (presentation == null) {
            return null;
        }

        Layout layout = presentation.getLayout();
        if (layout == null) {
            return null;
        }

        Panel[] panels = layout.getPanel();
        if (panels == null || panels.length == 0) {
            return null;
        }

        Panel panel = null;
        Object ret = null;

        for (int i = 0; i < panels.length; i++) {
            panel = panels[i];
            if (panel != null) {
                ret = getParentNode0(panel, ditem);
                if (ret != null) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * @param panel
     * @param ditem
     * @return node
     */
    protected Object getParentNode0(Panel panel, Displayitem ditem) {

        Object ret = null;

        IPanelChoice[] ipc = panel.getContent();
        if (ipc == null || ipc.length == 0) {
            return ret;
        }

        for (int j = 0; j < ipc.length; j++) {
            if (ipc[j] instanceof Panel) {
                Panel panel2 = (Panel) ipc[j];
                ret = getParentNode0(panel2, ditem);
                if (ret != null) {
                    break;
                }
            } else if (ipc[j] instanceof Displaycondition) {
                Displaycondition dc = (Displaycondition) ipc[j];
                ret = getParentNode0(dc, ditem);
                if (ret != null) {
                    break;
                }
            } else if (ipc[j] instanceof Displaymodelgroup) {
                Displaymodelgroup dmg = (Displaymodelgroup) ipc[j];
                IDisplaymodelgroupChoice[] idmgc = dmg.getContent();
                if (idmgc == null || idmgc.length == 0) {
                    continue;
                }
                for (int k = 0; k < idmgc.length; k++) {
                    if (idmgc[k] instanceof Displaymodel) {
                        Displaymodel dm = (Displaymodel) idmgc[k];
                        ret = getParentNode0(dm, ditem);
                        if (ret != null) {
                            return ret;
                        }
                    } else if (idmgc[k] instanceof Panelgroup) {
                        Panelgroup panelgroup = (Panelgroup) idmgc[k];
                        for (Panel _panel : panelgroup.getPanel()) {
                            ret = getParentNode0(_panel, ditem);
                            if (ret != null) {
                                return ret;
                            }
                        }
                    }
                }
            } else if (ipc[j] instanceof Displaymodel) {
                Displaymodel dm = (Displaymodel) ipc[j];
                ret = getParentNode0(dm, ditem);
                if (ret != null) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * @param dc
     * @param ditem
     * @return node
     */
    protected Object getParentNode0(Displaycondition dc, Displayitem ditem) {

        Object ret = null;

        IDisplayconditionChoice[] idc = dc.getContent();

        for (int i = 0; i < idc.length; i++) {
            if (idc[i] instanceof Displayitemgroup) {
                Displayitemgroup dig = (Displayitemgroup) idc[i];
                ret = getParentNode1(dig, ditem);
                if (ret != null) {
                    break;
                }
            } else if (idc[i] instanceof Displayitem) {
                Displayitem di = (Displayitem) idc[i];
                if (di.getName().equals(ditem.getName())) {
                    ret = dc;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * @param dm
     * @param ditem
     * @return node
     */
    protected Object getParentNode0(Displaymodel dm, Displayitem ditem) {

        Object ret = null;

        IDisplaymodelChoice[] idc = dm.getContent();

        for (int i = 0; i < idc.length; i++) {
            if (idc[i] instanceof Displayitemgroup) {
                Displayitemgroup dig = (Displayitemgroup) idc[i];
                ret = getParentNode1(dig, ditem);
                if (ret != null) {
                    break;
                }
            } else if (idc[i] instanceof Displayitem) {
                Displayitem di = (Displayitem) idc[i];
                if (di.getName().equals(ditem.getName())) {
                    ret = dm;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * @param dig
     * @param ditem
     * @return node
     */
    protected Object getParentNode1(Displayitemgroup dig, Displayitem ditem) {

        Object ret = null;

        IDisplayitemgroupChoice[] idc = dig.getContent();

        for (int i = 0; i < idc.length; i++) {
            if (idc[i] instanceof Displayitemgroup) {
                Displayitemgroup dig2 = (Displayitemgroup) idc[i];
                ret = getParentNode1(dig2, ditem);
                if (ret != null) {
                    break;
                }
            } else if (idc[i] instanceof Displayitem) {
                Displayitem di = (Displayitem) idc[i];
                if (di.getName().equals(ditem.getName())) {
                    ret = dig;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * @param ditemg
     * @param pmodel
     * @return ラベル
     */
    public String getContainerLabel(Displayitemgroup ditemg, Model pmodel) {
        String pname = null;
        String label = null;

        IDisplayitemgroupChoice[] iditemgcs = ditemg.getContent();
        if (iditemgcs != null && iditemgcs.length > 0) {
            for (IDisplayitemgroupChoice iditemgc : iditemgcs) {
                if (iditemgc instanceof Displayitem) {
                    Displayitem ditem = (Displayitem) iditemgc;

                    if (!AppSchemaUtil.isHiddenDisplayitem(ditem)) {
                        pname = getParentName(ditem);

                        if (pname != null && pname.length() > 0) {
                            break;
                        }
                    }
                }
            }
            if (pname != null) {
                Modelitem pitem = AppSchemaUtil.getModelitem(pname, pmodel);
                if (pitem != null) {
                    label = pitem.getLabel();
                }
            }
        }

        if (label == null) {
            for (IDisplayitemgroupChoice iditemgc : iditemgcs) {
                if (iditemgc instanceof Displayitemgroup) {
                    Displayitemgroup ditemg0 = (Displayitemgroup) iditemgc;
                    label = getContainerLabel(ditemg0, pmodel);
                    if (label != null && label.length() > 0) {
                        break;
                    }
                }
            }
        }
        if (label == null) {
            label = "";
        }
        return label;
    }

    /**
     * Writes a debug comment and delegates to the gTemplate hook.
     */
    protected void gBody(StringBuilder sb) {

        sb.append(comment("gBody"));
        gTemplate(sb);
    }

    /**
     * @param item
     * @return text or number
     */
    protected String getDataType(Modelitem item) {

        String type = "number";
        if (item == null) {
            return type;
        }

        Model smodel = null;
        if (pmodel != null) {
            IRNode node = pmodel.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                smodel = (Model) node;
            }
        }
        String mname = smodel != null ? smodel.getId() : "";
        String _type = AppSchemaUtil.getModelitemType(project, mname, item);

        if (!JavaSourceGenerator.isBasicType(_type)) {
            type = "text";
        }
        return type;
    }

    /**
     * Delegates to StringUtil.convertHtmlIdString, which every name builder below uses for the
     * parts it converts.
     */
    protected static String convertJavaVariableString(String s) {
        return StringUtil.convertHtmlIdString(s);
    }

    /**
     * @return web id.
     */
    protected String createActionId() {
        return JspPanelContentBase.createActionId(action, idref);
    }

    /**
     * Only id and the slash are converted; name is appended as given, so callers pass an already
     * converted name.
     */
    protected static String createNameAttributeValue(String id, String name) {
        String vname = convertJavaVariableString(id + "/") + name;
        return vname;
    }

    protected static String createNameAttributeValue_anorm(String labelid) {
        return labelid + convertJavaVariableString("/@anorm");
    }

    protected static String createNameAttributeValue_id(String id, String name) {

        String vname = convertJavaVariableString(id + "/") + name
                + convertJavaVariableString("[1]/@id");

        return vname;
    }

    /**
     * The same id path as createNameAttributeValue_id, wrapped in a leading underscore and a
     * trailing _content.
     */
    protected static String createNameAttributeValue_content(String id,
            String name) {

        String vname = "_"
                + convertJavaVariableString(id + "/")
                + name
                + convertJavaVariableString("[1]/@id")
                + "_content";

        return vname;
    }

    /**
     * Wraps an existing label id the same way, as _ plus labelid plus _content.
     */
    protected static String createNameAttributeValue_content(String labelid) {

        return "_" + labelid + "_content";
    }

    /**
     * @param content
     * @return resource key
     */
    public String createResourceKey(String content) {

        return createResourceKey("_group.1", content);
    }

    /**
     * ストアモデルIDと指定されたネーム属性でキーを作成
     *
     * @param name
     * @param content
     * @return resource key
     */
    public String createResourceKey(String name, String content) {

        String id = null;
        Model smodel = AppSchemaUtil.getStoreModel(pmodel);

        if (smodel != null) {
            id = smodel.getId();
        }
        return JFCAppResourceGenerator
                .createModelResourceKey(id, name, content);
    }

    /**
     * @param rkey
     * @return statement
     */
    public final String createRValueStatement(String rkey) {

        StringBuilder sb = new StringBuilder();
        sb.append("<fmt:message key=\"");
        sb.append(rkey);
        sb.append("\"/>");
        return sb.toString();
    }

    /**
     * Block names already emitted by this instance; insertWagbyBlockTag uses it so each name is
     * emitted once per generator.
     */
    private Set<String> processedNameSet = new HashSet<>();

    /**
     * Marker that removeStyleAttribute searches for, including the leading space.
     */
    private static final String STYLEATTRMARK = " style=\"";

    public void insertWagbyBlockTag(String name, StringBuilder sb) {

        insertWagbyBlockTag(name, sb, false);
    }

    /**
     * Only in template mode: the whole builder is replaced by a $block{name} placeholder, keeping
     * a leading td wrapper. For example <td class="x">…</td> with name a.hiddenlist becomes <td
     * class="x">$block{a.hiddenlist}</td>. In JSP mode the builder is left as it is.
     */
    public void insertWagbyBlockTag(String name, StringBuilder sb,
            boolean multiPattern) {

        // JSTL出力の場合は処理を行わない
        if (!isOutputJSTL) {

            // <td>wagby処理</td>のように<td></td>で括られていた場合には内部の処理に置き換え
            String pre = null;
            String post = null;
            String tmp = sb.toString();
            // The wrapper is cut at the first closing angle bracket, and the closing tag is always
            // </td>.
            if (tmp.startsWith("<td ") || tmp.startsWith("<td>")) {
                pre = tmp.substring(0, tmp.indexOf(">") + 1);
                post = "</td>";
            }

            // 2重に記載しないこと

            if (!multiPattern && processedNameSet.contains(name)
                    && pre == null) {
                sb.delete(0, sb.length());
                return;
            }

            sb.delete(0, sb.length());
            if (pre != null) {
                sb.append(pre);
            }
            sb.append("$block{" + name + "}");
            if (post != null) {
                sb.append(post);
            }

            processedNameSet.add(name);
        }
    }

    /**
     * Hook for adding comments to template content; the base version does nothing.
     */
    public void insertWagbyCommentInTemplate(StringBuilder sb) {

    }

    /**
     * The display item's relation type wins unless it is empty or use_modelitem_setting; in that
     * case rel must not be null.
     */
    protected String getRelationType(Displayitem ditem, Relation rel) {
        if (ditem != null) {
            String reltype = ditem.getRelationtype();
            if (reltype != null && reltype.length() > 0
                    && !"use_modelitem_setting".equals(reltype)) {
                return reltype;
            }
        }
        return rel.getType();
    }

    /**
     * Headerのフレーム枠とボタンを実装する場合はtrueを指定する
     *
     * @return
     */
    protected boolean useHeaderAppendButton() {
        return false;
    }


    /**
     * 保持(keep)指定の制約がある場合に、取消処理の対象要素を追加する。
     * @param mitem 対象のモデルアイテム
     * @param labelid labelid
     * @param pitem 親モデルアイテム
     * @param ditem Displayitem
     */
    protected void addCancelOfConstraintElement(Modelitem mitem, String labelid,
            Modelitem pitem, Displayitem ditem) {

        IModelitemChoice[] imic = mitem != null ? mitem.getContent() : null;
        if (imic != null && jsman != null) {
            for (int i = 0; i < imic.length; i++) {
                if (imic[i] instanceof Constraint) {
                    Constraint constraint = (Constraint) imic[i];
                    // 保持(keep)指定の場合
                    if (constraint.getKeep()) {
                        if (AppSchemaUtil.isCheckRelation(mitem, ditem)) {
                            jsman.addCancelOfConstraintElement(
                                    JspBodyGeneratorDisplayitem_update
                                            .getCheckboxREName(project, mitem,
                                                    pmodel, ditem), pitem);
                        } else {
                            jsman.addCancelOfConstraintElement(labelid, pitem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the onKeyDown attribute only when getEnterKeyAction returns code.
     */
    protected void gEnterKeyAction(Displayitem ditem, StringBuilder sb) {

        String code = getEnterKeyAction(ditem);
        if (code != null) {
            sb.append(" onKeyDown=\"");
            sb.append(code);
            sb.append("\"");
        }
    }

    /**
     * changetab moves focus to the next element, ignore cancels the Enter key (key code 0x0d), and
     * any other non-empty value submits with action_Search_Condition in the condition generator or
     * action_Send elsewhere. Null or empty gives null.
     */
    protected String getEnterKeyAction(Displayitem ditem) {

        String type = ditem != null ? ditem.getEnterKeyAction() : null;
        if (type == null || type.length() == 0) {
            return null;
        }

        StringBuilder code = new StringBuilder();
        if ("changetab".equals(type)) {
            code.append("enterKeyHandler.focusNextElement(this, event);");
        } else if ("ignore".equals(type)) {
            code.append("if (event.keyCode == 0x0d) event.preventDefault();");
        } else {
            String action;
            if ("condition".equals(getActionType())) {
                action = "Search_Condition";
            } else {
                action = "Send";
            }
            code.append(
                    "if (event.keyCode == 0x0d) { doSubmitForm(event.target.form, 'action_")
                    .append(action).append("'); }");
        }

        return code.toString();
    }

    /**
     * Builds the download URL from the path; with a footer it is the path, the footer, &fname= and
     * the path again. A scriptlet then adds the current time in milliseconds as fdate each time
     * the page runs.
     */
    protected String getWagbyDownloadUrl(Modelitem sitem, String id, String name,
            String mitemFooter) {
        StringBuilder downloadJspfile = new StringBuilder();
        downloadJspfile.append("wagbyDownload.do?path=");

        StringBuilder url = new StringBuilder();
        url.append(downloadJspfile.toString());

        if (mitemFooter != null && mitemFooter.length() > 0) {
            url.append(getWagbyDownloadPath(sitem, id, name));
            url.append(mitemFooter);
            url.append("&fname=");
            url.append(getWagbyDownloadPath(sitem, id, name));
        } else {
            url.append(getWagbyDownloadPath(sitem, id, name));
        }
        url.append("&fdate=<%= new java.util.Date().getTime()%>");
        return url.toString();
    }

    /**
     * List actions index the row with ${__position.count} and the repeated child or value with
     * ${__pos.count}, appending relax_name unconverted. Other actions index child parts with
     * ${__position.count}, multiple values with ${__pos.count}, and convert the names.
     */
    protected String getWagbyDownloadPath(Modelitem sitem, String id, String relax_name) {
        StringBuilder sb1 = new StringBuilder();
        String target = getWagbyDownloadPathMatchTarget(sitem);
        if ("showList".equals(getActionType()) || "updateList".equals(getActionType())) {
            sb1.append(convertJavaVariableString(target + "/item["));
            sb1.append("${__position.count}");
            sb1.append(convertJavaVariableString("]/"));
            if (AppSchemaUtil.hasChildPart(sitem.getName())) {
                sb1.append(AppSchemaUtil.getParentPart(sitem.getName()));
                sb1.append(convertJavaVariableString("["));
                sb1.append("${__pos.count}");
                sb1.append(convertJavaVariableString("]/"));
                sb1.append(relax_name);
            } else if (sitem.getMultiple()) {
                sb1.append(relax_name);
                sb1.append(convertJavaVariableString("["));
                sb1.append("${__pos.count}");
                sb1.append(convertJavaVariableString("]"));
            } else {
                sb1.append(relax_name);
            }
        } else {
            sb1.append(convertJavaVariableString(target + "/"));
            if (AppSchemaUtil.hasChildPart(sitem.getName())) {
                sb1.append(AppSchemaUtil.getParentPart(sitem.getName()));
                sb1.append(convertJavaVariableString("["));
                sb1.append("${__position.count}");
                sb1.append(convertJavaVariableString("]/" + relax_name));
            } else if (sitem.getMultiple()) {
                sb1.append(convertJavaVariableString(sitem.getName()));
                sb1.append(convertJavaVariableString("["));
                sb1.append("${__pos.count}");
                sb1.append(convertJavaVariableString("]"));
            } else {
                sb1.append(convertJavaVariableString(relax_name));
            }
        }
        return sb1.toString();
    }

    /**
     * Hook so subclasses can point download paths at another target.
     */
    protected String getWagbyDownloadPathMatchTarget(Modelitem sitem) {
        return getMatchTarget();
    }

    // タブ表示制御
    protected void setTabVisibility(String tabContainerId, String tabId,
            Displayitemgroup displayitemgroup) {

        if (StringUtils.isBlank(displayitemgroup.getTabvisible())) {
            return;
        }

        jsman.setTabVisibility(tabContainerId, tabId, displayitemgroup);
    }

    /**
     * ラベル文言のオプション項目部分を取り除い文字列を取得
     *
     * @param label
     * @return ラベル文言のオプション項目部分を取り除い文字列
     */
    public static String getLabelBodyPart(String label) {
        label = label.trim();
        if (label.endsWith("]")) {
            int ptr = label.lastIndexOf("[");
            if (ptr > 0) {
                StringBuilder buf = new StringBuilder();
                String cnt = label.substring(ptr + 1, label.length() - 1)
                        .trim();
                String[] tokens = cnt.split(";");
                for (String token : tokens) {
                    int ptr2 = token.indexOf("=");
                    if (ptr2 > 0) {
                        String token2 = token.substring(0, ptr2).trim();
                        // These six option keys are dropped; every other token, including tokens
                        // without an equals sign, is kept with its original spacing and joined
                        // with semicolons.
                        if (token2.equals("@label") || token2.equals("@rowspan")
                                || token2.equals("@colspan")
                                || token2.equals("@list")
                                || token2.equals("@listColspan")
                                || token2.equals("@listRowspan")) {
                            // no action
                        } else {
                            if (buf.length() > 0) {
                                buf.append(";");
                            }
                            buf.append(token);
                        }
                    } else {
                        if (buf.length() > 0) {
                            buf.append(";");
                        }
                        buf.append(token);
                    }
                }
                cnt = buf.toString();
                if (StringUtils.isEmpty(cnt)) {
                    label = label.substring(0, ptr);
                } else {
                    label = label.substring(0, ptr) + "[" + cnt + "]";
                }
            }
        }
        return label;

    }

    /**
     * 文字列の先頭から続く数字だけ抽出して文字列として取得する ex)3.3→3 5→5 あ→empty
     *
     * @param s
     *            数字が含まれた文字列
     * @return 数字だけの文字列
     */
    protected String extractNumber(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        StringBuilder _buf = new StringBuilder();
        for (int k = 0; k < s.length(); k++) {
            char _c = s.charAt(k);
            if (!Character.isDigit(_c)) {
                break;
            }
            try {
                _buf.append(Integer.parseInt(String.valueOf(_c)));
            } catch (Exception e) {
                // noop.
            }
        }

        return _buf.toString();
    }

    /**
     * @param id
     * @param ditem
     * @param type
     *            リソースキーに付与する種別
     **/
    public static final String gPlaceholder(String id, Displayitem ditem,
            String type) {
        StringBuilder sb0 = new StringBuilder();

        String placeholder = ditem.getPlaceholder();
        if (StringUtils.isNotBlank(placeholder)) {
            String rkey = JFCAppResourceGenerator.createValueResourceKey(id,
                    ditem.getName() + ".placeholder." + type, placeholder);
            JFCAppResourceGenerator.put(rkey, placeholder);
            sb0.append(" placeholder=\"");
            sb0.append(rkey);
            sb0.append("\"");
        }

        return sb0.toString();
    }

    /**
     * 最後のstyle指定を取得し、対象のstyle部分は文字列出力から抜き取る
     * @param sb
     * @return style指定
     */
    protected static String removeStyleAttribute(StringBuilder sb) {

        String s = null;
        if (sb.toString().lastIndexOf(STYLEATTRMARK) >= 0) {
            int begin = sb.lastIndexOf(STYLEATTRMARK);
            int nextQuot = sb.substring(begin + STYLEATTRMARK.length())
                    .indexOf("\"");
            int end = begin + STYLEATTRMARK.length() + nextQuot + 1;

            s = sb.substring(begin + STYLEATTRMARK.length(), end - 1);

            String rest = sb.length() > end ? sb.substring(end) : "";
            if (rest.indexOf("><") >= 0) {
                return null;
            }
            sb.delete(begin, end);
        }
        return s != null ? s.trim() : null;
    }

    public static String getFieldClass(CSSLayout cssLayout,
            Displayitem ditem) {

        return getFieldClass(cssLayout, ditem, null, true);
    }

    public static String getFieldClass(CSSLayout cssLayout,
            Displayitem ditem, String csscontent) {

        return getFieldClass(cssLayout, ditem, csscontent, true);
    }

    public static String getFieldClass(CSSLayout cssLayout,
            Displayitem ditem, boolean isCareChildPart) {

        return getFieldClass(cssLayout, ditem, null, isCareChildPart);
    }

    /**
     * Starts from the layout's field class name, adds center for column label alignment, and adds
     * cfield unless the item is a child part and isCareChildPart is true. The value class is
     * appended, and the layout also records content for this field.
     */
    public static String getFieldClass(CSSLayout cssLayout,
            Displayitem ditem, String csscontent, boolean isCareChildPart) {

        String classname = cssLayout.getFieldClassName(ditem);
        String ret = null;
        if ("column".equals(ditem.getLabelalign())) {
            if (isCareChildPart && AppSchemaUtil.hasChildPart(ditem.getName())) {
                ret = classname + " center";
            } else {
                ret = classname + " cfield center";
            }
        } else {
            if (isCareChildPart && AppSchemaUtil.hasChildPart(ditem.getName())) {
                ret = classname;
            } else {
                ret = classname + " cfield";
            }
        }

        String _valueClass = ditem.getValueClass();
        if (StringUtils.isNotBlank(_valueClass)) {
            ret += " " + _valueClass;
        }

        cssLayout.addContentCore(ditem, classname, csscontent);

        return ret;

    }

    /**
     * Adds js="true" to every encodePrimaryKey opening that begins exactly with textarea="true".
     */
    protected String addAttributeToEncodePrimaryKeyTag(String target) {

        // encodePrimaryKeyタグにjsの識別属性を追加
        return target.replace(
                "<jfc:encodePrimaryKey textarea=\"true\"",
                "<jfc:encodePrimaryKey js=\"true\" textarea=\"true\"");
    }

    /**
     * 指定されたDisplaymodelからサイズ指定として必要なstyle文字列を取得する
     * @param displaymodel displaymodel
     * @return サイズ指定のstyle文字列(末尾にセミコロンあり)
     */
    protected String getDisplaymodelSize(Displaymodel displaymodel) {

        StringBuilder style = new StringBuilder();
        String height_ = displaymodel.getHeight();
        if (StringUtils.isNotBlank(height_)) {
            style.append("height: ").append(height_).append(";");
        }
        String width_ = displaymodel.getWidth();
        if (StringUtils.isNotBlank(width_)) {
            style.append("width: ").append(width_).append(";");
        }
        return style.toString();
    }

    /**
     * False when there is no reference model; otherwise true when the roleid type of the item
     * counts as a basic type.
     */
    protected boolean isDisplayRoleidNumber(Model refmodel, Modelitem sitem) {

        if (refmodel == null) {
            return false;
        }

        String _type = AppSchemaUtil.getModelitemType(project,
                refmodel.getId(), sitem, "roleid");
        if (JavaSourceGenerator.isBasicType(_type)) {
            return true;
        }
        return false;
    }

    /**
     * Numeric role ids get the dijit NumberTextBox type, and all others get the project's own
     * TextBox widget type.
     */
    protected String getDisplayRoleidDojoType(Model refmodel, Modelitem sitem) {

        if (isDisplayRoleidNumber(refmodel, sitem)) {
            return gAttrTag("data-dojo-type", "dijit/form/NumberTextBox");
        }
        return gAttrTag("data-dojo-type", "wagby/TextBox");
    }

}
