/*
 * Converts the link map of an OuterlinkProcessor result into a list of Element objects, one per
 * link, and passes the list to a subclass for printing. Each link map is read through repository
 * keys looked up by resource name in the shared Repository_ProjectOuterlink items.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryUtil;
import jp.dravovio.jfc.tools.repository.Repository_ProjectOuterlink;
import jp.dravovio.jfc.tools.repository.processor.OuterlinkProcessor;
import jp.dravovio.jfc.tools.repository.processor.Result;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.StringUtil;

/**
 *	アプリケーションのメニュー構成や業務フローとの連携メニューなど、
 *	アプリケーションと関連した外部リンク情報を表示する。
 *
 */
public abstract class AbstractOuterlinkView extends BaseConsoleView {
	//外部参照
	protected class Element {
		int id;
		String desc;
		String url;
		String ref;
		/**
		 * Sort position as read from the link data; output itself does not sort, so subclasses
		 * must sort if order matters.
		 */
		int order;
		String color;
		/**
		 * True when the link's target value counts as selected according to Utils.isSelectedValue.
		 */
		boolean useAnotherScreen;
	}
	/**
	 * Item definitions used to resolve each resource name into the key under which the link map
	 * stores that value.
	 */
	protected static final RepositoryItem[] ritems = Repository_ProjectOuterlink.ritems;

	public AbstractOuterlinkView() {
	}

	public void output(Result baseResult) {
		OuterlinkProcessor.ResultImpl result = (OuterlinkProcessor.ResultImpl) baseResult;
		
		// 1. 外部リンクリストへ変換
		List<Element> elemList = new ArrayList<Element>();
		Element elem;
		// The list keeps the iteration order of result.linkMap.
		for(Map.Entry<Integer, Map<String, String>> e : result.linkMap.entrySet()) {
			Map<String, String> omap = e.getValue();
			elem = new Element();
			// id and order pass through StringUtil.intValue; the other fields keep the raw string,
			// which is null when the key is absent.
			elem.id = StringUtil.intValue(omap.get(RepositoryUtil.getRepositoryKeyByResource("project.menulink.id", ritems)));
			elem.desc = omap.get(RepositoryUtil.getRepositoryKeyByResource("project.menulink.description", ritems));
			elem.url = omap.get(RepositoryUtil.getRepositoryKeyByResource("project.menulink.url", ritems));
			elem.ref = omap.get(RepositoryUtil.getRepositoryKeyByResource("project.menulink.ref", ritems));
			elem.order = StringUtil.intValue(omap.get(RepositoryUtil.getRepositoryKeyByResource("project.menulink.order", ritems)));
			elem.color = omap.get(RepositoryUtil.getRepositoryKeyByResource("project.menulink.color", ritems));
			elem.useAnotherScreen = Utils.isSelectedValue(omap.get(RepositoryUtil.getRepositoryKeyByResource("project.menulink.target", ritems)));
			//リストに追加
			elemList.add(elem);
		}
		//2. 外部リンクを出力
		outputOuterlink(elemList);
	}
	
	/**
	 * Receives every converted link; the list is empty when linkMap is empty.
	 */
	abstract protected void outputOuterlink(List<Element> elems);
}
