/*
 * Resolves the primary-key value for the current request by trying a fixed chain of request,
 * redirect and application-map sources, with key names, status, filter and helpers all supplied by
 * the RetrieveDataSource set on it. retrieveData chooses the single or composite lookup by the
 * number of key item names. A key cached on the request under the status-specific attribute
 * overrides that result. Otherwise, when the source is a DbShowController naming a
 * skip-before-show attribute, a DbCursorBaseController source may swap the key for that of the
 * previous, next or current entity, and the outcome is cached on the request.
 */
package jp.dravovio.jfc.controller;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.util.StringFilter;

import org.apache.commons.lang.StringUtils;

public class RetrieveDataUtil<E extends ContainerBase<E>> {

	/**
	 * Delegate for every private getter below; each of them dereferences it, so
	 * setRetrieveDataSource must be called before retrieveData or createPrimaryKeyName.
	 */
	RetrieveDataSource<E> retrieveDataSource;

	public RetrieveDataSource<E> getRetrieveDataSource() {
		return retrieveDataSource;
	}

	public void setRetrieveDataSource(RetrieveDataSource<E> retrieveDataSource) {
		this.retrieveDataSource = retrieveDataSource;
	}

	/**
	 * Returns a key string or raw attribute value, or null when no source holds the key; the null
	 * passed as the starting value makes each chain begin from its first source.
	 */
	public Object retrieveData(ActionParameter actionParam) {
		String[] pkeynames = getPrimaryKeyModelitemName();

		Object ret = null;

		if (pkeynames.length == 1) {
			ret = retrieveDataSingle(actionParam, pkeynames, ret);
		}
		else {
			ret = retrieveDataMulti(actionParam, pkeynames, ret);
		}

		// a key already resolved earlier in this request takes precedence
		Object _ret2 = actionParam.request.getAttribute("__jfc_retrieveKey_ret_" + getStatus());
		// The lookup above still runs, but a key stored by an earlier call in the same request
		// replaces its result.
		if (_ret2 != null) {
			return _ret2;
		}

		DbCursorBaseController.PositionType postype;
		// Only the action-name prefix picks the cursor direction, so "ShowNextPage" gives Next and
		// a null or other action gives Current.
		if (actionParam.action != null && actionParam.action.startsWith("ShowPrev")) {
			postype = DbCursorBaseController.PositionType.Prev;
		}
		else if (actionParam.action != null && actionParam.action.startsWith("ShowNext")) {
			postype = DbCursorBaseController.PositionType.Next;
		}
		else {
			postype = DbCursorBaseController.PositionType.Current;
		}

		if (ret != null) {
			// The finder receives the decoded form, while ret keeps the original value unless an
			// entity is found.
			String _ret = JFCUtils.decodePrimaryKey(ret.toString());

			String skipBeforeShowRequestName = getSkipBeforeShowRequestName();
			if (skipBeforeShowRequestName != null) {
				// The skip attribute is TRUE only while the finder lookup runs and is reset to
				// null right after it.
				actionParam.request.setAttribute(skipBeforeShowRequestName, Boolean.TRUE);

				// for PrevNext, Auto conversion if getEntityInFinderContext is defined.
				E entity = getEntityInFinderContext(actionParam, _ret, postype);

				// With no entity, including any source that is not a cursor controller, ret keeps
				// the value found by the lookup chain.
				if (entity != null) {
					String pkey = getPrimaryKeyAsString(entity, actionParam);
					ret = pkey;
				}

				// Cached even when unchanged, so later calls in this request return early without
				// repeating the finder lookup.
				actionParam.request.setAttribute("__jfc_retrieveKey_ret_" + getStatus(), ret);
				actionParam.request.setAttribute(skipBeforeShowRequestName, null);
			}
		}

		return ret;
	}

	/**
	 * Composite keys: each source must supply every component, and the first missing one abandons
	 * that source and moves on to the next.
	 */
	private Object retrieveDataMulti(ActionParameter actionParam, String[] pkeynames, Object ret) {
		String[] pkeyrefnames = getPrimaryKeyRefName();
		String pkeyname = createPrimaryKeyName(pkeynames, pkeyrefnames);

		// _pkeyname request
		boolean notYet = true;
		if (notYet) {
			ret = actionParam.request.getAttribute("_" + pkeyname);
			if (ret != null) {
				notYet = false;
			}
		}

		// request
		if (notYet) {
			StringBuilder sb = new StringBuilder();
			notYet = false;
			// Names {"id","seq"} with refs {"order",null} read parameters "order_id" and "seq",
			// giving "5", the separator, then "2".
			for (int i = 0; i < pkeynames.length; i++) {
				String mkey = actionParam.request.getParameter(createFullPrimaryKeyName(pkeynames[i], pkeyrefnames[i]));
				if (mkey == null) {
					notYet = true;
					break;
				}
				if (i > 0) {
					sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
				}
				sb.append(mkey);
			}
			// The filter applies only to parameter values, not to the attribute, redirect or
			// stored values.
			StringFilter filter = getPrimaryKeyFilter();
			if ( ! notYet) {
				if (filter != null) {
					ret = filter.filter(sb.toString());
				}
				else {
					ret = sb.toString();
				}
			}
		}

		if (notYet) {
			StringBuilder sb = new StringBuilder();
			notYet = false;
			for (int i = 0; i < pkeynames.length; i++) {
				Object mkey = actionParam.request.getAttribute(createFullPrimaryKeyName(pkeynames[i], pkeyrefnames[i]));
				if (mkey == null) {
					notYet = true;
					break;
				}
				if (i > 0) {
					sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
				}
				sb.append(mkey);
			}
			ret = sb.toString();
		}

		// redirect
		if (notYet) {
			StringBuilder sb = new StringBuilder();
			notYet = false;
			for (int i = 0; i < pkeynames.length; i++) {
				Object mkey = actionParam.redirectMap.get(createFullPrimaryKeyName(pkeynames[i], pkeyrefnames[i]));
				if (mkey == null) {
					notYet = true;
					break;
				}
				if (i > 0) {
					sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
				}
				sb.append(mkey);
			}
			ret = sb.toString();
		}

		// request( RequestEntityName )
		if (notYet && getEntityRequestName() != null) {
			@SuppressWarnings("unchecked")
			E entity = (E) actionParam.request.getAttribute(getEntityRequestName());
			if (entity != null) {
				ret = getPrimaryKeyAsString(entity, actionParam);
				notYet = false;
			}
		}

		// session
		if (notYet) {
			// Application-map key is status, "_", then the joined name, e.g. "edit_order_id" plus
			// the separator and "seq".
			ret = (String) actionParam.appMap.get(getStatus() + "_" + pkeyname);
			if (ret != null) {
				notYet = false;
			}
		}

		return ret;
	}

	/**
	 * Single key: sources are tried in the same order and the first non-null wins; the bare item
	 * name is used and any ref name is ignored.
	 */
	private Object retrieveDataSingle(ActionParameter actionParam, String[] pkeynames, Object ret) {
		String pkeyname = pkeynames[0];

		// _pkeyname request
		if (ret == null) {
			ret = actionParam.request.getAttribute("_" + pkeyname);
		}

		// request
		if (ret == null) {
			ret = actionParam.request.getParameter(pkeyname);

			StringFilter filter = getPrimaryKeyFilter();
			if (ret != null && filter != null) {
				ret = filter.filter((String)ret);
			}
		}

		// request
		if (ret == null) {
			ret = actionParam.request.getAttribute(pkeyname);
		}

		// redirect
		if (ret == null) {
			ret = actionParam.redirectMap.get(pkeyname);
		}

		// request( RequestEntityName )
		if (ret == null && getEntityRequestName() != null) {
			@SuppressWarnings("unchecked")
			E entity = (E) actionParam.request.getAttribute(getEntityRequestName());
			if ( entity != null ) {
				ret = getPrimaryKeyAsString( entity, actionParam );
			}
		}

		// session
		if (ret == null) {
			ret = (String) actionParam.appMap.get(getStatus() + "_" + pkeyname);
		}

		return ret;
	}

	public String createPrimaryKeyName() {
		String[] pkeynames = getPrimaryKeyModelitemName();
		String[] pkeyrefnames = getPrimaryKeyRefName();
		return createPrimaryKeyName(pkeynames, pkeyrefnames);
	}

	/**
	 * Null or empty names give "", one name gives it bare, and several give each "ref_name" joined
	 * by the separator; composite names need a ref entry at each index.
	 */
	public String createPrimaryKeyName(String[] pkeynames, String[] pkeyrefnames) {
		if (pkeynames == null || pkeynames.length == 0) {
			return "";
		}
		String pkey_name = null;

		if (pkeynames != null && pkeynames.length == 1) {
			pkey_name = createFullPrimaryKeyName(pkeynames[0], null);
		}
		else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < pkeynames.length; i++) {
				sb.append(createFullPrimaryKeyName(pkeynames[i], pkeyrefnames[i]));
				if (i < pkeynames.length - 1) {
					sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
				}
			}
			pkey_name = sb.toString();
		}
		return pkey_name;
	}

	public String createFullPrimaryKeyName(String pkeyname, String pkeyrefname) {
		StringBuilder ret = new StringBuilder();
		// A null, empty or whitespace ref name adds no prefix, so ("id"," ") gives "id".
		if (StringUtils.isNotBlank(pkeyrefname)) {
			ret.append(pkeyrefname);
			ret.append("_");
		}
		ret.append(pkeyname);
		return ret.toString();
	}

	/**
	 * Only a DbCursorBaseController source can map the key to a neighbouring entity; any other
	 * source yields null.
	 */
	private E getEntityInFinderContext(ActionParameter actionParam, String _ret, DbCursorBaseController.PositionType postype) {
		RetrieveDataSource<E> src = getRetrieveDataSource();
		if (src instanceof DbCursorBaseController) {
			@SuppressWarnings("unchecked")
			DbCursorBaseController<E, ?> controller = (DbCursorBaseController<E, ?>) src;
			return controller.getEntityInFinderContext(actionParam, _ret, postype);
		}
		return null;
	}

	/**
	 * The DbShowController-only lookups return null for other sources, which turns off the skip
	 * flag, entity-in-request fallback and key conversion.
	 */
	private String getSkipBeforeShowRequestName() {
		RetrieveDataSource<E> src = getRetrieveDataSource();
		if (src instanceof DbShowController) {
			@SuppressWarnings("unchecked")
			DbShowController<E, ?, ?> controller = (DbShowController<E, ?, ?>) src;
			return controller.getSkipBeforeShowRequestName(null);
		}
		return null;
	}

	private String getPrimaryKeyAsString(E entity, ActionParameter actionParam) {
		RetrieveDataSource<E> src = getRetrieveDataSource();
		if (src instanceof DbShowController) {
			@SuppressWarnings("unchecked")
			DbShowController<E, ?, ?> controller = (DbShowController<E, ?, ?>) src;
			return controller.getPrimaryKeyAsString(entity, actionParam);
		}
		return null;
	}

	private String getEntityRequestName() {
		RetrieveDataSource<E> src = getRetrieveDataSource();
		if (src instanceof DbShowController) {
			DbShowController<?, ?, ?> controller = (DbShowController<?, ?, ?>) src;
			return controller.getEntityRequestName();
		}
		return null;
	}

	private String getStatus() {
		return getRetrieveDataSource().getStatus();
	}

	private StringFilter getPrimaryKeyFilter() {
		return getRetrieveDataSource().getPrimaryKeyFilter();
	}

	private String[] getPrimaryKeyModelitemName() {
		return getRetrieveDataSource().getPrimaryKeyModelitemName();
	}

	private String[] getPrimaryKeyRefName() {
		return getRetrieveDataSource().getPrimaryKeyRefName();
	}

}
