/*
 * Generates Java source text for a presentation helper that fills a combobox from items held in
 * another model's storage. process resets the shared comparator-name set. It then appends a _show
 * method and a _update method, and finally one comparator getter for each name that the update
 * generator registered in that set. The emitted _update method runs the storage model's showList
 * ProcessBean and walks the records it returns, optionally through a nested array per record. It
 * builds a de-duplicated map of choice objects, marks the one equal to the selected code, and
 * returns them sorted. With Classic caching the emitted code first tries a CacheManager list and
 * afterwards stores a fresh one. Storage type 5 switches the list class, the bean parameters and
 * the close handling.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * S2P(ストレージから他モデルの複数アイテムを参照)のプレゼンテーションヘルパー
 * Generate presentation helper of referred shown multiple items.
 */
public class HelperGenerator_s2p_dualitemref extends HelperGenerator_s2p_refbase
{
    /**
     * Read from the project once in the constructor and passed to gCopyRCodeFromCacheCode, so
     * every cache-restore block this instance emits uses the same marker.
     */
    protected String invalidMark;
    
    /**
     * Logs generation-time problems such as nest errors; it is separate from the logger identifier
     * that the emitted helper code refers to.
     */
    protected Logger logger = LogManager.getLogger(HelperGenerator_s2p_dualitemref.class.getName());

    /** <code>getXxxComparator()</code>を生成すべきヘルパークラスのModelItem名のリスト 
     *  　List name of helper class which <code>getXxxComparator()</code> should be generated.*/
    protected Set<String> generateGetComparatorMethodList = new LinkedHashSet<String>();

    /**
     * Project and model go to the base generator; the methods here read them back through the
     * inherited project and model fields.
     */
    public HelperGenerator_s2p_dualitemref(Project project, Model model)
    {
        super(project, model);
        // Fetched once here rather than per method, so the value stays fixed for the lifetime of
        // this generator.
        this.invalidMark = JavaSourceGenerator.getInvalidMark(project);
    }

    /**
     * 既定のTAB・ネスト階層で生成する。[Generate with default tab and nest level]
     */
    protected String process(Modelitem item, Model rmodel)
    {
        // Top-level entry: empty base indentation, nest level 0, and null ids, so the full
        // overload falls back to the ids of the models.
        return process(item, rmodel, "", 0, null, null);
    }


    /**
     * 集約モデルコンボボックス用メソッド[Method for combobox of storeref model]
     * @param   basetab     本メソッド内のTAB
     * @param   nestlevel   ネスト階層(0: 最上位階層)
     * @return  generated code
     */
    protected String process(Modelitem item, Model rmodel, String basetab, 
                             int nestlevel, String id, String rid)
    {
        // Base-class set-up for this item and nest level runs before any text is produced.
        init(item, nestlevel);
        //-------------------------
        // クリアしなければ前回の情報が残ってしまう。
        // If don't clear this, last information remain.
        generateGetComparatorMethodList.clear();
        //-------------------------
        StringBuilder sb = new StringBuilder();
        // The referenced model also acts as the storage model: it is passed as smodel, so its id,
        // package, class, storage type and showList action shape the emitted update method.
        Model mmodel = rmodel;
        // The transient branch of the emitted update method calls the _show method produced here,
        // so both must appear in the same helper.
        sb.append(gMasterCombo_show (item, rmodel, mmodel, basetab, nestlevel, id, rid));
        // Generating the update method registers item names in generateGetComparatorMethodList; it
        // has to run before the loop below, or no comparator getters would be appended.
        sb.append(gMasterCombo_update(item, rmodel, mmodel, basetab, nestlevel, id, rid));
        //-------------------------
        for (String name : generateGetComparatorMethodList)
        {
            // One comparator getter per registered name; the LinkedHashSet keeps
            // first-registration order and drops repeats, so a name registered twice still yields
            // a single getter.
            HelperGenerator_getComparator hggc = new HelperGenerator_getComparator(project, rmodel, name);
            // Each getter is appended after both combobox methods, in the same StringBuilder, so
            // the whole result is one contiguous block of helper code.
            sb.append(hggc.process());
        }
        //-------------------------
        return sb.toString();
    }
    
    /**
     * 集約モデルコンボボックス用メソッド(show)を生成する。
     * Generate method(show) for combobox of storeref model.
     */
    protected String gMasterCombo_show(Modelitem item, Model rmodel, Model smodel)
    {
        // Convenience overload with no base tab, nest level 0, and ids taken from the models.
        return gMasterCombo_show(item, rmodel, smodel, "", 0, null, null);
    }
    
    /**
     * 集約モデルコンボボックス用メソッド(show)を生成する。 
     * Generate method(show) for combobox of storeref model.
     */
    protected String gMasterCombo_show(Modelitem item, Model rmodel, Model smodel, String basetab, 
                                       int nestlevel, String id, String rid)
    {
        StringBuilder sb = new StringBuilder();
        // The element name at this nest level serves as the variable name for the generated
        // comment and as the null check below.
        String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel); // 電話番号
        String varname = prename;

        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        // The class of the item at this nest level is both the return type of the emitted method
        // and the base of its getter name.
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
        // A null element name means the nest level could not be resolved: a warning is logged and
        // an empty string is returned, so nothing is emitted for this item.
        if (varname == null) {
            logger.warn(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }
        // When the caller passes no ids, the model ids are used instead; the short overloads
        // always pass null.
        id = (id != null) ? id : model.getId();
        rid = (rid != null) ? rid : rmodel.getId();

        String[] msg_param = null;
        // Two parameter descriptions, code and p, for the generated Javadoc; they match the
        // emitted signature.
        msg_param = new String[2];
        msg_param[0] = "code selected value";
        msg_param[1] = "p ActionParameter";
        sb.append(CommentGenerator.gComment(varname+" : "+rman.getValue("helper.comment.1combobox"), msg_param, varname));

        //-------------------------
        // public XxxModelitem getXxxModelitem_show(String code, ActionParameter p)
        //-------------------------
        sb.append(basetab+"    ");
        // The emitted show method does no lookup. It wraps the given code as both id and content
        // and marks it chosen, so the combobox holds exactly the current value.
        sb.append("public ");
        sb.append(pre_mitem_classname);
        sb.append(" ");
        sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
        sb.append("_show(String code");
        sb.append(", ");
        sb.append("ActionParameter p");
        sb.append(")");
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("{");  sb.append(CR);
        sb.append(basetab+"        ");
        sb.append(pre_mitem_classname);
        sb.append(" r_code = new ");
        sb.append(pre_mitem_classname);
        sb.append("();");  sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("r_code.setId(code);");  sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("r_code.setContent(code);");  sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("r_code.setChoose(true);");  sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("return r_code;");  sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("}");  sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * 集約モデルコンボボックス(update)用メソッドを生成。
     * Generate method for combobox(update) of storeref model.
     */
    protected String gMasterCombo_update(Modelitem item, Model rmodel, Model smodel)
    {
        // Defaults mirror the show overload: no base tab, nest level 0, and ids from the models.
        return gMasterCombo_update(item, rmodel, smodel, "", 0, null, null);
    }
    
    /**
     * 集約モデルコンボボックス(update)用メソッドを生成。※ItemSet以外。  
     * Generate method for combobox(update) of storeref model.[Except ItemSet]
     */
    protected String gMasterCombo_update(Modelitem item, Model rmodel, Model smodel, 
                                         String basetab, int nestlevel, String id, String rid)
    {
        StringBuilder sb = new StringBuilder();

        String prename = null;
        // prename is the part of the item name before the first slash, e.g. "a/b" gives "a".
        // Without a slash it stays null, and the emitted code reads the value straight from each
        // storage record instead of looping over an array.
        if (item.getName().indexOf("/") >= 0)
        {
            prename = item.getName().substring(0, item.getName().indexOf("/"));
        }

        // pre_fullname and fullname are computed the same way, so both class names refer to the
        // same item. The emitted cache path uses the pre name; the storage path, return type and
        // empty arrays use the post name.
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

        String postname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel); // 電話番号
        String varname  = postname;

        String fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem post_mitem = AppSchemaUtil.getModelitem(fullname, model);
        String post_mitem_classname = AppSchemaUtil.getModelitemClassname(post_mitem);
        // Same nest-error exit as the show generator; in that case not even the method signature
        // is emitted.
        if (varname == null) {
            logger.warn(rman.getValue("helper.comment.nesterror", model.getId()));
            return sb.toString();
        }
        id = (id != null) ? id : model.getId();
        rid = (rid != null) ? rid : rmodel.getId();

        //コード値の型
        String type = item.getType();
        // The type of the code value defaults to "int" when none is given. Any non-basic type is
        // compared with equals in the emitted code, and any casing of "string" is normalised, e.g.
        // "STRING" becomes "String" with isJavaBasicType false.
        boolean isJavaBasicType = true;
        type = (type != null) ? type : "int";
        if (JavaSourceGenerator.isBasicType(type) == false) {
            isJavaBasicType = false;
            if ("string".equals(type.toLowerCase())) {
                type = "String";
            }
        }
        
        // sid also prefixes the emitted local variables, e.g. sid "m" yields m_list, m_rlist and a
        // record variable m of the storage class.
        String sid = smodel.getId();
        String spackagename = AppSchemaUtil.getPackagename(smodel, project);
        String sclassname = AppSchemaUtil.getClassname(smodel);

        //保存域
        int sstoragetype = AppSchemaUtil.getStorageType(smodel.getStorage());

        String[] msg_param = null;
        // 配列なので、code群を指定
        msg_param = new String[2];
        // Parameter descriptions for the generated Javadoc; the heading uses the array-combobox
        // text because the emitted method returns an array.
        msg_param[0] = "code selected value";
        msg_param[1] = "p ActionParameter";
        sb.append(CommentGenerator.gComment(varname+" : "+rman.getValue("helper.comment.arraycombobox"), msg_param, varname));

        //-------------------------
        // public 電話番号Model[] get電話番号_update(type code, ActionParameter p)
        //-------------------------
        sb.append(basetab+"    ");
        // The emitted method returns an array of the item class and takes code in the type
        // resolved above, so its parameter type follows the schema.
        sb.append("public ");
        sb.append(post_mitem_classname);
        sb.append("[] ");
        sb.append(JavaSourceGenerator.getterMethod(varname));
        sb.append("_update(" + type + " code");
        sb.append(", ");
        sb.append("ActionParameter p)");
        sb.append(CR);
        sb.append(basetab+"    ");
        sb.append("{");  sb.append(CR);

        //-------------------------
        // transientがチェックされていたら利用しない。
        //-------------------------
        Modelitem smitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
        // The storage model must contain an item with this name and a non-null transient flag;
        // unboxing a null Boolean on the next line throws NullPointerException.
        Boolean isTransient = smitem.getTransient();
        // For a transient item the body only delegates to the show method and closes the method,
        // skipping the bean, cache and sort code entirely.
        if (isTransient)
        {
            gMasterCombo_update_callShowMethod(sb, item, nestlevel, basetab+"        ");
            sb.append(basetab+"    ");
            sb.append("}");  sb.append(CR);
            return sb.toString();
        }

        //-------------------------
        // ProcessBean実行
        //-------------------------
        String pbean = "";
        // The bean name is derived from the storage model's showList action. The emitted code
        // creates the bean in this helper's package and hands it the caller's ActionParameter.
        Action action = AppSchemaUtil.getActionByModelIdAndType(project, sid, "showList");
        pbean = AppSchemaUtil.createProcessBeanName(sid, "showList", action, project);

        sb.append(basetab+"        ");
        sb.append("ProcessBean pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbean, HelperGenerator.getPackageNameAsJavaRule(project, model)));
        sb.append(";");  sb.append(CR);
        sb.append("        "+basetab);
        sb.append("pbean.setActionParameter(p);");  sb.append(CR);
        sb.append(CR);

        //-------------------------
        // キャッシュロジック
        //-------------------------
        //  キャッシュ保存するかの判断。
        boolean useCache = this.getUseCache(
                                            sid, 
                                            smodel,
                                            varname,
                                            AppSchemaUtil.getStoreModel(model),
                                            project);
        // Read once here; both the cache read path and the cache write blocks later in the method
        // test it together with useCache.
        CacheType cacheType = AppSchemaUtil.getCacheType(project);

        // Classic read path: the emitted code asks the CacheManager for the list stored under the
        // item class name. If that list is non-empty, the method returns a result built from it
        // and never runs the bean; a null manager or an empty list falls through to the storage
        // path.
        if (useCache && cacheType == CacheType.Classic)
        {
            sb.append(basetab+"        ");
            sb.append("CacheManager cman = CacheManager.getInstance(p);");  sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("List cachelist = null;");  sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("if (cman != null)");  sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("cachelist = (List)cman.getUpdateChoiceObj(");
            sb.append(pre_mitem_classname +".class.getName()");
            sb.append(");");  sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("if (cachelist != null && cachelist.size() > 0) {");  sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("int size = cachelist.size();");  sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("Map hashMap = new LinkedHashMap();");  sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("boolean isChoose = false;");  sb.append(CR);
            //-------------------------
            //先頭へのALLと未選択ID追加
            //-------------------------
            gPrepareAlloptionAndNoselectionCode(sb, basetab, pre_mitem_classname, false, item, type, false, null);

            //-------------------------
            //キャッシュよりHashMapへの格納
            //-------------------------
            sb.append(basetab+"            ");
            // Each cached entry is cast to the cache class, copied into a fresh item through
            // gCopyRCodeFromCacheCode, and then compared with code.
            sb.append("for (int i=0; i<size; i++) {");  sb.append(CR);
            sb.append(basetab+"                ");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache);
            sb.append(" cache_code = ");
            sb.append("(");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache);
            sb.append(")cachelist.get(i);");
            sb.append(basetab+"                ");

            sb.append("r_code = new ");
            sb.append(pre_mitem_classname);
            sb.append("();");  sb.append(CR);
            
            sb.append(gCopyRCodeFromCacheCode(null, invalidMark, basetab+"                "));

            sb.append(basetab+"                ");
            // For basic types, code is converted with the method named by getWc2b_method and
            // compared with ==; other types use equals. The code != null guard comes first in both
            // cases.
            sb.append("if (code != null && r_code.getId()");
            if (isJavaBasicType) {
                sb.append(" == code");
                sb.append(JavaSourceGenerator.getWc2b_method(type));
                sb.append("()");
            }else{
                sb.append(".equals(code)");
            }
            sb.append(") {");  sb.append(CR);
            sb.append(basetab+"                    ");
            sb.append("r_code.setChoose(true);");  sb.append(CR);
            sb.append(basetab+"                    ");
            sb.append("isChoose = true;");  sb.append(CR);
            sb.append(basetab+"                ");
            sb.append("}");  sb.append(CR);
            sb.append(basetab+"                ");
            // Map keys are the ids, passed through the method named by getB2wc_method for basic
            // types; the first entry for an id wins.
            sb.append("if (!hashMap.containsKey(");
            if (isJavaBasicType) {
                sb.append(JavaSourceGenerator.getB2wc_method(type));
                sb.append("(");
            }
            sb.append("r_code.getId()");
            if (isJavaBasicType) {
                sb.append(")");
            }
            sb.append(")) {");  sb.append(CR);
            sb.append(basetab+"                    ");
            // Invalid entries are dropped unless they are the chosen one, so an invalid code that
            // is the current value still appears in the list.
            sb.append("if (r_code.getInvalid() && !r_code.getChoose())");  sb.append(CR);
            sb.append(basetab+"                        ");
            sb.append("continue;");  sb.append(CR);
            sb.append(basetab+"                    ");
            sb.append("hashMap.put(");
            if (isJavaBasicType) {
                sb.append(JavaSourceGenerator.getB2wc_method(type));
                sb.append("(");
            }
            sb.append("r_code.getId()");
            if (isJavaBasicType) {
                sb.append(")");
            }
            sb.append(", r_code);");  sb.append(CR);
            sb.append(basetab+"                ");
            sb.append("}");  sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("}");  sb.append(CR);

            //選択コードをキャッシュにない場合は空を選択。(コンボボックスでは、選択済み、選択コードがロードリストになければBeanへ空が返る。
            sb.append(basetab+"            ");
            // A fresh item is put under the "" key, replacing any entry already there. It is
            // marked chosen only when no cached id matched code, so the combobox then falls back
            // to the empty choice.
            sb.append("r_code = new ");
            sb.append(pre_mitem_classname);
            sb.append("();");  sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("if (!isChoose) {");  sb.append(CR);
            sb.append(basetab+"                ");
            sb.append("r_code.setChoose(true);");  sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("}");  sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("hashMap.put(\"\", r_code);");  sb.append(CR);
            
            //-------------------------
            //MapからListへ
            //-------------------------
            sb.append(basetab+"            ");
            // LinkedHashMap values keep insertion order, so without a comparator the returned
            // array follows the order in which ids were first seen.
            sb.append("List list = new ArrayList(hashMap.values());");  sb.append(CR);

            //-------------------------
            //sort
            //-------------------------
            sb.append(basetab+"            ");
            sb.append("Comparator comparator = ");
            sb.append("get" + pre_mitem_classname + "Comparator();");
            // Registers the item name so process appends the matching comparator getter; the
            // emitted code sorts only when that getter returns non-null.
            generateGetComparatorMethodList.add(pre_mitem.getName());
            sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("if (comparator != null) {");  sb.append(CR);
            sb.append(basetab+"                ");
            sb.append("Collections.sort(list, comparator);");  sb.append(CR);
            sb.append(basetab+"            ");
            sb.append("}");  sb.append(CR);
            sb.append(basetab+"            ");
            // toArray with a zero-length typed array produces an array of the item class; the cast
            // is needed because the raw List returns Object[].
            sb.append("return ");
            sb.append("(");
            sb.append(pre_mitem_classname);
            sb.append("[])");  sb.append(CR);
            sb.append(basetab+"                ");
            sb.append("list.toArray(");
            sb.append("new ");
            sb.append(pre_mitem_classname);
            sb.append("[0]);");  sb.append(CR);


            // Closes the emitted cache if block; when it does not return, control continues into
            // the storage path emitted below.
            sb.append(basetab+"        ");
            sb.append("}");  sb.append(CR);
            sb.append(CR);
        }

        //サービスマップ格納(Method required. not attribute.)
        boolean isSetWrappedObjectParam = false;
        // Storage type 5 is treated as Hibernate here and again when choosing the list class and
        // the exception caught on close.
        if (sstoragetype == 5) {//Hibernate
            isSetWrappedObjectParam = true;
        }
        // Passes the bean the item names it should fill, with prename first when present.
        sb.append(gSetTargetItemSetForProcessBean (isSetWrappedObjectParam, prename, postname, basetab+"        "));

        sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("Object o = null;");  sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("try {");  sb.append(CR);
        sb.append(basetab+"            ");
        // The bean is released in finally whether process returns or throws. A SecurityException
        // logs and yields an empty array; any other exception propagates out of the emitted
        // method.
        sb.append("o = pbean.process();");  sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("} catch (SecurityException se) {");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("logger.warn(\"" + pbean + " failed.\", se);");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("return new ");
        sb.append(post_mitem_classname);
        sb.append("[0];");  sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("} finally {");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("pbean.release();");  sb.append(CR); // Beanの早期解放
        sb.append(basetab+"        ");
        sb.append("}");  sb.append(CR);

        sb.append(CR);
        sb.append(basetab+"        ");
        // Any result that is not a List, including null, logs a warning and returns an empty
        // array; a non-null result is added to the log text.
        sb.append("if (o == null || !(o instanceof java.util.List)) {");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("if (o != null) {");  sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("logger.warn(\"" + pbean + " failed. \"+o);");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("} else {");  sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("logger.warn(\"" + pbean + " failed.\");");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("}");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("return new ");
        sb.append(post_mitem_classname);
        sb.append("[0];");  sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("}");  sb.append(CR);


        //list, rlist
        sb.append(CR);
        // The result is kept as a plain List and, when it has the storage-specific list class,
        // also as rlist, which is used for indexed access and for closing.
        sb.append(basetab+"        ");
        sb.append("java.util.List ");
        sb.append(sid + "_list");
        sb.append(" = (java.util.List)o;");  sb.append(CR);
        // Hibernate storage uses RHibernateList; every other storage type uses RJDBCList from the
        // storage model's package.
        if (sstoragetype == 5) {//Hibernate
            sb.append(basetab+"        ");
            sb.append("jp.dravovio.jfc.app.RHibernateList ");
            sb.append(sid);
            sb.append("_rlist = null;");  sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("if (o instanceof ");
            sb.append("jp.dravovio.jfc.app.RHibernateList) {");  sb.append(CR);
            sb.append(basetab+"            ");
            sb.append(sid + "_rlist");
            sb.append(" = (");
            sb.append("jp.dravovio.jfc.app.RHibernateList)o;");  sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("}");  sb.append(CR);
        }else{
            sb.append(basetab+"        ");
            sb.append(spackagename);
            sb.append("RJDBCList ");
            sb.append(sid);
            sb.append("_rlist = null;");  sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("if (o instanceof ");
            sb.append(spackagename);
            sb.append("RJDBCList) {");  sb.append(CR);
            sb.append(basetab+"            ");
            sb.append(sid + "_rlist");
            sb.append(" = (");
            sb.append(spackagename);
            sb.append("RJDBCList)o;");  sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("}");  sb.append(CR);
        }
        sb.append(basetab+"        ");
        // Everything after the bean call sits in this try, so failures while walking the list are
        // logged and the close in finally still runs.
        sb.append("try {");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("int size = ");
        sb.append(sid + "_list");
        sb.append(".size();");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("Map hashMap = new LinkedHashMap();");  sb.append(CR);

        
        // The cachelist is prepared whenever caching is on, for any cache type, but only the
        // Classic branches below fill and store it.
        if (useCache) {
            //  キャッシュ保存領域の準備
            gPrepareCachelist(sb, basetab, cacheType, false, item);
        }

        // A blank item is put first under the "" key, so the map starts with the empty choice.
        // Unlike the cache path, it is not marked chosen, and any later id equal to "" is skipped
        // by the containsKey check.
        sb.append(basetab+"            ");
        sb.append("boolean setFlag = false;");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append(post_mitem_classname);
        sb.append(" r_code = new ");
        sb.append(post_mitem_classname);
        sb.append("();");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("hashMap.put(\"\", r_code);");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append(sclassname);
        sb.append(" ");
        sb.append(sid);
        sb.append(" = null;");  sb.append(CR);
        sb.append(basetab+"            ");
        // Each record comes from rlist.getObject(i) when the storage-specific list is present,
        // otherwise from list.get(i).
        sb.append("for (int i=0; i<size; i++) {");  sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("if (");
        sb.append(sid);
        sb.append("_rlist != null) {");  sb.append(CR);
        sb.append(basetab+"                    ");
        sb.append(sid);
        sb.append(" = (");
        sb.append(sclassname);
        sb.append(")");
        sb.append(sid);
        sb.append("_rlist.getObject(i);");  sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("} else {");  sb.append(CR);
        sb.append(basetab+"                    ");
        sb.append(sid);
        sb.append(" = (");
        sb.append(sclassname);
        sb.append(")");
        sb.append(sid);
        sb.append("_list.get(i);");  sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("}");  sb.append(CR);

        // mtab adds eight spaces of indentation to lines emitted inside the extra j loop, and is
        // empty when there is no prename.
        String mtab = "";//mtab=main_tab
        // With a prename, each record holds an array named after it. The emitted null-or-empty
        // check skips records without one, and the j loop visits every element.
        if (prename != null && prename.length() > 0)
        {
            //-------------------------
            // []つきのitemは複数回繰り返す。
            //-------------------------
            sb.append(basetab+"                ");
            sb.append(spackagename);
            sb.append(SourceGenerator.capFirst(prename));
            sb.append("[] ");
            sb.append(prename+"s");
            sb.append(" =");  sb.append(CR);
            sb.append(basetab+"                    ");
            sb.append(sid);
            sb.append(JavaSourceGenerator.getterFullMethod(prename));
            sb.append(";");  sb.append(CR);
            sb.append(basetab+"                ");
            sb.append("if (");
            sb.append(prename+"s");
            sb.append(" != null && ");
            sb.append(prename+"s");
            sb.append(".length > 0) {");  sb.append(CR);
            sb.append(basetab+"                    ");
            sb.append("for (int j=0; j<");
            sb.append(prename+"s");
            sb.append(".length; j++) {");  sb.append(CR);
            mtab = "        ";
        }
        // _value is read with the item getter, either from the array element or directly from the
        // record.
        sb.append(basetab+"                " + mtab);
        sb.append(type);//コード値
        sb.append(" _value = ");
        if (prename != null && prename.length() > 0) {
            sb.append(prename+"s[j]");
        }else{
            sb.append(sid);
        }
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(";");  sb.append(CR);//電話種別
        sb.append(basetab+"                " + mtab);
        // Values are skipped when they equal null for object types, or the literal returned by
        // getValidValue(type) for basic ones.
        sb.append("if (_value == ");
        if (isJavaBasicType) {
            sb.append(JavaSourceGenerator.getValidValue(type));
        }else{
            sb.append("null");
        }
        sb.append(")");  sb.append(CR);
        sb.append(basetab+"                    " + mtab);
        sb.append("continue;");  sb.append(CR);
        sb.append(basetab+"                " + mtab);
        sb.append("r_code = ");
        sb.append("new ");
        sb.append(post_mitem_classname);
        sb.append("();");  sb.append(CR);
        sb.append(basetab+"                " + mtab);
        sb.append("r_code.setId(_value);");  sb.append(CR);
        sb.append(basetab+"                " + mtab);
        sb.append("r_code.setContent(_value);");  sb.append(CR);
        sb.append(basetab+"                " + mtab);
        // A match with code marks the item chosen and sets setFlag. Here basic types compare with
        // == without the getWc2b_method conversion used in the cache path.
        sb.append("if (r_code.getId()");
        if (isJavaBasicType) {
            sb.append(" == code");
        }else{
            sb.append(".equals(code)");
        }
        sb.append(") {");  sb.append(CR);
        sb.append(basetab+"                    " + mtab);
        sb.append("r_code.setChoose(true);");  sb.append(CR);
        sb.append(basetab+"                    " + mtab);
        sb.append("setFlag = true;");  sb.append(CR);
        sb.append(basetab+"                " + mtab);
        sb.append("}");  sb.append(CR);

        // Classic caching copies each storage item into a cache object appended to cachelist, so a
        // later call can be answered from the cache.
        if (useCache && cacheType == CacheType.Classic)
        {
            sb.append(CR);
            sb.append(basetab+"                ");
            sb.append("// " + rman.getValue("helper.comment.s2p.storeref.4cache"));  sb.append(CR);
            sb.append(basetab+"                ");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache);
            sb.append(" cache_code = new ");
            sb.append(sp_packagename4cache);
            sb.append(pre_mitem_classname4cache);
            sb.append("();");  sb.append(CR);
            //キャッシュ格納
            sb.append(gCopyCacheCodeFromRCode (null, basetab+"                "));
            sb.append(basetab+"                ");
            sb.append("cachelist.add(cache_code);");  sb.append(CR);
            sb.append(CR);
        }

        sb.append(basetab+"                " + mtab);
        // First occurrence of an id wins; later duplicates across records or array elements are
        // dropped.
        sb.append("if (!hashMap.containsKey(");
        if (isJavaBasicType) {
            sb.append(JavaSourceGenerator.getB2wc_method(type));
            sb.append("(");
        }
        sb.append("r_code.getId()");
        if (isJavaBasicType) {
            sb.append(")");
        }
        sb.append(")) {");  sb.append(CR);
        sb.append(basetab+"                    " + mtab);
        sb.append("hashMap.put(");
        if (isJavaBasicType) {
            sb.append(JavaSourceGenerator.getB2wc_method(type));
            sb.append("(");
        }
        sb.append("r_code.getId()");
        if (isJavaBasicType) {
            sb.append(")");
        }
        sb.append(", r_code);");  sb.append(CR);
        sb.append(basetab+"                " + mtab);
        sb.append("}");  sb.append(CR);
        sb.append(basetab+"            " + mtab);
        // Closes the innermost open loop: the j loop when there is a prename, otherwise the i
        // loop.
        sb.append("}");  sb.append(CR);
        // With a prename this closes the array check, and mtab drops to four spaces for the lines
        // still inside the i loop.
        if (prename != null && prename.length() > 0)
        {
            sb.append(basetab+"                ");
            sb.append("}");  sb.append(CR);
            mtab = "    ";
        }

        sb.append(basetab+"            " + mtab);
        // If code was given but no stored value matched, an entry for code itself is added and
        // chosen, so the current value stays selectable even when storage lacks it. It is keyed by
        // code directly, without the key conversion used above.
        sb.append("if (!setFlag && code != null) {");  sb.append(CR);
        sb.append(basetab+"                " + mtab);
        sb.append("r_code = new ");
        sb.append(post_mitem_classname);
        sb.append("();");  sb.append(CR);
        sb.append(basetab+"                " + mtab);
        sb.append("r_code.setId(code);");  sb.append(CR);
        sb.append(basetab+"                " + mtab);
        sb.append("r_code.setContent(code);");  sb.append(CR);
        sb.append(basetab+"                " + mtab);
        sb.append("r_code.setChoose(true);");  sb.append(CR);
        sb.append(basetab+"                " + mtab);
        sb.append("hashMap.put(code, r_code);");  sb.append(CR);
        sb.append(basetab+"            " + mtab);
        sb.append("}");  sb.append(CR);

        // Closes the i loop that stays open in the prename case.
        if (prename != null && prename.length() > 0)
        {
            sb.append(basetab+"            ");
            sb.append("}");  sb.append(CR);
        }

        sb.append(CR);
        // Stores the filled cachelist under the item class name, together with the storage model's
        // full class name.
        if (useCache && cacheType == CacheType.Classic)
        {
            sb.append(basetab+"            ");
            sb.append("cman.setUpdateChoiceObj(");
            sb.append(pre_mitem_classname +".class.getName()");
            sb.append(", cachelist, ");
            sb.append(spackagename);
            sb.append(sclassname);
            sb.append(".class.getName());");  sb.append(CR);
        }

        //-------------------------
        //MapからListへ
        //-------------------------
        sb.append(basetab+"            ");
        sb.append("List list = new ArrayList(hashMap.values());");  sb.append(CR);

        //-------------------------
        //sort
        //-------------------------
        sb.append(basetab+"            ");
        sb.append("Comparator comparator = ");
        sb.append("get" + post_mitem_classname + "Comparator();");
        // The name registered is pre_mitem's; process emits one getter per registered name after
        // this method returns.
        generateGetComparatorMethodList.add(pre_mitem.getName());
        sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("if (comparator != null) {");  sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("Collections.sort(list, comparator);");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("}");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("return ");
        sb.append("(");
        sb.append(post_mitem_classname);
        sb.append("[])");  sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("list.toArray(");
        sb.append("new ");
        sb.append(post_mitem_classname);
        sb.append("[0]);");  sb.append(CR);

        sb.append(basetab+"        ");
        // Any exception during the list walk is logged with the storage id and yields an empty
        // array.
        sb.append("} catch (Exception e) {");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("logger.warn(\"" + sid + "List access failed.\", e);");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("return new " + post_mitem_classname + "[0];");  sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("} finally {");  sb.append(CR);
        sb.append(basetab+"            ");
        // rlist is closed in finally when one was obtained. Hibernate lists catch any Exception on
        // close, JDBC lists only SQLException; a close failure is only logged.
        sb.append("if (");
        sb.append(sid);
        sb.append("_rlist != null) {");  sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("try {");  sb.append(CR);
        sb.append(basetab+"                    ");
        sb.append(sid);
        sb.append("_rlist.close();");  sb.append(CR);
        if (sstoragetype == 5) {//Hibernate
            sb.append(basetab+"                ");
            sb.append("} catch (Exception ex) {");  sb.append(CR);
        }else{
            sb.append(basetab+"                ");
            sb.append("} catch (SQLException ex) {");  sb.append(CR);
        }
        sb.append(basetab+"                    ");
        sb.append("logger.warn(\"" + sid + "List close failed.\", ex);");  sb.append(CR);
        sb.append(basetab+"                ");
        sb.append("}");  sb.append(CR);
        sb.append(basetab+"            ");
        sb.append("}");  sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("}");  sb.append(CR);

        sb.append(basetab+"    ");
        sb.append("}");  sb.append(CR);
        sb.append(CR);
        
        return sb.toString();
    }

    /**
     * 集約モデルコンボボックス(update)用で、非表示指定フィールド,保護処理は非表示,保護処理のshowメソッドを呼ぶ記述を生成。
     * Generate description for combobox(update) of storeref model. call show method controlHidden or controlReadonly
     */
    protected void gMasterCombo_update_callShowMethod(StringBuilder sb, 
                                                      Modelitem item, 
                                                      int nestlevel, String basetab) {
        // Emits the whole transient body: call the show method with code and p, then wrap its
        // result in a one-element array of the item class.
        String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);

        String postname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel); // 電話番号
        String varname  = postname;

        String fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
        Modelitem post_mitem = AppSchemaUtil.getModelitem(fullname, model);
        String post_mitem_classname = AppSchemaUtil.getModelitemClassname(post_mitem);

        String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

        sb.append(basetab);
        sb.append(post_mitem_classname);
        sb.append(" value = ");
        sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
        sb.append("_show(code, p");
        
        //hidden/readonly用のshowメソッドの場合は引数trueを追加
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
        
        if ((controlHidden != null) || (controlReadonly != null)) {
            sb.append(", true");
        }
        sb.append(");");  sb.append(CR);
        sb.append(basetab);
        sb.append("return new " + post_mitem_classname+ "[] { value };");  sb.append(CR);
    }

    /**
     * サービスマップ格納(Method required. not attribute.)
     * 
     * @param isSetWrappedObjectParam true:Hibernateを使う場合
     */
    private String gSetTargetItemSetForProcessBean (
            boolean isSetWrappedObjectParam, 
            String prename, String postname, 
            String basetab) 
    {
        StringBuilder sb = new StringBuilder();
        //Hibernateの場合、指定アイテムのListを返す代わりに、Listそのものを返してもらうようにする。
        if (isSetWrappedObjectParam) {
            sb.append(basetab);
            sb.append("pbean.setParameter(");  sb.append(CR);
            sb.append(basetab+"        ");
            sb.append("ProcessBean.ReturnWrappedObjectParamName, Boolean.FALSE);");
            sb.append(CR);
        }
        
        //処理対象のアイテム名称をProcessBeanへ引き渡す。
        Set<String> targetItemSet = new LinkedHashSet<String>();
        // A LinkedHashSet keeps prename ahead of postname and merges them when they are equal;
        // with prename null, only postname is sent.
        if (prename != null) {
            targetItemSet.add(prename);
        }
        targetItemSet.add(postname);

        sb.append(basetab);
        sb.append("final String[] _targetItem = {");  sb.append(CR);
        // A comma follows every name but the last, e.g. two names give one comma inside the
        // emitted array literal.
        for(Iterator<String> it = targetItemSet.iterator(); it.hasNext();) {
            sb.append(basetab+"    ");
            sb.append("\"");
            sb.append(it.next());
            sb.append("\"");
            if (it.hasNext())
                sb.append(",");
            sb.append(CR);
        }
        sb.append(basetab);
        sb.append("};");  sb.append(CR);
        sb.append(basetab);
        // The emitted code hands the names to the bean as a HashSet under TargetItemSetParamName.
        sb.append("HashSet _targetItemSet = new HashSet(Arrays.asList(_targetItem));");  sb.append(CR);
        sb.append(basetab);
        sb.append("pbean.setParameter(");  sb.append(CR);
        sb.append(basetab+"        ");
        sb.append("ProcessBean.TargetItemSetParamName, _targetItemSet);");  sb.append(CR);

        return sb.toString();
    }
}
