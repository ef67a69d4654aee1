/*
 * Acts only on special-container items. It sets hasChild to true, then checks that some nested
 * item has detail type special-containerid. If none is found, it reports an error through the
 * message listener. Items of other detail types pass through unchanged.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.IType;

import org.springframework.stereotype.Component;

/**
 * PASS1: ストア定義 の階層タイプのModelitemに、属性hasChild="true"を追加.
 * </br><b>【疑似コード】</b>
 * <pre>
 * 配下に階層IDタイプの項目があるか確認する
 * 無いならエラー出力する(MessageListener)
 * </pre>
 */
@Component("hasChild")
public class BStoreModelitem_hasChild extends BModelitemProcessor {

	/* (非 Javadoc)
	 * @see jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor#process(java.lang.String, java.lang.String, jp.dravovio.jfc.gen.appschema.Modelitem, jp.dravovio.jfc.gen.appschema.Model, jp.dravovio.jfc.gen.appschema.Project)
	 */
	public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
		if ("special-container".equals(detailType)) {
			// The flag is set before the check, so it stays true even when the check below reports
			// an error.
			sitem.setHasChild(true);
			boolean foundContainerId = false;
			String[] names_ = con_.getModelitemNames(modelId);
			// Children are matched by the prefix "name/". The trailing slash keeps a sibling such
			// as "nameX" from counting as nested.
			String containerName = sitem.getName() + "/";
			for (String name_ : names_) {
				if (name_.startsWith(containerName)) {
					String type_ = con_.getModelitemValue(modelId, name_, "model/modelitem/@type");
					String detailType_ = IType.getIType(type_);
					if ("special-containerid".equals(detailType_)) {
						foundContainerId = true;
						break;
					}
				}
			}
			
			if (!foundContainerId) {
				getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_hasChild.process", new Object[] { modelId, sitem.getName() }));
			}
			
			return;
		}
	}
}
