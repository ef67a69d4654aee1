/*
 * Builds the Java source text of a Comparator class for one model item. process0 puts the parts
 * together in a fixed order: header with package and imports, class declaration, body opening,
 * constructor and compare method, and closing brace. The constructor decides once whether the item
 * is a self-reference. That flag then picks both the generated class name and the compare body:
 * self-referencing items are compared by their content string, and all other items by priority and
 * then by id. getDefaultImport works out the wildcard import of the model's package from the store
 * model's package, the project package and a suffix taken from the comparator's base class name.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.log4j.Logger;

/**
 * Comparatorクラスのソース生成
 */
public class ComparatorGenerator extends JavaSourceGenerator {
	
	/**
	 * First segment passed to SubpackageUtil together with "comparator", in both the directory
	 * form and the package-name form of the subpackage.
	 */
	public static final String SUB_PACKAGE_NAME = "app";

	/**
	 * model
	 */
	protected Model model;

	/**
	 * modelitem
	 */
	protected Modelitem modelitem;
	
	/**
	 * Classname管理
	 */
	protected ClassnameManager classnameman = new ClassnameManager();
	
	/**
	 * 自己参照フラグ
	 */
	protected boolean isSelfReferenceFlag;
	
	/**
	 * Logger
	 */
	protected Logger logger = 
		Logger.getLogger(ComparatorGenerator.class.getName());
	
	/**
	 * デフォルトimport文
	 */
	protected String[] defaultImportStatement = {
			"java.util.Comparator",
	};
	
	/**
	 * コンストラクタ
	 * 
	 * @param project project
	 * @param model model
	 * @param modelitem modelitem
	 */
	public ComparatorGenerator(Project project, 
							Model model, 
							Modelitem modelitem) {
		
		super(project);
		
		// model
		this.model = model;
		
		// modelitem
		this.modelitem = modelitem;
		
		// 自己参照フラグ
		if ("storeref".equals(modelitem.getType())) {
			// For storeref items, the relation is first looked up on the item itself.
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(modelitem);
			// Only non-transient items fall back to finding the related relation through the
			// model.
			if (relation == null && (modelitem.getTransient() == false)) {
				relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(model, modelitem);
			}
			// 参照先のroleidとrolecontent、参照先のIDとストアモデルのIDが一致すれば自己参照
			if ((relation != null) 
					&& model != null
					&& (AppSchemaUtil.getRoleid(relation, project) != null)
					&& (relation.getRolecontent() != null)
					&& relation.getIdref() != null
					&& AppSchemaUtil.getRoleid(relation, project).equals(relation.getRolecontent())
					&& relation.getIdref().equals(
						AppSchemaUtil.getStoreModel(model).getId())) {
				
				// Self-reference needs a role id equal to the role content, and a relation idref
				// equal to the id of the store model of this model.
				isSelfReferenceFlag = true;
			}
		} else if ("combo".equals(modelitem.getDualinputmethod())) {
			// This else-if chain is only reached for items that are not storeref, so a transient
			// storeref item counts as a self-reference only when its relation matches above.
			isSelfReferenceFlag = true;
		} else if ((modelitem.getTransient())) {
			isSelfReferenceFlag = true;
		}
	}

	@Override
	public String process0() {
		
		// The parts are simply concatenated, so the order of the appends below is the order of the
		// generated class file.
		StringBuilder sb = new StringBuilder();

		sb.append(gHeader());			// Header
		sb.append(gClassDeclaration());	// Class
		sb.append(gBegin());			// start
		sb.append(gComparatorMethod()); // compare method
		sb.append(gEnd());				// end
		
		return sb.toString();
	}
	
	/**
	 * クラス宣言
	 * @return クラス宣言
	 */
	public String gClassDeclaration() {
		StringBuilder sb = new StringBuilder();
		sb.append("public class ");
		sb.append(getClassname());
		// Raw Comparator with no type argument, which is why the generated compare takes Object
		// parameters.
		sb.append(" implements Comparator");
		sb.append(JavaSourceGenerator.CR);
		return sb.toString();
	}
	
	/**
	 * クラスの説明を返す。
	 * 
	 * @return クラスの説明
	 */
	public String getClassExplanation() {
		// The class name doubles as the class Javadoc text, which gHeader wraps at 72 characters.
		return getClassname();
	}
	
	@Override
	public String getClassname() {
		// The self-reference flag set in the constructor is passed on, so it affects the name of
		// the generated class.
		return AppSchemaUtil.getComparatorClassName(null, modelitem, model, model, isSelfReferenceFlag);
	}
	
	@Override
	public String getSubpackageName() {
		// Directory form of the subpackage, unlike the dotted form returned by
		// getSubpackageNameAsJavaRule.
		return SubpackageUtil.createPackageNameDir(SUB_PACKAGE_NAME, "comparator", model);
	}
	
	@Override
	public String getSubpackageNameAsJavaRule() {
		return SubpackageUtil.createPackageName(SUB_PACKAGE_NAME, "comparator", model);
	}

    /**
     * デフォルトimport文を返す。
     * 
     * @return デフォルトimport文
     */
    @Override
    public String[] getDefaultImport() {
    	
        // The contains check drops duplicate entries in defaultImportStatement while keeping their
        // order.
        List<String> importList = new ArrayList<>();
        
        for (int i = 0; i < defaultImportStatement.length; i++) {
            if (!importList.contains(defaultImportStatement[i])) {
            	importList.add(defaultImportStatement[i]);
            }
        }

        // A list-store model is replaced by its store model for package lookups; isLSModel
        // remembers this for the project-package fallback below.
        Model smodel = null;
        boolean isLSModel = false;
        if (AppSchemaUtil.isListStoreModel(model)) {
        	smodel = AppSchemaUtil.getStoreModel(model);
        	isLSModel = true;
        }
        else {
        	smodel = model;
        }
        
        // Comparatorクラス名の末尾からパッケージのサフィックスを決める
        String suffix = null;
        // The suffix is taken from the end of the base class name, for example "FooLscp" gives
        // "_lscp"; a name that matches none of these also gets "_p".
        String sc = AppSchemaUtil.getComparatorClassNameBase(model, isSelfReferenceFlag);
        if (sc.endsWith("Lp")) {
        	suffix = "_lp";
        }
        else if (sc.endsWith("Lscp")) {
        	suffix = "_lscp";
        }
        else if (sc.endsWith("Cp")) {
        	suffix = "_cp";
        }
        else if (sc.endsWith("Tp")) {
        	suffix = "_tp";
        }
        else if (sc.endsWith("P")) {
        	suffix = "_p";
        }
        else {
        	suffix = "_p";
        }
        
        // Presentationのモデル
        Model pmodel = AppSchemaUtil.getModel(
        		project, smodel.getId(), "presentation");
        
    	// pmodel, the presentation model with the store model's id, is only used in the last
    	// fallback branch.
    	String packagename = smodel.getPackage();
    	if (packagename != null && packagename.length() > 0) {
    		
    	    // 最後の"."の位置を探す
    	    int ptr = 0;
    		// Scans backwards for the last dot; with no dot, or only a dot at index 0, ptr ends at
    		// 0.
    		for (ptr = packagename.length()-1; ptr > 0; ptr--) {
        		char c = packagename.charAt(ptr);
        		if (c == '.') {
        			break;
        		}
    		}

    	    // Only the last package segment is replaced, for example "com.x.old" becomes "com.x."
    	    // plus the store model id plus the suffix; a package with no dot is kept and just gets
    	    // ".*".
    	    if (ptr > 0) {
				// In this branch "_lp" and "_tp" collapse to "_p"; the project-package fallback
				// below keeps them.
				if ("_lp".equals(suffix) || "_tp".equals(suffix)) 
					suffix = "_p";
    	    	
	    		// packageの末尾を置き換える
	    		packagename = packagename.substring(0, ptr+1);
	    		packagename = packagename + AppSchemaUtil.getStoreModelId(smodel.getId());
	    		packagename = packagename + suffix;
	    	}

    		packagename = packagename + ".*";
    	}
    	else if ("master".equals(smodel.getType())) {
    		// A master model with no package of its own imports a fixed master package.
    		packagename = "jp.dravovio.jfc.model.master.*";
    	}
    	else {
	    	// Project package plus ".model."; a null or empty project package leaves no prefix at
	    	// all.
	    	packagename = project.getPackage();
	    	if (packagename != null && packagename.length() > 0) {
	            StringBuilder sb = new StringBuilder(packagename);
	            sb.append(".model.");
	            packagename = sb.toString();
	    	}
	    	else {
	    		packagename = "";
	    	}
	    	
	    	// The presentation model's id is preferred when one exists.
	    	Model target = (pmodel != null ? pmodel : smodel);
	    	
	    	// A list-store model uses its id as is, with no suffix; other models use the store
	    	// model id plus the suffix.
	    	if (isLSModel) {
	    	    packagename += target.getId();
	    	}
	    	else {
	    	    packagename += AppSchemaUtil.getStoreModelId(target.getId());
	    	    packagename += suffix;
	    	}
	    	packagename += ".*";
    	}
        // Exactly one package wildcard is added after the defaults, with no duplicate check.
        importList.add(packagename); 
        
        return (String[]) importList.toArray(new String[0]);
    }

    /**
     * ヘッダ出力。
     * 
     * @return ヘッダ
     */
    protected String gHeader() {

    	StringBuilder sb = new StringBuilder(); 
    	
    	// The CVS keyword blocks, here and in the Javadoc below, are emitted only when the project
    	// enables CVS.
    	boolean useCVSFlag = project.getUseCVS();
    	if (useCVSFlag) {
	        sb.append("/*").append(CR);
	        sb.append(" * $Id:$").append(CR);
	        sb.append(" */").append(CR);
	        sb.append("").append(CR);
    	}

        // パッケージ名
        if (project.getPackage() != null) {
        	// An empty project package gives the subpackage alone with no leading dot; a null
        	// package leaves the package name in classnameman unset.
        	String prefix = project.getPackage().length() > 0 ? project.getPackage() + "." : "";
        	classnameman.setPackagename(prefix + getSubpackageNameAsJavaRule());
        }

        // デフォルトimport文
        String[] ary = getDefaultImport();
        // The default imports must be registered before outputPackageAndImportCode writes them
        // out.
        if (ary != null) {
	        classnameman.setClassnames(ary);
        }
        
        // import
        sb.append(classnameman.outputPackageAndImportCode());
        
        sb.append(CR);
    	
        sb.append("/**").append(CR);
        sb.append(" * " + AppSchemaUtil.getTitle(project)).append(CR);
        // A null result from the line split just skips the description lines.
        String[] comment_str = StringUtil.separateLine(getClassExplanation(), 72);
        if (comment_str != null) {
	        for (int i=0; i < comment_str.length; i++) {
	            sb.append(" * ");
	            sb.append(comment_str[i]);
	            sb.append(CR);
	        }
        }
        sb.append(" *").append(CR);
        
    	if (useCVSFlag) {
	        sb.append(" * @version $Revision:$ ");
	        sb.append("$Date:$").append(CR);
    	}
        
        sb.append(" * @author " + project.getAuthor()).append(CR);
        sb.append(" */").append(CR);
        sb.append("").append(CR);
        
        return sb.toString();
    }

    /**
     * compareメソッド生成
     *
     * @return compareメソッド
     */
    protected String gComparatorMethod() {
        StringBuilder sb = new StringBuilder();
        
        // constructor
        sb.append("    ");
        // The generated comments take their text from resource keys through rman.
        sb.append("/** " + rman.getValue("java.comment.constructor") + " */");
        sb.append(CR);
        sb.append("    ");
        sb.append("public ").append(getClassname()).append("() {}");
        sb.append(CR).append(CR);
        
        // compare method
        String[] msg_param = new String[2];
        msg_param[0] = "o1 Object";
        msg_param[1] = "o2 Object";
        sb.append(CommentGenerator.gComment(rman.getValue("comparator.comment.compare"), 
        		msg_param, "int"));
        
        // type
        String classname = AppSchemaUtil.getModelitemClassname(modelitem);
        
        sb.append("    ");
        sb.append("public int compare(Object o1, Object o2) {").append(CR);
        sb.append("        ");
        // The generated compare treats a null argument or an argument of another type as equal to
        // anything and returns 0.
        sb.append("if (o1 == null || o2 == null || ").append(CR);
        sb.append("            ");
        sb.append("!(o1 instanceof ").append(classname).append(") || !(o2 instanceof ").append(classname).append(")) {").append(CR);
        sb.append("            ");
        sb.append("return 0;").append(CR);
        sb.append("        ");
        sb.append("}").append(CR);
        
        sb.append("        ");
        // These casts cannot throw, because of the instanceof guard emitted just above.
        sb.append(classname).append(" p1 = (").append(classname).append(")o1;").append(CR);
        sb.append("        ");
        sb.append(classname).append(" p2 = (").append(classname).append(")o2;").append(CR);
        
        // 自己参照
        if (isSelfReferenceFlag) {
        	// The body chosen here must match the flag that also fixed the class name.
        	gComparatorMethod_selfRef(classname, sb);
        }
        // それ以外
        else {
        	gComparatorMethod_normal(classname, sb);
        }
        
        sb.append("    ");
        sb.append("}").append(CR);
        
        return sb.toString();
    }

    /**
     * compareメソッド本体(自己参照用)生成
     * 
     * @param classname Modelitemのクラス名
     * @param sb StringBuilder
     */
    protected void gComparatorMethod_selfRef(String classname, StringBuilder sb) {

    	// Generated body compares getContent strings, with null sorting first: cnt1 null and cnt2
    	// "a" gives -1, and both null gives 0.
    	sb.append("        ");
        sb.append("String cnt1 = p1.getContent();").append(CR);
        sb.append("        ");
        sb.append("String cnt2 = p2.getContent();").append(CR);
        sb.append("        ");
        sb.append("if (cnt1 == null && cnt2 == null)").append(CR);
        sb.append("            ");
        sb.append("return 0;").append(CR);
        sb.append("        ");
        sb.append("else if (cnt1 == null)").append(CR);
        sb.append("            ");
        sb.append("return -1;").append(CR);
        sb.append("        ");
        sb.append("else if (cnt2 == null)").append(CR);
        sb.append("            ");
        sb.append("return 1;").append(CR);
        sb.append("        ");
        sb.append("else").append(CR);
        sb.append("            ");
        sb.append("return cnt1.compareTo(cnt2);").append(CR);
    }

    /**
     * compareメソッド本体(通常用)生成
     * 
     * @param classname Modelitemのクラス名
     * @param sb StringBuilder
     */
    protected void gComparatorMethod_normal(String classname, StringBuilder sb) {
		
		sb.append("        ");
    	sb.append("int ret = 0;").append(CR);
    	sb.append(CR);
    	
        // Priority
        sb.append("        ");
    	// Non-positive priorities count as 0.
    	sb.append("int priority1 = (p1.getPriority() > 0) ? p1.getPriority() : 0;").append(CR);
    	sb.append("        ");
    	sb.append("int priority2 = (p2.getPriority() > 0) ? p2.getPriority() : 0;").append(CR);
    	sb.append("        ");
    	sb.append("if (priority1 != priority2) {").append(CR);
    	sb.append("            ");
    	// priority2 - priority1 puts a higher priority first: p1=5 and p2=2 gives -3, so p1 sorts
    	// before p2.
    	sb.append("ret = priority2 - priority1;").append(CR);

		// Priorityが同じ場合はIDで比較
    	sb.append("        ");
    	sb.append("} else {").append(CR);
    	
        String type = null;
    	// For storeref the id type comes from the roleid type; getProperType maps Integer to int
    	// and an int[] type is reduced to int.
    	if ("storeref".equals(modelitem.getType())) {
    		type = AppSchemaUtil.getModelitemType(project, model.getId(), modelitem, "roleid");
        	// Integer -> int
        	type = JavaSourceGenerator.getProperType(type);
        	if ("int[]".equals(type)) type = "int";
		}
		else if ("masterref".equals(modelitem.getType())) {
			type = "int";
		}
    	else if ("combo".equals(modelitem.getDualinputmethod())) {
    		type = "String";
    	}
		else if (modelitem.getTransient()) {
			type = "int";
		}
    	
    	// A basic type is compared by subtraction, for example ids 3 and 7 give -4; any other type
    	// gets a null-safe compareTo with nulls first.
    	if (type != null) {
	        sb.append("            ");
	    	sb.append(type).append(" id1 = p1.getId();").append(CR);
	        sb.append("            ");
	    	sb.append(type).append(" id2 = p2.getId();").append(CR);
	    	
	    	if (JavaSourceGenerator.isBasicType(type)) {
	    		sb.append("            ");
	        	sb.append("ret = id1 - id2;").append(CR);
	    	}
	    	else {
		    	sb.append("            ");
		    	sb.append("if (id1 == null && id2 == null)").append(CR);
		    	sb.append("                ");
		    	sb.append("ret = 0;").append(CR);
		    	sb.append("            ");
		    	sb.append("else if (id1 == null)").append(CR);
		    	sb.append("                ");
		    	sb.append("ret = -1;").append(CR);
		    	sb.append("            ");
		    	sb.append("else if (id2 == null)").append(CR);
		    	sb.append("                ");
		    	sb.append("ret = 1;").append(CR);
		    	sb.append("            ");
		    	sb.append("else").append(CR);
		    	sb.append("                ");
		        sb.append("ret = id1.compareTo(id2);").append(CR);
	    	}
    	}
    	else {
	    	// With no known id type, a warning is logged and the generated code treats items of
	    	// equal priority as equal.
	    	logger.warn("type is null, model:" + model.getId() 
	    			+ ",modelitem:" + modelitem);
	    	
	    	sb.append("            ");
			sb.append("ret = 0;").append(CR);
    	}
        
        // End of "else"
        sb.append("        ");
    	// Closes the generated else that runs when priorities are equal.
    	sb.append("}").append(CR);

    	sb.append("        ");
    	sb.append("return ret;").append(CR);
    }
}
