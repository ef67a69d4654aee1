/*
 * Generates, as one string, the Java source of a class that implements
 * ReplaceMapProxy<String,String> for a foreign-key field. The generated class takes keys made of a
 * header, a row index, a dot and a name ending in "}". On first use it loads rows of the
 * referenced store model, converts the indexed row to its presentation object and looks the name
 * up in that object's replace map. The constructor resolves the referenced presentation model, and
 * process0 joins the header, declaration, fields, constructor and methods in that order. When
 * refmodel or refpmodel is null, a stub createReplaceMap takes the place of the data-loading
 * methods.
 */
package jp.dravovio.jfc.gen;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

/**
 * ReplaceMapProxy(ForeignKey)を生成するJavaSourceGeneratorです．
 *
 * @see ReplaceMapProxyGenerator_Storeref
 */
public class ReplaceMapProxyGenerator_ForeignKey extends JavaSourceGenerator {

    /** サブパッケージ名 */
    public static final String SUB_PACKAGE_NAME = "app";

    /** デフォルト import文 */
    protected String[] defaultImportStatement
            = { "java.util.*",
                "java.util.regex.*",
                "jp.dravovio.jfc.*",
                "jp.dravovio.jfc.app.ReplaceMapProxy",
                "jp.dravovio.util.*",
                "org.apache.log4j.Logger" };

    /** Storeモデル */
    protected Model smodel;

    /** Presentationモデル */
    protected Model pmodel;

    /** 外部参照先のストアモデル */
    protected Model refmodel;

    /** 外部参照先のプレゼンテーションモデル */
    protected Model refpmodel;

    /** 生成元外部参照型フィールド */
    protected ForeignKey fkey;

    /**
     * コンストラクタ
     * @param project プロジェクト
     * @param smodel Storeモデル
     * @param pmodel Presentationモデル
     * @param refmodel 外部参照先のストアモデル
     * @param fkey 生成元外部参照型フィールド
     */
    public ReplaceMapProxyGenerator_ForeignKey(Project project,
            Model smodel,
            Model pmodel,
            Model refmodel,
            ForeignKey fkey) {
        super(project);
        this.smodel = smodel;
        this.pmodel = pmodel;
        this.refmodel = refmodel;
        this.fkey = fkey;

        // refmodelから対応するプレゼンテーションモデルを取得
        Model _refpmodel = AppSchemaUtil.getModel(project,
                                                  refmodel.getId(),
                                                  "presentation");
        // If no presentation model with the reference model's id exists, the error is logged and
        // refpmodel stays null. process0 checks for that and emits only the stub createReplaceMap,
        // so a class is still produced.
        if (_refpmodel == null) {
            logger.error("nothing reference presentation model " +
                         refmodel.getId() + " in model " + smodel.getId());
            return;
        }
        refpmodel = _refpmodel;
    }

    /**
     * クラス名を決定します．
     * @return クラス名
     */
    public String getClassname() {
        // The generated class name comes from the referenced store model, not smodel; e.g. a
        // reference class name Customer gives ReplaceMapProxy_ForeignKey_Customer. The
        // declaration, constructor and logger all reuse this method, so they agree on the name.
        String classname = AppSchemaUtil.getClassname(refmodel);
        return "ReplaceMapProxy_ForeignKey_" + classname;
    }

    /**{@inheritDoc} */
    public String getClassExplanation() {
        return rman.getValue("replacemapproxy_foreignkey.comment.class");
    }

    /** {@inheritDoc} */
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();
        sb.append("public class ");
        sb.append(getClassname());
        sb.append(" implements ReplaceMapProxy<String,String>");
        sb.append(CR); 
        return sb.toString();
    }

    /** {@inheritDoc} */
    public String[] getDefaultImport() {
        return defaultImportStatement;
    }

    /** {@inheritDoc} */
    public String getSubpackageName() {
        return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME,
                                                   AppSchemaUtil.getStoreModel(smodel));
    }

    /** {@inheritDoc} */
    public String getSubpackageNameAsJavaRule() {
        // Uses the same SUB_PACKAGE_NAME and store model of smodel as getSubpackageName, and is
        // the form gHeader writes into the package statement.
        return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME,
                                                AppSchemaUtil.getStoreModel(smodel));
    }

    /**
     * クラスヘッダを生成します．<br>
     */
    protected String gHeader() {
        StringBuilder sb = new StringBuilder();
        // The flag is read once because it governs two places: the $Id:$ block at the top and the
        // @version line in the class Javadoc.
        boolean useCVSFlag = project.getUseCVS();
        if (useCVSFlag) {
            sb.append("/*");
            sb.append(CR);
            sb.append(" * $Id:$");
            sb.append(CR);
            sb.append(" */");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }
        // With no project package the generated file gets no package statement and its class is in
        // the default package. Otherwise the package is the project package, a dot, then the
        // subpackage name.
        if (project.getPackage() != null) {
            sb.append("package ");
            sb.append(project.getPackage());
            sb.append(".");
            sb.append(getSubpackageNameAsJavaRule());
            sb.append(";");
            sb.append(CR); 
            sb.append("");
            sb.append(CR); 
        }

        // import文の生成
        String[] ary = getDefaultImport();
        // Fixed imports from defaultImportStatement are written first, in array order, and are not
        // checked against the computed imports below.
        if (ary != null) {
            for (int i=0; i<ary.length; i++) {
                sb.append("import ");
                sb.append(ary[i]);
                sb.append(";");
                sb.append(CR);
            }
        }
        // 必要なものだけを配列に詰める
        // プレゼンテーションモデルのパッケージ
        Set<String> importSet  = new TreeSet<String>();  
        // The TreeSet sorts the computed imports and drops duplicates. "*" is appended to the
        // presentation model's package string with no dot added here, and a null or empty result
        // adds nothing.
        String s = AppSchemaUtil.getPackagename(pmodel, project);
        if (s != null && s.length() > 0) {
            s = s + "*";
            importSet.add(s);
        }
        // ストアモデルのapp
        if (AppSchemaUtil.isStoreModel(smodel)) {
            // For a store model the wildcard import is the project package, "app", the model id,
            // then ".*"; e.g. package com.x and id order give com.x.app.order.*.
            s = project.getPackage() + "."
                    + SUB_PACKAGE_NAME + "."
                    + smodel.getId() + ".*";
            importSet.add(s);
        }

        // import文の出力
        Iterator<String> it = importSet.iterator();
        while (it.hasNext()) {
            String stmt = it.next();
            sb.append("import ");
            sb.append(stmt);
            sb.append(";");
            sb.append(CR);
        }
        sb.append("");
        sb.append(CR);

        // JavaDocスタイルのクラスコメント
        sb.append("/**");
        sb.append(CR); 
        sb.append(" * " + AppSchemaUtil.getTitle(project));
        sb.append(CR); 
        // The class explanation from rman is passed to separateLine with 72, and each returned
        // line becomes its own " * " line; a null result skips these lines.
        String[] comment_str = StringUtil.separateLine(getClassExplanation(),72);
        if (comment_str != null) {
            for (int i=0; i<comment_str.length; i++) {
                sb.append(" * ");
                sb.append(comment_str[i]);
                sb.append(CR);
            }
        }
        sb.append(" *");
        sb.append(CR); 
        if (useCVSFlag) {
            sb.append(" * @version $Revision:$ ");
            // CVSにコミットした際にバージョン番号とコミット日が自動的に展開される
            sb.append("$Date:$");
            sb.append(CR);
            
        }
        sb.append(" * @author " + project.getAuthor());
        sb.append(CR); 
        sb.append(" */");
        sb.append(CR);
        sb.append("");
        sb.append(CR); 
        return sb.toString();
    }

    /** {@inheritDoc} */
    public String process0() {
        StringBuilder sb = new StringBuilder();
        // Each g-method returns a finished text fragment, so the append order here is the member
        // order in the generated source, closed by gEnd.
        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        sb.append(gLoggerReady(getClassname()));
        sb.append(gVariable());
        sb.append(gConstructor());
        sb.append(gContainsKeyMethod());
        sb.append(gGetMethod());
        // Without a reference model or its presentation model, only a stub createReplaceMap is
        // emitted. This keeps the generated get(), which calls it, compiling. getForeignKeyData is
        // left out because it needs refmodel and refpmodel.
        if (refmodel == null || refpmodel == null) {
            // 参照先モデルがない場合は
            // 中身が空のcreateReplaceMapを生成する
            sb.append(gCreateReplaceMapMethod_empty());
            sb.append(gEnd());
            return sb.toString();
        }
        // With both models present, the real createReplaceMap is emitted together with
        // getForeignKeyData, which it calls to load rows.
        sb.append(gCreateReplaceMapMethod());
        sb.append(gGetForeignKeyDataMethod());
        sb.append(gEnd());
        return sb.toString();
    }

    /** 
     * 変数宣言部分を生成します。<br>
     * <br>
     * 以下のような変数を挿入します．
     * <ul>
     * <li>ヘッダ文字列(${を含む)</li>
     * <li>主キー文字列</li>
     * <li>ActionParameterオブジェクト</li>
     * <li>Pattern</li>
     * <li>ストアモデルオブジェクトの配列</li>
     * <li>Mapの配列</li>
     * </ul>
     *
     * @return 挿入すべき変数宣言文字列
     */
    protected String gVariable() {
        StringBuilder sb = new StringBuilder();
        // The array element type is the referenced store model class; packagename is concatenated
        // directly with classname, so it must already carry any separating dot.
        String classname = AppSchemaUtil.getClassname(refmodel);
        String packagename = AppSchemaUtil.getPackagename(refmodel, project);

        sb.append("    ");
        sb.append("private String header;");
        sb.append(CR);
        sb.append("    ");
        sb.append("private String pkey;");  // フィールド:主キー文字列
        sb.append(CR);  
        sb.append("    ");
        sb.append("private ActionParameter p;");  // フィールド:パラメータオブジェクト
        sb.append(CR);  
        sb.append("    ");
        sb.append("private ");
        sb.append(packagename);
        sb.append(classname);
        sb.append("[] obj_ary;");  // フィールド:（DBから取得した）オブジェクト
        sb.append(CR);
        sb.append("    ");
        // In the generated class maplist holds one lazily built replace map per element of
        // obj_ary. Both start null and are filled by createReplaceMap. pat caches the compiled
        // regex on first use in get.
        sb.append("private Map<String,String>[] maplist;");
        sb.append(CR);  
        sb.append("    ");
        sb.append("private Pattern pat;");
        sb.append(CR); 
        sb.append(CR); 
        return sb.toString(); 
    }

    /** 
     * コンストラクタを生成します．
     * @return コンストラクタ
     */
    protected String gConstructor() {
        StringBuilder sb = new StringBuilder();

        String[] params = {"header key header",
                           "pkey primary key",
                           "p ActionParameter" };
        sb.append( CommentGenerator.gComment(rman.getValue("replacemapproxy_foreignkey.comment.constructor"), params, null) );
        sb.append("    ");
        sb.append("public ");
        sb.append(getClassname());
        sb.append("(String header, String pkey, ActionParameter p) {");
        sb.append(CR);  
        sb.append("        ");
        // The generated constructor prefixes "${" to the header, so a header "fk." makes get
        // accept only keys starting with "${fk.".
        sb.append("this.header = \"${\" + header;");
        sb.append(CR);  
        sb.append("        ");
        sb.append("this.pkey = pkey;");
        sb.append(CR);
        sb.append("        ");
        sb.append("this.p = p;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString(); 
    }

    /** 
     * containsKeyメソッドを生成します．
     * @return containsKeyメソッド
     */
    protected String gContainsKeyMethod() {
        StringBuilder sb = new StringBuilder();

        String[] params = {"key key"};
        sb.append( CommentGenerator.gComment(rman.getValue("replacemapproxy_foreignkey.comment.containsKey"), params, null) );
        sb.append("    ");
        sb.append("public boolean containsKey(Object key) {");
        sb.append(CR);  
        sb.append("        ");
        // containsKey in the generated class runs the whole lookup, including any database load
        // triggered by get, and treats a null value the same as an absent key.
        sb.append("return (get(key) != null);");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString(); 
    }

    /** 
     * getメソッドを生成します．
     * @return getメソッド
     */
    protected String gGetMethod() {
        StringBuilder sb = new StringBuilder();

        String[] params = {"key key"};
        sb.append( CommentGenerator.gComment(rman.getValue("replacemapproxy_foreignkey.comment.get"), params, null) );
        sb.append("    ");        
        sb.append("public String get(Object key) {");
        sb.append(CR);  
        sb.append("        ");
        // Non-String keys, and keys without the header prefix just below, return null before any
        // parsing, so they never cause a load.
        sb.append("if (!(key instanceof String)) {");
        sb.append(CR);  
        sb.append("            ");
        sb.append("return null;");
        sb.append(CR);  
        sb.append("        ");
        sb.append("}");
        sb.append(CR);  
        sb.append("        ");
        sb.append("String s = (String)key;");
        sb.append(CR);  
        sb.append(CR);  
        sb.append("        ");
        sb.append("// " + rman.getValue("replacemaphelper.comment.fkey"));
        sb.append(CR);  
        sb.append("        ");
        sb.append("if (!s.startsWith(header)) {");
        sb.append(CR);  
        sb.append("            ");
        sb.append("return null;");
        sb.append(CR);  
        sb.append("        ");
        sb.append("}");
        sb.append(CR);  
        sb.append("        ");
        // After the prefix is stripped, the rest must be a row index, a dot and a name ending in
        // "}".
        sb.append("s = s.substring(header.length());");
        sb.append(CR);  
        sb.append(CR);  
        sb.append("        ");
        // The four backslashes here become two in the emitted string literal and one in the
        // compiled pattern, so the regex matches a literal dot. Trace: with header "${fk.", key
        // "${fk.2.name}" leaves "2.name}", group 1 is "2" and group 2 is "name}".
        sb.append("final String regex = \"^([0-9]+)\\\\.([^}]+})$\";");
        sb.append(CR);  
        sb.append("        ");
        sb.append("if (pat == null) {");
        sb.append(CR);  
        sb.append("            ");
        // The pattern is compiled lazily and kept in pat, so each proxy instance compiles it once.
        sb.append("pat = Pattern.compile(regex);");
        sb.append(CR);  
        sb.append("        ");
        sb.append("}");
        sb.append(CR);  
        sb.append("        ");
        sb.append("Matcher matcher = pat.matcher(s);");
        sb.append(CR);  
        sb.append("        ");
        sb.append("if (!matcher.matches()) {");
        sb.append(CR);  
        sb.append("            ");
        sb.append("return null;");
        sb.append(CR);  
        sb.append("        ");
        sb.append("}");
        sb.append(CR);  
        sb.append("        ");
        sb.append("String strnum = matcher.group(1);");
        sb.append(CR);  
        sb.append("        ");
        sb.append("int num;");
        sb.append(CR);  
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);  
        sb.append("            ");
        // [0-9]+ admits digit runs too large for int, e.g. "99999999999"; parseInt then throws and
        // get returns null instead of failing.
        sb.append("num = Integer.parseInt(strnum);");
        sb.append(CR);  
        sb.append("        ");
        sb.append("} catch (NumberFormatException e) {");
        sb.append(CR);  
        sb.append("            ");
        sb.append("return null;");
        sb.append(CR);  
        sb.append("        ");
        sb.append("}");
        sb.append(CR);  
        sb.append("        ");
        sb.append("String childkey = matcher.group(2);");
        sb.append(CR);  
        sb.append("        ");
        // The inner name is turned back into a placeholder key, e.g. "name}" becomes "${name}",
        // and that is the key passed to the row's map.
        sb.append("String childkey2 = \"${\"+childkey;");
        sb.append(CR);  
        sb.append(CR);  
        sb.append("        ");
        sb.append("// " + rman.getValue("replacemaphelper.comment.fkey.value"));
        sb.append(CR);  
        sb.append("        ");
        // A missing or too short maplist, or an unfilled slot, routes to createReplaceMap, which
        // loads and caches the row's map. A null result from it, when there is no data or the
        // index is past the row count, makes get return null.
        sb.append("if (maplist == null || maplist.length <= num || maplist[num] == null) {");
        sb.append(CR);  
        sb.append("            ");
        sb.append("Map<String,String> rmap = createReplaceMap(num);");
        sb.append(CR);  
        sb.append("            ");
        sb.append("if (rmap == null) {");
        sb.append(CR);  
        sb.append("                ");
        sb.append("return null;");
        sb.append(CR);  
        sb.append("            ");
        sb.append("}");
        sb.append(CR);  
        sb.append("            ");
        sb.append("return rmap.get(childkey2);");
        sb.append(CR);  
        sb.append("        ");
        sb.append("}");
        sb.append(CR);  
        sb.append("        ");
        // Reached only when maplist[num] was filled by an earlier call, so repeated placeholders
        // for the same row reuse one map.
        sb.append("return maplist[num].get(childkey2);");
        sb.append(CR);  
        sb.append("    ");
        sb.append("}");
        sb.append(CR);  
        sb.append(CR);  
        return sb.toString();
    }

    /** 
     * createReplaceMapメソッドを生成します．<br>
     * refmodelが空の場合はこのメソッドを使用します。
     * @return createReplaceMapメソッド
     */
    protected String gCreateReplaceMapMethod_empty() {
        StringBuilder sb = new StringBuilder();

        sb.append( CommentGenerator.gComment(rman.getValue("replacemapproxy_foreignkey.comment.createReplaceMap"), null, null) );
        sb.append("    ");        
        sb.append("private Map<String,String> createReplaceMap(int num) {");
        sb.append(CR);  
        sb.append("        ");
        // The stub returns null, so in such a class get returns null for every key that gets past
        // parsing.
        sb.append("// XXX occurs error, check log file");
        sb.append(CR);  
        sb.append("        ");
        sb.append("return null;");
        sb.append(CR);  
        sb.append("    ");
        sb.append("}");
        sb.append(CR);  
        sb.append(CR);  
        return sb.toString();
    }

    /** 
     * createReplaceMapメソッドを生成します．
     * @return createReplaceMapメソッド
     */
    protected String gCreateReplaceMapMethod() {
        StringBuilder sb = new StringBuilder();
        
        String classname = AppSchemaUtil.getClassname(refmodel);
        String packagename = AppSchemaUtil.getPackagename(refmodel, project);
        String pclassname = AppSchemaUtil.getClassname(refpmodel);
        String ppackagename = AppSchemaUtil.getPackagename(refpmodel, project);

        sb.append( CommentGenerator.gComment(rman.getValue("replacemapproxy_foreignkey.comment.createReplaceMap"), null, null) );
        sb.append("    ");
        sb.append("private Map<String,String> createReplaceMap(int num) {");
        sb.append(CR);  
        sb.append("        ");
        sb.append(packagename);
        sb.append(classname);
        // Reading obj_ary into a local lets the method test and use one array reference; rows are
        // fetched only while obj_ary is still null.
        sb.append("[] _obj_ary = obj_ary;");
        sb.append(CR);  
        sb.append("        ");
        sb.append("if (_obj_ary == null) {");
        sb.append(CR);  
        sb.append("            ");
        // If getForeignKeyData returns null, obj_ary is set back to null and the method returns
        // null, so the next call tries the fetch again.
        sb.append("_obj_ary = getForeignKeyData();");
        sb.append(CR);  
        sb.append("            ");
        sb.append("obj_ary = _obj_ary;");
        sb.append(CR);  
        sb.append("            ");
        sb.append("if (_obj_ary == null) {");
        sb.append(CR);  
        sb.append("                ");
        sb.append("return null;");
        sb.append(CR);  
        sb.append("            ");
        sb.append("}");
        sb.append(CR);  
        sb.append("            ");
        // maplist is sized to the fetched row count only when rows are first loaded, so its
        // indexes line up with obj_ary.
        sb.append("maplist = new Map[_obj_ary.length];");
        sb.append(CR);  
        sb.append("        ");
        sb.append("}");
        sb.append(CR);  
        sb.append("        ");
        // An index at or past the row count, e.g. num 3 with two rows, yields null and caches
        // nothing.
        sb.append("if (_obj_ary.length <= num) {");
        sb.append(CR);  
        sb.append("            ");
        sb.append("return null;");
        sb.append(CR);  
        sb.append("        ");
        sb.append("}");
        sb.append(CR);  
        sb.append(CR);  
        sb.append("        ");
        sb.append(packagename);
        sb.append(classname);
        sb.append(" obj = _obj_ary[num];");
        sb.append(CR);  
        sb.append("        ");
        sb.append(ppackagename);
        sb.append(pclassname);
        sb.append(" pobj =");
        sb.append(CR);  
        sb.append("            ");
        // The store row is converted to its presentation object through the helper's s2p with
        // SHOW. The replace-map helper then builds that object's map with the same
        // ActionParameter. AppSchemaUtil supplies both class names from refpmodel.
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(refpmodel, project));
        sb.append(".s2p(obj, p, ");
        sb.append(AppSchemaUtil.getHelperClassname(refpmodel, project));
        sb.append(".SHOW);");
        sb.append(CR);
        sb.append("        ");
        sb.append("Map<String,String> rmap =");
        sb.append(CR);
        sb.append("            ");
        sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(refpmodel, project));
        sb.append(".get(pobj, p);");
        sb.append(CR);
        sb.append("        ");
        // The map is stored at maplist[num] before returning, so get answers later keys for the
        // same row from the cache.
        sb.append("maplist[num] = rmap;");
        sb.append(CR);
        sb.append("        ");
        sb.append("return rmap;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /** 
     * getForeignKeyDataメソッドを生成します．
     * @return getForeignKeyDataメソッド
     */
    protected String gGetForeignKeyDataMethod() {
        StringBuilder sb = new StringBuilder();
        
        String classname = AppSchemaUtil.getClassname(refmodel);
        String packagename = AppSchemaUtil.getPackagename(refmodel, project);
        // Rows come from the referenced model's "showArray" action. The process bean name is
        // derived from that action, and the bean's default package from refpmodel.
        Action action = AppSchemaUtil.getActionByModelIdAndType(project, refmodel.getId(), "showArray");
        String pbeanname = AppSchemaUtil.createProcessBeanName(refmodel.getId(),
                                                               "showArray",
                                                               action,
                                                               project);
        String pbean_default_packagename = HelperGenerator.getPackageNameAsJavaRule(project, refpmodel);
        String[] params = {"key key"};

        sb.append( CommentGenerator.gComment(rman.getValue("replacemapproxy_foreignkey.comment.getForeignKeyData"), params, null) );
        sb.append("    ");
        sb.append("private ");
        sb.append(packagename);
        sb.append(classname);
        sb.append("[] getForeignKeyData() {");
        sb.append(CR);  
        sb.append("        ");
        sb.append("ProcessBean pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(pbeanname, pbean_default_packagename));
        sb.append(";");
        sb.append(CR);  
        sb.append("        ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);  
        sb.append("        ");
        sb.append("try {");
        sb.append(CR);  
        sb.append("            ");
        // The bean parameter is named after the foreign-key field, and its value is the primary
        // key stored by the generated constructor, decoded by JFCUtils.decodePrimaryKey.
        sb.append("pbean.setParameter(\"" + fkey.getName() + "\", JFCUtils.decodePrimaryKey(pkey));");
        sb.append(CR);  
        sb.append("            ");
        sb.append("Object pobj = pbean.process();");
        sb.append(CR);
        sb.append("            ");
        // Only a result that is an array of the referenced store class is returned; any other
        // result falls through to return null.
        sb.append("if (pobj != null && pobj instanceof " + packagename + classname + "[]) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("return (" + packagename + classname + "[])pobj;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        // Exceptions are caught and the error-reporting lines are written inside a block comment,
        // so a failed query also ends in return null.
        sb.append("} catch (Exception e) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("/*");
        sb.append(CR);
        sb.append("            ");
        sb.append("Object[] ep = { e.getMessage() };");
        sb.append(CR);
        sb.append("            ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR); 
        sb.append("                ");
        sb.append("(errorManager.getJfcerror(\"error.dbaccess\", ep, p.locale));");
        sb.append(CR); 
        sb.append("                ");
        sb.append("*/");
        sb.append(CR); 
        sb.append("        ");
        sb.append("} finally {");
        sb.append(CR); 
        sb.append("            ");
        // The finally block releases the bean on every exit path, including the successful return.
        sb.append("if (pbean != null)");
        sb.append(CR); 
        sb.append("                ");
        sb.append("pbean.release();");
        sb.append(CR); 
        sb.append("        ");
        sb.append("}");
        sb.append(CR); 
        sb.append("        ");
        // A null here makes createReplaceMap leave obj_ary null and return null.
        sb.append("return null;");
        sb.append(CR); 
        sb.append("    ");
        sb.append("}");
        sb.append(CR);  
        sb.append(CR);  
        return sb.toString();
    }
}
