package jp.dravovio.jfc.gen;
import java.util.List;
import java.util.Set;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds calculation helper code for operation functions. The generated Java statements are
 * collected as strings in preformula and emitted ahead of the formula itself.
 */
public class HelperGenerator_calc_operation extends HelperGenerator_calc_base
implements IHelperGenerator_calc , HelperGenerator_calc_parser_handler
{
    private static final Logger logger =
        LogManager.getLogger(HelperGenerator_calc_operation.class.getName());
    /**
     * Lines of generated source in output order; the order of add calls is the order of the
     * emitted statements.
     */
    List<String> preformula;
    /**
     * Names of local variables already declared in the generated code, used to emit each
     * declaration only once.
     */
    Set<String> declareVarSet;

    /**
     * Base for function processes that read from a foreign model. The p-prefixed fields hold the
     * presentation model of the last call to addForeignModelReadyPresentation4Child and are
     * overwritten on each call.
     */
    abstract class CalcProcess_Func extends CalcProcess {
        boolean needsPresentationModel;
        Model pmodel;
        String ppackagename;
        String ppackagename_app;
        String pclassname;

        /**
         * @param _rmodel 参照元のモデル
         * @param _smodel 参照先のモデル
         * @param _sid 参照先のモデルのID
         * @param _pid プレゼンテーションモデルのID
         * @param isForceFlag 強制変換フラグ
         */
        public void addForeignModelReadyPresentation4Child(
            Model _rmodel, Model _smodel,
            String _sid, String _pid, boolean isForceFlag)
        {
            // Without either flag nothing is emitted, and the p-prefixed fields keep their
            // previous values.
            if (needsPresentationModel || isForceFlag) {
                pmodel = AppSchemaUtil.getModel(project,
                    _smodel.getId(), "presentation");
                // With no presentation model the package prefix in the emitted type names is
                // empty.
                ppackagename = (pmodel != null) ? AppSchemaUtil.getPackagename(
                    pmodel, project) : "";
                ppackagename_app = AppSchemaUtil.getPackagename_app(_smodel, project);
                pclassname = AppSchemaUtil.getClassname(pmodel);
                String key = createIdentification4CacheModel(
                        ppackagename, pclassname, _smodel, _sid, project, true);
                StringBuilder _sb = new StringBuilder();
                // All emitted lines are indented to the current nesting depth of preformula;
                // nested lines add four spaces to it.
                String tab = getProperTab(preformula);
                _sb.append(tab);
                // The cache key is emitted once here and reused both for reading and for storing
                // the presentation object below.
                _sb.append("String __key = ").append(key).append(";");
                preformula.add(_sb.toString());

                boolean outputInsertCheckCode = false;
                // 入力情報のうち、追加項目対応しているモデルかチェックする
                Model ulpmodel = AppSchemaUtil.getModel(project, _sid + "_ulp");
                if (ulpmodel != null) {
                    // insert/update処理で使われているかチェックする
                    boolean useUpdatelist = false;
                    // The labelled break stops the scan at the first insert or update action with
                    // a dataitem referring to the ulp model; one such use is enough.
                    actionLoop:
                    for (IProjectChoice ipc : project.getContent()) {
                        if (ipc instanceof Action) {
                            Action _action = (Action)ipc;
                            if (!_action.getType().equals("insert") &&
                                !_action.getType().equals("update"))
                            {
                                continue;
                            }
                            for (Dataitem dataitem : AppSchemaUtil.getDataitems(_action)) {
                                if (ulpmodel.getId().equals(dataitem.getIdrefAsString())) {
                                    useUpdatelist = true;
                                    break actionLoop;
                                }
                            }
                        }
                    }
                    // A cached presentation object is read only if the referenced row's primary
                    // key is not in the insertcopy set of the request. For a row being copied on
                    // insert the variable stays null and is rebuilt below. A null set means no row
                    // is being copied, so the cache is always read.
                    if (useUpdatelist) {
                        // Modelの追加項目入力状況をチェックする
                        _sb = new StringBuilder();
                        _sb.append(tab);
                        _sb.append(ppackagename);
                        _sb.append(pclassname);
                        _sb.append(" ");
                        _sb.append(_pid);
                        _sb.append(" = null;");
                        preformula.add(_sb.toString());
                        String __key4insert = AppSchemaUtil.getPackagename(
                            ulpmodel, project) + "Item.insertcopy";
                        // insertcopy対象かどうかチェックする
                        _sb = new StringBuilder();
                        _sb.append(tab);
                        _sb.append("Set<String> __pkeySet4insertcopy" +
                            " = (Set<String>)p.request.getAttribute(\"" + __key4insert + "\");");
                        preformula.add(_sb.toString());
                        _sb = new StringBuilder();
                        _sb.append(tab).append(
                            "if (__pkeySet4insertcopy == null || " +
                            "!__pkeySet4insertcopy.contains(");
                        _sb.append(AppSchemaUtil.getHelperClassname(_smodel, project));
                        _sb.append(".getPrimaryKeyAsString(").append(_sid).append(", p))) {");
                        preformula.add(_sb.toString());
                        _sb = new StringBuilder();
                        _sb.append(tab + "    ");
                        _sb.append(_pid).append(" = ");
                        _sb.append("(").append(ppackagename).append(pclassname).append(")");
                        _sb.append("p.request.getAttribute(__key);");
                        preformula.add(_sb.toString());
                        preformula.add(tab + "}");
                        outputInsertCheckCode = true;
                    }
                }
                // Otherwise the cached presentation object is read from the request
                // unconditionally.
                if (!outputInsertCheckCode) {
                    _sb = new StringBuilder();
                    _sb.append(tab);
                    _sb.append(ppackagename);
                    _sb.append(pclassname);
                    _sb.append(" ");
                    _sb.append(_pid);
                    _sb.append(" = ");
                    _sb.append("(").append(ppackagename).append(pclassname).append(")");
                    _sb.append("p.request.getAttribute(__key);");
                    preformula.add(_sb.toString());
                }
                // On a cache miss the presentation object is built with s2p in SHOW mode and
                // stored under the same key, so later code in the same request reuses it.
                _sb = new StringBuilder();
                _sb.append(tab);
                _sb.append("if (").append(_pid).append(" == null) {");
                preformula.add(_sb.toString());
                _sb = new StringBuilder();
                _sb.append(tab + "    ");
                _sb.append(_pid);
                _sb.append(" = ");
                _sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
                _sb.append(".s2p(");
                _sb.append(_sid);
                _sb.append(", p, ");
                _sb.append(ppackagename_app);
                _sb.append(pclassname + "Helper");
                _sb.append(".SHOW);");
                preformula.add(_sb.toString());
                _sb = new StringBuilder();
                _sb.append(tab + "    ");
                _sb.append("p.request.setAttribute(__key, ").append(_pid).append(");");
                preformula.add(_sb.toString());
                _sb = new StringBuilder();
                _sb.append(tab);
                _sb.append("}");
                preformula.add(_sb.toString());
            }
        }

        /**
         * 参照元のモデルが参照先のモデルと関連が存在するか
         * @param _rmodel 参照元のモデル
         * @return 参照元のモデルが有効のモデルならtrue、そうでなければfalse
         */
        public boolean isValidForeignmodel(Model _rmodel) {
            return isValidForeignmodel(_rmodel, true);
        }

        /**
         * 参照元のモデルが参照先のモデルと関連が存在するか
         * @param _rmodel 参照元のモデル
         * @return 参照元のモデルが有効のモデルならtrue、そうでなければfalse
         */
        public boolean isValidForeignmodel(Model _rmodel, boolean needsCheckType) {
            // org_tname carries both the model id and the item name; the item is looked up in the
            // store model of the referring model.
            final Model _refmodel_store = AppSchemaUtil.getStoreModel(_rmodel);
            final String _refmodel_itemname = getModelItemNamePart(org_tname);
            final String _refmodel_id = getModelIdPart(org_tname);
            final Modelitem _refmodel_item = AppSchemaUtil.getModelitem(
                _refmodel_itemname, _refmodel_store);
            // An unknown item is logged with the function id, type, model id and item name, and
            // the function is rejected.
            if (_refmodel_item == null) {
                Object[] o = {id, getType(), _refmodel_id, _refmodel_itemname};
                logger.error(rman.getValue("helper.invalid.autocalc.content.cannotfunc.foreignmodelitem", o));
                return false;
            }
            // mode_id selects whether the item type is resolved by role id or by role content.
            final String _refmodel_item_type = getProperType(AppSchemaUtil.getModelitemType(
                project, _refmodel_id, _refmodel_item,
                mode_id? "roleid":"rolecontent"));
            // Non-basic item types are accepted only by first, last, slice, join, max and min;
            // every other function needs a basic type.
            if (!JavaSourceGenerator.isBasicType(_refmodel_item_type) &&
                !"first".equals(getType()) &&
                !"last".equals(getType()) &&
                !"slice".equals(getType()) &&
                !"join".equals(getType()) &&
                !"max".equals(getType()) &&
                !"min".equals(getType()))
            {
                Object[] o = {id, getType(), _refmodel_id, _refmodel_itemname};
                logger.error(rman.getValue(
                    "helper.invalid.autocalc.content.cannotfunc.foreignmodelitem.type", o));
                return false;
            }
            return true;
        }

        /**
         * 存在しない場合、参照先のモデルの配列の取得コードを発行する。
         * @param smodel 参照先のモデル
         * @param rmodel 参照元のモデル
         */
        public void addForeignModelGetObject(Model smodel, Model rmodel) {
            final String _smodel_id = smodel.getId();
            final String _s_varname = _smodel_id + "_ary";
            final String _datas_varname = _smodel_id + "_datas_ulp";
            // The array variable is declared only once per referenced model, however many
            // functions read it; later calls emit nothing.
            if (!declareVarSet.contains(_s_varname)) {
                declareVarSet.add(_s_varname);
                final String _s_packagename = AppSchemaUtil.getPackagename(smodel, project);
                final String _s_classname = AppSchemaUtil.getClassname(smodel);
                StringBuilder _sb = new StringBuilder();
                // 追加項目選択対応チェック
                boolean useUpdatelist = false;
                Model ulpmodel = AppSchemaUtil.getModel(project, _smodel_id + "_ulp");
                if (ulpmodel != null) {
                    // insert/update処理で使われているかチェックする
                    actionLoop:
                    for (IProjectChoice ipc : project.getContent()) {
                        if (ipc instanceof Action) {
                            Action _action = (Action)ipc;
                            if (!_action.getType().equals("insert") &&
                                !_action.getType().equals("update"))
                            {
                                continue;
                            }
                            for (Dataitem dataitem : AppSchemaUtil.getDataitems(_action)) {
                                if (ulpmodel.getId().equals(dataitem.getIdrefAsString())) {
                                    useUpdatelist = true;
                                    break actionLoop;
                                }
                            }
                        }
                    }
                }
                // Without added-item input the array comes straight from the request attribute
                // named after the variable.
                if (!useUpdatelist) {
                    _sb.append(_s_packagename).append(_s_classname).append("[] ");
                    _sb.append(_s_varname).append(" = ");
                    _sb.append("(").append(_s_packagename).append(_s_classname).append("[])");
                    _sb.append("p.request.getAttribute(\"");
                    _sb.append(_s_varname);
                    _sb.append("\");");
                    preformula.add(_sb.toString());
                } else {
                    // With added-item input the array is first taken from the datas_<class>_ulp
                    // list in the request.
                    _sb.append(_s_packagename).append(_s_classname).append("[] ");
                    _sb.append(_s_varname).append(" = null;");
                    preformula.add(_sb.toString());
                    _sb = new StringBuilder();
                    // The emitted code uses List, Set and ArrayList without package names, so the
                    // generated source needs java.util imports for them.
                    _sb.append("List<");
                    _sb.append(_s_packagename).append(_s_classname).append("> ");
                    _sb.append(_datas_varname).append(" = (List<");
                    _sb.append(_s_packagename).append(_s_classname).append(">)");
                    _sb.append("p.request.getAttribute(\"");
                    _sb.append("datas_").append(_s_classname).append("_ulp\");");
                    preformula.add(_sb.toString());
                    _sb = new StringBuilder();
                    _sb.append("if (").append(_datas_varname).append(" != null) {");
                    preformula.add(_sb.toString());
                    _sb = new StringBuilder();
                    _sb.append("    ").append(_s_varname).append(" = ").append(_datas_varname);
                    _sb.append(".toArray(new ");
                    _sb.append(_s_packagename).append(_s_classname).append("[0]);");
                    preformula.add(_sb.toString());

                    String _ulp_packagename = AppSchemaUtil.getPackagename(ulpmodel, project);
                    String _ulp_id = ulpmodel.getId();
                    String _ulp_classname = AppSchemaUtil.getClassname(ulpmodel);
                    _sb = new StringBuilder();
                    _sb.append("    ").append(_ulp_packagename).append(_ulp_classname);
                    _sb.append(" ").append(_ulp_id).append(" = (");
                    _sb.append(_ulp_packagename).append(_ulp_classname);
                    _sb.append(")p.request.getAttribute(\"").append(_ulp_id).append("\");");
                    preformula.add(_sb.toString());
                    _sb = new StringBuilder();
                    _sb.append("    ").append("if (").append(_ulp_id).append(" != null) {");
                    preformula.add(_sb.toString());
                    // Ulp item positions are used as indices into the array, so the item list must
                    // line up with the list of rows; ArrayUtils.remove throws
                    // IndexOutOfBoundsException for an index past the end.
                    preformula.add("        List<Integer> _deleteIndex = null;");
                    _sb = new StringBuilder();
                    _sb.append("        ").append(_ulp_packagename).append("Item[] _items = ");
                    _sb.append(_ulp_id).append(".getItem();");
                    preformula.add(_sb.toString());
                    preformula.add("        if (_items != null && _items.length > 0) {");
                    preformula.add("            for (int _idx=0; _idx < _items.length; _idx++) {");
                    _sb = new StringBuilder();
                    _sb.append("                ").append(_ulp_packagename).append("Item _item = ");
                    _sb.append("_items[_idx];");
                    preformula.add(_sb.toString());
                    preformula.add("                if (_item.getJfcdelete()) {");
                    preformula.add("                    if (_deleteIndex == null) {");
                    preformula.add("                        _deleteIndex = new ArrayList<>();");
                    preformula.add("                    }");
                    preformula.add("                    _deleteIndex.add(_idx);");
                    preformula.add("                }");
                    preformula.add("            }");
                    preformula.add("        }");
                    preformula.add("        if (_deleteIndex != null) {");
                    // Removing from the highest index down keeps the remaining indices valid; with
                    // deletions at 1 and 3, removing 3 first leaves index 1 still pointing at the
                    // same row.
                    preformula.add("            java.util.Collections.reverse(_deleteIndex);");
                    preformula.add("            for (int _idx : _deleteIndex) {");
                    _sb = new StringBuilder();
                    _sb.append("                ");
                    _sb.append(_s_varname).append(" = ");
                    _sb.append("org.apache.commons.lang3.ArrayUtils.remove(");
                    _sb.append(_s_varname).append(", _idx);");
                    preformula.add(_sb.toString());
                    preformula.add("            }");
                    preformula.add("        }");
                    preformula.add("    }");
                    preformula.add("}");
                    // If no ulp list was stored, fall back to the plain request attribute, as in
                    // the branch without added-item input.
                    preformula.add("if (" + _s_varname + " == null) {");
                    _sb = new StringBuilder();
                    _sb.append("    ").append(_s_varname).append(" = ");
                    _sb.append("(").append(_s_packagename).append(_s_classname).append("[])");
                    _sb.append("p.request.getAttribute(\"");
                    _sb.append(_s_varname);
                    _sb.append("\");");
                    preformula.add(_sb.toString());
                    preformula.add("}");
                }
                // Last fallback is the page map, so the sources are tried in the order ulp list,
                // request attribute, page map.
                preformula.add("if (" + _s_varname + " == null) {");
                _sb = new StringBuilder();
                _sb.append("    ").append(_s_varname).append(" = ");
                _sb.append("(").append(_s_packagename).append(_s_classname).append("[])");
                _sb.append("p.pageMap.get(\"");
                _sb.append(_s_varname);
                _sb.append("\");");
                preformula.add(_sb.toString());
                preformula.add("}");
                // Rows whose primary key is in the delete set of the request are dropped and the
                // rest are cloned into a new array, so the array read from the request or page map
                // is not changed.
                if (useUpdatelist) {
                    String __key4delete = AppSchemaUtil.getPackagename(
                            ulpmodel, project) + "Item.delete";
                    preformula.add("if (" + _s_varname + " != null) {");
                    preformula.add("    Set<String> __pkeySet4delete" +
                        " = (Set<String>)p.request.getAttribute(\"" + __key4delete + "\");");
                    preformula.add("    if (__pkeySet4delete != null) {");
                    preformula.add("        List<" + _s_packagename + _s_classname +
                            "> _list = new ArrayList<" + _s_packagename + _s_classname + ">();");
                    preformula.add("        for (int k=0; k<" + _s_varname + ".length; k++) {");
                    _sb = new StringBuilder();
                    _sb.append("            ").append(_s_packagename).append(_s_classname).append(" ");
                    _sb.append("_" + _smodel_id).append(" = ").append(_s_varname).append("[k];");
                    preformula.add(_sb.toString());
                    _sb = new StringBuilder();
                    _sb.append("            ").append("String __pkey = ");
                    _sb.append(AppSchemaUtil.getHelperClassname(smodel, project));
                    _sb.append(".getPrimaryKeyAsString(").append("_" + _smodel_id);
                    _sb.append(", p);");
                    preformula.add(_sb.toString());
                    preformula.add("            if (!__pkeySet4delete.contains(__pkey)) {");
                    preformula.add("                _list.add((" + _s_packagename + _s_classname +
                            ")_" + _smodel_id + ".clone());");
                    preformula.add("            } else {");
                    // Each matched key is removed from the request's set itself, so a key drops at
                    // most one row and later code reading the same attribute sees the reduced set.
                    preformula.add("                __pkeySet4delete.remove(__pkey);");
                    preformula.add("            }");
                    preformula.add("        }");
                    preformula.add("        " + _s_varname + " = (" + _s_packagename +
                            _s_classname + "[])_list.toArray(new " +
                            _s_packagename + _s_classname + "[0]);");
                    preformula.add("    }");
                    preformula.add("}");
                    _sb = new StringBuilder();
                }
            }
        }

        public ExpandExpression[] parsePlaceHolderInOperator(
            String condition, String pname, String vname, Model model)
        {
            return parsePlaceHolderInOperator(condition, pname, vname, model, false, false, false);
        }

    }
}
