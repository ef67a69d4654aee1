/*
 * Builds localized message objects (error, warning, info and debug) from the "errormsg" resource
 * bundle. Every public overload funnels into a four-argument builder for its message type. That
 * builder sets the name, uses the key as the code, turns sanitizing off and fills the content from
 * one of the two private get methods. Overloads taking an ActionParameter first read the locale
 * string from the request attribute "__jfc_locale". Lookup tries the key and then shorter keys
 * made by dropping leading dot segments, and formatting HTML-escapes string arguments while
 * keeping <br> tags.
 */
package jp.dravovio.jfc;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import jp.dravovio.jfc.error.Jfcdebug;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.error.Jfcinfo;
import jp.dravovio.jfc.error.Jfcwarn;
import jp.dravovio.util.StringUtil;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JFCErrorManager {
	/**
	 * Bundle base name handed to JFCUtils to load the message bundle for a locale.
	 */
	private static final String ResourceName = "errormsg";
	private static final Logger logger = LogManager.getLogger();

	/**
	 * constructor.
	 */
	private JFCErrorManager() {
		super();
	}

	/**
	 * Looks up the message for the key, retrying with shortened keys when it is missing.
	 */
	private String get(String key, String locale_str) {
		// When JFCUtils gives no Locale for the string, the message is empty and no bundle is
		// read.
		Locale locale = JFCUtils.createLocale(locale_str);
		if (locale == null) {
			return "";
		}
		ResourceBundle rb = JFCUtils.getProperResourceBundle(ResourceName, locale);
		if (rb == null) {
			// When no bundle matches the requested locale, falls back to the bundle for the locale
			// string from JFCUtils.getLocaleString().
			rb = JFCUtils.getResourceBundleInLocaleStrings(JFCUtils.getLocaleString(), ResourceName);
		}
		String ret = null;
		// Each miss retries with the key minus its first segment, e.g. "user.login.failed", then
		// "login.failed", then "failed". The loop stops once the shortened key equals the previous
		// one, which happens for a single-segment key, so it cannot spin forever.
		while (rb != null && key != null) {
			try {
				ret = rb.getString(key);
				break;
			} catch (MissingResourceException e) {
				String newkey = createNextCandidate(key);
				if (newkey == null || key.equals(newkey)) {
					break;
				}
				key = newkey;
			}
		}
		// A missing bundle, a null key or no matching candidate all end as an empty string, so
		// callers never get null from this method.
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	/**
	 * Drops the first dot-separated segment of the key.
	 */
	private String createNextCandidate(String key) {
		if (key == null || key.length() == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		int numOfToken = 0;
		boolean firstFlag = true;
		// StringTokenizer skips empty tokens, so "a..b" yields "b" just as "a.b" does.
		StringTokenizer st = new StringTokenizer(key, ".");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (firstFlag) {
				firstFlag = false;
				continue;
			}
			sb.append(token);
			sb.append(".");
			numOfToken++;
		}
		// A key with no dot has nothing after its first segment; returning it unchanged makes
		// get() see an equal key and stop retrying.
		if (numOfToken == 0) {
			sb.append(key);
		}

		String ret = sb.toString();
		// Each kept token was followed by a dot; the last one is stripped, so "a.b.c" becomes
		// "b.c".
		if (ret.endsWith(".")) {
			ret = ret.substring(0, ret.length() - 1);
		}

		return ret;
	}

	/**
	 * Formats the message with the arguments; string arguments are HTML-escaped except for &lt;br&gt;.
	 */
	@SuppressWarnings("deprecation")
	private String get(String key, Object[] o, String locale_str) {
		String content = get(key, locale_str);
		if (content == null) {
			String msg = "There is no data to support this key '" + key + "'.";
			logger.debug(msg);
			content = msg + " 0:{0} 1:{1} 2:{2} 3:{3} 4:{4} 5:{5} 6:{6} 7:{7} 8:{8} 9:{9}";
		}
		if (o != null) {
			// Arguments are copied into a new list, so the caller's array itself is not modified.
			List<Object> list = new ArrayList<Object>(o.length);
			for (Object _o : o) {
				if (_o instanceof String) {
					String s = _o.toString();
					// <br> is swapped for a placeholder before escaping and restored afterwards,
					// so "x<y<br>z" becomes "x&lt;y<br>z": line breaks survive while other markup
					// is shown as text.
					s = StringUtil.replaceAll(s, "<br>", "$$$TAG_BR$$$");
					s = StringEscapeUtils.escapeHtml4(s);
					s = StringUtil.replaceAll(s, "$$$TAG_BR$$$", "<br>");
					list.add(s);
				} else {
					list.add(_o);
				}
			}
			o = list.toArray();
		}
		// MessageFormat treats single quotes in the pattern as quoting, and it formats numbers and
		// dates with the default locale rather than locale_str.
		return MessageFormat.format(content, o);
	}

	public Jfcerror getJfcerror(String key, ActionParameter p) {
		return getJfcerror(null, key, null, p);
	}

	public Jfcerror getJfcerror(String name, String key, ActionParameter p) {
		return getJfcerror(name, key, null, p);
	}

	public Jfcerror getJfcerror(String key, String locale_str) {
		return getJfcerror(null, key, null, locale_str);
	}

	public Jfcerror getJfcerror(String name, String key, String locale_str) {
		return getJfcerror(name, key, null, locale_str);
	}

	public Jfcerror getJfcerror(String key, Object[] o, ActionParameter p) {
		return getJfcerror(null, key, o, p);
	}

	public Jfcerror getJfcerror(String name, String key, Object[] o, ActionParameter p) {
		// p.request must be set; a missing "__jfc_locale" attribute passes null on, and
		// createLocale then decides the outcome.
		String locale_str = (String) p.request.getAttribute("__jfc_locale");
		return getJfcerror(name, key, o, locale_str);
	}

	public Jfcerror getJfcerror(String key, Object[] o, String locale_str) {
		return getJfcerror(null, key, o, locale_str);
	}

	/**
	 * A null o returns the raw bundle text with no MessageFormat pass, so placeholders like {0}
	 * and doubled quotes stay exactly as written.
	 */
	public Jfcerror getJfcerror(String name, String key, Object[] o, String locale_str) {
		Jfcerror _jfcerror = new Jfcerror();
		_jfcerror.setName(name);
		_jfcerror.setCode(key);
		// Sanitizing is off; escaping of string arguments is done in get() instead.
		_jfcerror.setSanitize(false);
		if (o == null) {
			_jfcerror.setContent(get(key, locale_str));
		} else {
			_jfcerror.setContent(get(key, o, locale_str));
		}
		return _jfcerror;
	}

	public Jfcwarn getJfcwarn(String key, ActionParameter p) {
		return getJfcwarn(null, key, null, p);
	}

	public Jfcwarn getJfcwarn(String name, String key, ActionParameter p) {
		return getJfcwarn(name, key, null, p);
	}

	public Jfcwarn getJfcwarn(String key, String locale_str) {
		return getJfcwarn(null, key, null, locale_str);
	}

	public Jfcwarn getJfcwarn(String name, String key, String locale_str) {
		return getJfcwarn(name, key, null, locale_str);
	}

	public Jfcwarn getJfcwarn(String key, Object[] o, ActionParameter p) {
		return getJfcwarn(null, key, o, p);
	}

	public Jfcwarn getJfcwarn(String name, String key, Object[] o, ActionParameter p) {
		String locale_str = (String) p.request.getAttribute("__jfc_locale");
		return getJfcwarn(name, key, o, locale_str);
	}

	public Jfcwarn getJfcwarn(String key, Object[] o, String locale_str) {
		return getJfcwarn(null, key, o, locale_str);
	}

	/**
	 * Same steps as the matching getJfcerror, producing a Jfcwarn.
	 */
	public Jfcwarn getJfcwarn(String name, String key, Object[] o, String locale_str) {
		Jfcwarn _jfcwarn = new Jfcwarn();
		_jfcwarn.setName(name);
		_jfcwarn.setCode(key);
		_jfcwarn.setSanitize(false);
		if (o == null) {
			_jfcwarn.setContent(get(key, locale_str));
		} else {
			_jfcwarn.setContent(get(key, o, locale_str));
		}
		return _jfcwarn;
	}

	public Jfcinfo getJfcinfo(String key, ActionParameter p) {
		return getJfcinfo(null, key, null, p);
	}

	public Jfcinfo getJfcinfo(String name, String key, ActionParameter p) {
		return getJfcinfo(name, key, null, p);
	}

	public Jfcinfo getJfcinfo(String key, String locale_str) {
		return getJfcinfo(null, key, null, locale_str);
	}

	public Jfcinfo getJfcinfo(String name, String key, String locale_str) {
		return getJfcinfo(name, key, null, locale_str);
	}

	public Jfcinfo getJfcinfo(String key, Object[] o, ActionParameter p) {
		return getJfcinfo(null, key, o, p);
	}

	public Jfcinfo getJfcinfo(String name, String key, Object[] o, ActionParameter p) {
		String locale_str = (String) p.request.getAttribute("__jfc_locale");
		return getJfcinfo(name, key, o, locale_str);
	}

	public Jfcinfo getJfcinfo(String key, Object[] o, String locale_str) {
		return getJfcinfo(null, key, o, locale_str);
	}

	/**
	 * Same steps as the matching getJfcerror, producing a Jfcinfo.
	 */
	public Jfcinfo getJfcinfo(String name, String key, Object[] o, String locale_str) {
		Jfcinfo _jfcinfo = new Jfcinfo();
		_jfcinfo.setName(name);
		_jfcinfo.setCode(key);
		_jfcinfo.setSanitize(false);
		if (o == null) {
			_jfcinfo.setContent(get(key, locale_str));
		} else {
			_jfcinfo.setContent(get(key, o, locale_str));
		}
		return _jfcinfo;
	}

	public Jfcdebug getJfcdebug(String key, ActionParameter p) {
		return getJfcdebug(null, key, null, p);
	}

	public Jfcdebug getJfcdebug(String name, String key, ActionParameter p) {
		return getJfcdebug(name, key, null, p);
	}

	public Jfcdebug getJfcdebug(String key, String locale_str) {
		return getJfcdebug(null, key, null, locale_str);
	}

	public Jfcdebug getJfcdebug(String name, String key, String locale_str) {
		return getJfcdebug(name, key, null, locale_str);
	}

	public Jfcdebug getJfcdebug(String key, Object[] o, ActionParameter p) {
		return getJfcdebug(null, key, o, p);
	}

	public Jfcdebug getJfcdebug(String name, String key, Object[] o, ActionParameter p) {
		String locale_str = (String) p.request.getAttribute("__jfc_locale");
		return getJfcdebug(name, key, o, locale_str);
	}

	public Jfcdebug getJfcdebug(String key, Object[] o, String locale_str) {
		return getJfcdebug(null, key, o, locale_str);
	}

	/**
	 * Same steps as the matching getJfcerror, producing a Jfcdebug.
	 */
	public Jfcdebug getJfcdebug(String name, String key, Object[] o, String locale_str) {
		Jfcdebug _jfcdebug = new Jfcdebug();
		_jfcdebug.setName(name);
		_jfcdebug.setCode(key);
		_jfcdebug.setSanitize(false);
		if (o == null) {
			_jfcdebug.setContent(get(key, locale_str));
		} else {
			_jfcdebug.setContent(get(key, o, locale_str));
		}
		return _jfcdebug;
	}

}
