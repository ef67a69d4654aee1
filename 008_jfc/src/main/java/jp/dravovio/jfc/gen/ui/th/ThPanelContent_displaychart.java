/*
 * Renders a p:displaychart panel by passing the chart element to the ThGenerator's gDisplaychart
 * and returning its markup; the basetab indent is ignored.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * p:displaychart 用を生成するクラスの基底クラス。
 */
public class ThPanelContent_displaychart extends ThPanelContentBase {
	protected Logger logger = LogManager.getLogger(ThPanelContent_displaychart.class.getName());

	/** p:displaychart オブジェクト。 */
	private Displaychart displaychart;

	/**
	 * コンストラクタ。
	 * 
	 * @param ipc p:displaychart
	 * @param thgen JSP ファイル生成元
	 */
	public ThPanelContent_displaychart(final IPanelChoice ipc, final ThGenerator thgen) {
		super(thgen);
		// The cast requires a Displaychart; no parent buffer or form controller is kept.
		this.displaychart = (Displaychart)ipc;
	}

	public String process(final String basetab) {
		return thgen.gDisplaychart(displaychart);
	}
}
