/*
 * Collects every model ID reachable from a starting model through repository references, and
 * returns each one with its source definition file name. process reads the shared
 * RepositoryManager's model map and hands it to the recursive process0, along with a result set
 * that accumulates IDs and a visited set. It then turns each collected ID that still resolves to a
 * model into an Element. The visited set is shared across the whole walk, so cycles between models
 * terminate, and results come back in HashSet order rather than discovery order.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryUtil;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_autocalc;

import org.apache.commons.lang.StringUtils;

/**
 * RepositoryManager のリポジトリから、指定したモデルIDに関係するモデルIDを再帰的に処理
 * し、その結果を返すプロセッサ
 */
public class ExtractProcessor extends BaseRepositoryProcessor {
	
	public class ParameterImpl implements Parameter {
		public String target;
		public ParameterImpl(String target) {
			this.target = target;
		}
	}
	
	public class Element {
		public String id; // モデルID
		public String desc; // モデル名
		public String filename; // ソース定義ファイル名
	}

	public class ResultImpl implements Result {
		public Element[] elements; // 指定したモデルIDに関連するモデルIDの配列
		public ResultImpl( Element[] elements ) {
			this.elements = elements;
		}
	}
	
	public Parameter createParameter( String target ) {
		return new ParameterImpl( target );
	}
	
	@Override
	public Result process( Parameter parameter ) {
		// Only parameters built by createParameter work here; any other Parameter implementation
		// fails the cast with ClassCastException.
		ParameterImpl param = (ParameterImpl)parameter;
		
		List<Element> result = new ArrayList<Element>();
		
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		Map<String,ModelInfo> modelMap = repman.getModelMap();

		Set<String> resultSet = new HashSet<String>();
		Set<String> processedIdSet = new HashSet<String>();
		
		process0( param.target, modelMap, resultSet, processedIdSet );
		
		for ( String mid : resultSet ) {
			ModelInfo modelInfo = modelMap.get( mid );
			// An ID found only as a reference, such as a mainmodelidref or a _lp variable naming a
			// model missing from the map, is dropped here instead of being returned.
			if ( modelInfo == null ) continue;
			Map<String,String> modelInfoMap = modelInfo.getModelInfoMap();
			if ( modelInfoMap == null ) continue;
			String srcfilename  = modelInfoMap.get( "model/@srcfilename" );
			
			Element element = new Element();
			element.id = mid;
			element.filename = srcfilename;
			result.add( element );
		}
		
		return new ResultImpl( result.toArray(new Element[result.size()]) );
	}
	
	private void process0( String target, Map<String,ModelInfo> modelMap, Set<String> resultSet, Set<String> processedIdSet ) {
		// The visited check comes before the lookup, so an ID is marked even when it resolves to
		// no model, and it is never looked up twice.
		if ( processedIdSet.contains(target) ) return;
		processedIdSet.add( target );
		ModelInfo modelInfo = modelMap.get( target );
		if ( modelInfo == null ) return;
		Map<String,String> modelInfo_map = modelInfo.getModelInfoMap(); 
		String mainmodelidref = modelInfo_map.get( "model/@mainmodelidref" );
		if ( StringUtils.isNotBlank(mainmodelidref) ) {
			resultSet.add( mainmodelidref );
		}
		Map<ModelitemInfo,String> modelitemInfoMap = modelInfo.getModelitemInfoMap();
		String[] name_ary = RepositoryUtil.getModelitemNames(  modelitemInfoMap );
		for ( String name : name_ary ) {
			String rid = modelitemInfoMap.get( new ModelitemInfo("model/modelitem/relation/@idref",name) );
			if ( StringUtils.isNotBlank(rid) && ! processedIdSet.contains(rid) ) {
				resultSet.add( rid );
			}
			String fkey = modelitemInfoMap.get( new ModelitemInfo("model/modelitem/@outsideKey",name) );
			if ( StringUtils.isNotBlank(fkey) ) {
				resultSet.add( fkey );
			}
			String calc_type = modelitemInfoMap.get( new ModelitemInfo("model/modelitem/autocalc",name) );
			if ( "四則演算".equals(calc_type) ) {
				String expr = modelitemInfoMap.get( new ModelitemInfo("model/modelitem/autocalc_2",name) );
				parse( expr, resultSet );
			}
		}
		// A model that references nothing returns without adding itself, so a starting model with
		// no references yields an empty result.
		if ( resultSet.size() == 0 ) return;
		
		// Each child level gets a fresh set, so this level's set is never changed while it is
		// being iterated. Example: A relates to B, B has outsideKey C, and C references nothing;
		// the walk returns {A, B, C}.
		Set<String> n_resultSet = new HashSet<String>();
		for ( String mid : resultSet ) {
			if ( mid.equals(target) ) continue;
			process0( mid, modelMap, n_resultSet, processedIdSet );
		}
		resultSet.add( target );
		if ( n_resultSet.size() > 0 ) {
			resultSet.addAll( n_resultSet );
		}
	}
	
	private void parse( String expr, Set<String> resultSet ) {
		BStoreModelitem_autocalc.Varlist varlist = BStoreModelitem_autocalc.createVarlist( expr );
		for ( String s : varlist.list ) {
			// Only variables ending in _lp name other models, and the suffix is cut off, so
			// orders_lp adds orders.
			if ( s.endsWith("_lp") ) {
				String f_modelId = s.substring( 0, s.length() - "_lp".length() );
				resultSet.add( f_modelId );
			}
		}
	}
}
