/*
 * Builds the body of a ButtonControlHelper class for one model. Four sub-generators, for show,
 * enable, link label and display item, run in that fixed order, and their outputs are
 * concatenated, followed by their method declarations in the same order. When none of the four
 * reports itself valid, null is returned and nothing is registered. Otherwise the helper is
 * registered in SpringApplicationContextContainer as a bean named after the class, with a fully
 * qualified name built from the project package and subpackage.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperButtonControlGenerator extends HelperGenerator {

	protected Logger logger = LogManager.getLogger(HelperButtonControlGenerator.class.getName());

	/**
	 * コンストラクタ.
	 */
	public HelperButtonControlGenerator(Project project,Model model){
		super(project,model);
	}

	@Override
	public String getClassname(){
		// The class name is derived from the model with "ButtonControlHelper" passed to
		// getExtendClassname.
		return AppSchemaUtil.getExtendClassname(model,"ButtonControlHelper");
	}

	@Override
	protected String gHelperMethod0(){
		StringBuilder sb = new StringBuilder();
		HelperGenerator_buttonControl4show hgt_buttonControl4show =
				new HelperGenerator_buttonControl4show(project,model);
		String cnt4show = hgt_buttonControl4show.process();
		HelperGenerator_buttonControl4enable hgt_buttonControl4enable =
				new HelperGenerator_buttonControl4enable(project,model);
		String cnt4enable = hgt_buttonControl4enable.process();
		HelperGenerator_buttonControl4linkLabel hgt_buttonControl4linkLabel =
				new HelperGenerator_buttonControl4linkLabel(project,model);
		String cnt4linkLabel = hgt_buttonControl4linkLabel.process();
		HelperGenerator_buttonControl4Displayitem hgt_buttonControl4ditem =
				new HelperGenerator_buttonControl4Displayitem(project,model);
		String cnt4ditem = hgt_buttonControl4ditem.process();
		// Validity is read only after process() has run on all four. Null process results are
		// skipped, but getMethodDeclaration output is appended for all four, including any that
		// are invalid.
		if(!hgt_buttonControl4show.isValid()
				&& !hgt_buttonControl4enable.isValid()
				&& !hgt_buttonControl4linkLabel.isValid()
				&& !hgt_buttonControl4ditem.isValid()){
			return null;
		}
		if(cnt4show != null){
			sb.append(cnt4show);
		}
		if(cnt4enable != null){
			sb.append(cnt4enable);
		}
		if(cnt4linkLabel != null){
			sb.append(cnt4linkLabel);
		}
		if(cnt4ditem != null){
			sb.append(cnt4ditem);
		}
		sb.append(hgt_buttonControl4show.getMethodDeclaration());
		sb.append(hgt_buttonControl4enable.getMethodDeclaration());
		sb.append(hgt_buttonControl4linkLabel.getMethodDeclaration());
		sb.append(hgt_buttonControl4ditem.getMethodDeclaration());
		// spring about
		SpringApplicationContextContainer.addApplicationContextBean(
				new ApplicationContextBean(getClassname(),
						project.getPackage() + "." + getSubpackageNameAsJavaRule() + "." + getClassname(),null,true));
		return sb.toString();
	}
}
