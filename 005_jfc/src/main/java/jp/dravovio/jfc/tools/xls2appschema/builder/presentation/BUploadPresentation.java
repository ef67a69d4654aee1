/*
 * Configures upload screens for uploadUpdate actions, with the "uploadUpdate" prefix and the
 * "tiles:classic2" layout. It also narrows isValid, so a model gets this presentation only when
 * its upload action generates a Struts class.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BUploadAction;

import org.springframework.stereotype.Component;

@Component("BUploadPresentation")
public class BUploadPresentation extends BPresentationTemplate {

	@Override
	public ActionType getType() {
		return ActionType.uploadUpdate;
	}

	@Override
	public PresentationType getPresentationType() {
		return PresentationType.uploadUpdate;
	}

	@Override
	public String getIdrefType() {
		return "uploadUpdate";
	}

	@Override
	public String getLayoutType() {
		return "tiles:classic2";
	}

	@Override
	public boolean isValid(final String modelId, final Project project) {
		// This check runs before the base test, so a model for which
		// BUploadAction.isGenerateStrutsclass returns false is skipped even when it has valid
		// actions.
		if (!BUploadAction.isGenerateStrutsclass(this.con_, modelId)) {
			return false;
		}
		return super.isValid(modelId, project);
	}
}
