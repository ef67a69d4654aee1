/*
 * Builds the Java source text of a Comparator class for one model item of a project schema. The
 * constructor decides once whether the item is compared as a self reference. That flag then drives
 * the generated class name, the suffix of the imported model package, and which body the compare
 * method gets. process0 joins the header, class declaration, opening, compare method and closing
 * in that order. gHeader calls getDefaultImport and the dotted subpackage name to fill the shared
 * ClassnameManager before printing the package and import lines.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Comparatorクラスを生成するGenerator
 */
public class ComparatorGenerator extends JavaSourceGenerator {
    
    /** 所属するサブパッケージ名 */
    public static final String SUB_PACKAGE_NAME = "app";

    protected Model model;
    protected Modelitem modelitem;
    protected ClassnameManager classnameman;
    /**
     * Set only in the constructor. True selects the content-based compare body, and the flag is
     * also passed to the class-name and class-name-base lookups, so changing it changes both the
     * generated code and its file name.
     */
    protected boolean isSelfReferenceFlag;

    /** ログ */
    protected Logger logger = LogManager.getLogger(ComparatorGenerator.class.getName());

    /**
     * 生成するクラスが import するクラス
     */
    protected String[] defaultImportStatement = new String[]{
        "java.util.Comparator",
    };

    /**
     * 
     * @param project プロジェクト
     * @param model モデル
     * @param modelitem モデル項目
     */
    public ComparatorGenerator(Project project, Model model, Modelitem modelitem) {
        super(project);
        classnameman = new ClassnameManager();
        this.model = model;
        this.modelitem = modelitem;
        // For storeref items the flag is set only when the related relation's role id equals its
        // rolecontent and its idref equals the id of this model's store model. A transient
        // storeref item skips the fallback lookup and never reaches the transient branch below.
        if ("storeref".equals(modelitem.getType())) {
            Relation relation = AppSchemaUtil.getRelationTypeExceptRef(modelitem);
            if (relation == null && !modelitem.getTransient()) {
                relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(model, modelitem);
            }
            // Each value used in the comparisons below is null-checked first, so a missing
            // relation, role id, rolecontent or idref simply leaves the flag false.
            if (relation != null && model != null && AppSchemaUtil.getRoleid(relation, project) != null
                    && relation.getRolecontent() != null && relation.getIdref() != null) {
                if (AppSchemaUtil.getRoleid(relation, project).equals(relation.getRolecontent()) && 
                    relation.getIdref().equals(AppSchemaUtil.getStoreModel(model).getId())) {
                    isSelfReferenceFlag = true;
                }
            }
        } else if ("combo".equals(modelitem.getDualinputmethod())) {
            // 自己参照リレーションと同じ処理とする
            isSelfReferenceFlag = true;
        } else if (modelitem.getTransient()) {
            isSelfReferenceFlag = true;
        }
    }

    @Override
    public String process0() {
        // The header must come first because it emits the package and import lines the rest of the
        // class relies on.
        StringBuilder sb = new StringBuilder();
        sb.append(gHeader());
        sb.append(gClassDeclaration());
        sb.append(gBegin());
        sb.append(gComparatorMethod());
        sb.append(gEnd());
        return sb.toString();
    }

    /**
     * クラス宣言を生成します。
     */
    public String gClassDeclaration() {
        StringBuilder sb = new StringBuilder();
        sb.append("public class ");
        sb.append(getClassname());
        // Comparator is implemented without a type argument, which is why the generated compare
        // takes two Object parameters and casts them.
        sb.append(" implements Comparator");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * ClassExplanationを返す。
     */
    public String getClassExplanation() {
        // Used as the text of the class javadoc written by gHeader.
        return getClassname();
    }

    /**
     * Classnameを取得します。
     */
    @Override
    public String getClassname() {
        // The first argument is passed as null and the model is given twice; the result depends on
        // isSelfReferenceFlag.
        return AppSchemaUtil.getComparatorClassName(null, modelitem, model, model, isSelfReferenceFlag);
    }

    /**
     * サブパッケージ名をファイルディレクトリ形式で返します。
     */
    @Override
    public String getSubpackageName() {
        // Same subpackage that getSubpackageNameAsJavaRule returns in dotted form; both use the
        // "app" root plus "comparator" for this model.
        return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, "comparator", model);
    }
    
    /**
     * サブパッケージ名を返します。
     */
    @Override
    public String getSubpackageNameAsJavaRule() {
        return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, "comparator", model);
    }

    /**
     * defaultImportStatement変数のクラスとモデルのパッケージをimport対象として返します。
     */
    @Override
    public String[] getDefaultImport() {
        // Copies the fixed imports while skipping duplicates, then appends one wildcard import for
        // the package holding the model classes.
        List<String> importList = new ArrayList<String>();
        for (int i = 0; i < defaultImportStatement.length; i++) {
            if (!importList.contains(defaultImportStatement[i])) {
                importList.add(defaultImportStatement[i]);
            }
        }
        // モデルクラスのパッケージをインポートに追加する
        Model smodel = null;
        boolean isLSModel = false;
        // A list-store model is imported through its store model. isLSModel remembers this so that
        // the no-package branch uses the id as is, without a suffix.
        if (AppSchemaUtil.isListStoreModel(model)) {
            smodel = AppSchemaUtil.getStoreModel(model);
            isLSModel = true;
        } else {
            smodel = model;
        }
        String suffix = null;
        // The suffix follows the ending of the comparator base name: a base ending in "Cp" gives
        // "_cp", one ending in "Lscp" gives "_lscp", and a name matching no ending falls back to
        // "_p" just like "P".
        String sc = AppSchemaUtil.getComparatorClassNameBase(model, isSelfReferenceFlag);
        if (sc.endsWith("Lp")) {
            suffix = "_lp";
        } else if (sc.endsWith("Lscp")) {
            suffix = "_lscp";
        } else if (sc.endsWith("Cp")) {
            suffix = "_cp";
        } else if (sc.endsWith("Tp")) {
            suffix = "_tp";
        } else if (sc.endsWith("P")) {
            suffix = "_p";
        } else {
            suffix = "_p";
        }
        // Presentation model with the same id; it is consulted only when the model has no package
        // of its own and is not a master model.
        Model pmodel = AppSchemaUtil.getModel(project, smodel.getId(), "presentation");
        String packagename = smodel.getPackage();
        // Scans back to the last dot. For a package "a.b.c", ptr stops at index 3, so the result
        // is "a.b." followed by the store model id, the suffix and ".*". A package with no dot,
        // such as "app", stays as it is and only gets ".*". In this branch "_lp" and "_tp" are
        // reduced to "_p".
        if (packagename != null && packagename.length() > 0) {
            int ptr = packagename.length() - 1;
            while (ptr > 0) {
                char c = packagename.charAt(ptr);
                if (c == '.') {
                    break;
                }
                ptr--;
            }
            if (ptr > 0) {
                if ("_lp".equals(suffix) || "_tp".equals(suffix)) {
                    suffix = "_p";
                }
                packagename = packagename.substring(0, ptr + 1);
                packagename = packagename + AppSchemaUtil.getStoreModelId(smodel.getId());
                packagename = packagename + suffix;
            }
            packagename = packagename + ".*";
        } else if ("master".equals(smodel.getType())) {
            packagename = "jp.dravovio.jfc.model.master.*";
        } else {
            // check package setting
            packagename = project.getPackage();
            if (packagename != null && packagename.length() > 0) {
                StringBuilder sb = new StringBuilder(packagename);
                sb.append(".model.");
                packagename = sb.toString();
            } else {
                packagename = "";
            }
            Model target = (pmodel != null)?pmodel:smodel;
            if (isLSModel) {
                packagename = packagename + target.getId();
            } else {
                packagename = packagename + AppSchemaUtil.getStoreModelId(target.getId());
                packagename = packagename + suffix;
            }    
            packagename = packagename + ".*";
        }
        // The model package is appended without the duplicate check applied to the fixed imports.
        importList.add(packagename);
        return importList.toArray(new String[0]);
    }

    protected String gHeader() {
        StringBuilder sb = new StringBuilder();
        // When enabled, the generated file begins with a CVS Id keyword comment and its javadoc
        // gets Revision and Date keywords.
        boolean useCVSFlag = project.getUseCVS();
        
        // CVSのタグをクラス内に含ませる場合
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

        // パッケージ名とインポート文
        if (project.getPackage() != null) {
            String prefix = project.getPackage().length() > 0 ? project.getPackage() + "." : "";
            classnameman.setPackagename(prefix + getSubpackageNameAsJavaRule());
        }
        // getDefaultImport is evaluated here, so the import list reflects the model and the flag
        // at generation time.
        String[] ary = getDefaultImport();
        if (ary != null) {
            classnameman.setClassnames(ary);
        }
        sb.append(classnameman.outputPackageAndImportCode());
        sb.append(CR);
        
        // クラス説明のJavaDoc
        sb.append("/**");
        sb.append(CR);
        sb.append(" * " + AppSchemaUtil.getTitle(project));
        sb.append(CR);
        // The class explanation is split by StringUtil.separateLine with width 72, and each piece
        // becomes one javadoc line.
        String comment_str[] = StringUtil.separateLine(getClassExplanation(), 72);
        if (comment_str != null) {
            for (int i = 0; i < comment_str.length; i++) {
                sb.append(" * ");
                sb.append(comment_str[i]);
                sb.append(CR);
            }
        }
        sb.append(" *");
        sb.append(CR);
        if (useCVSFlag) {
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
        
        return sb.toString();
    }
    
    /**
     * Emits a public no-argument constructor and a compare method. Its shared prologue rejects
     * nulls and objects not of the model item class, then casts both to p1 and p2 for the body
     * appended by one of the two helpers.
     */
    protected String gComparatorMethod() {
        StringBuilder sb = new StringBuilder();
        
        // コンストラクタ
        sb.append("    ");
        sb.append("/** " + rman.getValue("java.comment.constructor") + " */");
        sb.append(CR);
        sb.append("    ");
        sb.append("public ");
        sb.append(getClassname());
        sb.append("() {}");
        sb.append(CR);
        sb.append(CR);
        
        // ソートメソッド
        String[] msg_param = new String[2];
        msg_param[0] = "o1 Object";
        msg_param[1] = "o2 Object";
        sb.append(CommentGenerator.gComment(rman.getValue("comparator.comment.compare"), msg_param, "int"));
        String classname = AppSchemaUtil.getModelitemClassname(modelitem);
        
        sb.append("    ");
        sb.append("public int compare(Object o1, Object o2) {");
        sb.append(CR);
        sb.append("        ");
        // A null or foreign argument yields 0, so it counts as equal to everything rather than
        // raising an exception.
        sb.append("if (o1 == null || o2 == null || ");
        sb.append(CR);
        sb.append("            ");
        sb.append("!(o1 instanceof ");
        sb.append(classname);
        sb.append(") || !(o2 instanceof ");
        sb.append(classname);
        sb.append(")) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("return 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append(classname);
        sb.append(" p1 = (");
        sb.append(classname);
        sb.append(")o1;");
        sb.append(CR);
        sb.append("        ");
        sb.append(classname);
        sb.append(" p2 = (");
        sb.append(classname);
        sb.append(")o2;");
        sb.append(CR);
        
        // Either helper must append code that uses p1 and p2 and ends with a return, because the
        // method's closing brace is written right after it.
        if (isSelfReferenceFlag) {
            gComparatorMethod_selfRef(classname, sb);
        } else {
            gComparatorMethod_normal(classname, sb);
        }        

        sb.append("    ");
        sb.append("}");
        sb.append(CR);

        return sb.toString();

    }
    
    /**
     * Appends a body that orders by getContent strings with nulls first: a null against "a"
     * returns -1, two nulls return 0, and otherwise String.compareTo decides.
     */
    protected void gComparatorMethod_selfRef(String classname, StringBuilder sb) {
        // contentの比較
        sb.append("        ");
        sb.append("String cnt1 = p1.getContent();");
        sb.append(CR);
        sb.append("        ");
        sb.append("String cnt2 = p2.getContent();");
        sb.append(CR);

        // null を先に並べる
        sb.append("        ");
        sb.append("if (cnt1 == null && cnt2 == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("else if (cnt1 == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return -1;");
        sb.append(CR);
        sb.append("        ");
        sb.append("else if (cnt2 == null)");
        sb.append(CR);
        sb.append("            ");
        sb.append("return 1;");
        sb.append(CR);
        sb.append("        ");
        sb.append("else");
        sb.append(CR);
        sb.append("            ");
        sb.append("return cnt1.compareTo(cnt2);");
        sb.append(CR);
    }
    
    /**
     * 通常の比較メソッド
     * @param classname
     * @param sb
     */
    protected void gComparatorMethod_normal(String classname, StringBuilder sb) {
        // 優先順位の比較
        sb.append("        ");
        // Appends a body that sorts higher priority first and breaks ties by id.
        sb.append("int ret = 0;");
        sb.append(CR);
        sb.append(CR);
        sb.append("        ");
        // Negative priorities are treated as 0 before comparing.
        sb.append("int priority1 = (p1.getPriority() > 0) ? p1.getPriority() : 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("int priority2 = (p2.getPriority() > 0) ? p2.getPriority() : 0;");
        sb.append(CR);
        sb.append("        ");
        sb.append("if (priority1 != priority2) {");
        sb.append(CR);
        sb.append("            ");
        // The reversed subtraction puts the larger priority first: priorities 5 and 2 give -3, so
        // p1 sorts before p2.
        sb.append("ret = priority2 - priority1;");
        sb.append(CR);
        sb.append("        ");
        sb.append("} else {");
        sb.append(CR);
        
        // idの比較
        String type = null;
        // The id type follows the item. A storeref item uses the proper Java type of its roleid
        // item, with "int[]" reduced to "int". Masterref and transient items use int, and combo
        // items use String. Any other item leaves type null.
        if ("storeref".equals(modelitem.getType())) {
            type = AppSchemaUtil.getModelitemType(
                    project,
                    model.getId(),
                    modelitem,
                    "roleid");
            type = JavaSourceGenerator.getProperType(type);
            if ("int[]".equals(type)) {
                type = "int";
            }
        } else if ("masterref".equals(modelitem.getType())) {
            type = "int";
        } else if ("combo".equals(modelitem.getDualinputmethod())) {
            type = "String";
        } else if (modelitem.getTransient()) {
            type = "int";
        }
        
        if (type != null) {
            sb.append("            ");
            sb.append(type);
            sb.append(" id1 = p1.getId();");
            sb.append(CR);
            sb.append("            ");
            sb.append(type);
            sb.append(" id2 = p2.getId();");
            sb.append(CR);
            
            // Primitive ids are compared by subtraction, so ids 3 and 7 give -4. Object ids get a
            // null-first check and then compareTo.
            if (JavaSourceGenerator.isBasicType(type)) {
                sb.append("            ");
                sb.append("ret = id1 - id2;");
                sb.append(CR);
            } else {
                // null を先に並べる
                sb.append("            ");
                sb.append("if (id1 == null && id2 == null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("ret = 0;");
                sb.append(CR);
                sb.append("            ");
                sb.append("else if (id1 == null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("ret = -1;");
                sb.append(CR);
                sb.append("            ");
                sb.append("else if (id2 == null)");
                sb.append(CR);
                sb.append("                ");
                sb.append("ret = 1;");
                sb.append(CR);
                sb.append("            ");
                sb.append("else");
                sb.append(CR);
                sb.append("                ");
                sb.append("ret = id1.compareTo(id2);");
                sb.append(CR);
            }
        } else {
            // With no id type, the generated code leaves ret at 0 inside the tie branch, so only
            // priority orders the objects; the warning names the model and the item.
            logger.warn("type is null, model:" + model.getId() + ",modelitem:" + modelitem);
            // 順序を付けない
            sb.append("            ");
            sb.append("ret = 0;");
            sb.append(CR);
        }
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("        ");
        sb.append("return ret;");
        sb.append(CR);
    }
    
}
