/*
 * Generates CacheManagerPut, which extends the generated CacheManagerGet and is itself extended by
 * the generated CacheManagerRemove. Only the put section is left to the base generator. The size,
 * variable-definition, instance-getter, key-building, get, remove, clear and static-initializer
 * sections all return empty strings, so lookup code reaches this class by inheritance from
 * CacheManagerGet rather than being emitted again. The header and constructor follow the same
 * pattern as in the Get and Remove generators and differ only in the names.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class CacheManagerPutGenerator extends CacheManagerGenerator {

	public CacheManagerPutGenerator(Project project) {
		super(project);
	}

	public static final String SUB_PACKAGE_NAME = "app";

	@Override
	public String getClassname() {
		return "CacheManagerPut";
	}

	/**
	 * CacheManagerGet is written here as a literal, so renaming the class emitted by
	 * CacheManagerGetGenerator needs a matching change here.
	 */
	@Override
	public String gClassDeclaration(){
		StringBuilder sb = new StringBuilder();

		sb.append("public class ").append(getClassname());

		sb.append( " extends " ).append("CacheManagerGet");

		sb.append(gImplementsStatement());
		sb.append(CR);
		return sb.toString();
	}


	/**
	 * A protected empty constructor lets the generated CacheManagerRemove subclass call it
	 * implicitly. Code outside the package and outside the subclass chain cannot create the class
	 * directly.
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


	@Override
	protected String gVariableDefinition3(){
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
	protected String gGetCacheManagerBaseMethodType() {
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
	protected String gProcess_clear_actionType_key(Model model, ActionType actionType){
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
