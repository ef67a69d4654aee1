/*
 * Turns one spreadsheet-defined model into a "store" model of the application schema.
 * setModelAttribute reads per-model settings through con_ (plus the compatibility manager and
 * option resources) and writes them onto the Model, reporting conflicts through the message
 * listener. setModelitem then fills in the model's contents by calling the injected builders in
 * turn, and marks a text-search title item between those calls. Both methods write to the same
 * Model passed in by the caller.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.io.File;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name "BStoreModel"; the builders below are injected by type, and the
 * default-value builder by its qualifier.
 */
@Component("BStoreModel")
public class BStoreModel extends BModelTemplate {
	@Autowired
	private BPrimaryKey bPrimaryKey_;
	@Autowired
	private BForeignKey bForeignKey_;
	@Autowired
	private BStoreModelitem bStoreModelitem_;
	@Autowired
	@Qualifier("BDefaultValue4S")
	private BDefaultValue4S bDefaultValue4S_;
	@Autowired
	private BDatalock bDatalock_; // TODO Storeモデルでなぜ？
	@Autowired
	private BDomains bDomains_;

	/** CompatibilityManagerのインスタンス */
	private CompatibilityManager compatibilityManager = CompatibilityManager
			.getInstance();

	@Override
	public String getIdref(String modelId) {
		return null;
	}

	@Override
	public String getType() {
		return "store";
	}

	@Override
	public void setModelAttribute(String modelId, Model smodel, Project project) {
		super.setModelAttribute(modelId, smodel, project);
		smodel.setTablename(modelId);

		// If the createtable attribute is present, nothing changes here. Otherwise the key becomes
		// e.g. "...BStoreModel.createtable.orders" for model "orders". When that key is present
		// and false, createtable is left as it is and an info message is logged for non-static
		// models. In every other case createtable is set to false.
		if (Utils.isCreatetableAttribute(modelId, con_)) {
			// do nothing.

		} else {
			String key = "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.createtable";
			key += ("." + modelId);
			if (compatibilityManager.containsKey1(key)
					&& !compatibilityManager.getBooleanValue(key)) {
				if (!Utils.isStaticSelectedModel(modelId, con_)) {
					// メッセージ出力
					getMessageListener().info(
							rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.setModelAttribute.1",
									new Object[] { modelId }));
				}
			} else {
				smodel.setCreatetable(false);
			}
		}

		// 値をドメインから取得する
		boolean useCacheProcess = AppSchemaUtil.useCacheProcess;
		// The global cache flag is switched off only for the domain lookup and put back to its
		// earlier value right after.
		AppSchemaUtil.setCacheProcess(false);
		Utils.setDomainCreateTableAttribute(modelId, smodel, project, con_);
		AppSchemaUtil.setCacheProcess(useCacheProcess);

		// 静的マスタ
		boolean isStaticSelectedModel = false;
		// Runs after the domain step, so a static model ends with createtable false whatever the
		// domain set.
		if (Utils.isStaticSelectedModel(modelId, con_)) {
			smodel.setStatic(true);
			smodel.setCreatetable(false);
			isStaticSelectedModel = true;
		}
		// jgroup対応
		if ("jgroup".equals(modelId)) {
			smodel.setGroup("jfc_data");
		}

		boolean forceCacheOff = Utils.isSelectedValue(con_.getModelValue(
				modelId, "model/@nocache"));

		// The first matching branch wins. The last branch sets ThreadLocal only when model/@cache
		// is not selected. When it is selected, cacheMethod is left as the superclass set it.
		if ("jfclockobject".equals(modelId)) {
			smodel.setCache(false);
		} else if (isStaticSelectedModel) {
			smodel.setCache(false);
		} else if (forceCacheOff) {
			smodel.setCache(false);
		} else if (Utils.existsImplicit(modelId, con_)) {
			smodel.setCacheMethod("ThreadLocal");
		} else if (!"RW-RW-RW-RW"
				.equals(Utils.getAcl_dataaclpattern(modelId, con_))) {
			smodel.setCacheMethod("ThreadLocal");
		} else if (Utils.isConstraintParticipant(modelId, con_)) {
			smodel.setCacheMethod("ThreadLocal");
		} else {

			boolean cache = Utils.isSelectedValue(con_.getModelValue(modelId,
					"model/@cache"));
			if (!cache) {
				smodel.setCacheMethod("ThreadLocal");
			}
		}

		// Every store model gets this storage, with no setting to change it.
		smodel.setStorage("hibernate");

		String mainmodelidref = con_.getModelValue(modelId,
				"model/@mainmodelidref");
		if (StringUtils.isNotBlank(mainmodelidref)) {
			smodel.setMainmodelidref(mainmodelidref);
		}

		if (Utils.isMultipartModel(modelId, con_)) {
			smodel.setRealFilenameRefModelitemFooter("_jshfilename");
		}

		// A workflow request is refused, with an error, for nocache models and for system ids (any
		// "jfc" prefix or the listed names). Processing still goes on after the error.
		if (Utils.isSelectedValue(con_.getModelValue(modelId, "model/@workflow"))) {
			if (Utils.isSelectedValue(con_.getModelValue(modelId,
					"model/@nocache"))) {
				getMessageListener()
				.error(
						rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.workflow.nocache",
								new Object[] { modelId }));
			} else if (modelId.startsWith("jfc") || modelId.equals("jprincipal") || modelId.equals("jcategory") || modelId.equals("jholiday") || modelId.equals("seq") || modelId.equals("juser")) {
				getMessageListener()
				.error(
						rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.workflow.system",
								new Object[] { modelId }));
			} else {
				smodel.setWorkflow(true);
			}
		}
		String filename = con_.getModelValue(modelId, "model/@srcfilename");
		if (StringUtils.isNotBlank(filename)) {
			smodel.setSrcfilename(filename);
		}
		String tablename = con_.getModelValue(modelId, "model/@tablename");
		if (StringUtils.isNotBlank(tablename)) {
			smodel.setTablename(tablename);
		}
		if (isStaticSelectedModel) {
			smodel.setTablename(null);
		}

		if (Utils.isSelectedValue(con_.getModelValue(modelId,
				"model/@generation"))) {
			// The raw model/@genid is passed through Utils.getProperGenId before it is stored.
			String gid = Utils.getProperGenId(modelId, con_.getModelValue(
					modelId, "model/@genid"));
			smodel.setUseGeneration(gid);
		}

		if (Utils.isSelectedValue(con_.getModelValue(modelId,
				"model/@logtype"))) {
			smodel.setLogtype("changelog");
		}

		File savedir = con_.getInitialDataSaveDir(modelId);
		if (savedir != null) {
			smodel.setInitialDataSaveDir(savedir.getAbsolutePath());
		}

		// This reads an element path, not an attribute; any non-blank text turns logical delete
		// on.
		String logicalDelete = con_
				.getModelValue(modelId, "model/logicalDelete");
		if (StringUtils.isNotBlank(logicalDelete)) {
			smodel.setLogicalDelete(true);
		}

		String useQuoteid = con_.getModelValue(modelId, "model/@useQuoteid");
		// Quoting is turned off only when the value equals the option resource's second choice;
		// any other value leaves it as it was.
		if (StringUtils.isNotBlank(useQuoteid)
				&& ropt.getValue("OPTION_model_useQuoteid_2_value").equals(
						useQuoteid)) {
			smodel.setUseQuoteid(false);
		}

		// Pessimistic locking is cleared unless the main/sub relationship allows it; an error is
		// raised if the model itself still asked for it.
		if (!Utils.isPessimisticLockRelatedMainSubModel(modelId, con_)) {
			smodel.setPessimisticLock(false);
			if (Utils.isPessimisticLock(modelId, con_)) {
				getMessageListener()
						.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.setModelAttribute.2",
								new Object[] { modelId }));
			}
		}

		String versionColumnName = Utils
				.getOptimisticLockRelatedMainSubModel(modelId, con_);
		// The version column comes from the main/sub relationship. An error is raised if the
		// model's own setting is blank or names a different column.
		if (StringUtils.isNotBlank(versionColumnName)) {
			smodel.setOptimisticLock(versionColumnName);
			if (StringUtils.isBlank(Utils.getOptimisticLock(modelId, con_))) {
				getMessageListener()
						.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.setModelAttribute.3",
								new Object[] { modelId }));
			} else if (!versionColumnName.equals(Utils.getOptimisticLock(
					modelId, con_))) {
				getMessageListener()
						.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.setModelAttribute.4",
								new Object[] { modelId,
										Utils.getOptimisticLock(modelId, con_),
										versionColumnName }));
			}
		}

		String subdatabase = con_.getModelValue(modelId,
				"model/@subdatabase");
		// The number after "database" is kept, e.g. "database2" gives "jdbc/jfc2"; a non-numeric
		// suffix becomes 0 through NumberUtils.toInt.
		if (StringUtils.isNotBlank(subdatabase) && subdatabase.startsWith("database")) {
			smodel.setSubdatabase("jdbc/jfc" + NumberUtils.toInt(StringUtils.removeStart(subdatabase, "database")));
		}
		String restapiversion = con_.getModelValue(modelId,
				"model/@restapiversion");
		if (StringUtils.isNotBlank(restapiversion)) {
			smodel.setRestapiversion(restapiversion);
		}
		String outline = con_.getModelValue(modelId, "model/@outline");
		if (StringUtils.isNotBlank(outline)) {
			smodel.setOutline(outline);
		}
		String note = con_.getModelValue(modelId, "model/@note");
		if (StringUtils.isNotBlank(note)) {
			smodel.setNote(note);
		}
	}

	@Override
	public void setModelitem(String modelId, Model smodel, Project project) {
		if (bStoreModelitem_ != null) {
			bStoreModelitem_.create(modelId, smodel, project);
		}
		if (bPrimaryKey_ != null) {
			bPrimaryKey_.create(modelId, smodel, project);
		}
		if (bForeignKey_ != null) {
			bForeignKey_.create(modelId, smodel, project);
		}
		if (bDefaultValue4S_ != null) {
			bDefaultValue4S_.create(modelId, smodel, project);
		}

		boolean hasTextSearch = AppSchemaUtil.hasTextSearchModelitem(smodel);
		if (hasTextSearch) {
			smodel.setTextsearch(true);

			// Finds the first text-search item and stops as soon as any text-search item is
			// already a title. With items A(ts) and B(ts, title), nothing changes; with A(ts) and
			// B(ts), A becomes the title.
			Modelitem firstitem = null;
			boolean isTextsearchTitle = false;
			for (IModelChoice imc : smodel.getContent()) {
				if (imc instanceof Modelitem) {
					Modelitem mitem = (Modelitem) imc;
					if (mitem.getTextsearch()) {
						if (firstitem == null) {
							firstitem = mitem;
						}
						if (mitem.getTextsearchTitle()) {
							isTextsearchTitle = true;
							break;
						}
					}

				}
			}
			if (!isTextsearchTitle) {
				if (firstitem != null) {
					firstitem.setTextsearchTitle(true);
				}
			}
		}
		// Data lock and domains are built last, after the text-search title has been settled.
		if (bDatalock_ != null) {
			bDatalock_.create(modelId, smodel, project);
		}
		if (bDomains_ != null) {
			bDomains_.create(modelId, smodel, project);
		}

	}
}
