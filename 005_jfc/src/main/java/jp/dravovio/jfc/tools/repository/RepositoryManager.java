/*
 * Holds the tool's in-memory copy of the repository, read through the RepositoryIO singleton:
 * project, model, version, outer-link, filter, menu and designer-setting maps, plus indexes built
 * from them. init replaces and refills every map, so it also works as a reload. Getters return the
 * live maps, and callers edit them in place and then call the matching save or copy method to
 * write back through RepositoryIO. Sequence numbers for models and model items, and the times of
 * deletions, are kept only in this object's fields and start again from empty on each init.
 */
package jp.dravovio.jfc.tools.repository;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.jfc.tools.repository.dto.Principal;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.RepositoryType;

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

	/**
	 * Keyed by line number, as getOuterLinkMap reads it; filled in the same RepositoryIO call as
	 * principalInfoMap.
	 */
	private Map<Integer, Map<String, String>> outerLinkMap;

	private Map<Integer, Map<Integer, Map<String, String>>> principalInfoMap;

	private Map<String, Filterlist> filterlistMap;

	/**
	 * Maps each RepositoryKey string to the item that declares it; if two items declare the same
	 * key, the one later in RepositoryDef.ritems is kept.
	 */
	private Map<String, RepositoryItem> repositoryKeyMap;

	/**
	 * Maps an item name to its item; for a repeated name the later item wins.
	 */
	private Map<String, RepositoryItem> repositoryNameMap;

	private Map<String, String> menuMap;

	/** デザイナの設定 (wdsettings.txt) */
	private Map<String, String> designerSettingsMap;

	/** プリンシパルを使うモデル [key=プリンシパルID, val=[key=モデルID, val=ACLの行番号]] */
	private Map<Integer, TreeMap<String, Integer>> modelsUsePrincipalMap;

	/** モデルの通し番号 [key=モデルID] */
	private Map<String, Long> modelNumIdMap;

	/** モデル項目の通し番号 [key=モデルID, val=[key=モデル項目名]] */
	private Map<String, Map<String, Long>> modelitemNumIdMap;

	/**
	 * A single counter shared by model and model-item numbering, so each number handed out is
	 * unique across both, e.g. a model gets 1 and its first item gets 2.
	 */
	private long lastNumId;

	/** 削除したモデルとその時刻 */
	private Map<String, Long> deleteModelLastModifiedMap;

	/** 削除したモデル項目とその時刻 [key=モデルID, val=[key=モデル項目名]] */
	private Map<String, Map<String, Long>> deleteModelitemLastModifiedMap;

	/**
	 * コンストラクタ
	 */
	public RepositoryManager() {
		this.init();
	}

	/**
	 * Called from the constructor, and again to reload the repository. The authority principal map
	 * must be loaded before loadModelMap, which takes it as input.
	 */
	public void init() {
		// New map objects are created rather than cleared, so maps handed out before a reload keep
		// their old contents and are no longer tracked here.
		this.targetModelId = null;
		this.projectMap = new HashMap<String, String>();
		this.authorityPrincipalInfoMap = new TreeMap<Integer, Principal>();
		this.modelMap = new TreeMap<String, ModelInfo>();
		this.modelVersionMap = new HashMap<String, String>();
		this.outerLinkMap = new TreeMap<Integer, Map<String, String>>();
		this.principalInfoMap = new TreeMap<Integer, Map<Integer, Map<String, String>>>();
		this.filterlistMap = new TreeMap<String, Filterlist>();
		this.repositoryKeyMap = new HashMap<String, RepositoryItem>();
		this.repositoryNameMap = new HashMap<String, RepositoryItem>();
		this.menuMap = new HashMap<String, String>();
		this.designerSettingsMap = new HashMap<String, String>();
		this.modelsUsePrincipalMap = new TreeMap<Integer, TreeMap<String, Integer>>();
		this.modelNumIdMap = new HashMap<String, Long>();
		this.modelitemNumIdMap = new HashMap<String, Map<String, Long>>();
		this.lastNumId = 0;
		this.deleteModelLastModifiedMap = new HashMap<String, Long>();
		this.deleteModelitemLastModifiedMap = new HashMap<String, Map<String, Long>>();

		// Each call fills the map passed to it; loadProjectOuterlink fills two at once, the outer
		// links and the principal info.
		this.rio.loadProjectMap(this.projectMap);
		this.rio.loadAuthorityPrincipalMap(this.authorityPrincipalInfoMap);
		this.rio.loadModelMap(this.modelMap);
		this.rio.loadModelVersionMap(this.modelVersionMap);
		this.rio.loadProjectOuterlink(this.outerLinkMap, this.principalInfoMap);
		this.rio.loadProjectFilter(this.filterlistMap);
		this.rio.loadMenu(this.menuMap);
		this.rio.loadWagbyDesignerSettingsMap(this.designerSettingsMap);

		// Rebuilds the principal-to-model index from each model's ACL rows, e.g. a row with @id "
		// 12 " and @no "3" in model cust gives modelsUsePrincipalMap[12][cust] = 3. Rows with a
		// missing or non-digit id or no are skipped; a digit string beyond the int range makes
		// Integer.valueOf throw and stops init.
		for (Map.Entry<String, ModelInfo> e : this.modelMap.entrySet()) {
			for (Map<String, String> p : e.getValue().getPrincipalInfoMap().values()) {
				String id = p.get("acl/principal/@id");
				String no = p.get("acl/principal/@no");
				if (id != null && id.trim().matches("\\d+") && no != null && no.trim().matches("\\d+")) {
					updateModelUsePrincipalMap(e.getKey(), Integer.valueOf(id.trim()), Integer.valueOf(no.trim()));
				}
			}
		}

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
		// Loads a fresh map from RepositoryIO on every call; it is not cached, and edits to it do
		// not reach projectMap.
		Map<String, String> _projectMap = new HashMap<String, String>();
		this.rio.loadProjectMap(_projectMap, domainId);
		return _projectMap;
	}

	public Map<String, String> getOuterLinkMap(int lineNo) {
		// Returns null when no outer link is stored for that line.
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
		// modelMap is a TreeMap, so the IDs come back in ascending order, e.g. [a, b, c].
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

	public void saveProjectMapByDomainId(int domainId) {
		this.rio.saveProjectMap(this.projectMap, domainId);
	}

	/**
	 * モデルを保存するリポジトリのフォルダ名を返します。既存のモデルは &lt;フォルダ&gt;/&lt;モデルID&gt;.txt の
	 * フォルダ、新しいモデルはモデルIDと同じ名前のフォルダです。
	 */
	private String getModelDirName(String modelId) {
		// Example: with folders .x, b and a in the repository folder and a/cust.txt present,
		// sorting puts a first and cust resolves to a. Folders starting with a dot are skipped. If
		// list() returns null because the folder is missing or unreadable, or if no folder holds
		// the file, the model ID itself is used.
		String[] dirnames = new File(RepositoryIO.getRepositoryDirectory()).list();
		if (dirnames != null) {
			Arrays.sort(dirnames);
			for (String dirname : dirnames) {
				if (!dirname.startsWith(".") && new File(new File(RepositoryIO.getRepositoryDirectory(), dirname), modelId + ".txt").isFile()) {
					return dirname;
				}
			}
		}
		return modelId;
	}

	/**
	 * モデルをリポジトリに保存します。モデルリポジトリにないモデルは何もしません。
	 */
	public void saveModelMap(String modelId) {
		saveModelMap(modelId, null);
	}

	/**
	 * モデルの指定した種類 (null の場合はすべて) をリポジトリに保存します。
	 */
	public void saveModelMap(String modelId, RepositoryType[] rtypes) {
		// A null array becomes a null set and is passed on as is; the whole modelMap goes to
		// RepositoryIO with a one-element ID set naming the model to write.
		Set<RepositoryType> rtypeSet = rtypes == null ? null : new HashSet<RepositoryType>(Arrays.asList(rtypes));
		this.rio.saveModelMap(getModelDirName(modelId), this.modelMap, Collections.singleton(modelId), rtypeSet);
	}

	/**
	 * モデルをリポジトリから削除し、モデルリポジトリからも取り除きます。
	 */
	public void deleteModelMap(String modelId) throws IOException {
		// RepositoryIO deletes first, while the model is still in modelMap; if it throws
		// IOException, the map entry and the deletion time are left untouched. The time recorded
		// is the wall clock in milliseconds.
		this.rio.deleteModelMap(getModelDirName(modelId), this.modelMap, Collections.singleton(modelId));
		this.modelMap.remove(modelId);
		this.deleteModelLastModifiedMap.put(modelId, System.currentTimeMillis());
	}

	/**
	 * モデル項目をリポジトリから削除します。
	 */
	public void deleteModelitem(String modelId, String modelitemName) throws IOException {
		this.rio.deleteModelitem(getModelDirName(modelId), this.modelMap, modelId, modelitemName);
		// Reached only after the repository deletion succeeded; the per-model map is created on
		// first use.
		Map<String, Long> map = this.deleteModelitemLastModifiedMap.get(modelId);
		if (map == null) {
			map = new HashMap<String, Long>();
			this.deleteModelitemLastModifiedMap.put(modelId, map);
		}
		map.put(modelitemName, System.currentTimeMillis());
	}

	/**
	 * 削除したモデルと、削除した時刻 (ミリ秒) を取得します。
	 */
	public Map<String, Long> getDeleteModelLastModifiedMap() {
		return this.deleteModelLastModifiedMap;
	}

	/**
	 * モデルから削除したモデル項目と、削除した時刻 (ミリ秒) を取得します。
	 */
	public Map<String, Long> getDeleteModelitemLastModifiedMap(String modelId) {
		Map<String, Long> map = this.deleteModelitemLastModifiedMap.get(modelId);
		// An unknown model gets a fresh empty map that is not stored, so entries put into it are
		// lost.
		return map != null ? map : new HashMap<String, Long>();
	}

	/**
	 * 「説明 (モデルID)」の形の表示名を取得します。説明がなければモデルIDです。
	 */
	public String getModelIdDescription(String modelId) {
		ModelInfo modelInfo = this.modelMap.get(modelId);
		String description = modelInfo != null ? modelInfo.getModelInfoMap().get("model/@description") : null;
		// Example: description "Customer" for ID cust gives "Customer (cust)".
		if (description == null || description.trim().length() == 0) {
			return modelId;
		}
		return description + " (" + modelId + ")";
	}

	/**
	 * モデルの通し番号を取得します。番号のないモデルには新しい番号を付けます。
	 */
	public long getModelNumId(String modelId) {
		// Unlike getModelitemNumId, this does not check modelMap, so any ID, even an unknown one,
		// gets a number. On a fresh init the first call returns 1, and later calls for the same ID
		// keep returning it.
		Long id = this.modelNumIdMap.get(modelId);
		if (id == null) {
			id = ++this.lastNumId;
			this.modelNumIdMap.put(modelId, id);
		}
		return id;
	}

	/**
	 * モデル項目の通し番号を取得します。番号のない項目には新しい番号を付けます。
	 * モデルリポジトリにないモデルは null です。
	 */
	public Long getModelitemNumId(String modelId, String modelitemName) {
		// Unknown models return null without using up a number.
		if (!this.modelMap.containsKey(modelId)) {
			return null;
		}
		Map<String, Long> map = this.modelitemNumIdMap.get(modelId);
		if (map == null) {
			map = new HashMap<String, Long>();
			this.modelitemNumIdMap.put(modelId, map);
		}
		Long id = map.get(modelitemName);
		if (id == null) {
			id = ++this.lastNumId;
			map.put(modelitemName, id);
		}
		return id;
	}

	/**
	 * モデルの通し番号 (とそのモデル項目の通し番号) を新しいモデルIDに引き継ぎます。
	 */
	public void copyModelNumId(String modelId, String newModelId) {
		// getModelNumId gives the source a number first if it has none, and the new ID then shares
		// that number. The item map is copied, so later item numbering for one model does not
		// affect the other; if the source has no item map, the new ID keeps any item map it
		// already had.
		this.modelNumIdMap.put(newModelId, getModelNumId(modelId));
		Map<String, Long> map = this.modelitemNumIdMap.get(modelId);
		if (map != null) {
			this.modelitemNumIdMap.put(newModelId, new HashMap<String, Long>(map));
		}
	}

	public void removeModelNumId(String modelId) {
		// lastNumId is never wound back, so a removed number is not reused before the next init.
		this.modelNumIdMap.remove(modelId);
		this.modelitemNumIdMap.remove(modelId);
	}

	/**
	 * モデル項目の通し番号を新しいモデル項目名に引き継ぎます。
	 */
	public void copyModelitemNumId(String modelId, String modelitemName, String newModelitemName) {
		Long id = getModelitemNumId(modelId, modelitemName);
		if (id != null) {
			// A non-null id means getModelitemNumId has already created this model's item map, so
			// the get cannot return null. The old name keeps the same number until it is removed.
			this.modelitemNumIdMap.get(modelId).put(newModelitemName, id);
		}
	}

	public void removeModelitemNumId(String modelId, String modelitemName) {
		Map<String, Long> map = this.modelitemNumIdMap.get(modelId);
		if (map != null) {
			map.remove(modelitemName);
		}
	}

	/**
	 * プリンシパルを使うモデルを取得します。[key=プリンシパルID, val=[key=モデルID, val=ACLの行番号]]
	 */
	public Map<Integer, TreeMap<String, Integer>> getModelsUsePrincipalMap() {
		return this.modelsUsePrincipalMap;
	}

	public void updateModelUsePrincipalMap(String modelId, Integer principalId, Integer no) {
		// The principal's entry is created on first use; a second call for the same model replaces
		// its line number.
		TreeMap<String, Integer> map = this.modelsUsePrincipalMap.get(principalId);
		if (map == null) {
			map = new TreeMap<String, Integer>();
			this.modelsUsePrincipalMap.put(principalId, map);
		}
		map.put(modelId, no);
	}

	public void deleteModelUsePrincipalMap(String modelId, Integer principalId) {
		TreeMap<String, Integer> map = this.modelsUsePrincipalMap.get(principalId);
		if (map != null) {
			map.remove(modelId);
			// Principals with no models left are dropped, so the map's keys list only principals
			// that are in use.
			if (map.isEmpty()) {
				this.modelsUsePrincipalMap.remove(principalId);
			}
		}
	}

	/**
	 * モデルの属するドメインのID (model/@domain のカンマ区切り) を取得します。
	 */
	public Set<String> getModelDomains(String modelId) {
		Set<String> domains = new LinkedHashSet<String>();
		ModelInfo modelInfo = this.modelMap.get(modelId);
		String value = modelInfo != null ? modelInfo.getModelInfoMap().get("model/@domain") : null;
		if (value != null) {
			// Example: " d1, ,d2,d1" gives [d1, d2]; values are trimmed, blanks dropped and
			// duplicates removed, keeping first-seen order.
			for (String domain : value.split(",")) {
				if (domain.trim().length() > 0) {
					domains.add(domain.trim());
				}
			}
		}
		return domains;
	}

	/**
	 * 指定したドメインを各モデルの model/@domain から取り除き、変わったモデルを保存します。
	 */
	public void removeDomainFromModel(String[] domainIds) {
		Set<String> removeSet = new HashSet<String>(Arrays.asList(domainIds));
		for (Map.Entry<String, ModelInfo> e : this.modelMap.entrySet()) {
			String modelId = e.getKey();
			Set<String> domains = getModelDomains(modelId);
			// removeAll returns true only when something was removed, so unchanged models are not
			// written. The value is rebuilt from the cleaned set, e.g. "d1, d2" minus d2 becomes
			// "d1", and only the Base part is saved; removing every domain leaves an empty string.
			if (domains.removeAll(removeSet)) {
				e.getValue().getModelInfoMap().put("model/@domain", String.join(",", domains));
				saveModelMap(modelId, new RepositoryType[] { RepositoryType.Base });
			}
		}
	}

	public void saveMenuMap() {
		this.rio.saveMenu(this.menuMap);
	}

	public void copyMenuMap(String modelId, String newModelId) {
		this.rio.copyMenu(modelId, newModelId, this.menuMap);
	}

	public void renameMenuMap(String modelId, String newModelId) {
		this.rio.renameMenu(modelId, newModelId, this.menuMap);
	}

	/**
	 * デザイナの設定 (wdsettings.txt) を取得します。
	 */
	public Map<String, String> getWagbyDesignerSettingsMap() {
		return this.designerSettingsMap;
	}

	/**
	 * リポジトリの構成を検査します。問題がなければ空文字列、あれば問題を1行ずつ並べた文字列です。
	 */
	public String isValid() {
		return String.join(System.lineSeparator(), this.rio.isValid());
	}

}
