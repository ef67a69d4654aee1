/*
 * Presentation model with id modelId + "_jshparam_cp". It refers to the "_jshparam_c" condition
 * model and passes true as the same-group-user flag to its item builder.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import org.springframework.stereotype.Component;

/**
 * プレゼンテーションモデル生成(jshparam_cp).
 */
@Component("BConditionPresentationJshparamModel")
public class BConditionPresentationJshparamModel extends  BConditionPresentationModel {

    @Override
    public String getId(String modelId) {
        return modelId + "_jshparam_cp";
    }

    @Override
    public String getIdref(String modelId) {
        return modelId + "_jshparam_c";
    }

    @Override
    public boolean isConditionSameGroupUser() {
        return true;
    }
}
