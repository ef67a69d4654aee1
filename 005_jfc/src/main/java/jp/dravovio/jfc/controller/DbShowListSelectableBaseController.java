/*
 * Gathers the record keys checked on a list page into a set kept as a request attribute, so list
 * code can ask whether a given key is selected. perform_db fills that set before handing off to
 * the parent's processing, and isSelectId reads the same attribute.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.commons.lang3.StringUtils;

/**
 * DBのデータを検索しレコードリストを表示するのに使用する抽象クラス。
 * 各ページ毎にひとつのレコード選択用
 * チェックボックスが表示でき、ページを遷移してもレコードの選択状態が
 * 保持される。<br>
 * 検索項目入力のリセット(一覧のクリア)やリスト表示をするためのボタン
 * を表示して各ボタンに応じた処理を行う。
 *
 * @param <E>
 *            編集レコード
 * @param EC
 *            レコードの条件用クラス
 * @param PK
 *            レコードの主キーの型
 */
public abstract class DbShowListSelectableBaseController<E extends ContainerBase<E>, EC, PK extends Serializable>
		extends DbShowListBaseController<E, EC, PK> {


	/**
	 * Request attribute name under which the Set of decoded selected keys is stored.
	 */
	public static final String SelectIdSetRequestName = "__jfc_selectIdSet";

	/**
	 * 選択項目を更新する。
	 *
	 * <pre>
	 *    JSPにより送信されたチェックボックスの値をもとに選択項目を更新する。
	 *    対象のパラメータ名は[_jsh_cb]で終端しているセットとする。
	 *    例)コントロールの名前が[checkBox_jsh_cb]の場合、値の文字列が選択状態となる。
	 *       (全ての選択状態が対象。現在表示されているレコードののみではない)
	 * </pre>
	 *
	 * @param p
	 *            パラメータ
	 */
	protected void updateSelectIdSet(ActionParameter p) {
		// リクエストから選択項目のセットを取得する(なければ作成する)。
		@SuppressWarnings("unchecked")
		Set<String> selectIdSet = (Set<String>) p.request
				.getAttribute(SelectIdSetRequestName);
		// An existing set is reused, so repeated calls in one request add to it; LinkedHashSet
		// drops duplicate keys and keeps the order they were added.
		if (selectIdSet == null) {
			selectIdSet = new LinkedHashSet<>();
			p.request.setAttribute(SelectIdSetRequestName, selectIdSet);
		}

		// 選択状態の項目を取得する。
		Enumeration em = p.request.getParameterNames();
		while (em.hasMoreElements()) {
			String key = (String) em.nextElement();
			// Only names ending in the suffix count: "row_jsh_cb" with values "a" and "b" adds the
			// decoded forms of both.
			if (key.endsWith("_jsh_cb")) { // 選択状態
				String[] values = p.request.getParameterValues(key);
				for (String value : values) {
					// Empty values are skipped, so a blank checkbox value adds nothing.
					if (!StringUtils.isEmpty(value)) {
						selectIdSet.add(JFCUtils.decodePrimaryKey(value));
					}
				}
			}
		}

	}

	/**
	 * 引数で指定されたIdのレコードが選択されているかどうか確認する
	 *
	 * @param id
	 *            対象のID(デコード済みのキー)
	 * @param p
	 *            パラメータ
	 * @return true：選択状態、false：選択されていない
	 */
	protected boolean isSelectId(String id, ActionParameter p) {
		@SuppressWarnings("unchecked")
		Set<String> selectIdSet = (Set<String>) p.request
				.getAttribute(SelectIdSetRequestName);
		// Before updateSelectIdSet has run on this request, no key counts as selected.
		if (selectIdSet == null) {
			return false;
		}
		return selectIdSet.contains(id);
	}

	@Override
	public String perform_db(ActionParameter p) throws IOException, ServletException {
		// The set is filled first so any isSelectId call made during the parent's processing sees
		// this request's selections.
		updateSelectIdSet(p);
		return super.perform_db(p);
	}

}
