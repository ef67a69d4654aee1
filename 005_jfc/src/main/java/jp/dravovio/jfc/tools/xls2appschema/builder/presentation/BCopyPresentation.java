/*
 * Configures the copy-registration presentation builder with the copy action and presentation
 * types, the "copy" idref type and the "tiles:classic2" layout. It narrows the inherited validity
 * check so that a model with no copy action is rejected.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

/**
 * 複写登録プリゼンテーションを作成する。
 */
@Component("BCopyPresentation")
public class BCopyPresentation extends BPresentationTemplate {
	public BCopyPresentation( ) {
	}
	
	@Override
	public ActionType getType() {
		return ActionType.copy;
	}

	@Override
	public PresentationType getPresentationType() {
		return PresentationType.copy;
	}

	@Override
	public String getIdrefType() {
		return "copy";
	}

	@Override
	public String getLayoutType() {
		return "tiles:classic2";
	}
	
	@Override
	public boolean isValid(String modelId, Project project) {
		// The template's own check runs first, and the project is searched for the model's "copy"
		// action only when that check passes; a null lookup turns the result false.
		boolean valid = super.isValid(modelId, project);
		if (valid) {
			// CopyアクションがModelに存在しない時生成しない
			Action action = AppSchemaUtil.getActionByModelIdAndType(project, modelId, "copy");
			if ( action == null) {
				valid = false;
			}
		}
		return valid;
	}

}
