/*
 * Clears cached workflow data after a configuration change. It scans attribute names and removes
 * each one whose key starts with a cache prefix: first the flow-id entries in the servlet context,
 * then the setting entries in the current session.
 */
package jp.dravovio.jfc;

import java.util.Enumeration;

import javax.servlet.ServletContext;

import org.apache.commons.lang3.StringUtils;

public class WorkFlowUtils implements WorkFlowConstants {

    /**
     * なんか設定を変更した場合に使う
     */
    public static void clearAllJfcworkflowCache(ActionParameter p) {
        ServletContext sc = p.request.getServletContext();
        if(sc == null){
            return;
        }
        Enumeration<String> e = sc.getAttributeNames();
        String name;
        while(e.hasMoreElements()){
            name = e.nextElement();
            if(StringUtils.startsWith(name, JFCWORKFLOW_FLOWID_CACHE_PREFIX)) {
                sc.removeAttribute(name);
            }
        }
        // Only the flow-id prefix is cleared at context level and only the setting prefix at
        // session level; entries under the other prefixes stay in place.
        if(p.request != null && p.request.getSession() != null) {
            e = p.request.getSession().getAttributeNames();
            while(e.hasMoreElements()){
                name = e.nextElement();
                if(StringUtils.startsWith(name, JFCWORKFLOW_SETTING_CACHE_PREFIX)){
                    p.request.getSession().removeAttribute(name);
                }
            }
        }
    }
}
