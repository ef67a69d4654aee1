/*
 * Holds one breadcrumb entry: its title, its URL and the request parameters that rebuild its query
 * string. Parameter maps from calendar views are rewritten at construction so that the crumb leads
 * back to today's date. getQuerystring encodes names and values with the JSP encoding of a
 * JfcConfig that every node shares through a static field, so that field must be set before any
 * non-empty query string is built.
 */
package jp.dravovio.jfc;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.service.JfcConfig;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

/**
 * パンくずの1要素を格納するクラス
 */
public class PankuzuNode implements java.io.Serializable
{
    /**
     * Meant for setResetPankuzu. A node with the reset flag set makes
     * PankuzuManager.addPankuzuNode clear the trail before adding it.
     */
    public final static boolean RESET_PANKUZU = true;
    private String title = null;
    private String url   = null;
    private Map paramMap = null;
    private boolean resetFlag = false;

    /**
     * Because it is static, every node shares it, and it is not part of the serialized state.
     */
    private static JfcConfig jfcConfig;

    public static void setJfcConfig(JfcConfig config) {
		jfcConfig = config;
	}

	public static JfcConfig getJfcConfig() {
		return jfcConfig;
	}

	private PankuzuNode()
    {};

    public PankuzuNode(String title, String url)
    {
        this(title, url, null);
    }

    public PankuzuNode(String title, String url, Map paramMap)
    {
        this.title = title;
        this.url   = url;
        // The given map itself is modified and kept rather than copied, so later changes by the
        // caller show up in the query string.
        this.paramMap = adjust4CalendarView(paramMap);
    }

    /**
     * カレンダービュー対応用パンくず調整<br>
     * カレンダービューの場合は、__jfc_targetyearか__jfc_targetmonthのどちらかが入っている。
     * そして、targetdateパラメータを加える。
     * その上で、パンくずからはaction_Search_Next, action_Search_Prev, __jfc_movestep, __jfc_targetyear, __jfc_targetmonthを削除する。
     * @param paramMap
     * @return paramMap
     */
    private Map adjust4CalendarView(Map paramMap) {
		if (paramMap == null)
			return null;

		boolean isCalendarView = false;
		Set keySet = paramMap.keySet();
		if (keySet.contains("__jfc_targetyear")
				|| keySet.contains("__jfc_targetmonth")) {
			isCalendarView = true;
		}

		// For example, {id=3, __jfc_targetmonth=5} becomes {id=3, targetdate=<today>}.
		if (isCalendarView) {
			// 不要なパラメータを削除
			paramMap.remove("action_Search_Next");
			paramMap.remove("action_Search_Prev");
			paramMap.remove("__jfc_movestep");
			paramMap.remove("__jfc_targetyear");
			paramMap.remove("__jfc_targetmonth");

			// targetdateに本日の日付を設定
			paramMap.put("targetdate",
					DateTimeUtil.getStringWithFormat(new Date(), "yyyy-MM-dd"));
		}
		return paramMap;
	}

	public String getTitle()
    {
        return this.title;
    }
    public String getUrl()
    {
        return this.url;
    }
    public void clearUrl()
    {
        this.url = null;
    }

    public void setResetPankuzu(boolean b)
    {
        resetFlag = b;
    }
    public boolean isResetPankuzu()
    {
        return resetFlag;
    }


    public String getQuerystring()
    {
        if (paramMap == null || paramMap.size() == 0) {
            return "";
        }

        int count = 0;
        Object name  = null;
        Object value = null;

        StringBuffer sb = new StringBuffer();
        // Pairs come out in the map's iteration order, so a HashMap gives no fixed order: {a=1,
        // b=2} may yield '?a=1&b=2' or '?b=2&a=1'. A pair whose name or value fails to encode is
        // dropped, and '?' goes before the first pair actually written.
        for (Iterator it = paramMap.keySet().iterator();it.hasNext();)
        {
            name = it.next();
            value = paramMap.get(name);

            try {
                name = WebStringEncodeUtilities.encodeString(name.toString(), jfcConfig.getJspEncoding());
            } catch (UnsupportedEncodingException e) {
                name = null;
            }
            try {
                value = WebStringEncodeUtilities.encodeString(value.toString(),jfcConfig.getJspEncoding());
            } catch (UnsupportedEncodingException e) {
                value = null;
            }

            if (name != null && value != null) {
                if (count == 0) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                count++;

                sb.append(name);
                sb.append("=");
                sb.append(value);
            }
        }
        return sb.toString();
    }


    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(getUrl());
        sb.append(getQuerystring());

        return sb.toString();
    }
}
