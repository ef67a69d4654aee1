/*
 * Base for data item generators that take no part in updates: every execute, cancel, continue,
 * transaction and file-list hook returns an empty string, so such an item adds no code to those
 * parts of the generated source. Subclasses override only the hooks they need and may use the
 * project and resource manager held here.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

public abstract class AbstractStrutsGeneratorDataitemNoUpdate implements StrutsGeneratorDataitem, ISourceVariable {

	/**
	 * Message lookup bound to the appschema bundle, for subclasses.
	 */
	protected ResourceManager rman = ResourceManagerFactory
			.getInstance("jp.dravovio.jfc.gen.appschema");

	/**
	 * Project given at construction, kept for subclasses.
	 */
	protected Project project;

	public AbstractStrutsGeneratorDataitemNoUpdate(Project project) {
		this.project = project;
	}

	/**
	 * Each hook gets the model, the related model rmodel, the item, its list, a counter and the
	 * indentation tab; an empty result emits nothing.
	 */
	@Override
	public String gOutputDataExecute(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt,
			String tab) {
		return "";
	}

	@Override
	public String gOutputDataCancel(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt, String tab) {
		return "";
	}

	@Override
	public String gOutputDataContinue(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt,
			String tab) {
		return "";
	}

	@Override
	public String gOutputDataBeforeUpdateTransaction(Model model, Model rmodel, Dataitem dataitem, Datalist datalist,
			int cnt, String tab) {
		return "";
	}

	@Override
	public String gOutputDataContinueInputCheck(Model model, Model rmodel, Dataitem dataitem, Datalist datalist,
			int cnt, String tab) {
		return "";
	}

	@Override
	public String gOutputDataUserDefined(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt,
			String tab) {

		return "";
	}

	/**
	 * Delegates to gOutputDataContinue, so a subclass that overrides that hook gets the same code
	 * here too unless it overrides this one as well.
	 */
	@Override
	public String gOutputDataUpdatePrint(Model model, Model rmodel, Dataitem dataitem, Datalist datalist, int cnt,
			String tab) {

		return gOutputDataContinue(model, rmodel, dataitem, datalist, cnt, tab);
	}

	@Override
	public String gOutputDataSuccessTransaction(Model model, Model rmodel, Dataitem dataitem, Datalist datalist,
			int cnt, String tab) {

		return "";
	}

	/**
	 * An empty result adds no entry to the file list step.
	 */
	@Override
	public String gOutputDataSuccessAddFilelist(Model model, Model rmodel, Dataitem dataitem, Datalist datalist,
			int cnt, String tab) {
		return "";
	}

}
