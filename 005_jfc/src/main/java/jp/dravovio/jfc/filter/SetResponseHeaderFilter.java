/*
 * Servlet filter that adds fixed response headers taken from filter init parameters, then passes
 * the request down the chain. init collects each parameter whose name starts with "param_" as a
 * header name and value pair in list. doFilter reads that list on every request and replaces two
 * kinds of date placeholder with a formatted GMT date. The placeholders are
 * "${date_after_one_month}" and a "${now...}" expression read by DateTimeUtil.
 */
package jp.dravovio.jfc.filter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.util.DateTimeUtil;

import org.apache.log4j.Logger;

public class SetResponseHeaderFilter implements Filter{
    public static final Logger logger = Logger.getLogger(SetResponseHeaderFilter.class.getName());
    
    private static final String ParameterHeader = "param_";
    /**
     * Holds pairs of header name and raw value, filled once in init and only read afterwards.
     */
    private ArrayList<String[]> list;
    
    /**
     * Dates are written in the HTTP-date style, such as "Tue, 05 Mar 2024 10:00:00 GMT", because
     * formatDate applies the US locale and the GMT zone.
     */
    private static final String DateFormat = "EEE, dd MMM yyyy HH:mm:ss zzz";
    
    public SetResponseHeaderFilter() {
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        list = new ArrayList<String[]>();
        Enumeration<String> enu = filterConfig.getInitParameterNames();
        while( enu.hasMoreElements() ){
            String name = enu.nextElement();
            // Parameters without the prefix are ignored. For example, "param_Cache-Control"
            // becomes the header "Cache-Control".
            if( !name.startsWith(ParameterHeader) ) continue;
            String key = name.substring(ParameterHeader.length());
            String value = filterConfig.getInitParameter(name);
            String[] sa = {key, value};
            list.add(sa);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException 
    {
        logger.debug("called");
        // The value must consist of the placeholder alone, because matches() is used. Group 1 runs
        // from "now" up to the closing brace, so "${NOW}" yields "NOW".
        Pattern now_date_pat = Pattern.compile( "\\$\\{(now.*)\\}", Pattern.CASE_INSENSITIVE );
        
        // This is computed lazily and at most once per request, so several headers using the
        // placeholder get the same string.
        String date_after_one_month = null;
        // A non-HTTP response gets no headers, but it is still passed down the chain.
        if( response instanceof HttpServletResponse ){
            HttpServletResponse hsr = (HttpServletResponse)response;
            for( String[] sa: list){
                String value = sa[1];
                // ${date_after_one_month} means after one month date string.
                if( value.equals("${date_after_one_month}") ){
                    if( date_after_one_month == null ) date_after_one_month = createDateAfterOneMonth();
                    value = date_after_one_month;
                }
                // ${now...} is replaced with the date it describes
                else{
                    Matcher mat = now_date_pat.matcher(value);
                    if( mat.matches() ){
                        String str = mat.group(1);
                        logger.debug("str=" + str);
                        Date date = DateTimeUtil.getDateWithNowFormat( null, str, true);
                        logger.debug("date=" + date);
                        // If DateTimeUtil cannot produce a date, the raw placeholder text is sent
                        // unchanged.
                        if( date != null ){
                            value = formatDate( date );
                        }
                    }
                }
                logger.debug("setHeader " + sa[0] + " " + value );
                // setHeader replaces any earlier value under the same name instead of adding a
                // second header.
                hsr.setHeader(sa[0], value);
            }
        }
        chain.doFilter(request, response);
    }

    private String formatDate( Date date ) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        DateFormat df = new SimpleDateFormat(DateFormat, Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        return df.format(date);
    }

    private String createDateAfterOneMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime( new Date() );
        // Calendar clamps the day to the end of the month. For example, January 31 plus one month
        // gives February 28, or February 29 in a leap year.
        cal.add(Calendar.MONTH, 1);
        
        return formatDate( cal.getTime() );
    }

}
