package jp.dravovio.jfc.tools.repository.service.spec;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.repository.dto.PathContext;

/**
 * デザイナの設計書 (DesignReportService) の1文書。Excel 仕様書ツールの SpecAggregator に、
 * 設計書を作るときに読んだアプリケーション定義 (project) と、文書を作り終えたときの reset を加えます。
 */
public abstract class SpecAggregator extends jp.dravovio.jfc.tools.spec.SpecAggregator {

	protected PathContext pathContext;

	protected Project project;

	public void init(PathContext pathContext, Project project) {
		this.pathContext = pathContext;
		this.project = project;
	}

	/** 文書を作り終えたときに、集めた情報を捨てます。 */
	public void reset() {
	}
}
