package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import jp.dravovio.jfc.InitLoaderFormInfoUtil;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Jfcmodel;
import jp.dravovio.jfc.gen.appschema.Jfcmodels;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

/**
 * Creates the jfcmodel init data of a project.
 * 
 * 
 */
public class JfcmodelInitDataCreator {

	/**
	 * create type / kind values of a jfcmodel
	 */
	private static final int SYSTEM_MODEL = 1;

	/**
	 * SYSTEM_MODEL and USER_MODEL are the createtype values chosen by getCreateType.
	 */
	private static final int USER_MODEL = 2;

	/**
	 * STORE_MODEL and MASTER_MODEL are the kind values. Their numbers 1 and 2 are also used as
	 * use-workflow values.
	 */
	private static final int STORE_MODEL = 1;

	private static final int MASTER_MODEL = 2;

	/**
	 * {@link Project}
	 */
	private Project project;
	/**
	 * {@link ElementContainer}
	 */
	private ElementContainer con;

	/**
	 * ids of models stored in a different domain
	 */
	private Set<String> differentDomainModelIdSet;

	/**
	 * 
	 * インスタンスを構築します.
	 * 
	 * @param con
	 * @param project
	 *            追加する、jfcmodelをもつproject
	 */
	public JfcmodelInitDataCreator(ElementContainer con, Project project) {
		this.con = con;
		this.project = project;
	}

	/**
	 * setter Method
	 * 
	 * @param differentDomainModelIdSet
	 * @return this
	 */
	public JfcmodelInitDataCreator setDifferentDomainModelIdSet(Set<String> differentDomainModelIdSet) {
		// If this is left null, no different-domain models are added. It returns this so the call
		// can be chained before createJfcmodels.
		this.differentDomainModelIdSet = differentDomainModelIdSet;
		return this;
	}

	/**
	 * create jfcmodels
	 * 
	 * @return jfcmodels
	 */
	public Jfcmodels createJfcmodels() {

		Jfcmodels jfcmodels = new Jfcmodels();

		Predicate<Model> isStore = model -> "store".equals(model.getType());
		Predicate<Model> isMaster = model -> "master".equals(model.getType());
		// compulsoryChange_m never gets a jfcmodel, whatever its type.
		Predicate<Model> isNotCompulsoryChangeM = model -> !"compulsoryChange_m".equals(model.getId());

		// Models keep the project content order, and different-domain models are appended after
		// them.
		Stream.of(project.getContent())
				.filter(content -> content instanceof Model)
				.map(content -> (Model) content)
				.filter(isStore.or(isMaster).and(isNotCompulsoryChangeM))
				.forEach(model -> jfcmodels.addJfcmodel(createJfcmodel(model)));

		addDifferentDomainModels(jfcmodels);

		return jfcmodels;
	}

	/**
	 * model(model type store or master)Convert to jfcmodel
	 * 
	 * @param model
	 *            model(model type store or master)
	 * @return jfcmodel
	 */
	private Jfcmodel createJfcmodel(Model model) {
		if ("store".equals(model.getType())) {
			return createJfcStoreModel(model);

		} else if ("master".equals(model.getType())) {
			return createJfcMasterModel(model);
		}
		// This is only reached for a model that is neither store nor master, and createJfcmodels
		// filters those out.
		throw new IllegalStateException("Unreachable");
	}

	/**
	 * Creates the jfcmodel of a store model
	 * 
	 * @param model
	 *            {@link Model}
	 * @return {@link Jfcmodel}
	 */
	private Jfcmodel createJfcStoreModel(Model model) {
		Jfcmodel jfcmodel = new Jfcmodel();
		jfcmodel.setNameEn(model.getId());
		jfcmodel.setNameJp(model.getDescription());

		jfcmodel.setKind(STORE_MODEL);
		jfcmodel.setCreatetype(getCreateType(model.getId()));

		jfcmodel.setUseWorkflow(getUseWorkflow(model));

		jfcmodel.setDomain(AppSchemaUtil.getDomains(model, project));

		return jfcmodel;

	}

	/**
	 * Creates the jfcmodel of a master model
	 * 
	 * @param model
	 *            {@link Model}
	 * @return {@link Jfcmodel}
	 */
	private Jfcmodel createJfcMasterModel(Model model) {
		Jfcmodel jfcmodel = new Jfcmodel();
		jfcmodel.setNameEn(model.getId());
		jfcmodel.setNameJp(model.getDescription());

		jfcmodel.setKind(MASTER_MODEL);
		jfcmodel.setCreatetype(getCreateType(model.getId()));

		// Master models always get use-workflow 2, the value a non-workflow store model gets.
		jfcmodel.setUseWorkflow(MASTER_MODEL);

		jfcmodel.setDomain(AppSchemaUtil.getDomains(model, project));

		return jfcmodel;
	}

	/**
	 * 
	 * @param model
	 *            {@link Model}
	 * @return if model uses workflow (model.getWorkflow() == true) 1, otherwise 2
	 */
	private int getUseWorkflow(Model model) {
		if (model.getWorkflow()) {
			return 1;
		}
		return 2;
	}

	/**
	 * 
	 * @param modelId
	 *            {@link Model#getId()}
	 * @return if modelId is a system model 1, otherwise 2
	 */
	private int getCreateType(final String modelId) {
		if (InitLoaderFormInfoUtil.IS_SYSTEM_MODEL(modelId)) {
			return SYSTEM_MODEL;
		}
		return USER_MODEL;
	}

	/**
	 * Adds the jfcmodels of the different domain models
	 * 
	 * @param jfcmodels
	 *            jfcmodels
	 */
	private void addDifferentDomainModels(Jfcmodels jfcmodels) {

		if (differentDomainModelIdSet == null) {
			return;
		}

		for (String modelId : differentDomainModelIdSet) {
			// These ids are resolved through the ElementContainer, not the project. Ids without a
			// domain yield null and are skipped.
			Jfcmodel jfcmodel = createJfcStoreModel(modelId);

			if (jfcmodel != null) {
				jfcmodels.addJfcmodel(jfcmodel);
			}

		}

	}

	/**
	 * 
	 * @param modelId
	 *            model id
	 * @return jfcmodel of the model, or null if the model has no domain
	 */
	private Jfcmodel createJfcStoreModel(String modelId) {

		int[] domains = Utils.getDomain(modelId, con);
		// An empty domain array means the model has no domain here, so no jfcmodel is made.
		if (domains.length == 0) {
			return null;
		}

		Jfcmodel jfcmodel = new Jfcmodel();
		jfcmodel.setNameEn(modelId);
		jfcmodel.setNameJp(Utils.getDescription(modelId, con));

		jfcmodel.setKind(STORE_MODEL);
		jfcmodel.setCreatetype(getCreateType(modelId));

		// This gives 1 for workflow models and 2 otherwise, the same values as getUseWorkflow.
		if (Utils.isWorkflowModel(modelId, con)) {
			jfcmodel.setUseWorkflow(STORE_MODEL);
		} else {
			jfcmodel.setUseWorkflow(MASTER_MODEL);
		}

		jfcmodel.addDomain(domains);
		return jfcmodel;
	}

}
