/*
 * Produces the history document, which needs only its template. No variables are collected. The
 * names come from the "ag.history.*" resources.
 */
package jp.dravovio.jfc.tools.spec.aggregator;

import jp.dravovio.jfc.tools.spec.SpecAggregator;
import jp.dravovio.jfc.tools.spec.util.ParamMap;

/**
 * 履歴の仕様書を出力するクラス。変数は持たない
 */
public class HistoryAggregator extends SpecAggregator {

	/**
	 * 仕様書の名前を返します
	 * 
	 * @return 仕様書名
	 */
	@Override
	public String getSpecName() {
        return rman.getValue("ag.history.name");
	}

	/**
	 * テンプレートファイル名を返します
	 * 
	 * @return テンプレートファイル名
	 */
	@Override
	public String getTemplateFilename() {
        return rman.getValue("ag.history.templatefile");
	}

    @Override
    public String[] getSpecFilename() {
        return new String[] { rman.getValue("ag.history.filename") };
    }

    @Override
	public String getJavaScriptFilename() {
        return rman.getValue("ag.history.jsfilename");
	}

	/**
	 * 変数一覧を返します
	 * 
	 * @param filename
	 *            ファイル名
	 * @return 変数一覧
	 */
	@Override
	public ParamMap getParammap0(String filename) {
        // The map is empty but non-null, so SpecFileBuilder still writes the file, and a history
        // script, if present, receives this map to fill.
        return new ParamMap();
	}

}
