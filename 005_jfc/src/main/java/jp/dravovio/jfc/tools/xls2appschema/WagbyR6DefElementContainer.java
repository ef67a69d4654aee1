/*
 * Collects the cells of spreadsheet definition sheets into project-wide and per-model maps,
 * persists and reloads them through the injected CacheFileManager, and answers key lookups for the
 * rest of the generator. A caller fills rowMap cell by cell with setElement, then
 * createRelationMap reads the header row and routes every row either into projectMap or into a
 * ModelInfo held in modelMap. postProcess then stamps each model, drops items without a line
 * number and saves everything. init reloads from the cache only once per class, guarded by a
 * static flag that reset() clears, and adds built-in models. Lookup methods build sorted or
 * re-keyed views per model id on first use and keep them until clearCacheByModelId drops them.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Jfcdomain;
import jp.dravovio.jfc.tools.repository.RepositoryUtil;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc;
import jp.dravovio.util.ResourceManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * オブジェクトのエレメントを格納するコンテナー<BR/>
 *
 * 
 */
@Component("elementContainer")
public class WagbyR6DefElementContainer implements ElementContainer {
	/**
	 * Used for the model-scan progress messages in getAllModelIdByType and the missing-line-number
	 * warning in postProcessModelMap.
	 */
	protected Logger log = LogManager.getLogger(WagbyR6DefElementContainer.class);
	/**
	 * リソースマネージャ
	 */
	private ResourceManager rman = ResourceManager.getInstance("x2aj");
	/**
	 * オプションリソースマネージャ
	 */
	private ResourceManager ropt = ResourceManager.getInstance("options");
	/**
	 * デバッグフラグ
	 */
	private static boolean debug = false;
	/**
	 * プロジェクト関連情報を格納するMAP
	 */
	private Map<String,String> projectMap;
	/**
	 * ドメインごとのプロジェクト関連情報を格納するMAP
	 */
	private Map<String,String> projectMap4Domain;
	/**
	 * 認証プリンシパルの情報を保持するMap
	 */
	private Map<Integer, AuthorityPrincipal> authorityPrincipalInfoMap;
	/**
	 * 認証プリンシパルカテゴリーの情報を保持するMap
	 */
	private Map<Integer, AuthorityPrincipalCategory> authorityPrincipalCategoryMap;
	/**
	 * ドメインの情報を保持するMap
	 */
	private Map<Integer, Jfcdomain> domainMap;
	/**
	 * モデルの関連情報を格納するMAP
	 */
	private Map<String,ModelInfo> modelMap;
	/**
	 * モデルのバージョン情報を格納するMap
	 */
	private Map<String, String> modelVersionMap;

	/**
	 * menu用一時保存MAP
	 */
	private Map<String, String> menuMap = new HashMap<String, String>();

	//レイアウト・プリンシパル・権限・ACLマッピングのキャッシュ
	private Map<String, Map<String, Map<String, String>>> cachedLayoutInfoLabelBaseMap;
	private Map<String, Map<String, Map<String, String>>> cachedPrincipalInfoPrincipalIdBaseMap;
	private Map<String, Map<String, Map<String, String>>> cachedPermissionInfoPermissionActionBaseMap;
	/**
	 * Per model id, principal id mapped to the list of permission actions selected for it; built
	 * lazily by getCachedAclMappingInfPrincipalIdBaseMap.
	 */
	private Map<String, Map<String, List<String>>> cachedAclMappingInfPrincipalIdBaseMap;
	/**
	 * モデル種別ごとのモデルIDのキャッシュ
	 */
	private Map<String, String[]> cachedAllModelIdMap;
	/**
	 * 行番号ごとの項目定義を一時的に保持するMAP
	 */
	private HashMap<String, Map<String, String>> tempLineMap;
	/**
	 * 2次元の列・行形式で保持するMAP
	 */
	private Map<Integer, Map<Integer, String>> rowMap;

	/**
	 * Must be injected before init runs, because init dereferences it before any other step.
	 */
	@Autowired(required=true)
	private CacheFileManager cacheFileManager_;
	/**
	 * 初期化処理済みフラグ
	 */
	private static boolean initProcessFlag = false;
	/**
	 * 未使用項目名保持用MAP
	 * ＜モデルID,未使用項目名のリスト＞という形式で保持する。
	 */
	private Map<String,List<String>> zombieItemMap;

	/**
	 * ドメインID
	 */
	private Integer domainId;

	/**
	 * カスタマイズファイルディレクトリ
	 */
	private String customizeDirectory = "../customize";

	/**
	 * カスタマイズファイルディレクトリを指定します
	 * @param dir ディレクトリ
	 */
	public void setCustomizeDirectory(String dir) {
		this.customizeDirectory = dir;
	}
	/**
	 * カスタマイズファイルディレクトリを取得します
	 */
	public String getCustomizeDirectory() {
		return customizeDirectory;
	}
	/**
	 * ドメインIDを設定する
	 * @param domainId
	 */
	public void setDomainId(Integer domainId) {
		// Selects which project map is loaded in init and saved in postProcess; it only affects
		// init if it is set before the first init call.
		this.domainId = domainId;
	}


	/**
	 * コンストラクタ
	 */
	public WagbyR6DefElementContainer(){
		//entityイニシャライザ
		rowMap = new TreeMap<Integer,Map<Integer,String>>();
		//プロジェクトイニシャライザ
		projectMap = new TreeMap<String,String>();
		if(domainId != null) {
			projectMap4Domain = new TreeMap<String,String>();
		}

		//認証プリンシパルイニシャライザ
		authorityPrincipalInfoMap = new TreeMap<Integer,AuthorityPrincipal>();
		//認証カテゴリイニシャライザ
		authorityPrincipalCategoryMap = new TreeMap<Integer,AuthorityPrincipalCategory>();
		//ドメインイニシャライザ
		domainMap = new TreeMap<Integer,Jfcdomain> ();

		//全モデルイニシャライザ
		modelMap = new TreeMap<String,ModelInfo>();
		//モデルのバージョンイニシャライザ
		modelVersionMap = new TreeMap<String,String>();

		//************************
		//以下cacheで利用するイニシャライザ
		//************************
		cachedModelitemNameMap = new HashMap<String,String[]>();
		// The two TreeMap caches hold the same item entries of a model under two different
		// orderings, one key-first and one item-name-first, for the range lookups further down.
		cachedModelitemInfoKeyBaseMap = new HashMap<String,TreeMap<ModelitemInfo,String>>();
		cachedModelitemInfoNameBaseMap = new HashMap<String,TreeMap<ModelitemInfo,String>>();
		cachedLayoutInfoLabelBaseMap = new HashMap<String,Map<String,Map<String,String>>>();
		cachedPrincipalInfoPrincipalIdBaseMap = new HashMap<String,Map<String,Map<String,String>>>();
		cachedPermissionInfoPermissionActionBaseMap = new HashMap<String,Map<String,Map<String,String>>>();
		cachedAclMappingInfPrincipalIdBaseMap = new HashMap<String,Map<String,List<String>>>();

		//************************
		//エラー情報利用するイニシャライザ
		//************************
		zombieItemMap = new HashMap<String,List<String>>();
	}

	/**
	 * 初期化処理を行う。
	 */
	@Override
	public void init(){

		// Runs on every call, including calls made after the one-time load below has already
		// happened.
		this.cacheFileManager_.setElementContainer(this);

		// Model id lists are dropped on each call, so getAllModelIdByType rescans modelMap the
		// next time it is asked.
		cachedAllModelIdMap = null;

		//初期化処理が一度も行われていない場合
		if(!initProcessFlag){

			//キャッシュを読み込む設定になっていれば
			if(this.cacheFileManager_.getUseCache()){
				// debug is a static false constant here, so these prints run only if the field is
				// changed.
				if(debug) System.out.println("*** Read cache !!");
				//リセットを行う。
				if (!projectMap.isEmpty()) {
					// A non-empty projectMap means this instance was already filled, so every map
					// is replaced and every cache cleared before loading, which keeps old entries
					// from mixing with cached ones.
					projectMap = new TreeMap<String,String>();
					//認証プリンシパルイニシャライザ
					authorityPrincipalInfoMap = new TreeMap<Integer,AuthorityPrincipal>();
					//認証カテゴリイニシャライザ
					authorityPrincipalCategoryMap = new TreeMap<Integer,AuthorityPrincipalCategory>();
					//ドメインイニシャライザ
					domainMap = new TreeMap<Integer,Jfcdomain> ();

					//全モデルイニシャライザ
					modelMap = new TreeMap<String,ModelInfo>();
					//モデルのバージョンイニシャライザ
					modelVersionMap = new TreeMap<String,String>();

					//menuのリセットも行う
					menuMap = new HashMap<String, String>();

					//キャッシュのリセットも行う
					cachedModelitemNameMap.clear();
					// Model item caches are cleared together with the maps so that no view built
					// from the old modelMap survives the reload.
					cachedModelitemInfoKeyBaseMap.clear();
					cachedModelitemInfoNameBaseMap.clear();
					cachedLayoutInfoLabelBaseMap.clear();
					cachedPrincipalInfoPrincipalIdBaseMap.clear();
					cachedPermissionInfoPermissionActionBaseMap.clear();
					cachedAclMappingInfPrincipalIdBaseMap.clear();
				}

				// With no domain id the shared project map is loaded; otherwise the
				// domain-specific one is loaded into the same projectMap.
				if(domainId == null) {
					this.cacheFileManager_.loadProjectMap(projectMap);
				} else {
					this.cacheFileManager_.loadProjectMap(projectMap, domainId);
				}

				// Each loader fills the map it is given, so the maps must already exist, which the
				// constructor or the reset above guarantees.
				this.cacheFileManager_.loadAuthorityPrincipalInfoMap(authorityPrincipalInfoMap);
				this.cacheFileManager_.loadAuthorityPrincipalCategoryMap(authorityPrincipalCategoryMap);
				this.cacheFileManager_.loadDomainMap(domainMap);
				this.cacheFileManager_.loadModelMap(modelMap);
				// Version entries loaded here take precedence later, because createRelationMap
				// only records a version for a model that has none.
				this.cacheFileManager_.loadModelVersionMap(modelVersionMap);
				//キャッシュフォルダからmenuRepositoryの読み込みを行う。
				if (this.cacheFileManager_.loadMenuMap(menuMap)) {
					//メニュー以外の設定をprojectMapに移す
					for (Map.Entry<String, String> e : menuMap.entrySet()) {
						// Every menu-repository entry except the menu keys themselves is copied
						// into projectMap; menu keys stay only in menuMap.
						String key = e.getKey();
						//メニュー設定は除く
						if (key != null && (key.startsWith("model/@menu") || key.startsWith("action/@menu"))) {
							// Menu keys are answered from menuMap by existsKeyInModel and
							// getModelValue, under the key modelId + "/" + key.
							continue;
						}
						// A key present in both maps ends up with the menu repository's value,
						// because it is written after loadProjectMap.
						this.projectMap.put(e.getKey(), e.getValue());
					}

				} else {
					// A null menuMap makes getModelValue and existsKeyInModel skip the menu branch
					// and look the key up in modelMap instead.
					menuMap = null;
				}

				// Built-in models are added after the cache load, so they replace any cached entry
				// with the same id.
				if(debug) System.out.println("*** Done.");
			}

			//共通テーブル情報を格納する
			addCommonModelInfoToModelMap();

			//テンプレート用のモデルを除外する
			this.modelMap.remove("jfcDesignerTemplateCollection");
			// Template models are removed from modelMap after the cache load and the built-in
			// models, so no lookup or id scan sees them.
			this.modelMap.remove("jfcDesignerTemplateModel");
			this.modelMap.remove("jfcDesignerTemplateModelitem");
			this.modelMap.remove("jfcDesignerUserTemplateModelitem1");
			this.modelMap.remove("jfcDesignerUserTemplateModelitem2");
			this.modelMap.remove("jfcDesignerUserTemplateModelitem3");
			this.modelMap.remove("jfcDesignerUserTemplateModelitem4");
			this.modelMap.remove("jfcDesignerUserTemplateModelitem5");
			this.modelMap.remove("jfcDesignerUserTemplateModelitem6");
			this.modelMap.remove("jfcDesignerUserTemplateModelitem7");
			this.modelMap.remove("jfcDesignerUserTemplateModelitem8");
			this.modelMap.remove("jfcDesignerUserTemplateModelitem9");
			this.modelMap.remove("jfcDesignerTemplateInsertUpdateInfo");
			this.modelMap.remove("jfcDesignerTemplateGmapPointTemplate");
			this.modelMap.remove("jfcDesignerTemplateWfEventHistory");
			// jfcMenu is removed here but not in postProcess, so a jfcMenu read from a sheet stays
			// in modelMap until the next first-time init.
			this.modelMap.remove("jfcMenu");
			//init処理は一度だけ実施する。
			initProcessFlag = true;

			// Shows which keys survived loading and the removals above; printed only when debug is
			// true.
			if (debug) System.out.println("projectMap=" + this.projectMap.keySet());
			if (debug) System.out.println("modelMap=" + this.modelMap.keySet());
			if (debug) System.out.println("** after load cache,"+this.modelVersionMap);
		}
	}

	/**
	 * 対処したモデルIDのキャッシュをクリアする。
	 *
	 * @param modelId
	 */
	protected void clearCacheByModelId(String modelId) {
		// Every per-model view of this model id is dropped; the next query rebuilds it from the
		// current ModelInfo.
		cachedModelitemNameMap.remove(modelId);
		cachedModelitemInfoKeyBaseMap.remove(modelId);
		cachedModelitemInfoNameBaseMap.remove(modelId);
		cachedLayoutInfoLabelBaseMap.remove(modelId);
		cachedPrincipalInfoPrincipalIdBaseMap.remove(modelId);
		cachedPermissionInfoPermissionActionBaseMap.remove(modelId);
		// The all-model id lists span several models, so the whole map is discarded instead of
		// removing one entry.
		cachedAclMappingInfPrincipalIdBaseMap.remove(modelId);
		//全モデルのキャッシュクリア
		cachedAllModelIdMap = null;
	}

	/**
	 * Adds six built-in models; jprincipal and jcategory get item definitions, while the four
	 * master models get only id and type.
	 */
	private void addCommonModelInfoToModelMap() {
		addJprincipalModelInfoToModelMap();
		addJcategoryModelInfoToModelMap();
		addHourMModelInfoToModelMap();
		addJpermissionMModelInfoToModelMap();
		addMinuteMInfoToModelMap();
		addMovestepMModelInfoToModelMap();
	}
	/**
	 * createNewModelMap already puts the new ModelInfo in modelMap, so the following put stores
	 * the same object again.
	 */
	private void addJprincipalModelInfoToModelMap() {
		ModelInfo minfo = createNewModelMap("jprincipal");
		modelMap.put("jprincipal", minfo);

		Map<String, String> modelInfoMap = minfo.getModelInfoMap();
		modelInfoMap.put("model/@id","jprincipal");
		modelInfoMap.put("model/@type","model");

		Map<ModelitemInfo,String> modelitemInfoMap = minfo.getModelitemInfoMap();
		// Each item entry is keyed by (repository key, item name); the __linenumber values 1 to 6
		// fix the order in which the comparators list these items.
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@__linenumber" , "id"), "1");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label" , "id"), "id");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@name" , "id"), "id");
		// The primaryKey value is the same option value that getAllModelIdByType compares against
		// model/@build.
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@primaryKey" , "id"), ropt.getValue("r.selector"));
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type" , "id"), ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value"));

		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@__linenumber" , "priority"), "2");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label" , "priority"), ropt.getValue("OPTION_model_modelitem_relation_storeref_sortrule_1_value"));
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@name" , "priority"),"priority");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type" , "priority"), ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value"));

		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@__linenumber" , "valid"), "3");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label" , "valid"), "valid");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@name" , "valid"), "valid");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type" , "valid"), ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));

		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@__linenumber" , "name"), "4");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label" , "name"), "name");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@name" , "name"), "name");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type" , "name"), ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));

		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@__linenumber" , "content"), "5");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label" , "content"), "name");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@name" , "content"), "content");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type" , "content"), ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));

		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@__linenumber" , "jpermissionId"), "6");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label" , "jpermissionId"), "jpermissionId");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@name" , "jpermissionId"), "jpermissionId");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type" , "jpermissionId"), ropt.getValue("OPTION_model_modelitem_typeDetail_ref_7_value"));
		// getRelatedModelSet follows relation/@idref, but jpermission_m is registered as type
		// master, so it is never added as a related model.
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/relation/@idref", "jpermissionId"), "jpermission_m");
	}

	/**
	 * Same layout as jprincipal: five items numbered 1 to 5, with id as the primary key.
	 */
	private void addJcategoryModelInfoToModelMap() {
		ModelInfo minfo = createNewModelMap("jcategory");
		modelMap.put("jcategory", minfo);

		Map<String, String> modelInfoMap = minfo.getModelInfoMap();
		modelInfoMap.put("model/@id","jcategory");
		modelInfoMap.put("model/@type","model");

		Map<ModelitemInfo,String> modelitemInfoMap = minfo.getModelitemInfoMap();
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@__linenumber" , "id"), "1");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label" , "id"), "id");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@name" , "id"), "id");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@primaryKey" , "id"), ropt.getValue("r.selector"));
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type" , "id"), ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value"));

		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@__linenumber" , "no"), "2");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label" , "no"), "no");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@name" , "no"), "no");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type" , "no"), ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value"));

		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@__linenumber" , "order"), "3");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label" , "order"), "order");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@name" , "order"), "order");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type" , "order"), ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value"));

		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@__linenumber" , "categoryId"), "4");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label" , "categoryId"), "categoryId");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@name" , "categoryId"), "categoryId");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type" , "categoryId"), ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));

		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@__linenumber" , "content"), "5");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@label" , "content"), "name");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@name" , "content"), "content");
		modelitemInfoMap.put(new ModelitemInfo("model/modelitem/@type" , "content"), ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"));

	}

	/**
	 * Master models get only id and type, so they have no item entries and getModelitemNames
	 * returns an empty array for them.
	 */
	private void addHourMModelInfoToModelMap() {
		ModelInfo minfo = createNewModelMap("hour_m");
		modelMap.put("hour_m", minfo);

		Map<String, String> modelInfoMap = minfo.getModelInfoMap();
		modelInfoMap.put("model/@id","hour_m");
		modelInfoMap.put("model/@type","master");
	}
	private void addJpermissionMModelInfoToModelMap() {
		ModelInfo minfo = createNewModelMap("jpermission_m");
		modelMap.put("jpermission_m", minfo);

		Map<String, String> modelInfoMap = minfo.getModelInfoMap();
		modelInfoMap.put("model/@id","jpermission_m");
		modelInfoMap.put("model/@type","master");
	}
	private void addMinuteMInfoToModelMap() {
		ModelInfo minfo = createNewModelMap("minute_m");
		modelMap.put("minute_m", minfo);

		Map<String, String> modelInfoMap = minfo.getModelInfoMap();
		modelInfoMap.put("model/@id","minute_m");
		modelInfoMap.put("model/@type","master");
	}
	private void addMovestepMModelInfoToModelMap() {
		ModelInfo minfo = createNewModelMap("movestep_m");
		modelMap.put("movestep_m", minfo);

		Map<String, String> modelInfoMap = minfo.getModelInfoMap();
		modelInfoMap.put("model/@id","movestep_m");
		modelInfoMap.put("model/@type","master");
	}

        /**
         * メッセージリスナーを取得する
         */
    public MessageListener getMessageListener(){
    	// Used by checkError_existZombieItem to report duplicate-item errors.
    	return this.messageListener_;
    }

    /**
     * Field injection through Spring; the getter above returns null if the bean is created without
     * injection.
     */
    @Autowired(required=true)
    private MessageListener messageListener_;

    /**
     * 行・列形式で保持するMAPを作成し直す
     */
	@Override
	public void createRowMap() {
		// Clearing first also empties the old map object before it is replaced.
		rowMap.clear();
		rowMap = new TreeMap<Integer,Map<Integer,String>>();
	}

	/**
	 * 行・列形式で保持する定義書のスタックに追加します
	 * @param elem 行・列形式の名前に対応する値
	 * @param colcnt 列数
	 * @param rowcnt 行数
	 */
	@Override
	public void setElement(String elem, int colcnt, int rowcnt) {
		// Blank cells are never stored, so a row made only of blank cells never appears in rowMap.
		if (StringUtils.isBlank(elem)) {
			return; //空白の場合は何もしない
		}

		// rowMap and each row are TreeMaps, so createRelationMap later walks rows and columns in
		// ascending number order.
		Map<Integer,String> colMap = rowMap.get(rowcnt);
		//行自体が発見できなければ新規作成
		if(colMap == null) {
			colMap = new TreeMap<Integer,String>();
			rowMap.put(rowcnt, colMap);
		}
		// Writing the same row and column twice keeps the last value.
		colMap.put(colcnt,elem);

		// Prints each stored cell when debug is true.
		if (debug) System.out.println(">> col:"+colcnt + " row:"+rowcnt + " " + elem);
	}

	/**
	 * 行・列の形式で保持しているスタックからマップに移し替える
	 *
	 * @return modelnameの値を返す。projectProperitesの場合は<b>null</b>を返す。
	 */
	@Override
	public String createRelationMap() {
		// Row 1 is the header: column 2 holds the model name, column 3 an item name, column 6 the
		// sheet type and column 7 the definition version.
		if(debug) System.out.println("** createRelationMap");

		String modelname = null;
		String modelitemname = null;
		String type = null; //typeを取得する
		String version = null; //wagbydefのbuildVersion
		Map<Integer, String> colMap = rowMap.get(1); //1行目をとりだす
		if(colMap==null) return null;

		for(Map.Entry<Integer,String> entry : colMap.entrySet()) {
			int col_num = entry.getKey();
			if (col_num == 2) {
				modelname = entry.getValue();
			} else if (col_num == 3) {
				modelitemname = entry.getValue();
			} else if (col_num == 6) {
				type = entry.getValue();
			} else if (col_num == 7) {
				version = entry.getValue();
			}
		}

		//typeがrepositoryでなければ実施しない
		if (!"repository".equals(type)) {
			// Any sheet whose header type is not repository is ignored, and rowMap is left as it
			// is.
			return null;
		}

		//modelnameが記載されていない=projectPropertiesとして読み込まれるので、スぺシャルケース
		if (modelname == null) {
			// Without a model name the sheet is the project sheet; every row, header included,
			// goes through createRelationMap4Project.
			for(Map<Integer, String> _colMap : rowMap.values()) {
				//1行ずつ処理する
				createRelationMap4Project(_colMap);
			}
			return null;
		}

		// The item name from header column 3 is only printed here and takes no other part in the
		// processing.
		if(debug) System.out.println("** modelname="+ modelname + ", modelitemname=" + modelitemname + ", type=" + type);

		//バージョン情報登録（未登録の場合のみ）
		if(!this.modelVersionMap.containsKey(modelname)){
			// The first version seen for a model wins; a later sheet of the same model cannot
			// change it unless removeModelId removes the entry first.
			this.modelVersionMap.put(modelname, version);
		}

		//モデル情報がなければ新規作成する
		ModelInfo minfo = this.modelMap.get(modelname);
		if(minfo == null) {
			// createNewModelMap also registers the new ModelInfo in modelMap, which
			// buildTempLineMapIntoModelMap relies on.
			minfo = this.createNewModelMap(modelname);
		}

		// Rows of type model are gathered here by their column-2 line number, because the item
		// name for a line may come from any row of that line.
		this.tempLineMap = new HashMap<String,Map<String,String>>();
		for(Map<Integer, String> _colMap : rowMap.values()) {
			//1行ずつ処理する
			createRelationMap4Model(_colMap, minfo, modelname);
		}
		// Items can only be built once all rows are read, since each line's @name row can appear
		// anywhere in the sheet.
		buildTempLineMapIntoModelMap(modelname);

		// Null is returned for non-repository and project sheets, and the model name is returned
		// otherwise.
		return modelname;
	}

	//project定義で値を格納する最大列数
	private final int PROJECT_MAX_VALUE_COLUMN = 6;
	/**
	 * project用の解析と行・列形式のスタックをマップに移し替える
	 * @param colMap 列MAP
	 */
	private void createRelationMap4Project(Map<Integer, String> colMap) {
		// Column 1 holds the key, column 2 a comment, and columns 3 to 8 fill valueArray slots 0
		// to 5; anything beyond column 8 is dropped.
		String prjkey = null;
		String[] valueArray = new String[PROJECT_MAX_VALUE_COLUMN];

		for(Map.Entry<Integer,String> col : colMap.entrySet()) {
			int col_num = col.getKey();
			String cell_value = col.getValue();
			// A leading apostrophe is removed from every cell before it is used.
			if(cell_value !=null && cell_value.startsWith("'")) cell_value = cell_value.substring(1);

			if (col_num == 1) {
				if(StringUtils.isNotBlank(cell_value)) {
					prjkey = cell_value;
				}
			} else if (col_num != 2 && col_num <= PROJECT_MAX_VALUE_COLUMN +2) { //2列目はコメントなので読み飛ばす
				// Example: key "a" with column 3 "x" and column 5 "z" gives valueArray {x, null,
				// z, ...}, which putValueArray stores as a=x and a_3=z.
				valueArray[col_num - 3] = cell_value;
			}
			// Rows without a non-blank column-1 key add nothing to projectMap.
			if(prjkey == null) {
				//キーが未設定の間は格納しない
				continue;
			}
			// This call repeats after every column once the key is known, so the final call stores
			// the complete row and earlier calls are overwritten.
			putValueArray(prjkey, valueArray, projectMap);
		}
		if (debug) System.out.println("projectMap:"+projectMap);
	}

	//model定義で値を格納する最大列数
	private final int MODEL_MAX_VALUE_COLUMN = 5;
	/**
	 * model用の解析と行・列形式のスタックをマップに移し替える
	 * @param colMap 列マップ
	 * @param minfo モデル情報
	 * @param modelname モデル名
	 */
	private void createRelationMap4Model(Map<Integer, String> colMap, ModelInfo minfo, String modelname) {
		//1列目がkeyになっているので、変数にとっておく
		String key = null;
		// Column 2 holds either a line number (layout, acl, model rows) or an item name (master
		// and other rows), depending on the type in column 8.
		String column2 = null;
		//値がなければnullのままとする
		String[] valueArray = new String[MODEL_MAX_VALUE_COLUMN];
		String type = null; //typeを取得する

		//col番号とmapを処理する
		for(Map.Entry<Integer,String> col : colMap.entrySet()) {
			int col_num = col.getKey();
			String cell_value = col.getValue();
			// A leading apostrophe is removed here just as in the project parser.
			if(cell_value!=null && cell_value.startsWith("'")) cell_value = cell_value.substring(1);

			if (col_num == 1) {
				if(StringUtils.isNotBlank(cell_value)) {
					key = cell_value;
				}
				continue;
			} else if (col_num == 2) {
				column2 = cell_value;
				continue;
			} else if (col_num <= MODEL_MAX_VALUE_COLUMN + 2) {
				// Columns 3 to 7 fill valueArray slots 0 to 4; column 8 is the row type, and any
				// later column is ignored.
				valueArray[col_num - 3] = cell_value;
				continue;
			} else if (col_num == MODEL_MAX_VALUE_COLUMN + 3) { //8
				// A row with no column 8 keeps type null and falls into the generic item branch
				// below if column 2 is set.
				type = cell_value;
				continue;
			}
		}

		//keyがない行は処理しない
		if(key==null) return;

		//項目単位の定義の場合
		if(column2 != null && ! "main".equals(type)) {
			// Reached only when column 2 has a value and the type is not main; rows without column
			// 2, or typed main, go to the model-level branch at the end.
			if("layout".equals(type)) {
				// The assertion is checked only when assertions are enabled; otherwise a
				// non-numeric column 2 makes Integer.valueOf throw NumberFormatException.
				assert NumberUtils.isCreatable(column2) : "Model " + modelname + ", Invalid line number of repository in layout definition. (Not number) key : " + key +", values : " + Arrays.asList(valueArray);
				//in Layout Case
				Map<String, String> map = minfo.getLayoutInfoMap().get(Integer.valueOf(column2));
				if(map == null) {
					map = new HashMap<String, String>();
					minfo.getLayoutInfoMap().put(Integer.valueOf(column2), map);
				}
				// Layout rows sharing a line number are merged into one map, which
				// getCachedLineBaseMap later re-keys by display group label.
				putValueArray(key, valueArray, map);
			} else if ("acl".equals(type) || "acl-minimal".equals(type)){
				// Mapping rows keep only the first value column, under a column-2 key that
				// getCachedAclMappingInfPrincipalIdBaseMap reads as
				// "principalLine,permissionLine"; a null value is not stored.
				if("acl/permission/@value".equals(key)) { //Mappingの場合
					Map<String, String> map = minfo.getAclMappingInfoMap();
					if(valueArray[0] != null) {
						map.put(column2, valueArray[0]);
					}
				} else if(key.startsWith("acl/principal/")) {
					assert NumberUtils.isCreatable(column2) : "Model " + modelname + ", Invalid line number of repository in auth principal definition. (Not number) key : " + key +", values : " + Arrays.asList(valueArray);
					Map<String, String> map = minfo.getPrincipalInfoMap().get(Integer.valueOf(column2));
					if(map == null) {
						map = new HashMap<String, String>();
						minfo.getPrincipalInfoMap().put(Integer.valueOf(column2), map);
					}
					putValueArray(key, valueArray, map);
				} else if(key.startsWith("acl/permission/")) {
					assert NumberUtils.isCreatable(column2) : "Model " + modelname + ", Invalid line number of repository in auth permission definition. (Not number) key : " + key +", values : " + Arrays.asList(valueArray);
					Map<String, String> map = minfo.getPermissionInfoMap().get(Integer.valueOf(column2));
					if(map == null) {
						map = new HashMap<String, String>();
						minfo.getPermissionInfoMap().put(Integer.valueOf(column2), map);
					}
					putValueArray(key, valueArray, map);
				}
			} else if ("model".equals(type)){
				assert NumberUtils.isCreatable(column2) : "Model " + modelname + ", Invalid line number of repository in model definition. (Not number) key : " + key +", values : " + Arrays.asList(valueArray);
				// Model rows are held in tempLineMap under the raw column-2 text until
				// buildTempLineMapIntoModelMap knows each line's item name.
				Map<String, String> map = getTempLineMap(column2);
				putValueArray(key, valueArray, map);
			} else if ("master".equals(type)) {
				// Master rows use column 2 both as the item name and, if none is set yet, as that
				// item's line number.
				Map<ModelitemInfo, String> itemMap = this.modelMap.get(modelname).getModelitemInfoMap();
				if(itemMap.get(new ModelitemInfo("model/modelitem/@__linenumber", column2)) == null){
					itemMap.put(new ModelitemInfo("model/modelitem/@__linenumber", column2), column2);
				}
				for(int i =0; i< valueArray.length; i++){
					// Slot 0 is always written, even when null; later slots only when non-null,
					// with suffix _2 to _5. Example: key k and values {a, null, c} give (k,item)=a
					// and (k_3,item)=c.
					if(valueArray[i] != null || i == 0){
						String _key = key;
						if (i > 0) _key += "_" + (i+1);
						itemMap.put(new ModelitemInfo(_key, column2), valueArray[i]);
					}
				}
			} else {
				// Any other type, including a missing one, treats column 2 directly as the item
				// name.
				assert column2 != null : "Model " + modelname + ", No item name info of repository. key : " + key +", values : " + Arrays.asList(valueArray);
				Map<ModelitemInfo, String> map = minfo.getModelitemInfoMap();
				for(int i =0; i< valueArray.length; i++){
					if(valueArray[i] != null || i == 0){
						String _key = key;
						if (i > 0) _key += "_" + (i+1);
						ModelitemInfo mikey = new ModelitemInfo(_key, column2);
						// A second ref_model/modelitem/@name entry for an item that already has
						// one records that item name in zombieItemMap; the value is still
						// overwritten below.
						if ("ref_model/modelitem/@name".equals(key)) {
							if(map.containsKey(mikey)) {
								//二重でデータが来たので、未使用項目として記録する
								List<String> list = zombieItemMap.get(modelname);
								if(list == null) {
									list = new ArrayList<String>();
									zombieItemMap.put(modelname, list);
								}
								list.add(column2);
							}
						}
						// Repeated rows for the same key and item overwrite the earlier value.
						map.put(mikey, valueArray[i]);
					}
				}
			}
		} else {
			//モデル全体の定義
			putValueArray(key,valueArray,minfo.getModelInfoMap());
		}
	}

	/**
	 * value値の配列をkey値を元に2列目以降はkeyと"_"とカラムの数値を結合したものを関連付けしたものを
	 * map上に格納する。
	 *
	 * <b>Example</b>
	 * <ul>
	 * <li>key="hoge", valueArray={1,2,3} map=empty</li>
	 * <li>すると、map内は hoge=1, hoge_2=2, hoge_3=3 となる</li>
	 * </ul>
	 * @param key key値
	 * @param valueArray keyに関連づく列データ
	 * @param map マップ
	 */
	private void putValueArray(String key, String[] valueArray, Map<String, String> map) {
		// Slot 0 always writes the bare key, even with a null value, so the key exists for
		// existence checks; other slots are written only when non-null.
		for(int i =0; i< valueArray.length; i++){
			//2列目以降はkey値を多重定義するので、_2、_3と連番で付与する
			if(valueArray[i] != null || i == 0){
				String _key = key;
				// The suffix is the slot index plus one, so slot 1 gives key_2, matching the
				// column numbering of the sheet.
				if (i > 0) _key += "_" + (i+1);
				map.put(_key, valueArray[i]);
			}
		}
	}

	/**
	 * 一時保存した行単位のデータをモデル項目として登録する
	 *
	 * @param modelname モデル名
	 */
	private void buildTempLineMapIntoModelMap(String modelname) {
		// Each line's collected entries become (key, item name) entries, and the line number is
		// stored as model/modelitem/@__linenumber, which orders items and is required by
		// postProcessModelMap.
		Map<ModelitemInfo, String> itemMap = modelMap.get(modelname).getModelitemInfoMap();
		for(String line_num : tempLineMap.keySet()){
			Map<String,String> map = tempLineMap.get(line_num);
			String mitem_name = map.get("model/modelitem/@name");
			// Lines with no model/modelitem/@name row are dropped entirely.
			if(mitem_name == null) continue;
			for(Map.Entry<String, String> entry : map.entrySet()){
				itemMap.put(new ModelitemInfo(entry.getKey(), mitem_name ), entry.getValue());
			}
			itemMap.put(new ModelitemInfo("model/modelitem/@__linenumber", mitem_name), line_num);
		}
		tempLineMap.clear();
		// After this, getTempLineMap cannot be called until createRelationMap creates tempLineMap
		// again.
		tempLineMap = null;
	}

	/**
	 * TempLineMapを取得し、なければ初期化して返す。
	 * @param column2
	 * @return
	 */
	private Map<String, String> getTempLineMap(String column2) {
		// Lines are keyed by the raw column-2 string, so "3" and "03" count as different lines.
		Map<String, String> map = tempLineMap.get(column2);
		if(map == null){
			map = new HashMap<String, String>();
			tempLineMap.put(column2, map);
		}
		return map;
	}

	/**
	 * ModelInfoを新規作成する
	 * @param id_ 元になったidの値
	 */
	private ModelInfo createNewModelMap(String id_) {
		// Any ModelInfo already stored under this id is replaced by the new empty one.
		ModelInfo minfo = new ModelInfo(id_);
		modelMap.put(id_, minfo);
		return minfo;
	}

	/**
	 * 後処理を行う。ModelMap用処理を行う
	 * @param modelIdSet モデルIDのSet情報
	 * @param filename xlsファイル名
	 */
	@Override
	public void postProcess(Set<String> modelIdSet, String filename) {
		// Models are finalized first, so the saves below already see the source file name and the
		// removal of items without line numbers.
		postProcessModelMap(modelIdSet, filename);
		//プロジェクトプロパティを保存する
		if(this.domainId == null) {
			// The project map is saved with the same domain choice that init used to load it.
			this.cacheFileManager_.saveProjectMap(projectMap);
		} else {
			this.cacheFileManager_.saveProjectMap(projectMap, domainId);
		}

		this.cacheFileManager_.saveModelMap(modelMap, modelIdSet);
		this.cacheFileManager_.saveModelVersionMap(modelVersionMap);

		//テンプレート用のモデルを除外する
		this.modelMap.remove("jfcDesignerTemplateCollection");
		this.modelMap.remove("jfcDesignerTemplateModel");
		this.modelMap.remove("jfcDesignerTemplateModelitem");
		this.modelMap.remove("jfcDesignerUserTemplateModelitem1");
		this.modelMap.remove("jfcDesignerUserTemplateModelitem2");
		this.modelMap.remove("jfcDesignerUserTemplateModelitem3");
		this.modelMap.remove("jfcDesignerUserTemplateModelitem4");
		this.modelMap.remove("jfcDesignerUserTemplateModelitem5");
		this.modelMap.remove("jfcDesignerUserTemplateModelitem6");
		this.modelMap.remove("jfcDesignerUserTemplateModelitem7");
		this.modelMap.remove("jfcDesignerUserTemplateModelitem8");
		this.modelMap.remove("jfcDesignerUserTemplateModelitem9");
		this.modelMap.remove("jfcDesignerTemplateInsertUpdateInfo");
		this.modelMap.remove("jfcDesignerTemplateGmapPointTemplate");
		this.modelMap.remove("jfcDesignerTemplateWfEventHistory");

		if(debug) System.out.println("** postProcess, file:"+filename +" contains "+ modelIdSet);
	}

	/**
	 * modelMapの後処理
	 * @param modelIdSet モデルID情報
	 * @param filename ファイル情報
	 */
	private void postProcessModelMap(Set<String> modelIdSet, String filename) {
		// Every id in modelIdSet must be present in modelMap; an unknown id makes minfo null and
		// the next line throws NullPointerException.
		for(String modelId : modelIdSet){
			ModelInfo minfo = modelMap.get(modelId);
			Map<String,String> modelInfoMap =  minfo.getModelInfoMap();
			modelInfoMap.put("model/@srcfilename", filename);
			// Each model's own post-processing runs only after its source file name is set.
			minfo.postProcess();
		}

		for(String modelId : modelIdSet){
			//行番号が空の項目を削除する
			List<String> removeList = new ArrayList<String>();
			// getModelitemNames caches the name list here, before the removal; clearCacheByModelId
			// below discards that stale list.
			for(String itemname : getModelitemNames(modelId)){
				if(StringUtils.isBlank(getModelitemValue(modelId, itemname, "model/modelitem/@__linenumber"))){
					removeList.add(itemname);
				}
			}
			if(removeList.size() > 0){
				// Logs a warning and removes the item instead of failing the build.
				log.warn("CAUTION: Unexisted items "+removeList +" is found in model "+ modelId);
				ModelInfo minfo = modelMap.get(modelId);
				Map<ModelitemInfo,String> itemMap =  minfo.getModelitemInfoMap();
				for(String itemname : removeList){
					// All keys of the item are found through the name-ordered range lookup and
					// removed one by one from the item map.
					for(String key : this.getKeysByModelitemName(modelId, itemname)){
						itemMap.remove(new ModelitemInfo(key, itemname));
					}

				}
				// Cached name lists and sorted copies still hold the removed items, so they must
				// be dropped.
				this.clearCacheByModelId(modelId);
			}
		}
	}

	/**
	 * projectPropertiesが持つプロパティを取得する
	 *
	 * @param key 取得したいkey
	 * @return projectPropertiesに登録されたkeyのプロパティ値
	 */
	@Override
	public String getProjectValue(String key) {
		// Menu keys are copied into projectMap only when the cached menu repository loaded.
		return projectMap.get(key);
	}
	/**
	 * projectPropertiesに保持しているMAPを取得する。
	 *
	 * @return projectPropertiesに保持しているMAP項目
	 */
	@Override
	public Map<String,String> getProjectRepositoryAsMap() {
		// The result is a read-only view, so later changes to projectMap still show through it.
		return Collections.unmodifiableMap(projectMap);
	}
	/**
	 * 指定したモデル定義のビルドバージョン番号を取得する。
	 *
	 * @param modelname
	 * @return wagbyDefのビルドバージョン番号　なければnull
	 */
	@Override
	public String getWagbyDefFileVersion(String modelname) {
		// Returns the first version recorded for the model, or the cached one.
		return this.modelVersionMap.get(modelname);
	}
	/**
	 * モデルの定義が記載されているmodelIdを取得する。
	 *
	 * @return modelidの配列。なければ空の配列が返る。
	 */
	@Override
	public String[] getAllStoreModelId() {
		// Store models are those with model/@type equal to model.
		return this.getAllModelIdByType("model");
	}
	/**
	 * マスタデータの定義が記載されているmodelIdを取得する。
	 *
	 * @return modelidの配列。なければ空の配列が返る。
	 */
	@Override
	public String[] getAllMasterModelId() {
		// Master models are those with model/@type equal to master.
		return this.getAllModelIdByType("master");
	}

	@Override
	public boolean existsModel(String id) {
		// Built-in models are always present after init, and template models never are.
		return modelMap.containsKey(id);
	}

	/**
	 * The result for each type is cached until clearCacheByModelId or init sets
	 * cachedAllModelIdMap to null.
	 */
	private String[] getAllModelIdByType(String mtype){
		if(cachedAllModelIdMap == null) cachedAllModelIdMap = new HashMap<String,String[]>();
		else {
			String[] cached = cachedAllModelIdMap.get(mtype);
			if(cached != null) return cached;
		}

		if("model".equals(mtype)) log.info("Scanning model relationship...");
		// The flag turns on only when some model of the type has a @build value that excludes it;
		// only then are related models pulled back in.
		boolean needsCheckRelatedModelSet = false;
		Set<String> set = new HashSet<String>();
		for (Iterator<String> it = modelMap.keySet().iterator() ; it.hasNext(); ) {
			String modelId = it.next();
			ModelInfo minfo = modelMap.get(modelId);
			String type = minfo.getModelInfoMap().get("model/@type");
			if(mtype.equals(type)){
				if(!minfo.getModelInfoMap().containsKey("model/@build")) { //@buildの指定がなければ対象とする
					set.add(modelId);
				} else {
					String isBuild = minfo.getModelInfoMap().get("model/@build");
					// A model with @build is included when the value equals the r.selector option
					// value or RepositoryUtil marks it as a system model.
					if(ropt.getValue("r.selector").equals(isBuild) || RepositoryUtil.isSystemModel(modelId)) {
						set.add(modelId);
					} else {
						needsCheckRelatedModelSet = true;
					}
				}
			}
		}
		// Example: A has no @build and references B through relation/@idref, while B's @build
		// excludes it; the scan skips B, sets the flag, and getRelatedModelSet(A) adds B back as
		// type model.
		if(needsCheckRelatedModelSet){
			Set<String> set2 = new HashSet<String>();
			for(String modelId : set){
				if(!RepositoryUtil.isSystemModel(modelId)) log.info("add build target '"+modelId+"'");
				set2.add(modelId);
				getRelatedModelSet(modelId, set2);
			}
			set = set2;
		}
		if("model".equals(mtype)) {
			log.info("The number of target models is "+ set.size());
			log.debug(set);
		}
		// The array order comes from a HashSet and has no fixed order.
		String[] ret = set.toArray(new String[0]);
		this.cachedAllModelIdMap.put(mtype, ret);

		return ret;
	}
	/**
	 * Item keys whose values name another model and are followed by getRelatedModelSet.
	 */
	private static final String[] relatedKeys = {
		"model/modelitem/@outsideKey",
		"model/modelitem/relation/@idref",
		"model/modelitem/autocalc_2"
	};
	private static Set<String> relatedKeySet = new HashSet<String>();
	static{
		Collections.addAll(relatedKeySet, relatedKeys);
	}

	/**
	 * Adds to the set, recursively, every model of type model reachable through the main model
	 * reference, the keys in relatedKeySet, or a reverse outsideKey; a model is added before its
	 * recursion, so cycles stop at the set.contains checks.
	 */
	private void getRelatedModelSet(String modelId, Set<String> set) {
			//設定元のモデルと関連をはったモデルをsetに追加する
			ModelInfo minfo = modelMap.get(modelId);
			//mainmodelidを洗い出す
			String mainmodelid = minfo.getModelInfoMap().get("model/@mainmodelidref");
			if(StringUtils.isNotBlank(mainmodelid) && !set.contains(mainmodelid)){
				ModelInfo minfo2 = modelMap.get(mainmodelid);
				String type = (minfo2 != null) ? minfo2.getModelInfoMap().get("model/@type") : null;
				// Only models whose type is model are added; master models and unknown ids are
				// skipped.
				if("model".equals(type)){
					set.add(mainmodelid);
					if(!RepositoryUtil.isSystemModel(mainmodelid)) log.info("add mainmodel '"+mainmodelid+"' in model "+ modelId);
					getRelatedModelSet(mainmodelid, set);
				}
			}

			Map<ModelitemInfo, String> itemInfoMap = minfo.getModelitemInfoMap();
			// A model with no item map contributes only its main model and is not checked for
			// reverse references.
			if(itemInfoMap == null) return;

			for(ModelitemInfo mitem : itemInfoMap.keySet()){
				String key = mitem.getKey();
				if(relatedKeySet.contains(key)) {
						String value = itemInfoMap.get(mitem);
						if("model/modelitem/autocalc_2".equals(key)){
							// For an autocalc expression the value becomes the model part of a
							// variable: "customer_lp" or "customer_lp.name" both give "customer",
							// and when several variables match, the last one wins.
							BStoreModelitem_autocalc.Varlist varlist = BStoreModelitem_autocalc.createVarlist(value);
							for(String s : varlist.list){
								String f_modelId=null;
								if(s.endsWith("_lp")) f_modelId=s.substring(0,s.length()-"_lp".length());
								if(s.indexOf("_lp.") > 0){
									int ptr = s.indexOf("_lp.");
									f_modelId=s.substring(0,ptr);
								}
								if(f_modelId != null) value = f_modelId;
							}
						}
						// If no variable matched, the raw expression is looked up as a model id
						// and is added only if such a model of type model exists.
						if(StringUtils.isNotBlank(value) && !set.contains(value)){
							ModelInfo minfo2 = modelMap.get(value);
							String type = (minfo2 != null) ? minfo2.getModelInfoMap().get("model/@type") : null;
							if("model".equals(type)){
								if(! RepositoryUtil.isSystemModel(value)) log.info("add related model '" + value + "' in " + modelId +"." + mitem.getModelitemName());
								set.add(value);
								getRelatedModelSet(value, set);
							}
						}
				}
			}

			// Reverse pass: any model whose item has outsideKey equal to this model id is added
			// and followed in turn, scanning all models on each call.
			Iterator<String> it = modelMap.keySet().iterator();
			while(it.hasNext()){
				String _modelId = it.next();
				ModelInfo _minfo = modelMap.get(_modelId);
				Map<ModelitemInfo, String> _itemInfoMap = _minfo.getModelitemInfoMap();
				if (_itemInfoMap == null) continue;

				for(ModelitemInfo _mitem : _itemInfoMap.keySet()){
					String _key = _mitem.getKey();
					if("model/modelitem/@outsideKey".equals(_key)) {
							String _value = _itemInfoMap.get(_mitem);
							if(StringUtils.isNotBlank(_value) && modelId.equals(_value) && !set.contains(_modelId)){
								// Ids starting with jfc are added silently; only the log line
								// depends on the prefix.
								if(! _modelId.startsWith("jfc")) log.info("add foreign model '"+ _modelId +"' to '"+ modelId +"'");
								set.add(_modelId);
								getRelatedModelSet(_modelId, set);
							}
					}
				}
			}
	}
	/**
	 * 指定したモデルIDに紐付いたmodelInfoMapを取得する。
	 *
	 * @param modelId モデルID
	 * @return modelを定義したファイルから読み取った値を返す。
	 */
	SortedMap<String, String> getModelInfoMap(String modelId) {
		// Returns null for an unknown model id, which every caller below checks.
		assert StringUtils.isNotBlank(modelId) : "You must set the modelId,"+modelId;
		ModelInfo minfo = modelMap.get(modelId);
		if(minfo == null) return null;
		return minfo.getModelInfoMap();
	}

	/**
	 * 初期データを格納するディレクトリを返す
	 * 
	 * @param modelId
	 * @return ディレクトリ
	 *
	 */
	@Override
	public File getInitialDataSaveDir(String modelId) {
		// Returns null for an unknown model id; otherwise the directory is the one the ModelInfo
		// reports.
		assert StringUtils.isNotBlank(modelId) : "You must set the modelId,"+modelId;
		ModelInfo minfo = modelMap.get(modelId);
		if(minfo == null) return null;
		return minfo.getInitialDataSaveDir();
	}

	/**
	 * プロジェクトプロパティーにkeyが登録されているか否か
	 *
	 * @param key keyの文字列
	 * @return trueなら存在する。falsはなし。
	 */
	@Override
	public boolean existsKeyInProject(String key) {
		// Also true for non-menu keys taken from the cached menu repository, which init copies
		// into projectMap.
		return projectMap.containsKey(key);
	}
	/**
	 * モデルにkeyが登録されているか否か
	 *
	 * @param key keyの文字列
	 * @return trueなら存在する。falsはなし。
	 */
	@Override
	public boolean existsKeyInModel(String modelId, String key) {

		//メニュー設定はModelMapに取り込まれないので、そのまま取得する。
		assert StringUtils.isNotBlank(key) : "You must set the key,"+key;
		// Menu keys are looked up as modelId + "/" + key, e.g. model order and key model/@menu
		// give order/model/@menu; this happens only when menuMap exists.
		if(menuMap != null && key != null && (key.startsWith("model/@menu") || key.startsWith("action/@menu"))){
			return menuMap.containsKey(modelId+"/"+key);
		}
		ModelInfo minfo = modelMap.get(modelId);
		if(minfo == null) return false;
		// Non-menu keys are checked by the ModelInfo itself.
		return minfo.existsKeyInModel(modelId, key);
	}
	/**
	 * モデルの(モデル系/取得系)で必要な属性値を指定して取得
	 *
	 * @param modelId 取得したいモデルのID
	 * @param key key属性の値
	 * @return 取得系属性値
	 */
	@Override
	public String getModelValue(String modelId, String key) {
		// Same menu routing as existsKeyInModel, so menu values never come from the model's own
		// map while menuMap exists.
		if(menuMap != null && key != null && (key.startsWith("model/@menu") || key.startsWith("action/@menu"))){
			return menuMap.get(modelId+"/"+key);
		}
		Map<String, String> map = getModelInfoMap(modelId);
		assert StringUtils.isNotBlank(key) : "You must set the key,"+key;
		if(map == null) return null;
		// A key that exists with a null value also returns null.
		return map.get(key);
	}
	/**
	 * モデル名称を指定して、全てのkey値をセットにして取得する。
	 *
	 * @param modelId 取得したいモデルのID
	 * @return 取得したkeyの値のセット
	 */
	@Override
	public String[] getKeysByModel(String modelId) {
		Map<String, String> map = getModelInfoMap(modelId);
		// Keys come back in the sorted order of the model's SortedMap.
		if(map == null) return new String[0];
		return map.keySet().toArray(new String[0]);
	}
	/**
	 * モデル名称とkeyのプレフィクスを指定して、そのパターンにあう全てのkey値をセットにして取得する。
	 *
	 * @param modelId モデルID
	 * @param keyprefix keyの先頭部分（パターン）
	 * @return 取得したkeyの値のセット
	 */
	@Override
	public String[] getKeysByModelAndKeyPrefix(String modelId, String keyprefix) {
		// A blank prefix means no filter, and every key is returned.
		if(StringUtils.isBlank(keyprefix)) return getKeysByModel(modelId);

		SortedMap<String, String> map = getModelInfoMap(modelId);

		if(map == null) return new String[0];
		// The half-open range from the prefix to the prefix with its last character raised covers
		// exactly the keys that start with the prefix; e.g. "model/@" gives the upper bound
		// "model/A".
		Map<String, String> submap = map.subMap(keyprefix, createToKey(keyprefix));
		if(submap == null || submap.size() == 0) return new String[0];
		return submap.keySet().toArray(new String[0]);
	}
	/**
	 * 接頭辞をもとに、接尾部分を1つだけインクリメントした値を作成する。
	 *
	 * aaa -> aab
	 * @param fromKey 元素文字列
	 * @return subMap()を使う処理において抽出の範囲に利用する終了点の値
	 */
	static String createToKey(String fromKey) {
		// The last character is raised by one, so every string starting with fromKey sorts below
		// the result; e.g. "aaa" gives "aab".
		if(fromKey == null) return null;
		char c = fromKey.charAt(fromKey.length()-1);
                StringBuilder toKey = new StringBuilder();
		toKey.append(fromKey.substring(0, fromKey.length()-1));
		toKey.append(Character.valueOf((char)(c+1)));
		return toKey.toString();
	}

	/**
	 * 行単位で保持する情報のキャッシュの種類。
	 */
	enum CacheType{
		/**
		 * Selects which line-numbered map of a model getCachedLineBaseMap re-keys and caches.
		 */
		Layout,Principal,Permission;
	}

	/**
	 * CacheTypeにより異なるキャッシュ済みのMapを取得する補助メソッド。
	 * @param modelId モデルID
	 * @param type Layout,Principal,Permissionのいずれか
	 * @return 対象のMap
	 */
	private Map<String, Map<String, String>> getCachedLineBaseMap(String modelId, CacheType type) {
		// Converts the model's line-numbered rows into a map keyed by label, principal id or
		// permission action, kept in the line order of the source map and cached per model id.
		assert StringUtils.isNotBlank(modelId) : "You must set the modelId,"+modelId;
		Map<String, Map<String, String>> _map = null;
		if (type == CacheType.Layout){
			_map = this.cachedLayoutInfoLabelBaseMap.get(modelId);
		} else if (type == CacheType.Principal){
			_map = this.cachedPrincipalInfoPrincipalIdBaseMap.get(modelId);
		} else if (type == CacheType.Permission){
			_map = this.cachedPermissionInfoPermissionActionBaseMap.get(modelId);
		}
		if(_map != null) return _map;

		ModelInfo minfo = modelMap.get(modelId);
		if(minfo == null) return null;
		Map<Integer, Map<String,String>> layoutAclMap = null;
		if (type == CacheType.Layout){
			layoutAclMap = minfo.getLayoutInfoMap();
		} else if (type == CacheType.Principal){
			layoutAclMap = minfo.getPrincipalInfoMap();
		} else if (type == CacheType.Permission){
			layoutAclMap = minfo.getPermissionInfoMap();
		}
		if(layoutAclMap == null) return null;

		Map<String, Map<String,String>> cachedMap = new LinkedHashMap<String, Map<String,String>>();
		for(Integer line_num : layoutAclMap.keySet()){
			Map<String, String> map = layoutAclMap.get(line_num);
			String mapKey = null;
			if (type == CacheType.Layout){
				// Each row also gets its line number written back into the same map object that
				// ModelInfo holds, so the line stays available after re-keying.
				mapKey = map.get("model/displayitemgroup/@label");
				//行番号も保持する
				map.put("model/displayitemgroup/@__linenumber", line_num.toString());
			} else if (type == CacheType.Principal){
				mapKey = map.get("acl/principal/@id");
				//行番号も保持する
				map.put("acl/principal/@__linenumber", line_num.toString());
			} else if (type == CacheType.Permission){
				mapKey = map.get("acl/permission/@action");
				//行番号も保持する
				map.put("acl/permission/@__linenumber", line_num.toString());
			}
			// Rows with the same name replace earlier ones under one key, and a row missing its
			// name is stored under a null key.
			cachedMap.put(mapKey, map);
		}
		if (type == CacheType.Layout){
			this.cachedLayoutInfoLabelBaseMap.put(modelId, cachedMap);
		} else if (type == CacheType.Principal){
			this.cachedPrincipalInfoPrincipalIdBaseMap.put(modelId, cachedMap);
		} else if (type == CacheType.Permission){
			this.cachedPermissionInfoPermissionActionBaseMap.put(modelId, cachedMap);
		}
		return cachedMap;
	}
	/**
	 * Names come back in line order, because the cached map is a LinkedHashMap.
	 */
	private String[] getNamesFromLineBaseMap(String modelId, CacheType type) {
		Map<String, Map<String, String>> map = getCachedLineBaseMap(modelId, type);
		if(map == null) return new String[0];
		return map.keySet().toArray(new String[0]);
	}
	/**
	 * Returns the repository keys of one named row, including the __linenumber key added during
	 * caching.
	 */
	private String[] getKeysByName(String modelId, String label, CacheType type) {
		Map<String, Map<String, String>> map = getCachedLineBaseMap(modelId, type);
		if(map == null) return new String[0];
		Map<String, String> layoutMap = map.get(label);
		if(layoutMap == null) return new String[0];
		return layoutMap.keySet().toArray(new String[0]);
	}
	/**
	 * When the exact name is missing, a stored name containing ':' matches if its part before ':'
	 * plus ']' equals the label; e.g. stored "[Info:left]" matches "[Info]", and the first such
	 * match in line order is used.
	 */
	private String getLineBaseMapValue(String modelId, String label, String key, CacheType type) {
		Map<String, Map<String, String>> map = getCachedLineBaseMap(modelId, type);
		if(map == null) return null;
		assert StringUtils.isNotBlank(label) : "You must set the 2nd parameter,"+label;
		assert StringUtils.isNotBlank(key) : "You must set the repository key, "+key;
		Map<String, String> layoutMap = map.get(label);
		if(layoutMap == null) {
			//ラベルに「:」以降が付加されている場合は、その手前までに"]"を付けて比較する
			for(String s : map.keySet()){
				int ptr = s.indexOf(":");
				if(ptr > 0) {
					String prefix = s.substring(0, ptr)+"]";
					if(prefix.equals(label)){
						layoutMap = map.get(s);
						return (layoutMap != null) ? layoutMap.get(key) : null;
					}
				}
			}
			// Null means neither an exact name nor a ':'-stripped name matched.
			return null;
		}
		return layoutMap.get(key);
	}
	/**
	 * レイアウトに設定されたラベルを取得します。
	 *
	 * @param modelId モデルID
	 * @return ラベルの値
	 */
	@Override
	public String[] getLayoutLabels(String modelId) {
		// Labels are the model/displayitemgroup/@label values of the layout rows, in line order.
		return getNamesFromLineBaseMap(modelId, CacheType.Layout);
	}
	/**
	 * レイアウトに登録されたキーを取得します。
	 * <b>パラメータ</b>:modelIdと、label(labelWithoutLayoutではない)が必要です。
	 *
	 * @param modelId モデルID
	 * @param label レイアウトに対応したラベル
	 * @return 指定したキーの値
	 */
	@Override
	public String[] getKeysByLayoutLabel(String modelId, String label) {
		// The label must match a stored label exactly; the ':' fallback applies only to
		// getLayoutValue.
		return getKeysByName(modelId, label, CacheType.Layout);
	}
	/**
	 * レイアウトに登録された情報を取得します。
	 * 指定するラベルはlabelWithoutLayout<b>ではありません</b>のでご注意下さい。
	 *
	 * @param modelId モデルID
	 * @param label labelに登録されている文字列(labelWithoutLayoutではない)
	 * @param key 取得したいキーの値
	 * @return 指定したキーの値
	 */
	@Override
	public String getLayoutValue(String modelId, String label, String key) {
		// Uses the exact label first and then the ':' fallback described in getLineBaseMapValue.
		return getLineBaseMapValue(modelId, label, key, CacheType.Layout);
	}

    /**
     * 認証プリンシパルの情報を返します
     * @return 認証プリンシパルの情報
     */
	public Map<Integer, AuthorityPrincipal> getAuthorityPrincipalInfoMap() {
		// Returns the internal map itself, so callers see and can change the loaded principals.
		return this.authorityPrincipalInfoMap;
	}


    /**
     * 認証プリンシパルカテゴリーの情報を返します
     * @return 認証プリンシパルカテゴリーの情報
     */
	public Map<Integer, AuthorityPrincipalCategory> getAuthorityPrincipalCategoryMap() {
		// Returns the internal map itself, as filled by the cache load in init.
		return this.authorityPrincipalCategoryMap;
	}
	/**
	 * モデルに登録されているプリンシパル情報を取得します。
	 *
	 * @param modelId モデルID
	 * @return プリンシパルの値
	 */
	@Override
	public String[] getPrincipals(String modelId) {
		// Principal names are the acl/principal/@id values of the principal rows.
		return getNamesFromLineBaseMap(modelId, CacheType.Principal);
	}
	/**
	 * モデルの指定したプリンシパルで登録されているキーの値を取得します。
	 *
	 * @param modelId モデルID
	 * @param principal プリンシパル
	 * @return キーの値
	 */
	@Override
	public String[] getKeysByPrincipal(String modelId, String principal) {
		// Returns the keys of the principal row whose id matches exactly.
		return getKeysByName(modelId, principal, CacheType.Principal);
	}
	/**
	 * モデルに指定したプリンシパルのキーの値を取得します。
	 *
	 * @param modelId モデルID
	 * @param principal プリンシパル
	 * @param key 取得したいキー
	 * @return 指定したキーの値
	 */
	@Override
	public String getPrincipalValue(String modelId, String principal, String key) {
		// Same lookup as layout values, keyed by principal id.
		return getLineBaseMapValue(modelId, principal, key, CacheType.Principal);
	}

	/**
	 * モデルに登録されている権限情報を取得します。
	 *
	 * @param modelId モデルID
	 * @return 権限の値
	 */
	@Override
	public String[] getPermissions(String modelId) {
		// Permission names are the acl/permission/@action values of the permission rows.
		return getNamesFromLineBaseMap(modelId, CacheType.Permission);
	}
	/**
	 * モデルの指定したキーで登録されている権限情報を取得します。
	 *
	 * @param modelId モデルID
	 * @param permission 権限
	 * @return キーの値
	 */
	@Override
	public String[] getKeysByPermission(String modelId, String permission) {
		// Returns the keys of the permission row whose action matches exactly.
		return getKeysByName(modelId, permission, CacheType.Permission);
	}
	/**
	 * モデルに指定した権限のキーの値を取得します。
	 *
	 * @param modelId モデルID
	 * @param permission 権限
	 * @param key 取得したいキー
	 * @return 指定したキーの値
	 */
	@Override
	public String getPermissionValue(String modelId, String permission, String key) {
		// Same lookup as layout values, keyed by permission action.
		return getLineBaseMapValue(modelId, permission, key, CacheType.Permission);
	}

	private Map<String, List<String>> getCachedAclMappingInfPrincipalIdBaseMap(String modelId) {
		assert StringUtils.isNotBlank(modelId) : "You must set the modelId,"+modelId;
		Map<String, List<String>> map = this.cachedAclMappingInfPrincipalIdBaseMap.get(modelId);
		if(map != null) return map;

		ModelInfo minfo = modelMap.get(modelId);
		if(minfo == null) return null;
		Map<String,String> aclMap = minfo.getAclMappingInfoMap();
		if(aclMap == null) return null;

		Map<String, List<String>> cachedAclMap = new HashMap<String, List<String>>();
		for(String mapping : aclMap.keySet()){
			//選択されていないマッピングは対象外
			if(!Utils.isSelectedValue(aclMap.get(mapping))){
				continue;
			}
			String[] points = mapping.split(","); // プリンシパル, パミッション
			if(points == null || points.length != 2
				 || StringUtils.isBlank(points[0]) || StringUtils.isBlank(points[1])
				 ) {
				// Malformed mappings trip the assertion only when assertions are enabled;
				// otherwise they are skipped.
				assert false : "Invalid acl/permission/@value."+"modelId="+modelId+" , acl/permission/@value="+mapping ;
				continue;
			}
			// Both parts must be integers, or Integer.valueOf throws NumberFormatException.
			Integer pcpl_line = Integer.valueOf(points[0]);
			Map<String, String> pcpl_map = minfo.getPrincipalInfoMap().get(pcpl_line);
			// Mappings that point at a missing row or a row with a blank id or action are skipped.
			if(pcpl_map == null) continue;
			String principal = pcpl_map.get("acl/principal/@id");
			if(StringUtils.isBlank(principal)) continue;

			Integer perm_line = Integer.valueOf(points[1]);
			Map<String, String> perm_map = minfo.getPermissionInfoMap().get(perm_line);
			if(perm_map == null) continue;
			String permission = perm_map.get("acl/permission/@action");
			if(StringUtils.isBlank(permission)) continue;

			List<String> perm_list = cachedAclMap.get(principal);
			if(perm_list == null){
					perm_list = new ArrayList<String>();
					cachedAclMap.put(principal, perm_list);
			}
			// A principal linked to several permission rows collects every action, in the
			// iteration order of the mapping map.
			perm_list.add(permission);
		}
		// The result is cached even when empty, so the mapping rows are read only once per model
		// until the cache is cleared.
		this.cachedAclMappingInfPrincipalIdBaseMap.put(modelId, cachedAclMap);
		return cachedAclMap;
	}

	/**
	 * モデルに対して指定したプリンシパルID（categoryId_principalId）に
	 * 対応するパミッションを取得する。
	 *
	 * @param modelId モデルID
	 * @param principalId プリンシパル
	 * @return 権限のキーの値
	 */
	@Override
	public String[] getPermissionsByPrincipal(String modelId, String principalId) {
		// An unknown model id gives an empty array before the principal id is checked.
		Map<String, List<String>> map = getCachedAclMappingInfPrincipalIdBaseMap(modelId);
		if(map == null) return new String[0];
		assert StringUtils.isNotBlank(principalId) : "You must set the principal ID,"+principalId;
		List<String> list = map.get(principalId);
		if(list == null) return new String[0];
		return list.toArray(new String[0]);
	}

	//モデル項目のキャッシュ用
	private Map<String, String[]> cachedModelitemNameMap;
	/**
	 * モデルに定義されている項目名のリストを取得します。
	 *
	 * @param modelId モデルID
	 * @return 項目名の値
	 */
	@Override
	public String[] getModelitemNames(String modelId) {
		//キャッシュが存在すれば それを使う
		String[] ret = cachedModelitemNameMap.get(modelId);
		// Only non-empty results are cached, so a model with no items is rescanned on each call.
		if(ret != null) return ret;

		Map<ModelitemInfo, String> map = this.getModelitemInfoMap(modelId, true);
		if(map == null || map.size() == 0) return new String[0];

		ModelInfo minfo = modelMap.get(modelId);
		if(minfo == null) return null;

		//一旦TreeSetに入れてソートさせる
		Set<ModelitemInfo> set = new TreeSet<ModelitemInfo>(new ModelitemInfoNameOnlyComparator(modelId, this));
		set.addAll(map.keySet());

		List<String> list = new ArrayList<String>();
		for(ModelitemInfo iteminfo : set){
			list.add(iteminfo.getModelitemName());
		}
		ret = list.toArray(new String[0]);
		cachedModelitemNameMap.put(modelId, ret);
		return ret;
	}
	/**
	 * Per model id, a copy of the item map ordered by key, then by line number and item name.
	 */
	private Map<String,TreeMap<ModelitemInfo,String>> cachedModelitemInfoKeyBaseMap;
	/**
	 * Per model id, a copy of the item map ordered by line number and item name, then by key.
	 */
	private Map<String,TreeMap<ModelitemInfo,String>> cachedModelitemInfoNameBaseMap;
	/**
	 * The sorted copy is taken once; later writes to the ModelInfo's item map are not visible
	 * until clearCacheByModelId drops it.
	 */
	private TreeMap<ModelitemInfo, String> getModelitemInfoMap(String modelId, boolean isNameBase) {
		assert StringUtils.isNotBlank(modelId) : "You must set the modelId,"+modelId;
		ModelInfo minfo = modelMap.get(modelId);
		if(minfo == null) return null;
		Map<ModelitemInfo,String> itemInfoMap = minfo.getModelitemInfoMap();
		if(itemInfoMap == null) return null;

		TreeMap<ModelitemInfo, String> map = isNameBase ? cachedModelitemInfoNameBaseMap.get(modelId) : cachedModelitemInfoKeyBaseMap.get(modelId);
		if(map == null) {
			// The comparators call back into getModelitemValue for line numbers, which reads the
			// ModelInfo map directly rather than these caches.
			Comparator<ModelitemInfo> comparator = isNameBase
					? new ModelitemInfoNameBaseComparator(modelId, this)
					: new ModelitemInfoKeyBaseComparator(modelId, this);
			map = new TreeMap<ModelitemInfo,String>(comparator);
			map.putAll(itemInfoMap);
			if(isNameBase) cachedModelitemInfoNameBaseMap.put(modelId, map);
			else cachedModelitemInfoKeyBaseMap.put(modelId, map);
		}
		return map;
	}
	private TreeMap<ModelitemInfo, String> getModelitemInfoNameBaseMap(String modelId) {
		return getModelitemInfoMap(modelId, true);
	}
	private TreeMap<ModelitemInfo, String> getModelitemInfoKeyBaseMap(String modelId) {
		return getModelitemInfoMap(modelId, false);
	}

	/**
	 * モデルの項目に登録されているキーの範囲をセットにして取得する。
	 *
	 * @param modelId モデルID
	 * @return 取得したキーの値のセット
	 */
	private String[] getModelitemNamesByKeyRange(String modelId, String fromKey, String toKey) {
		TreeMap<ModelitemInfo, String> map = getModelitemInfoKeyBaseMap(modelId);
		if(map == null) return new String[0];
		assert StringUtils.isNotBlank(fromKey) : "You must set th repository key,"+fromKey;

		// An item name of "\0" has no line number, which counts as 0, so it sorts before every
		// real item with the same key; the range therefore starts at the first entry of fromKey
		// and ends before toKey.
		Map<ModelitemInfo, String> submap = map.subMap(new ModelitemInfo(fromKey, "\0"), new ModelitemInfo(toKey, "\0"));
		if(submap == null || submap.size() == 0) return new String[0];

		List<String> list = new ArrayList<String>();
		for(ModelitemInfo iteminfo : submap.keySet()){
			list.add(iteminfo.getModelitemName());
		}
		return list.toArray(new String[0]);
	}
	/**
	 * モデルの項目に登録されているキーを指定したいキーを元に、対応する値をセットにして取得する。
	 *
	 * @param modelId モデルID
	 * @param key キーの値
	 * @return 取得したキーの値のセット
	 */
	@Override
	public String[] getModelitemNamesByKey(String modelId, String key) {
		// key + "\0" is the smallest string greater than key, so the range holds only entries
		// whose key equals key exactly.
		return getModelitemNamesByKeyRange(modelId, key, key+"\0");
	}
	/**
	 * モデルの項目に登録されているキーとFROM値を指定して、そのパターンにあう全てのキー値をセットにして取得する。
	 *
	 * @param modelId モデルID
	 * @param keyprefix キーのFROM値
	 * @return 取得したキーの値のセット
	 */
	@Override
	public String[] getModelitemNamesByKeyPrefix(String modelId, String keyprefix) {
		// Items are listed once per matching key, so an item with several matching keys appears
		// several times.
		return getModelitemNamesByKeyRange(modelId, keyprefix, createToKey(keyprefix));
	}

	/**
	 * モデルの項目に登録されているitemnameを指定して、そのパターンにあう範囲のキーをセットにして取得する。
	 *
	 * @param modelId モデルID
	 * @return 取得したキーの値のセット
	 */
	String[] getKeyRangeByModelitemName(String modelId, String itemname, String toKey, String fromKey) {
		// The third argument is the lower bound and the fourth the upper bound, both applied to
		// keys within the same item.
		TreeMap<ModelitemInfo, String> map = getModelitemInfoNameBaseMap(modelId);
		if(map == null) return new String[0];
		assert StringUtils.isNotBlank(itemname) : "You must set the item name,"+itemname;

		// With the same item name on both bounds, the name-base comparator compares only keys, so
		// the range is every key of that item in [lower, upper).
		Map<ModelitemInfo, String> submap = map.subMap(new ModelitemInfo(toKey, itemname), new ModelitemInfo(fromKey, itemname));
		if(submap == null || submap.size() == 0) return new String[0];
		List<String> list = new ArrayList<String>();
		for(ModelitemInfo iteminfo : submap.keySet()){
			list.add(iteminfo.getKey());
		}
		return list.toArray(new String[0]);
	}
	/**
	 * モデルの項目に登録されているitemnameを指定して、そのパターンにあう全てのキー値をセットにして取得する。
	 *
	 * @param modelId モデルID
	 * @param itemname 項目名
	 * @return 取得したキーの値のセット
	 */
	@Override
	public String[] getKeysByModelitemName(String modelId, String itemname) {
		return getKeyRangeByModelitemName(modelId, itemname, "\0", "\uFFFF");
	}
	/**
	 * モデルの項目に登録されているitemnameとprefixで、そのパターンにあう全てのキー値をセットにして取得する。
	 *
	 * @param modelId モデルID
	 * @param itemname 項目名
	 * @param keyprefix キーのFROM値
	 * @return 取得したキーの値のセット
	 */
	@Override
	public String[] getKeysByModelitemNameAndKeyPrefix(String modelId, String itemname, String keyprefix) {
		// The prefix is the lower bound and the prefix with its last character raised the upper
		// bound, as in getKeysByModelAndKeyPrefix.
		return getKeyRangeByModelitemName(modelId, itemname, keyprefix, createToKey(keyprefix));
	}

	/**
	 * モデルの項目に登録されているキーの存在有無の取得。
	 *
	 * @param modelId モデルID
	 * @param key キーの値
	 * @return キーの値の有無 登録されていればtrue、なければfalse
	 */
	@Override
	public boolean existsKeyInModelitem(String modelId, String itemname, String key) {
		assert StringUtils.isNotBlank(modelId) : "You must set the modelId,"+modelId;
		assert StringUtils.isNotBlank(itemname) : "You must set the item name,"+itemname;
		assert StringUtils.isNotBlank(key): "You must set the repository key,"+key;

		ModelInfo minfo = modelMap.get(modelId);
		if(minfo == null) return false;
		// Checks the ModelInfo directly, so no cached view is involved.
		return minfo.existsKeyInModelitem(modelId, itemname, key);
	}
	/**
	 * モデルの項目に登録されている値を取得する。
	 *
	 * @param modelId モデルID
	 * @param itemname 項目名
	 * @param key キーの値
	 * @return キーの値
	 */
	@Override
	public String getModelitemValue(String modelId, String itemname, String key) {
		// Reads the ModelInfo's item map directly; the comparators depend on this to get line
		// numbers while cached maps are being built.
		assert StringUtils.isNotBlank(modelId) : "You must set the modelId,"+modelId;
		assert StringUtils.isNotBlank(itemname) : "You must set the item name,"+itemname;
		assert StringUtils.isNotBlank(key): "You must set the repository key,"+key;

		ModelInfo minfo = modelMap.get(modelId);
		if(minfo == null) return null;
		Map<ModelitemInfo,String> map = minfo.getModelitemInfoMap();
		if(map == null) return null;
		return map.get(new ModelitemInfo(key, itemname));
	}

    @Override
    public String toString(){
    	// Shows only modelMap, not the project map or any cache.
    	StringBuilder sb = new StringBuilder();
    	sb.append(modelMap);
    	return sb.toString();
    }

	/**
	 * エラーチェックを行う。
	 * @return エラーが1件でもあればtrue
	 */
    @Override
    public boolean checkError(){
    	// Duplicate item definitions are the only error checked here.
    	boolean hasErrorFlag = false;
    	if(checkError_existZombieItem()) hasErrorFlag = true;

    	return hasErrorFlag;
    }

    /**
     * Reports one error per recorded item name, using the resource message with the model name and
     * item name, and returns true if anything was recorded.
     */
    private boolean checkError_existZombieItem(){
    	boolean hasErrorFlag = zombieItemMap.size() > 0;
    	for(Map.Entry<String, List<String>> e : zombieItemMap.entrySet()){
    		String modelname = e.getKey();
    		for(String value : e.getValue()){
    			getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.WagbyR6DefElementContainer.checkError_existZombieItem", new Object[]{modelname, value}));
    		}
    	}
    	return hasErrorFlag;
    }

    /**
     * Orders entries by the item's line number, then by item name, then by key, so each item's
     * keys sit together.
     */
    class ModelitemInfoNameBaseComparator implements Comparator<ModelitemInfo>{
    	private String modelId;
    	private ElementContainer con;
    	public ModelitemInfoNameBaseComparator(String modelId, ElementContainer con){
    		this.modelId = modelId;
    		this.con = con;
    	}
    	@Override
    	public int compare(ModelitemInfo iteminfo1, ModelitemInfo iteminfo2) {
	    	String name1 = iteminfo1.getModelitemName();
	    	String name2 = iteminfo2.getModelitemName();
	    	if(!name1.equals(name2)){
	    		String line_num1 = con.getModelitemValue(modelId, name1, "model/modelitem/@__linenumber");
	    		String line_num2 = con.getModelitemValue(modelId, name2, "model/modelitem/@__linenumber");
	    		// Missing or non-numeric line numbers count as 0, so such items sort before
	    		// numbered ones; equal line numbers fall back to name order.
	    		int ret  = NumberUtils.toInt(line_num1) - NumberUtils.toInt(line_num2);
	    		if(ret == 0) return name1.compareTo(name2);
	    		return ret;
	    	}
	    	String key1 = iteminfo1.getKey();
	    	String key2 = iteminfo2.getKey();
	    	if(!key1.equals(key2)) return key1.compareTo(key2);
	    	return 0;
    	}
    }
    /**
     * Orders entries by key first and then by item line number and item name, so all items sharing
     * a key are contiguous.
     */
    class ModelitemInfoKeyBaseComparator implements Comparator<ModelitemInfo>{
    	private String modelId;
    	private ElementContainer con;
    	public ModelitemInfoKeyBaseComparator(String modelId, ElementContainer con){
    		this.modelId = modelId;
    		this.con = con;
    	}

	@Override
	public int compare(ModelitemInfo iteminfo1, ModelitemInfo iteminfo2) {
    	String key1 = iteminfo1.getKey();
    	String key2 = iteminfo2.getKey();
    	if(!key1.equals(key2)) return key1.compareTo(key2);

    	String name1 = iteminfo1.getModelitemName();
    	String name2 = iteminfo2.getModelitemName();
    	if(!name1.equals(name2)){
    		String line_num1 = con.getModelitemValue(modelId, name1, "model/modelitem/@__linenumber");
    		String line_num2 = con.getModelitemValue(modelId, name2, "model/modelitem/@__linenumber");
    		// Line numbers are compared the same way as in the name-base comparator.
    		int ret  = NumberUtils.toInt(line_num1) - NumberUtils.toInt(line_num2);
    		if(ret == 0) return name1.compareTo(name2);
    		return ret;
    	}
    	return 0;
	}
    }

    /**
     * Orders by item line number and name only; entries of the same item compare as equal, which
     * collapses them in a TreeSet.
     */
    class ModelitemInfoNameOnlyComparator implements Comparator<ModelitemInfo>{
    	private String modelId;
    	private ElementContainer con;
    	public ModelitemInfoNameOnlyComparator(String modelId, ElementContainer con){
    		this.modelId = modelId;
    		this.con = con;
    	}

	@Override
	public int compare(ModelitemInfo iteminfo1, ModelitemInfo iteminfo2) {
    	String name1 = iteminfo1.getModelitemName();
    	String name2 = iteminfo2.getModelitemName();
    	if(!name1.equals(name2)){
    		String line_num1 = con.getModelitemValue(modelId, name1, "model/modelitem/@__linenumber");
    		String line_num2 = con.getModelitemValue(modelId, name2, "model/modelitem/@__linenumber");
    		int ret  = NumberUtils.toInt(line_num1) - NumberUtils.toInt(line_num2);
    		if(ret == 0) return name1.compareTo(name2);
    		return ret;
    	}
    	return 0;
	}
    }

    /**
     * リポジトリから指定modelIdの情報を削除する
     * @param modelId モデルID
     */
    @Override
    public void removeModelId(String modelId) {
    	// Only modelMap and modelVersionMap are changed; cached views keyed by this id are left as
    	// they are.
    	this.modelMap.remove(modelId);
    	this.modelVersionMap.remove(modelId);
    }

    /**
     * ユーザールールを登録します
     * @param udMap ユーザールールの適用データ
     * @param udRuleMap ユーザールールの定義
     */
	@Override
	public void setUserRule(TreeMap<String,TreeMap<String,Set<String>>> udMap, Map<String,Map<String,String>> udRuleMap) {
		// For each rule id and target model, every key and value of the rule definition is written
		// onto each targeted item; changes are collected first and applied once iteration over the
		// item map ends.
		if(udMap == null || udMap.size() == 0) return;
		for(String ruleId : udMap.keySet()){
			Map<String, Set<String>> targets = udMap.get(ruleId);
			for(String modelId : targets.keySet()){
				Set<String> items = targets.get(modelId);
				Map<String,String> rules = udRuleMap.get(ruleId);
				// Rule ids without a non-empty definition are skipped for every target model.
				if(rules == null || rules.isEmpty()) continue;

				ModelInfo minfo = modelMap.get(modelId);
				if(minfo == null) continue;
				Map<ModelitemInfo,String> itemInfoMap = minfo.getModelitemInfoMap();
				if(itemInfoMap == null) continue;

				Map<ModelitemInfo,String> n_itemInfoMap = null;
				Set<String> processedRules = null;
				for(ModelitemInfo mitem : itemInfoMap.keySet()){
					for(String targetmodelitem : items){
						// Only entries belonging to a targeted item go on; each of them triggers
						// writing every rule key for that item.
						if(!mitem.getModelitemName().equals(targetmodelitem)) continue;
						for(Map.Entry<String, String> entry : rules.entrySet()){
							if(StringUtils.isBlank(entry.getKey())) continue;
							//1) 既存のキーと一致する場合は上書きする。
							if(mitem.getKey().equals(entry.getKey())) {
								ModelitemInfo n_mitem = new ModelitemInfo(entry.getKey(), mitem.getModelitemName());
								// The value for a matching key goes through getUserRuleValue, so a
								// label rule keeps the layout part of the existing label.
								String itemRuleValue = getUserRuleValue(itemInfoMap, n_mitem, modelId, entry.getKey(), entry.getValue());
                                if(n_itemInfoMap == null) n_itemInfoMap = new HashMap<ModelitemInfo, String>();
								n_itemInfoMap.put(n_mitem, itemRuleValue);

                                //上書きをしたルールを記録し、2)での処理を回避する
                                if(processedRules == null) processedRules = new HashSet<String>();
                                processedRules.add(entry.getKey());
							}
							//2) 一致するキーが存在しない場合。
                            if (processedRules != null && processedRules.contains(entry.getKey())) continue;

							// Rule keys the item does not have yet are added as new (key, item)
							// entries with the same value handling.
							ModelitemInfo n_mitem = new ModelitemInfo(entry.getKey(), mitem.getModelitemName());
							String itemRuleValue = getUserRuleValue(itemInfoMap, n_mitem, modelId, entry.getKey(), entry.getValue());
							if(n_itemInfoMap == null) n_itemInfoMap = new HashMap<ModelitemInfo, String>();
							n_itemInfoMap.put(n_mitem, itemRuleValue);
                            if(processedRules == null) processedRules = new HashSet<String>();
                            processedRules.add(entry.getKey());

						}
						// The record of processed rules is per entry and target item, so every
						// entry of the item rewrites all rule keys with the same values.
						processedRules = null;
					}
				}
				//反復中はitemInfoMapを変更できないため、ここでまとめて反映する
				if(n_itemInfoMap != null) itemInfoMap.putAll(n_itemInfoMap);
				// Caches are dropped for each processed target model, even when no entry changed.
				this.clearCacheByModelId(modelId);
			}
		}
	}

	/**
	 * ユーザールールで取得された値がラベルならば、labelWithoutLayoutの部分をユーザールールの値で置き換える。
	 *
	 * @return 置き換えたラベル
	 */
    private String getUserRuleValue(Map<ModelitemInfo,String> itemInfoMap, ModelitemInfo mitem, String modelId, String repositoryKey, String itemRuleValue){
    	// Only the item label gets special handling; every other rule value is used as given.
    	if(!"model/modelitem/@label".equals(repositoryKey)) return itemRuleValue;

    	String label = itemInfoMap.get(mitem);
		String labelWithoutLayout = getModelitemValue(modelId, mitem.getModelitemName(), "model/modelitem/@labelWithoutLayout");
		// The labelWithoutLayout text inside the current label is replaced by the rule value, e.g.
		// "[Basic]Name" with labelWithoutLayout "Name" and rule "Customer" gives
		// "[Basic]Customer"; with no current label the result is null.
		return StringUtils.replace(label,labelWithoutLayout,itemRuleValue);
    }
    public static void reset(){
    	// Allows the next init on any instance to reload from the cache, since the flag is static
    	// and shared.
    	initProcessFlag = false;
    }

	/**
	 * Returns the internal map filled by loadDomainMap in init.
	 */
	public Map<Integer, Jfcdomain> getDomainMap() {
		return this.domainMap;
	}
}
