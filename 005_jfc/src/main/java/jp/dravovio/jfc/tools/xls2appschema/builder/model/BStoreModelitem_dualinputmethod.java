/*
 * Validates and sets the dual input method on a store modelitem in PASS1. The check only runs when
 * some dualinputmethod text is entered. In that case, masterref and storeref items, and items of
 * detail type special-filename, special-container or special-containerid, are rejected through
 * setErrorMessage. Every other item gets the fixed value "combo".
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * PRIMARY: ストア定義 のModelitemに、dualinputmethodを設定します。（PASS1）
 */
@Component("dualinputmethod")
public class BStoreModelitem_dualinputmethod extends BModelitemProcessor {

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {

		String name = sitem.getName();
		// get dualinputmethod
		String dualinputmethod = con_.getModelitemValue(modelId, name, "model/modelitem/@dualinputmethod");
		if (StringUtils.isNotBlank(dualinputmethod)) {
			String type = sitem.getType();
			// The checks run in this order and stop at the first match, so only one error is
			// reported per item.
			if ("masterref".equals(type)) {
				setErrorMessage(modelId, name, rman.getValue("r.model.modelitem.type.ref.1.alt"));
			} else if ("storeref".equals(type)) {
				setErrorMessage(modelId, name, rman.getValue("r.model.modelitem.type.ref.2.alt"));
			} else if ("special-filename".equals(detailType)) {
				// type detail = special-filename
				setErrorMessage(modelId, name, ropt.getValue("OPTION_model_modelitem_typeDetail_string_5_value"));
			} else if ("special-container".equals(detailType)) {
				setErrorMessage(modelId, name, rman.getValue("r.model.modelitem.type.select.28.alt"));
			} else if ("special-containerid".equals(detailType)) {
				setErrorMessage(modelId, name, rman.getValue("r.model.modelitem.type.select.29.alt"));
			} else {
				// The entered text only switches the feature on. Its content is not copied, and
				// the attribute is always "combo".
				sitem.setDualinputmethod("combo");
			}
		}
	}

	/**
	 * エラーメッセージの出力
	 * 
	 * @param modelId
	 * @param name
	 * @param typeMsg
	 */
	private void setErrorMessage(String modelId, String name, String typeMsg) {
		// Fills the message resource with the model id, the item name and a label for the rejected
		// type, then reports it as an error to the message listener.
		getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_dualinputmethod.setErrorMessage", new Object[] { modelId, name, typeMsg }));
	}
}
