/*
 * Loads the repository's model list once and exposes it, minus the names in skipNames, as an array
 * of model IDs, an array of info objects, or a flat key/value map. All state is static and is
 * filled on the first getInstance call; the private constructor means the instance methods can
 * only be reached through it. getValueMap filters result.infos again instead of reading
 * modelIdInfos, so the skip rule is applied in both places.
 */
package jp.dravovio.jfc.tools.spec.result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.processor.ListProcessor;
import jp.dravovio.jfc.tools.repository.processor.ListProcessor.ModelIdInfo;
import jp.dravovio.jfc.tools.repository.processor.ListProcessor.ResultImpl;
import jp.dravovio.jfc.tools.spec.ProcResult;

public class ListProcessorResult extends ProcResult {

    // fields
    private static ListProcessorResult self;
    private static ListProcessor processor = new ListProcessor();
    private static ResultImpl result;
    /**
     * Filled only inside the first-call branch of getInstance, so it holds exactly the two names
     * added there.
     */
    private static List<String> skipNames = new ArrayList<String>();
    private static List<String> modelNames = new ArrayList<String>();
    private static List<ModelIdInfo> modelIdInfos = new ArrayList<ModelIdInfo>();

    // constructors
    private ListProcessorResult() {
    }

    // static methods
    public static ListProcessorResult getInstance() {
        if (self == null) {
            self = new ListProcessorResult();
            skipNames.add("jfclockforall_m");
            skipNames.add("jfclockobject");
            RepositoryManager repman = RepositoryManagerFactory.getInstance();
            processor.setRepositoryManager(repman);
            result = (ResultImpl) processor.process();
            ModelIdInfo[] minfos = result.infos;
            // Kept models stay in the processor's order, and modelNames and modelIdInfos grow
            // together, so equal indexes refer to the same model.
            for (int i=0; i<minfos.length; i++) {
                ModelIdInfo minfo = minfos[i];
                if (!skipNames.contains(minfo.getModelId())) {
                    modelNames.add(minfo.getModelId());
                    modelIdInfos.add(minfo);
                }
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
        Map<String, String> valmap = new HashMap<String, String>();
        ModelIdInfo[] minfos = result.infos;
        // i counts only kept models, so indexes have no gaps: for infos [a, jfclockobject, b], b
        // is written as model[1].
        int i = 0;
        for (ModelIdInfo minfo : minfos) {
            if (!skipNames.contains(minfo.getModelId())) {
                valmap.put("model[" + i + "]/modelId", minfo.getModelId());
                valmap.put("model[" + i + "]/modelName", minfo.getModelName());
                valmap.put("model[" + i + "]/modelType", minfo.getModelType().name());
                // Marked "○" for a system model and left as an empty string otherwise.
                valmap.put("model[" + i + "]/systemModel", minfo.isSystemModel() ? "○" : "");
                String[] actions = minfo.getActions();
                // Actions are numbered from zero within each model, for example
                // model[0]/action[0], model[0]/action[1].
                for (int j = 0; j < actions.length; j++) {
                    valmap.put("model[" + i + "]/action[" + j + "]", actions[j]);
                }
                i++;
            }
        }
        return valmap;
    }
    
    public String[] getModelNames() {
        // Each call copies the list into a new array.
        return modelNames.toArray(new String[0]);
    }
    
    public ModelIdInfo[] getModelIdInfos() {
        return modelIdInfos.toArray(new ModelIdInfo[0]);
    }

}
