/*
 * Decides whether a model is a workflow model and blocks workflow models when the workflow license
 * is off. The singleton constructor copies JFCAppGenerator.getIsWorkflow() into a static flag, and
 * the static isWorkflowModel reads that flag. getInstance therefore has to run first, or every
 * workflow model is rejected. On a rejection the license message is logged only once, and the
 * exception is thrown on every call.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WorkflowGeneratorManager implements ISourceVariable,IGeneratorFactory {
    private static WorkflowGeneratorManager _instance = null;
    protected static ResourceManager rman = ResourceManagerFactory.getInstance(
        "jp.dravovio.jfc.gen.appschema");
    protected static Logger logger = LogManager.getLogger(WorkflowGeneratorManager.class);
    private static boolean isValidLicense = false;
    private static boolean isOutputLicenseErrorMessage = false;

    private WorkflowGeneratorManager() {
        //workflowのライセンスを直にチェックする。
        if(JFCAppGenerator.getIsWorkflow()) {
            isValidLicense = true;
        }
    }
    /**
     * The instance is created lazily on the first call, and that construction is what sets
     * isValidLicense.
     */
    public static WorkflowGeneratorManager getInstance() {
        if(_instance == null) {
            _instance = new WorkflowGeneratorManager();
        }
        return _instance;
    }
    /**
     * 渡されたモデルがワークフローモデルかどうかチェックする
     * @return trueの時処理すべきモデルである
     * @throws RuntimeException ライセンスに不正があった場合
     */
    public static boolean isWorkflowModel(Model model) throws RuntimeException {
        if(model == null) {
            return false;
        }
        // A non-workflow model returns false without checking the license; a workflow model either
        // returns true or throws, and never returns false.
        if(model.getWorkflow() == true) {
            if(isValidLicense == true) {
                //ok
                return true;
            } else {
                //error
                if(isOutputLicenseErrorMessage == false) {
                    logger.error(rman.getValue("gen.limit.workflow"));
                    isOutputLicenseErrorMessage = true;
                }
                throw new RuntimeException("license error");
            }
        } else {
            return false;
        }
    }
}
