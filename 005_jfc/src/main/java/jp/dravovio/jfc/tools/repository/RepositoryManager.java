package jp.dravovio.jfc.tools.repository;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.jfc.tools.repository.dto.Principal;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * リポジトリ管理クラス
 * 
 */
public class RepositoryManager {

	protected Log log = LogFactory.getLog(RepositoryManager.class);

	/** リポジトリレイヤー */
	private RepositoryIO rio = RepositoryIO.getInstance();

	/** 選択中のモデルID */
	private String targetModelId;

	/** プロジェクトリポジトリ */
	private Map<String, String> projectMap;

	/** 表プリンシパル情報 */
	private Map<Integer, Principal> authorityPrincipalInfoMap;

	/** モデルリポジトリ */
	private Map<String, ModelInfo> modelMap;

	/** モデルバージョンリポジトリ [key=modelid, val=modelalt] */
	private Map<String, String> modelVersionMap;

	private Map<Integer, Map<String, String>> outerLinkMap;

	private Map<Integer, Map<Integer, Map<String, String>>> principalInfoMap;

	private Map<String, Filterlist> filterlistMap;

	private Map<String, RepositoryItem> repositoryKeyMap;

	private Map<String, RepositoryItem> repositoryNameMap;

	private Map<String, String> menuMap;

	/**
	 * コンストラクタ
	 */
	public RepositoryManager() {
		this.init();
	}

	/**
	 * Called once per instance, from the constructor. The authority principal map must be loaded
	 * before loadModelMap, which takes it as input.
	 */
	private void init() {
		this.targetModelId = null;
		this.projectMap = new HashMap<String, String>();
		// The TreeMaps keep keys sorted, so getModelIds and iteration over models and filters run
		// in ascending key order.
		this.authorityPrincipalInfoMap = new TreeMap<Integer, Principal>();
		this.modelMap = new TreeMap<String, ModelInfo>();
		this.modelVersionMap = new HashMap<String, String>();
		this.outerLinkMap = new TreeMap<Integer, Map<String, String>>();
		this.principalInfoMap = new TreeMap<Integer, Map<Integer, Map<String, String>>>();
		this.filterlistMap = new TreeMap<String, Filterlist>();
		this.repositoryKeyMap = new HashMap<String, RepositoryItem>();
		this.repositoryNameMap = new HashMap<String, RepositoryItem>();
		this.menuMap = new HashMap<String, String>();

		this.rio.loadProjectMap(this.projectMap);
		this.rio.loadAuthorityPrincipalMap(this.authorityPrincipalInfoMap);
		this.rio.loadModelMap(this.modelMap);
		this.rio.loadModelVersionMap(this.modelVersionMap);
		this.rio.loadProjectOuterlink(this.outerLinkMap, this.principalInfoMap);
		this.rio.loadProjectFilter(this.filterlistMap);
		this.rio.loadMenu(this.menuMap);

		// Both maps are filled in RepositoryDef order, so a later item with the same name or key
		// replaces the earlier one. repositoryKeyMap maps each key to the item that owns it.
		for (RepositoryItem ritem : RepositoryDef.ritems) {
			this.repositoryNameMap.put(ritem.getName(), ritem);
			for (RepositoryKey rkey : ritem.getRepositoryKey()) {
				this.repositoryKeyMap.put(rkey.getKey(), ritem);
			}
		}
	}

	/**
	 * 選択中のモデルIDを取得します。
	 * 
	 * @return 選択中のモデルID
	 */
	public String getTargetModelId() {
		return this.targetModelId;
	}

	/**
	 * 選択中のモデルIDを設定します。
	 * 
	 * @param targetModelId
	 *            選択中のモデルID
	 */
	public void setTargetModelId(String targetModelId) {
		this.targetModelId = targetModelId;
	}

	/**
	 * プロジェクトリポジトリを取得します。
	 * 「ライン番号」対「プロジェクト名」のマップを取得します。
	 * 
	 * @return プロジェクトリポジトリ
	 */
	public Map<String, String> getProjectMap() {
		// Returns the live map; changes to it are what saveProjectMap writes.
		return this.projectMap;
	}

	/**
	 * プロジェクトリポジトリを取得します。
	 * 「ライン番号」対「プロジェクト名」のマップを取得します。
	 * 
	 * @param domainId
	 * @return プロジェクトリポジトリ
	 */
	public Map<String, String> getProjectMapByDomainId(int domainId) {
		// Loads into a new map on each call and leaves projectMap untouched.
		Map<String, String> _projectMap = new HashMap<String, String>();
		this.rio.loadProjectMap(_projectMap, domainId);
		return _projectMap;
	}

	public Map<String, String> getOuterLinkMap(int lineNo) {
		// Returns null when no entry exists for lineNo.
		return this.outerLinkMap.get(lineNo);
	}

	public int sizeOuterLinkMap() {
		return this.outerLinkMap.size();
	}

	/**
	 * モデルリポジトリを取得します。
	 * 「モデルID」対「モデル情報」のマップを取得します。
	 * 
	 * @return モデルリポジトリ
	 */
	public Map<String, ModelInfo> getModelMap() {
		return this.modelMap;
	}

	/**
	 * モデルバージョンリポジトリを表すマップを取得する。
	 * 
	 * @return モデルバージョンリポジトリ [key=modelid, val=modelalt]
	 */
	public Map<String, String> getModelVerisionMap() {
		return this.modelVersionMap;
	}

	/**
	 * モデルIDの一覧を取得する。
	 * 
	 * @return モデルIDの一覧
	 */
	public String[] getModelIds() {
		// A snapshot array in ascending model-ID order; later changes to the map do not affect it.
		Set<String> modelIdSet = this.modelMap.keySet();
		return modelIdSet.toArray(new String[modelIdSet.size()]);
	}

	/**
	 * モデルが存在するか否かを取得する。
	 * 
	 * @param modelId
	 *            モデルID
	 * @return <code>true</code>存在する場合、<code>false</code>存在しない場合
	 */
	public boolean hasModelId(String modelId) {
		return this.modelMap.containsKey(modelId);
	}

	/**
	 * 指定したキーを所持する<code>RepositoryItem</code>を取得する。
	 * 
	 * @param key
	 *            キー
	 * @return <code>RepositoryItem</code>、見つからない場合は<code>null</code>
	 */
	public RepositoryItem getRepositoryItemByKey(String key) {
		return this.repositoryKeyMap.get(key);
	}

	/**
	 * 指定した名前の<code>RepositoryItem</code>を取得する。
	 * 
	 * @param name
	 *            名前
	 * @return <code>RepositoryItem</code>、見つからない場合は<code>null</code>
	 */
	public RepositoryItem getRepositoryItemByName(String name) {
		return this.repositoryNameMap.get(name);
	}

	/**
	 * プロジェクトフィルタの一覧を取得する。
	 * [<code>key</code>=項目ID-フィルタタイプ(1,2,3), <code>val</code>=<code>Filterlist</code>]
	 * 
	 * @return プロジェクトフィルタ一覧
	 */
	public Map<String, Filterlist> getFilterlistMap() {
		return this.filterlistMap;
	}

	/**
	 * メニューリポジトリを取得します。
	 * 
	 * @return メニューリポジトリ
	 */
	public Map<String, String> getMenuMap() {
		return this.menuMap;
	}

	public void save() {

	}

	public void saveProjectMap() {
		this.rio.saveProjectMap(this.projectMap);
	}

	/**
	 * Writes the shared projectMap, not a map returned by getProjectMapByDomainId.
	 */
	public void saveProjectMapByDomainId(int domainId) {
		this.rio.saveProjectMap(this.projectMap, domainId);
	}

}
