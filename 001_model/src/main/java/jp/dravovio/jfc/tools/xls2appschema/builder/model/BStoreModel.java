/*
 * Builds a store-type model definition in two steps. setModelAttribute copies model-level settings
 * read through con_ onto smodel, such as table name, table creation, static data, caching,
 * workflow, locking, sub-database and descriptive text, and reports conflicting settings through
 * the message listener. setModelitem runs the injected builders in a fixed order, marks text
 * search, and ends with postProcess. postProcess gives each file item's "_jshfilename" companion a
 * calc derived from the file item's own operation calc. Because it reads smodel's content after
 * every builder has run, it must stay last.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.HelperGenerator_calc_parser;
import jp.dravovio.jfc.gen.HelperGenerator_calc_simplehandler;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * ストアモデルを構築します。
 */
@Component("BStoreModel")
public class BStoreModel extends BModelTemplate {
	/**
	 * Each injected builder is called in setModelitem only when it is non-null, so an absent bean
	 * is skipped rather than failing.
	 */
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
	private BDatalock bDatalock_;
	@Autowired
	private BDomains bDomains_;

	/**
	 * The shared instance is fetched once, when this component is created.
	 */
	private CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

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

		// テーブル名を設定します。テーブルを作成しないのであっても必ず設定します。
		smodel.setTablename(modelId);

		// テーブルを作成しないか？
		if (!Utils.isCreatetableAttribute(modelId, con_)) {
			// The key is built per model, so modelId "m1" looks up
			// "...BStoreModel.createtable.m1". An entry set to false keeps table creation on and
			// only shows an info message; in every other case table creation is switched off.
			String key = "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.createtable";
			key = key + "." + modelId;
			if (compatibilityManager.containsKey1(key)
					&& !compatibilityManager.getBooleanValue(key)) {
				// 静的データの場合はメッセージを表示しません。

				if (!Utils.isStaticSelectedModel(modelId, con_)) {
					getMessageListener().info(
							rman.getValue(
									"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.setModelAttribute.1",
									new Object[] { modelId }));
				}
			} else {
				// テーブルを作成しないに設定します。
				smodel.setCreatetable(false);
			}
		}

		// ドメインによるテーブル作成に関する設定を行います。
		boolean useCacheProcess = AppSchemaUtil.useCacheProcess;
		// Caching is turned off only for the domain table settings, and the previous flag is put
		// back afterwards.
		AppSchemaUtil.setCacheProcess(false);
		Utils.setDomainCreateTableAttribute(modelId, smodel, project, con_);
		AppSchemaUtil.setCacheProcess(useCacheProcess);

		// 静的データか？
		boolean isStaticSelectedModel = false;
		// Static data overrides the table creation outcome above, including the compatibility
		// exception.
		if (Utils.isStaticSelectedModel(modelId, con_)) {
			smodel.setStatic(true);
			smodel.setCreatetable(false);
			isStaticSelectedModel = true;
		}

		// グループ設定は、jgroupのみに対して実施します。
		if ("jgroup".equals(modelId)) {
			smodel.setGroup("jfc_data");
		}

		// キャッシュを強制的に無効にするか？
		boolean forceCacheOff = Utils.isSelectedValue(con_.getModelValue(
				modelId, "model/@nocache"));
		// The first matching case wins. For example, "jfclockobject" has caching off even if it
		// also has an implicit constraint. The ThreadLocal cases do not set cache to false; they
		// change only the cache method.
		if ("jfclockobject".equals(modelId)) {
			smodel.setCache(false);
		}
		// 静的データか？
		else if (isStaticSelectedModel) {
			smodel.setCache(false);
		} else if (forceCacheOff) {
			smodel.setCache(false);
		}
		// 「暗黙的な制約」か？
		else if (Utils.existsImplicit(modelId, con_)) {
			smodel.setCacheMethod("ThreadLocal");
		}
		// データアクセス権のパターンが既定以外か？
		else if (!"RW-RW-RW-RW".equals(Utils.getAcl_dataaclpattern(modelId,
				con_))) {
			smodel.setCacheMethod("ThreadLocal");
		}
		// 制約に関係するモデルか？
		else if (Utils.isConstraintParticipant(modelId, con_)) {
			smodel.setCacheMethod("ThreadLocal");
		}
		// Cacheを使用するか？
		else {
			// When the cache option is selected, nothing is set here and smodel keeps its
			// defaults.
			boolean cache = Utils.isSelectedValue(con_.getModelValue(modelId,
					"model/@cache"));
			if (!cache) {
				smodel.setCacheMethod("ThreadLocal");
			}
		}

		smodel.setStorage("hibernate");

		// メインモデル参照を設定します。
		String mainmodelidref = con_.getModelValue(modelId,
				"model/@mainmodelidref");
		if (StringUtils.isNotBlank(mainmodelidref)) {
			smodel.setMainmodelidref(mainmodelidref);
		}

		// リアルファイル名参照の記述は、マルチパートモデルに対してのみ行います。
		if (Utils.isMultipartModel(modelId, con_)) {
			// This footer is the same "_jshfilename" suffix that postProcess uses to find
			// companion items.
			smodel.setRealFilenameRefModelitemFooter("_jshfilename");
		}

		// ワークフローか？
		if (Utils.isSelectedValue(con_.getModelValue(modelId,
				"model/@workflow"))) {
			// Choosing nocache together with workflow reports an error, but workflow is still
			// switched on.
			if (Utils.isSelectedValue(con_.getModelValue(modelId,
					"model/@nocache"))) {
				getMessageListener().error(
						rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.workflow.nocache",
								new Object[] { modelId }));
			}

			smodel.setWorkflow(true);
		}

		// 設計書が指定された場合、srcfilenameを設定します。
		String filename = con_.getModelValue(modelId, "model/@srcfilename");
		if (StringUtils.isNotBlank(filename)) {
			smodel.setSrcfilename(filename);
		}

		// テーブル名が指定された場合、tablenameを設定します。
		String tablename = con_.getModelValue(modelId, "model/@tablename");
		// An explicit table name replaces the modelId set at the top, and static data then clears
		// it again.
		if (StringUtils.isNotBlank(tablename)) {
			smodel.setTablename(tablename);
		}
		// 静的データの場合、テーブル名が必要ないので取り払います。
		if (isStaticSelectedModel) {
			smodel.setTablename(null);
		}

		// 世代管理を行うか？
		if (Utils.isShowListGenerationPage(modelId, con_)) {
			smodel.setUseGeneration(true);
		}

		// 変更を履歴に保存するか？
		if (Utils.isSelectedValue(con_.getModelValue(modelId, "model/@logtype"))) {
			smodel.setLogtype("changelog");
		}

		// 初期データ保存場所を設定します。
		File savedir = con_.getInitialDataSaveDir(modelId);
		if (savedir != null) {
			smodel.setInitialDataSaveDir(savedir.getAbsolutePath());
		}

		// 論理削除
		String logicalDelete = con_
				.getModelValue(modelId, "model/logicalDelete");
		if (StringUtils.isNotBlank(logicalDelete)) {
			smodel.setLogicalDelete(true);
		}

		// quoteid は、使用しますか？
		String useQuoteid = con_.getModelValue(modelId, "model/@useQuoteid");
		// Only the second option value turns quoteid off; any other value leaves smodel's default.
		if (StringUtils.isNotBlank(useQuoteid)
				&& (ropt.getValue("OPTION_model_useQuoteid_2_value")
						.equals(useQuoteid))) {
			smodel.setUseQuoteid(false);
		}

		// 悲観的排他制御
		if (Utils.isPessimisticLockRelatedMainSubModel(modelId, con_)) {

		} else {
			smodel.setPessimisticLock(false);

			// 悲観的ロックが指定されている場合はエラーとします。
			if (Utils.isPessimisticLock(modelId, con_)) {
				getMessageListener().error(
						rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.setModelAttribute.2",
								new Object[] { modelId }));
			}
		}

		// 楽観的排他制御
		String versionColumnName = Utils.getOptimisticLockRelatedMainSubModel(
				modelId, con_);
		// The version column comes from the related main/sub models; an error is reported if this
		// model names none, or names a different column.
		if (StringUtils.isNotBlank(versionColumnName)) {
			smodel.setOptimisticLock(versionColumnName);

			if (StringUtils.isBlank(Utils.getOptimisticLock(modelId, con_))) {
				getMessageListener().error(
						rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.setModelAttribute.3",
								new Object[] { modelId }));

			} else if (!versionColumnName.equals(Utils.getOptimisticLock(
					modelId, con_))) {
				getMessageListener()
						.error(rman
								.getValue(
										"jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModel.setModelAttribute.4",
										new Object[] { modelId,
												Utils.getOptimisticLock(modelId,
														con_),
												versionColumnName }));
			}
		}

		// サブデータベースに保存する場合。
		String subdatabase = con_
				.getModelValue(modelId, "model/@subdatabase");
		if (StringUtils.isNotBlank(subdatabase)) {
			// "database2" becomes "jdbc/jfc2". NumberUtils.toInt returns 0 for a non-numeric rest,
			// so "databaseX" becomes "jdbc/jfc0". Values not starting with "database" are ignored.
			if (subdatabase.startsWith("database")) {
				smodel.setSubdatabase("jdbc/jfc"
						+ NumberUtils.toInt(StringUtils.removeStart(
								subdatabase, "database")));
			}
		}

		// RESTのバージョンを設定します。
		String restapiversion = con_.getModelValue(modelId,
				"model/@restapiversion");
		if (StringUtils.isNotBlank(restapiversion)) {
			smodel.setRestapiversion(restapiversion);
		}

		String outline = con_.getModelValue(modelId, "model/@outline");
		if (StringUtils.isNotBlank(outline)) {
			smodel.setOutline(outline);
		}

		// モデルの説明を設定します。
		String note = con_.getModelValue(modelId, "model/@note");
		if (StringUtils.isNotBlank(note)) {
			smodel.setNote(note);
		}
	}

	@Override
	public void setModelitem(String modelId, Model smodel, Project project) {
		// Items are built first, then keys and default values, which can refer to them; data locks
		// and domains follow the text search step.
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

		// テキスト検索の属性を指定します。
		boolean hasTextSearch = AppSchemaUtil.hasTextSearchModelitem(smodel);
		if (hasTextSearch) {
			smodel.setTextsearch(true);

			Modelitem firstitem = null;
			boolean isTextsearchTitle = false;
			// Items are scanned in content order; the scan stops at the first item already marked
			// as title, and otherwise remembers the first text search item.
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

			// textsearchTitle が未指定なら、最初のテキスト検索アイテムに設定します。
			if (!isTextsearchTitle && firstitem != null) {
				firstitem.setTextsearchTitle(true);
			}
		}

		if (bDatalock_ != null) {
			bDatalock_.create(modelId, smodel, project);
		}

		if (bDomains_ != null) {
			bDomains_.create(modelId, smodel, project);
		}

		postProcess(modelId, smodel, project);
	}

	/**
	 * ファイル型アイテムの計算式から、対応する _jshfilename アイテム用の計算式を作成します。
	 */
	private void postProcess(String modelId, Model smodel, Project project) {
		// Only file items whose calc has type "operation" are handled; every other item is left as
		// it is.
		for (IModelChoice imc : smodel.getContent()) {
			if (imc instanceof Modelitem) { // modelitemタグの展開
				Modelitem sitem = (Modelitem) imc;
				if (Utils.isDisplayitemType(modelId, sitem.getName(), con_, "file")) {
					Autocalc autocalc = AppSchemaUtil.getAutocalc(sitem);
					if (autocalc != null
							&& "operation".equals(autocalc.getType())) {
						Modelitem sitem_jshfilename = AppSchemaUtil
								.getModelitem(sitem.getName() + "_jshfilename",
										smodel);

						String expr = new String(autocalc.getContent());

						HelperGenerator_calc_simplehandler handler = new HelperGenerator_calc_simplehandler(
								expr);
						handler.process();

						// A variable wrapped in a function, where functype > 0, yields the item
						// name taken from inside the function; a plain variable is normalised.
						String[] vars = handler.getAllVariable();
						Map<String, String> replaceVariableNameMap = new HashMap<String, String>();
						for (String var : vars) {
							String name = null;
							int functype = HelperGenerator_calc_parser
									.getFunctionType(var);
							if (functype > 0) {
								name = HelperGenerator_calc_parser
										.getModelitemNameIncludingFunction(var,
												functype);
							} else {
								name = HelperGenerator_calc_parser
										.normalize(var);
							}
							Modelitem n_mitem = AppSchemaUtil.getModelitem(
									name, smodel);
							// A variable that names no item of this model leaves n_mitem null.
							if (n_mitem != null && Utils.isDisplayitemType(modelId, n_mitem.getName(), con_,
									"file")) {
								// Only references to file items are redirected. For example, an
								// expression using file item "doc1" is rewritten to use
								// "doc1_jshfilename".
								replaceVariableNameMap.put(name, name
										+ "_jshfilename");
							}
						}
						if (replaceVariableNameMap.size() > 0) {
							expr = StringUtil
									.replaceAll(expr, replaceVariableNameMap);
						}

						// autocalcを追加します。
						Autocalc autocalc_jshfilename = new Autocalc();
						autocalc_jshfilename.setType("operation");
						autocalc_jshfilename.setContent(expr);

						sitem_jshfilename.addContent(autocalc_jshfilename);
					}
				}
			}
		}
	}
}
