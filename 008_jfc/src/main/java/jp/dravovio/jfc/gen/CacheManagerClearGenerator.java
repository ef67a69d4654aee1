/*
 * Generates the source of the CacheManager class, declared to extend CacheManagerSystemVariable,
 * and names CacheManagerMBean as its cluster interface. It replaces the size, get, put, remove,
 * key-building and two variable-definition sections with empty strings. The constructor, the
 * instance getters, the clear sections and the static initializer come from the base generator.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class CacheManagerClearGenerator extends CacheManagerGenerator {

	public CacheManagerClearGenerator(Project project) {
		super(project);
	}

	public static final String SUB_PACKAGE_NAME = "app";

	@Override
	public String getClassname() {
		return "CacheManager";
	}

	/**
	 * Must match the interface name that CacheManagerMBeanGenerator gives its output.
	 */
	@Override
	protected String getClusterInterfaceName() {
		return "CacheManagerMBean";
	}


	/**
	 * Builds the header from the class name, the extends clause and whatever gImplementsStatement
	 * supplies, ending with CR.
	 */
	@Override
	public String gClassDeclaration(){
		StringBuilder sb = new StringBuilder();

		sb.append("public class ").append(getClassname());

		sb.append( " extends " ).append("CacheManagerSystemVariable");

		sb.append(gImplementsStatement());
		sb.append(CR);
		return sb.toString();
	}

	protected String[] defaultImportStatement = null;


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
	protected String gVariableDefinition3() {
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
	protected String gProcess_get(Model model){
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
}
