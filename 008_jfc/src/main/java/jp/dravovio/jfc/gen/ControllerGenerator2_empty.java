/*
 * Generates a controller shell from EmptyController2.vm with no defined methods. It has an empty
 * class explanation, no declaration suffix and a null superclass name. Its breadcrumb method only
 * returns a node built from the page description with a null second argument.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator2_empty extends ControllerGenerator2_show {

	protected Logger logger = LogManager.getLogger(ControllerGenerator2_empty.class.getName());

	@Override
	protected String getTemplateFile() {
		return "EmptyController2.vm";
	}

	public ControllerGenerator2_empty(Project project, Action action) {
		super(project, action);
	}

	@Override
	public String getClassExplanation() {
		return "";
	}

	@Override
	public String getClassDeclarationSuffix() {
		return "";
	}

	public String getSuperClassname() {
		return null;
	}

	@Override
	protected String gDefinedMethod() {
		StringBuilder sb = new StringBuilder();
		return sb.toString();
	}

	/**
	 * The emitted body relies on a variable p being in scope in the surrounding generated method.
	 */
	@Override
	protected String gGetPankuzuNodeMethod0(Action action) {
		StringBuilder sb = new StringBuilder();
		sb.append("        ");
		sb.append("return new PankuzuNode(getDescription(p), null);");
		sb.append(CR);
		return sb.toString();
	}
}
