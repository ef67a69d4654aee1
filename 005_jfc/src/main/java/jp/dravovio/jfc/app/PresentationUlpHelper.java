/*
 * Abstract base for helpers of list-update screens, built on PresentationPHelper, that work on
 * rows typed as UpdateListPresentationItem. Subclasses supply setValue and removeUnchooseValue,
 * and removeUnchooseValueULPItem passes a row to the latter as P. copyUlpitemAttribute and
 * addParameterMap both read the row's fixed control attributes: the first copies them onto another
 * row, the second puts some of them into a parameter map.
 */
package jp.dravovio.jfc.app;

import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.UpdateListPresentationItem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class PresentationUlpHelper<S, P> extends PresentationPHelper<S, P> {

	private static final Logger logger = LogManager.getLogger(PresentationUlpHelper.class);

//===================================================================================
//  PresentationUlpHelper
//-----------------------------------------------------------------------------------
	public abstract void setValue(
		P target,
		int targetIndex,
		P model,
		int sourceIndex,
		ActionParameter p,
		Set itemSet,
		S entity
	);

	/**
	 * 行 src の選択されていない値を取り除く。一覧更新モデルのヘルパが生成時に実装する。
	 */
	public abstract void removeUnchooseValue(P src, ActionParameter p, Set itemSet);

	/**
	 * 一覧更新画面の行 item の選択されていない値を取り除く。
	 */
	@SuppressWarnings("unchecked")
	public void removeUnchooseValueULPItem(UpdateListPresentationItem item, ActionParameter p, Set itemSet) {
		// The cast to P is unchecked, so a row that is not really a P fails only later, where the
		// subclass uses it as its concrete type.
		removeUnchooseValue((P) item, p, itemSet);
	}

	/**
	 * 行の属性 (主キー、更新種別、編集・ロック・削除の状態と可否) を src から dst に写す。
	 * 入力チェックが dst を見るときに、元の行と同じ状態を見せるために使う。
	 */
	public void copyUlpitemAttribute(UpdateListPresentationItem src, UpdateListPresentationItem dst, ActionParameter p) {
		// Only the control attributes are written, so the row data already held in dst stays as it
		// is.
		dst.setJfcpkey(src.getJfcpkey());
		dst.setJfcpkeygroupnum(src.getJfcpkeygroupnum());
		dst.setJfcupdatetype(src.getJfcupdatetype());
		dst.setJfclocked(src.getJfclocked());
		dst.setJfcedited(src.getJfcedited());
		dst.setJfcdelete(src.getJfcdelete());
		dst.setJfceditable(src.getJfceditable());
		dst.setJfcdeleteable(src.getJfcdeleteable());
		dst.setJfcinsertable(src.getJfcinsertable());
		dst.setJfccopyable(src.getJfccopyable());
	}

	/**
	 * 行 item の属性 (主キー、更新種別、編集・ロックの状態) を、画面のパラメータ名 (keyheader + 属性名) をキーとしてマップに置く。
	 * 一覧更新モデルのヘルパが生成する addParameterMap が行ごとに呼ぶ。
	 */
	protected void addParameterMap(ActionParameter p, Map<String, Object> map, UpdateListPresentationItem item, String keyheader, String locale) {
		// Keys are keyheader plus the attribute name, so keyheader "x_" gives "x_jfcpkey". An
		// existing entry with the same key is replaced.
		map.put(keyheader + "jfcpkey", item.getJfcpkey());
		map.put(keyheader + "jfcupdatetype", item.getJfcupdatetype());
		map.put(keyheader + "jfcedited", item.getJfcedited());
		map.put(keyheader + "jfclocked", item.getJfclocked());
	}
//-----------------------------------------------------------------------------------
}
