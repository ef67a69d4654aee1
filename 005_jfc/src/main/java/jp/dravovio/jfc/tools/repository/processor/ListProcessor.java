/*
 * Lists the models held in the repository as ModelIdInfo entries, narrowed by options set on the
 * instance before process is called. For each model ID, process applies the prefix filter, the
 * exclusion set, the master/store filter and the system filter in that order. It then attaches
 * item names and actions to each model that passes. Results follow the iteration order of the
 * model map's key set. Options and exclusions persist across calls, so a reused instance keeps
 * earlier settings.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.ModelType;
import jp.dravovio.jfc.tools.repository.RepositoryUtil;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;

import org.apache.commons.lang.StringUtils;

/**
 * RepositoryManager のリポジトリから、指定したモデルID、モデル項目情報を処理するプロセッサ
 */
public class ListProcessor extends BaseRepositoryProcessor {
	
	private String prefix; // 取得するモデルIDのプレフィックス
	private boolean searchMasterOption; // マスタのみ
	private boolean searchStoreOption; // ストアのみ 
	private boolean searchSystemOption; // システムマスタのみ
	private boolean searchNotSystemOption; // システムマスタ以外
	private Set<String> excludeModelIdSet; // 除外するモデルID

	/**
	 * コンストラクタ
	 */
	public ListProcessor() {
		excludeModelIdSet = new HashSet<String>();
	}
	
	public boolean getSearchMasterOption() {
		return searchMasterOption;
	}
	public void setSearchMasterOption( boolean b ) {
		this.searchMasterOption = b;
	}
	
	public boolean getSearchStoreOption() {
		return searchStoreOption;
	}
	public void setSearchStoreOption( boolean b ) {
		this.searchStoreOption = b;
	}
	
	public boolean getSearchSystemOption() {
		return searchSystemOption;
	}
	
	public void setSearchSystemOption( boolean b ) {
		this.searchSystemOption = b;
	}
	public boolean getSearchNotSystemOption() {
		return searchNotSystemOption;
	}
	
	public void setSearchNotSystemOption( boolean b ) {
		this.searchNotSystemOption = b;
	}
	
	/**
	 * 取得するモデルIDのプレフィックスを取得
	 * @return String
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * 取得するモデルIDのプレフィックスを設定
	 */
	public void setPrefix( String prefix ) {
		this.prefix = prefix;
	}

	/**
	 * 処理対象から除外するモデルIDを設定
	 * @param modelId
	 */
	public void addExcludeModelId( String modelId ) {
		this.excludeModelIdSet.add( modelId );
	}

	//個々の結果
	public class ModelIdInfo {
		private String _modelId;
		/**
		 * Never null: a blank description becomes the empty string.
		 */
		private String _name;
		private ModelType _mtype;
		private boolean _isSystemModel;
		private String[] _modelitems;
		private String[] _actions;

		public String getModelId() {
			return this._modelId;
		}
		public String getModelName() {
			return this._name;
		}
		public ModelType getModelType() {
			return this._mtype;
		}
		public boolean isSystemModel() {
			return this._isSystemModel;
		}
		public String[] getModeitemNames() {
			return this._modelitems;
		}
		public String[] getActions() {
			return this._actions;
		}
	}
	
	// 処理結果を表す Result 実装
	public class ResultImpl implements Result {
		public ModelIdInfo[] infos;
		public ResultImpl( ModelIdInfo[] infos ) {
			this.infos = infos;
		}
	}
	
	/**
	 * Shared by every non-store result; the same array instances are handed out each time, so
	 * changing one entry changes it for all results.
	 */
	private String[] DefaultMasterModelitemsDef = new String[] {"id","content","level","valid"};
	private String[] DefaultMasterActions = new String[] {"showListMaster"};
	
	@Override
	public Result process() {

		// repman is the manager inherited from BaseRepositoryProcessor.
		Map<String,ModelInfo> modelMap = repman.getModelMap();
		Set<String> modelIdSet = modelMap.keySet();
		List<ModelIdInfo> coll = new ArrayList<ModelIdInfo>();

		for ( String modelId : modelIdSet ) {
			boolean isShowFlag = false;
			if ( StringUtils.isNotBlank( prefix ) ) {			// 接頭詞が指定されている場合
				if ( modelId.startsWith( prefix ) ) {			// 接頭詞が一致するモデルIDのみ出力
					isShowFlag = true;
				}
			} else {											// 接頭詞の指定がない場合
				isShowFlag = true;								// 出力する
			}
			if ( isShowFlag ) {
				ModelIdInfo modelIdInfo = new ModelIdInfo();
				modelIdInfo._modelId = modelId;
				ModelInfo modelInfo = modelMap.get( modelId );
				modelIdInfo._mtype = RepositoryUtil.getModelType(modelInfo);
				String id = modelInfo.getModelInfoMap().get("model/@id");
				// A model without model/@id is skipped, as is any ID added through
				// addExcludeModelId.
				if ( id == null || excludeModelIdSet.contains(id) ) continue;
				String name = modelInfo.getModelInfoMap().get("model/@description");
				if ( StringUtils.isNotBlank( name ) ) {
					modelIdInfo._name = name;
				} else {
					modelIdInfo._name = "";
				}
				// The system flag is computed from model/@id before the filters below use it.
				if ( RepositoryUtil.isSystemModel(id) ) {
					modelIdInfo._isSystemModel = true;
				}
				// When both options are on, masters and stores pass and any other model type is
				// dropped; when neither is on, type does not filter at all.
				if ( searchMasterOption || searchStoreOption ) {
					if ( !((searchMasterOption && modelIdInfo._mtype == ModelType.Master) || (searchStoreOption && modelIdInfo._mtype == ModelType.Store)) ) {
						continue;
					}
				}
				// Same pattern as the type filter: both options on lets every model through, and
				// so does both off.
				if ( searchSystemOption || searchNotSystemOption ) {
					if ( !((searchSystemOption && modelIdInfo._isSystemModel) || (searchNotSystemOption && !modelIdInfo._isSystemModel)) ) {
						continue;
					}
				}
				// Only stores read items and actions from the repository; any other type gets the
				// fixed master defaults.
				if ( modelIdInfo._mtype == ModelType.Store ) {
					Map<ModelitemInfo,String> modelitemInfoMap = modelInfo.getModelitemInfoMap();
					modelIdInfo._modelitems = RepositoryUtil.getModelitemNames( modelitemInfoMap );
					modelIdInfo._actions = RepositoryUtil.getActions( modelInfo );
				} else {
					modelIdInfo._modelitems = this.DefaultMasterModelitemsDef;
					modelIdInfo._actions = this.DefaultMasterActions;
				}
				coll.add(modelIdInfo);
			}
		}
		
		// An empty repository, or filters that reject everything, give a zero-length array rather
		// than null.
		ModelIdInfo[] infos = coll.toArray( new ModelIdInfo[coll.size()] );

		return new ResultImpl( infos );
	}
}
