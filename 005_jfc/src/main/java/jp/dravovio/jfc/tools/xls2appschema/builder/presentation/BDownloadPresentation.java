/*
 * Configures the CSV download presentation builder with the download action and presentation
 * types, the "download" idref type and the "tiles:classic2" layout. Its validity check rejects a
 * model before any inherited rule when BDownloadAction.isGenerateStrutsclass reports false.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BDownloadAction;

import org.springframework.stereotype.Component;

/**
 * CSVダウンロードプリゼンテーションを作成する。
 */
@Component("BDownloadPresentation")
public class BDownloadPresentation extends BPresentationTemplate {

	public BDownloadPresentation( ) {
	}
	
	@Override
	public ActionType getType() {
		return ActionType.download;
	}

	@Override
	public PresentationType getPresentationType() {
		return PresentationType.download;
	}

	@Override
	public String getIdrefType() {
		return "download";
	}

	@Override
	public String getLayoutType() {
		return "tiles:classic2";
	}
	
	@Override
	public boolean isValid(String modelId, Project project) {
		// Download Actionが無い場合、Download Presentationも生成しない
		if (!BDownloadAction.isGenerateStrutsclass(con_, modelId)) {
			return false;
		}
		
		// Reached only after the download action check has passed, so the inherited rules make the
		// final decision.
		return super.isValid(modelId, project);
	}
	
}
