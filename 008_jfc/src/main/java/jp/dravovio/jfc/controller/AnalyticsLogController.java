/*
 * Renders the log analytics page. It seeds the request with the current month's first and last day
 * as yyyy-MM-dd, the list of range choices and the chosen range, then forwards to a view under
 * system/.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.ExcelFunction;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class AnalyticsLogController extends BaseController {
        
    /**
     * Request attribute names; LogDataName and LogDataLabel hold the same strings as the REST
     * controller's response keys.
     */
    public static final String FromDateName = "_from_day";
    public static final String ToDateName = "_to_day";
    public static final String LogDataName = "logdata";
    public static final String LogDataLabel = "logdatalabels" ;

    /**
     * The first entry is the default choice, and "Month" is the value the REST query compares
     * against, so any other choice gets the 24-hour view there.
     */
    public static final String[] analyticsRange = {"Month", "24Hour"} ;  

    @Override
    @RequestMapping("/analyticsLog.do")
    public String execute(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        return super.execute(request, response);
    }

    @Override
    public String getScreenType() {
        return "system";
    }

    @Override
    public String getDescriptionResourceKey(ActionParameter p) {
        return "__jfc_common.title.analyticsLog";
    }

    @Override
    public PankuzuNode getPankuzuNode(ActionParameter p) {
        return new PankuzuNode(getDescription(p), "analyticsLog");
    }

    @Override
    public Permission getPermission() {
        return new JFCAppPermission("analystics", "show");
    }

    @Override
    public String perform0(ActionParameter p) throws IOException, ServletException {
        // A new formatter per call, since SimpleDateFormat holds mutable state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        
        Date from_day = DateTimeUtil.getUtilDate(ExcelFunction.BOMONTH(new Date()));
        p.request.setAttribute(FromDateName, sdf.format(from_day));
        
        Date to_day = DateTimeUtil.getUtilDate(ExcelFunction.EOMONTH(new Date()));
        p.request.setAttribute(ToDateName, sdf.format(to_day));

        String _analytics_range_selected = p.request.getParameter("analyticsRange") ;
        // A missing or blank analyticsRange parameter selects "Month".
        if (StringUtils.isBlank(_analytics_range_selected)) {
            _analytics_range_selected =  analyticsRange[0] ;
        }
        p.request.setAttribute("_analytics_range", analyticsRange) ;
        p.request.setAttribute("_analytics_range_selected", _analytics_range_selected) ;
        return getInputForward(p);
    }

    @Override
    public String getInputForward(ActionParameter p) {
        // The view path is the forward header with system/ in front, in line with the "system"
        // screen type.
        StringBuilder sb = new StringBuilder();
        sb.append("system/").append(getForwardHeader());
        return sb.toString();
    }
}
