/*
 * Builds, as one string, the Java source a controller uses to load the rows of a related model for
 * an array2list or reverse dataitem and publish them to the request, page map and app map. The
 * main gOutputDataRead follows two idref hops from rmodel to the stored model (r3model). It then
 * emits, in order: an optional permission and key guard, the fetch through an entity service and
 * finder context inside try/catch/finally, conversion into rrmodel and rmodel instances, and
 * cleanup of request flags in finally. When the stored model's show action lists further
 * array2list items, it calls itself to emit a nested loop over the fetched rows, sharing one set
 * of processed model ids across levels. Whether sgen is null, and whether it is a
 * ControllerGenerator2_show, changes several emitted expressions and turns aggregate-result code
 * on; gOutputDataDefinition emits the matching aggregate map builders.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Aggregatelist;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IDataitemChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relatedkey;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *  array2list.
 */
public class StrutsGeneratorDataitem_array2list extends AbstractStrutsGeneratorDataitemNoUpdate {
    private static Logger logger = LogManager.getLogger(StrutsGeneratorDataitem_array2list.class);

    /**
     * Expression written into generated catch blocks to reach the error manager. The constructor
     * switches it to the plain variable name errorManager when no controller generator is given,
     * so the two generated contexts use different receivers.
     */
    private String codeGetJFCErrorManager = "getJFCErrorManager()";

    /**
     * Controller generator this instance works for; may be null. When present, checkLogon receives
     * p rather than p.user, and finder context bean ids lose the ShowArray suffix. Aggregate
     * results are emitted only when it is a ControllerGenerator2_show.
     */
    private ControllerGenerator2 sgen;

    /**
     *  generator constructor.
     * @param project project
     * @param action action
     * @param sgen sgen
     */
    public StrutsGeneratorDataitem_array2list(Project project, Action action, ControllerGenerator2 sgen) {
        super(project);
        this.sgen = sgen;
        // Without a controller generator, generated error handling refers to a variable named
        // errorManager instead of calling getJFCErrorManager().
        if (sgen == null) {
            this.codeGetJFCErrorManager = "errorManager";
        }
    }

    @Override
    public String gOutputDataRead(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab) {

        // Default entry point: no id prefix and no skip flags. It declares the rmodel holder,
        // publishes it to the request and app map, reports database errors to p.errors and builds
        // the rrmodel and rmodel instances. There is no existence check and no extra code after
        // the fetch.
        return gOutputDataRead(model, rmodel, dataitem, datalist, "", cnt, tab, false, true, true, true, true, true, false, false, null);
    }

    /**
     *  datalist instance declaration.
     * @param model model
     * @param rmodel rmodel
     * @param dataitem dataitem
     * @param datalist datalist
     *
     * @param cnt     cnt
     * @param tab     tab
     * @param needsJfcControlSkipForeignKeyFlag needsJfcControlSkipForeignKeyFlag
     *
     * @param needsDeclareInstanceInLpModel       boolean value
     * @param needsDeclareSetInstanceToRequestAttribute boolean value
     * @param needsDeclareSetInstanceToAppMap boolean value
     * @param needsSetJfcerrors        boolean value
     * @param needsSetLpModelToRequestAttribute boolean value
     * @param afterProcessCodes codes
     *
     * @return generated code
     */
    public String gOutputDataRead(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab,
            boolean needsJfcControlSkipForeignKeyFlag,
            boolean needsDeclareInstanceInLpModel, boolean needsDeclareSetInstanceToRequestAttribute,
            boolean needsDeclareSetInstanceToAppMap, boolean needsSetJfcerrors,
            boolean needsSetLpModelToRequestAttribute, String[] afterProcessCodes) {

        // Same as the full form, with an empty id prefix and with both the request existence check
        // and request-attribute removal turned off.
        return gOutputDataRead(model, rmodel, dataitem, datalist, "", cnt, tab,
                needsJfcControlSkipForeignKeyFlag,
                needsDeclareInstanceInLpModel, needsDeclareSetInstanceToRequestAttribute,
                needsDeclareSetInstanceToAppMap, needsSetJfcerrors,
                needsSetLpModelToRequestAttribute, false, false, afterProcessCodes);
    }

    /**
     *  datalist instance declaration.
     * @param model model
     * @param rmodel rmodel
     * @param dataitem dataitem
     * @param datalist datalist
     *
     * @param id_prefix id_prefix
     * @param cnt     cnt
     * @param tab     tab
     *
     * @param needsJfcControlSkipForeignKeyFlag          boolean value
     * @param needsDeclareInstanceInLpModel       boolean value
     * @param needsDeclareSetInstanceToRequestAttribute boolean value
     * @param needsDeclareSetInstanceToAppMap boolean value
     * @param needsSetJfcerrors        boolean value
     * @param needsSetLpModelToRequestAttribute boolean value
     * @param needsCheckExistenceInRequest boolean
     * @param needsRemoveRequestAttribute boolean
     *
     * @param afterProcessCodes codes
     *
     * @return generated code
     */
    public String gOutputDataRead(Model model, Model rmodel, Dataitem dataitem, Datalist datalist,
            String id_prefix, int cnt, String tab,
            boolean needsJfcControlSkipForeignKeyFlag,
            boolean needsDeclareInstanceInLpModel, boolean needsDeclareSetInstanceToRequestAttribute,
            boolean needsDeclareSetInstanceToAppMap, boolean needsSetJfcerrors,
            boolean needsSetLpModelToRequestAttribute, boolean needsCheckExistenceInRequest,
            boolean needsRemoveRequestAttribute, String[] afterProcessCodes) {

        // Each call through this overload starts a new, empty processed-model set at depth 0, so
        // recursion bookkeeping is not shared between separate top-level generations.
        return gOutputDataRead(model, rmodel, dataitem, datalist,
                id_prefix, cnt, tab,
                needsJfcControlSkipForeignKeyFlag,
                needsDeclareInstanceInLpModel, needsDeclareSetInstanceToRequestAttribute,
                needsDeclareSetInstanceToAppMap, needsSetJfcerrors,
                needsSetLpModelToRequestAttribute, needsCheckExistenceInRequest,
                needsRemoveRequestAttribute,
                afterProcessCodes,
                new HashSet<String>(),
                0
            );
    }

    /**
     *  datalist instance declaration.
     * @param model model
     * @param rmodel rmodel
     * @param dataitem dataitem
     * @param datalist datalist
     *
     * @param id_prefix id_prefix
     * @param cnt     cnt
     * @param tab     tab
     *
     * @param needsJfcControlSkipForeignKeyFlag          boolean value
     * @param needsDeclareInstanceInLpModel       boolean value
     * @param needsDeclareSetInstanceToRequestAttribute boolean value
     * @param needsDeclareSetInstanceToAppMap boolean value
     * @param needsSetJfcerrors        boolean value
     * @param needsSetLpModelToRequestAttribute boolean value
     * @param needsCheckExistenceInRequest boolean
     * @param needsRemoveRequestAttribute boolean
     *
     * @param afterProcessCodes codes
     * @param processedModelIdSet processedModelIdSet
     * @param depth depth
     *
     * @return generated code
     */
    public String gOutputDataRead(Model model, Model rmodel, Dataitem dataitem, Datalist datalist,
            String id_prefix, int cnt, String tab,
            boolean needsJfcControlSkipForeignKeyFlag,
            boolean needsDeclareInstanceInLpModel, boolean needsDeclareSetInstanceToRequestAttribute,
            boolean needsDeclareSetInstanceToAppMap, boolean needsSetJfcerrors,
            boolean needsSetLpModelToRequestAttribute, boolean needsCheckExistenceInRequest,
            boolean needsRemoveRequestAttribute, String[] afterProcessCodes,
            Set<String> processedModelIdSet, int depth) {

        StringBuilder sb = new StringBuilder();

        // There are two idref hops: rmodel points to rrmodel, and rrmodel points to r3model, whose
        // stored rows are fetched. A missing or non-Model target at either hop logs an error and
        // returns an empty string, so the caller receives no code rather than a partial block.
        IRNode node = rmodel.getIdrefAsIRNode();
        if ((node == null) || !(node instanceof Model)) {
            //--- illegal value
            Object[] o = {rmodel.getId(), rmodel.getIdref()};
            logger.error(rman.getValue("value.null.rmodel", o));
            return "";
        }
        Model rrmodel = (Model) node;
        Model r3model = null;
        IRNode _node = rrmodel.getIdrefAsIRNode();
        if ((_node == null) || !(_node instanceof Model)) {
            //--- illegal value
            logger.error("illegal rrmodel, " + rrmodel.getId());
            return "";
        } else {
            r3model = (Model) _node;
        }

        // Reverse dataitems publish their arrays and holder under keys ending in _rev, keeping
        // them apart from keys of non-reverse items. For r3id item the request attribute becomes
        // item_ary_rev instead of item_ary.
        String suffix4id = "reverse".equals(dataitem.getType())
                ? "_rev" : "";

        //--- param variables
        String rid = rmodel.getId();
        String rclassname = AppSchemaUtil.getClassname(rmodel);
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);

        String rrid = rrmodel.getId();
        String rrclassname = AppSchemaUtil.getClassname(rrmodel);
        String rrpackagename = AppSchemaUtil.getPackagename(rrmodel, project);

        String r3id = r3model.getId();
        String r3classname = AppSchemaUtil.getClassname(r3model);
        String r3packagename = AppSchemaUtil.getPackagename(r3model, project);

        // May be null. For reverse items only the Relatedkey lookup is tried, and when no keys are
        // found, neither guard terms nor condition entries are generated.
        ForeignKey[] fkeys = getForeignKeys(model, dataitem, r3model);
        if (StringUtils.isBlank(id_prefix)) {
            id_prefix = "";
        }
        // Generated variable names carry id_prefix, which grows by one underscore per nesting
        // level. With an empty prefix and r3id item, rows are looped as _item. The nested call
        // then gets prefix _ and model item, so its id_varname is also _item, and its key reads
        // refer to the enclosing loop variable.
        String id_varname = id_prefix + model.getId();
        String r3id_varname_in_forloop = id_prefix + "_" + r3id;

        //--- declare datalist instance
        if (needsDeclareInstanceInLpModel) {
            // Declares the rmodel holder as null before the fetch, so it is in scope both inside
            // the guarded try block and in the default-instance code emitted after it.
            sb.append(tab);
            sb.append("// ");
            sb.append(rman.getValue("struts.comment.relateddata", rclassname));
            sb.append(CR);
            sb.append(tab);
            sb.append(rpackagename + rclassname);
            sb.append(" ");
            sb.append(rid);
            sb.append(" = null;");
            sb.append(CR);
        }

        //--- get data
        String ltab = "";

        // The permission comes from r3model's showList action. A null permission means no
        // CheckLogonBase code and no ret_ term in the guard.
        Action _action = AppSchemaUtil.getActionByModelIdAndType(project, r3model.getId(), "showList");
        Permission _perm = AppSchemaUtil.getActionPermission(_action);
        String prefix = null;
        if (_perm != null) {
            // Appending id_prefix keeps variable names distinct when the same permission is
            // checked again at a nested level. Permission name order with action view gives
            // cl_order_view at top level and cl_order_view_ one level down.
            prefix = _perm.getName() + "_" + _perm.getAction() + id_prefix;
            sb.append(tab);
            sb.append("CheckLogonBase cl_" + prefix + " = new CheckLogonBase();");
            sb.append(CR);
            sb.append(tab);
            sb.append("cl_" + prefix + ".setPermclassname(\"jp.dravovio.jfc.JFCAppPermission\");");
            sb.append(CR);
            sb.append(tab);
            sb.append("cl_" + prefix + ".setPermname(\"");
            sb.append(StringUtil.convertJavaString(_perm.getName()));
            sb.append("\");");
            sb.append(CR);
            sb.append(tab);
            sb.append("cl_" + prefix + ".setPermactions(\"");
            sb.append(StringUtil.convertJavaString(_perm.getAction()));
            sb.append("\");");
            sb.append(CR);
            sb.append(tab);
            sb.append("boolean ret_" + prefix + " = cl_" + prefix + ".checkLogon(");
            // With a controller generator the whole p is passed to checkLogon; without one, p.user
            // is passed.
            if (sgen != null) {
                sb.append("p");
            } else {
                sb.append("p.user");
            }
            sb.append(");");
            sb.append(CR);
        }

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        List<String> pkeyNameList = new ArrayList<>();
        // Builds one guard term per matching foreign key and fills pkeyNameList with the key item
        // names, which the existence check joins into its request key. Both are computed even when
        // no guard is emitted.
        List<String> PKEY_CHECK_CODE = gOutputDataRead_PkeyCheckCode(model, dataitem, r3id, fkeys, id_varname, pkeys, pkeyNameList);

        // A guard is opened only for a permission or a reverse item. It starts with ret_ plus the
        // prefix, or with the literal true, so each key term, which begins with &&, can be
        // appended directly after it.
        if (_perm != null || "reverse".equals(dataitem.getType())) {
            sb.append(tab);
            sb.append("if (");
            if (_perm != null) {
                sb.append("ret_" + prefix);
            } else {
                sb.append("true");
            }
            // For reverse items under a controller generator, the guard also requires a flag named
            // isShow plus SourceGenerator.capFirst of the dataitem idref, with any trailing _lp
            // stripped first.
            if ("reverse".equals(dataitem.getType()) && sgen != null) {
                String tid = dataitem.getIdref();
                if (tid.endsWith("_lp")) {
                    tid = tid.substring(0, tid.length() - "_lp".length());
                }
                String b_varname = "isShow" + SourceGenerator.capFirst(tid);
                sb.append(" && ");
                sb.append(b_varname);
            }
            sb.append(" ");
            for (String code : PKEY_CHECK_CODE) {
                sb.append(code);
            }
            sb.append(") {");
            sb.append(CR);

            // Everything up to the guard's closing brace gets one extra indent level through ltab;
            // without a guard, ltab stays empty.
            ltab = "    ";
        }
        //--- control updateMode flag before getting data.
        JFCControl_updateModeFlag.gOutputControl_updateMode_Off_ifAvailable(r3model, tab + ltab, sb);

        // Written right after the updateMode flag is switched off; the flag is switched back on
        // once the guarded block closes. The array stays null if the fetch throws, and the
        // nested-row loop iterates it.
        sb.append(tab + ltab);
        sb.append(r3packagename + r3classname);
        sb.append("[] ");
        sb.append(r3id);
        sb.append("_ary = null;");
        sb.append(CR);

        // Statements collected here are written into the finally block. Every flag or counter set
        // before the fetch is therefore reset to null afterwards, even when the fetch throws.
        StringBuilder sb4skipResolvFkey = new StringBuilder();
        StringBuilder sb4skipBeforeShow = new StringBuilder();
        // Skip flags are written only when the caller asks for them. Otherwise, the else branch
        // nulls the skipResolvForeignKey flag of model when its autocalc items read fields of rid.
        if (needsJfcControlSkipForeignKeyFlag) {
            //--- this data does not have foreign key data.
            // a) receive data in controller.  ---> false
            // b) receive data in entity.      ---> true
            Dataitem myself_p = (datalist != null) ? datalist.getDataitem(0) : null;
            // The flagged model is the store model of the datalist's first dataitem. With no
            // datalist, no first item or no store model, only the self-reference check below can
            // add a flag.
            if (myself_p != null) {
                Model myself = AppSchemaUtil.getStoreModel((Model)myself_p.getIdrefAsIRNode());
                if (myself != null) {
                    sb.append(tab + ltab);
                    sb.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey_");
                    sb.append(myself.getId());
                    sb.append("\", Boolean.TRUE);");
                    sb.append(CR);

                    sb4skipResolvFkey.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey_");
                    sb4skipResolvFkey.append(myself.getId());
                    sb4skipResolvFkey.append("\", null);");

                    String mypackagename_app = AppSchemaUtil.getPackagename_app(myself, project);
                    String myhelperclassname = AppSchemaUtil.getClassname(myself) + "Helper";
                    // Without infinite-loop risk, beforeShow for this one record is suppressed by
                    // a per-key flag. The key suffix comes from the helper's getPrimaryKeyAsString
                    // on a variable named _ plus the model id, which must be in scope in the
                    // generated method.
                    if (!AppSchemaUtil.hasRiskInfiniteLoop(model, project)) {
                        sb.append(tab + ltab);
                        sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow");
                        sb.append("_").append(myself.getId());
                        sb.append("_\" + ").append(mypackagename_app).append(myhelperclassname).append(".getPrimaryKeyAsString(").append("_").append(myself.getId()).append(", p)");
                        sb.append(", Boolean.TRUE);");
                        sb.append(CR);

                        sb4skipBeforeShow.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow");
                        sb4skipBeforeShow.append("_").append(myself.getId());
                        sb4skipBeforeShow.append("_\" + ").append(mypackagename_app).append(myhelperclassname).append(".getPrimaryKeyAsString(").append("_").append(myself.getId()).append(", p)");
                        sb4skipBeforeShow.append(", null);");
                    } else {
                        //--- count the beforeShow calls.
                        sb.append(tab + ltab);
                        // With an infinite-loop risk, a per-record call counter is kept instead of
                        // a flag. An absent value is stored as 0; an existing value is stored plus
                        // 1, so 1 becomes 2. The finally block sets it back to null.
                        sb.append("Integer _ccount = (Integer)p.request.getAttribute(\"__jfc_control.callBeforeShowCount");
                        sb.append("_").append(myself.getId());
                        sb.append("_\" + ").append(mypackagename_app).append(myhelperclassname).append(".getPrimaryKeyAsString(").append("_").append(myself.getId()).append(", p)");
                        sb.append(");").append(CR);

                        sb.append(tab + ltab);
                        sb.append("if (_ccount == null) {").append(CR);
                        sb.append(tab + ltab + "    ");
                        sb.append("_ccount = Integer.valueOf(0);").append(CR);
                        sb.append(tab + ltab);
                        sb.append("} else {").append(CR);
                        sb.append(tab + ltab + "    ");
                        sb.append("_ccount = Integer.valueOf(_ccount + 1);").append(CR);
                        sb.append(tab + ltab);
                        sb.append("}").append(CR);

                        sb.append(tab + ltab);
                        sb.append("p.request.setAttribute(\"__jfc_control.callBeforeShowCount");
                        sb.append("_").append(myself.getId());
                        sb.append("_\" + ").append(mypackagename_app).append(myhelperclassname).append(".getPrimaryKeyAsString(").append("_").append(myself.getId()).append(", p)");
                        sb.append(", _ccount);");
                        sb.append(CR);

                        sb4skipBeforeShow.append("p.request.setAttribute(\"__jfc_control.callBeforeShowCount");
                        sb4skipBeforeShow.append("_").append(myself.getId());
                        sb4skipBeforeShow.append("_\" + ").append(mypackagename_app).append(myhelperclassname).append(".getPrimaryKeyAsString(").append("_").append(myself.getId()).append(", p)");
                        sb4skipBeforeShow.append(", null);");
                    }
                }
            }
            // Detects whether r3model has a combo relation to itself with autoSelectFirstData set.
            // Only the first such item is examined, and it counts only when its restriction list
            // holds exactly one parameter whose nullaction is nolist.
            boolean isSelfref_r3model = false;
            for (IModelChoice r3mc : r3model.getContent()) {
                if (r3mc instanceof Modelitem) {
                    Modelitem r3mitem = (Modelitem) r3mc;
                    Relation r_r3mitem = AppSchemaUtil.getRelationTypeExceptRef(r3mitem);
                    if ((r_r3mitem != null) && r_r3mitem.getAutoSelectFirstData() && "combo".equals(r_r3mitem.getType()) && r_r3mitem.getIdref().equals(r3id)) {
                        Restrictparamlist restrictparamlist4r_select = AppSchemaUtil.getRestrictparamlist(r_r3mitem);
                        Restrictparam[] restrictparams4r_select = AppSchemaUtil.getRestrictparam(restrictparamlist4r_select);
                        if ((restrictparams4r_select != null) && (restrictparams4r_select.length == 1) && restrictparams4r_select[0].getNullaction().equals("nolist")) {
                            isSelfref_r3model = true;
                        } //--- not defined nullaction = "nolist".
                        // Stops at the first matching relation, whether or not it passed the
                        // nolist test.
                        break;
                    }
                }
            }
            // The matching reset is queued on a new line, indented one level deeper than the other
            // finally statements.
            if (isSelfref_r3model) {
                sb.append(tab + ltab);
                sb.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey_");
                sb.append(r3id);
                sb.append("\", Boolean.TRUE);");
                sb.append(CR);
                sb4skipResolvFkey.append(CR);
                sb4skipResolvFkey.append(tab + "    " + ltab);
                sb4skipResolvFkey.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey_");
                sb4skipResolvFkey.append(r3id);
                sb4skipResolvFkey.append("\", null);");
            }
        } else {
            //--- need to receive data in controller. ----> need to set null the request attribute.
            //--- only for foreign key resolving
            boolean hasForeignKeyCalc = getHasForeignKeyCalc(model, rid, project);
            // getHasForeignKeyCalc is true when an autocalc item of model refers to a name of the
            // form rid.field; only then is the flag nulled before fetching.
            if (hasForeignKeyCalc) {
                sb.append(tab + ltab);
                sb.append("p.request.setAttribute(\"__jfc_control.skipResolvForeignKey_");
                sb.append(model.getId());
                sb.append("\", null);");
                sb.append(CR);
            }
        }

        // Everything touching the entity service runs inside try. The service and finder context
        // declarations come next, except for a model with no created table, main model or table
        // name, for which none are written.
        sb.append(tab + ltab);
        sb.append("try {");
        sb.append(CR);

        //--- entity service, finder context
        gOutputDataRead_createEntityServiceFinderContext(sb, tab + "    " + ltab, model, r3model, fkeys, id_varname, dataitem);

        String mtab = "";
        // When requested, the fetch is skipped if an earlier pass already stored the array under a
        // key built from r3id, each key value and _ary. The key values come from the generated
        // model helper.
        if (needsCheckExistenceInRequest) {
            String mypackagename_app = AppSchemaUtil.getPackagename_app(model, project);
            String myhelperclassname = AppSchemaUtil.getClassname(model) + "Helper";

            sb.append(tab + "    " + ltab);
            sb.append("StringBuilder _existKeyCheckNameBuf = new StringBuilder();");
            sb.append(CR);
            sb.append(tab + "    " + ltab);
            sb.append("_existKeyCheckNameBuf.append(\"").append(r3id).append("\");");
            sb.append(CR);

            {
                boolean isFirst = true;
                // Key parts are joined with PrimaryKeyUtils.PKEY_SEPARATOR() between them but not
                // before the first. Names a and b give r3id, value of a, separator, value of b,
                // then _ary.
                for (String pkeyName : pkeyNameList) {
                    if (!isFirst) {
                        sb.append(tab + "    " + ltab);
                        sb.append("_existKeyCheckNameBuf.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                        sb.append(CR);
                    }
                    isFirst = false;

                    sb.append(tab + "    " + ltab);
                    sb.append("_existKeyCheckNameBuf.append(");
                    sb.append(mypackagename_app);
                    sb.append(myhelperclassname);
                    sb.append(".getPrimaryKeyAsString(" + id_varname + ", \"" + pkeyName + "\"));");
                    sb.append(CR);
                }
            }

            sb.append(tab + "    " + ltab);
            sb.append("_existKeyCheckNameBuf.append(\"_ary\");");
            sb.append(CR);
            sb.append(tab + "    " + ltab);
            sb.append("String _existKeyCheckName = _existKeyCheckNameBuf.toString();");
            sb.append(CR);

            sb.append(tab + "    " + ltab);
            sb.append("if (p.request.getAttribute(_existKeyCheckName) == null");
            CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();
            String key = "jp.dravovio.jfc.gen.StrutsGeneratorDataitem_array2list.gOutputDataRead.existKeyCheckName";
            key = key + "." + r3id;
            // Unless the compatibility setting for this method and r3id is true, the fetch also
            // requires the plain r3id_ary attribute to be absent. With the setting on, only the
            // per-key attribute decides.
            if (!compatibilityManager.getBooleanValue(key)) {
                sb.append(" && p.request.getAttribute(\"").append(r3id).append("_ary\") == null");
            }
            sb.append(") {");
            sb.append(CR);

            // mtab indents the fetch statements under the existence check and stays empty
            // otherwise.
            mtab = "    ";
        }

        StoreModel r3storemodel = new StoreModel(r3model);
        String r3entityservice = r3storemodel.getEntityServiceClassName();
        // Generated fetch: getShowArrayDatas fills a page list and a full list from the finder
        // context and service, and both lists are turned into arrays. A bare block is then opened
        // for the publishing statements that follow and closed further down.
        String[] codes = {
                "List<" + r3packagename + r3classname + "> page_" + r3id + " = new ArrayList<>();",
                "List<" + r3packagename + r3classname + "> all_" + r3id + " = new ArrayList<>();",
                "JFCUtils.getShowArrayDatas(" + r3id + "FinderContext, " + r3entityservice + ", page_" + r3id + ", all_" + r3id + ");",
                r3id + "_ary =",
                "    page_" + r3id + ".toArray(new " + r3packagename + r3classname + "[0]);",
                r3packagename + r3classname + "[] " + r3id + "_allary =",
                "    all_" + r3id + ".toArray(new " + r3packagename + r3classname + "[0]);",
                "{",
        };
        // For a model with no created table, no main model and no table name, the
        // getShowArrayDatas call at index 2 is dropped. This matches the finder context method,
        // which writes no service or context in the same case; both lists then stay empty and the
        // arrays have length 0.
        if (!r3model.getCreatetable()
                && StringUtils.isBlank(r3model.getMainmodelidref())
                && StringUtils.isBlank(r3model.getTablename())) {
            codes = ArrayUtils.remove(codes, 2);
        }

        for (String code : codes) {
            sb.append(tab + "    " + ltab + mtab);
            sb.append(code);
            sb.append(CR);
        }

        // Declares rrid from the page array through the rrmodel helper's s2l, then assigns rid
        // from rrid through the rmodel helper's l2lp. rid is assigned, not declared, so it must
        // already be in scope, as the declaration branch provides.
        if (needsSetLpModelToRequestAttribute) {
            sb.append(tab + "        " + ltab + mtab);
            sb.append(rrpackagename + rrclassname);
            sb.append(CR);
            sb.append(tab + "            " + ltab + mtab);
            sb.append(rrid);
            sb.append(" = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rrmodel, project));
            sb.append(".s2l(");
            sb.append(r3id);
            sb.append("_ary");
            // maxresult is passed as an extra s2l argument only when it is 0 or more; a negative
            // value produces the shorter call.
            int maxresult = (dataitem != null) ? dataitem.getMaxresult() : -1;
            if (maxresult >= 0) {
                sb.append(", ").append(maxresult);
            }
            sb.append(", p);");
            sb.append(CR);

            sb.append(tab + "        " + ltab + mtab);
            sb.append(rid);
            sb.append(" = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".l2lp(");
            sb.append(rrid);
            sb.append(", p");
            sb.append(");");
            sb.append(CR);
        }

        // Stores the page array under the per-key name built above, so a later pass with the same
        // key values finds it and skips the fetch.
        if (needsCheckExistenceInRequest) {
            sb.append(tab + "        " + ltab + mtab);
            sb.append("p.request.setAttribute(");
            sb.append("_existKeyCheckName");
            sb.append(", ");
            sb.append(r3id);
            sb.append("_ary");
            sb.append("); // for checking existence object.");
            sb.append(CR);
        }

        // The request attribute r3id_ary (plus _rev for reverse) receives every row, while pageMap
        // and datas_ below receive only the current page.
        sb.append(tab + "        " + ltab + mtab);
        sb.append("p.request.setAttribute(\"");
        sb.append(r3id);
        sb.append("_ary");
        sb.append(suffix4id);
        sb.append("\", ");
        sb.append(r3id);
        sb.append("_allary");
        sb.append(");");
        sb.append(CR);

        // If any action of r3model has updatelist set, the page array is not put into pageMap.
        boolean useUpdatelist = false;
        Action[] __actions = AppSchemaUtil.getActionByModelId(project, r3model.getId());
        for (Action __action : __actions) {
            if (__action.getUpdatelist()) {
                useUpdatelist = true;
                break;
            }
        }
        if (!useUpdatelist) {
            sb.append(tab + "        " + ltab + mtab);
            sb.append("p.pageMap.put(\"");
            sb.append(r3id);
            sb.append("_ary");
            sb.append(suffix4id);
            sb.append("\", ");
            sb.append(r3id);
            sb.append("_ary");
            sb.append(");");
            sb.append(CR);
        }

        // Non-reverse items also expose the page array as datas_ followed by rid, escaped for a
        // Java string literal.
        if (!dataitem.getType().equals("reverse")) {
            sb.append(tab + "        " + ltab + mtab);
            sb.append("p.request.setAttribute(\"datas_");
            sb.append(StringUtil.convertJavaString(rid));
            sb.append("\", ");
            sb.append(r3id);
            sb.append("_ary");
            sb.append(");");
            sb.append(CR);
        }

        if (needsDeclareSetInstanceToRequestAttribute) {
            sb.append(tab + "        " + ltab + mtab);
            sb.append("p.request.setAttribute(\"");
            sb.append(StringUtil.convertJavaString(rid));
            sb.append(suffix4id);
            sb.append("\", ");
            sb.append(rid);
            sb.append(");");
            sb.append(CR);
        }
        // The key text comes from ControllerGenerator2.getPreserveId followed by the reverse
        // suffix, and is emitted without surrounding quotes.
        if (needsDeclareSetInstanceToAppMap) {
            sb.append(tab + "        " + ltab + mtab);
            sb.append("p.appMap.put(");
            sb.append(ControllerGenerator2.getPreserveId(rid));
            sb.append(suffix4id);
            sb.append(", ");
            sb.append(rid);
            sb.append(");");
            sb.append(CR);
        }
        // Together with the brace emitted after the nested loops, this closes both the
        // existence-check if and the bare block opened by the last fetch statement. Without the
        // check, that later brace alone closes the bare block.
        if (needsCheckExistenceInRequest) {
            sb.append(tab + "        " + ltab);
            sb.append("}");
            sb.append(CR);
        }

        // Caller-supplied statements run inside try, after publishing. In a nested read this is
        // the beforeShow call for the current row.
        if (afterProcessCodes != null) {
            for (String code : afterProcessCodes) {
                sb.append(tab + "        " + ltab);
                sb.append(code);
                sb.append(CR);
            }
        }

        // Nested lists: r3model's show action datalist is scanned. Each array2list item after
        // position 0 leads to a loop over the fetched page rows that emits the same kind of read
        // for that item.
        Action showAction_r3 = AppSchemaUtil.getActionByModelIdAndType(project, r3model.getId(), "show");
        Datalist datalist_r3 = AppSchemaUtil.getDatalist(showAction_r3);
        Dataitem[] dataitems_r3 = (datalist_r3 != null) ? datalist_r3.getDataitem() : null;
        if (dataitems_r3 != null) {
            // Read once before the loop. If r3model was not yet in the set, every qualifying item
            // here is expanded even though the first one adds the id; any later visit to r3model
            // under the same top-level call expands nothing.
            final boolean isNotProcessed_r3model = !processedModelIdSet.contains(r3model.getId());
            for (int i = 0; i < dataitems_r3.length; i++) {
                if (i > 0 && "array2list".equals(dataitems_r3[i].getType())) {
                    Model _rmodel = (Model)dataitems_r3[i].getIdrefAsIRNode();

                    // The loop is emitted only when model's autocalc items refer to fields of rid.
                    // This test uses the outer model and rid, not the nested item, so it gives the
                    // same answer for every item in the loop.
                    boolean hasForeignKeyCalc = getHasForeignKeyCalc(model, rid, project);
                    if (hasForeignKeyCalc) {
                        StringBuilder sb0 = new StringBuilder();

                        sb0.append(tab + "        " + ltab);
                        sb0.append("for (");
                        sb0.append(r3packagename);
                        sb0.append(r3classname);
                        sb0.append(" ");
                        sb0.append(r3id_varname_in_forloop);
                        sb0.append(" : ");
                        sb0.append(r3id);
                        sb0.append("_ary");
                        sb0.append(") {");
                        sb0.append(CR);

                            String hclassname = AppSchemaUtil.getHelperClassname4Dicon(r3model, project);
                            StringBuilder _sb = new StringBuilder();
                            _sb.append(hclassname);
                            _sb.append(".beforeShow(");
                            _sb.append(r3id_varname_in_forloop);
                            _sb.append(", p, null, true, true);");
                            // Each row gets the r3model helper's beforeShow(row, p, null, true,
                            // true). It is passed down as the nested call's after-fetch code, so
                            // it runs after that row's list is published.
                            String[] append_code = new String[] {
                                    _sb.toString()
                            };
                            // Each r3model is expanded at most once per top-level call. This ends
                            // cycles between models. If the model was in the set before this loop,
                            // the whole sb0, including the opening "for (", is discarded, so no
                            // unbalanced loop is emitted.
                            if (isNotProcessed_r3model) {
                                processedModelIdSet.add(r3model.getId());
                                // The nested read takes r3model as its model and the item's target
                                // as rmodel, with one more underscore of prefix, cnt plus 1 and a
                                // deeper indent. All declaration, publishing and error flags are
                                // off; the removal flag, the shared set and depth plus 1 are
                                // passed on.
                                sb0.append(gOutputDataRead(r3model, _rmodel, dataitems_r3[i], datalist,
                                        id_prefix + "_", cnt+1, tab + "        " + ltab + "    ",
                                        false, false, false, false, false, false, false,
                                        needsRemoveRequestAttribute,
                                        append_code,
                                        processedModelIdSet,
                                        depth+1
                                    ));

                                sb0.append(tab + "        " + ltab);
                                sb0.append("}");
                                sb0.append(CR);

                                sb.append(sb0.toString());
                            }
                    }

                }
            }
        }

        sb.append(tab + "    " + ltab);
        sb.append("}");
        sb.append(CR);
        sb.append(tab + ltab);
        // Any exception from the fetch or the nested reads is logged at debug level. Only with
        // needsSetJfcerrors is it also reported as error.dbaccess, with the exception message as
        // its argument.
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append(tab + "    " + ltab);
        sb.append("logger.debug(\"occur exception\", e);");
        sb.append(CR);
        if (needsSetJfcerrors) {
            sb.append(tab + "    " + ltab);
            sb.append("Object[] ep = { e.getMessage() };");
            sb.append(CR);
            sb.append(tab + "    " + ltab);
            sb.append("p.errors.addJfcerror");
            sb.append(CR);
            sb.append(tab + "        " + ltab);
            sb.append("(");
            sb.append(this.codeGetJFCErrorManager);
            sb.append(".getJfcerror(\"error.dbaccess\", ep, p.locale));");
            sb.append(CR);
        }

        sb.append(tab + ltab);
        sb.append("} finally {");
        sb.append(CR);

        // A nested read (depth above 0) removes its r3id_ary from the request and sets it to null
        // in pageMap when its block ends. A top-level read keeps both.
        if (depth > 0) {
            sb.append(tab + "    " + ltab);
            sb.append("p.pageMap.put(\"");
            sb.append(r3id).append("_ary");
            sb.append("\", null); // clearing cache object. depth=").append(depth).append(CR);
            sb.append(tab + "    " + ltab);
            sb.append("p.request.removeAttribute(\"");
            sb.append(r3id).append("_ary");
            sb.append("\");").append(CR);
        }
        // Resets queued in the skip-flag section; written only if something was queued.
        if (sb4skipResolvFkey.length() > 0) {
            sb.append(tab + "    " + ltab);
            sb.append(sb4skipResolvFkey);
            sb.append(CR);
        }
        if (sb4skipBeforeShow.length() > 0) {
            sb.append(tab + "    " + ltab);
            sb.append(sb4skipBeforeShow);
            sb.append(CR);
        }

        // Only a top-level read (no after-fetch code) of a model with a created table touches the
        // showList ResultBean in appMap. When that bean reports isProcess, it is reset and its
        // size set to -1.
        if (afterProcessCodes == null && r3model.getCreatetable()) {
            sb.append(tab + "    " + ltab);
            sb.append("ResultBean _rbean = (ResultBean)p.appMap.get(\"");
            sb.append("showList");
            sb.append(r3classname);
            sb.append("\");");
            sb.append(CR);
            sb.append(tab + "    " + ltab);
            sb.append("if (_rbean != null && _rbean.isProcess()) {");
            sb.append(CR);
            sb.append(tab + "        " + ltab);
            sb.append("_rbean.reset();");
            sb.append(CR);
            sb.append(tab + "        " + ltab);
            sb.append("_rbean.setSize(-1);");
            sb.append(CR);
            sb.append(tab + "    " + ltab);
            sb.append("}");
            sb.append(CR);
        }

        // With a guard, this brace closes finally and the brace after the updateMode code closes
        // the guard. Without a guard, that later brace alone closes finally.
        if (_perm != null || "reverse".equals(dataitem.getType())) {
            sb.append(tab + ltab);
            sb.append("}");
            sb.append(CR);
        }

        //--- revert updateMode flag after getting data.
        JFCControl_updateModeFlag.gOutputControl_updateMode_On_ifAvailable(r3model, tab + ltab, sb);

        sb.append(tab);
        sb.append("}");
        sb.append(CR);

        // For a non-toggle item the holder is not left null: a missing rid is replaced by a new
        // instance, then published again. The after-fetch code is emitted a second time at the
        // outer indent, so those statements also see the default.
        if (needsDeclareInstanceInLpModel && !dataitem.getToggle()) {
            sb.append(tab);
            sb.append("if (");
            sb.append(rid);
            sb.append(" == null) {");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append(rid);
            sb.append(" = new ");
            sb.append(rpackagename);
            sb.append(rclassname);
            sb.append("();");
            sb.append(CR);
            sb.append(tab);
            sb.append("}");
            sb.append(CR);

            if (needsDeclareSetInstanceToRequestAttribute) {
                sb.append(tab);
                sb.append("p.request.setAttribute(\"");
                sb.append(StringUtil.convertJavaString(rid));
                sb.append(suffix4id);
                sb.append("\", ");
                sb.append(rid);
                sb.append(");");
                sb.append(CR);
            }
            if (needsDeclareSetInstanceToAppMap) {
                sb.append(tab);
                sb.append("p.appMap.put(");
                sb.append(ControllerGenerator2.getPreserveId(rid));
                sb.append(suffix4id);
                sb.append(", ");
                sb.append(rid);
                sb.append(");");
                sb.append(CR);
            }
            if (afterProcessCodes != null) {
                for (String code : afterProcessCodes) {
                    sb.append(tab);
                    sb.append(code);
                    sb.append(CR);
                }
            }
        } else if (needsDeclareInstanceInLpModel && dataitem.getToggle()) {
            // Toggle items keep a null holder and publish it to the request only when the fetch
            // produced one; the app map is not touched.
            sb.append(tab);
            sb.append("if (");
            sb.append(rid);
            sb.append(" != null) {");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("p.request.setAttribute(\"");
            sb.append(StringUtil.convertJavaString(rid));
            sb.append(suffix4id);
            sb.append("\", ");
            sb.append(rid);
            sb.append(");");
            sb.append(CR);
            sb.append(tab);
            sb.append("}");
            sb.append(CR);
        }

        // Aggregate results are emitted only for a ControllerGenerator2_show; the showList action
        // found above decides which ones.
        if (this.sgen != null && (this.sgen instanceof ControllerGenerator2_show)) {
            generateCalcAggregatelist(model, tab, sb, r3model, _action, cnt);
        }

        return sb.toString();
    }

    /**
     * Non-reverse items use the target foreign keys declared between r3model and model. When that
     * gives null, or for any reverse item, keys are rebuilt from the dataitem's Relatedkey
     * entries; null is returned if both lookups fail.
     */
    private ForeignKey[] getForeignKeys(Model model, Dataitem dataitem, Model r3model) {
        ForeignKey[] fkeys;
        if ("reverse".equals(dataitem.getType())) {
            fkeys = null;
        } else {
            fkeys = AppSchemaUtil.getTargetForeignKey(r3model, model.getId(), dataitem);
        }
        if (fkeys == null) {
            ForeignKey[] fkeys1 = getForeignKeysReverse(model, dataitem, r3model);
            if (fkeys1 != null) {
                return fkeys1;
            }
        }
        return fkeys;
    }

    /**
     * Builds foreign keys from the first Relatedkey whose item in r3model has a non-ref relation
     * pointing at model. Returns null when the dataitem has no content or no such key exists.
     */
    private ForeignKey[] getForeignKeysReverse(Model model, Dataitem dataitem, Model r3model) {
        IDataitemChoice[] idcs = dataitem.getContent();
        if (idcs == null) {
            return null;
        }
        String mitemname = null;
        for (IDataitemChoice idc : idcs) {
            if (idc instanceof Relatedkey) {
                Relatedkey relatedkey = (Relatedkey)idc;
                mitemname = relatedkey.getContent();
                Modelitem _mitem = AppSchemaUtil.getModelitem(mitemname, r3model);
                Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(_mitem);
                if (_relation != null && _relation.getIdref().equals(model.getId())) {
                    break;
                }
                // Cleared for a non-matching key, so after the loop a non-null name always means a
                // match was found.
                mitemname = null;
            }
        }
        if (mitemname == null) {
            return null;
        }

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
        ForeignKey[] fkeys = new ForeignKey[pkeys.length];
        // One ForeignKey per primary key of model, each referring to that key. A single key uses
        // the related item name as is; a composite key appends the key name, so item parent with
        // keys a and b yields parent_a and parent_b.
        for (int i=0; i<fkeys.length; i++) {
            fkeys[i] = new ForeignKey();
            fkeys[i].setIdref(model.getId());
            if (fkeys.length == 1) {
                fkeys[i].setName(mitemname);
                fkeys[i].setRefname(pkeys[i].getName());
            } else {
                fkeys[i].setName(mitemname + "_" + pkeys[i].getName());
                fkeys[i].setRefname(pkeys[i].getName());
            }
        }
        return fkeys;
    }

    /**
     *  getFinderContextBeanId.
     * @param modelstoremodel modelstoremodel
     * @param r3storemodel r3storemodel
     * @return id
     */
    protected String getFinderContextBeanId(StoreModel modelstoremodel, StoreModel r3storemodel) {
        // Bean names Order and Item give showOrderFkeyItemFinderContext, or
        // showOrderFkeyItemFinderContextShowArray when there is no controller generator.
        String beanid = "show" + modelstoremodel.getBeanName() + "Fkey" + r3storemodel.getBeanName() + "FinderContext";
        if (this.sgen == null) {
            return beanid + "ShowArray";
        } else {
            return beanid;
        }
    }
    /**
     * Emits the service and finder context lookups for r3model and the condition that ties the
     * context to the current record. Nothing is written for a model with no created table, main
     * model or table name, which matches the dropped fetch call.
     */
    private void gOutputDataRead_createEntityServiceFinderContext(StringBuilder sb, String tab,
            Model model, Model r3model, ForeignKey[] fkeys, String id_varname, Dataitem dataitem) {
        if (!r3model.getCreatetable() && StringUtils.isBlank(r3model.getMainmodelidref())
                && StringUtils.isBlank(r3model.getTablename())) {
            return;
        }
        boolean isReverse = "reverse".equals(dataitem.getType());

        StoreModel modelstoremodel = new StoreModel(model);

        String r3id = r3model.getId();

        StoreModel r3storemodel = new StoreModel(r3model);
        String r3package = r3storemodel.getPackage();
        String r3QualifiedName = r3storemodel.getQualifiedName();
        String r3pkeytype = r3storemodel.getPrimarykey().getClassName();
        // Primary key class names ending in .Key are qualified with the store model's package
        // before they are used as generic type arguments.
        if (r3pkeytype.endsWith(".Key")) {
            r3pkeytype = r3package + "." + r3pkeytype;
        }
        String r3entityservice = r3storemodel.getEntityServiceClassName();
        String finderContextBeanId = getFinderContextBeanId(modelstoremodel, r3storemodel);

        List<String> codes = new ArrayList<>();

        // Reverse contexts take a Map<String, Object> condition filled from the foreign keys.
        // Forward contexts take model's own primary key object from the helper's getPrimarykey.
        String fkeyTypeParam = "Map<String, Object>";
        if (!isReverse) {
            fkeyTypeParam = modelstoremodel.getPrimarykey().getClassName();
            if (fkeyTypeParam.endsWith(".Key")) {
                fkeyTypeParam = modelstoremodel.getPackage() + "." + fkeyTypeParam;
            }
        }

        String[] codes1 = {
                "@SuppressWarnings(\"unchecked\")",
                "JFCEntityService<" + r3QualifiedName + ", " + r3pkeytype + "> " + r3entityservice + " =",
                "    p.appctx.getBean(\"" + r3entityservice + "\", JFCEntityService.class);",
                "@SuppressWarnings(\"unchecked\")",
                "FinderContext<" + fkeyTypeParam + "> " + r3id + "FinderContext =",
                "    p.appctx.getBean(\"" + finderContextBeanId + "\", FinderContext.class);",
        };
        codes.addAll(Arrays.asList(codes1));

        if (isReverse) {
            codes.add("Map<String, Object> " + r3id + "Condition = new HashMap<>();");
        } else {
            codes.add(fkeyTypeParam + " " + r3id + "Condition = "
                    + AppSchemaUtil.getHelperClassname4Dicon(model, project)
                    + ".getPrimarykey(" + id_varname + ");");
        }

        // Each foreign key adds a map entry. Its key is the child part of the foreign key name;
        // its value is read from the current record through the refname getter, or through the
        // name itself when refname is blank.
        if (isReverse && fkeys != null) {
            for (ForeignKey fkey : fkeys) {
                String refname = fkey.getRefname();
                if (StringUtils.isBlank(refname)) {
                    refname = fkey.getName();
                }
                Modelitem mitem = AppSchemaUtil.getModelitem(fkey.getName(), r3model);
                // An unknown item name produces a comment line in the generated code instead of a
                // put, and generation continues.
                if (mitem == null) {
                    //-- illegal value, ignore.
                    codes.add("// illegal name " + fkey.getName());
                } else {
                    boolean isOutput = false;
                    // A storeref item pointing at a model with a composite key expands into one
                    // entry per key part, named fkey_part and read through refname_part. Every
                    // other case writes a single entry.
                    if ("storeref".equals(mitem.getType())) {
                        //--- get again ref-to's Relation
                        Relation rel = AppSchemaUtil.getRelation(mitem);
                        Model rrmodel = (Model)rel.getIdrefAsIRNode();
                        PrimaryKey[] rrmodel_pkeys = (rrmodel != null) ? AppSchemaUtil.getPrimaryKey(rrmodel) : null;
                        if (rrmodel_pkeys != null && rrmodel_pkeys.length > 1) {
                            for (PrimaryKey rrmodel_pkey : rrmodel_pkeys) {
                                codes.add(r3id + "Condition.put(\"" + AppSchemaUtil.getChildPart(fkey.getName() + "_" + rrmodel_pkey.getName())
                                    + "\", " + id_varname + JavaSourceGenerator.getterFullMethod(refname + "_" + rrmodel_pkey.getName()) + ");");
                            }
                            isOutput = true;
                        }
                    }
                    if (!isOutput) {
                        codes.add(r3id + "Condition.put(\"" + AppSchemaUtil.getChildPart(fkey.getName()) + "\", " + id_varname + JavaSourceGenerator.getterFullMethod(refname) + ");");
                    }
                }
            }
        }

        // A missing or changed condition is installed and the context reset; an equal condition
        // keeps the context and only resets its row count. Equality is decided at run time by the
        // condition object's equals.
        String[] codes2 = {
                "if (" + r3id + "FinderContext.getCondition() == null",
                "        || (! " + r3id + "FinderContext.getCondition().equals(" + r3id + "Condition))) {",
                "    " + r3id + "FinderContext.setCondition(" + r3id + "Condition);",
                "    " + r3id + "FinderContext.reset();",
                "} else {",
                "    " + r3id + "FinderContext.resetRowCount();",
                "}",
        };
        codes.addAll(Arrays.asList(codes2));

        for (String code : codes) {
            sb.append(tab);
            sb.append(code);
            sb.append(CR);
        }
    }
    /**
     * Returns the && terms for the guard and records each referenced key item in pkeyNameList.
     * Null foreign keys give an empty list and record nothing.
     */
    private List<String> gOutputDataRead_PkeyCheckCode(Model model, Dataitem dataitem,
            String r3id, ForeignKey[] fkeys, String id_varname, PrimaryKey[] pkeys, List<String> pkeyNameList) {

        List<String> PKEY_CHECK_CODE = new ArrayList<>();
        if (fkeys == null) {
            return PKEY_CHECK_CODE;
        }
        for (ForeignKey fkey : fkeys) {
            // Only keys referring to model count. For non-reverse items a key is also skipped
            // unless its target item is one of model's primary keys, so only key fields appear in
            // the guard.
            if (fkey.getIdref().equals(model.getId())) {
                String fkey_name = AppSchemaUtil.getForeignKeyTargetItemName(fkey);
                if (!"reverse".equals(dataitem.getType())) {
                    //--- check fkey_name is contained in pkeys.
                    boolean bingo = false;
                    for (int j = 0; j < pkeys.length; j++) {
                        if (fkey_name.equals(pkeys[j].getName())) {
                            bingo = true;
                            break;
                        }
                    }
                    if (!bingo) {
                        continue;
                    }
                }

                String fkey_type = AppSchemaUtil.getPkeyType(model, fkey_name, fkey.getType(), project);
                StringBuilder sb1 = new StringBuilder();
                // Date and time keys are tested with != null. All other types are wrapped in
                // StringUtils.isNotBlank, and basic types are first passed through the method
                // named by getB2wc_method. A string key yields &&
                // StringUtils.isNotBlank(<var><getter>).
                if (JavaSourceGenerator.isDateOrTimeType(fkey_type)) {
                    sb1.append("&& ");
                } else {
                    sb1.append("&& StringUtils.isNotBlank(");
                }
                String targetitemname = fkey.getRefname();
                if (StringUtils.isBlank(targetitemname)) {
                    targetitemname = fkey.getName();
                }

                // Recorded before the type handling, in foreign key order, so the existence key
                // lists its parts in the same order as the guard.
                pkeyNameList.add(targetitemname);

                if (JavaSourceGenerator.isBasicType(fkey_type)) {
                    sb1.append(JavaSourceGenerator.getB2wc_method(fkey_type)).append("(");
                }
                sb1.append(id_varname);
                sb1.append(JavaSourceGenerator.getterFullMethod(targetitemname));
                if (JavaSourceGenerator.isBasicType(fkey_type)) {
                    sb1.append(")");
                }
                if (JavaSourceGenerator.isDateOrTimeType(fkey_type)) {
                    sb1.append(" != null");
                }
                if (!JavaSourceGenerator.isDateOrTimeType(fkey_type)) {
                    sb1.append(")");
                }

                PKEY_CHECK_CODE.add(sb1.toString());
            }
        }
        return PKEY_CHECK_CODE;
    }

    /**
     *  getHasForeignKeyCalc.
     * @param model model
     * @param rid rid
     * @param project project
     * @return boolean
     */
    public static boolean getHasForeignKeyCalc(Model model, String rid, Project project) {
        // Becomes true once any autocalc item of model references a name whose part before the
        // first dot equals rid. A name with no dot, or one starting with a dot, never matches;
        // orders.amount with rid orders returns true.
        boolean hasForeignKeyCalc = false;
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem) imc;
                Autocalc autocalc = AppSchemaUtil.getAutocalc(_mitem);
                if (autocalc != null) {
                    Set<String> set = new HashSet<>();
                    AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, set);
                    if (set.size() > 0) {
                        Iterator<String> _it = set.iterator();
                        while (_it.hasNext()) {
                            String name = _it.next();
                            if (name.indexOf(".") > 0) {
                                String pname = name.substring(0, name.indexOf("."));
                                if (pname.equals(rid)) {
                                    hasForeignKeyCalc = true;
                                    return hasForeignKeyCalc;
                                }
                            }
                        }
                    }
                }
            }
        }
        return hasForeignKeyCalc;
    }

    /**
     * Publishes aggregate results for r3model's showList aggregate lists. The rows are read back
     * from the r3id_ary request attribute, which holds the full row array set during the read;
     * nothing is written when the action has no aggregate lists.
     */
    private void generateCalcAggregatelist(Model model, String tab, StringBuilder sb, Model r3model, Action _action, int cnt) {
        String r3id = r3model.getId();
        String r3classname = AppSchemaUtil.getClassname(r3model);
        String r3packagename = AppSchemaUtil.getPackagename(r3model, project);

        // Keyed by aggregate type, so output follows sorted type order and a later list with the
        // same type replaces an earlier one.
        TreeMap<String, Aggregatelist> aggregatelists = new TreeMap<>();
        IActionChoice[] iactions = (_action!=null) ? _action.getContent() : null;
        if (iactions != null) {
            for (int i=0; i<iactions.length; i++) {
                if (iactions[i] instanceof Aggregatelist) {
                    Aggregatelist alist = (Aggregatelist)iactions[i];
                    aggregatelists.put(alist.getType(), alist);
                }
            }
        }
        if (aggregatelists.size() == 0) {
            return; //--- needless
        }
        sb.append(tab);
        sb.append("if (p.request.getAttribute(\"");
        sb.append(r3id);
        sb.append("_ary\") != null) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(r3packagename + r3classname);
        sb.append("[] ");
        sb.append(r3id);
        sb.append("_ary = (");
        sb.append(r3packagename + r3classname);
        sb.append("[])p.request.getAttribute(\"");
        sb.append(r3id);
        sb.append("_ary\");");
        sb.append(CR);

        for (String atype : aggregatelists.keySet()) {
            String pbean_name = ProcessBeanGenerator_aggregate.getClassname(_action, atype);
            // Types with no process bean class name are skipped.
            if (pbean_name == null) {
                //--- Illegal value
                continue;
            }

            sb.append(tab + "    ");
            sb.append("p.request.setAttribute(AggregateResultsName+\"");
            sb.append(pbean_name);
            sb.append("\", ");
            // When cnt is above 1, the aggregate method is called on a new Show<Parent>Controller
            // instance, whose package is model's package with .model. replaced by .controller.
            // Otherwise the method is called unqualified.
            if (cnt > 1) {
                //--- call through the parent model's show controller.
                String parent_classname = AppSchemaUtil.getClassname(model);
                String parent_packagename = AppSchemaUtil.getPackagename(model, project);
                String parent_packagename4struts = parent_packagename.replace(".model.", ".controller.");
                sb.append("new ");
                sb.append(parent_packagename4struts).append("");
                sb.append("Show").append(parent_classname).append("Controller().");
            }
            sb.append("createAggregateResultsMap_" + atype + "("+r3id+"_ary)");
            sb.append(");");
            sb.append(CR);
        }

        sb.append(tab);
        sb.append("}");
        sb.append(CR);
    }

    /**
     *  datalist definition.
     * @param model model
     * @param rmodel rmodel
     * @param dataitem dataitem
     * @param datalist datalist
     *
     * @param cnt     cnt
     * @param tab     tab
     *
     * @return generated code
     */
    @Override
    public String gOutputDataDefinition(Model model, Model rmodel, Dataitem dataitem, Datalist datalist,
            int cnt, String tab) {
        // Only a ControllerGenerator2_show gets definitions: r3model is resolved through the same
        // two idref hops as the read, and one gCreateAggregateResultsMap body is emitted per
        // aggregate type, in sorted type order. Any other sgen, including null, gets an empty
        // string.
        if (this.sgen != null && (this.sgen instanceof ControllerGenerator2_show)) {
            IRNode node = rmodel.getIdrefAsIRNode();
            if ((node == null) || !(node instanceof Model)) {
                //--- illegal value
                Object[] o = {rmodel.getId(), rmodel.getIdref()};
                logger.error(rman.getValue("value.null.rmodel", o));
                return "";
            }
            Model rrmodel = (Model)node;
            Model r3model = null;
            IRNode _node = rrmodel.getIdrefAsIRNode();
            if ((_node == null) || !(_node instanceof Model)) {
                //--- illegal value
                logger.error("illegal rrmodel, " + rrmodel.getId());
                return "";
            } else {
                r3model = (Model)_node;
            }

            Action _action = AppSchemaUtil.getActionByModelIdAndType(project, r3model.getId(), "showList");

            TreeMap<String, Aggregatelist> aggregatelists = new TreeMap<>();
            IActionChoice[] iactions = (_action!=null) ? _action.getContent() : null;
            if (iactions != null) {
                for (int i=0; i<iactions.length; i++) {
                    if (iactions[i] instanceof Aggregatelist) {
                        Aggregatelist alist = (Aggregatelist)iactions[i];
                        aggregatelists.put(alist.getType(), alist);
                    }
                }
            }
            if (aggregatelists.size() == 0) {
                return ""; //--- needless
            }
            StringBuilder sb = new StringBuilder();
            for (Aggregatelist alist : aggregatelists.values()) {
                ProcessBeanGenerator_aggregate_updateList pbgen = ProcessBeanGeneratorFactory.createAggreagteUpdateListProcessBean(project, _action, r3model.getId(), alist);
                sb.append(pbgen.gCreateAggregateResultsMap(r3model));
            }
            return sb.toString();
        } else {
            //--- sub-controller.
            return "";
        }
    }

}
