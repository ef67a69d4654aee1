/*
 * Shared base for body builders: every subclass panel is named "body", and the fields hold layout
 * state that the edit builders reset on each create call.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;

public abstract class CreatePanel_body extends BaseConverter implements CreatePanel {

	protected Map<String, Displayitemgroup> layoutMap;
	protected List<String> rootLayoutName;
	protected Set<String> tabSet;

	protected String getMyPanelName() {
		return "body";
	}
}
