package jp.dravovio.jfc.gen.ui.th;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.JspPanelContentBase;
import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThBodyGenerator_show extends ThBodyGenerator {

    protected Logger logger = LogManager.getLogger(ThBodyGenerator_show.class.getName());

    private String gCreateLinkButton(Link link, String forward, String label, String bname, boolean useFormTag) {
        StringBuilder sb = new StringBuilder();
        StringBuilder id = new StringBuilder();
        id.append("btn_");
        if (link.getOriginal()) {
            ThComponent_link jc = new ThComponent_link(link, this);
            id.append(jc.getBtnId(link));
            if (link.getOriginalPerRow()) {
                id.append("-${iterStat.index}");
            }
        }
        id.append(forward).append("_").append(bname);
        // Wraps the id in "|...|" so Thymeleaf evaluates it as a literal substitution. This is
        // needed because a per-row id embeds ${iterStat.index}.
        id.insert(0, "|").append("|");
        // Per-row delete buttons post a hash of the session id alongside the form.
        if (link.getOriginalPerRow() && link.getForward().startsWith("delete")) {
            sb.append("<input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">");
        }
        // Subwindow and per-row print buttons run script instead of submitting. Outside a
        // single-form panel they get their own form, which is closed after the button.
        boolean isShowSubwindowInForm = false;
        if ("ShowSubwindow".equals(link.getAction()) || ((link.getOriginalPerRow()
                && link.getForward().startsWith("show")) && link.getAction().startsWith("Print"))) {
            if (getPanel() != null && !getPanel().getSingleForm()) {
                sb.append("<form action=\"#\">");
                isShowSubwindowInForm = true;
            }
        }
        sb.append("<button");
        sb.append(gAttrTag("th:id", id.toString()));
        sb.append(gAttrTag("data-dojo-type", "wagby/Button"));
        // Must match the condition above: these buttons are type "button" so a click runs only the
        // script. All others submit the form.
        if ("ShowSubwindow".equals(link.getAction())
                || ((link.getOriginalPerRow() && link.getForward().startsWith("show"))
                && link.getAction().startsWith("Print"))) {
            sb.append(gAttrTag("type", "button"));
        } else {
            sb.append(gAttrTag("type", "submit"));
        }
        if (link.getDisabled()) {
            sb.append(" disabled");
        }
        sb.append(gAttrTag("th:name", id.toString()));
        sb.append(ThComponent_link.gCreateLinkButtonIconClass(link));
        if ("ShowSubwindow".equals(link.getAction())) {
            // Strips the show-action prefix and turns the remaining "key:value" pairs into a query
            // string. For example, "action_Show:id:5" becomes "id=5". The "jfc:" prefix is parked
            // behind a marker so its colon is not turned into "=". The marker must never occur in
            // bname itself.
            String bname0 = bname.replace("action_Show:", "");
            bname0 = StringUtil.replaceAll(bname0, "jfc:", "$$$JFC$$$");
            bname0 = StringUtil.replaceAll(bname0, ":", "=");
            bname0 = StringUtil.replaceAll(bname0, "$$$JFC$$$", "jfc:");
            // Multi-key values are joined with the key separator, which becomes "&" so that each
            // key part is sent as its own request parameter.
            bname0 = StringUtil.replaceAll(bname0, PrimaryKeyUtils.PKEY_SEPARATOR(), "&");
            bname0 = ThComponent_link.decomposeComplexKey(bname0);
            String width = null;
            String height = null;
            String left = null;
            String top = null;
            String wname = null;
            for (ILinkChoice ilc : link.getContent()) {
                if (ilc instanceof Linkparam) {
                    Linkparam linkparam = (Linkparam) ilc;
                    String name = linkparam.getName();
                    if (name.equals("width")) {
                        width = linkparam.getValue();
                    } else if (name.equals("height")) {
                        height = linkparam.getValue();
                    } else if (name.equals("left")) {
                        left = linkparam.getValue();
                    } else if (name.equals("top")) {
                        top = linkparam.getValue();
                    } else if (name.equals("wname")) {
                        wname = linkparam.getValue();
                    }
                }
            }
            // Default window size when the link gives no width or height parameter.
            if (width == null) {
                width = "615px";
            }
            if (height == null) {
                height = "500px";
            }
            StringBuilder code = new StringBuilder();
            code.append("var width='").append(width).append("';var height='").append(height).append("';");
            // left and top are emitted unquoted into the script, unlike width and height, which
            // are quoted.
            if (left != null) {
                code.append("var left=").append(left).append(";");
            }
            if (top != null) {
                code.append("var top=").append(top).append(";");
            }
            code.append("var style ='width='+width+', height='+height+', ");
            if (left != null) {
                code.append("left='+left+', ");
            }
            if (top != null) {
                code.append("top='+top+', ");
            }
            code.append("directories=no, location=no, menubar=no, scrollbars=yes,status=no, toolbar=no, resizable=yes';");
            code.append("var url='");
            String nforward = link.getForward();
            if (StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
                nforward += ".do";
            }
            code.append(nforward).append("?action_JFCSubWindowShow=&").append(bname0).append("';");
            // Takes the value after the first "=" to make the window name unique per record. If
            // there is no "=", indexOf gives -1 and substring(0) keeps the whole string.
            int ptr = bname0.indexOf("=");
            String bname1 = bname0.substring(ptr + 1);
            code.append("var name='");
            // The window name is wname if given, otherwise the action idref, followed by the
            // record value. Each record therefore reuses one window of its own.
            if (StringUtils.isNotEmpty(wname)) {
                code.append(wname);
            } else {
                code.append(getAction().getIdref());
            }
            code.append("'+'").append(bname1).append("'");
            code.append(";");
            code.append("var w = window.open(url, name, style);w.focus();");
            code.insert(0, "onClick=|").append("|");
            sb.append(gAttrTag("th:attr", code.toString()));
        } else if ((link.getOriginalPerRow() && link.getForward().startsWith("show"))
                && link.getAction().startsWith("Print")) {
            // Prefers a body link on the show presentation whose forward and action both match. If
            // none matches, any Print link with the same forward is used. If still none, the given
            // link is used with a warning.
            Presentation showPresentation = AppSchemaUtil.getPresentationFromForward(project, forward);
            Link _link = null;
            if (showPresentation != null) {
                Link[] links = AppSchemaUtil.findLink(showPresentation, "body");
                if (links != null) {
                    for (Link slink : links) {
                        if (slink.getForward().equals(forward)
                                && slink.getAction().equals(link.getAction())) {
                            _link = slink;
                            break;
                        }
                    }
                    if (_link == null) {
                        for (Link slink : links) {
                            if (slink.getForward().equals(forward)) {
                                if (slink.getAction().startsWith("Print")) {
                                    _link = slink;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (_link == null) {
                logger.warn("no _link, use " + link);
                _link = link;
            }
            sb.append(" onClick=\"");
            String _forward = link.getForward();
            if (!_forward.endsWith(".do")) {
                _forward += ".do";
            }
            // Points the shared form at the print forward only for this submit, then restores the
            // original action. Other buttons in the same form keep posting to their own target.
            sb.append("var _origform=this.valueNode.form.action;");
            sb.append("this.valueNode.form.action='").append(_forward).append("';");
            sb.append("doSubmitForm(this.valueNode.form, ");
            sb.append("'action_" + StringUtil.convertJavaVariableString(_link.getAction()));
            // Appends everything from the first colon of bname (the key part) to the converted
            // action name. A bname without a colon, or one starting with a colon, adds nothing.
            int ptr = bname != null ? bname.indexOf(":") : -1;
            if (ptr > 0) {
                sb.append(bname.substring(ptr));
            }
            sb.append("');");
            sb.append("this.valueNode.form.action=_origform;");
            sb.append("\"");
        } else {
            // On a showList body containing a panelgroup, the button targets its form by name and
            // rewrites that form's action before setting SENDACTION.
            boolean findPanelgroup = false;
            Panel body = AppSchemaUtil.findBodyPanel(getPresentation());
            for (IPanelChoice ipc : body.getContent()) {
                if (ipc instanceof Panelgroup) {
                    findPanelgroup = true;
                    break;
                }
            }
            if ("showList".equals(getAction().getType()) && findPanelgroup) {
                StringBuilder code = new StringBuilder();
                String nforward = link.getForward();
                if (StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
                    nforward += ".do";
                }
                if (useFormTag) {
                    code.append("var f=document.forms['").append(bname).append("'];");
                } else {
                    String formname = JspPanelContentBase.createActionId(getAction(), idref);
                    code.append("var f=document.forms['").append(formname).append("'];");
                }
                if (StringUtils.isNotBlank(nforward)) {
                    code.append("f.action='").append(nforward).append("';");
                }
                code.append("f.SENDACTION.name='").append(bname).append("'");
                sb.append(gAttrTag("th:attr", "onClick=|" + code.toString() + "|"));
            } else if (useFormTag) {
                sb.append(gAttrTag("th:attr", "onClick=|this.valueNode.form.SENDACTION.name='" + bname + "'|"));
            } else {
                StringBuilder nsb = new StringBuilder();
                String nforward = link.getForward();
                // Start and suspend workstate Show buttons clear the forward so the form action is
                // left unchanged.
                if ("button".equals(link.getType()) && "Show".equals(link.getAction())
                        && ("showJfcstartworkstate".equals(nforward) || "showJfcsuspendworkstate".equals(nforward))) {
                    nforward = null;
                }
                if (StringUtils.isNotBlank(nforward) && !nforward.endsWith(".do")) {
                    nforward += ".do";
                }
                if (StringUtils.isNotBlank(nforward)) {
                    nsb.append("this.valueNode.form.action='").append(nforward).append("';");
                }
                nsb.append("this.valueNode.form.SENDACTION.name='").append(bname).append("'");
                nsb.insert(0, "|").append("|");
                sb.append(gAttrTag("th:attr", "onClick=" + nsb.toString()));
            }
        }
        // Subwindow links are labelled as plain Show buttons.
        String _action = link.getAction();
        if ("ShowSubwindow".equals(_action)) {
            _action = "Show";
        }
        sb.append(ThComponent_link.gCreateLinkButtonLabel(link, forward, _action, label, pmodel, this, null));
        sb.append("></button>");
        if (isShowSubwindowInForm) {
            sb.append("</form>");
        }
        return sb.toString();
    }

    private static int HREF_MODE;
    private static int ID_MODE;

    /**
     * pmodel and its id must be non-null.
     */
    protected boolean isWorkstateLpModel(Model pmodel) {
        String pmodelid = pmodel.getId();
        return pmodelid.equals("jfcstartworkstate_lp") || pmodelid.equals("jfcsuspendworkstate_lp");
    }

    /**
     * Builds "action:pkey_name:<key expr>". Workstate list models instead send a URL built from
     * the row's showurl and model key.
     */
    protected StringBuilder getSendActionName(Model pmodel, String action_name, PrimaryKey[] pkeys, String pkey_name,
            List<Modelitem> mitemList, String id) {
        StringBuilder nsb = new StringBuilder();
        if (isWorkstateLpModel(pmodel)) {
            nsb.append(action_name).append(":");
            nsb.append("/${item.showurl}?${item.modelpkeyname}=${item.modelpkey}");
        } else {
            nsb.append(action_name).append(":").append(pkey_name).append(":");
            nsb.append(createPrimaryKeyExpr(pkeys, pkey_name, mitemList, id, AppSchemaUtil.getStoreModel(pmodel)));
        }
        return nsb;
    }

    protected String createPrimaryKeyExpr(PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList, String id, Model smodel) {
        return createPrimaryKeyExpr0(pkeys, pkey_name, mitemList, id, smodel, this.project);
    }

    /**
     * With exactly one key, builds a single encodePrimaryKey expression. Otherwise it delegates to
     * the multi-key builder. A key name differing from pkey_name is an error unless the target is
     * "item".
     */
    public static String createPrimaryKeyExpr0(PrimaryKey[] pkeys, String pkey_name, List<Modelitem> mitemList,
                                               String id, Model smodel, Project project) {
        StringBuilder nsb = new StringBuilder();
        if (pkeys != null && pkeys.length == 1) {
            String name = pkeys[0].getName();
            if (!name.equals(pkey_name)) {
                if (!"item".equals(id)) {
                    throw new IllegalArgumentException("name=" + name + ",pkey_name=" + pkey_name);
                }
            }
            String type = null;
            int size = mitemList.size();
            Modelitem mitem = null;
            boolean hasRefRelation = false;
            for (int i = 0; i < size; i++) {
                mitem = mitemList.get(i);
                if (!mitem.getName().equals(name)) {
                    continue;
                }
                type = mitem.getType();
                if (AppSchemaUtil.getRelationTypeIsRef(mitem) != null) {
                    hasRefRelation = true;
                }
                break;
            }
            if (mitem == null) {
                System.out.println("[ERROR] No primary key item is found, " + pkey_name + " in " + smodel.getId());
                return "";
            }
            boolean isTextarea = false;
            if (smodel != null && JavaSourceGenerator.isStringType(mitem.getType())) {
                if (AppSchemaUtil.detectTextArea(mitem, smodel, project)) {
                    isTextarea = true;
                }
            }

            // Reference keys produce '' when the array is empty. "[0].id" is added only when the
            // item has no ref relation.
            if ("masterref".equals(type) || "storeref".equals(type)) {
                nsb.append("${#arrays.isEmpty(").append(convertELId(id)).append(".")
                        .append(convertELProperty(name)).append(") ? '' : ").append("#jfc.encodePrimaryKey(")
                        .append(convertELId(id)).append(".").append(convertELProperty(name));
                if (!hasRefRelation) {
                    nsb.append("[0].id");
                }
            } else {
                nsb.append("${#jfc.encodePrimaryKey(").append(convertELId(id)).append(".")
                        .append(convertELProperty(name));
            }
            // Text-area keys pass the extra encoding arguments.
            if (isTextarea) {
                nsb.append(", true, true");
            }
            nsb.append(")}");
        } else {
            nsb.append(gValueOfMultiPrimaryKey0(pkeys, mitemList, id, smodel, project));
        }
        return nsb.toString();
    }

    protected String gValueOfMultiPrimaryKey(PrimaryKey[] pkeys, List<Modelitem> mitemList, String id,
                                             Model smodel) {
        // With no explicit target, the current match target is used.
        if (id == null) {
            id = getMatchTarget();
        }
        return gValueOfMultiPrimaryKey0(pkeys, mitemList, id, smodel, this.project);
    }

    protected static String gValueOfMultiPrimaryKey0(PrimaryKey[] pkeys, List<Modelitem> mitemList, String id,
                                                     Model smodel, Project project) {
        List<String[]> list = gValueOfMultiPrimaryKeyList0(pkeys, mitemList, id, smodel, project);
        return convertPkeyListToJSPCode(list);
    }

    protected static String convertPkeyListToJSPCode(List<String[]> list) {
        StringBuilder sb = new StringBuilder();
        String[] sa = null;
        String pkeycode = null;
        for (Iterator<String[]> it = list.iterator(); it.hasNext(); ) {
            sa = it.next();
            pkeycode = sa[1];
            sb.append("${#jfc.encodePrimaryKey(");
            // Reference paths dereference an array, so the element is guarded. For example,
            // "item.foo[0].id" becomes "#arrays.isEmpty(item.foo) ? '' : item.foo[0].id".
            if (StringUtils.contains(pkeycode, "[0].id")) {
                sb.append("#arrays.isEmpty(").append(StringUtils.substringBefore(pkeycode, "[0].id"))
                        .append(") ? '' : ");
            }
            sb.append(pkeycode);
            if (sa.length >= 3) {
                // Each entry is {name, EL path, textarea flag}. Extra encoding arguments are added
                // only when the flag string parses as true.
                if (Boolean.valueOf(sa[2])) {
                    sb.append(", true, true");
                }
            }
            sb.append(")}");
            // The separator goes only between entries, never after the last one. An empty list
            // yields "".
            if (it.hasNext()) {
                sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
            }
        }
        return sb.toString();
    }

    protected static String gValueOfMultiPrimaryKey0(String id, Model smodel,
                                                     Model pmodel, Project project) {
        List<String[]> list = gValueOfMultiPrimaryKeyList(id, smodel, pmodel, project);
        return convertPkeyListToJSPCode(list);
    }

    protected static List<String[]> gValueOfMultiPrimaryKeyList(String id, Model smodel,
                                                               Model pmodel, Project project) {
        // Keys come from the stored model, composite keys considered, while items are looked up on
        // pmodel.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
        List<Modelitem> mitemList = _getPrimaryKeyModelitem(pmodel, pkeys);
        return gValueOfMultiPrimaryKeyList0(pkeys, mitemList, id, smodel, project);
    }

    protected static List<String[]> gValueOfMultiPrimaryKeyList0(PrimaryKey[] pkeys, List<Modelitem> mitemList,
                                                                 String id, Model smodel, Project project) {
        List<String[]> list = new ArrayList<>();
        StringBuilder nsb = new StringBuilder();
        // When the target variable is "c", reference paths are written without the "[0]" array
        // index. Branches that hardcode "[0].id" do not use this switch.
        String arrayIndexPart = "c".equals(id) ? "" : "[0]";
        PrimaryKey pkey = null;
        // Tracks which refnames have already been emitted. The first key sharing a refname reads
        // "<ref>[0].id". Later keys with the same refname read "<ref>[0].<name>Jshpkey", so one
        // reference does not yield the same id twice.
        Map<String, Boolean> bmap = new HashMap<>();

        int size = pkeys.length;
        for (int i = 0; i < size; i++) {
            pkey = pkeys[i];
            String _name = pkey.getName();
            String _refname = pkey.getRefname();
            String name = "";
            if (StringUtils.isNotBlank(_refname)) {
                name = _refname;
            } else {
                name = _name;
            }
            int size0 = mitemList.size();
            Modelitem mitem = null;
            Modelitem _mitem = null;

            for (int j = 0; j < size0; j++) {
                _mitem = mitemList.get(j);
                if (name.equals(_mitem.getName())) {
                    mitem = _mitem;
                    break;
                }
            }
            // A key with no matching model item is logged and skipped, so the returned list can be
            // shorter than pkeys.
            if (mitem == null) {
                System.out.println("[ThBodyGenerator_show] illegal primary key, name=" + name + ",model=" + (smodel != null ? smodel.getId() : id) + ",pkey=" + pkey + "," + AppSchemaUtil.collectName(mitemList));
                continue;
            }
            boolean isTextarea = false;
            if (smodel != null && JavaSourceGenerator.isStringType(mitem.getType())) {
                if (AppSchemaUtil.detectTextArea(mitem, smodel, project)) {
                    isTextarea = true;
                }
            }
            nsb.append(convertELId(id));
            nsb.append(".");

            String type = mitem.getType();
            nsb.append(convertELProperty(name));
            if ("masterref".equals(type)) {
                nsb.append(arrayIndexPart).append(".id");
            } else if ("storeref".equals(type)) {
                Relation mitem_rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                if (mitem_rel != null) {
                    if (StringUtils.isNotBlank(_refname)) {
                        Boolean b = bmap.get(_refname);
                        if (b == null) {
                            bmap.put(_refname, Boolean.TRUE);
                            nsb.append(arrayIndexPart).append(".id");
                        } else {
                            String _name0 = _name;
                            nsb.append(arrayIndexPart).append(".").append(convertELProperty(_name0)).append("Jshpkey");
                        }
                    } else {
                        nsb.append("[0].id");
                    }

                } else if (StringUtils.isNotBlank(_refname)) {
                    Boolean b = bmap.get(_refname);
                    if (b == null) {
                        bmap.put(_refname, Boolean.TRUE);
                        nsb.append(arrayIndexPart + ".id");
                    } else {
                        nsb.append(arrayIndexPart + "." + convertELProperty(_name) + "Jshpkey");
                    }
                } else {
                    // A storeref key with no relation and no refname is indexed with "[0].id".
                    // When the target is "item" and a ref relation exists, the bare property is
                    // used instead.
                    if (!"item".equals(id)) {
                        nsb.append("[0].id");
                    } else if (AppSchemaUtil.getRelationTypeIsRef(mitem) == null) {
                        nsb.append("[0].id");
                    }
                }
            }
            list.add(new String[]{name, nsb.toString(), Boolean.toString(isTextarea)});
            nsb = new StringBuilder();
        }
        return list;
    }

    /**
     * Writes a link to the forward for one row, carrying the primary key in both the anchor id and
     * the href query. The whole link is wrapped in the logon check's before and after parts.
     */
    protected void gForward_anchor(StringBuilder sb, Link link, Map<String, Object> attrMap, PrimaryKey[] pkeys,
            String pkey_name, List<Modelitem> mitemList, Model pmodel, boolean isContainTdFlag, String id) {
        if (tplman == null) {
            sb.append(comment("gForward_anchor"));
        }
        if (id == null) {
            id = getMatchTarget();
        }

        ThComponent_ifLogon jcl = new ThComponent_ifLogon(link.getPrincipals(), link.getPermname(), link.getPermclass(),
                link.getPermactions(), link.getLabel(), idref, this);
        String jcl_src0 = jcl.getBeforePart("");
        String jcl_src1 = jcl.getAfterPart("");
        String forward = link.getForward();
        String action_name = "action_" + link.getAction();

        String label = null;
        String name = link.getName();
        // The label is used only when the link names no item. A missing label falls back to
        // "Button".
        if (StringUtils.isBlank(name)) {
            label = link.getLabel();
            if (label == null) {
                label = "Button";
            }
        }
        if (tplman == null) {
            if (isContainTdFlag) {
                sb.append("<div");
                if (csslayoutdebug) {
                    sb.append(" anchor");
                }
            }
            String[] attrs = {"align", "nowrap"};
            gExpandAttrMap(attrMap, attrs, sb);
            sb.append(">");
        }

        if (StringUtils.isNotBlank(jcl_src0)) {
            sb.append(jcl_src0);
        }
        if (forward != null) {
            String _forward = forward;
            // Static pages (.html, .htm, .jsp) are linked as is. Every other forward is mapped to
            // its ".do" action.
            if (!(forward.endsWith(".html") || forward.endsWith(".htm") || forward.endsWith(".jsp"))) {
                _forward += ".do";
            }
            sb.append("<a");
            String idinfo = "_item_link_" + createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, ID_MODE, id);
            sb.append(gAttrTag("th:id", getThLiteralReplacement(idinfo)));

            String linkClass = link.getLinkClass();
            if (linkClass != null && linkClass.length() > 0) {
                sb.append(gAttrTag("class", linkClass));
            }
            sb.append(gAttrTag("th:href"));
            sb.append("|").append(_forward).append("?action=");
            sb.append(action_name);
            String pkeyinfo = createPkeyInfo(pkeys, pkey_name, pmodel, mitemList, HREF_MODE, id);
            sb.append(pkeyinfo);
            sb.append("|\"");

            // Resolves the stored model behind pmodel. A list model is followed one more idref
            // step.
            boolean isListModel = false;
            if (name != null) {
                Model smodel = null;
                IRNode _node = pmodel.getIdrefAsIRNode();
                if (_node != null && (_node instanceof Model)) {
                    Model _model = (Model) _node;
                    if ("list".equals(_model.getType())) {
                        isListModel = true;
                        _node = _model.getIdrefAsIRNode();
                        if (_node != null && (_node instanceof Model)) {
                            smodel = (Model) _node;
                        }
                    } else {
                        smodel = (Model) _node;
                    }
                }

                if (smodel != null) {
                    IModelChoice[] simc = smodel.getContent();
                    if (simc != null) {
                        for (int i = 0; i < simc.length; i++) {
                            if (simc[i] instanceof Modelitem) {
                                Modelitem mitem = (Modelitem) simc[i];
                                if (name.equals(mitem.getName())) {
                                    // Reference items show their content text: "name.content" in a
                                    // list model, "name[0].content" otherwise.
                                    if ("masterref".equals(mitem.getType())
                                            || "storeref".equals(mitem.getType())) {
                                        if (isListModel) {
                                            name = name + ".content";
                                        } else {
                                            name = name + "[0].content";
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (name != null) {
                sb.append(" th:text=\"${").append("#jfc.encodePrimaryKey(").append(convertELId(id)).append(".");
                // In a list model, a path-like name keeps only the part after the first "/".
                // Content paths are left as they are.
                if (isListModel && name.indexOf("/") > 0 && !name.endsWith(".content")) {
                    name = name.substring(name.indexOf("/") + 1);
                }
                sb.append(convertELProperty(name)).append(")}\">");
            } else if (label != null) {
                sb.append(">").append(label);
            }
            sb.append("</a>");
        }
        // The after part is written only when the before part was written too.
        if (StringUtils.isNotBlank(jcl_src0) && StringUtils.isNotBlank(jcl_src1)) {
            sb.append(jcl_src1);
        }
        if (isContainTdFlag && tplman == null) {
            sb.append("</div");
            if (csslayoutdebug) {
                sb.append(" isContainTdFlag");
            }
            sb.append(">");
        }
    }//end of gForward_anchor(...)

}
