/*
 * Configures the search-list screen: showList actions, the searchList type, the idref prefix
 * "searchList" and the "standard" layout.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.tools.xls2appschema.ActionType;

import org.springframework.stereotype.Component;

/**
 * 「検索条件指定の一覧」画面のpresentation要素を生成する.
 */
@Component("BSearchListPresentation")
public class BSearchListPresentation extends BPresentationTemplate {

	@Override
	public ActionType getType() {
		return ActionType.showList;
	}

	@Override
	public PresentationType getPresentationType() {
		// searchList leaves out the errormsg, submenu, sidebar and pankuzu panels; the jshparam
		// variant extends this class and overrides this value.
		return PresentationType.searchList;
	}

	@Override
	public String getIdrefType() {
		return "searchList";
	}

	@Override
	public String getLayoutType() {
		return "standard";
	}
	
}
