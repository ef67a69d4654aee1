package jp.dravovio.jfc.tools.spec.result;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.processor.DescribeMasterModelProcessor;
import jp.dravovio.jfc.tools.repository.processor.DescribeMasterModelProcessor.ResultImpl;
import jp.dravovio.jfc.tools.repository.processor.Parameter;
import jp.dravovio.jfc.tools.spec.ProcResult;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;

/**
 * One instance per model ID is cached in selfMap. The processor is static and shared by all
 * instances; each instance keeps its own result.
 */
public class DescribeMasterModelProcessorResult extends ProcResult {

    // fields
    private static Map<String, DescribeMasterModelProcessorResult> selfMap = new HashMap<String, DescribeMasterModelProcessorResult>();
    private static DescribeMasterModelProcessor processor = new DescribeMasterModelProcessor();
    private ResultImpl result;

    // constructors
    private DescribeMasterModelProcessorResult() {
    }

    // static methods
    public static DescribeMasterModelProcessorResult getInstance(String modelId) {
        DescribeMasterModelProcessorResult self = selfMap.get(modelId);
        if (self == null) {
            self = new DescribeMasterModelProcessorResult();
            RepositoryManager repman = RepositoryManagerFactory.getInstance();
            ModelInfo modelInfo = repman.getModelMap().get(modelId);
            // An unknown model ID is not cached, so each call builds a new instance and leaves
            // its result unset.
            if (modelInfo != null) {
                Parameter param = processor.createParameter(modelId, modelInfo);
                processor.setRepositoryManager(repman);
                // The result is stored on this instance, so it reports its own model.
                self.result = (ResultImpl) processor.process(param);
                selfMap.put(modelId, self);
            }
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
        throw new RuntimeException("FIXME: Not supported.");
    }
    
    public Map<String, String> getBasicInfoMap() {
        // Before any model has been processed, callers get an empty map instead of null.
        if (result == null) {
            return new HashMap<String, String>();
        }
        return result.basicInfoMap;
    }

}
