/*
 * Returns the Filterlist map held by the shared RepositoryManager, keyed as that manager keys it;
 * process takes no parameter and simply wraps the map in a ResultImpl.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Filterlist;
import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;

/**
 * RepositoryManager のリポジトリに登録されている Filterlist の情報を抽出するプロセッサ 
 */
public class FilterProcessor extends BaseRepositoryProcessor {
	
	public class ResultImpl implements Result {
		public Map<String,Filterlist> filterlistMap;
	}

	@Override
	public Result process() {

		ResultImpl result = new ResultImpl();
		
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		result.filterlistMap = repman.getFilterlistMap();

		return result;
	}
}
