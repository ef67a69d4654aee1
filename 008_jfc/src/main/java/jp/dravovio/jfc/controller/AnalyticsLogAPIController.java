/*
 * Serves JSON data for a log analytics screen. It lists the users seen in the system log on one
 * day, returns one user's actions that day, and returns count series for five log codes. Every
 * endpoint builds an ActionParameter, logs entry, checks the shared show permission, then
 * delegates to SystemlogManager. The five count endpoints differ only in the LogCodeCondition they
 * pass to query, which reads the date range, falls back to the current month and pairs the counts
 * with chart labels. A map of users keyed by user id is loaded once after injection and turns ids
 * into display names.
 */
package jp.dravovio.jfc.controller;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.dao.CriteriaConverter;
import jp.dravovio.jfc.dao.DataBindingContext;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.model.juser.Juser;
import jp.dravovio.jfc.model.systemlog.LogCodeCondition;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;
import jp.dravovio.jfc.model.systemlog.analyzer.UserAction;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.DateTimeUtil;
import jp.dravovio.util.ExcelFunction;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/statistics")
public class AnalyticsLogAPIController extends RestBaseController {
    private static Logger LOGGER = LogManager.getLogger(AnalyticsLogAPIController.class.getName());

    /**
     * Formats chart labels as month/day without zero padding, so the fifth day of the third month
     * becomes "3/5".
     */
    private static DateTimeFormatter DTF_MD= DateTimeFormatter.ofPattern("M/d");

    /**
     * Response key for the count array; the page controller exposes the same string as
     * LogDataName.
     */
    private static final String KEY_LOGDATA_NAME = "logdata";

    /**
     * Response key for the label list that goes with the counts under KEY_LOGDATA_NAME.
     */
    private static final String KEY_LOGDATA_LABEL = "logdatalabels" ;

    /**
     * Maps user id to user and is filled only by init, so users added after startup are missing
     * and fall back to their raw id as label.
     */
    private Map<String, Juser> jusers_ ;
    
    /**
     * Runs after injection, so juserEntityService, criteriaConverter and appctx are set before
     * getUserList uses them.
     */
    @PostConstruct
    private void init() {
        jusers_ = getUserList() ;
    }
    
    /**
     * Needs the date as year-month-day with a two-digit month and day; any other text makes
     * LocalDate.parse throw.
     */
    private static DateTimeFormatter YYYY_MM_DD = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    @Autowired
    @Qualifier("JuserEntityService")
    protected JFCEntityService<Juser, Integer> juserEntityService;

    @Autowired
    @Qualifier("JuserCriteriaConverter")
    protected CriteriaConverter<?> criteriaConverter;

    @Autowired
    private ApplicationContext appctx ;

    @Autowired
    private SystemlogManager logman ;

    /**
     * The page controller demands the same permission name and "show" action, so access to the
     * page and to its data is granted together.
     */
    public Permission getPermission() {
        return new JFCAppPermission("analystics", "show");
    }

    @GetMapping("/userIds")
    public List<Map<String, String>> getUserIds(@RequestParam(name = "date", required = true) String dateStr,
            HttpServletRequest req,
            HttpServletResponse resp) {
    	
        // Built first because startLog, checkPermission and endLog all take it.
        ActionParameter p = this.createActionParameter(req, resp);
        LOGGER.info(startLog(p));        
        
        // check permission
        checkPermission(getPermission(), p);
       
        // Unlike the range endpoints there is no fallback date here, so a malformed date fails the
        // request with a parse exception.
        LocalDate ld = LocalDate.parse(dateStr, YYYY_MM_DD) ;
        List<String> userIds = logman.getUserIds(ld) ;
        List<Map<String, String>> jusers = 
        		userIds.stream().distinct().map(userId -> {
        		    String userName = null ;
        		    // Ids with no matching user are labelled with the raw id.
        		    Juser juser = jusers_.get(userId) ;
        		    if (juser != null) {
        		        userName = juser.getName() ;
        		    } else {
        		        userName = userId ;
        		    }
        			// Each option pairs the display name as label with the user id as value.
        			Map<String, String> optObj = new HashMap<>();
        			optObj.put("label", userName);
        			optObj.put("value", userId);
        			return optObj;
        		}).collect(Collectors.toList());
    	
        LOGGER.info(endLog(p));
        return jusers ;
    }

    @GetMapping("/userActivities")
    public List<UserAction> getUserActivities(@RequestParam(name = "userId", required = true) String userId,
            @RequestParam(name = "date", required = true) String dateStr,
    		HttpServletRequest req,
            HttpServletResponse resp) {
    	
        ActionParameter p = this.createActionParameter(req, resp); 
        LOGGER.info(startLog(p));        

        // check permission
        checkPermission(getPermission(), p);
       	
        LocalDate ld = LocalDate.parse(dateStr, YYYY_MM_DD) ;
        List<UserAction> list = logman.getActivities(userId, ld) ;

        LOGGER.info(endLog(p));
        return list ;
    }

    @GetMapping("/logonSuccess")
    public Map<String, Object> getLogonSuccess(@RequestParam(name = "dateFrom", required = true) String dateFromStr,
                                            @RequestParam(name = "dateTo", required = true) String dateToStr,
                                            @RequestParam(name = "queryType", required = true) String queryType,
                                            HttpServletRequest req,
                                            HttpServletResponse resp) {
        ActionParameter p = this.createActionParameter(req, resp);
        LOGGER.info(startLog(p));
        // check permission
        checkPermission(getPermission(), p);
        // Only this code differs among the five count endpoints; each passes its own
        // LogCodeCondition to query.
        LogCodeCondition logCode = LogCodeCondition.LogonSuccess ;
        Map<String, Object> map = query(queryType, dateFromStr, dateToStr, logCode, req) ;
        LOGGER.info(endLog(p));
        return map ;
    }

    @GetMapping("/connectionRunout")
    public Map<String, Object> getConnectionRunout(@RequestParam(name = "dateFrom", required = true) String dateFromStr,
                                            @RequestParam(name = "dateTo", required = true) String dateToStr,
                                            @RequestParam(name = "queryType", required = true) String queryType,
                                            HttpServletRequest req,
                                            HttpServletResponse resp) {
        ActionParameter p = this.createActionParameter(req, resp);
        LOGGER.info(startLog(p));
        // check permission
        checkPermission(getPermission(), p);
        LogCodeCondition logCode = LogCodeCondition.ConnectionRunout ;
        Map<String, Object> map = query(queryType, dateFromStr, dateToStr, logCode, req) ;
        LOGGER.info(endLog(p));
        return map ;
    }

    @GetMapping("/sessionTimedout")
    public Map<String, Object> getSessionTimedout(@RequestParam(name = "dateFrom", required = true) String dateFromStr,
                                            @RequestParam(name = "dateTo", required = true) String dateToStr,
                                            @RequestParam(name = "queryType", required = true) String queryType,
                                            HttpServletRequest req,
                                            HttpServletResponse resp) {
        ActionParameter p = this.createActionParameter(req, resp);
        LOGGER.info(startLog(p));
        // check permission
        checkPermission(getPermission(), p);
        LogCodeCondition logCode = LogCodeCondition.SessionTimedout ;
        Map<String, Object> map = query(queryType, dateFromStr, dateToStr, logCode, req) ;
        LOGGER.info(endLog(p));
        return map ;
    }

    @GetMapping("/accountLocked")
    public Map<String, Object> getAccountLocked(@RequestParam(name = "dateFrom", required = true) String dateFromStr,
                                            @RequestParam(name = "dateTo", required = true) String dateToStr,
                                            @RequestParam(name = "queryType", required = true) String queryType,
                                            HttpServletRequest req,
                                            HttpServletResponse resp) {
        ActionParameter p = this.createActionParameter(req, resp);
        LOGGER.info(startLog(p));
        // check permission
        checkPermission(getPermission(), p);
        LogCodeCondition logCode = LogCodeCondition.AccountLocked ;
        Map<String, Object> map = query(queryType, dateFromStr, dateToStr, logCode, req) ;
        LOGGER.info(endLog(p));
        return map ;
    }

    @GetMapping("/opsByReminders")
    public Map<String, Object> getOpsByReminders(@RequestParam(name = "dateFrom", required = true) String dateFromStr,
                                            @RequestParam(name = "dateTo", required = true) String dateToStr,
                                            @RequestParam(name = "queryType", required = true) String queryType,
                                            HttpServletRequest req,
                                            HttpServletResponse resp) {
        ActionParameter p = this.createActionParameter(req, resp);
        LOGGER.info(startLog(p));
        // check permission
        checkPermission(getPermission(), p);
        LogCodeCondition logCode = LogCodeCondition.OpsByReminders ;
        Map<String, Object> map = query(queryType, dateFromStr, dateToStr, logCode, req) ;
        LOGGER.info(endLog(p));
        return map ;
    }

    /**
     * Builds the chart payload for one log code: a missing or unreadable dateFrom becomes the
     * first day of the current month and dateTo its last day, using ExcelFunction BOMONTH and
     * EOMONTH.
     */
    private Map<String, Object> query(String queryType, 
            String dateFromStr,
            String dateToStr,
            LogCodeCondition logCode, 
            HttpServletRequest req) {
        Date dateFrom = strToDate(dateFromStr) ;
        if (dateFrom == null) {
            dateFrom = DateTimeUtil.getUtilDate(ExcelFunction.BOMONTH(new Date())) ;
        }

        Date dateTo = strToDate(dateToStr) ;
        if (dateTo == null) {
            dateTo = DateTimeUtil.getUtilDate(ExcelFunction.EOMONTH(new Date())) ;
        }

        Map<String, Object> results = new HashMap<>();
        // "Month" in any letter case gives one count per day across the range; every other
        // queryType value gives the 24-hour breakdown.
        if ("Month".equalsIgnoreCase(queryType)) {
            int[] countByMonth = logman.getCountByMonth(dateFrom, dateTo, logCode) ;
            // One label per calendar day with both ends included, so the x-axis spans the whole
            // range.
            List<String> labels = daysBetween(dateFrom, dateTo) ;
            results.put(KEY_LOGDATA_NAME, countByMonth) ;
            results.put(KEY_LOGDATA_LABEL, labels) ;
        } else {
            int[] countBy24hrs = logman.getCountByDay(dateFrom, dateTo, logCode) ;
            // Labels "0" through "23", one per hour of the day.
            List<String> labels = hours24() ;
            results.put(KEY_LOGDATA_NAME, countBy24hrs) ;
            results.put(KEY_LOGDATA_LABEL, labels) ;
        }

        return results ;
    }

    /**
     * Tries DateTimeUtil's own format check first, then an English form of abbreviated month, day,
     * comma and year; returns null when neither fits so that query can substitute the month
     * bounds.
     */
    private Date strToDate(String dateStr) {
        Date date = null ;
        if (StringUtils.isNotBlank(dateStr) && DateTimeUtil.checkFormat_yyyyMMdd(dateStr)) {
            date = DateTimeUtil.getDateWithFormat(dateStr);
        }
        
        // The comma, required after the first character, picks out the long month form before a
        // parse is attempted.
        if (date == null && dateStr.indexOf(",") > 0) {
            try {
                // A new SimpleDateFormat per call, since instances keep mutable state and this
                // controller is shared across requests. Month names are read in English.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
                date = sdf.parse(dateStr);
            } catch (Exception ignore) {
                // A failed parse is only logged; the null result makes query fall back to the
                // current month.
                LOGGER.warn("Unknown date format : " + dateStr);
                date = null;
            }
        }

        return date ;
    }

    private List<String> daysBetween(Date from, Date to) {
        // Both dates are read in the JVM default zone, so labels follow the local calendar day.
        LocalDate fromDate = from.toInstant().atZone(ZoneId.systemDefault()).toLocalDate() ;
        LocalDate toDate = to.toInstant().atZone(ZoneId.systemDefault()).toLocalDate() ;
        // Adds one so the end day is included: from the 1st to the 3rd, between gives 2 and three
        // labels are made. When to is one day before from, the list is empty; earlier still gives
        // a negative limit, which IntStream.limit rejects with IllegalArgumentException.
        long numDays = ChronoUnit.DAYS.between(fromDate , toDate) + 1 ;
        return IntStream.iterate(0, i -> i + 1)
                .limit(numDays)
                .mapToObj(i -> fromDate.plusDays(i))
                .map(dateObj -> DTF_MD.format(dateObj))
                .collect(Collectors.toList());
    }

    private List<String> hours24() {
        List<String> values = new ArrayList<>();
        for(int i = 0; i < 24; i++) {
            values.add(String.valueOf(i)) ;
        }
        return values ;
    }

    /**
     * Loads every user the default criteria returns, fetching only userid and name lazily, and
     * indexes them by user id.
     */
    private Map<String, Juser> getUserList() {
        DataBindingContext context = new DataBindingContext();
        context.setTargetItemSet(Stream.of("userid", "name").collect(Collectors.toSet()));
        context.setLazyFetch(true);

        // setup dummy param, which the criteria's scripts read too
        ActionParameter back = criteriaConverter.getActionParameterContainer().get() ;
        // The converter reads its ActionParameter from a shared container, so the current one is
        // kept in back before a fresh parameter from the application context replaces it.
        ActionParameter p = JFCUtils.createActionParameter(appctx);
        // Sets the juser skipBeforeShow flag on the dummy request so the criteria built next can
        // read it.
        p.request.setAttribute("__jfc_control.skipBeforeShow_juser", Boolean.TRUE);
        criteriaConverter.getActionParameterContainer().set(p);
        DetachedCriteria criteria = criteriaConverter.defaultCriteria();
        List<Juser> jusers = juserEntityService.find(criteria, context);
        // Puts the saved parameter back, so later users of the container see what they saw before
        // this lookup.
        criteriaConverter.getActionParameterContainer().set(back); ;
        // Collectors.toMap throws IllegalStateException if two users share a userid, which would
        // fail init and with it the bean's creation.
        return jusers
                .stream()
                .collect(Collectors.toMap(ju -> ju.getUserid(), ju -> ju )) ; 
    }
}
