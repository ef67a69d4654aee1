/*
 * Supplies a helper body that is always empty, so the base generator's process0 sees a blank
 * result and returns null, and no helper class source is produced for the model.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperEmptyGenerator extends HelperGenerator {

	protected Logger logger = LogManager.getLogger(HelperEmptyGenerator.class
			.getName());

	/**
	 * コンストラクタ
	 * 
	 * @param project
	 * @param smodel
	 */
	public HelperEmptyGenerator(Project project, Model smodel) {
		super(project, smodel);
	}

	@Override
	protected String gHelperMethod0() {
		return "";
	}

}
