/*
 * Keeps track of which rows of a paged list are checked, in the app map, across requests. It
 * stores either the checked ids or the unchecked ids, depending on a stored select mode.
 * perform_db calls updateIdSet first, which merges the request's SELECTLIST_ and _jsh_cb
 * parameters into the stored set. It then handles a CheckToggle command, which flips the mode and
 * empties the old set, and publishes the mode and set to the request before delegating to the
 * superclass. isContainsId and getIdSet read the stored mode, so they rely on updateIdSet having
 * stored one earlier.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.model.ContainerBase;

import org.apache.commons.lang3.StringUtils;

/**
 * <pre>
 * 一覧表示機能の拡張。
 * WEBアプリなどで使用する一覧のチェックボックス選択方式を実装したBaseController。
 * ＜検索条件＞
 * 		 jfc_selectMode
 * 			選択Idの保持方法を指定する検索条件。
 * 			"SELECT"の場合選択ID(selectIdSet)を保持する。
 * 			"UNSELECT"の場合非選択ID(unselectIdSet)を保持する。
 * 			指定されない場合、入力Parameterに「jfc_use_cb」が指定された場合は"SELECT"とする。
 * 			指定されない場合は"UNSELECT"とする。
 * ＜検索結果＞
 *   	__jfc_selectIdSet or __jfc_unselectIdSet
 * 			選択or非選択ID(Primary key値)のSetをappMapに登録する。
 * 			選択Idの場合はappMap.put("__jfc_selectIdSet", selectIdSet)。
 * 			非選択Idの場合はappMap.put("__jfc_unselectIdSet", unselectIdSet)。
 * 			選択、非選択Idのどちらを保持するかは選択方法(jfc_selectMode)で決める。
 * ＜非選択Idの場合の更新処理(解除処理)＞
 * 		updateFilterで更新対象に対して以下のように判定する。
 * 		if (unselectIdSet == null) {
 * 			unselectIdSet = getIdSet(actionParameter);
 * 		}
 * 	    bean = entry.getValue();
 * 	    BeanFilter filter = new BeanFilter();
 * 	    if (isContainsId(bean.getId(), actionParameter) == false) {
 * 		    // 選択されていないIdのみ更新する。
 * 	    }
 * </pre>
 */
public abstract class DbShowListSelectableAllBaseController<E extends ContainerBase<E>, EC, PK extends Serializable>
		extends DbShowListBaseController<E, EC, PK> {
	/**
	 * 選択したIdのセットをappMapに保持する時の名前。
	 */
	public static final String selectIdSetAppmapName = "__jfc_selectIdSet";
	/**
	 * 選択されていないIdのセットをappMapに保持する時の名前。
	 */
	public static final String unselectIdSetAppmapName = "__jfc_unselectIdSet";
	/**
	 * セッションに保持する選択Idをどちらで保持するか。
	 */
	public static final String selectModeAppmapName = "jfc_selectMode";
	/**
	 * 非選択Idのセットを保持する場合はこの値。
	 * この場合はselectIdSetは保持しない。
	 */
	public static final String SELECTMODE_UNSELECT = "UNSELECT";
	/**
	 * 選択したIdを保持するモードの場合はこの値。
	 */
	public static final String SELECTMODE_SELECT = "SELECT";

	/**
	 * appMapに保持する選択方法を保持するキーの名前を取得する。
	 * @return 選択方法を保持する時のキー名。
	 */
	public String getSelectModeKeyName() {
		// The getStatus() prefix gives each status value its own mode and id-set entries in the
		// shared app map.
		return getStatus() + "_selectMode";
	}

	/**
	 * appMapに保持する選択したIdのSetを保持するキーの名前を取得する。
	 * @return 選択したIdを保持するキー名。
	 */
	public String getActionSelectIdSetKeyName() {
		return getStatus() + "_selectIdSet";
	}

	/**
	 * appMapに保持する選択されていないIdのSetを保持するキーの名前を取得する。
	 * @return 選択されていないIdを保持するキー名。
	 */
	public String getActionUnselectIdSetKeyName() {
		return getStatus() + "_unselectIdSet";
	}

	/**
	 * コンストラクタ。
	 */
	public DbShowListSelectableAllBaseController() {
		super();
	}

	/**
	 * actionが"CheckToggle"で始まる場合はCheckToggleコマンドを返す。
	 * @return 実行するコマンド。
	 */
	@Override
	public CommandType getCommand(ActionParameter actionParameter) {
		// A prefix match, so any action beginning with CheckToggle maps to the same command; a
		// null action falls through to the superclass.
		if (actionParameter.action != null && actionParameter.action.startsWith("CheckToggle")) {
			return CommandType.CheckToggle;
		}
		return super.getCommand(actionParameter);
	}

	/**
	 * Merges this request's selection parameters into the stored id set and stores it under both
	 * the status-prefixed key and the fixed selectIdSetAppmapName or unselectIdSetAppmapName key.
	 */
	protected void updateIdSet(ActionParameter actionParameter) {
		// チェックボックス使用モード(jfc_use_cb)
		boolean useCheckboxMode = false;
		if (actionParameter.request != null
				&& StringUtils.isNotEmpty(actionParameter.request.getParameter("jfc_use_cb"))) {
			useCheckboxMode = true;
		}
		// 選択する方法
		String selectMode = (String) actionParameter.appMap.get(getSelectModeKeyName());
		// The mode is chosen once, on the first request that reaches here, and kept in the app map
		// afterwards; later requests reuse it whatever their jfc_use_cb value.
		if (selectMode == null) {
			if (useCheckboxMode) {
				selectMode = SELECTMODE_SELECT;
			} else {
				selectMode = SELECTMODE_UNSELECT;
			}
			actionParameter.appMap.put(getSelectModeKeyName(), selectMode);
		}

		// 選択されたIdのSet
		// 非選択されたIdのSet
		String actionIdSetAppmapName = null;
		if (selectMode.equals(SELECTMODE_SELECT)) {
			actionIdSetAppmapName = getActionSelectIdSetKeyName();
		} else {
			actionIdSetAppmapName = getActionUnselectIdSetKeyName();
		}
		// Later changes alter this same stored set object, except where a new empty set replaces
		// it below.
		Set<String> idSet = (Set<String>) actionParameter.appMap.get(actionIdSetAppmapName);
		if (idSet == null) {
			idSet = new LinkedHashSet<String>();
		}
		String name;
		String value;
		// チェックボックスを使用したときに選択されたids
		Set<String>tmpSet = null;
		for (Enumeration paramNames = actionParameter.request.getParameterNames(); paramNames.hasMoreElements();) {
		    String key = (String)paramNames.nextElement();
		    // For a key such as SELECTLIST_abc, the decoded abc is the id. A non-empty value puts
		    // it in the set and an empty value takes it out, so each value sets membership instead
		    // of toggling it.
		    if (key.startsWith("SELECTLIST")){
				// 選択リストの入力Parameterから値を取得する。
				String[] values = actionParameter.request.getParameterValues(key);
				// キー名から項目名を取得する。'SELECTLIST_'は必ずつけるので文字数分ずらす。
				name = key.substring("SELECTLIST_".length());
				name = JFCUtils.decodePrimaryKey(name);
				for (int i = 0; i < values.length; i++) {
					value = values[i];
					value = JFCUtils.decodePrimaryKey(value);
					if (idSet.contains(name)) {
						if (value.length() == 0) {
							idSet.remove(name);
						}
					} else {
						if (value.length() != 0) {
							idSet.add(name);
						}
					}
				}
				continue;
			}
			// Checkbox keys are only gathered in checkbox mode; each non-empty decoded value is
			// one checked id.
			if (useCheckboxMode){
				// チェックボックス使用モード
			    if (key.endsWith("_jsh_cb")) {
		            if (tmpSet == null) {
		            	tmpSet = new HashSet<String>();
		            }
					String[] values = actionParameter.request.getParameterValues(key);
					for (int i = 0; i < values.length; i++) {
						value = values[i];
						value = JFCUtils.decodePrimaryKey(value);
						if (value.length() == 0) {
							continue;
						}
						tmpSet.add(value);
					}
				}
			}
		}
		// 選択されたIdのSet
		if (useCheckboxMode) {
		    // An empty or absent checkbox submission clears the selection and forces SELECT mode,
		    // so afterwards nothing counts as selected.
		    if (tmpSet == null || tmpSet.size() == 0) {
		        // もし、一行も選択されていない場合は、今までの選択Idをすべて外す。
				idSet = new LinkedHashSet<String>();
				selectMode = SELECTMODE_SELECT;
	            actionParameter.appMap.put(getSelectModeKeyName(), selectMode);
            } else if (selectMode.equals(SELECTMODE_SELECT)) {
            	// This and the removal below leave the set equal to the checked ids. Example:
            	// stored {b,c}, checked {a,b}; addAll gives {b,c,a}, then c is dropped, leaving
            	// {b,a} in insertion order.
            	idSet.addAll(tmpSet);
            	// 上記でチェックボックスのみを項目を選択しているので、今までの選択Idのうち、tmpSetにないものは消す。
            	Set<String> tmp = new HashSet<String>();
            	for (String tmpid : idSet) {
					if (tmpSet.contains(tmpid) == false) {
						tmp.add(tmpid);
					}
				}
            	// Removal is collected first and done afterwards, because removing while iterating
            	// idSet would throw ConcurrentModificationException.
            	idSet.removeAll(tmp);
            } else {
            	// In UNSELECT mode the set holds the unchecked ids, so the checked ones leave it.
            	idSet.removeAll(tmpSet);
            }
		} else {
            if (tmpSet != null && tmpSet.size() > 0 ) {
                idSet.addAll(tmpSet);
            }
		    
		}
		// Writing the set back is needed when idSet was newly created, since it was not yet in the
		// map.
		actionParameter.appMap.put(actionIdSetAppmapName, idSet);
		if (selectMode.equals(SELECTMODE_SELECT)) {
			actionParameter.appMap.put(selectIdSetAppmapName, idSet);
		} else {
			actionParameter.appMap.put(unselectIdSetAppmapName, idSet);
		}
	}

	@Deprecated
	protected boolean isUnselectId(String id, ActionParameter actionParameter) {
		return isContainsId(id, actionParameter);
	}

	/**
	 * Answers whether the row id counts as selected. In SELECT mode that means the id is in the
	 * set; in UNSELECT mode it means the id is absent. Example: unselect set {x} gives false for x
	 * and true for z. A missing set gives false in either mode.
	 */
	protected boolean isContainsId(String id, ActionParameter actionParameter) {
		// The stored mode must exist, because getIdSet calls equals on it.
		String selectMode = (String) actionParameter.appMap.get(getSelectModeKeyName());
		Set<String> idSet = getIdSet(selectMode, actionParameter);
		if (idSet == null) {
			return false;
		}
		boolean ret = idSet.contains(id);
		if (selectMode.equals(SELECTMODE_UNSELECT)) {
			ret = !ret;
		}
		return ret;
	}

	protected Set<String> getIdSet(ActionParameter actionParameter) {
		String selectMode = (String) actionParameter.appMap.get(getSelectModeKeyName());
		return getIdSet(selectMode, actionParameter);
	}

	protected Set<String> getIdSet(String selectMode, ActionParameter actionParameter) {
		String actionIdSetAppmapName = null;
		// Any mode other than SELECT is read from the unselect key.
		if (selectMode.equals(SELECTMODE_SELECT)) {
			actionIdSetAppmapName = getActionSelectIdSetKeyName();
		} else {
			actionIdSetAppmapName = getActionUnselectIdSetKeyName();
		}
		return (Set<String>) actionParameter.appMap.get(actionIdSetAppmapName);
	}

    /**
     * JFCのメイン処理。
     * @param actionParameter 処理対象のパラメータ。
     */
    @Override
    public String perform_db(ActionParameter actionParameter) throws IOException, ServletException 
    {
		// cmdを設定してからIDを保持する。
        setCommandToActionParameter(actionParameter);
        // Running this first ensures a mode is stored, so the equals call below cannot meet a
        // null.
        updateIdSet(actionParameter);
        
		String selectMode = (String) actionParameter.appMap.get(getSelectModeKeyName());
		if (actionParameter.cmd == CommandType.CheckToggle) {
			// Switching UNSELECT to SELECT with an emptied set leaves nothing selected, and SELECT
			// to UNSELECT with an emptied set leaves every row selected. The set is cleared in
			// place, so the same object under the fixed key is emptied too.
			if (selectMode.equals(SELECTMODE_UNSELECT)) {
				selectMode = SELECTMODE_SELECT;
				Set<String> idSet = (Set<String>) actionParameter.appMap.get(getActionUnselectIdSetKeyName());
				if (idSet != null) {
					idSet.clear();
				}
			} else {
				selectMode = SELECTMODE_UNSELECT;
				Set<String> idSet = (Set<String>) actionParameter.appMap.get(getActionSelectIdSetKeyName());
				if (idSet != null) {
					idSet.clear();
				}
			}
			actionParameter.appMap.put(getSelectModeKeyName(), selectMode);
		}
		// jspでトグルボタンの表示を変更するため設定する。
		actionParameter.request.setAttribute(selectModeAppmapName, selectMode);

		
		// The current set is only exposed to the request when checkbox mode is requested on this
		// call.
		if (actionParameter.request != null
				&& StringUtils.isNotEmpty(actionParameter.request.getParameter("jfc_use_cb"))) {
			String actionIdSetAppmapName = null;
			if (selectMode.equals(DbShowListSelectableAllBaseController.SELECTMODE_SELECT)) {
				actionIdSetAppmapName = this.getActionSelectIdSetKeyName();
			} else {
				actionIdSetAppmapName = this.getActionUnselectIdSetKeyName();
			}
			Set<String> idSet = (Set<String>) actionParameter.appMap.get(actionIdSetAppmapName);
			actionParameter.request.setAttribute(actionIdSetAppmapName, idSet);
		}

		// Delegation comes last, so the superclass sees the updated mode and id sets in the app
		// map.
		return super.perform_db(actionParameter);
    }

}
