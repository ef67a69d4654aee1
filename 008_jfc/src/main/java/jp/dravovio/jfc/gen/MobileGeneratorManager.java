/*
 * Decides whether a presentation is generated for mobile, guarded by a license flag. The flag is
 * set only by the private constructor, and only when JFCAppGenerator.getIsMobile() is true, so
 * getInstance must be called before the static isMobilePresentation for a licensed run to succeed.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MobileGeneratorManager implements ISourceVariable, IGeneratorFactory {

    private static MobileGeneratorManager _instance = null;
    
    protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    
    protected static Logger logger = LogManager.getLogger(MobileGeneratorManager.class);
    
    private static boolean isValidLicense = false;
    
    private static boolean isOutputLicenseErrorMessage = false;
    
    private MobileGeneratorManager() {
        if (JFCAppGenerator.getIsMobile()) {
            isValidLicense = true;
        }
    }
    
    public static MobileGeneratorManager getInstance() {
        if (_instance == null) {
            _instance = new MobileGeneratorManager();
        }
        return _instance;
    }
    
    /**
     * mobilePresentationOnlyの値とライセンスの有無をチェックする。
     * ライセンス未取得でmobilePresentationOnly = trueの場合、異常終了する。
     * @param presentation
     * @return
     * @throws RuntimeException
     */
    public static boolean isMobilePresentation(Presentation presentation) throws RuntimeException {
        // A non-mobile presentation returns false without checking the license. Without a license,
        // the error message is logged on the first such call only, but every such call throws.
        if (!AppSchemaUtil.isMobile(presentation)) {
            return false;
        }
        // mobilePresentationOnly = true
        if (isValidLicense) {
            return true;
        }
        if (!isOutputLicenseErrorMessage) {
            logger.error(rman.getValue("gen.limit.mobile"));
            isOutputLicenseErrorMessage = true;
        }
        throw new RuntimeException("license error");
    }
}
