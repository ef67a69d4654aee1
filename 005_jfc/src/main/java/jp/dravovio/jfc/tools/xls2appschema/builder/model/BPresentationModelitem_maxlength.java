/*
 * Registered under the name maxlength, but process does nothing, so pitem and pmodel are left
 * unchanged.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.springframework.stereotype.Component;

/**
 * maxlength（処理なし）
 *
 */
@Component("maxlength")
public class BPresentationModelitem_maxlength extends BModelitemProcessor {

	@Override
	public void process(String modelId, String detailType, Modelitem pitem, Model pmodel,Project project) {
	}
}
