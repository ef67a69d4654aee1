package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.springframework.stereotype.Component;

/**
 * URLのチェックのプロセッサです。
 *
 */

@Component("checkurl")
public class BPresentationModelitem_checkurl extends BModelitemProcessor {

    /**
     * デフォルトのコンストラクタです。
     *
     */
    public BPresentationModelitem_checkurl() {
    }

    /** {@inheritDoc} */
    @Override
    public void process(String modelId, String detailType, Modelitem pitem,
            Model pmodel, Project project) {
    }
}
