/*
 * Hands back the layout map of the ModelInfo given in the parameter, keyed by Integer, with each
 * value a map of layout attributes; the repository manager is not consulted.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.Map;

import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

/**
 * RepositoryManager のリポジトリからレイアウト情報を処理して返すプロセッサ
 */
public class LayoutProcessor extends BaseRepositoryProcessor {
	
	public class ParameterImpl implements Parameter {
		public String target;
		public ModelInfo modelInfo;

		public ParameterImpl( String target, ModelInfo modelInfo ) {
			this.target = target;
			this.modelInfo = modelInfo;
		}
	}

	public class ResultImpl implements Result {
		public Map<Integer,Map<String,String>> layoutInfoMap;
	}
	
	public Parameter createParameter( String target, ModelInfo modelInfo ) {
		return new ParameterImpl( target, modelInfo );
	}
	
	@Override
	public Result process( Parameter parameter ) {
		// The parameter must come from createParameter; any other Parameter type fails the cast.
		ParameterImpl param = (ParameterImpl)parameter;

		ResultImpl result = new ResultImpl();
		
		result.layoutInfoMap = param.modelInfo.getLayoutInfoMap();
		
		return result;
	}
}
