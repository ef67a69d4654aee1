package jp.dravovio.jfc.core.util;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.model.pankuzu.Item;
import jp.dravovio.jfc.model.pankuzu.Pankuzu;

/**
 * Helpers for the breadcrumb list (Pankuzu) that a screen puts in the request attribute
 * "__jfc_pankuzu".
 */
public class PankuzuUtils {

	/** The request attribute that holds the breadcrumb list. */
	public static final String PANKUZU_REQUEST_ATTRIBUTE = "__jfc_pankuzu";

	protected PankuzuUtils() {
	}

	/**
	 * Appends a query (without "?") to the query string of every item.
	 */
	public static void appendQueryStringForAllItem(Pankuzu pankuzu, String query) {
		if (pankuzu == null || StringUtils.isEmpty(query)) {
			return;
		}
		for (int i = 0; i < pankuzu.sizeItem(); i++) {
			Item item = pankuzu.getItem(i);
			String querystring = StringUtils.defaultString(item.getQuerystring());
			item.setQuerystring(querystring + (querystring.contains("?") ? "&" : "?") + query);
		}
	}

	/**
	 * The last item of the breadcrumb list of the request, or null.
	 */
	public static Item lastItem(HttpServletRequest request) {
		Object pankuzu = request.getAttribute(PANKUZU_REQUEST_ATTRIBUTE);
		if (!(pankuzu instanceof Pankuzu) || ((Pankuzu) pankuzu).sizeItem() == 0) {
			return null;
		}
		Pankuzu p = (Pankuzu) pankuzu;
		return p.getItem(p.sizeItem() - 1);
	}

	/**
	 * The URL of an item with its query string; null for no item or an item without URL.
	 */
	public static String url(Item item) {
		if (item == null || item.getUrl() == null) {
			return null;
		}
		return item.getUrl() + StringUtils.defaultString(item.getQuerystring());
	}
}
