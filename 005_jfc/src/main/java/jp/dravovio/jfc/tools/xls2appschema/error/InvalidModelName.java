/*
 * Validates the ids of all store and master models held by the element container. Each id is
 * checked in three independent ways, and every failure is its own error. The checks are:
 * characters rejected by Utils.isValidName, whether the id is a valid XML name, and whether it
 * ends with one of the reserved suffixes.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import jp.dravovio.jfc.tools.xls2appschema.ErrorChecker;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

import org.springframework.stereotype.Component;

/**
 * Modelの名前が不正な場合にエラー出力する。
 */

@Component("InvalidModelName")
public class InvalidModelName extends ErrorChecker {

    /**
     * Store ids are checked first, then master ids. An id present in both lists is checked twice.
     */
    @Override
    public void check() {
        checkModelId(getElementContainer().getAllStoreModelId());
        checkModelId(getElementContainer().getAllMasterModelId());
    }

    /**
     * 利用できないpostfix string
     */
    public static String[] invalidPostfixStringPatterns = {"_p", "_c", "_l", "_cp", "_lp", "_ulp"};

    /**
     * ModelIdをチェックする
     *
     * @param modelIds
     *            チェックするModelId
     */
    private void checkModelId(String[] modelIds) {
        for (String modelId : modelIds) {
            // The result is treated as the offending characters; any non-empty result is reported
            // along with the id.
            String errorCh = Utils.isValidName(modelId);
            if (errorCh.length() > 0) {
                getMessageListener()
                        .error(
                                rman
                                        .getValue(
                                                "jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelName.check.1",
                                                new Object[] { modelId,
                                                        errorCh }));
            }

            // Runs even when the character check has already failed, so one id can receive several
            // errors.
            if (!StringUtil.isValidXmlName(modelId)) {
                getMessageListener()
                        .error(
                                rman
                                        .getValue(
                                                "jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelName.check.2",
                                                new Object[] { modelId }));
            }

            // No suffix in the list ends with another suffix in the list, so any id matches at
            // most one of them. For example, "item_cp" matches only "_cp", not "_p".
            for (String invalidPostfixString : invalidPostfixStringPatterns) {
                if (modelId.endsWith(invalidPostfixString)) {
                    getMessageListener()
                            .error(
                                    rman
                                            .getValue(
                                                    "jp.dravovio.jfc.tools.xls2appschema.error.InvalidModelName.check.3",
                                                    new Object[] { modelId,
                                                            invalidPostfixString }));
                }
            }
        }
    }
}
