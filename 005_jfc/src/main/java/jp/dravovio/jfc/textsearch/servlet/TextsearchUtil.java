/*
 * Static helpers for the text-search servlets. They choose the suggest match mode from a request
 * parameter, build the session key under which a search result map is stored, and take a model ID
 * from an index directory path; the only shared state is the fixed list of allowed modes.
 */
package jp.dravovio.jfc.textsearch.servlet;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.textsearch.IndexerDefinition;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class TextsearchUtil implements IndexerDefinition {
	
	private static Logger logger = Logger.getLogger(TextsearchUtil.class);
	
	/**
	 * Filled once by the static block below and only read after that.
	 */
	private static final List<String> suggestMatchMethods = new ArrayList<String>();
	static {
		suggestMatchMethods.add("prefix");
		suggestMatchMethods.add("partial");
	}
	
	public static String getSuggestMode(HttpServletRequest request) {
		// デフォルト値を設定
		String dfltMethod = "prefix";
		
		if (request == null) {
			logger.debug("request is null. return " + dfltMethod);
			return dfltMethod;
		}
		
		// Any value not in the list, such as "suffix", falls through to the default "prefix".
		if (request.getParameter("TEXTSEARCH_SUGGEST_METHOD") != null && 
				suggestMatchMethods.contains(request.getParameter("TEXTSEARCH_SUGGEST_METHOD"))) {
			logger.debug("return " + request.getParameter("TEXTSEARCH_SUGGEST_METHOD"));
			return request.getParameter("TEXTSEARCH_SUGGEST_METHOD");
		}
		
		return dfltMethod;
	}
	
	public static String getHttpSessionKey4TextSearch(String mainModelId, ActionParameter actionParameter) {
		// Unlike getSuggestMode, there is no null guard, so actionParameter and its request must
		// be set. A blank item name such as "  " gives "TEXTSEARCH_RESULTMAP_" plus mainModelId
		// instead.
		String suggestItemName = actionParameter.request.getParameter("TEXTSEARCH_SUGGEST_ITEMNAME");
		if (StringUtils.isNotBlank(suggestItemName)) {
			return "TEXTSEARCH_RESULTMAP_" + suggestItemName;
		} else {
			return "TEXTSEARCH_RESULTMAP_" + mainModelId;
		}
	}
	
	/**
	 * インデックスが置かれたディレクトリからモデル ID を取得する
	 * @param indexDir インデックスが置かれたディレクトリ
	 * @return モデル ID
	 */
	public static String getIndexModelId(String indexDir) {
		// /xxx/model_ID の最後のディレクトリ名
		return StringUtils.substringAfterLast(indexDir, "/");
	}
}
