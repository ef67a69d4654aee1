/*
 * Variant of the condition model with id modelId + "_jshparam_c", which turns the same-group-user
 * flag on.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

/**
 * 条件モデル生成(jshparam_c).
 */
@Component("BConditionJshparamModel")
public class BConditionJshparamModel extends BConditionModel {

    @Override
    public String getId(String modelId) {
        return modelId + "_jshparam_c";
    }

    @Override
    public boolean isConditionSameGroupUser() {
        return true;
    }
}
