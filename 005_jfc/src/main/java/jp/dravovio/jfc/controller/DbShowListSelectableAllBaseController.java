/*
 * Tracks row selection for a database list across requests, keeping it in param.appMap under keys
 * prefixed by the controller status. In SELECT mode the stored id set holds the chosen ids, and in
 * UNSELECT mode it holds the ids left out of an otherwise all-selected list. perform_db merges the
 * posted fields into the set, applies any CheckToggle, then exposes the mode and set as request
 * attributes before the parent handles the list.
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

public class DbShowListSelectableAllBaseController<E extends ContainerBase<E>, EC, PK extends Serializable>
		extends DbShowListBaseController<E, EC, PK> {

	/**
	 * Shared keys with no status prefix; updateIdSet also stores the current set under the one
	 * matching its mode.
	 */
	public final static String selectIdSetAppmapName = "__jfc_selectIdSet";
	public final static String unselectIdSetAppmapName = "__jfc_unselectIdSet";
	public final static String selectModeAppmapName = "__jfc_selectMode";

	protected final static String SELECTMODE_UNSELECT = "__UNSELECT";
	protected final static String SELECTMODE_SELECT = "__SELECT";

	/**
	 * Prefixing with the status gives each status its own mode, e.g. status "list" gives
	 * "list_selectMode".
	 */
	public String getSelectModeKeyName() {
		return getStatus() + "_selectMode";
	}

	public String getActionSelectIdSetKeyName() {
		return getStatus() + "_selectIdSet";
	}

	public String getActionUnselectIdSetKeyName() {
		return getStatus() + "_unselectIdSet";
	}

	@Override
	public CommandType getCommand(ActionParameter param) {
		// Any action beginning with CheckToggle becomes the toggle command; other actions fall
		// back to the parent.
		if (param.action != null && param.action.startsWith("CheckToggle")) {
			return CommandType.CheckToggle;
		}
		return super.getCommand(param);
	}

	protected void updateIdSet(ActionParameter param) {
		boolean useCheckboxMode = false;
		if (param.request != null && StringUtils.isNotEmpty(param.request.getParameter("__jfc_use_cb"))) {
			useCheckboxMode = true;
		}
		// The mode is fixed on the first call for a status: SELECT when the request carries a
		// non-empty __jfc_use_cb field, UNSELECT otherwise.
		String selectMode = (String) param.appMap.get(getSelectModeKeyName());
		if (selectMode == null) {
			if (useCheckboxMode) {
				selectMode = SELECTMODE_SELECT;
			} else {
				selectMode = SELECTMODE_UNSELECT;
			}
			param.appMap.put(getSelectModeKeyName(), selectMode);
		}
		String actionIdSetAppmapName = null;
		if (selectMode.equals(SELECTMODE_SELECT)) {
			actionIdSetAppmapName = getActionSelectIdSetKeyName();
		} else { // __UNSELECT
			actionIdSetAppmapName = getActionUnselectIdSetKeyName();
		}
		
		Set<String> idSet = (Set<String>) param.appMap.get(actionIdSetAppmapName);
		if (idSet == null) {
			idSet = new LinkedHashSet<>();
		}
		Set<String> tmpSet = null;
		Enumeration names = param.request.getParameterNames();
		while (names.hasMoreElements()) {
			String key = (String) names.nextElement();
			// Each value of a SELECTLIST_<id> field sets presence in turn, non-empty adding the id
			// and empty removing it, so the last value wins: values "" then "1" keep the id, "1"
			// then "" drop it.
			if (key.startsWith("SELECTLIST")) {
				String[] values = param.request.getParameterValues(key);
				String name = key.substring("SELECTLIST_".length());
				name = JFCUtils.decodePrimaryKey(name);
				for (int i = 0; i < values.length; i++) {
					String value = JFCUtils.decodePrimaryKey(values[i]);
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
			} else if (useCheckboxMode && key.endsWith("_jsh_cb")) {
				// Checkbox fields count only in checkbox mode; their non-empty decoded values are
				// the ids checked on this request.
				if (tmpSet == null) {
					tmpSet = new HashSet<>();
				}
				String[] values = param.request.getParameterValues(key);
				for (int i = 0; i < values.length; i++) {
					String value = JFCUtils.decodePrimaryKey(values[i]);
					if (value.length() != 0) {
						tmpSet.add(value);
					}
				}
			}
		}
		
		// Here the set becomes exactly the checked ids, and ids already held keep their order.
		// With nothing checked it is replaced by a new empty set, which is why it is stored again
		// below.
		if (useCheckboxMode && selectMode.equals(SELECTMODE_SELECT)) {
			if (tmpSet != null && tmpSet.size() != 0) {
				idSet.addAll(tmpSet);
				Set<String> unused = new HashSet<>();
				for (String s : idSet) {
					if (!tmpSet.contains(s)) {
						unused.add(s);
					}
				}
				idSet.removeAll(unused);
			} else {
				idSet = new LinkedHashSet<>();

			}
		} else {
			// In UNSELECT mode the set holds the unchecked ids, so the checked ones leave it.
			if (tmpSet != null && tmpSet.size() > 0) {
				idSet.removeAll(tmpSet);
			}
		}
		
		// The set is stored under both its status key and the shared key of its mode.
		param.appMap.put(actionIdSetAppmapName, idSet);
		if (selectMode.equals(SELECTMODE_SELECT)) {
			param.appMap.put(selectIdSetAppmapName, idSet);
		} else { // __UNSELECT
			param.appMap.put(unselectIdSetAppmapName, idSet);
		}
	}

	@Deprecated
	protected boolean isUnselectId(String id, ActionParameter param) {
		return isContainsId(id, param);
	}

	/**
	 * Membership means selected in SELECT mode and not selected in UNSELECT mode; with no stored
	 * set the result is false in either mode.
	 */
	protected boolean isContainsId(String id, ActionParameter param) {
		String selectMode = (String) param.appMap.get(getSelectModeKeyName());
		Set<String> idSet = getIdSet(selectMode, param);
		if (idSet == null) {
			return false;
		}

		boolean ret = idSet.contains(id);
		if (selectMode.equals(SELECTMODE_UNSELECT)) {
			ret = !ret;
		}
		return ret;
	}

	protected Set<String> getIdSet(ActionParameter param) {
		String selectMode = (String) param.appMap.get(getSelectModeKeyName());
		return getIdSet(selectMode, param);
	}

	/**
	 * Any mode other than SELECT reads the unselect set.
	 */
	protected Set<String> getIdSet(String selectMode, ActionParameter param) {
		String actionIdSetAppmapName = null;
		if (selectMode.equals(SELECTMODE_SELECT)) {
			actionIdSetAppmapName = getActionSelectIdSetKeyName();
		} else { // __UNSELECT
			actionIdSetAppmapName = getActionUnselectIdSetKeyName();
		}

		return (Set<String>) param.appMap.get(actionIdSetAppmapName);
	}

	@Override
	public String perform_db(ActionParameter param) throws IOException,
			ServletException {
		// updateIdSet runs first so the posted state merges into the current mode's set and the
		// mode exists before it is read.
		setCommandToActionParameter(param);
		updateIdSet(param);
		String selectMode = (String) param.appMap.get(getSelectModeKeyName());
		// Toggling empties the set of the mode being left; the set of the mode entered keeps its
		// stored ids.
		if (param.cmd == CommandType.CheckToggle) {
			if (selectMode.equals(SELECTMODE_UNSELECT)) {
				selectMode = SELECTMODE_SELECT;
				Set<String> idSet = (Set<String>) param.appMap.get(getActionUnselectIdSetKeyName());
				if (idSet != null) {
					idSet.clear();
				}
			} else {
				selectMode = SELECTMODE_UNSELECT;
				Set<String> idSet = (Set<String>) param.appMap.get(getActionSelectIdSetKeyName());
				if (idSet != null) {
					idSet.clear();
				}
			}
			param.appMap.put(getSelectModeKeyName(), selectMode);
		}
		param.request.setAttribute(selectModeAppmapName, selectMode);

		// In checkbox mode the page also receives the current mode's set, named by its
		// status-prefixed key.
		if (param.request != null && StringUtils.isNotEmpty(param.request.getParameter("__jfc_use_cb"))) {
			String actionIdSetAppmapName = null;
			if (selectMode.equals(SELECTMODE_SELECT)) {
				actionIdSetAppmapName = getActionSelectIdSetKeyName();
			} else { // __UNSELECT
				actionIdSetAppmapName = getActionUnselectIdSetKeyName();
			}
			Set<String> idSet = (Set<String>) param.appMap.get(actionIdSetAppmapName);
			param.request.setAttribute(actionIdSetAppmapName, idSet);
		}
		return super.perform_db(param);
	}
}
