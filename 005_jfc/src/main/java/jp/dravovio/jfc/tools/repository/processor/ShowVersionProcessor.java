/*
 * Answers a version request with a result whose public info field holds the text from
 * AsciiArtTitle.getVersion; the parameter is not read.
 */
package jp.dravovio.jfc.tools.repository.processor;

import jp.dravovio.jfc.tools.repository.AsciiArtTitle;

/**
 * リポジトリコンソールのバージョン情報を返すプロセッサ
 */
public class ShowVersionProcessor extends BaseRepositoryProcessor {

	public class ResultImpl implements Result {
		public String info; // バージョン情報
	}

	@Override
	public Result process(Parameter parameter) {
		ResultImpl result = new ResultImpl();
		result.info = AsciiArtTitle.getVersion();
		return result;
	}
}
