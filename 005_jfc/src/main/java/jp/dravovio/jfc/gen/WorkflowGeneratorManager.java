/*
 * Decides whether a model is a workflow model, and allows one only when workflow generation is
 * enabled for this run. A lazily created singleton reads the global workflow switch once, in its
 * constructor, into a static flag. The static isWorkflowModel reads that flag, so getInstance must
 * already have run, or every workflow model is refused.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

public class WorkflowGeneratorManager implements ISourceVariable, IGeneratorFactory {

    private static WorkflowGeneratorManager _instance = null;

    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    protected static Logger logger = Logger.getLogger(WorkflowGeneratorManager.class);

    /**
     * Set to true only by the constructor. It stays false until getInstance has created the
     * instance.
     */
    private static boolean isValidLicense = false;

    /**
     * Keeps the error message to a single log entry, while the exception is still thrown on every
     * refused call.
     */
    private static boolean isOutputLicenseErrorMessage = false;

    private WorkflowGeneratorManager() {
        boolean isWorkflow = JFCAppGenerator.getIsWorkflow();
        if (isWorkflow) {
            isValidLicense = true;
        }
    }

    public static WorkflowGeneratorManager getInstance() {
        if (_instance == null) {
            _instance = new WorkflowGeneratorManager();
        }
        return _instance;
    }

    /**
     * workflowかどうかチェックする メソッド
     *
     * @param model
     * @return
     */
    public static boolean isWorkflowModel(Model model) throws RuntimeException {
        if (model == null) {
            return false;
        }
        // A workflow model without the flag set throws a RuntimeException every time. A
        // non-workflow model or a null model returns false.
        if (model.getWorkflow()) {
            if (isValidLicense) {
                return true;
            }
            if (!isOutputLicenseErrorMessage) {
                logger.error(rman.getValue("gen.limit.workflow"));
                isOutputLicenseErrorMessage = true;
            }
            throw new RuntimeException("license error");
        }
        return false;
    }
}
