/*
 * Pairs the caller's classify set with repman's project map in one result. The set is passed
 * through as the same reference, and the map is whatever getProjectMap returns.
 */
package jp.dravovio.jfc.tools.repository.processor;

import java.util.Map;
import java.util.Set;

public class ProjectProcessor extends BaseRepositoryProcessor {

	public class ParameterImpl implements Parameter {
		public Set<String> classifySet;
		public ParameterImpl(Set<String> classifySet) {
			this.classifySet = classifySet;
		}
	}
	public class ResultImpl implements Result {
		public Set<String> classifySet;
		public Map<String, String> projectMap;
		public ResultImpl(Set<String> classifySet, Map<String, String> projectMap) {
			this.classifySet = classifySet;
			this.projectMap = projectMap;
		}
	}

	public Parameter createParameter(Set<String> classifySet) {
		return new ParameterImpl(classifySet);
	}

	@Override
	public Result process(Parameter _param) {
		// A Parameter that is not this class's ParameterImpl causes a ClassCastException here.
		ParameterImpl param = (ParameterImpl)_param;
		Map<String, String> projectMap = repman.getProjectMap();
		ResultImpl result = new ResultImpl(param.classifySet, projectMap);
		return result;
	}


}
