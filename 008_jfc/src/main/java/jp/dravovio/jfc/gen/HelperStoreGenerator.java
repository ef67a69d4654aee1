/*
 * Generates the Java source of an entity helper class for one store model, covering the class
 * header, extra imports and the method bodies. The constructor first walks the project's insert,
 * copy and update actions to build a tree of parent models whose cascades reach this model.
 * getDefaultImport later reads that tree to import each parent's class. gHelperMethod0 builds the
 * body by running a fixed sequence of HelperGenerator_* tasks and appending their output in order,
 * then adds cache-key methods, cache-clearing overrides, an optional full-text index method and
 * the data-owner methods. All generated text is built in StringBuilders and returned as strings,
 * with CR as the line break.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.generator.DataOwnerMethodGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Cascade;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Derive;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HelperGeneratorです。
 */
public class HelperStoreGenerator extends HelperGenerator {

    /**
     * Logger
     */
    protected Logger logger = LogManager.getLogger(HelperStoreGenerator.class.getName());

    /**
     * isIgnoreCalcを生成するタスクです。
     */
    protected HelperGenerator_isIgnoreCalc isIgnoreCalcMethod;

    /**
     * 自分自身のモデルを指すRoot用のモデルノードです。
     */
    protected RelatedModelNode rootNode;
    
    /**
     * コンストラクタです。
     * @param project プロジェクト
     * @param model 情報処理定義Model
     */
    public HelperStoreGenerator(Project project, Model model) {
        super(project, model);
        // Built once here and emitted by gHelperMethod0 only when the model needs isIgnoreCalc,
        // either for autocalculation or for an operation-type default value.
        isIgnoreCalcMethod = new HelperGenerator_isIgnoreCalc(project, model);
        
        // The root node wraps this model even when it is null, but its parents are filled in only
        // for a non-null model, so a null model leaves an empty tree and no related-model imports.
        this.rootNode = new RelatedModelNode(model);
        // The recursion starts with an empty set of visited model IDs; the set is shared by every
        // recursive call of this walk.
        if (model != null)
            this.gSetRelatedParentModelList(
                    this.rootNode, new HashSet<String>());
        
    }

    /**
     * クラス定義を出力します。<BR>
     * @return クラス定義
     */
    @Override
    public String gClassDeclaration() {
        // Emits only the header line, with no opening brace. For example, entity class Order with
        // key class OrderPK gives "public class <helper name> extends
        // jp.dravovio.jfc.app.EntityHelper<Order, OrderPK>" followed by CR.
        String s_classname = AppSchemaUtil.getClassname(model);
        StringBuilder sb = new StringBuilder();
        sb.append("public class "); sb.append(getClassname());
        sb.append(" extends jp.dravovio.jfc.app.EntityHelper<"); 
        sb.append(s_classname);sb.append(", "); 
        // The second type argument is the class name of the primary key that StoreModel derives
        // from the model.
        sb.append(new StoreModel(model).getPrimarykey().getClassName());
        sb.append(">");sb.append(CR);
        return sb.toString();
    }
    
    /**
     * モデルに関連する親モデルをノードに再帰的に設定します。<BR>
     * @param node ノード
     * @param processedRelatedModelNodeSet 処理済みのモデルIDのセット
     */
    protected void gSetRelatedParentModelList(
            RelatedModelNode node, Set<String> processedRelatedModelNodeSet) {
        
        // Scans every project entry; only Action entries of type insert, copy or update that
        // declare at least one cascade can link a parent to this node.
        for (IProjectChoice ipc : project.getContent()) {
            if (ipc instanceof Action) {
                Action _action = (Action) ipc;
                
                if (!("insert".equals(_action.getType())
                        || "copy".equals(_action.getType())
                        || "update".equals(_action.getType())))
                    continue;
                Cascade[] cascades = AppSchemaUtil.getCascade(_action);
                if (cascades == null || cascades.length == 0)
                    continue ;
                
                // For each cascade, the target model and all its submodels count as matches, so a
                // cascade aimed at a main model also makes each of its submodels a child of the
                // acting model.
                for (Cascade cascade : cascades) {
                    String modelid = cascade.getContent();
                    Model mainmodel = AppSchemaUtil.getModel(project, modelid);
                    Model[] submodels = 
                        AppSchemaUtil.getSubmodels(mainmodel, project);
                    // カスケード先モデルとそのサブモデルのID
                    Set<String> modelidSet = new HashSet<String>();
                    modelidSet.add(modelid);
                    if (ArrayUtils.isNotEmpty(submodels))
                        for (Model submodel : submodels)
                            modelidSet.add(submodel.getId());
                    
                    // Stops at the first matching ID; one match is enough to link the action's
                    // model as a parent for this cascade.
                    boolean bingo = false;
                    for (String mid:modelidSet) {
                        if (node.getModel().getId().equals(mid)) {
                            bingo = true;
                            break;
                        }
                    }
                    if (bingo) {
                        // The model the action refers to becomes a parent of this node, since that
                        // action cascades into this node's model.
                        Model parent_model = (Model) _action.getIdrefAsIRNode();
                        node.addParent(parent_model);
                        
                    }
                }
            }
        }
        
        // After the direct parents are attached, the walk recurses into each parent whose ID is
        // not yet in the shared set. Each ID is added before its recursion, so a model is expanded
        // at most once and a cycle of cascades such as A to B and B to A ends after a finite
        // number of steps.
        if (node.size() > 0) {
            for (RelatedModelNode n_node : node.getParentNode()) {
                if (!processedRelatedModelNodeSet.contains(n_node.getModel().getId())) {
                    processedRelatedModelNodeSet.add(n_node.getModel().getId());
                    gSetRelatedParentModelList(n_node, processedRelatedModelNodeSet);
                }
            }
        }
        
    }
    
    
    /**
     * デフォルトのimportを取り出して、指定の値を追加します。<BR>
     * @return デフォルトのimport一覧（String[]）
     */
    @Override
    public String[] getDefaultImport() {
        // Starts from the inherited imports, then appends the parent-model classes found by a
        // depth-first walk of rootNode, and finally the three text-search classes when the model
        // needs full-text search.
        String[] ss = super.getDefaultImport();
        List<String> importList = new ArrayList<String>();

        // getRelatedModelClass adds one entry per parent node it visits and does not check for
        // repeats.
        this.getRelatedModelClass(this.rootNode, importList);
        
        if (TextSearchUtil.isTextsearchNecessary4(project, model)) {
            importList.add("jp.dravovio.jfc.textsearch.Indexer");
            importList.add("jp.dravovio.jfc.textsearch.IndexerException");
            importList.add("jp.dravovio.jfc.textsearch.Model2Map");
        }
        
        // ArrayUtils.add returns a new array each time, which is why ss is reassigned for every
        // entry.
        if (importList.size() > 0)
            for (String s : importList)
                ss = ArrayUtils.add(ss, s);
        
        return ss;
    }
    
    /**
     * ノードに存在するモデルから関連するモデルを<br>
     * リスト化します。<br>
     * @param node ノード
     * @param importList インポートリスト
     */
    protected void getRelatedModelClass(
            RelatedModelNode node, List<String> importList) {
        // A node with no parents ends this branch of the recursion.
        if (node.size() == 0)
            return ;
        
        // Each parent's name is the package name from AppSchemaUtil joined with its class name.
        // The walk goes into that parent's own parents before moving on to the next sibling, so
        // the list comes out in depth-first order.
        Iterator<RelatedModelNode> ite = Arrays.asList(node.getParentNode()).iterator();
        while (ite.hasNext()) {
            RelatedModelNode parent_node = ite.next();
            StringBuilder psb = new StringBuilder();
            psb.append(AppSchemaUtil.getPackagename(parent_node.getModel(), project));
            psb.append(AppSchemaUtil.getClassname(parent_node.getModel()));
            importList.add(psb.toString());
            
            getRelatedModelClass(parent_node, importList);
        }
        
    }

    /**
     * モデルからヘルパー0を構成します。<BR>
     * @return ヘルパー0
     */
    @Override
    protected String gHelperMethod0() {
        // Each numbered step creates a HelperGenerator task, runs process() and appends the
        // result. The order of the steps is the order of the methods in the generated class. Many
        // tasks receive this generator as an argument.
        StringBuilder sb = new StringBuilder();
        HelperGeneratorTask hgt = null;

        // 項目名の対応表を出力します。
        outputItemDefs(sb);

        // 状態遷移用のプロパティです。
        if(this.model.getId().equals("jfcstartworkstate") || this.model.getId().equals("jfcsuspendworkstate")){
            // Only the two work-state models get the expandItems_ field, and it is placed ahead of
            // every generated method.
            sb.append(outputExpandItemsDeclaration(this.project, this.model));
        }        
        
        // 1. getPrimaryKey
        hgt = new HelperGenerator_getPrimaryKey(project, model);
        sb.append(hgt.process());

        // 2. getPrimaryKeyname
        hgt = new HelperGenerator_getPrimaryKeyName(project, model);
        sb.append(hgt.process());
        
        // 3. validate
        hgt = new HelperGenerator_validate(project, model);
        sb.append(hgt.process());

        // 4. derive
        Action insertAction = AppSchemaUtil.getActionByModelIdAndType(project, model.getId(), "insert");
        // A derive method is generated only when the model has an insert action whose derive
        // element names a model that exists and has at least one primary key. The derive element's
        // name becomes the generated method name.
        if (insertAction != null) {
            Derive derive = AppSchemaUtil.getDerive(insertAction);
            if (derive != null) {
                String methodName = derive.getName();
                String dmodelId = derive.getContent();
                Model dmodel = AppSchemaUtil.getModel(project, dmodelId);
                if (dmodel != null) {
                    PrimaryKey[] d_pkeys = AppSchemaUtil.getPrimaryKey(dmodel);
                    if (d_pkeys != null && d_pkeys.length > 0) {
                        hgt = new HelperGenerator_derive(project, model, dmodel, methodName);
                        sb.append(hgt.process());
                    }
                }
            }
        }
        
        // 5. initialize
        hgt = new HelperGenerator_initialize(project, model, this);
        sb.append(hgt.process());

        // 6. clear
        hgt = new HelperGenerator_clear(project, model, this);
        sb.append(hgt.process());
        
        // 7. resolvForeignKey
        hgt = new HelperGenerator_resolvForeignKey(project, model);
        sb.append(hgt.process());

        // 8. resolvRelatedItem
        hgt = new HelperGenerator_resolvRelatedItem(project, model);
        sb.append(hgt.process());
        
        // 9. beforeShow
        hgt = new HelperGenerator_beforeShow(project, model, this);
        sb.append(hgt.process());

        // 10. beforeShowSetDefaultValue
        hgt = new HelperGenerator_beforeShow_setDefaultValue(project, model, this);
        sb.append(hgt.process());
        
        // ownerModelitem stays null unless step 19 finds an item whose group data type is owner.
        // It is passed to DataOwnerMethodGenerator at step 27 in either case.
        Modelitem ownerModelitem = null;
        // Steps 11 to 19 run only when the model's idref is null or empty. A model with an idref
        // gets none of the update, insert, delete, generation, import or node methods.
        if (model.getIdref() == null || model.getIdref().length() == 0) {
            // 11. readUpdate
            hgt = new HelperGenerator_readUpdate(project, model, this);
            sb.append(hgt.process());

            // 12, beforeUpdate
            hgt = new HelperGenerator_beforeUpdate(project, model, this);
            sb.append(hgt.process());

            // 13, beforeUpdateSetDefaultValue
            hgt = new HelperGenerator_beforeUpdate_setDefaultValue(project, model, this);
            sb.append(hgt.process());

            // 14, beforeInsert
            hgt = new HelperGenerator_beforeInsert(project, model, this);
            sb.append(hgt.process());

            // 15, beforeInsertSetDefaultValue
            hgt = new HelperGenerator_beforeInsert_setDefaultValue(project, model, this);
            sb.append(hgt.process());

            // 16, beforeDelete
            hgt = new HelperGenerator_beforeDelete_checkOtherModelRef(project, model, this);
            sb.append(hgt.process());
            
            // 17. saveAsGeneration
            if (StringUtils.isNotBlank(model.getUseGeneration())) {
                hgt = new HelperGenerator_saveAsGeneration(project, model, this);
                sb.append(hgt.process());
            }

            // 18, beforeImport
            hgt = new HelperGenerator_beforeImport(project, model, this);
            sb.append(hgt.process());
            
            // 19. addNode & removeChildNode
            IModelChoice[] imc = model.getContent();
            if (imc != null) {
                // addNode
                for (int i = 0; i < imc.length; i++) {
                    if (imc[i] instanceof Modelitem) {
                        Modelitem mitem = (Modelitem) imc[i];
                        if ("owner".equals(mitem.getGroupDataType()))
                            ownerModelitem = mitem;
                        if (mitem.getHasChild()) {
                            if (mitem.getMultiple()) {
                                hgt = new HelperGenerator_addChildNode(project, model, mitem, this);
                                sb.append(hgt.process());
                                
                                hgt = new HelperGenerator_sortChildNode(project, model, mitem, this);
                                sb.append(hgt.process());
                            }
                        } else {
                            if (mitem.getMultiple()) {
                                hgt = new HelperGenerator_addNode(project, model, mitem, this);
                                sb.append(hgt.process());
                            }
                        }
                    }
                }
                // removeChildNode
                for (int i = 0; i < imc.length; i++) {
                    if (imc[i] instanceof Modelitem) {
                        Modelitem mitem = (Modelitem) imc[i];
                        if (mitem.getHasChild() && mitem.getMultiple()) {
                            hgt = new HelperGenerator_removeChildNode(project, model, mitem, this);
                            sb.append(hgt.process());    
                        }
                    }
                }
            }
        }
        
        // 20, copy
        Map<String, Modelitem> icopyActionMap = AppSchemaUtil.getIcopyActionMap(model);
        // The copy method is generated only when the model has at least one icopy action item.
        if (icopyActionMap.size() > 0) {
            hgt = new HelperGenerator_copyUsingFormula(project, model, icopyActionMap);
            sb.append(hgt.process());
        }
        
        // 21, calc
        boolean needsIgnoreCalcMethod = false;
        // isIgnoreCalc is needed when hasAutocalc reports autocalculation (called with the flag
        // true). Failing that, it is needed when any default value has type operation, and the
        // scan stops at the first such value. In both cases the method is appended once.
        if (AppSchemaUtil.hasAutocalc(model, true, project)) {
            hgt = new HelperGenerator_calc(project, model, this);
            sb.append(hgt.process());
            needsIgnoreCalcMethod = true;
        } else {
            // 自動計算が無くても、operation型の初期値があればisIgnoreCalcが必要
            for (IModelChoice imc : model.getContent()) {
                if (imc instanceof DefaultValue) {
                    DefaultValue dv = (DefaultValue) imc;
                    if (dv.getType().equals("operation")) {
                        needsIgnoreCalcMethod = true;
                        break;
                    }
                }
            }
        }
        if (needsIgnoreCalcMethod) {
            sb.append(isIgnoreCalcMethod.process());
        }
        
        // 22, calc - child
        hgt = new HelperGenerator_calcChild(project, model, this);
        sb.append(hgt.process());
        
        // 23, logicalDelete
        if (model.getLogicalDelete()) {
            // The logicalDelete method is generated only for models flagged for logical deletion.
            hgt = new HelperGenerator_logicalDelete(project, model);
            sb.append(hgt.process());
        }

        // 24, getFileList
        hgt = new HelperGenerator_getFileList(project, model);
        sb.append(hgt.process());

        // 25, キーのキャッシュクリア
        sb.append(generateCacheKey());
        sb.append(generateClearCacheMethod());

        // 26, 全文検索のindex
        if (TextSearchUtil.isTextsearchNecessary4(project, model)) {
            // A blank line separates the index method from the preceding output.
            sb.append(CR);
            sb.append(generateIndexMethod());
        }
        
        // 27, データオーナー部分（owner項目が無い場合も出力する）
        sb.append(new DataOwnerMethodGenerator(ownerModelitem).generateContent());        
        
        return sb.toString();
    }
    
    /**
     * キーのキャッシュについて生成します。<br>
     * @return ソースコード文字列
     */
    protected String generateCacheKey() {
        // Emits a public static String[] field named ClearUpdateChoiceObjKeyName_ plus the model
        // ID, with the ProcessBeanGenerator entries one per indented line. Two entries, for
        // example, give two lines each ending in a comma, which Java accepts in array
        // initializers; an empty list gives {}.
        StringBuilder sb = new StringBuilder();
        
        sb.append("    ");
        sb.append("public final static String[] ClearUpdateChoiceObjKeyName_" + model.getId());
        List<String> list = ProcessBeanGenerator.getKeyCacheManagerClearUpdateChoiceObj(model, project);
        if (list.size() == 0) {
            sb.append(" = {};");sb.append(CR);sb.append(CR);
        } else {
            sb.append(" = {");sb.append(CR);
            for (String s : list) {
                sb.append("        ");
                sb.append(s);sb.append(",");sb.append(CR);
            }
            sb.append("    ");sb.append("};");sb.append(CR);sb.append(CR);
        }
        
        // Both get<Class>Key overloads follow the field, the first taking the entity and the
        // second taking string key parts.
        sb.append(gProcess_get_make_key(model)); 
        sb.append(gProcess_get_make_key2(model));
        
        return sb.toString();
    }
    
    /**
     * PKと複合PKをクリアするキーの生成です。<br>
     * @param model モデル
     * @return ソースコード文字列
     */
    protected String gProcess_get_make_key(Model model) {
        // Generates get<Class>Key(<Class> <modelId>), which turns an entity into a cache-key
        // string. The parameter is named after the model ID, and a null entity yields an empty
        // string.
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        String[] params = new String[] { id };
        sb.append(CommentGenerator.gComment(
                rman.getValue("cacheman.comment.makekey"), params, null));
        sb.append("    ");
        sb.append("public static final String get");
        sb.append(classname); sb.append("Key("); 
        sb.append(classname);sb.append(" ");sb.append(id);sb.append(") {");sb.append(CR);
        
        sb.append("        ");
        sb.append("if ("); sb.append(id); sb.append(" == null)"); sb.append(CR);
        sb.append("            ");
        sb.append("return \"\";"); sb.append(CR);
        sb.append(CR);
        
        // Models whose package is blank or does not start with jp.dravovio.jfc.app get a key
        // from getPrimaryKeyAsString instead of the per-column body below.
        if (!StringUtils.isNotBlank(model.getPackage()) 
                || !model.getPackage().startsWith("jp.dravovio.jfc.app")) {
            sb.append("        ");
            // A model whose package is outside jp.dravovio.jfc.app gets a one-line body that
            // returns getPrimaryKeyAsString of the entity, and the method ends here.
            sb.append("return ");sb.append("getPrimaryKeyAsString(").append(id).append(");");
            sb.append(CR);
            sb.append("    ");
            sb.append("}"); sb.append(CR);
            sb.append(CR);
            return sb.toString();
        }
        
        // For the remaining models, the key is built part by part and generation keys are skipped.
        // The format map and the first-output flag carry across all parts, so the _key declaration
        // and each date or time format definition appear only once in the generated method.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(model);
        String name  = null;
        String type = null;
        
        Map<String, Boolean> formatControlMap = new HashMap<String, Boolean>();
        boolean isFirstOutput = true;
        for (int i=0; i < pkeys.length; i++) {
            if (AppSchemaUtil.isGenerationPrimaryKey(pkeys[i], model))
                continue;
            
            name = pkeys[i].getName();
            
            String[][] _params;
            Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
            // A key item with a relation other than a reference expands into the related model's
            // key parts. The related model comes from the relation's resolved node, or from an ID
            // lookup when that node is null.
            if (relation != null) {
                Model rmodel = (Model)relation.getIdrefAsIRNode(); 
                if (rmodel == null) 
                    rmodel = AppSchemaUtil.getModel(project, relation.getIdref());
                // 関連先モデルの主キー（複合主キーを含む）の名前と型
                _params = 
                    AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, rmodel);
                
            } else {
                // 関連を持たない主キー
                type= AppSchemaUtil.getPkeyType(model, name, pkeys[i].getType(), project);
                
                // A key item without a relation contributes one part, with its type resolved by
                // getPkeyType.
                gProcess_get_make_key_body(id, name, type, isFirstOutput, formatControlMap, sb);
                isFirstOutput = false;
                
                continue;
            }
            
            // A related model with no key parts adds nothing to the key.
            if (_params == null || _params.length <=0 )
                continue ;
            
            for (int j=0; j < _params.length; j++) {
                String _name = null;
                // A single-part related key keeps the item's own name. A composite one uses
                // name_part: for example, key item customer over a model keyed by id and branch
                // gives customer_id and customer_branch, each with its own type.
                if (_params.length == 1)
                    _name = name;
                else
                    _name = name + "_" + _params[j][0]; // 主キー名 + "_" + 項目名
                String _type = _params[j][1];
                gProcess_get_make_key_body(id, _name, _type, isFirstOutput, formatControlMap, sb);
                isFirstOutput = false;
            }
        }
        
        // The generated method returns the accumulated _key after a blank line.
        sb.append(CR);
        sb.append("        ");
        sb.append("return _key.toString();"); 
        sb.append(CR);
        
        sb.append("    ");
        sb.append("}"); sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * キー生成の本体部分を出力します。<br>
     * @param id id
     * @param name name
     * @param type type
     * @param isFirstOutput isFirstOutput
     * @param formatControlMap formatControlMap
     * @param sb sb
     */
    private void gProcess_get_make_key_body(String id, String name, String type,
            boolean isFirstOutput, Map<String, Boolean> formatControlMap, StringBuilder sb) {
        // 日付・時間・日時のフォーマット定義は一度だけ出力する
        Boolean isDateFormatOutput = formatControlMap.get("isDateFormatOutput");
        // formatControlMap is local to one gProcess_get_make_key call. Its flags record which
        // format definitions have already been emitted, so a second date part in the same method
        // reuses the first definition.
        Boolean isTimeFormatOutput = formatControlMap.get("isTimeFormatOutput");
        Boolean isDateTimeFormatOutput = formatControlMap.get("isDateTimeFormatOutput");
        
        if ("date".equals(type)) {
            if (isDateFormatOutput == null) {
                sb.append("        ");
                sb.append(ControllerGenerator2.getFixedLocaleSimpleDateFormatDefinition(project, type));
                sb.append(CR);
                formatControlMap.put("isDateFormatOutput", Boolean.TRUE);
            }
        } else if ("time".equals(type)) {
            if (isTimeFormatOutput == null) {
                sb.append("        ");
                sb.append(ControllerGenerator2.getFixedLocaleSimpleDateFormatDefinition(project, type));
                sb.append(CR);
                formatControlMap.put("isTimeFormatOutput", Boolean.TRUE);
            }
        } else if ("dateTime".equals(type)) {
            if (isDateTimeFormatOutput == null) {
                sb.append("        ");
                sb.append(ControllerGenerator2.getFixedLocaleSimpleDateFormatDefinition(project, type));
                sb.append(CR);
                formatControlMap.put("isDateTimeFormatOutput", Boolean.TRUE);
            }
        }
        
        // The first part declares _key, and every later part first appends
        // PrimaryKeyUtils.PKEY_SEPARATOR(). Parts a and b therefore produce a, then the separator,
        // then b.
        if (isFirstOutput) {
            sb.append("        ");
            sb.append("StringBuilder _key = new StringBuilder();"); 
            sb.append(CR);
        } else {
            sb.append("        ");
            sb.append("_key.append(PrimaryKeyUtils.PKEY_SEPARATOR());"); 
            sb.append(CR);
        }
        
        sb.append("        ");
        sb.append("_key.append("); 
        // Basic types are wrapped in the conversion method that JavaSourceGenerator names for the
        // type. date, time and dateTime go through fmt_d, fmt_t and fmt_dt, so the definition
        // emitted above for that type must be in scope. Any other type is cast to String. The
        // value expression is the parameter name followed by the full getter text for the part.
        if (JavaSourceGenerator.isBasicType(type)) {
            // 基本型で構成された主キーの場合
            sb.append(JavaSourceGenerator.getB2wc_method(type));
            sb.append("(");
            sb.append(id + getterFullMethod(name));
            sb.append("));"); 
            
        } else if("date".equals(type)){
            sb.append("fmt_d.format(");
            sb.append(id + getterFullMethod(name));
            sb.append("));");
        } else if("time".equals(type)){
            sb.append("fmt_t.format(");
            sb.append(id + getterFullMethod(name));
            sb.append("));");
        } else if("dateTime".equals(type)){
            sb.append("fmt_dt.format(");
            sb.append(id + getterFullMethod(name));
            sb.append("));");
        } else {
            sb.append("(String)");
            sb.append(id + getterFullMethod(name));
            sb.append(");");
        }
        sb.append(CR);
    }
    
    /**
     * PKと複合PKをクリアするキーの生成です。<br>
     * @param model モデル
     * @return ソースコード文字列
     */
    protected String gProcess_get_make_key2(Model model) {
        // Generates the get<Class>Key overload that takes one String per non-generation key, each
        // named by createFullPrimaryKeyName. It uses the key list that accounts for composite
        // keys.
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        
        String[] params = new String[] { id };
        sb.append(CommentGenerator.gComment(
                rman.getValue("cacheman.comment.makekey"), params, null));
        sb.append("    ");
        sb.append("public static final String get");
        sb.append(classname); sb.append("Key("); 
        String name = null;
        int count = 0;
        // count puts a comma only before the second and later parameters, so skipped generation
        // keys leave no stray commas.
        for (int i=0; i < pkeys.length; i++) {
            if (AppSchemaUtil.isGenerationPrimaryKey(pkeys[i], model))
                continue;
            
            if (count > 0) {
                sb.append(", ");
            }
            name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
            sb.append("String"); sb.append(" "); sb.append(name);
            count++;
        }
        sb.append(") {");sb.append(CR);
        
        // With exactly one key the parameter itself is returned. Otherwise the parts are joined:
        // parameters a and b give a, then the separator, then b in the returned string.
        if (pkeys.length == 1) {
            sb.append("        ");
            sb.append("return "); sb.append(name);sb.append(";");
            sb.append(CR);
        } else {
            count = 0;
            for (int i=0; i < pkeys.length; i++) {
                if (AppSchemaUtil.isGenerationPrimaryKey(pkeys[i], model))
                    continue;
                
                name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
                if (count++ == 0) {
                    sb.append("        ");
                    sb.append("StringBuilder _key = new StringBuilder();"); 
                    sb.append(CR);
                } else {
                    sb.append("        ");
                    sb.append("_key.append(PrimaryKeyUtils.PKEY_SEPARATOR());"); 
                    sb.append(CR);
                }
                
                sb.append("        ");
                sb.append("_key.append("); 
                sb.append(name);
                sb.append(");"); 
                sb.append(CR);
            }
            sb.append("        ");
            sb.append("return _key.toString();"); 
            sb.append(CR);
        }
        
        sb.append("    ");
        sb.append("}"); sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }
    
    /** 
     * キャッシュクリアメソッドを生成します。
     * @return ソースコード文字列
     */
    protected String generateClearCacheMethod() {
        // The preamble that fetches the project's CacheManager through CacheManager.getInstance(p)
        // is built once and copied into each of the three generated methods.
        StringBuilder sb = new StringBuilder();
        
        sb.append("        ").append("// ").append(rman.getValue("pbean.comment.usecache")).append(CR);
        sb.append("        ").append(project.getPackage()).append(".app.CacheManager cman").append(CR);
        sb.append("                ").append("= ").append(project.getPackage()).append(".app.CacheManager.getInstance(p);").append(CR);
        String contentPreparingChacheManager = sb.toString();
        
        StoreModel storeModel = new StoreModel(model);
        
        // sb is replaced so that the preamble appears only inside the methods, not on its own in
        // the returned text.
        sb = new StringBuilder();
        
        sb.append("    ").append("/** {@inheritDoc} **/").append(CR);
        // Each override calls the matching clear<Class>_insert, _update or _delete method of the
        // cache manager with the entity.
        sb.append("    ").append("public void clearCacheAfterInsert(").append(storeModel.getClassName()).append(" entity, ActionParameter p) {").append(CR);
        sb.append(contentPreparingChacheManager);
        sb.append("        ").append("cman.clear").append(storeModel.getClassName()).append("_insert(entity);").append(CR);
        sb.append("    ").append("}").append(CR);
         
        sb.append(CR);
        sb.append("    ").append("/** {@inheritDoc} **/").append(CR);
        sb.append("    ").append("public void clearCacheAfterUpdate(").append(storeModel.getClassName()).append(" entity, ActionParameter p) {").append(CR);
        sb.append(contentPreparingChacheManager);
        sb.append("        ").append("cman.clear").append(storeModel.getClassName()).append("_update(entity);").append(CR);
        sb.append("    ").append("}").append(CR);

        sb.append(CR);
        sb.append("    ").append("/** {@inheritDoc} **/").append(CR);
        sb.append("    ").append("public void clearCacheAfterDelete(").append(storeModel.getClassName()).append(" entity, ActionParameter p) {").append(CR);
        sb.append(contentPreparingChacheManager);
        sb.append("        ").append("cman.clear").append(storeModel.getClassName()).append("_delete(entity);").append(CR);
        sb.append("    ").append("}").append(CR);
        
       return sb.toString(); 		
    }
   
    /**
     * 全文検索のIndex作成用メソッドを生成します。
     * @return ソースコード文字列
     */
    protected String generateIndexMethod() {
        // Merges the text-search Velocity template with the entity class name and an index model
        // ID.
        StringBuilder sb = new StringBuilder();
        
        String mclassname = AppSchemaUtil.getClassname(this.model);

        Map<String, Object> tmpParams = new HashMap<String, Object>();
        tmpParams.put("mclassname", mclassname);
        // A submodel passes its main model's ID as indexModelId rather than its own.
        if (AppSchemaUtil.isSubModel(this.model))
            tmpParams.put("indexModelId", this.model.getMainmodelidref());
        else
            tmpParams.put("indexModelId", this.model.getId());
        
        sb.append(VelocityUtils.mergeContent("template/javasrc/textsearch/add_delete_update_index.vm",
                tmpParams));
        sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * 項目名の対応表を出力します。<br>
     * @param sb 文字列バッファ
     */
    private void outputItemDefs(StringBuilder sb) {
        // Builds a row of { converted instance name, item name } for each non-generation item. The
        // item name is the child part of the model item's name, and rows are joined by a comma and
        // line break only between rows, so the last row has none.
        StringBuilder sb0 = new StringBuilder();
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem mitem = (Modelitem) imc;
                
                // generation項目は出力しない
                if (mitem.getGeneration())
                    continue;
                
                String mname = AppSchemaUtil.getChildPart(mitem.getName());
                String rname = JavaSourceGenerator.convertInstanceNameInRelaxerObject(mname);
                if (sb0.length() > 0) {
                    sb0.append(",").append(CR);
                }
                sb0.append("        ");
                sb0.append("{ ");
                sb0.append("\"").append(rname).append("\", ");
                sb0.append("\"").append(mname).append("\"");
                sb0.append(" }");
            }
        }
        
        // 対象項目がある場合のみ配列を出力
        if (sb0.length() > 0) {
            sb.append("    ");
            sb.append("public static final String[][] itemNameArrayInRelaxerObject_ = {"); sb.append(CR);
            sb.append(sb0.toString());
            sb.append(CR);
            sb.append("    ");
            sb.append("};");sb.append(CR).append(CR);
        }
    }
    
    /**
     * 状態参照リストの選択フォームに対するプロパティの宣言です。
     * @param project PJ定義
     * @param model Model定義
     * @return Javaソース
     */
    private String outputExpandItemsDeclaration(Project project, Model model) {
        // Collects default values of type itemname with action showlist, mapping content to name.
        // The LinkedHashMap keeps first-seen order; a repeated content key keeps its first
        // position but takes the later name.
        Map<String, String> map = null;
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof DefaultValue) {
                DefaultValue dv = (DefaultValue) imc;
                if ((dv.getType().equals("itemname")) && (dv.getAction().equals("showlist"))) {
                    if (map == null) {
                        map = new LinkedHashMap<String, String>();
                    }
                    map.put(dv.getContent(), dv.getName());
                }
            }
        }
        
        // When no default value matches, the field is still declared, with the value null.
        if(map == null){
            return "    public static final String[][] expandItems_ = null;"+CR+CR;
        }
        
        StringBuilder sb = new StringBuilder();

		sb.append("    ").append("public static final String[][] expandItems_ = {")
				.append(CR);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			sb.append("        ").append("{ \"").append(entry.getKey())
					.append("\", \"");
			sb.append(entry.getValue()).append("\" },").append(CR);
		}
		// Each row is written with a trailing comma. Deleting from the last comma to the end
		// removes the comma and line break after the final row, and the next line restores the
		// break before the closing brace.
		sb.delete(sb.lastIndexOf(","), sb.length());

		sb.append(CR).append("    ").append("};").append(CR).append(CR);

		return sb.toString();
    }
}
