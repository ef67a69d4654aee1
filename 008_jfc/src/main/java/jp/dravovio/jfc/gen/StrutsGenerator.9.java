package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Retrievekey;
import jp.dravovio.jfc.gen.appschema.Submenu;
import jp.dravovio.jfc.gen.appschema.Useparam;
import jp.dravovio.util.StringUtil;
import org.apache.log4j.Logger;

public abstract class StrutsGenerator extends ControllerGenerator2 implements IGeneratorFactory, IActionParameter
{

    /** Logger */
    protected static Logger logger = Logger.getLogger(StrutsGenerator.class.getName());

    /** アクションオブジェクト */
    protected Action action;

    protected enum OutputDataPlace {
        Read, Execute, Cancel, Continue, UserDefined, Definition, UpdatePrint, ContinueInputCheck, SuccessTransaction
    };

    /**
     * Builds the output code for one data item at the given place. It picks the generator from the
     * item's type and hands the call to the method for that place. It returns "" and logs an error
     * when the model is missing, when the item's idref does not resolve to a Model, or when the
     * place is not handled.
     */
    private String gOutputDataWithPlace(final Model model, final Dataitem dataitem, final Datalist datalist, final int cnt, final OutputDataPlace place, final String tab)
    {
        if (model == null)
        {
            Object[] o = new Object[] { action.getId(), action.getIdref() };
            logger.error(rman.getValue("value.null.model", o));
            return "";
        }

        IRNode node = dataitem.getIdrefAsIRNode();
        // The cast below needs this check: an idref that resolves to any other node kind is
        // reported the same way as an unresolved one.
        if (node == null || node instanceof Model == false)
        {
            Object[] o = new Object[] { action.getId(), dataitem.getIdref() };
            logger.error(rman.getValue("value.null.relateddata", o));
            return "";

        }

        Model rmodel = (Model) node;

        String type = dataitem.getType();

        StrutsGeneratorDataitem sgen = null;
        if ("updateList".equals(type))
            sgen = new StrutsGeneratorDataitem_updateList(project, action, this);
        else if ("list".equals(type))
        {
            sgen = new StrutsGeneratorDataitem_list(project, action, this);
        }
        else if ("array2list".equals(type))
        {
            sgen = new StrutsGeneratorDataitem_array2list(project, action, this);
        }
        else if ("reverse".equals(type))
        {
            // "reverse" shares the array2list generator; only its Read output differs, through the
            // long overload below.
            sgen = new StrutsGeneratorDataitem_array2list(project, action, this);
        }
        else
        {
            sgen = new StrutsGeneratorDataitem_presentation(project, action, this);
        }

        if (place == OutputDataPlace.Read)
        {
            if (!"reverse".equals(type))
            {
                return sgen.gOutputDataRead(model, rmodel, dataitem, datalist, cnt, tab);
            }
            else
            {
                // This cast holds because the "reverse" branch above always builds a
                // StrutsGeneratorDataitem_array2list. The flag set passed here is fixed for
                // "reverse"; every other type uses the short overload.
                return ((StrutsGeneratorDataitem_array2list) sgen).gOutputDataRead(model, rmodel, dataitem, datalist, "", cnt, tab, false, true,
                        true, false, true, true, false, false, null);
            }
        }
        else if (place == OutputDataPlace.Execute)
        {
            return sgen.gOutputDataExecute(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.Cancel)
        {
            return sgen.gOutputDataCancel(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.Continue)
        {
            return sgen.gOutputDataContinue(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.ContinueInputCheck)
        {
            return sgen.gOutputDataContinueInputCheck(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.UserDefined)
        {
            return sgen.gOutputDataUserDefined(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.Definition)
        {
            return sgen.gOutputDataDefinition(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.UpdatePrint)
        {
            return sgen.gOutputDataUpdatePrint(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else if (place == OutputDataPlace.SuccessTransaction)
        {
            return sgen.gOutputDataSuccessTransaction(model, rmodel, dataitem, datalist, cnt, tab);
        }
        else
        {
            logger.error("Unknown OutputDataPlace " + place);
            return "";
        }
    }

    @Override
    protected String gOutputData_list_custom(final Model model, final Model rmodel, final Dataitem dataitem, final Datalist datalist)
    {
        // This generator adds no custom code for list items.
        return "";
    }

    /**
     * サブメニューの生成
     */
    @Override
    protected String gMenu(final Model model, final Submenu submenu)
    {
        StringBuilder sb = new StringBuilder();
        // A null submenu produces no code at all, not even the menu lookup.
        if (submenu == null)
        {
            return sb.toString();
        }
        List<String> list = new ArrayList<String>();
        if (submenu.getParam() != null)
        {
            // Splits on commas and spaces alike, so "a, b" and "a,b" both give the tokens a and b.
            // Empty tokens never appear, and a null param leaves the list empty.
            StringTokenizer st = new StringTokenizer(submenu.getParam(), ", ");
            while (st.hasMoreTokens())
            {
                list.add(st.nextToken());
            }
        }

        String $java_menufile = submenu.getFile();

        sb.append("        ");
        sb.append("// " + rman.getValue("struts.comment.submenu"));
        sb.append(CR);
        sb.append("        ");
        sb.append("JFCAppMenu ap =");
        sb.append(CR);
        sb.append("            ");
        sb.append("JFCAppMenu.getInstance(getAppmenu(");
        // With no file, the generated call becomes getAppmenu() with no argument.
        if ($java_menufile != null)
        {
            sb.append("\"");
            sb.append(StringUtil.convertJavaString($java_menufile));
            sb.append("\"");
        }
        sb.append("));");
        sb.append(CR);


        // The paramMap declaration and the extra getMenubar argument further down both depend on a
        // non-empty list. Change one test and not the other, and the generated code either uses an
        // undeclared paramMap or declares one it never passes.
        if (list.size() > 0)
        {
            sb.append("        ");
            sb.append("java.util.Map paramMap = new java.util.HashMap();");
            sb.append(CR);
        }
        for (int i = 0; i < list.size(); i++)
        {
            String name = list.get(i);

            sb.append("        ");
            sb.append("paramMap.put(\"");
            sb.append(StringUtil.convertJavaString(name));
            sb.append("\",");
            sb.append(CR);
            sb.append("            ");
            sb.append("String.valueOf(");
            sb.append(model.getId());
            // Each value is read from the model variable through the getter built from the
            // parameter name and converted with String.valueOf.
            sb.append(getterFullMethod(name));
            sb.append("));");
            sb.append(CR);
        }

        sb.append("        ");
        sb.append("Menubar menubar = ap.getMenubar(");
        sb.append("p.user, getJspEncoding()");
        if (list.size() > 0)
            sb.append(", paramMap");
        sb.append(");");
        sb.append(CR);
        sb.append("        ");
        sb.append("p.request.setAttribute(");
        sb.append("BaseAction.MenubarRequestName");
        sb.append(", menubar);");
        sb.append(CR);
        return sb.toString();
    }

    @Override
    protected String gUseparam(final Useparam[] useparams)
    {
        // The default indent is eight spaces, the method-body level of the generated class.
        return gUseparam(useparams, "        ");
    }

    /**
     * Emits code that sets each use-parameter on the generated "cond" object. A null or empty
     * array produces "". An entry with an empty name or type is logged and skipped, and the
     * remaining entries are still processed.
     */
    @Override
    protected String gUseparam(final Useparam[] useparams, final String basetab)
    {
        if (useparams == null || useparams.length == 0)
        {
            return "";
        }
        StringBuilder $java_sb = new StringBuilder();
        for (int j = 0; j < useparams.length; j++)
        {
            Useparam $java_useparam = useparams[j];
            String $java_name = $java_useparam.getName();
            String $java_type = $java_useparam.getType();
            String $java_container = $java_useparam.getContainer();

            if ($java_name == null || $java_name.length() == 0)
            {
                Object $rule_o[] = { action.getId(), $java_useparam.makeTextDocument() };
                logger.error(rman.getValue("value.null.useparam.name", $rule_o));
                continue;
            }

            if ($java_type == null || $java_type.length() == 0)
            {
                Object $rule_o[] = { action.getId(), $java_useparam.makeTextDocument() };
                logger.error(rman.getValue("value.null.useparam.type", $rule_o));
                continue;
            }

            // The schema names "string" and "date" are mapped to Java types. Any other type, such
            // as a basic type or a class name, is passed through unchanged.
            if ("string".equals($java_type))
                $java_type = "String";
            else if ("date".equals($java_type))
                $java_type = "java.util.Date";

            // "username" ignores the container and always takes the value from the logged-in user.
            if ("username".equals($java_type))
            {
                $java_sb.append(basetab);
                $java_sb.append("// ");
                $java_sb.append(rman.getValue("struts.comment.useparam.username"));
                $java_sb.append(CR);
                $java_sb.append(basetab);
                $java_sb.append("String ");
                $java_sb.append("_" + $java_name);
                $java_sb.append(" = p.user.getUsername();");
                $java_sb.append(CR);
                $java_sb.append(basetab);
                $java_sb.append("cond.");
                $java_sb.append(JavaSourceGenerator.setterMethod($java_name));
                $java_sb.append("(");
                $java_sb.append("_" + $java_name);
                $java_sb.append(");");
                $java_sb.append(CR);
            }
            else
            {
                if ("request".equals($java_container) || "session".equals($java_container) || "pageMap".equals($java_container)
                        || "appMap".equals($java_container))
                {
                    $java_sb.append(basetab);
                    $java_sb.append("// ");
                    $java_sb.append(rman.getValue("struts.comment.useparam.container", $java_name));
                    $java_sb.append(CR);
                    $java_sb.append(basetab);
                    $java_sb.append($java_type);
                    $java_sb.append(" ");
                    $java_sb.append("_" + $java_name);
                    $java_sb.append(" = ");
                    // For basic types the read value is wrapped in a StringUtil conversion call.
                    // The request branch closes that call after getParameter.
                    if (JavaSourceGenerator.isBasicType($java_type))
                    {
                        $java_sb.append("StringUtil");
                        $java_sb.append(JavaSourceGenerator.getWc2b_method($java_type));
                        $java_sb.append("(");
                        $java_sb.append(CR);
                        $java_sb.append(basetab + "    ");
                    }
                    if ("request".equals($java_container))
                    {
                        $java_sb.append("(String)");
                        $java_sb.append("p.request.getParameter(\"");
                        $java_sb.append(StringUtil.convertJavaString($java_name));
                        $java_sb.append("\")");
                        if (JavaSourceGenerator.isBasicType($java_type))
                            $java_sb.append(")");
                        $java_sb.append(";");
                        $java_sb.append(CR);

                        // Only String request parameters go through the primary key filter, and
                        // only when both the value and the filter are non-null.
                        if ("String".equals($java_type))
                        {
                            $java_sb.append(basetab);
                            $java_sb.append("StringFilter filter = getPrimaryKeyFilter();");
                            $java_sb.append(CR);
                            $java_sb.append(basetab);
                            $java_sb.append("if (_" + $java_name + " != null && filter != null) ");
                            $java_sb.append("_" + $java_name);
                            $java_sb.append(" = filter.filter(");
                            $java_sb.append("_" + $java_name);
                            $java_sb.append(");");
                            $java_sb.append(CR);
                        }

                        // The generated code falls back to a request attribute of the same name
                        // when the parameter read gives the value returned by getValidValue for
                        // the type and that attribute exists.
                        $java_sb.append(basetab);
                        $java_sb.append("if (");
                        $java_sb.append("_" + $java_name);
                        $java_sb.append(" == ");
                        $java_sb.append(JavaSourceGenerator.getValidValue($java_type));
                        $java_sb.append(" &&");
                        $java_sb.append(CR);
                        $java_sb.append(basetab + "    ");
                        $java_sb.append("p.request.getAttribute(\"" + StringUtil.convertJavaString($java_name) + "\") != null)");
                        $java_sb.append(CR);
                        $java_sb.append(basetab + "    ");
                        $java_sb.append("_" + $java_name);
                        $java_sb.append(" = ");
                        $java_sb.append(CR);
                        $java_sb.append(basetab + "        ");
                        $java_sb.append("(");
                        if (JavaSourceGenerator.isBasicType($java_type))
                        {
                            $java_sb.append("(");
                            $java_sb.append(JavaSourceGenerator.b2wc($java_type));
                            $java_sb.append(")p.request.getAttribute(\"" + StringUtil.convertJavaString($java_name) + "\"))");
                            $java_sb.append(JavaSourceGenerator.getWc2b_method($java_type));
                            $java_sb.append("();");
                        }
                        else
                        {
                            $java_sb.append($java_type);
                            $java_sb.append(")p.request.getAttribute(\"" + StringUtil.convertJavaString($java_name) + "\")");
                            $java_sb.append(";");
                        }
                    }
                    else if ("session".equals($java_container))
                    {
                        if (JavaSourceGenerator.isBasicType($java_type))
                        {
                            $java_sb.append("(");
                            $java_sb.append(JavaSourceGenerator.b2wc($java_type));
                            $java_sb.append(")p.request.getSession().getAttribute(\"" + StringUtil.convertJavaString($java_name) + "\"))");
                            $java_sb.append(JavaSourceGenerator.getWc2b_method($java_type));
                            $java_sb.append("();");
                        }
                        else
                        {
                            $java_sb.append("(");
                            $java_sb.append($java_type);
                            $java_sb.append(")p.request.getSession().getAttribute(\"" + StringUtil.convertJavaString($java_name) + "\")");
                            $java_sb.append(";");
                        }
                    }
                    else if ("pageMap".equals($java_container) || "appMap".equals($java_container))
                    {
                        if (JavaSourceGenerator.isBasicType($java_type))
                        {
                            $java_sb.append("(");
                            $java_sb.append(JavaSourceGenerator.b2wc($java_type));
                            $java_sb.append(")p.");
                            $java_sb.append($java_container);
                            $java_sb.append(".get(\"" + StringUtil.convertJavaString($java_name) + "\"))");
                            $java_sb.append(JavaSourceGenerator.getWc2b_method($java_type));
                            $java_sb.append("();");
                        }
                        else
                        {
                            $java_sb.append("(");
                            $java_sb.append($java_type);
                            $java_sb.append(")p.");
                            $java_sb.append($java_container);
                            $java_sb.append(".get(\"" + StringUtil.convertJavaString($java_name) + "\")");
                            $java_sb.append(";");
                        }
                    }
                    $java_sb.append(CR);
                }

                // A value is copied into cond only when it differs from the value returned by
                // getValidValue for its type; otherwise the condition keeps its own value.
                $java_sb.append(basetab);
                $java_sb.append("if (");
                $java_sb.append("_" + $java_name);
                $java_sb.append(" != ");
                $java_sb.append(JavaSourceGenerator.getValidValue($java_type));
                $java_sb.append(")");
                $java_sb.append(CR);
                $java_sb.append(basetab + "    ");
                $java_sb.append("cond.");
                $java_sb.append(JavaSourceGenerator.setterMethod($java_name));
                $java_sb.append("(");
                $java_sb.append("_" + $java_name);
                $java_sb.append(");");
                $java_sb.append(CR);
            }
        }
        $java_sb.append(CR);
        return $java_sb.toString();
    }

    @Override
    protected String gRetrieveKey0(final Model model)
    {
        // Both shorter overloads default to myselfFlag = true. This one also leaves rkey null, so
        // the action's retrieve keys or the built-in list are used.
        return gRetrieveKey0(model, null, true);
    }

    @Override
    protected String gRetrieveKey0(final Model model, final Retrievekey[] rkey)
    {
        return gRetrieveKey0(model, rkey, true);
    }

    /**
     * Emits the code that finds the target object's key, declared as "Object ret" in the generated
     * method. The single-key or composite-key code fills it. The move-result code, appended last,
     * reads it, so that code must stay after it.
     */
    @Override
    protected String gRetrieveKey0(final Model model, final Retrievekey[] rkey, final boolean myselfFlag)
    {
        boolean isMultipleKey = false;
        /*
         * 複合キーを考慮してモデルの主キーを取得する
         */
        PrimaryKey pkeys[] = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);

        String pkey_name = null;
        // With no primary key the name "id" is used. Exactly one key gives its full name. Several
        // keys give a combined name and switch to the composite-key code.
        if (pkeys == null)
            pkey_name = "id";
        else if (pkeys.length == 1)
            pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
        else
        {
            pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
            isMultipleKey = true;
        }

        Retrievekey[] retrieveKey = rkey;
        if (retrieveKey == null)
            retrieveKey = AppSchemaUtil.getRetrievekey(action);
        // When neither the caller nor the action gives retrieve keys, this default list is built.
        // The list order is kept in the array passed on: prior_key, parameter, attribute,
        // redirectmap, myself (optional), keep_key.
        if (retrieveKey == null)
        {
            ArrayList<Retrievekey> rkeylist = new ArrayList<Retrievekey>();

            Retrievekey _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("prior_key");
            _rkey.setContent(pkey_name);
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("parameter");
            _rkey.setContent(pkey_name);
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("attribute");
            _rkey.setContent(pkey_name);
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("redirectmap");
            _rkey.setContent(pkey_name);
            if (myselfFlag)
            {
                _rkey = new Retrievekey();
                rkeylist.add(_rkey);
                _rkey.setType("myself");
                // Unlike the other entries, "myself" carries the model id, not the key name.
                _rkey.setContent(model.getId());
            }
            _rkey = new Retrievekey();
            rkeylist.add(_rkey);
            _rkey.setType("keep_key");
            _rkey.setContent(pkey_name);

            retrieveKey = rkeylist.toArray(new Retrievekey[rkeylist.size()]);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("        ");
        sb.append("Object ret = null;");
        sb.append(CR);

        if (!isMultipleKey)
        {
            sb.append(gRetrieveKey0_single(model, pkey_name, retrieveKey));
        }
        else
        {
            sb.append(gRetrieveKey0_multi(model, pkeys, retrieveKey));
        }

        sb.append(CR);

        // Runs only when the action asks for move results and both action names are set. Both
        // getters return null in this class, so a subclass must override them to get this code.
        if (action.getIsMoveResult() && getMoveResultPrevActionName() != null && getMoveResultNextActionName() != null)
        {
            sb.append(gRetrieveKey0_isMoveResult(model, pkeys, pkey_name));
        }
        return sb.toString();
    }

    /**
     * Emits code that resolves the previous, next or current entry from the ResultBean and
     * replaces ret with that entry's key. The result is cached in the request under
     * "__jfc_retrieveKey_ret_" plus the status, so later calls in the same request return it at
     * once.
     */
    private String gRetrieveKey0_isMoveResult(final Model model, final PrimaryKey[] pkeys, final String pkey_name)
    {
        final StringBuilder sb = new StringBuilder();

        final String id = model.getId();
        final String classname = AppSchemaUtil.getClassname(model);

        /*
         * リクエストに取得済みのキーがあればそれを返す
         */
        String mtab = "";
        // For update generators the cached value is not used while the recalc_mode.address
        // attribute is set, and the ResultBean lookup below is skipped as well.
        if (this instanceof StrutsGenerator_update_base)
        {
            sb.append("        ");
            sb.append("if (p.request.getAttribute(\"__jfc_control.recalc_mode.address\") == null) {");
            sb.append(CR);
            mtab = "    ";
        }
        sb.append("        " + mtab);
        sb.append("Object _ret2 =");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("p.request.getAttribute(\"__jfc_retrieveKey_ret_\"+getStatus());");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("if (_ret2 != null) {");
        sb.append(CR);
        sb.append("            " + mtab);
        sb.append("return _ret2;");
        sb.append(CR);
        sb.append("        " + mtab);
        sb.append("}");
        sb.append(CR);
        if (this instanceof StrutsGenerator_update_base)
        {
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(CR);
        sb.append("        ");
        sb.append("int postype;");
        sb.append(CR);
        sb.append("        ");
        // The previous action name is tested before the next one, so an action name starting with
        // both gives PositionType_Prev. Anything else, including a null action, gives
        // PositionType_Current.
        sb.append("if (p.action != null && p.action.startsWith(\"" + getMoveResultPrevActionName() + "\")) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("postype = PositionType_Prev;");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else if (p.action != null && p.action.startsWith(\"" + getMoveResultNextActionName() + "\")) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("postype = PositionType_Next;");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append("            ");
        sb.append("postype = PositionType_Current;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        sb.append("// ResultBean から " + classname + " オブジェクトを取得する。");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (ret != null");
        if (this instanceof StrutsGenerator_update_base)
        {
            sb.append(" && p.request.getAttribute(\"__jfc_control.recalc_mode.address\") == null");
        }
        sb.append(") {");
        sb.append(CR);
        sb.append("            ");
        sb.append("String _ret = JFCUtils.decodePrimaryKey(ret.toString());").append(CR);
        // Around the ResultBean lookup, a model without the loop risk sets a skipBeforeShow flag
        // for this model id and key. A model with the risk keeps a call counter instead: null
        // starts it at 0, and each later call adds 1.
        if (!AppSchemaUtil.hasRiskInfiniteLoop(model, project))
        {
            sb.append("            ");
            sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow");
            sb.append("_").append(id);
            sb.append("_\" + _ret");
            sb.append(", Boolean.TRUE);");
            sb.append(CR);
        }
        else
        {
            sb.append("            ");
            sb.append("Integer _ccount = (Integer)p.request.getAttribute(\"__jfc_control.callBeforeShowCount");
            sb.append("_").append(id);
            sb.append("_\" + _ret");
            sb.append(");");
            sb.append(CR);
            sb.append("            ");
            sb.append("if (_ccount == null) {").append(CR);
            sb.append("                ");
            sb.append("_ccount = new Integer(0);").append(CR);
            sb.append("            ");
            sb.append("} else {").append(CR);
            sb.append("                ");
            sb.append("_ccount = new Integer(_ccount + 1);").append(CR);
            sb.append("            ");
            sb.append("}").append(CR);
            sb.append("            ");
            sb.append("p.request.setAttribute(\"__jfc_control.callBeforeShowCount");
            sb.append("_").append(id);
            sb.append("_\" + _ret");
            sb.append(", _ccount);").append(CR);
        }
        sb.append("            ");
        sb.append(classname + " " + id + " = ");
        sb.append("(").append(classname).append(")getEntityInResultBean");
        sb.append("(p, _ret, postype);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (" + id + " != null) {");
        sb.append(CR);
        sb.append("                ");
        // The key name becomes a local variable name in the generated code, so a combined
        // composite-key name must still be a valid identifier.
        sb.append("String " + pkey_name + " = ");
        sb.append("getPrimaryKeyAsString(").append(id).append(", p);").append(CR);
        sb.append("                ");
        sb.append("ret = " + pkey_name + ";");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("            ");
        // The cache is written before the flag or counter is cleared, and it is written even when
        // no entity was found, in which case it holds the original ret.
        sb.append("p.request.setAttribute(\"__jfc_retrieveKey_ret_\"+getStatus(), ret);");
        sb.append(CR);
        sb.append("            ");
        if (!AppSchemaUtil.hasRiskInfiniteLoop(model, project))
        {
            sb.append("p.request.setAttribute(\"__jfc_control.skipBeforeShow");
        }
        else
        {
            sb.append("p.request.setAttribute(\"__jfc_control.callBeforeShowCount");
        }
        sb.append("_").append(id);
        sb.append("_\" + _ret");
        // Clearing the attribute after the lookup limits the flag or counter to the
        // getEntityInResultBean call.
        sb.append(", null);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();
    }

    @Override
    protected String getMoveResultPrevActionName()
    {
        return null;
    }

    @Override
    protected String getMoveResultNextActionName()
    {
        return null;
    }

}
