/*
 * Configures the mobile search list for showList actions, with the idref prefix "searchList".
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

@Component("BSearchListMobilePresentation")
public class BSearchListMobilePresentation extends BPresentationTemplate {

	@Override
	public ActionType getType() {
		return ActionType.showList;
	}

	@Override
	public PresentationType getPresentationType() {
		return PresentationType.searchListMobile;
	}

	@Override
	public String getIdrefType() {
		return "searchList";
	}

	@Override
	public String getLayoutType() {
		// "mobile" selects the body-only layout path, suffixes output filenames with "Mobile", and
		// stops the mobile attribute and the "tiles:mobile" override.
		return "mobile";
	}

}
