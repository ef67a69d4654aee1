/*
 * Generates the Java source of JFCFilterManager, a FilterManager subclass placed in the project
 * package plus ".app". Construction registers a "filterManager" Spring bean for that class through
 * SpringApplicationContextContainer. process0 joins the header, class declaration, gBegin, the
 * constructor and init method, and gEnd. The generated init method collects the project's
 * Filterlist elements by id into filterlistMap. For each list it declares a local StringFilter
 * named by the id, built by gDefineFilter as nested filter constructors, and puts it into the
 * generated class's own filterlistMap.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Filteritem;
import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * FilterManager.java を生成するクラス
 * 
 */
public class FilterManagerGenerator extends JavaSourceGenerator {
    /**
     * Used both as the generated class name and in the bean's fully qualified class name in the
     * constructor.
     */
    public static final String Classname = "JFCFilterManager";
    public static final String SUB_PACKAGE_NAME = "app";

    /** filterlist項目からの情報 */
    private Map<String,Filterlist> filterlistMap;

    /** ロガー */
    private static final Logger logger = Logger.getLogger(FilterManagerGenerator.class.getName());

    /**
     * コンストラクタ
     * 
     * @param project プロジェクトスキーマ
     */
    public FilterManagerGenerator(Project project) {
        super(project);

        // Filled only by gInitMethod; a later Filterlist with a duplicate id replaces an earlier
        // one. HashMap iteration decides the order of the generated definitions, not schema order.
        filterlistMap = new HashMap<String,Filterlist>();

        // 応用フレームワーク用の設定
        ApplicationContextBean filterManager
            = new ApplicationContextBean(
                            "filterManager",
                            project.getPackage() + "." + getSubpackageNameAsJavaRule() + "." + this.Classname,
                            null,
                            true);
        filterManager.addLookupMethod("getActionParameterContainer", "ActionParameterContainer");
        // Registration happens at construction, before process0 is ever called.
        SpringApplicationContextContainer.addApplicationContextBean(filterManager);
    }


    /**
     * FilterManagerのjavaソースを生成する
     */
    public String process0() {
        // The header (package, imports, javadoc) must come before the declaration; the members are
        // emitted between gBegin and gEnd.
        StringBuilder sb = new StringBuilder();

        sb.append(gHeader());

        sb.append(gClassDeclaration());

        sb.append(gBegin());

        sb.append(gFilterManager());

        sb.append(gEnd());

        return(sb.toString());
    }

    /**
     * Javaソース中のクラス宣言部分を生成する
     * 
     * @return 出力文字列
     */
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();
        sb.append("public class ");
        sb.append(getClassname());
        // Only a line break follows the extends clause here.
        sb.append(" extends FilterManager");
        sb.append(CR);

        return(sb.toString());
    }

    /**
     * クラスに関する説明を返す。
     * 
     * @return クラス概要
     */
    public String getClassExplanation() {
        return rman.getValue("filterman.comment.explanation");
    }

    /**
     * 生成するクラスのクラス名を返す
     * 
     * @return クラス名
     */
    public String getClassname() {
        return this.Classname;
    }

    /**
     * 生成するクラスのサブパッケージ名を返す
     * 
     * @return サブパッケージ名
     */
    public String getSubpackageName() {
        return SUB_PACKAGE_NAME;
    }
    
    /**
     * 生成するクラスのサブパッケージ名を返す(Java変数化したもの。)
     * 
     * @return サブパッケージ名
     */
    public String getSubpackageNameAsJavaRule() {
        return getSubpackageName();
    }

    /**
     * 標準でインポートするパッケージ・クラスを返す
     * 
     * @return インポートするパッケージ・クラスの配列
     */
    public String[] getDefaultImport() {
        // Copies defaultImportStatement into a new array, so changes to the returned array do not
        // reach the field.
        List<String> importList = new ArrayList<String>();
        for(int i=0; i<defaultImportStatement.length; i++) {
            importList.add(defaultImportStatement[i]);
        }
        return(importList.toArray(new String[0]));
    }

    /**
     * 標準で生成するimport文
     */
    protected String[] defaultImportStatement
        = new String[] {
                  "java.util.*",
                  "jp.dravovio.util.*",
                  "jp.dravovio.jfc.FilterManager",
                  "jp.dravovio.jfc.service.JfcConfig"
                 };

    /**
     * ソースファイルのヘッダー部分を返す
     * 
     * @return 出力文字列
     */
    protected String gHeader() {
        StringBuilder sb = new StringBuilder();

        // With useCVS on, a $Id$ block opens the file and @version with $Revision$/$Date$ keywords
        // goes into the javadoc.
        boolean useCVSFlag = project.getUseCVS();

        // CVS情報
        if(useCVSFlag) {
            sb.append("/*");
            sb.append(CR);
            sb.append(" * $Id:$");
            sb.append(CR);
            sb.append(" */");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }

        // パッケージ名
        if(project.getPackage() != null) {
            sb.append("package ");
            sb.append(project.getPackage());
            sb.append(".");
            sb.append(getSubpackageNameAsJavaRule());
            sb.append(";");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }

        String[] ary = getDefaultImport();
        if(ary != null) {
            for(int i=0; i<ary.length; i++) {
                sb.append("import ");
                sb.append(ary[i]);
                sb.append(";");
                sb.append(CR);
            }
        }


        //  ヘッダーコメント
        sb.append(CR);
        sb.append("/**");
        sb.append(CR);// title
        sb.append(" * " + AppSchemaUtil.getTitle(project));

        sb.append(CR);// comment

        // The class explanation is wrapped at 72 columns, and each line is prefixed with " * ".
        String[] comment_str = StringUtil.separateLine(getClassExplanation(), 72);
        if(comment_str != null) {
            for(int i=0; i < comment_str.length; i++) {
                sb.append(" * ");
                sb.append(comment_str[i]);
                sb.append(CR);
            }
        }

        sb.append(" *");
        sb.append(CR);

        // version
        if(useCVSFlag) {
            sb.append(" * @version $Revision:$ ");
            sb.append("$Date:$");
            sb.append(CR);

        }

        sb.append(" * @author " + project.getAuthor());
        sb.append(CR);
        sb.append(" */");
        sb.append(CR);
        sb.append("");
        sb.append(CR);




        return(sb.toString());
    }

    /**
     * FilterManagerのソースを生成する。
     * 
     * @return ファイルソース
     */
    protected String gFilterManager() {
        StringBuilder sb = new StringBuilder();

        // The no-argument constructor is emitted before init.
        sb.append(gDefaultConstructor());

        sb.append(gInitMethod());

        return(sb.toString());

    }

    /**
     * デフォルトコンストラクタを生成する。
     * 
     * @return ファイルソース
     */
    protected String gDefaultConstructor() {
        StringBuilder sb = new StringBuilder();

        sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), null, null));
        sb.append("    ");
        sb.append("public ");
        sb.append(getClassname());
        sb.append("() {");
        sb.append(CR);

        // super();
        sb.append("        ");
        sb.append("super();");
        sb.append(CR);

        // };
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return(sb.toString());
    }

    /**
     * initメソッドの中身を生成する。
     * 
     * @return ファイルソース
     */
    protected String gInitMethod() {
        StringBuilder sb = new StringBuilder();

        IProjectChoice[]  ipc;
        ipc = project.getContent();
        // Schema Filterlist elements are gathered by id before any code is written, because the
        // loop below iterates this map.
        if(ipc != null) {
            for(int i = 0; i < ipc.length; ++i) {
                if(ipc[i] instanceof Filterlist) {
                    Filterlist pt = (Filterlist)ipc[i];
                    this.filterlistMap.put(pt.getId(), pt);
                }
            }
        }

        // initメソッドを生成
        sb.append(CommentGenerator.gComment(rman.getValue("filterman.comment.init"), null, null));
        //メソッド
        sb.append("    ");
        sb.append("protected void init() {");
        sb.append(CR);

        // JSPエンコーディングの変数を定義
        sb.append("        ");
        // The generated local jsp_encoding is passed to every StringEncodeFilter that
        // gDefineFilter emits.
        sb.append("String jsp_encoding = JfcConfig.getStaticJspEncoding();");
        sb.append(CR);
        sb.append(CR);

        Iterator<String> it = filterlistMap.keySet().iterator();
        while(it.hasNext()) {
            String key = it.next();
            Filterlist pt = filterlistMap.get(key);
            String def = gDefineFilter(key, pt);
            // Lists whose definition is empty (no items, or only skipped ones) get neither a
            // variable nor a map entry.
            if(def.length() == 0) continue;
            sb.append(def);
            sb.append("        ");
            // The id serves both as the map key and as the local variable name, so the generated
            // source compiles only when each id is a valid Java identifier.
            sb.append("filterlistMap.put(\"" + key + "\", ");
            sb.append(key);
            sb.append(");");
            sb.append(CR);
            sb.append(CR);
        }

        // 閉じ括弧
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return(sb.toString());
    }

    /**
     * １フィルタの中身を定義する。
     * 
     * @return ファイルソース
     */
    protected String gDefineFilter(String key, Filterlist pt) {
        // Builds one nested constructor expression: for each recognised item, its constructor
        // prefix is inserted at position 0, and the expression built so far becomes that
        // constructor's first argument, so later items end up outermost.
        Filteritem[] items = pt.getFilteritem();
        if(items.length == 0) return("");

        StringBuilder sb = new StringBuilder();
        // Example: removeSpace with no pattern, then encoding, gives "new StringEncodeFilter(new
        // StringRemoveSpaceFilter(), jsp_encoding)".
        for(int i = 0; i < items.length; ++i) {
            Filteritem item = items[i];
            // hasInner is read before this item's insert; it decides whether ", " separates the
            // wrapped expression from the item's own arguments.
            boolean hasInner = sb.length() > 0;
            String type = item.getType();
            // Items with no type are skipped silently, while an unknown type is logged below.
            if(type == null || type.length() == 0) continue;

            if("removeSpace".equals(type)) {
                sb.insert(0, "new StringRemoveSpaceFilter(");
                String pattern = item.getContent();
                if(pattern != null && pattern.length() != 0) {
                    if(hasInner) sb.append(", ");
                    // The pattern becomes a string literal argument, following the wrapped filter
                    // when there is one.
                    sb.append("\"" + pattern + "\")");

                } else {
                    sb.append(")");
                }

            } else if("encoding".equals(type)) {
                sb.insert(0, "new StringEncodeFilter(");
                if(hasInner) sb.append(", ");
                sb.append("jsp_encoding)");

            } else if("crlf".equals(type)) {
                // Filters with no arguments of their own take the wrapped expression as their only
                // argument, or become no-argument constructors when they are first.
                sb.insert(0, "new StringCRLFFilter(");
                sb.append(")");

            } else if("z2h".equals(type)) {
                // The content picks the character class to convert; an unknown or empty value only
                // logs a warning, and the item adds nothing, so sb is left unchanged.
                String modelchar = item.getContent();
                if(modelchar != null && modelchar.length() != 0) {
                    if("number".equals(modelchar)) {
                        sb.insert(0, "new StringConvNumZ2HFilter(");
                        sb.append(")");
                    } else if("alphabet".equals(modelchar)) {
                        sb.insert(0, "new StringConvAlphabetZ2HFilter(");
                        sb.append(")");
                    } else if("kana".equals(modelchar)) {
                        sb.insert(0, "new StringConvKanaZ2HFilter(");
                        sb.append(")");
                    } else if("kigou".equals(modelchar)) {
                        sb.insert(0, "new StringConvKigouZ2HFilter(");
                        sb.append(")");
                    } else if("minus".equals(modelchar)) {
                        sb.insert(0, "new StringConvMinusZ2HFilter(");
                        sb.append(")");
                    } else if("space".equals(modelchar)) {
                        sb.insert(0, "new StringConvSpaceZ2HFilter(");
                        sb.append(")");
                    } else {
                        Object[] o = new Object[]{ "z2h", modelchar};
                        logger.warn(rman.getValue("filteritem.illegal.pattern", o));
                    }

                } else {
                    logger.warn(rman.getValue("filteritem.illegal.pattern.null", "z2h"));
                }

            } else if("h2z".equals(type)) {
                // Mirrors z2h with the H2Z filter classes and the same accepted values.
                String modelchar = item.getContent();
                if(modelchar != null && modelchar.length() != 0) {
                    if("number".equals(modelchar)) {
                        sb.insert(0, "new StringConvNumH2ZFilter(");
                        sb.append(")");
                    } else if("alphabet".equals(modelchar)) {
                        sb.insert(0, "new StringConvAlphabetH2ZFilter(");
                        sb.append(")");
                    } else if("kana".equals(modelchar)) {
                        sb.insert(0, "new StringConvKanaH2ZFilter(");
                        sb.append(")");
                    } else if("kigou".equals(modelchar)) {
                        sb.insert(0, "new StringConvKigouH2ZFilter(");
                        sb.append(")");
                    } else if("minus".equals(modelchar)) {
                        sb.insert(0, "new StringConvMinusH2ZFilter(");
                        sb.append(")");
                    } else if("space".equals(modelchar)) {
                        sb.insert(0, "new StringConvSpaceH2ZFilter(");
                        sb.append(")");
                    } else {
                        Object[] o = new Object[]{ "h2z", modelchar};
                        logger.warn(rman.getValue("filteritem.illegal.pattern", o));
                    }

                } else {
                    logger.warn(rman.getValue("filteritem.illegal.pattern.null", "h2z"));
                }

            } else if("extract".equals(type)) {
                // Only "number" is accepted; any other value is logged and skipped.
                String extracttype = item.getContent();
                if(extracttype != null && extracttype.length() != 0) {
                    if("number".equals(extracttype)) {
                        sb.insert(0, "new StringExtractNumberFilter(");
                        sb.append(")");
                    } else {
                        Object[] o = new Object[]{ "extract", extracttype};
                        logger.warn(rman.getValue("filteritem.illegal.pattern", o));
                    }
                } else {
                    logger.warn(rman.getValue("filteritem.illegal.pattern.null", "extract"));
                }

            } else if("decodeXmlChar".equals(type)) {
                sb.insert(0, "new StringDecodeXMLCharFilter(");
                sb.append(")");

            } else if("demand".equals(type)) {
                // The pattern is read as pairs: characters at even indexes are sources and those
                // at odd indexes are their replacements, so "AaBb" gives source "AB" and target
                // "ab". Double quotes are escaped for the literal, and an odd length is logged and
                // skipped.
                String pattern = item.getContent();
                if(pattern != null && pattern.length() != 0) {
                    int length = pattern.length();
                    if(length % 2 != 0) {
                        logger.warn(rman.getValue("filteritem.illegal.demand", pattern));
                    } else {
                        StringBuilder src = new StringBuilder();
                        StringBuilder dst = new StringBuilder();
                        for(int k = 0; k < length; ++k) {
                            char c = pattern.charAt(k);
                            if(k % 2 == 0) {
                                if(c == '"') {
                                    src.append("\\\"");
                                } else {
                                    src.append(c);
                                }
                            } else {
                                if(c == '"') {
                                    dst.append("\\\"");
                                } else {
                                    dst.append(c);
                                }
                            }
                        }
                        sb.insert(0, "new StringConvStrOnDemandFilter(");
                        if(hasInner) sb.append(", ");
                        sb.append("\"" + src.toString() + "\", ");
                        sb.append("\"" + dst.toString() + "\"");
                        sb.append(")");
                    }

                } else {
                    logger.warn(rman.getValue("filteritem.illegal.pattern.null", "demand"));
                }

            } else if("normalize".equals(type)) {
                // Accepts "minus" and "hankaku_minus"; anything else is logged and skipped.
                String pattern = item.getContent();
                if(pattern != null && pattern.length() != 0) {
                    if("minus".equals(pattern)) {
                        sb.insert(0, "new StringNormalizeZenkakuMinusFilter(");
                        sb.append(")");
                    } else if("hankaku_minus".equals(pattern)) {
                        sb.insert(0, "new StringNormalizeHankakuMinusFilter(");
                        sb.append(")");
                    } else {
                        Object[] o = new Object[]{ "normalize", pattern};
                        logger.warn(rman.getValue("filteritem.illegal.pattern", o));
                    }
                } else {
                    logger.warn(rman.getValue("filteritem.illegal.pattern.null", "normalize"));
                }

            } else if("url".equals(type)) {
                sb.insert(0, "new StringURLFilter(");
                sb.append(")");

            } else {
                logger.warn(rman.getValue("filteritem.illegal", type));
            }
        }

        // When every item was skipped, no declaration is produced, and gInitMethod leaves the list
        // out.
        if(sb.length() == 0) return("");

        // For id "trim", the result is "StringFilter trim = new StringRemoveSpaceFilter();",
        // indented and followed by a blank line.
        sb.insert(0, "        StringFilter " + key + " = ");
        sb.append(";");
        sb.append(CR);
        sb.append(CR);

        return(sb.toString());
    }

    /**
     * getFilterメソッドの中身を生成する。
     * 
     * @return ファイルソース
     */
    protected String gGetterMethod() {
        // Generates getFilter(name), which looks the name up in the generated class's
        // filterlistMap and falls back to a new StringEmptyFilter when nothing is registered.
        StringBuilder sb = new StringBuilder();

        String[] msg_param = new String[1];
        // The parameter doc line is "name" followed by the resource text for the filter-name
        // description.
        msg_param[0] = "name " + rman.getValue("filterman.comment.filtername");
        sb.append(CommentGenerator.gComment(rman.getValue("filterman.comment.getter"),
                                            msg_param, "StringFilter"));
        //メソッド
        sb.append("    ");
        sb.append("public StringFilter getFilter(String name) {");
        sb.append(CR);
        sb.append("        ");
        sb.append("StringFilter filter = ");
        sb.append("(StringFilter)filterlistMap.get(name);");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (filter == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("filter = new StringEmptyFilter();");
        sb.append(CR);
        sb.append("return filter;");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return(sb.toString());
    }

}
