/*
 * Runs the project processor once with an empty classification set and serves the resulting
 * project map as this result's value map. The processor and result are static and are set on the
 * first getInstance call.
 */
package jp.dravovio.jfc.tools.spec.result;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.repository.processor.ProjectProcessor;
import jp.dravovio.jfc.tools.repository.processor.ProjectProcessor.ResultImpl;
import jp.dravovio.jfc.tools.spec.ProcResult;

public class ProjectProcessorResult extends ProcResult {

    // fields
    private static ProjectProcessorResult self;
    private static ProjectProcessor processor = new ProjectProcessor();
    private static ResultImpl result;

    // constructors
    private ProjectProcessorResult() {
    }

    // static methods
    public static ProjectProcessorResult getInstance() {
        if (self == null) {
            self = new ProjectProcessorResult();
            RepositoryManager repman = RepositoryManagerFactory.getInstance();
            // The set is passed empty, so the processor gets no classifications.
            Set<String> classifySet = new HashSet<String>();
            Parameter param = processor.createParameter(classifySet);
            processor.setRepositoryManager(repman);
            result = (ResultImpl) processor.process(param);
        }
        return self;
    }

    // public methods
    /*
     * (non-Javadoc)
     * 
     * @see jp.dravovio.jfc.tools.spec.ProcResult#getValueMap()
     */
    @Override
    public Map<String, String> getValueMap() {
        // Returns the processor's own map, so a caller that changes it also changes what later
        // calls return.
        return result.projectMap;
    }

}
