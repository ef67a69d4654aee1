/*
 * Generates CacheManagerMBean as a Java interface rather than a class: the header has no extends
 * or implements clause, and no model imports, logger or constructor are emitted. Besides one
 * string constant, only three sections produce text. Each is an abstract declaration ending in a
 * semicolon, named with a _remote suffix and taking a machine name: clearing one model's entries
 * by key, clearing a master, and clearing everything. CacheManagerClearGenerator names this
 * interface as its cluster interface.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class CacheManagerMBeanGenerator extends CacheManagerGenerator {

	public CacheManagerMBeanGenerator(Project project) {
		super(project);
	}

	public static final String SUB_PACKAGE_NAME = "app";

	@Override
	public String getClassname() {
		return "CacheManagerMBean";
	}

	@Override
	public String getClassExplanation() {
		return rman.getValue("cachemanmbean.comment.class");
	}

	protected String[] defaultImportStatement = null;

	/**
	 * Returns the field when it has been set. It starts as null and nothing in this class assigns
	 * it, so here the result is null.
	 */
	@Override
	public String[] getDefaultImport() {
		if(defaultImportStatement!=null){
			return defaultImportStatement;
		}
		return null;
	}

	@Override
	public String gModelImport() {
		return "";
	}


	@Override
	public String gClassDeclaration(){
		StringBuilder sb = new StringBuilder();

		sb.append("public interface ").append(getClassname());

		sb.append(CR);
		return sb.toString();
	}

	@Override
	protected String gConstructor() {
		return "";
	}


	@Override
	protected String gVariableDefinition1() {
		return "";
	}


	@Override
	protected String gVariableDefinition2(){
		// 一意値を持つフィールドを追加する
		StringBuilder sb = new StringBuilder();

		// The value has the JMX ObjectName form domain:key=value, with jp.dravovio.jfc as the
		// domain and type=CacheManager as the key property.
		sb.append( "    " ).append( "public static final String OBJECTNAME_STR" ).append( " = " ).append( "\"" ).append("jp.dravovio.jfc:type=CacheManager").append("\"" ).append( ';' ).append(CR);

		return sb.toString();
	}

	@Override
	protected String gVariableDefinition3() {
		return "";
	}

	@Override
	public String gLoggerReady(String classname){
		return "";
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
	protected String gGetCacheManagerBaseMethodType() {
		return "";
	}



	@Override
	protected String gGetUpdateChoiceObjCacheManagerBaseMethodType() {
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


	/**
	 * Declares one remote clear for each model and action type. For a model class name Foo and an
	 * action type whose toString() is X, the line is public void clearFoo_X_remote(String key,
	 * String machinename); followed by a blank line.
	 */
	@Override
	protected String gProcess_clear_actionType_key(Model model, ActionType actionType){
		StringBuilder sb = new StringBuilder();

		String classname = AppSchemaUtil.getClassname(model);
		String[] args = new String[]{classname};
		// The class name is the argument that fills the resource text under
		// cacheman.comment.remove.
		sb.append( CommentGenerator.gComment(rman.getValue("cacheman.comment.remove"), args, null )).append("    ");
		sb.append( "public" ).append(" void clear").append(classname).append("_").append(actionType).append("_remote").append("(String key, String machinename);").append( CR ).append( CR );

		return sb.toString();
	}


	@Override
	protected String gProcess_clearMaster(Model model) {

		// Models whose storage type code is 3 get no master-clear declaration.
		if(AppSchemaUtil.getStorageType(model.getStorage()) == 3){
			return "";
		}

		StringBuilder sb = new StringBuilder();

		// The method name comes from the master bean class name, not from the model class name
		// that the key-based clear uses.
		String classname = MasterBeanGenerator.getMasterClassname(model);

		sb.append( CommentGenerator.gComment(rman.getValue("cacheman.comment.clear"), null, null)).append("    ");

		sb.append( "public void " );

		sb.append( "clear" ).append(classname);
		sb.append( "_remote" );

		sb.append( "(" );
		sb.append( "String machinename" );
		sb.append( ");" );

		sb.append( CR );
		sb.append( CR );

		return sb.toString();
	}



	/**
	 * Declares clearAll_remote(String machinename) once, with no model argument.
	 */
	@Override
	protected String gUpdateChoiceObj_clearAll() {
		StringBuilder sb = new StringBuilder();

		sb.append( CommentGenerator.gComment(rman.getValue("cacheman.comment.clearAll"), null, null)).append("    ");

		sb.append( "public void " );
		sb.append( "clearAll" );
		sb.append( "_remote" );
		sb.append( "(" );
		sb.append( "String machinename" );
		sb.append( ");" );

		sb.append( CR );
		sb.append( CR );

		return sb.toString();
	}

	@Override
	protected String gStaticInitializer() {
		return "";
	}
}
