/*
 * Builds the text of one Hibernate mapping XML file for a single model and returns it from
 * process0. The constructor fixes the shared state that every generator method reads: the
 * identifier quote, the resolved primary keys, the set of key item names to skip and the
 * validation check items. process0 writes the header, the model's own class and a class for each
 * child-bearing item. It then writes the extra classes that gArrayMultiple queued in
 * addClassDefinitionList while those classes were built, a named query for juser only, and the
 * footer. Each g-method returns an XML fragment that its caller appends.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.appgen.model.store.CompositeKeyGenerator;
import jp.dravovio.jfc.gen.appschema.Checkitem;
import jp.dravovio.jfc.gen.appschema.Checklist;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.HibernateParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Validation;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * JFCによるWebアプリケーションシステムで使用するためのモデルごとの Hibernateマッピングファイルを生成するためのクラスです。
 * 
 */
public class HibernateMappingGenerator  extends ConfigGenerator{

    /**
     * Logs an error when a related model or an item's Hibernate parameters cannot be found;
     * generation then goes on with an empty fragment for that part.
     */
    private static Logger logger = Logger.getLogger(HibernateMappingGenerator.class);

    /**
     * Identifier quote wrapped around table and column names. It starts as a double quote and is
     * replaced by the database's Hibernate quote when the model uses quoting and that value is
     * set. It becomes the empty string when the model does not use quoting, so names are then
     * written bare.
     */
    private String quoteid = "\"";
    
    private Model model;

    /**
     * Primary keys resolved with composite keys taken into account. A single key in the model's
     * own class yields an id element; any other case yields a composite-id.
     */
    private PrimaryKey[] primarykey;
    /**
     * Holds the refname instead of the name whenever the refname is not blank; process0 and
     * gModelitem use it to leave key items out of normal property mapping.
     */
    private HashSet<String> primarykey_name_set; // PrimaryKeyのname("/"区切り)を含む
    
    /**
     * Stays null when the model has no validation or no checklist; isMust accepts null and then
     * falls back to the item's own must flag.
     */
    private Checkitem[] checkitems = null;

    /**
     * Extra top-level class definitions made by gArrayMultiple for check relations whose target
     * has a composite key. They are written after every other class, because they are collected
     * while those classes are generated.
     */
    private List<String> addClassDefinitionList;
    

    /**
     * コンストラクタ。指定されたモデルのための HibernateマッピングジェネレータののインスタンスをJFCアプリケーションスキーマから生成します。
     * 
     * @param project JFCプロジェクト
     * @param model そのモデルのジェネレータが表すモデル
     */
    public HibernateMappingGenerator(Project project, Model model) {
        super(project);
        this.model = model;
        
        // Database settings come from the environment; dbcfg stays null without one, and a quoting
        // model then keeps the default double quote.
        Environment env = project.getEnvironment();
        Database dbcfg = null;
        if(env != null){
            dbcfg = AppSchemaUtil.getDatabase(env);
        }
        // This local variable shadows the field; only a non-null database value overrides the
        // default quote.
        String quoteid = null;
        if(model.getUseQuoteid()){
            if(dbcfg != null){
                quoteid = dbcfg.getQuoteidForHibernate();
            }
            if(quoteid != null){
                this.quoteid = quoteid;
            }
        }else{
            this.quoteid = "";
        }

        // Computed once here and shared by the id, key and column generators below.
        primarykey = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        primarykey_name_set = new HashSet<String>();
        for(int i = 0; i < primarykey.length; i++){
            String name = primarykey[i].getName();
            String refname = primarykey[i].getRefname();
            // A key with a refname is recorded under the refname only. For example, name "id" with
            // refname "code" adds just "code".
            if(StringUtils.isNotBlank(refname)){
                primarykey_name_set.add(refname);
            }else{
                primarykey_name_set.add(name);
            }
        }
        
        checkitems = getCheckitem(model);

        // Starts empty for each generator instance; gArrayMultiple adds to it during process0.
        addClassDefinitionList = new ArrayList<String>();
    }
    
    /**
     * Returns null, not an empty array, when the validation or its checklist is missing. Being
     * static, it also serves the static isMust overload without a generator instance.
     */
    public static Checkitem[] getCheckitem(Model model){

        Checkitem[] checkitems = null;   
        Validation validation = AppSchemaUtil.getValidation(model);
        
        if(validation != null){
            Checklist checklist = validation.getChecklist();
            if(checklist != null){
                checkitems = checklist.getCheckitem();
            }
        }
        return checkitems;
    }

    @Override
    public String getFileSuffix() {
        // Used together with the model id returned by getFilename, which serves as the file's base
        // name.
        return ".hbm.xml";
    }
    @Override
    public String getFilename() {
        return model.getId();
    }
    
    @Override
    public String getSubpackageName() {
        // Path below the web application's classes directory, joined with the platform's file
        // separator.
        return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
    }

    @Override
    public String process0() {
        // The appends follow the element order the mapping needs: header, classes, queued classes,
        // named query, footer.
        StringBuilder sb = new StringBuilder();

        sb.append(gHeader());

        // モデルのクラス定義。
        sb.append(gClass("    ", null));
        sb.append(CR);

        // 配列要素のための子クラス定義。
        IModelChoice[] imc = model.getContent();
        for (int i = 0; i < imc.length; i++) {
            if (imc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem) imc[i];

                // Key items are mapped inside the model's own class, so they never get a class of
                // their own here.
                if(primarykey_name_set.contains(mitem.getName())){
                    // プライマリーキーをマップ化対象としない。
                    continue;
                }

                // Only items with children become separate classes. When such an item has no
                // mapping table, gClass returns an empty string and only the line break is
                // written.
                boolean isHasChild = mitem.getHasChild();
                if(isHasChild){
                    sb.append(gClass("    ", mitem));
                    sb.append(CR);
                }
            }
        }
        
        // The list is filled as a side effect of the gClass calls above, so this loop has to stay
        // after them.
        for(String s : addClassDefinitionList){
            sb.append(s);
            sb.append(CR);
        }

        // juserモデルのみ NamedQuery を生成
        sb.append(generateNamedQuery());
        
        sb.append(gFooter());

        return sb.toString();
    }
    
    private void addSpecialDefinition(Model model, StringBuilder sb){
        // Only the juser model gets the preference item list; for any other model nothing is
        // appended.
        if(!model.getId().equals("juser")){
            return;
        }

        // get real table name.
        Environment environment = project.getEnvironment();
        // The collection table name is built from a fixed base name, limited to the database's
        // maximum table name length and checked under its character encoding.
        String encoding = DbTypeManager.getDatabaseCharEncoding(environment);
        int length = DbTypeManager.getMaxTableNameLength(environment);
        boolean isquote = VariableValidator_database.isQuote(model, AppSchemaUtil.getDatabase(environment));
        String tablename = VariableValidator_database.createUniqueName("juser$preference_item", "", length, encoding, isquote, new HashSet<String>(), rman, logger);

        // The quote is entity-escaped because it goes inside double-quoted XML attributes, where a
        // bare double quote would end the attribute value.
        String _quoteid = WebStringEncodeUtilities.replaceCharEntity(this.quoteid);

        // Maps a lazily loaded, ordered list of PreferenceItem components in its own table. The
        // list is keyed by the userid column and ordered by the integer cid column.
        sb.append(
            "        <list name=\"preferenceItem_\" table=\""
            +_quoteid
            +tablename
            +_quoteid
            +"\" cascade=\"all\" lazy=\"true\">" + CR);
        sb.append("            <key>" + CR);
        sb.append("                <column name=\""+_quoteid+"userid"+_quoteid+"\"/>" + CR);
        sb.append("            </key>" + CR);
        sb.append(
            "            <index type=\"integer\">"+ CR);
        sb.append("                <column name=\""+_quoteid+"cid"+_quoteid+"\"/>" + CR);
        sb.append("            </index>" + CR);
        // Each list element is a component whose key_ and content_ fields are stored in the key2
        // and content columns; composite elements have no identity of their own.
        sb.append("            <composite-element class=\"PreferenceItem\">" + CR);
        sb.append("                <property name=\"key_\">" + CR);
        sb.append("                    <column name=\""+_quoteid+"key2"+_quoteid+"\"/>" + CR);
        sb.append("                </property>" + CR);
        sb.append("                <property name=\"content_\">" + CR);
        sb.append("                    <column name=\""+_quoteid+"content"+_quoteid+"\"/>" + CR);
        sb.append("                </property>" + CR);
        sb.append("            </composite-element>" + CR);
        sb.append("        </list>" + CR);
    }

    protected String generateNamedQuery(){
        // Other models get no query, so process0 appends an empty string for them.
        if(!"juser".equals(model.getId())){
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        // Native SQL query that returns jgroupid values as int for one user. The body sits in
        // CDATA, so the quote() output is written without XML escaping, and :userid is a named
        // parameter.
        sb.append("    <sql-query name=\"getGroupidByUserid\">" + CR);
        sb.append("      <return-scalar column=\"jgroupid\" type=\"int\"/>" + CR);
        sb.append("      <![CDATA[" + CR);
        sb.append("        SELECT "+quote("jgroupid")+CR);
        sb.append("        FROM "+quote("juser$jgroupid")+CR);
        sb.append("        WHERE "+quote("userid")+" = :userid" + CR);
        sb.append("      ]]>" + CR);
        sb.append("    </sql-query>" + CR);
        
        return sb.toString();
    }
    
    protected String quote(String name){
        // Null or blank names are returned unchanged, so no empty pair of quotes is produced.
        if(StringUtils.isBlank(name)){
            return name;
        }
        // For example, userid becomes userid wrapped in the quote character, and stays plain
        // userid when quoting is off.
        return quoteid+name+quoteid;
    }
    
    
    /**
     * このモデルのためのマッピングファイルのヘッダ部分の生成
     * @return Hibernate マッピングファイルのheader部分のXML文字列
     */
    private String gHeader() {
        // The XML encoding declaration uses the project's Java source encoding.
        String enc = JavaSourceGenerator.getEncoding(project);

        String packagename = AppSchemaUtil.getPackagename(model, project);
        // Removes one trailing dot, so a package name "a.b." becomes "a.b" and the package
        // attribute has no empty last segment.
        if(packagename.endsWith(".")){
            packagename = packagename.substring(0, packagename.length() - 1);
        }
        String classname = AppSchemaUtil.getClassname(model);

        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"");
        sb.append(enc);
        sb.append("\"?>");
        sb.append(CR);
        sb.append("<!DOCTYPE hibernate-mapping SYSTEM");
        sb.append(CR);
        sb.append("    \"http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd\">");
        sb.append(CR);
        sb.append(CR);
        // Because auto-import is off, the import element below registers the model class under its
        // short name for queries. Field access makes Hibernate read and write fields directly
        // rather than through accessors.
        sb.append("<hibernate-mapping auto-import=\"false\" default-lazy=\"false\" default-access=\"field\"");
        sb.append(CR);
        sb.append("      package=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(packagename));
        sb.append("\">");
        sb.append(CR);
        sb.append(CR);
        sb.append("    <import class=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(classname));
        sb.append("\"/>");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    /**
     * このモデルのためのマッピングファイルのfooter部分の生成結果を返します。
     * @return Hibernate マッピングファイルのfooter部分のXML文字列
     */
    private String gFooter() {
        StringBuilder sb = new StringBuilder();
        sb.append("</hibernate-mapping>");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * このマッピングのためのクラス定義部分を生成します。
     * @param tab 階層別のインデント用文字列
     * @param container_mitem クラス定義が配列要素のためのものだったらcontainerとなる<modelitem>を指定する
     * @return <class>要素のXML文字列
     */
    private String gClass(String tab, Modelitem container_mitem) {

        String classname;
        String tablename;
        
        // Without a container this builds the model's own class; with one, it builds the class and
        // table for the child item's elements.
        if(container_mitem == null){
            classname = AppSchemaUtil.getClassname(model);
            tablename = getModelTablename();
        }else{
            tablename = getModelitemTablename(container_mitem);
            classname = AppSchemaUtil.getModelitemClassname(container_mitem);
        }

        // A missing table, for example when the item has no Hibernate parameters, drops the whole
        // class element.
        if(StringUtils.isBlank(tablename)){
            return "";
        }

        StringBuilder sb = new StringBuilder();

        sb.append(tab);
        sb.append("<class name=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(classname));
        sb.append("\" table=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(tablename));
        sb.append("\">");
        sb.append(CR);

        // Children follow the order the Hibernate mapping DTD requires: cache, identifier,
        // version, then properties and collections.
        String basetab = tab + "    ";
        sb.append(gCacheElement(basetab));
        sb.append(gPrimaryKey(tab + "    ", container_mitem));
        sb.append(gVersion(tab + "    ", container_mitem));
        sb.append(gModelitem(tab + "    ", container_mitem));

        // The juser preference list belongs only to the model's own class, never to a child class.
        if(container_mitem == null){
            addSpecialDefinition(model, sb);
        }
        
        // footer
        sb.append(tab);
        sb.append("</class>");
        sb.append(CR);

        return sb.toString();
    }
    
    /**
     * キャッシュ設定要素を生成します。サブクラスでオーバーライドするためのもので、ここでは空文字列を返します。
     * @param basetab インデント用文字列
     * @return キャッシュ設定要素のXML文字列
     */
    protected String gCacheElement(String basetab){
        
        return "";
    }
    
    /**
     * プライマリーキーの生成
     * @param tab 階層別のインデント用文字列
     * @param container_mitem クラス定義が配列要素のためのものだったらcontainerとなる<modelitem>を指定する
     * @return プライマリーキーの<id>または<composite-id>のXML文字列
     */
    private String gPrimaryKey(String tab, Modelitem container_mitem){
        // Normal classes never use the checkbox variant, so a single key can still map to a plain
        // id element.
        return gPrimaryKey(tab, container_mitem, false);

    }
    
    private String gPrimaryKey(String tab, Modelitem container_mitem, boolean isSpecial_CheckBoxModel){

        StringBuilder sb = new StringBuilder();

        // A plain id is possible only for exactly one key in the model's own class. A child class
        // or the checkbox class always gets a composite-id that also holds the index column.
        if(primarykey.length == 1 && container_mitem == null && !isSpecial_CheckBoxModel){
            // primarykeyが1つの場合
            String name = primarykey[0].getRefname();
            if(StringUtils.isBlank(name)){
                name = primarykey[0].getName();
            }
            Modelitem mitem = AppSchemaUtil.getModelitem(name, model);
            
            String hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, mitem);
            sb.append(tab);
            sb.append("<id name=\"");
            sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
            sb.append("\">");
            sb.append(CR);
            // Index 0 is passed because a single key uses its item only once.
            sb.append(gColumn_PrimaryKey(tab + "    ", primarykey[0], mitem, 0));
            sb.append(tab);
            sb.append("</id>");
            sb.append(CR);
            sb.append(CR);
        }else{
            // primarykey（複数項目指定あり）または containerがある場合
            sb.append(tab);
            sb.append("<composite-id");

            // Only the model's own class gets mapped="true" with the separate key class from
            // CompositeKeyGenerator. Child and checkbox classes keep their key properties on the
            // entity itself.
            if(container_mitem == null){
                CompositeKeyGenerator ckgen = new CompositeKeyGenerator(project, model);
                sb.append(" mapped=\"true\"");
                sb.append(" class=\"");
                sb.append(ckgen.getClassFileName());
                sb.append("\"");
            }
            
            sb.append(">");
            sb.append(CR);
            
            // PrimaryKey が Modelitem と一対一対応しない状況を考慮し、
            // 同じModelitemの出現回数をカラム名のインデックスとして扱う。
            Map<Modelitem, Integer> usedModelitemMap = new HashMap<Modelitem, Integer>();

            // Keys whose item cannot be found are skipped without output.
            for(PrimaryKey pkey : primarykey){
                String name = pkey.getName();
                String refname = pkey.getRefname();
                Modelitem mitem = null;
                if(StringUtils.isNotBlank(refname)){
                    mitem = AppSchemaUtil.getModelitem(refname, model);
                }else{
                    mitem = AppSchemaUtil.getModelitem(name, model);
                }

                if(mitem != null){
                    String hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, pkey);
                    sb.append(tab);
                    sb.append("    <key-property name=\"");
                    sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
                    sb.append("\">");
                    sb.append(CR);
                    
                    // The first use of an item gets index 0 and each later use one more. An item
                    // shared by three keys gets 0, 1 and 2, so each key maps to its own column.
                    int index = 0;
                    
                    if(usedModelitemMap.containsKey(mitem)){
                        index = usedModelitemMap.get(mitem);
                        usedModelitemMap.put(mitem, ++index);
                    }else{
                        usedModelitemMap.put(mitem, 0);
                    }
                    
                    // In child classes the column is built from a copy with unique-key cleared, so
                    // it carries no unique-key attribute and the shared model item is left
                    // unchanged. If makeDocument fails, clone is used; if the copy is still null,
                    // the original item is used.
                    Modelitem c_mitem = null;
                    if(container_mitem == null){
                        c_mitem = mitem;
                    }else{
                        try {
                            c_mitem = new Modelitem(mitem.makeDocument());
                        } catch (ParserConfigurationException e) {
                            c_mitem = (Modelitem)mitem.clone();
                        }finally{
                            if(c_mitem != null){
                                // コピーの unique-key を外す。
                                c_mitem.setUniqueKey(null); 
                            }else{
                                c_mitem = mitem;
                            }
                        }
                    }
                    sb.append(gColumn_PrimaryKey(tab + "        ", pkey, c_mitem, index));
                    sb.append(tab);
                    sb.append("    </key-property>");
                    sb.append(CR);
                }
            }
            
            // A child or checkbox class adds the container's list index column as the last key
            // part. Its property name ends in jshid and is built from the container name alone in
            // the checkbox case.
            if(container_mitem != null){
                String hibernate_propertyname = null;
                if(isSpecial_CheckBoxModel){
                    hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(container_mitem.getName() 
                        + "jshid");
                    
                }else{
                    hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, container_mitem, 
                        "jshid");
                }
                
                sb.append(tab);
                sb.append("    <key-property name=\"");
                sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
                sb.append("\">");
                sb.append(CR);
                sb.append(gColumn_ContainerPrimaryKey(tab + "        ", container_mitem));
                sb.append(tab);
                sb.append("    </key-property>");
                sb.append(CR);
            }
            
            sb.append(tab);
            sb.append("</composite-id");
            sb.append(">");
            sb.append(CR);
            sb.append(CR);
        }

        return sb.toString();
    }

    
    /**
     * 指定された項目が、container（null の場合はモデル直下）に属する項目かを判定します。
     * 
     */
    private boolean isContainerModelitem(Modelitem mitem, Modelitem container_mitem) {

        // With no container, any name with a slash after its first character is a child item. So
        // "addr/zip" returns false, "name" returns true, and "/x" counts as top-level.
        if(container_mitem == null){
            int _idx = mitem.getName().indexOf("/");
            boolean isChildFlag;
            if(_idx > 0){
                isChildFlag = true;
            }else{
                isChildFlag = false;
            }
            if(isChildFlag){
                return false;
            }
        }else{
            // With a container "addr", the name "addr/zip" matches but "address" does not, because
            // the slash is part of the prefix.
            String container_name = container_mitem.getName() 
                + "/";
            if(!mitem.getName().startsWith(container_name)){
                return false;
            }
        }
        
        return true;
    }

    /**
     * 楽観ロック対応
     * @param tab
     * @param containerMitem
     * @return
     */
    protected String gVersion(String tab, Modelitem containerMitem) {
        StringBuilder sb = new StringBuilder();

        // No version element is written when the model names no optimistic lock item.
        if(StringUtils.isBlank(model.getOptimisticLock())){
             return sb.toString();
        }

        if(containerMitem != null){
             // 配列要素のクラスには version を出力しない。
             return sb.toString();
        }

        // The lock item is looked up by the name held in optimisticLock; gModelitem skips that
        // item, so it is mapped only here.
        Modelitem mitem = AppSchemaUtil.getModelitem(model.getOptimisticLock(), model);
        String hibernatePropertyname = AppSchemaUtil.getHibernatePropertyName(model, mitem);
        
        sb.append(tab);
        sb.append("<version name=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernatePropertyname));
        sb.append("\"");
        // Versions are longs, and unsaved-value negative makes Hibernate treat an entity with a
        // negative version as not yet saved.
        sb.append(" type=\"long\"");
        sb.append(" unsaved-value=\"negative\"");
        sb.append(">");
        sb.append(CR);
        // gColumn_Normal adds the not-null, default and type attributes just as for any other
        // column.
        sb.append(gColumn_Normal(tab + "    ", mitem));
        sb.append(tab);
        sb.append("</version>");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }
    
    /**
     * モデル項目のマッピングを生成します。
     * @param tab
     * @param container_mitem
     * @return
     */
    private String gModelitem(String tab, Modelitem container_mitem){
        
        StringBuilder sb = new StringBuilder();

        // Items are tested in a fixed order, and the first matching case decides; most filters end
        // in continue.
        IModelChoice[] imc = model.getContent();
        for (int i = 0; i < imc.length; i++) {
            if (imc[i] instanceof Modelitem) {
                Modelitem mitem = (Modelitem) imc[i];
                // A transient item with a formula becomes a formula property. The store, relax,
                // key and lock filters below do not apply to it; only the container filter does.
                if(mitem.getTransient() && mitem.getFormula() != null){
                    // 仮想カラムマッピングの生成
                    if(isContainerModelitem(mitem, container_mitem)){
                        sb.append(gProperty(tab, mitem));
                        sb.append(CR);
                    }
                }else{
                    // Items not stored in this model's table are skipped.
                    if(!AppSchemaUtil.isStoreThismodel(mitem)){
                        continue;
                    }

                    if(!mitem.getUseRelax()){
                        // マッピングの対象としない。
                        continue ;
                    }

                    if(primarykey_name_set.contains(mitem.getName())){
                        // プライマリーキーをマップ化対象としない。
                        continue;
                    }
                    
                    if(mitem.getName().equals(model.getOptimisticLock())){
                     // 楽観ロック対応
                     continue ;
                    }

                    
                    // Keeps only items that belong to the class being built: top-level items for
                    // the model class, and the container's own children for a child class.
                    if(!isContainerModelitem(mitem, container_mitem)){
                        continue;
                    }

                    // Items with children map to a one-to-many list of their child class; multiple
                    // items and check relations map to a value list; autokey items map to a
                    // formula; the rest map to plain properties.
                    boolean isHasChild = mitem.getHasChild();
                    if(isHasChild){
                        // 子項目（List） だった場合。
                        sb.append(gArrayChild(tab, mitem, container_mitem));
                        sb.append(CR);
                    }else{
                        boolean isMultipleFlag = mitem.getMultiple();
                        if(isMultipleFlag){
                            // 配列項目（List）
                            sb.append(gArrayMultiple(tab, mitem, container_mitem));
                            sb.append(CR);
                        }else{
                            boolean isCheckRelation = AppSchemaUtil.isCheckRelation(mitem);

                            if(isCheckRelation){
                                // チェック型の多対多(List)生成
                                sb.append(gArrayMultiple(tab, mitem, container_mitem));
                                sb.append(CR);
                            }else{
                                // 通常の項目
                                boolean isAutokey = mitem.getAutokey();
                                if(isAutokey){
                                    sb.append(gPropertyAutokey(tab, mitem, container_mitem));
                                    sb.append(CR);
                                }else{
                                    sb.append(gProperty(tab, mitem));
                                    sb.append(CR);
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return sb.toString();
    }

    /**
     * 通常の項目のマッピング出力
     */
    private String gProperty(String tab, Modelitem mitem){
        
        // isRefCompositeKey decides between one property and one property per key of the related
        // model.
        boolean isRefCompositeKey = false;
        boolean isRefRelation = false;
        PrimaryKey[] pkeys = null;
        
        // A non-ref relation is tried first. When none is found, the ref lookup is used and
        // isRefRelation is set, even if that lookup also finds nothing.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        if(relation == null){
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(model, mitem);
            isRefRelation = true;
        }
        if(relation != null){
            Model __rmodel = AppSchemaUtil.getIdrefAsIRNode(project, relation);
            // With a relation but no resolvable target model, the item is dropped and an error is
            // logged.
            if(__rmodel == null){
                logger.error("No relation/@iderf model is found." + mitem);
                return "";
            }
            pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(__rmodel, project);
            if(pkeys != null){
                // Only more than one target key counts as composite; a single key keeps the plain
                // property.
                if(pkeys.length > 1){                
                    isRefCompositeKey = true;
                }
            }
        }
        StringBuilder sb = new StringBuilder();

        if(!isRefCompositeKey){
            // プロパティ名
            String hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, mitem);
            sb.append(tab);
            sb.append("<property name=\"");
            sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
            sb.append("\">");
            sb.append(CR);
            sb.append(gColumn_Normal(tab + "    ", mitem));
            sb.append(tab);
            sb.append("</property>");
            sb.append(CR);
        }else{
            // 参照先の複合キーごとにプロパティを出力する。
            for(int i = 0; i < pkeys.length; i++){
                Modelitem c_mitem = null;
                try {
                    // The rename works on a copy so the model's own item keeps its name. The copy
                    // comes from makeDocument, or from clone if a parser cannot be configured.
                    c_mitem = new Modelitem(mitem.makeDocument());
                } catch (ParserConfigurationException e) {
                    c_mitem = (Modelitem)mitem.clone();
                }
                String orig = c_mitem.getName();
                c_mitem.setName(orig + "_" + pkeys[i].getName());
                String hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, c_mitem);

                sb.append(tab);
                sb.append("<property name=\"");
                sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
                sb.append("\">");
                sb.append(CR);
                // For a non-ref relation, the renamed copy and the original name are passed, so
                // gColumnSqltype can match the target key by name. For a ref relation, the
                // original item is used with the key position as column index.
                if(!isRefRelation){
                    sb.append(gColumn_Normal(tab + "    ", c_mitem, orig, i));
                }else{
                    sb.append(gColumn_Normal(tab + "    ", mitem, i));
                }
                sb.append(tab);
                sb.append("</property>");
                sb.append(CR);
            }
        }
        return sb.toString();
    }
    
    /**
     * 連番の項目のマッピング（Formula）
     */
    private String gPropertyAutokey(String tab, Modelitem mitem, Modelitem container_mitem){

        StringBuilder sb = new StringBuilder();

        String hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, mitem);
                
        // container_mitem からカラム名としてＩＤ項目を取得
        // ID項目カラム名＋１
        String container_columnname = getColumnnameWithJshid(container_mitem);
        // An item with no container index column yields no property at all; this also covers an
        // index column name that comes back null.
        if(StringUtils.isBlank(container_columnname)){
            return "";
        }

        sb.append(tab);
        sb.append("<property name=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
        // The formula adds 1 to the container's list index column, so the value counts from 1
        // where the integer list index counts from 0. For example, column itemsjshid gives
        // itemsjshid+1, quoted and entity-escaped.
        sb.append("\" formula=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(container_columnname));
        sb.append("+1\"/>");
        sb.append(CR);
        
        return sb.toString();
    }

    
    /**
     * 子マッピング
     * 
     */
    public String gArrayChild(String tab, Modelitem mitem, Modelitem container_mitem){
        
        // プロパティ名
        String hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, mitem);
                
        // Table and class come from the item's Hibernate parameters and its element class.
        String tablename = getModelitemTablename(mitem);
        String classname = AppSchemaUtil.getModelitemClassname(mitem);
        
        // No table means no list is written.
        if(StringUtils.isBlank(tablename)){
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
        sb.append("<list name=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
        sb.append("\" table=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(tablename));
        // inverse="true" leaves the link columns to the child class mapping, all-delete-orphan
        // deletes child rows removed from the list, and lazy loads the rows on first access.
        sb.append("\" cascade=\"all-delete-orphan\" lazy=\"true\" inverse=\"true\">");
        sb.append(CR);
        // The key lists this class's primary key columns plus, inside a child class, the
        // container's index column; the child table must contain the same columns.
        sb.append(gPrimaryKeyColumn(tab + "    ", container_mitem));
        sb.append(tab);
        sb.append("    <index type=\"integer\">");
        sb.append(CR);
        // The list position is stored in the child item's own jshid index column.
        sb.append(gColumn_ContainerPrimaryKey(tab + "        ", mitem));
        sb.append(tab);
        sb.append("    </index>");
        sb.append(CR);
        sb.append(tab);
        sb.append("    <one-to-many class=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(classname));
        sb.append("\"/>");
        sb.append(CR);    
        sb.append(tab);
        sb.append("</list>");
        sb.append(CR);
        
        return sb.toString();
        
    }
    
    /**
     * モデルの配列項目のマッピングを生成します。
     * @param tab 階層別のインデント用文字列
     * @param mitem 配列項目の<modelitem>
     * @param container_mitem 配列要素用のHibernateマッピングを生成する場合にはcontainerとなる<modelitem>を指定する
     * @return 配列項目の<list>のXML文字列
     */
    public String gArrayMultiple(String tab, Modelitem mitem, Modelitem container_mitem){
        
        // Set only for a check relation whose target model has more than one primary key; in that
        // case the list maps to a separate entity class instead of plain values.
        boolean isCompositeKeyInCheckbox = false;
        PrimaryKey[] r_pkeys = null;

        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        // Same two-step lookup as in gProperty: a non-ref relation first, then the ref relation.
        if(relation == null){
            relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(model, mitem);
        }

        // relation は null になる可能性あり
        if(relation != null){
            Model rmodel = AppSchemaUtil.getIdrefAsIRNode(project, relation);
            if(rmodel == null){
                logger.error("No relation/@iderf model is found." + mitem);
                return "";
            }
            
            r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
            if(r_pkeys != null){
                if(r_pkeys.length > 1){
                    if("check".equals(relation.getType())){
                        isCompositeKeyInCheckbox = true;
                    }
                }
            }
        }

        String type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");

        // Array types map to their element type; for example, "int[]" becomes "int".
        if(type.endsWith("[]")){
            // プリミティブ型配列
            type = type.substring(0, type.length()-2);
        }
        
        // dateTime is written as the Hibernate timestamp type.
        if(type.equals("dateTime")){
            type = "timestamp";
        }
        
        // プロパティ名
        String hibernate_propertyname = null;
        if(!isCompositeKeyInCheckbox){
            hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(model, mitem);
        }else{
            // The composite checkbox case uses the overload that takes only the item name.
            hibernate_propertyname = AppSchemaUtil.getHibernatePropertyName(mitem.getName());
        }
        
        // <list>にtable属性を指定します。
        String tablename = getModelitemTablename(mitem);
        String classname = AppSchemaUtil.getModelitemClassname(mitem);
        
        if(StringUtils.isBlank(tablename)){
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
        sb.append("<list name=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname));
        sb.append("\" table=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(tablename));
    
        // inverse is added only for the entity list, leaving its rows to be written through the
        // extra class.
        sb.append("\" cascade=\"all\" lazy=\"true\"");
        if(isCompositeKeyInCheckbox){
            sb.append(" inverse=\"true\"");
        }
        sb.append(">");
        sb.append(CR);
        sb.append(gPrimaryKeyColumn(tab + "    ", container_mitem));

        // In the plain case the list holds values of the element type, positioned by the item's
        // own index column.
        if(!isCompositeKeyInCheckbox){
            sb.append(tab);
            sb.append("    <index type=\"integer\">");
            sb.append(CR);
            sb.append(gColumn_ContainerPrimaryKey(tab + "        ", mitem));
            sb.append(tab);
            sb.append("    </index>");
            sb.append(CR);
            sb.append(tab);
            sb.append("    <element type=\"");
            sb.append(type);
            sb.append("\">");
            sb.append(CR);
            sb.append(gColumn_Normal(tab + "        ", mitem));
            sb.append(tab);
            sb.append("    </element>");
            sb.append(CR);
        }else{
            // Sets the item's index column name to the item name plus "jshid", so "roles" gives
            // "rolesjshid". This must come before gColumn_ContainerPrimaryKey and gPrimaryKey
            // below, which read that name from the same parameters.
            HibernateParameterModelitem hp = AppSchemaUtil.getHibernateParameterModelitem(mitem);
            String _columnname = mitem.getName() + "jshid";
            hp.setListIndexColumnname(_columnname);

            sb.append(tab);
            sb.append("    <index type=\"integer\">");
            sb.append(CR);
            sb.append(gColumn_ContainerPrimaryKey(tab + "        ", mitem));
            sb.append(tab);
            sb.append("    </index>");
            sb.append(CR);
            sb.append(tab);
            sb.append("    <one-to-many class=\"");
            sb.append(WebStringEncodeUtilities.replaceCharEntity(classname));
            sb.append("\"/>");
            sb.append(CR);

            // 追加クラス生成
            // Checkboxのみ対応
            StringBuilder sb2 = new StringBuilder();

            // The extra class is written at top level, so it uses a fixed one-level indent instead
            // of tab.
            String tab2 = "    ";
            sb2.append(tab2);
            sb2.append("<class");
            sb2.append(" name=\"");
            sb2.append(WebStringEncodeUtilities.replaceCharEntity(classname));
            sb2.append("\" table=\"");
            sb2.append(WebStringEncodeUtilities.replaceCharEntity(tablename));
            sb2.append("\">");
            sb2.append(CR);
            
            // The copy with unique-key cleared acts as the container for gPrimaryKey. That
            // produces a composite-id of this model's keys plus the index column named after the
            // item.
            Modelitem c_mitem = null;
            try {
                c_mitem = new Modelitem(mitem.makeDocument());
            } catch (ParserConfigurationException e) {
                c_mitem = (Modelitem)mitem.clone();
            }finally{
                if(c_mitem != null){
                    // コピーの unique-key を外す。
                    c_mitem.setUniqueKey(null); 
                }else{
                    c_mitem = mitem;
                }
            }
            sb2.append(gPrimaryKey(tab2 + "    ", c_mitem, true));

            // One property per target key, each built on a fresh copy renamed to the key name and
            // using the key's position as column index. r_pkeys is non-null here because the flag
            // is set only when it has more than one key.
            for(int i = 0; i < r_pkeys.length; i++){
                PrimaryKey r_pkey = r_pkeys[i];
                try{
                    c_mitem = new Modelitem(mitem.makeDocument());
                }catch(ParserConfigurationException e){
                    c_mitem = (Modelitem)mitem.clone();
                }
                c_mitem.setName(r_pkey.getName());
                
                String hibernate_propertyname2 = AppSchemaUtil.getHibernatePropertyName(model, c_mitem);

                sb2.append(tab2 + "    ");
                sb2.append("<property name=\"");
                sb2.append(WebStringEncodeUtilities.replaceCharEntity(hibernate_propertyname2));
                sb2.append("\">");
                sb2.append(CR);
                sb2.append(gColumn_Normal(tab2 + "        ", c_mitem, i));
                sb2.append(tab2 + "    ");
                sb2.append("</property>");
                sb2.append(CR);
            }

            sb2.append(tab2);
            sb2.append("</class>");
            sb2.append(CR);

            // Queued for process0 to write after all other classes, since a class element cannot
            // be nested inside another class.
            addClassDefinitionList.add(sb2.toString());                
        }
        
        sb.append(tab);
        sb.append("</list>");
        sb.append(CR);
        
        return sb.toString();
    }
    
    /**
     * プライマリーキー項目のカラムマッピングを生成します。
     * @param tab
     * @param container_mitem
     * @return <key>要素のXML文字列
     */
    private String gPrimaryKeyColumn(String tab, Modelitem container_mitem){
        // Builds a collection's key element from this model's primary key columns, plus the
        // container's index column for collections inside child classes.
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
        sb.append("<key>");
        sb.append(CR);

        // PrimaryKey が Modelitem と一対一対応しない状況を考慮し、
        // 同じModelitemの出現回数をカラム名のインデックスとして扱う。
        Map<Modelitem, Integer> usedModelitemMap = new HashMap<Modelitem, Integer>();

        // Uses the same item resolution and occurrence numbering as gPrimaryKey, so these key
        // columns get the same names, in the same order, as the owner's identifier columns.
        for(PrimaryKey pkey: primarykey){
            String name = pkey.getName();
            String refname = pkey.getRefname();
            Modelitem mitem = null;
            if(StringUtils.isNotBlank(refname)){
                mitem = AppSchemaUtil.getModelitem(refname, model);
            }else{
                mitem = AppSchemaUtil.getModelitem(name, model);
            }
    
            if(mitem != null){
                int index = 0;
                
                if(usedModelitemMap.containsKey(mitem)){
                    index = usedModelitemMap.get(mitem);
                    usedModelitemMap.put(mitem, ++index);
                }else{
                    usedModelitemMap.put(mitem, 0);
                }
                
                // Always a copy with unique-key cleared here, since these columns describe the
                // collection table.
                Modelitem c_mitem = null;
                try {
                    c_mitem = new Modelitem(mitem.makeDocument());
                } catch (ParserConfigurationException e) {
                    c_mitem = (Modelitem)mitem.clone();
                }finally{
                    if(c_mitem != null){
                        // コピーの unique-key を外す。
                        c_mitem.setUniqueKey(null); 
                    }else{
                        c_mitem = mitem;
                    }
                }
                sb.append(gColumn_PrimaryKey(tab + "    ", pkey, c_mitem, index));
            }
        }
        
        if(container_mitem != null){
            sb.append(gColumn_ContainerPrimaryKey(tab + "    ", container_mitem));
        }
 
        sb.append(tab);
        sb.append("</key>");
        sb.append(CR);
        
        return sb.toString();
    }
    
    /**
     * 通常のカラムマッピング出力
     * @param tab
     * @param mitem
     * @return
     */
    private String gColumn_Normal(String tab, Modelitem mitem){
        // Index 0 selects the item's first column.
        return gColumn_Normal(tab, mitem, 0);
    }

    /**
     * 通常のカラムマッピング出力
     * @param tab
     * @param mitem
     * @param index
     * @return
     */
    private String gColumn_Normal(String tab, Modelitem mitem, int index){
        // A null original name means gColumnSqltype does not use relation-based renaming.
        return gColumn_Normal(tab, mitem, null, index);
    }
    
    /**
     * 通常のカラムマッピング出力
     * @param tab
     * @param mitem
     * @param orig_name relationを考慮する場合に指定
     * @param index 同一modelitemで利用されたカラムのインデクス番号
     * @return
     */
    private String gColumn_Normal(String tab, Modelitem mitem, String orig_name, int index){
                
        StringBuilder sb = new StringBuilder();
        
        if(mitem.getTransient() && mitem.getFormula() != null){
            // 仮想カラム
            String value = mitem.getFormula();
            
            // エンティティに対するエスケープを行う。
            value = StringUtil.replaceAll(value, "&", "&amp;");
            // Runs after the & replacement above; in the other order "&lt;" would become
            // "&amp;lt;". For example, a<b&c ends up as a&lt;b&amp;c.
            value = StringUtil.replaceAll(value, "<", "&lt;");
            value = StringUtil.replaceAll(value, ">", "&gt;");
            
            sb.append(tab);
            sb.append("<formula>");
            sb.append(value);
            sb.append("</formula>");
            sb.append(CR);
            
        }else{
            // The column name reflects the occurrence index and is already quoted.
            String columnname = getColumnname(mitem, index);
            
            sb.append(tab);
            sb.append("<column name=\"");
            sb.append(WebStringEncodeUtilities.replaceCharEntity(columnname));
            sb.append("\"");
            
            // Required columns get not-null and, when the database enables it, a default value.
            if(isMustFlag(model, mitem)){
                // must==trueの場合
                sb.append(" not-null=\"true\"");
                // default 指定
                sb.append(defaultValue(mitem));
            }
            
            
            // 個別にUniqueを設定
            boolean unique = mitem.getUnique();
            if(unique){
                sb.append(" unique=\"true\"");
            }
            // A copy whose unique-key was cleared writes no unique-key attribute.
            if(mitem.getUniqueKey() != null){
                sb.append(" unique-key=\"");
                sb.append(WebStringEncodeUtilities.replaceCharEntity(mitem.getUniqueKey()));
                sb.append("\"");
            }
            // orig_name is passed on so that composite references can find their target key.
            sb.append(gColumnSqltype(columnname, mitem, orig_name));
            sb.append("/>");
            sb.append(CR);
        }
    
        return sb.toString();
    }
    
    /**
     * デフォルト値
     * @return
     */
    private String defaultValue(Modelitem mitem){
        // A database set on the model overrides the environment's database.
        Database database = ModelUtils.getSubDatabase(model);
        if(database == null){
            database = AppSchemaUtil.getDatabase(project.getEnvironment());
        }
        // Defaults are written only when the database enables column defaults.
        if(!database.getColumnDefault()){
            return "";
        }
        
        String value;
        value = InitdbImportXslGenerator.createDefaultValue(model, mitem, null, -1, project);
        
        String type = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
        // A value containing a parenthesis is not written as a default.
        if(value.indexOf("(") >= 0){
            // ()つきの場合、デフォルト値指定を行わない。
            return "";
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append(" default=\"");

        // Non-basic types are wrapped in single quotes, so abc becomes 'abc'; basic types are
        // written as they are.
        if(!JavaSourceGenerator.isBasicType(type)){
            // String 型などは ''で囲む。
            value = "'"+value+"'";
        }
        sb.append(WebStringEncodeUtilities.replaceCharEntity(value));
        sb.append("\"");
        
        return sb.toString();
    }
    
    /**
     * 必須フラグの状態を返します。
     * @param model
     * @param mitem
     * @return
     */
    private boolean isMustFlag(Model model, Modelitem mitem){
        // Check relations are never marked not-null, whatever their check items say.
        if(AppSchemaUtil.isCheckRelation(mitem)){
            return false;
        }
        return isMust(model, mitem, checkitems);
    }
    
    /**
     * Public variant that reloads the check items on every call; instance code uses the cached
     * field instead.
     */
    public static boolean isMust(Model model, Modelitem mitem){
        Checkitem[] checkitems = getCheckitem(model);        
        return isMust(model, mitem, checkitems);
    }
    
    private static boolean isMust(Model model, Modelitem mitem, Checkitem[] checkitems){
        
        // Items not stored in this table are never required.
        if(!AppSchemaUtil.isStoreThismodel(mitem)){
            return false;
        }
            
        String modelitemname = mitem.getName();
        String elemname = AppSchemaUtil.getChildPart(modelitemname);
        
        if(checkitems != null){
            for(int j = 0; j < checkitems.length; j++){
                Checkitem checkitem = checkitems[j];
    
                // The item is required if any check item with its child name part has cond EQ and
                // value "null"; otherwise the item's must flag decides.
                if(elemname.equals(checkitem.getName())
                        && ("EQ".equals(checkitem.getCond()))
                        && "null".equals(checkitem.getValue())){
                    return true;
                }
            }    
        }
        return mitem.getMust();
    }
    
    /**
     * プライマリー項目のマッピング出力
     * @param tab
     * @param pkey
     * @param mitem
     * @param index
     * @return
     */
    private String gColumn_PrimaryKey(String tab, PrimaryKey pkey, Modelitem mitem, int index){
        StringBuilder sb = new StringBuilder();
        
        String columnname = null;
        
        // The refname-based name is used only when the key has a refname and the item has an
        // rdbcolumnname without a comma. A comma-separated or missing rdbcolumnname falls back to
        // the item's indexed column.
        if(pkey != null && StringUtils.isNotBlank(pkey.getRefname()) && mitem.getRdbcolumnname() != null && mitem.getRdbcolumnname().indexOf(",") < 0){
            // primarykeyでrefnameが利用されている場合
            columnname = getColumnname(pkey);
        }else{
            columnname = getColumnname(mitem, index);
        }

        sb.append(tab);
        sb.append("<column name=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(columnname));
        sb.append("\"");
        // Key columns carry no not-null or default attributes, only unique-key and the type
        // attributes.
        if(mitem.getUniqueKey() != null){
            sb.append(" unique-key=\"");
            sb.append(WebStringEncodeUtilities.replaceCharEntity(mitem.getUniqueKey()));
            sb.append("\"");
        }
        sb.append(gColumnSqltype(columnname, mitem));
        sb.append("/>");
        sb.append(CR);
    
        return sb.toString();
    }

    private String gColumn_ContainerPrimaryKey(String tab, Modelitem container_mitem){
        StringBuilder sb = new StringBuilder();

        String columnname = getColumnnameWithJshid(container_mitem);
        
        // A blank name means there is no index column, so the caller writes no column.
        if(StringUtils.isBlank(columnname)){
            return "";
        }
        
        sb.append(tab);
        sb.append("<column name=\"");
        sb.append(WebStringEncodeUtilities.replaceCharEntity(columnname));
        sb.append("\"/>");
        sb.append(CR);

        return sb.toString();
    }
    
    /**
     * primarykey/@refname が指定されている場合のカラム名を返します。
     * 
     * @param pkey
     * @return
     */
    private String getColumnname(PrimaryKey pkey){
        CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

        String columnname = AppSchemaUtil.createFullPrimaryKeyName(pkey);
        // A per-model compatibility switch; for model juser the key ends in ".juser". When the
        // switch is not true, the name goes through convertRdbColumnname; when it is true, the
        // full key name is used as built.
        String key = "jp.dravovio.jfc.gen.HibernateMappingGenerator.primaryKey.columnName.snakeCase";
        key = key+"."+model.getId();
        if(!compatibilityManager.getBooleanValue(key)){
            columnname = SourceGenerator.convertRdbColumnname(columnname);
        }

        if(this.quoteid != null){
            columnname = quoteid+columnname+quoteid;
        }
        return columnname;
    }

    private String getColumnname(Modelitem mitem, int index){
        // getProperColumnName receives the index, so repeated uses of one item give different
        // columns.
        String columnname = AppSchemaUtil.getProperColumnName(project, model, mitem, index);
        
        if(this.quoteid != null){
            columnname = quoteid+columnname+quoteid;
        }
        return columnname;
    }

    /**
     * 配列項目のインデックスカラム名を返します。
     * @param container_mitem
     * @return
     */
    private String getColumnnameWithJshid(Modelitem container_mitem){
        
        HibernateParameterModelitem hp = AppSchemaUtil.getHibernateParameterModelitem(container_mitem);
        if(hp == null){
            // Only non-transient items log an error here; null is returned in both cases.
            if(!container_mitem.getTransient()){
                logger.error("HibernateParameterModelitem is null in model "+model.getId()+" modelitem "+container_mitem.getName());
            }
            return null;
        }
        String columnname = hp.getListIndexColumnname();
        if(this.quoteid != null){
            columnname = quoteid+columnname+quoteid;
        }
        return columnname;
    }
    
    /**
     * モデルのテーブル名を返します。
     * @return テーブル名
     */
    private String getModelTablename(){
        String tablename = TablenameGenerator.createTableName(model);
        if(this.quoteid != null){
            tablename = quoteid+tablename+quoteid;
        }
        return tablename;
    }

    /**
     * 配列項目のテーブル名を返します。
     * @return テーブル名
     */
    private String getModelitemTablename(Modelitem mitem){
        // Same null handling as getColumnnameWithJshid; callers treat the null as no table and
        // skip the element.
        HibernateParameterModelitem hp = AppSchemaUtil.getHibernateParameterModelitem(mitem);
        if(hp == null){
            if(!mitem.getTransient()){
                logger.error("HibernateParameterModelitem is null in model "+model.getId()+" modelitem "+mitem.getName());
            }
            return null;
        }
        String tablename = hp.getListTablename();
        if(this.quoteid != null){
            tablename = quoteid+tablename+quoteid;
        }
        return tablename;
    }
    
    /**
     * HibernateにおけるSQLデータ型を返します。
     * @param columnname
     * @param mitem
     * @return
     */
    private String gColumnSqltype(String columnname, Modelitem mitem){
        return gColumnSqltype(columnname, mitem, null);
    }
    
    private String gColumnSqltype(String columnname, Modelitem mitem, String orig_name){
        StringBuilder sb = new StringBuilder();
        
        // Inherited storeref items take their SQL type from the key item of the related model.
        if(mitem.getInherit() && "storeref".equals(mitem.getType())){
            // 継承対応

            Relation relation = AppSchemaUtil.getRelation(mitem);
            Model rmodel = AppSchemaUtil.getIdrefAsIRNode(project, relation);
            if(rmodel == null){
                logger.error("No relation/@iderf model is found." + mitem);
                return "";
            }

            
            PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
            // With one target key, that key's item alone decides the type.
            if(r_pkeys != null && r_pkeys.length == 1){
                Modelitem r_mitem = AppSchemaUtil.getModelitemConsideringCompositeKey(r_pkeys[0], rmodel);
                String type = gColumnSqltype(null, r_mitem);
                return type;
            }else if(r_pkeys != null){
                
                // rdbcolumnnameがカンマ区切りで指定されていれば
                // カラム名の対応個所を取得
                int index = -1;
                // Finds this column's position in a comma-separated rdbcolumnname after trimming
                // and quoting each token. For "a_cd, a_no" and the quoted column a_no, index
                // becomes 1. index stays -1 when rdbcolumnname is blank, has no comma or starts
                // with one.
                String rdbcolumnname = mitem.getRdbcolumnname();
                if(StringUtils.isNotBlank(rdbcolumnname)){
                    if(rdbcolumnname.indexOf(",") > 0){                        
                        String [] tokens = rdbcolumnname.split(",");
                        for(int i = 0; i < tokens.length; i++){
                            String token = tokens[i].trim();
                            if(quoteid != null){
                                token = quoteid+token+quoteid;  // normalized
                            }
                            if(columnname.equals(token)){
                                index = i;
                                break;
                            }
                        }
                    }
                }
                
                // 複合主キー
                for(int i = 0; i < r_pkeys.length; i++){
                    PrimaryKey r_pkey = r_pkeys[i];
                    Modelitem r_mitem = AppSchemaUtil.getModelitemConsideringCompositeKey(r_pkey, rmodel);
                    // Without an original name, the rebuilt name goes through
                    // convertRdbColumnname; with one, it is used as built.
                    if(orig_name == null){
                        String n_columnname = 
                            AppSchemaUtil.getChildPart(mitem.getName())
                            + "_"
                            + r_pkey.getName();
                        n_columnname = SourceGenerator.convertRdbColumnname(n_columnname);
                        if(quoteid != null){
                            n_columnname = quoteid+n_columnname+quoteid;  // normalized
                        }
                        if(n_columnname.equals(columnname) || i == index){
                            String type = gColumnSqltype(n_columnname, r_mitem);
                            return type;                       
                        }
                    }else{
                        String n_columnname = 
                            AppSchemaUtil.getChildPart(orig_name)
                            + "_"
                            + r_pkey.getName();
                        if(quoteid != null){
                            n_columnname = quoteid+n_columnname+quoteid;  // normalized
                        }
                        if(n_columnname.equals(columnname) || i == index){
                            String type = gColumnSqltype(n_columnname, r_mitem);
                            return type;  
                        }
                    }
                }
            }
        }else{
            String rdbdatatype = mitem.getRdbdatatype();
            // An explicit RDB data type takes priority over the length; an empty string counts as
            // none.
            if (rdbdatatype != null && !rdbdatatype.equals("")) {
                sb.append(" sql-type=\"");
                sb.append(WebStringEncodeUtilities.replaceCharEntity(rdbdatatype));
                sb.append("\"");
            } else {
                // hibernateparameter のカラム長指定を利用
                HibernateParameterModelitem hp = AppSchemaUtil.getHibernateParameterModelitem(mitem);
                Integer column_length = null;
                if(hp != null){
                    column_length = hp.getColumnLengthAsInteger();
                }                
                if(column_length != null){
                    // Only positive lengths are written; null, zero or negative lengths write
                    // nothing.
                    if(column_length > 0){
                        sb.append(" length=\"");
                        sb.append(column_length);
                        sb.append("\"");
                    }
                }
            }
        }

        return sb.toString();
    }
}
