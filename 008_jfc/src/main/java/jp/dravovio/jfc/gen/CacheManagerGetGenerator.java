/*
 * Generates CacheManagerGet, which extends CacheManagerBase and is extended by the generated
 * CacheManagerPut, as that generator's extends clause shows. It keeps the base generator's
 * key-building, get, size and first variable-definition sections. The instance getters and the
 * second and third variable definitions return empty strings, as do the put, remove, clear and
 * static-initializer sections, so at this level only lookup code is emitted.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class CacheManagerGetGenerator extends  CacheManagerGenerator {

	public CacheManagerGetGenerator(Project project) {
		super(project);
	}

	public static final String SUB_PACKAGE_NAME = "app";

	@Override
	public String getClassname() {
		return "CacheManagerGet";
	}

	@Override
	public String gClassDeclaration(){
		StringBuilder sb = new StringBuilder();

		sb.append("public class ").append(getClassname());

		sb.append( " extends " ).append("CacheManagerBase");

		sb.append(gImplementsStatement());
		sb.append(CR);
		return sb.toString();
	}


	/**
	 * Emits an empty protected no-argument constructor after the resource text for
	 * java.comment.constructor. Outside its package, only a subclass such as the generated
	 * CacheManagerPut can call it.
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


	/**
	 * The static and session getInstance sections are left out, as is every other section below
	 * that returns an empty string.
	 */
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
	protected String gVariableDefinition2(){
		return "";
	}


	@Override
	protected String gVariableDefinition3(){
		return "";
	}

	@Override
	protected String gProcess_put(Model model){
		return "";
	}


	@Override
	protected String gProcess_remove_pattern1(Model model){
		return "";
	}

	@Override
	protected String gProcess_remove_pattern2(Model model){
		return "";
	}




	@Override
	protected String gProcess_clear(Model model){
		return "";
	}


	@Override
	protected String gProcess_clear_actionType_model(Model model, ActionType actionType){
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
