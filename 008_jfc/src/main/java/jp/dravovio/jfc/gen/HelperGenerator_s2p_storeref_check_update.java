package jp.dravovio.jfc.gen;

import java.util.List;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 選択必須肢変換ヘルパー
 * 更新系
 */
public class HelperGenerator_s2p_storeref_check_update
        extends HelperGenerator_s2p_storeref_check_show {

    protected Logger logger
            = LogManager.getLogger(HelperGenerator_s2p_storeref_check_update.class.getName());

    /**
     * This generates the update variant of the check-type choice helper and reuses the show
     * generator's state unchanged. The rest of this class overrides the emitted method's
     * parameters, the transaction wrapper and the body.
     */
    public HelperGenerator_s2p_storeref_check_update(Project project,
                                                     Model model,
                                                     Modelitem item,
                                                     Model rmodel,
                                                     Model smodel,
                                                     int nestlevel,
                                                     String id,
                                                     String rid,
                                                     Relation relation) {
        super(project, model, item, rmodel, smodel, nestlevel, id, rid, relation);
    }

    /**
     * Returning true moves the pbean and target-item preparation into the transaction callback. It
     * also adds the closing "}" and "});" emitted at the end of process.
     */
    @Override
    protected boolean isUseTransactionTemplateDummy() {
        return true;
    }

    /**
     * This opens two blocks, the TransactionCallback class and doInTransaction, and leaves them
     * open. process closes both only on the dummy template path, so these two must stay paired.
     */
    @Override
    protected void gOutputTransactionTemplate(StringBuilder sb, String basetab) {
        sb.append(basetab);
        sb.append("TransactionTemplate transactionTemplate = p.appctx.getBean(")
                .append(CR);
        sb.append(basetab + "    ");
        // The bean name is the fixed prefix followed by the subdatabase index of smodel. For
        // example, an index of 2 gives "RequiredReadonlyTransactionTemplate2".
        String transactionTemplateName = "RequiredReadonlyTransactionTemplate"
                + ModelUtils.getSubdatabaseIdx(smodel);
        sb.append("\"" + transactionTemplateName + "\", TransactionTemplate.class);")
                .append(CR);
        sb.append(basetab);
        sb.append("return transactionTemplate.execute(")
                .append(CR);
        sb.append(basetab + "        ");
        sb.append("new TransactionCallback<");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("[]>() {")
                .append(CR);
        sb.append(basetab + "    ");
        sb.append("@Override")
                .append(CR);
        sb.append(basetab + "    ")
                .append("public ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("[] doInTransaction(TransactionStatus status) {")
                .append(CR);
    }

    /**
     * getType is "update" here, so the "all" tests in the parameter methods pass unless a subclass
     * overrides getType.
     */
    @Override
    protected String getType() {
        return "update";
    }

    @Override
    protected String getHelperCommentKey() {
        return "helper.comment.arraycheckbox.update";
    }

    /**
     * Entries must follow the order of the parameters written by do_declare_method_option:
     * noselections first, then the restrict parameter.
     */
    @Override
    protected void do_declare_method_retparam_comment0(List<String> mlist) {
        // 自分自身の選択肢の不整合チェックの場合は_showメソッドからの取得ではないため、noselectionパラメタを削除する
        // また、_update_allについては、noselectionパラメタは付加しない
        if (!"all".equals(getType())) {
            // 選択肢「選択なし」を使用する場合はコメントにＩＤを記述する
            if (AppSchemaUtil.getUseNoselection(project, item.getName(), rmodel)) {
                mlist.add("noselections noselection modelitem name");
            }
        }
        // 絞込み条件を使用する場合はコメントにＩＤを記述する
        if (isOutputRestrictParameter()) {
            if (AppSchemaUtil.hasRestrictparam(item)) {
                // Each entry has the form "<model id> <class name>".
                mlist.add(rmodel.getId()
                        + " " + AppSchemaUtil.getClassname(rmodel));
                if (!"condition".equals(rmodel.getType()) && AppSchemaUtil.hasChildPart(item.getName())) {
                    String pname = AppSchemaUtil.getParentPart(item.getName());
                    mlist.add(rid + " " + AppSchemaUtil.getModelitemClassname(AppSchemaUtil.getModelitem(pname, rmodel)));
                }
            }
        }
    }

    /**
     * Each parameter is emitted with a trailing ", ", so the caller can append further parameters.
     * The result is empty when no option applies.
     */
    @Override
    protected String do_declare_method_option(String basetab) {
        StringBuilder sb = new StringBuilder();

        // 自分自身の選択肢の不整合チェックの場合は_showメソッドからの取得ではないため、noselectionパラメタを削除する
        // また、_update_allについては、noselectionパラメタは付加しない
        if (!"all".equals(getType())) {
            // 選択肢「選択なし」を使用する場合は「選択なし」データを取得するためのnoselectionsを指定
            if (AppSchemaUtil.getUseNoselection(project, item.getName(), rmodel)) {
                sb.append("String[] noselections, ");
            }
        }

        // 絞込み条件を使用する場合は絞込み条件定義を取得するためのRestrictParameterを指定
        if (AppSchemaUtil.hasRestrictparam(item)
                && isOutputRestrictParameter()) {
            // 絞込み条件定義
            sb.append(AppSchemaUtil.getClassname(rmodel));
            sb.append(" ");
            sb.append(rmodel.getId());
            sb.append(", ");
            boolean isConditionFlag = false;
            if (rmodel != null
                    && rmodel.getType() != null
                    && rmodel.getType().equals("condition")) {
                isConditionFlag = true;
            }
            // NOTE:親パートが存在し、自身がconditonモデルでない場合は親パートのインスタンス変数を渡す
            if (isConditionFlag == false) { // 自身条件モデルではない
                // When the item name has a child part and the model is not a condition model, the
                // parent part's instance is added as one more parameter named rid.
                if (AppSchemaUtil.hasChildPart(item.getName())) {
                    String pname = AppSchemaUtil.getParentPart(item.getName());
                    sb.append(AppSchemaUtil.getPackagename(rmodel, project));
                    sb.append(AppSchemaUtil.getModelitemClassname(AppSchemaUtil.getModelitem(pname, rmodel)));
                    sb.append(" ");
                    sb.append(rid);
                    sb.append(", ");
                }
            }
        }

        return sb.toString();
    }

    @Override
    protected String process(String basetab) {
        // The set collects which get...Comparator methods the generated code calls. Clearing it
        // first keeps entries from an earlier process call from being emitted again.
        generateGetComparatorMethodSet.clear();

        // An invalid item or a missing rolecontent emits nothing at all, not even the method
        // declaration.
        if (invalidFlag) {
            return "";
        }

        // ロール内容が設定されていない場合は何も出力しない
        if (rolecontent == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // The not-exists lookup is emitted only when there is no fid and no restrict parameter
        // list. Otherwise codes that are missing from the result are handled, if at all, by the
        // _show-based branch further down.
        boolean isOutputNotexistsCheck = true;
        // 外部キー項目、及び絞込条件が設定されている場合は抜け落ちチェックを行わない
        if (fid != null || AppSchemaUtil.getRestrictparamlist(item) != null) {
            isOutputNotexistsCheck = false;
        }

        boolean useCache = getUseCache(sid, smodel, varname, smodel, item, project);
        CacheType cacheType = AppSchemaUtil.getCacheType(project);

        Model tmodel = AppSchemaUtil.getStoreModel(model);
        String item_type = AppSchemaUtil.getModelitemType(tmodel.getId(), item, "roleid", true);
        boolean isRestrictparamNolist
                = AppSchemaUtil.isRestrictparamNolist(item);
        boolean hasRestrictparamlist
                = AppSchemaUtil.getRestrictparamlist(item) != null;

        do_declare_method(sb, basetab);

        boolean useI18n = AppSchemaUtil.isI18NContent(item);

        /*
         * 互換性設定（jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework.［モデルID］）が
         * 有効で条件を満たす場合は、共通処理 check_update を呼び出すコードを出力する。
         */
        if (CompatibilityManager.getInstance()
                .getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework."
                        + model.getId())
                && sstoragetype == 5
                && (JavaSourceGenerator.isStringType(item_type)
                || "int".equals(item_type))
                && AppSchemaUtil.getParameterAsToken(type).length == 1
                && fid == null
                && isRestrictparamNolist == false
                && hasRestrictparamlist == false
                && isOutputNotexistsCheck
                && StringUtils.isBlank(relation.getRolevalid())
                && StringUtils.isBlank(relation.getUi())
                && useCache
                && (cacheType == CacheType.Classic
                || cacheType == CacheType.Slim)
                && StringUtils.isBlank(smodel.getSubdatabase())) {
            // This branch is taken only when the per-model compatibility flag is on and every
            // listed condition holds: sstoragetype is 5, there is one String or int key, there is
            // no fid and no restrict parameters, the not-exists check is allowed, rolevalid and ui
            // are blank, the cache is on with Classic or Slim, and there is no subdatabase. The
            // generated method then delegates to check_update or check_update_tran and returns,
            // and none of the inline code below is emitted.
            StringBuilder tmp = new StringBuilder();
            // do_ready_pbean and do_ready_targetItem write into scratch buffers here. Their text
            // is only parsed for the entity service name and the target item list, then dropped,
            // so nothing from them reaches sb.
            do_ready_pbean(tmp, "", true);
            String pbeanName = getEntityServiceNameFromCodeSegment(tmp.toString());
            StoreModel storeModel = new StoreModel(smodel);
            String criteriaConverterName = storeModel.getCriteriaConverterName();
            tmp = new StringBuilder();
            do_ready_targetItem(tmp, "");
            String targetItem4refmodel = getTargetItem4refmodelFromCodeSegment(tmp.toString());

            tmp = new StringBuilder();
            createSetId2RCode(tmp, "                    ", sid, roleid, rolecontent, smodel, project);
            String setIdCode = tmp.toString();
            tmp = new StringBuilder();
            createSetContentByRolecontent(tmp, "                    ", "r_code", sid, rolecontents, smodel);
            String setContentCode = tmp.toString();
            if (setContentCode.indexOf("_org_content") > 0) {
                // The setContentCode block is emitted inside an anonymous RCodeIdContentProcessor.
                // When it refers to _org_content, the method parameter p is changed to final in
                // the signature that do_declare_method already wrote to sb, so the inner class may
                // capture it. Only the first "ActionParameter p" is replaced, and a match at index
                // 0 is ignored.
                int ptr = sb.indexOf("ActionParameter p");
                if (ptr > 0) {
                    sb.replace(ptr, ptr + "ActionParameter p".length(), "final ActionParameter p");
                }
            }
            tmp = new StringBuilder();
            tmp.append("            ")
                    .append("new RCodeIdContentProcessor<");
            if (needsOutputPackagename) {
                tmp.append(packagename);
            }
            tmp.append(pre_mitem_classname)
                    .append(",")
                    .append(spackagename)
                    .append(sclassname)
                    .append(">() {")
                    .append(CR);
            tmp.append("                ")
                    .append("@Override")
                    .append(CR);
            tmp.append("                ")
                    .append("public void process (");
            if (needsOutputPackagename) {
                tmp.append(packagename);
            }
            tmp.append(pre_mitem_classname)
                    .append(" r_code, ")
                    .append(spackagename)
                    .append(sclassname)
                    .append(" ").append("_" + sid)
                    .append(") {")
                    .append(CR);
            tmp.append(setIdCode);
            tmp.append(setContentCode);
            tmp.append("                ")
                    .append("}")
                    .append(CR);
            tmp.append("            ")
                    .append("}");
            String setRCode = tmp.toString();
            String roleValidCode = gRoleValidCode(relation, sid, "                    ");
            if (StringUtils.isNotBlank(roleValidCode)) {
                tmp = new StringBuilder();
                tmp.append("            ")
                        .append("new RCodeValidProcessor<");
                if (needsOutputPackagename) {
                    tmp.append(packagename);
                }
                tmp.append(pre_mitem_classname)
                        .append(",")
                        .append(spackagename)
                        .append(sclassname)
                        .append(">() {")
                        .append(CR);
                tmp.append("                ")
                        .append("@Override")
                        .append(CR);
                tmp.append("                ")
                        .append("public void process (");
                if (needsOutputPackagename) {
                    tmp.append(packagename);
                }
                tmp.append(pre_mitem_classname)
                        .append(" r_code, ")
                        .append(spackagename)
                        .append(sclassname)
                        .append(" ").append("_" + sid)
                        .append(") {")
                        .append(CR);
                tmp.append(roleValidCode);
                tmp.append("                ")
                        .append("}")
                        .append(CR);
                tmp.append("            ")
                        .append("}");
                roleValidCode = tmp.toString();
            }
            String rolePriorityCode = gRolePriorityCode(relation, sid, "                    ");
            if (StringUtils.isNotBlank(rolePriorityCode)) {
                tmp = new StringBuilder();
                tmp.append("            ")
                        .append("new RCodePriorityProcessor<");
                if (needsOutputPackagename) {
                    tmp.append(packagename);
                }
                tmp.append(pre_mitem_classname)
                        .append(",")
                        .append(spackagename)
                        .append(sclassname)
                        .append(">() {")
                        .append(CR);
                tmp.append("                ")
                        .append("@Override")
                        .append(CR);
                tmp.append("                ")
                        .append("public void process (");
                if (needsOutputPackagename) {
                    tmp.append(packagename);
                }
                tmp.append(pre_mitem_classname)
                        .append(" r_code, ")
                        .append(spackagename)
                        .append(sclassname)
                        .append(" ").append("_" + sid)
                        .append(") {")
                        .append(CR);
                tmp.append(rolePriorityCode);
                tmp.append("                ")
                        .append("}")
                        .append(CR);
                tmp.append("            ")
                        .append("}");
                rolePriorityCode = tmp.toString();
            }
            // The comparator call is emitted by name. Adding the child part to the set makes sure
            // a matching getter method is generated.
            String getComparator = null;
            getComparator = "get" + pre_mitem_classname + "Comparator()";
            //メソッド生成します
            generateGetComparatorMethodSet.add(AppSchemaUtil.getChildPart(pre_mitem.getName()));

            // The argument order must match the runtime check_update signature. It is: item class
            // name, rcode class, cache class, store class, pbean name, criteria converter name,
            // codes, target items, id/content processor, valid processor or null, priority
            // processor or null, comparator, rcode cache class, cache name, and p.
            sb.append(basetab + "        ");
            sb.append("return (");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append(do_declare_method_rettype());
            sb.append(") ");
            if (isUseTransactionTemplate()) {
                sb.append("check_update_tran(");
            } else {
                sb.append("check_update(");
            }
            Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
            sb.append("\"" + AppSchemaUtil.getModelitemClassname(pitem) + "\", ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname + ".class, ").append(CR);
            sb.append(basetab + "            ").append(spackagename4cache)
                    .append(sclassname4cache).append(".class,").append(CR);
            sb.append(basetab + "            ").append(spackagename)
                    .append(sclassname).append(".class,").append(CR);
            sb.append(basetab + "            ").append("\"").append(pbeanName).append("\",").append(CR);
            sb.append(basetab + "            ").append("\"").append(criteriaConverterName).append("\",").append(CR);
            sb.append(basetab + "            ").append("codes,").append(CR);
            sb.append(basetab + "            ").append("new String[] ").append(targetItem4refmodel).append(",").append(CR);
            // Only the first line of each processor block gets basetab. The other lines carry the
            // fixed indentation built into setRCode, roleValidCode and rolePriorityCode.
            sb.append(basetab).append(setRCode).append(",").append(CR);
            if (StringUtils.isNotEmpty(roleValidCode)) {
                sb.append(basetab).append(roleValidCode).append(",").append(CR);
            } else {
                sb.append(basetab + "            ").append("null").append(",").append(CR);
            }
            if (StringUtils.isNotEmpty(rolePriorityCode)) {
                sb.append(basetab).append(rolePriorityCode).append(",").append(CR);
            } else {
                sb.append(basetab + "            ").append("null").append(",").append(CR);
            }
            sb.append(basetab + "            ").append(getComparator).append(",").append(CR);
            sb.append(basetab + "            ").append(sp_packagename4cache)
                    .append(pre_mitem_classname4cache + ".class,").append(CR);
            sb.append(basetab + "            ").append(spackagename4cache)
                    .append(sclassname4cache).append(".class.getName()");
            // For i18n content the cache class name gets "_local" appended, so this name never
            // equals the one used for non-i18n content of the same class.
            if (useI18n) {
                sb.append("+\"_local\"");
            }
            sb.append("," + CR);
            sb.append(basetab + "            ").append("p);").append(CR);
            sb.append(basetab + "    ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);

            return sb.toString();
        }


        /*****
         * check型で検索UIの場合は、未選択時に空配列を返すチェックを出力する
         */
        Relation checkRelation = AppSchemaUtil.getRelationTypeExceptRef(item);
        if (checkRelation != null
                && "check".equals(checkRelation.getType())
                && "search".equals(checkRelation.getUi())) {
            do_nullcheck_codevar_check_search(sb, basetab);
        }

        boolean existsDataBindingContext = false;
        // Because isUseTransactionTemplateDummy is true in this class, this setup is emitted here
        // only when no transaction template is used. Otherwise it is emitted at the later dummy
        // branch. existsDataBindingContext decides whether ", context" is passed to find.
        if (isUseTransactionTemplate() == false
                || isUseTransactionTemplateDummy() == false) {
            do_ready_pbean(sb, basetab);
            existsDataBindingContext = do_ready_targetItem(sb, basetab);
        }

        /****
         * 補正対応：能動的な補正肢の利用の場合、キャッシュは利用させない
         */
        if (StringUtils.isNotBlank(relation.getUi())) {
            // An active ui correction always bypasses the cache. The compatibility branch above
            // already requires a blank ui, so it is unaffected by this change.
            useCache = false;
        }

        // For a condition model, the cache is also disabled in two cases: when the store item's
        // non-ref relation is not "check", or when the item is transient and has a ref relation.
        if (rmodel.getType().equals("condition")) {
            Modelitem _s_item = AppSchemaUtil.getModelitem(item.getName(), AppSchemaUtil.getStoreModel(rmodel));
            if (_s_item != null) {
                Relation _s_item_rel = AppSchemaUtil.getRelationTypeExceptRef(_s_item);
                if (_s_item_rel != null && !"check".equals(_s_item_rel.getType())) {
                    useCache = false;
                } else {
                    _s_item_rel = AppSchemaUtil.getRelationTypeIsRef(_s_item);
                    if (_s_item_rel != null && _s_item.getTransient()) {
                        useCache = false;
                    }
                }
            }
        }
        // キャッシュを使用する場合
        if (useCache
                && (cacheType == CacheType.Classic
                || cacheType == CacheType.Slim)) {
            // cman and cachelist are declared outside the if. The store step at the end of the
            // loop relies on both names existing whenever the cache is in use.
            sb.append(basetab + "        ");
            sb.append("CacheManager cman = CacheManager.getInstance(p);");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("List cachelist = null;");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("if (cman != null)");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("cachelist = (List)cman.getUpdateChoiceObj(");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache + ".class.getName()");
            sb.append(");");
            sb.append(CR);
            sb.append(basetab + "        ");
            // An empty or missing cache falls through to the database query. A non-empty cache
            // builds the result from the cached entries and returns early.
            sb.append("if (cachelist != null && cachelist.size() > 0) {");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("int size = cachelist.size();");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("Map hashMap = new LinkedHashMap();");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("HashSet chooseset = new HashSet();");
            sb.append(CR);
            sb.append(basetab + "            ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append(" r_code = null;");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("for (int i=0; i<size; i++) {");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache);
            sb.append(" cache_code = ");
            sb.append("(");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache);
            sb.append(")cachelist.get(i);");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("r_code = new ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("();");
            sb.append(CR);

            sb.append(gCopyRCodeFromCacheCode(relation, invalidMark, useI18n, basetab + "                "));

            //変更を行う場合、変更対象を間引く必要があるため
            if (fid != null) {
                // Cached entries that do not match the restrict value are skipped. For composite
                // keys the per-part tests are joined with " || ", so a mismatch in any part skips
                // the entry.
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("if (");
                if (!AppSchemaUtil.isCompositePrimaryKey(fid_type)) {
                    outputSkipRestrictConditionCheckUpdate(sid, fid, fid_type, fid_type_cmr, declare_fid_type, useRestrictByCheckbox, rel_obj_method_r[0], sb);
                } else {
                    String[] _declare_fid_types = AppSchemaUtil.decompositePrimaryKey(declare_fid_type);
                    String[] _fid_types = AppSchemaUtil.decompositePrimaryKey(fid_type);
                    String[] _fid_type_cmrs = AppSchemaUtil.decompositePrimaryKey(fid_type_cmr);
                    for (int i = 0; i < _declare_fid_types.length; i++) {
                        outputSkipRestrictConditionCheckUpdate(sid, fid_subs[i], _fid_types[i], _fid_type_cmrs[i], _declare_fid_types[i], useRestrictByCheckbox, rel_obj_method_r[i], sb);
                        if (i < _declare_fid_types.length - 1) sb.append(" || ");
                    }
                }
                sb.append(")");
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append("continue;");
                sb.append(CR);
                sb.append(CR);
            }
            sb.append(basetab + "                ");
            sb.append("if (");
            sb.append(AppSchemaUtil.gOutputParameterNotNullCheck(item, rmodel, type));
            sb.append(") {");
            sb.append(CR);
            //Modelgroupより選択されたPrimaryKeyが選択されたことを判定し
            //選択した内容に関して、TRUEを設置する

            int loopsize = AppSchemaUtil.getParameterSize(type);
            String mtab = "";
            char v;
            // Loop variables are 'j' + i, so 'j', 'k', 'l' and so on. Only i up to 16 gives a
            // letter ('z'). With more than one parameter the arrays are codes1, codes2 and so on;
            // with one parameter the array is plain codes.
            for (int i = 0; i < loopsize; i++) {
                // ループ変数は j, k, l ... の順に割り当てる
                v = (char) (106 + i);
                // The indent grows by i*4 spaces on each pass. With loopsize 3 the headers get 0,
                // 4 and 12 extra spaces, and the closing loop below removes 4 spaces per brace.
                for (int j = 0; j < i; j++) {
                    mtab += "    ";
                }
                sb.append(basetab + "                    " + mtab);
                sb.append("for (int " + v + "=0; " + v + "<codes");
                if (loopsize > 1) {
                    sb.append((i + 1));
                }
                sb.append(".length; " + v + "++) {");
                sb.append(CR);
            }

            gOutputParameterWithRCodeNotNullCheck(
                    basetab + "                        " + mtab,
                    sb,
                    false,
                    "codes",
                    loopsize,
                    true);
            sb.append(basetab + "                            " + mtab);
            sb.append("r_code.setChoose(true);");
            sb.append(CR);
            sb.append(basetab + "                            " + mtab);
            sb.append("chooseset.add(");
            gOutputPrimaryKeyValueFromRCode4Check("codes", true, sb);
            sb.append(");");
            sb.append(CR);

            for (int i = 1; i <= loopsize; i++) {
                sb.append(basetab + "                        " + mtab);
                sb.append("}");
                sb.append(CR);
                mtab = mtab.length() > 0 ?
                        mtab.substring(0, mtab.length() - "    ".length())
                        : "";
            }
            sb.append(basetab + "                    ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("}");
            sb.append(CR);

            sb.append(basetab + "                ");
            sb.append("setErrorcode(r_code, \"").append(varname).append("\", p);").append(CR);
            sb.append(basetab + "                ");
            // Entries are keyed by primary key and the first one wins. An entry that is invalid
            // and not chosen is dropped, so a choice the user already holds stays visible even
            // when it is invalid.
            sb.append("if (!hashMap.containsKey(");
            gOutputPrimaryKeyValueFromRCode(sb);
            sb.append(")) {");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("if (r_code.getInvalid() && !r_code.getChoose())");
            sb.append(CR);
            sb.append(basetab + "                        ");
            sb.append("continue;");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("hashMap.put(");
            gOutputPrimaryKeyValueFromRCode(sb);
            sb.append(", r_code);");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);
            // 抜け落ちチェックができる場合は抜け落ちチェックを行う
            if (isOutputNotexistsCheck) {
                sb.append(basetab + "            ");
                sb.append("if (");
                sb.append(AppSchemaUtil.gOutputParameterNotNullCheck(item, rmodel, type));
                sb.append(") {");
                sb.append(CR);
                mtab = "";
                for (int i = 0; i < loopsize; i++) {
                    if (i == 0) {
                        sb.append(basetab + "                ");
                        sb.append("boolean _isContainsValue = false;");
                        sb.append(CR);
                    }
                    v = (char) (106 + i);
                    for (int j = 0; j < i; j++) {
                        mtab += "    ";
                    }
                    sb.append(basetab + "                " + mtab);
                    sb.append("for (int " + v + "=0; " + v + "<codes");
                    if (loopsize > 1) {
                        sb.append((i + 1));
                    }
                    sb.append(".length; " + v + "++) {");
                    sb.append(CR);
                }
                sb.append(basetab + "                    " + mtab);
                sb.append("_isContainsValue = chooseset.contains(");
                gOutputPrimaryKeyValueFromRCode4Check(sb);
                sb.append(");");
                sb.append(CR);

                // For composite keys, the inner loops only search and break on the first hit. The
                // remaining braces are closed here, so the not-exists lookup runs once for each
                // element of the outermost array.
                if (loopsize > 1) {
                    sb.append(basetab + "                    " + mtab);
                    sb.append("if (_isContainsValue) break;");
                    sb.append(CR);
                    for (int i = 1; i < loopsize; i++) {
                        sb.append(basetab + "                " + mtab);
                        sb.append("}");
                        sb.append(CR);
                        mtab = mtab.length() > 0 ?
                                mtab.substring(0, mtab.length() - "    ".length())
                                : "";
                    }
                }
                sb.append(basetab + "                    ");
                // A submitted code that is not in chooseset is fetched through the matching
                // _notexists helper and added to the result. _isContainsValue is then reset for
                // the next outer element.
                sb.append("if (_isContainsValue == false) {");
                sb.append(CR);
                sb.append(basetab + "                        ");
                sb.append("r_code = ").append(JavaSourceGenerator.getterMethod(pre_mitem_classname))
                        .append("_notexists(");
                gOutputParameter4NotExistsInCheckProcess(sb);
                gOutputParameter4Restrict(fid, sb);
                sb.append("p);");
                sb.append(CR);
                sb.append(basetab + "                        ");
                sb.append("if (r_code != null) {");
                sb.append(CR);
                sb.append(basetab + "                            ");
                sb.append("setErrorcode(r_code, \"").append(varname).append("\", p);").append(CR);

                sb.append(basetab + "                            ");
                sb.append("hashMap.put(");
                gOutputPrimaryKeyValueFromRCode(sb);
                sb.append(", r_code);");
                sb.append(CR);
                sb.append(basetab + "                        ");
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append("_isContainsValue = false;");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "            ");
                sb.append("}");
                sb.append(CR);
            }

            // LinkedHashMap keeps insertion order, so the list keeps query or cache order unless a
            // comparator is supplied.
            sb.append(basetab + "            ");
            sb.append("LinkedList<");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("> list = new LinkedList<");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append(">(hashMap.values());");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("Comparator comparator = ");
            sb.append("get" + pre_mitem_classname + "Comparator();");
            generateGetComparatorMethodSet.add(AppSchemaUtil.getChildPart(pre_mitem.getName()));
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("if (comparator != null) {");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("Collections.sort(list, comparator);");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);

            // 選択肢「選択なし」を使用する場合の処理
            if (AppSchemaUtil.getUseNoselection(project, item.getName(), rmodel)) {
                gPrepareAlloptionAndNoselectionCode(sb, basetab, pre_mitem_classname,
                        isConditionFlag(), item, type, needsOutputPackagename, packagename);
            }

            sb.append(basetab + "            ");
            sb.append("return ");
            sb.append("list.toArray(");
            sb.append("new ");
            if (needsOutputPackagename) {
                sb.append(packagename);
            }
            sb.append(pre_mitem_classname);
            sb.append("[0]");
            sb.append(");");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        // With the dummy transaction template, the pbean and target-item setup is emitted here,
        // inside doInTransaction and after the cache-read block. The indent grows by 8 spaces for
        // the rest of the body and is taken back before the closing braces.
        if (isUseTransactionTemplate()
                && isUseTransactionTemplateDummy()) {
            do_ready_pbean(sb, basetab);
            existsDataBindingContext = do_ready_targetItem(sb, basetab);
            basetab = basetab + "        ";
        }

        boolean isSetWrappedObjectParam = false;
        // Only sstoragetype 5 passes the wrapped-object flag to the target-item setup.
        if (sstoragetype == 5) {
            isSetWrappedObjectParam = true;
        }
        /****
         * 名前検索処理
         * レコードを取得します
         */
        sb.append(gSetTargetItemSetForProcessBean(
                isSetWrappedObjectParam,
                roleid,
                rolecontents,
                rolepriority,
                rolevalid,
                rmodel,
                project,
                basetab + "        "));
        sb.append(gOutputCriteria(basetab + "        "));

        /*****
         * 絞込み条件モデル定義が存在する場合
         */
        sb.append(gSetRestrictParamToProcessBean(
                rid,
                item,
                rmodel,
                project,
                basetab + "        "));

        // When isNolist is true at run time, find is never called and the list stays empty, so the
        // result can hold only chosen or not-exists entries.
        if (isRestrictparamNolist) { // 「選択肢無」補正処理
            sb.append(basetab + "        ");
            sb.append("List<" + spackagename + sclassname + ">")
                    .append(" _" + sid + "_list =");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("new ArrayList<" + spackagename + sclassname + ">();");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("if (!isNolist.booleanValue()) {");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("_" + sid + "_list = entityService.find(criteria");
            if (existsDataBindingContext) {
                sb.append(", context");
            }
            sb.append(");");
            sb.append(CR);
            sb.append(basetab + "        ");
            sb.append("}");
            sb.append(CR);
        } else {
            sb.append(basetab + "        ");
            sb.append("List<" + spackagename + sclassname + ">")
                    .append(" _" + sid + "_list");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("= entityService.find(criteria");
            if (existsDataBindingContext) {
                sb.append(", context");
            }
            sb.append(");");
            sb.append(CR);
        }
        // A null list from find makes the generated method return null, not an empty array.
        sb.append(basetab + "        ");
        sb.append("if (_" + sid + "_list == null) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("return null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("try {");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("Map hashMap = new LinkedHashMap();");
        sb.append(CR);
        // The cache list is filled per row before the fid filter and the valid-marking below, so
        // it holds every fetched row. For this reason the cache-read path at the top of the method
        // applies the fid filter again on each entry.
        if (useCache
                && (cacheType == CacheType.Classic
                || cacheType == CacheType.Slim)) {
            sb.append(basetab + "            ");
            sb.append(gPrepareCacheListTypeDeclaration());
            sb.append("cachelist = new ArrayList(")
                    .append("_" + sid + "_list.size()").append(");");
            sb.append(CR);
        }
        sb.append(basetab + "            ");
        sb.append("HashSet chooseset = new HashSet();");
        sb.append(CR);
        sb.append(basetab + "            ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append(" r_code = null;");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("for (" + spackagename + sclassname + " _" + sid)
                .append(" : _" + sid + "_list) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("r_code = ");
        sb.append("new ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("();");
        sb.append(CR);

        createSetId2RCode(sb, basetab + "                ", sid, roleid, rolecontent, smodel, project);

        createSetContentByRolecontent(sb, basetab + "                ", "r_code", sid, rolecontents, smodel);

        /***
         * 選択肢の優先順位設定
         */
        if (rolepriority != null && rolepriority.length() > 0) {
            sb.append(basetab + "                ");
            sb.append("r_code.setPriority(_" + sid);
            sb.append(JavaSourceGenerator.getterFullMethod(rolepriority));
            sb.append(");");
            sb.append(CR);
        }

        boolean isUseValidJshparam = false;
        // 補正仕様で検査を行う選択肢の補正有効パラメタを使用する場合
        if (StringUtils.isNotBlank(rolevalid)) {
            Model _s_model = AppSchemaUtil.getStoreModel(model);
            Modelitem _s_mitem = AppSchemaUtil.getModelitem(itemname, _s_model);
            Relation _s_mitem_rel = AppSchemaUtil.getRelation(_s_mitem);
            if (_s_mitem_rel != null) {
                if (_s_mitem_rel.getType().equals("ref")) {
                    _s_mitem_rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(_s_model, _s_mitem);
                    // This assigns the rolevalid field, not a local variable. Every later use in
                    // this process call, such as the version<4 getter and the invalid/unchosen
                    // skip, sees the value resolved through the ref relation.
                    rolevalid = _s_mitem_rel.getRolevalid();
                }
                Model _rr_model = (Model) _s_mitem_rel.getIdrefAsIRNode();
                Modelitem _rr_mitem = AppSchemaUtil.getModelitem(rolevalid, _rr_model);
                if (_rr_mitem != null && StringUtils.isNotBlank(rolevalid)) {
                    // For a non-required item of basic type, the getter is called with "As" plus
                    // the suffix from b2wc, so the argument is a wrapper value rather than a
                    // primitive.
                    boolean isBasicType = false;
                    if (!(_rr_mitem.getMust()) && JavaSourceGenerator.isBasicType(_rr_mitem.getType())) {
                        isBasicType = true;
                    }
                    sb.append(basetab + "                ");
                    sb.append("r_code.setValidJshparam(");
                    sb.append("_" + sid);

                    sb.append(".");
                    sb.append(JavaSourceGenerator.getterMethod(rolevalid));
                    if (isBasicType) {
                        sb.append("As");
                        sb.append(JavaSourceGenerator.b2wc(_rr_mitem.getType()));
                    }
                    sb.append("()");
                    sb.append(");");
                    sb.append(CR);
                    isUseValidJshparam = true;
                }
            }
        }

        //変更を行う場合、変更対象を間引く必要があるため
        if (fid != null) {
            if (!AppSchemaUtil.isCompositePrimaryKey(fid_type)) {
                outputSetRCodeRestrictValue(sid, fid,
                        fid_type, fid_type_cmr,
                        rel_obj_method_ifstatement[0],
                        rel_obj_setmethod_r[0],
                        basetab + "                ", sb);
            } else {
                String[] _fid_types = AppSchemaUtil.decompositePrimaryKey(fid_type);
                String[] _fid_type_cmr = AppSchemaUtil.decompositePrimaryKey(fid_type_cmr);
                for (int i = 0; i < _fid_types.length; i++) {
                    outputSetRCodeRestrictValue(sid, fid, _fid_types[i], _fid_type_cmr[i],
                            rel_obj_method_ifstatement[i],
                            rel_obj_setmethod_r[i],
                            basetab + "                ", sb);
                }
            }

        }

        // キャッシュを使用する場合
        if (useCache
                && (cacheType == CacheType.Classic
                || cacheType == CacheType.Slim)) {
            sb.append(basetab + "                ");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache);
            sb.append(" cache_code = new ");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache);
            sb.append("();");
            sb.append(CR);

            sb.append(gCopyCacheCodeFromRCode(relation, useI18n, basetab + "                "));

            sb.append(basetab + "                ");
            sb.append("cachelist.add(cache_code);");
            sb.append(CR);
            sb.append(CR);
        }

        // 補正仕様で検査を行う属性の値が補正仕様のパラメタ値と一致しない場合、無効データとする
        if (isUseValidJshparam) {
            if (relation.getUserolevalid() && StringUtils.isNotBlank(relation.getRolevalid())) {
                // For version below 4, a row counts as invalid when the rolevalid value is a
                // non-empty string. For version 4 and above, it is invalid when
                // JFCUtils.isValidValue rejects the stored valid parameter.
                if (version < 4) {
                    sb.append(basetab + "                ");
                    sb.append("if (_" + sid);
                    sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                    sb.append(" != null &&");
                    sb.append(CR);
                    sb.append(basetab + "                    ");
                    sb.append("_" + sid);
                    sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
                    sb.append(".length() > 0) {");
                    sb.append(CR);
                } else {
                    sb.append(basetab + "                ");
                    sb.append("if (!JFCUtils.isValidValue(");
                    sb.append("r_code.getValidJshparam())) {");
                    sb.append(CR);
                }
                // With a blank invalidMark the content is set back to itself, so only the invalid
                // flag changes.
                sb.append(basetab + "                    ");
                if (StringUtils.isNotBlank(invalidMark)) {
                    sb.append("r_code.setContent(r_code.getContent() + \"" + invalidMark + "\");");
                } else {
                    sb.append("r_code.setContent(r_code.getContent());");
                }
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append("r_code.setInvalid(true);");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("}");
                sb.append(CR);
            }
        }

        // Rows that do not match the restrict value are skipped here. This happens after they were
        // added to the cache list above.
        if (fid != null) {
            sb.append(basetab + "                ");
            sb.append("if (");
            if (!AppSchemaUtil.isCompositePrimaryKey(fid_type)) {
                outputSkipRestrictCondition(sid, fid, fid_type, declare_fid_type, useRestrictByCheckbox, rel_obj_method[0], sb);
            } else {
                String[] _declare_fid_types = AppSchemaUtil.decompositePrimaryKey(declare_fid_type);
                String[] _fid_types = AppSchemaUtil.decompositePrimaryKey(fid_type);
                for (int i = 0; i < _declare_fid_types.length; i++) {
                    outputSkipRestrictCondition(sid, fid_subs[i], _fid_types[i], _declare_fid_types[i], useRestrictByCheckbox, rel_obj_method[i], sb);
                    if (i < _declare_fid_types.length - 1) sb.append(" || ");
                }
            }
            sb.append(") {");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("continue;");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }

        // A row whose key appears in codes is marked as chosen and its key is recorded in
        // chooseset. The not-exists and _show branches compare against chooseset.
        sb.append(basetab + "                ");
        sb.append("if (");
        sb.append(AppSchemaUtil.gOutputParameterNotNullCheck(item, rmodel, type));
        sb.append(") {");
        sb.append(CR);
        //Modelgroupより選択されたPrimaryKeyが選択されたことを判定し
        //選択した内容に関して、TRUEを設置する

        int loopsize = AppSchemaUtil.getParameterSize(type);
        String mtab = "";
        char v;
        for (int i = 0; i < loopsize; i++) {
            // ループ変数は j, k, l ... の順に割り当てる
            v = (char) (106 + i);
            for (int j = 0; j < i; j++) {
                mtab += "    ";
            }
            sb.append(basetab + "                    " + mtab);
            sb.append("for (int " + v + "=0; " + v + "<codes");
            if (loopsize > 1) {
                sb.append((i + 1));
            }
            sb.append(".length; " + v + "++) {");
            sb.append(CR);
        }

        gOutputParameterWithRCodeNotNullCheck(
                basetab + "                        " + mtab,
                sb,
                false,
                "codes",
                loopsize,
                true);
        sb.append(basetab + "                            " + mtab);
        sb.append("r_code.setChoose(true);");
        sb.append(CR);
        sb.append(basetab + "                            " + mtab);
        sb.append("chooseset.add(");
        gOutputPrimaryKeyValueFromRCode4Check(sb);
        sb.append(");");
        sb.append(CR);

        for (int i = 1; i <= loopsize; i++) {
            sb.append(basetab + "                        " + mtab);
            sb.append("}");
            sb.append(CR);
            mtab = mtab.length() > 0 ?
                    mtab.substring(0, mtab.length() - "    ".length())
                    : "";
        }
        sb.append(basetab + "                    ");
        sb.append("}");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "                ");
        sb.append("setErrorcode(r_code, \"").append(varname).append("\", p);").append(CR);
        sb.append(basetab + "                ");
        sb.append("if (!hashMap.containsKey(");
        gOutputPrimaryKeyValueFromRCode(sb);
        sb.append(")) {");
        sb.append(CR);
        // The continue is emitted only when rolevalid is set. Without it, every row is put into
        // the map. The indent is written again after the block so hashMap.put lines up in both
        // cases.
        sb.append(basetab + "                    ");
        //補正対象の抽出では、状態によって利用されるかされないが決められるため、
        if (rolevalid != null && rolevalid.length() > 0) {
            sb.append("if (r_code.getInvalid() && !r_code.getChoose()) {");
            sb.append(CR);
            sb.append(basetab + "                        ");
            sb.append("continue;");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "                    ");
        }
        sb.append("hashMap.put(");
        gOutputPrimaryKeyValueFromRCode(sb);
        sb.append(", r_code);");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("}");
        sb.append(CR);

        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);
        // This uses the same condition as the cache-read block, and useCache does not change
        // between the two. That guarantees the cman declared there exists when the list is stored
        // here.
        if (useCache
                && (cacheType == CacheType.Classic
                || cacheType == CacheType.Slim)) {
            sb.append(basetab + "            ");
            sb.append("cman.setUpdateChoiceObj(");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache + ".class.getName()");
            sb.append(", cachelist, ");
            sb.append(spackagename4cache);
            sb.append(sclassname4cache);
            sb.append(".class.getName());");
            sb.append(CR);
        }
        // 抜け落ちチェックをできる場合は抜け落ちチェックを行う
        if (isOutputNotexistsCheck) {
            sb.append(basetab + "            ");
            sb.append("if (");
            sb.append(AppSchemaUtil.gOutputParameterNotNullCheck(item, rmodel, type));
            sb.append(") {");
            sb.append(CR);
            mtab = "";
            for (int i = 0; i < loopsize; i++) {
                if (i == 0) {
                    sb.append(basetab + "                ");
                    sb.append("boolean _isContainsValue = false;");
                    sb.append(CR);
                }
                v = (char) (106 + i);
                for (int j = 0; j < i; j++) {
                    mtab += "    ";
                }
                sb.append(basetab + "                " + mtab);
                sb.append("for (int " + v + "=0; " + v + "<codes");
                if (loopsize > 1) {
                    sb.append((i + 1));
                }
                sb.append(".length; " + v + "++) {");
                sb.append(CR);
            }
            sb.append(basetab + "                    " + mtab);
            sb.append("_isContainsValue = chooseset.contains(");
            gOutputPrimaryKeyValueFromRCode4Check(sb);
            sb.append(");");
            sb.append(CR);

            if (loopsize > 1) {
                sb.append(basetab + "                    " + mtab);
                sb.append("if (_isContainsValue) break;");
                sb.append(CR);
                for (int i = 1; i < loopsize; i++) {
                    sb.append(basetab + "                " + mtab);
                    sb.append("}");
                    sb.append(CR);
                    mtab = mtab.length() > 0 ?
                            mtab.substring(0, mtab.length() - "    ".length())
                            : "";
                }
            }
            sb.append(basetab + "                    ");
            sb.append("if (_isContainsValue == false) {");
            sb.append(CR);
            sb.append(basetab + "                        ");
            sb.append("r_code = ").append(JavaSourceGenerator.getterMethod(pre_mitem_classname))
                    .append("_notexists(");
            gOutputParameter4NotExistsInCheckProcess(sb);
            gOutputParameter4Restrict(fid, sb);
            sb.append("p);");
            sb.append(CR);
            sb.append(basetab + "                        ");
            sb.append("if (r_code != null) {");
            sb.append(CR);
            sb.append(basetab + "                            ");
            sb.append("setErrorcode(r_code, \"").append(varname).append("\", p);").append(CR);

            sb.append(basetab + "                            ");
            sb.append("hashMap.put(");
            gOutputPrimaryKeyValueFromRCode(sb);
            sb.append(", r_code);");
            sb.append(CR);
            sb.append(basetab + "                        ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "                    ");
            sb.append("_isContainsValue = false;");
            sb.append(CR);
            sb.append(basetab + "                ");
            sb.append("}");
            sb.append(CR);
            sb.append(basetab + "            ");
            sb.append("}");
            sb.append(CR);
        } else {
            // 絞込みが存在する場合でも、抜け落ち運用も考えられるため・・・
            if (AppSchemaUtil.getRestrictparamlist(item) != null
                    && !AppSchemaUtil.isIgnoreInvalidOptions(item)) {
                // With restrict parameters, submitted codes that are not in the fetched rows are
                // loaded through _show. Only entries flagged as chosen are kept, and they are
                // marked invalid with invalidMark added once.
                sb.append(basetab + "            ");
                sb.append("if (codes");
                if (isCompositeKey(type)) {
                    sb.append("1");
                }
                sb.append(" != null && codes");
                if (isCompositeKey(type)) {
                    sb.append("1");
                }
                sb.append(".length > chooseset.size()) {");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append(type);
                sb.append(" unchoose_array[] = new ");
                sb.append(type);
                // The array is sized as codes.length minus chooseset.size(). If chosen codes
                // repeat in codes, the array ends with null slots that are passed on to _show.
                sb.append("[codes.length - chooseset.size()];");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("int array_index = 0;");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("for (int j=0; j<codes");
                if (isCompositeKey(type)) {
                    sb.append("1");
                }
                sb.append(".length; j++) {");
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append("if (chooseset.contains(");
                gOutputPrimaryKeyValueFromRCode4Check(sb);
                sb.append(") == false) {");
                sb.append(CR);
                sb.append(basetab + "                        ");
                sb.append("unchoose_array[array_index++] = codes");
                if (isCompositeKey(type)) {
                    sb.append("1");
                }
                sb.append("[j];");
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "                ");
                if (needsOutputPackagename) {
                    sb.append(packagename);
                }
                sb.append(pre_mitem_classname);
                sb.append("[] _r_codes = ");
                sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
                sb.append("_show(");
                sb.append("unchoose_array, ");
                if (fid != null) {
                    sb.append(fid);
                    sb.append(", ");
                }
                sb.append("p);");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("if (_r_codes != null) {");
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append("for (int j=0; j<_r_codes.length; j++) {");
                sb.append(CR);
                sb.append(basetab + "                        ");
                sb.append("if (_r_codes[j] != null && _r_codes[j].getChoose()) {");
                sb.append(CR);
                sb.append(basetab + "                            ");
                sb.append("if (!_r_codes[j].getInvalid()) {");
                sb.append(CR);
                sb.append(basetab + "                                ");
                sb.append("_r_codes[j].setInvalid(true);");
                sb.append(CR);
                sb.append(basetab + "                                ");
                if (StringUtils.isNotBlank(invalidMark)) {
                    sb.append("_r_codes[j].setContent(_r_codes[j].getContent() + \"" + invalidMark + "\");");
                } else {
                    sb.append("_r_codes[j].setContent(_r_codes[j].getContent());");
                }
                sb.append(CR);
                sb.append(basetab + "                            ");
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "                            ");
                sb.append("hashMap.put(");
                gOutputPrimaryKeyValueFromRCodeWithGetterMethod4Check("_r_codes[j]", sb);
                sb.append(", _r_codes[j]);");
                sb.append(CR);
                sb.append(basetab + "                        ");
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "                    ");
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "                ");
                sb.append("}");
                sb.append(CR);
                sb.append(basetab + "            ");
                sb.append("}");
                sb.append(CR);
            }
        }
        sb.append(basetab + "            ");
        sb.append("LinkedList<");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("> list = new LinkedList<");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append(">(hashMap.values());");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("Comparator comparator = ");
        sb.append("get" + pre_mitem_classname + "Comparator();");
        generateGetComparatorMethodSet.add(AppSchemaUtil.getChildPart(pre_mitem.getName()));
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("if (comparator != null) {");
        sb.append(CR);
        sb.append(basetab + "                ");
        sb.append("Collections.sort(list, comparator);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("}");
        sb.append(CR);

        // 選択肢「選択なし」を使用する場合の処理
        if (AppSchemaUtil.getUseNoselection(project, item.getName(), rmodel)) {
            gPrepareAlloptionAndNoselectionCode(sb, basetab, pre_mitem_classname,
                    isConditionFlag(), item, type, needsOutputPackagename, packagename);
        }

        sb.append(basetab + "            ");
        sb.append("return ");
        sb.append("list.toArray(");
        sb.append("new ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("[0]");
        sb.append(");");
        sb.append(CR);
        sb.append(basetab + "        ");
        // Any exception in the generated body is logged at warn level, and null is returned
        // instead.
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append(basetab + "            ");
        // The log message names the list by sid, so failures can be told apart per store model.
        sb.append("logger.warn(\"_" + sid + "List access failed.\", e);");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append("return null;");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);

        // ダミーの場合は閉じ部分出力
        if (isUseTransactionTemplate()
                && isUseTransactionTemplateDummy()) {
            // This removes the 8 spaces added on the dummy template path. The length guard leaves
            // a shorter basetab as it is.
            if (basetab.length() - "        ".length() >= 0) {
                basetab = basetab.substring(0,
                        basetab.length() - "        ".length());
            }
            sb.append(basetab + "            ")
                    .append("}")
                    .append(CR);
            sb.append(basetab + "        ")
                    .append("});")
                    .append(CR);
        }
        sb.append(basetab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * This emits an early return of an empty array when a search-UI check receives a non-null but
     * empty codes array. With several parameters, any one empty array is enough. The local varname
     * hides the field of the same name.
     */
    private void do_nullcheck_codevar_check_search(StringBuilder sb, String basetab) {
        String varname = "codes";
        String[] _types = AppSchemaUtil.getParameterAsToken(type);
        // When unchecked items are not displayed, no empty-array shortcut is emitted.
        if (relation != null && relation.getDisplaynotcheckeditem()) {
            // 値無しでも画面に表示しないため抜ける
            return;
        }
        sb.append(basetab + "        ");
        sb.append("if (");
        if (_types.length == 1) {
            sb.append(varname + " != null");
            sb.append(" && ");
            sb.append(varname + ".length == 0");
        } else {
            for (int i = 0; i < _types.length; i++) {
                if (i > 0) sb.append(" || ");
                sb.append("(");
                sb.append(varname);
                sb.append((i + 1));
                sb.append(" != null");
                sb.append(" && ");
                sb.append(varname);
                sb.append((i + 1));
                sb.append(".length == 0");
                sb.append(")");
            }
        }
        sb.append(") {").append(CR);
        sb.append(basetab + "            ");
        sb.append("return new ");
        if (needsOutputPackagename) {
            sb.append(packagename);
        }
        sb.append(pre_mitem_classname);
        sb.append("[0];");
        sb.append(CR);
        sb.append(basetab + "        ");
        sb.append("}");
        sb.append(CR);
    }

    /**
     * This emits a condition that is true when the row does not match the restrict value fid.
     * Basic types compare with != or use ArrayUtil for checkbox restriction, and other types use
     * equals.
     */
    private void outputSkipRestrictConditionCheckUpdate(
            String sid,
            String fid, String fid_type, String fid_type_cmr, String declare_fid_type,
            boolean useRestrictByCheckbox, String rel_obj_method_r, StringBuilder sb) {
        if (JavaSourceGenerator.isBasicType(fid_type_cmr)) {
            // When the declared fid type differs from fid_type, fid may be null. The null test
            // comes first so the comparison is reached only when fid is non-null.
            if (!fid_type.equals(declare_fid_type)) {
                sb.append(fid);
                sb.append(" != null");
                sb.append(" && ");
            }
            if (useRestrictByCheckbox) {
                sb.append("!ArrayUtil.hasValueInArray(");
                sb.append("r_code");
                sb.append(rel_obj_method_r);
                sb.append(", ");
                sb.append(fid);
                sb.append(")");
            } else {
                sb.append("r_code");
                sb.append(rel_obj_method_r);
                sb.append(" != ");
                sb.append(fid);
            }
        } else {
            if (useRestrictByCheckbox) {
                sb.append("!ArrayUtil.hasValueInArray(");
                sb.append("r_code");
                sb.append(rel_obj_method_r);
                sb.append(", ");
                sb.append(fid);
                sb.append(")");
            } else {
                sb.append("!r_code");
                sb.append(rel_obj_method_r);
                sb.append(".equals(");
                sb.append(fid);
                sb.append(")");
            }
        }
    }

    /**
     * This builds the key expression used for hashMap on a named variable. The first part uses the
     * id getter and later parts use the "<param>_jshpkey" getters, joined with
     * PrimaryKeyUtils.PKEY_SEPARATOR(). roleid must have at least as many tokens as type.
     */
    private void gOutputPrimaryKeyValueFromRCodeWithGetterMethod4Check(
            String varname, StringBuilder sb) {
        String[] _types = AppSchemaUtil.getParameterAsToken(type);
        String[] _params = AppSchemaUtil.getParameterAsToken(roleid);
        for (int i = 0; i < _types.length; i++) {
            String _type = _types[i];
            String _param = _params[i];
            if (i > 0) {
                sb.append(" + PrimaryKeyUtils.PKEY_SEPARATOR() + ");
            }
            String getterFullMethod = null;
            if (i == 0) {
                getterFullMethod = JavaSourceGenerator.getterFullMethod("id");
            } else {
                getterFullMethod = JavaSourceGenerator.getterFullMethod(_param + "_jshpkey");
            }
            // Basic-type parts are wrapped with the getB2wc_method conversion, so each part is an
            // object that can be concatenated and used as a key.
            if (JavaSourceGenerator.isBasicType(_type)) {
                sb.append(JavaSourceGenerator.getB2wc_method(_type));
                sb.append("(");
            }
            // A single-part key uses varname as given. For multi-part keys, setIndexToVarname adds
            // the 1-based part index.
            if (_types.length == 1) {
                sb.append(varname);
            } else {
                sb.append(setIndexToVarname(varname, i + 1));
            }
            sb.append(getterFullMethod);
            if (JavaSourceGenerator.isBasicType(_type)) {
                sb.append(")");
            }
        }
    }
}
