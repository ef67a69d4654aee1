/*
 * Describes the copy (bulk registration) screen to the shared presentation template through its
 * action type, presentation type, idref type "copy" and tiles layout. It adds one validity rule to
 * the template's own rules.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

/**
 * 一括登録画面定義を生成するクラス.
 *
 */
@Component("BCopyPresentation")
public class BCopyPresentation extends BPresentationTemplate {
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
		return LAYOUTTYPE_TILES;
	}

	@Override
	public boolean isValid(String modelId, Project project) {
		// The base check runs first. Only if it passes is the project searched for a "copy" action
		// of this model, and a missing action makes the screen invalid.
		boolean isValid = super.isValid(modelId, project);

		if (isValid) {
			Action action = AppSchemaUtil.getActionByModelIdAndType(project, modelId, "copy");
			if (action == null) {
				isValid = false;
			}
		}
		return isValid;
	}
}
