/*
 * Variant of the search list for the refgroup jshparam screen; it changes only the id and the
 * presentation type.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.SourceGenerator;

import org.springframework.stereotype.Component;

/**
 * 「検索条件指定の一覧」のjshparam用画面のpresentation要素を生成する.
 */
@Component("BSearchListJshparamPresentation")
public class BSearchListJshparamPresentation extends BSearchListPresentation {

	@Override
	public String getId(final String modelId) {
		// Adds capFirst("_jshparam") after the usual prefix and model part, so both idref and
		// totalview lookup use it.
		return this.getIdrefType() + SourceGenerator.capFirst(modelId)
				+ SourceGenerator.capFirst("_jshparam");
	}

	@Override
	public PresentationType getPresentationType() {
		// searchListForRefgroup appends "Jshparam" to the filename and drops the errormsg,
		// submenu, sidebar and pankuzu panels.
		return PresentationType.searchListForRefgroup;
	}
}
