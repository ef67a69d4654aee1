/*
 * Generates CacheManagerSystemVariable, whose superclass name is given at construction
 * (CacheManagerVariable by default). The generated CacheManager class from
 * CacheManagerClearGenerator extends it. Apart from its header and an empty protected constructor,
 * it suppresses every model-specific section, the getters, the size methods and the first two
 * variable definitions. It keeps the base generator's gVariableDefinition3. The two nonsystem
 * hooks that receive a StringBuilder return empty strings and leave that builder untouched.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class CacheManagerSystemVariableGenerator extends CacheManagerGenerator {

	public CacheManagerSystemVariableGenerator(Project project) {
		// Delegates with CacheManagerVariable as the default superclass name.
		this(project, "CacheManagerVariable");
	}

	public CacheManagerSystemVariableGenerator(Project project, String clsname) {
		super(project);
		this.srcclassname = clsname;
	}

	public static final String SUB_PACKAGE_NAME = "app";

	/**
	 * The superclass name written into the extends clause, set once in the constructor. A null
	 * argument would be appended as the text null.
	 */
	private String srcclassname;

	@Override
	public String getClassname() {
		return "CacheManagerSystemVariable";
	}

	@Override
	public String gClassDeclaration(){
		StringBuilder sb = new StringBuilder();

		sb.append("public class ").append(getClassname());

		sb.append( " extends " ).append(srcclassname);

		sb.append(gImplementsStatement());
		sb.append(CR);

		return sb.toString();
	}



	protected String[] defaultImportStatement = null;


	/**
	 * Emits protected CacheManagerSystemVariable() {} after the resource text for
	 * java.comment.constructor, so the generated CacheManager subclass can call it implicitly.
	 */
	@Override
	protected String gConstructor() {
		StringBuilder sb = new StringBuilder();

		// コンストラクタ
		sb.append(CommentGenerator.gComment(rman.getValue("java.comment.constructor"), null, null));
		sb.append("    ").append( "protected " );
		sb.append( getClassname() );
		sb.append("() {");
		sb.append(CR);
		sb.append("    ").append("}");
		sb.append(CR).append(CR);

		return sb.toString();
	}



	@Override
	protected String gGetMaxCacheSizeMethod() {
		return "";
	}

	@Override
	protected String gGetDefaultSizeMethod() {
		return "";
	}


	@Override
	protected String gVariableDefinition1() {
		return "";
	}


	@Override
	protected String gVariableDefinition2(){
		return "";
	}


	/**
	 * Both nonsystem hooks leave the passed builder unchanged and return an empty string.
	 */
	@Override
	protected String gVariableDefinition3nonsystem1(StringBuilder sb){
		return "";
	}


	@Override
	protected String gVariableDefinition3nonsystem2(StringBuilder sb){
		return "";
	}


	@Override
	protected String gGetCacheManagerBaseMethodType() {
		return "";
	}


	@Override
	protected String gGetInstanceMethod_static() {
		return "";
	}

	@Override
	protected String gGetInstanceMethod_session() {
		return "";
	}



	@Override
	protected String gGetUpdateChoiceObjCacheManagerBaseMethodType() {
		return "";
	}


	@Override
	protected String gProcess_get_make_key(Model model) {
		return "";
	}


	@Override
	protected String gProcess_get_make_key2(Model model) {
		return "";
	}



	@Override
	protected String gProcess_get(Model model) {
		return "";
	}



	@Override
	protected String gProcess_put(Model model) {
		return "";
	}


	@Override
	protected String gProcess_remove_pattern1(Model model) {
		return "";
	}


	@Override
	protected String gProcess_remove_pattern2(Model model) {
		return "";
	}

	@Override
	protected String gProcess_clear(Model model) {
		return "";
	}



	@Override
	protected String gProcess_clear_actionType_model(Model model, ActionType actionType) {
		return "";
	}


	@Override
	protected String gProcess_clear_actionType_key(Model model, ActionType actionType) {
		return "";
	}



	@Override
	protected String gProcess_clearMaster(Model model) {
		return "";
	}



	@Override
	protected String gUpdateChoiceObj_clearAll() {
		return "";
	}


	@Override
	protected String gStaticInitializer(){
		return "";
	}


}
