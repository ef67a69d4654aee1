/*
 * Presentation item generator that renders its item with the Total template while the base class
 * supplies construction and output.
 */
package jp.dravovio.jfc.gen.model.presentation.modelitem;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;

// 小計データを保持するための変数生成クラス
public class PresentationModelitemGenerator_total extends
		PresentationModelitemGenerator {

	public PresentationModelitemGenerator_total(Project project, Model model, Modelitem mitem,
			List<AttributeContent> attributeContentList) {
		super(project, model, mitem, attributeContentList);
	}

	@Override
	protected String getTemplateFile() {
		// Only this template file distinguishes the generator from its siblings in the package.
		return templateModelitemDir + "JFCPresentationModelitemTotal.vm";
	}
}
