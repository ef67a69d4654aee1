/*
 * Gathers, for each model item of one model, the non-blank values of every repository key defined
 * for model-item classifications, for detail screens. It reuses FieldProcessor's parameter fields
 * but returns a map from item name to a key-to-value map instead of a Header. The item name in the
 * parameter acts as a regular-expression filter, and classifySet restricts which classifications
 * are read.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.tools.repository.RepositoryDef;
import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryKey;
import jp.dravovio.jfc.tools.repository.RepositoryUtil;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;

import org.apache.commons.lang.StringUtils;

/**
 * RepositoryManager のリポジトリから、指定したモデルID、モデル項目情報を処理するプロセッサ
 * DetailModel 用のフィールド取得用
 */
public class FindProcessor extends FieldProcessor {
	
	public class ParameterImpl extends FieldProcessor.ParameterImpl {
		
		public ParameterImpl( String target,String mitem,ModelInfo modelInfo,Set<String> classifySet ) {
			super( target, mitem, modelInfo, classifySet );
		}
	}

	public class ResultImpl implements Result {
		public String target;
		public String mitem;
		public Set<String> classifySet;
		public Map<String,Map<String,String>> resultMap;

		public ResultImpl( String target, String mitem, Set<String> classifySet, Map<String,Map<String,String>> resultMap ) {
			this.target = target;
			this.mitem = mitem;
			this.classifySet = classifySet;
			this.resultMap = resultMap;
		}
	}
	
	@Override
	public Parameter createParameter( String target, String mitem, ModelInfo modelInfo, Set<String> classifySet ) {
		return new ParameterImpl( target, mitem, modelInfo, classifySet );
	}
	
	@Override
	public Result process( Parameter parameter ) {
		ParameterImpl param = (ParameterImpl)parameter;
		
		Map<ModelitemInfo,String> modelitemInfoMap = param.modelInfo.getModelitemInfoMap();
		String[] modelitemNameArray = RepositoryUtil.getModelitemNames( modelitemInfoMap );

		// LinkedHashMap keeps the items in the order getModelitemNames returned them.
		Map<String,Map<String,String>> resultMap = new LinkedHashMap<String,Map<String,String>>();
		ResultImpl result = new ResultImpl( param.target, param.mitem, param.classifySet, resultMap );
		
		Pattern pattern = null;
		if ( param.mitem != null ) {
			// The name is a pattern matched with find, so it can hit part of a name: date matches
			// both startdate and date_end. A null name selects every item.
			pattern = Pattern.compile( param.mitem );
		}
	
		// 指定したモデル項目名の項目定義情報を取得
		for ( String modelitemName : modelitemNameArray ) {
			for ( RepositoryItem ritem : RepositoryDef.ritems ) {
				if ( !ritem.getClassifyResourceKey().startsWith("r.classify.modelitem") ) continue;
				// 分類が指定されていない場合はすべての分類を対象とする
				if ( !(param.classifySet.size() <= 0 || param.classifySet.contains(ritem.getClassifyResourceKey())) ) {
					continue;
				}
				if ( pattern != null ) {
					Matcher m = pattern.matcher( modelitemName );
					if ( ! m.find() ) continue;
				}
				for ( RepositoryKey rkey : ritem.getRepositoryKey() ) {
					ModelitemInfo mitemInfo = new ModelitemInfo( rkey.getKey(), modelitemName );
					String value = modelitemInfoMap.get( mitemInfo );
					// An item with no non-blank value for any key never gets an entry in
					// resultMap.
					if ( StringUtils.isBlank(value) ) continue;

					Map<String,String> rmap = resultMap.get(modelitemName);
					if ( rmap == null ) {
						rmap = new HashMap<String,String>();
						resultMap.put( modelitemName, rmap );
					}
					// If two classifications share a key, the later one writes the same value
					// again, since both read the same map entry.
					rmap.put(rkey.getKey(),value);
				}
			}
		}
	
		return result;
	}
}
