/*
 * Builds the report data for an ACL model. process casts the parameter made by createParameter and
 * walks the Repository_Acl item table over the model's flat key/value map. It keeps each non-blank
 * value under its localized title, then adds the principal, permission and ACL mapping maps
 * obtained from ModelInfo. Titles are resolved with the rman resource manager inherited from
 * BaseRepositoryProcessor.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryKey;
import jp.dravovio.jfc.tools.repository.Repository_Acl;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

import org.apache.commons.lang.StringUtils;

/**
 * ACLモデル情報の処理実装クラスです。
 * <p>
 */
public class AclProcessor extends BaseRepositoryProcessor {
	/**
	 * コンストラクタです。
	 */
	public AclProcessor() {}




	/**
	 * ACLモデル情報のパラメータ実装クラスです。
	 * <p>
	 */
	public class ParameterImpl implements Parameter {
		/** 対象モデル名 */
		public String target;
		/** ModelInfoオブジェクト */
		public ModelInfo modelInfo;
		/**
		 * 初期化します。
		 * @param target        対象モデル名
		 * @param modelInfo     ModelInfoオブジェクト
		 */
		public ParameterImpl(String target, ModelInfo modelInfo) {
			this.target    = target;
			this.modelInfo = modelInfo;
		}
	}
	/**
	 * パラメータオブジェクトを作成します。
	 * @param target        対象モデル名
	 * @param modelInfo     ModelInfoオブジェクト
	 * @return パラメータオブジェクト
	 */
	public Parameter createParameter(String target, ModelInfo modelInfo) {
		// Returns this class's inner ParameterImpl, the only Parameter type process can cast.
		return new ParameterImpl(target, modelInfo);
	}




	/**
	 * ACLモデル情報の処理結果実装クラスです。
	 * <p>
	 */
	public class ResultImpl implements Result {
		/** ACLモデル情報のマップ */
		public Map<String, String> rmap = new LinkedHashMap<>();
		/** Principalモデル情報のマップ */
		public Map<Integer, Map<String, String>> principalInfoMap;
		/** Permissionモデル情報のマップ */
		public Map<Integer, Map<String, String>> permissionInfoMap;
		/** ACLマッピングモデル情報のマップ */
		public Map<String, String> aclMappingInfoMap;
		/** コンストラクタです。 */
		public ResultImpl() {}
	}
	/**
	 * ACLモデル情報のレポートを取得します。
	 * @param parameter パラメータオブジェクト
	 * @return 処理結果オブジェクト
	 */
	@Override
	public Result process(Parameter parameter) {
		// Throws ClassCastException unless the parameter came from this instance's
		// createParameter, because the inner ParameterImpl is a distinct type in every processor.
		ParameterImpl param   = (ParameterImpl)parameter;
		ResultImpl    result  = new ResultImpl();

		// ACLモデル情報のマップ
		Map<String, String> modelInfoMap = param.modelInfo.getModelInfoMap();
		RepositoryItem[]    ritems       = Repository_Acl.ritems;
		for (RepositoryItem ritem : ritems) {
			// Items flagged as matrix are skipped and add nothing to rmap.
			if (!ritem.isMatrix()) {
				for (RepositoryKey rkey : ritem.getRepositoryKey()) {
					String value = modelInfoMap.get(rkey.getKey());
					// Null, empty and whitespace-only values are left out. rmap is keyed by title,
					// so an item with several keys, or two items with the same title, keeps the
					// last non-blank value at the position of the first insertion.
					if (StringUtils.isNotBlank(value)) {
						String title = ritem.getTitle(rman);
						result.rmap.put(title, value);
					}
				}
			}
		}
		// These three maps are assigned from ModelInfo without the blank filtering applied to
		// rmap.
		result.principalInfoMap  = param.modelInfo.getPrincipalInfoMap();
		result.permissionInfoMap = param.modelInfo.getPermissionInfoMap();
		result.aclMappingInfoMap = param.modelInfo.getAclMappingInfoMap();
		return result;
	}
}
