/*
 * Sets the project's Jfcmodels section to one built by JfcmodelInitDataCreator from con_, the
 * project and the configured model id set.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Jfcmodels;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;

/**
 * JfcmodelInitDataCreatorでJfcmodelsを生成し、Projectに設定するクラス。<br>
 *
 */
@Component("BJfcmodels")
public class BJfcmodels extends AppSchemaBuilder {
	protected Log log = LogFactory.getLog(BJfcmodels.class);

	/**
	 * Model ids handed to the creator; it stays null unless the setter is called before process,
	 * and is passed on as it is.
	 */
	private Set<String> differentDomainModelIdSet;

	public void setDifferentDomainModelIdSet(Set<String> differentDomainModelIdSet) {
		this.differentDomainModelIdSet = differentDomainModelIdSet;
	}

	@Override
	public void process(Project project) {
		Jfcmodels jfcmodels = new JfcmodelInitDataCreator(con_,project)
		.setDifferentDomainModelIdSet(differentDomainModelIdSet)
		.createJfcmodels();
		project.setJfcmodels(jfcmodels);
	}
}
