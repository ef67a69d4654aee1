/*
 * Fetches a URL's response body as a string over HttpURLConnection, with optional connect and read
 * timeouts, a retry count and Basic authentication, and extracts values from JSON with JsonPath.
 * The overloads taking a ServletRequest first check a URL-to-body map stored as a request
 * attribute and store each result there, so a URL is fetched at most once per request. A fetch
 * runs from the public overload through a method that sets timeouts and headers to a reader that
 * appends lines to a shared StringBuilder. Failures are logged and turn into the empty string.
 */
package jp.dravovio.util;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.Filter;
import com.jayway.jsonpath.InvalidJsonException;
import com.jayway.jsonpath.JsonPath;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class RestUtils {

    protected static Logger logger = Logger.getLogger(RestUtils.class.getName());

    /**
     * Request attribute name under which the per-request URL-to-body map is kept.
     */
    private static final String CacheKey = RestUtils.class.getName() + ".cache";

    /**
     * Uncached fetch with 30-second timeouts (values are in milliseconds), three attempts and no
     * authentication.
     */
    public static String HTTPSEND(String url) {
        return httpsend(url, 30000, 30000, 3, null);
    }


    public static String httpsend(ServletRequest request, String url) {
        return httpsend(request, url, null);
    }

    public static String httpsend(ServletRequest request, String url, String basicAuthUserPass) {
        return httpsend(request, url, 30000, 30000, 3, basicAuthUserPass);
    }

    public static String httpsend(ServletRequest request, String url, int contimeout, int readtimeout, int retrycnt) {
        return httpsend(request, url, contimeout, readtimeout, retrycnt, null);
    }

    /**
     * The cache is keyed by URL alone and also keeps the empty string from a failed fetch, so a
     * repeated call in the same request returns it without retrying; a null request skips caching.
     */
    public static String httpsend(ServletRequest request, String url, int contimeout, int readtimeout, int retrycnt, String basicAuthUserPass) {
        Map<String, String> cache = null;
        if (request != null) {
            Map<String, String> cache1 = (Map) request.getAttribute(CacheKey);
            if (cache1 == null) {
                cache1 = new HashMap<String, String>();
                request.setAttribute(CacheKey, cache1);
            }
            cache = cache1;
            String content = cache.get(url);
            if (content != null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("use cache, url:" + url + " content:" + content);
                }
                return content;
            }
        }
        String content = httpsend(url, contimeout, readtimeout, retrycnt, basicAuthUserPass);
        if (cache != null) {
            cache.put(url, content);
            if (logger.isDebugEnabled()) {
                logger.debug("put cache, url:" + url + " content:" + content);
            }
        }
        return content;
    }


    /**
     * Never returns null: a URL that cannot be opened or exhausted attempts give "". Each
     * attempt uses a fresh connection, disconnected whether or not the attempt succeeds.
     */
    public static String httpsend(String url, int contimeout, int readtimeout, int retrycnt, String basicAuthUserPass) {

        long starttime = System.currentTimeMillis();
        if (logger.isDebugEnabled()) {
            logger.debug("start, url:" + url);
        }
        StringBuilder sb = new StringBuilder();
        boolean success = false;
        // Attempts stop at the first success; with retrycnt 0 or less no request is made and the
        // result is the empty string.
        for (int cnt = 0; !success && cnt < retrycnt; ++cnt) {
            HttpURLConnection conn;
            try {
                URL u = new URL(url);
                conn = (HttpURLConnection) u.openConnection();
            } catch (IOException e) {
                logger.error("io error at open, url:" + url, e);
                // An unparsable URL (MalformedURLException is an IOException) ends the method at
                // once instead of using the remaining attempts.
                return "";
            }
            try {
                // The 1 makes the inner method try once; retries come from this loop, each on a
                // new connection.
                success = httpsend(url, contimeout, readtimeout, 1, basicAuthUserPass, conn, sb);
            } finally {
                conn.disconnect();
            }
        }

        if (!success) {
            logger.error("failed, url:" + url + " time:" + (System.currentTimeMillis() - starttime));
            return "";
        } else {
            String content = sb.toString();
            if (logger.isDebugEnabled()) {
                logger.debug("success, url:" + url + " time:" + (System.currentTimeMillis() - starttime) + " content:" + content);
            }
            return content;
        }
    }

    private static boolean httpsend(String url, int contimeout, int readtimeout, int retrycnt, String basicAuthUserPass, HttpURLConnection conn, StringBuilder sb) {


        // Negative timeouts are skipped and leave the connection's defaults, since the setters
        // reject negative values.
        if (contimeout >= 0) {
            conn.setConnectTimeout(contimeout);
        }
        if (readtimeout >= 0) {
            conn.setReadTimeout(readtimeout);
        }

        if (basicAuthUserPass != null) {
            // Credentials must be user:password; without a colon this attempt fails, and the outer
            // loop repeats it until its attempts run out.
            if (basicAuthUserPass.indexOf(':') < 0) {
                conn.disconnect();
                logger.error("basicAuthUserPass is nothing colon(:), url:" + url);
                return false;

            }
            // Encoded with the platform default charset, e.g. "user:pw" becomes "dXNlcjpwdw==".
            String authStr = Base64.getEncoder().encodeToString(basicAuthUserPass.getBytes());
            conn.setRequestProperty("Authorization", "Basic " + authStr);
        }

        return httpsend(url, retrycnt, conn, sb);
    }


    private static boolean httpsend(String url, int retrycnt, HttpURLConnection conn, StringBuilder sb) {
        int cnt = 0;
        while (cnt < retrycnt) {
            try {
                httpsend(url, conn, sb);
                return true;
            } catch (IOException e) {
                logger.error("io error, url:" + url + " cnt:" + cnt, e);
                // Clears any partial body so a later try starts from empty text.
                sb.setLength(0);
                ++cnt;
            }
        }
        return false;
    }

    /**
     * getInputStream throws IOException for 4xx and 5xx statuses, which counts as a failed try.
     */
    private static void httpsend(String url, HttpURLConnection conn, StringBuilder sb) throws IOException {

        InputStream istream = null;
        try {
            istream = conn.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(istream, "UTF-8"));

            String s;
            // readLine drops line breaks, so a multi-line body comes back joined without them.
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
        } finally {
            try {
                if (istream != null) {
                    istream.close();
                }
            } catch (IOException e) {

                logger.error("io error at close", e);
            }
        }
    }




    /**
     * Parses json with JsonPath's default provider and returns the string form of the value at
     * path, e.g. "$.a" on {"a":1} gives "1"; invalid JSON, an empty parsed document or any read
     * error gives the empty string.
     */
    public static String JSONPATH(String json, String path) {

        Object document = null;
        String content = "";
        try {
            document =
                    Configuration.defaultConfiguration().getProvider().parse(json);
            content = document != null ? document.toString() : "";
        } catch (InvalidJsonException e) {
            logger.error("Invalid. json="+json+",path="+path, e);
            return content;
        }

        if (StringUtils.isEmpty(content)) {
            logger.debug("document is empty, json="+json+",path="+path);
            return "";
        }

        try {
            Object v = JsonPath.read(document, path, new Filter[0]);
            return v.toString();

        } catch (Exception e) {
            logger.error(e.getMessage()+", document="+document+",path="+path, e);
            return "";
        }

    }


}
