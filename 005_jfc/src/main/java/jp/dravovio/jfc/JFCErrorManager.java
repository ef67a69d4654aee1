/*
 * Builds Jfcerror, Jfcwarn, Jfcinfo and Jfcdebug messages whose text comes from the "errormsg"
 * resource bundle for a locale string. Each family of overloads funnels into its (name, key, args,
 * locale string) form, and the ActionParameter variants take the locale string from the request
 * attribute "__jfc_locale". Text lookup retries with shorter keys, dropping the leading dot
 * segment each time, and yields an empty string when nothing matches. When arguments are given,
 * String arguments are passed through WebStringEncodeUtilities.replaceHTMLCharEntity before
 * MessageFormat fills the text.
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
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.log4j.Logger;

/**
 * エラーメッセージを生成するためのクラス。
 * <p>
 * i18n を意識して、リソースファイルから対応する文字列を取得する。
 */
public class JFCErrorManager {

	private static final String ResourceName = "errormsg";

	private static final Logger logger = Logger.getLogger(JFCErrorManager.class.getName());
	
	private JFCErrorManager() {
	}
	
	/**
	 * Returns "" rather than null, both when the locale string yields no Locale and when no key
	 * candidate exists in the bundle.
	 */
	private String get(String key, String locale_str) {
		final Locale locale = JFCUtils.createLocale(locale_str);
		if (locale != null) {
			ResourceBundle rb = JFCUtils.getProperResourceBundle(ResourceName, locale);
			// When no bundle matches the requested locale, falls back to the bundle for
			// JFCUtils.getLocaleString().
			if (rb == null) {
				rb = JFCUtils.getResourceBundleInLocaleStrings(JFCUtils.getLocaleString(), ResourceName);
			}
			String ret = null;
			// Walks the key candidates until one is found. "foo.action.title.name" tries
			// "action.title.name", then "title.name", then "name". "name" maps to itself, which
			// ends the loop. A null bundle skips the loop, and the result is "".
			while ((rb != null) && (key != null)) {
				try {
					ret = rb.getString(key);
					break;
				} catch (MissingResourceException e) {
					String newkey = createNextCandidate(key);
					if (newkey != null && !key.equals(newkey)) {
						key = newkey;
						continue;
					} else {
						break;
					}
				}
			}
			if (ret == null) {
				return "";
			} else {
				return ret;
			}
		} else {
			return "";
		}
	}
	
	// foo.action.title.name -> action.title.name
	private String createNextCandidate(String key) {
		// Drops the first dot-separated token and rejoins the rest. A one-token key comes back
		// unchanged, which get treats as the end of the chain. StringTokenizer skips empty tokens,
		// so "a..b" gives "b". Null or empty input gives null.
		if (key != null && key.length() != 0) {
			final StringBuilder sb = new StringBuilder();
			int numOfToken = 0;
			boolean firstFlag = true;
			final StringTokenizer st = new StringTokenizer(key, ".");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (firstFlag) {
					firstFlag = false;
				} else {
					sb.append(token);
					sb.append(".");
					numOfToken++;
				}
			}
			if (numOfToken == 0) {
				sb.append(key);
			}
			String ret = sb.toString();
			if (ret.endsWith(".")) {
				ret = ret.substring(0, ret.length()-1);
			}
			return ret;
		} else {
			return null;
		}
	}

	private String get(String key, Object[] o, String locale_str) {
		String content = get(key, locale_str);
		if (content == null) {
			final String msg = "There is no data to support this key '" + key +  "'.";
			logger.debug(msg);
			content = msg + " 0:{0} 1:{1} 2:{2} 3:{3} 4:{4} 5:{5} 6:{6} 7:{7} 8:{8} 9:{9}";
		}
		// String arguments are processed one by one into a new array, so the caller's array is
		// left as it was. Other argument types pass through for MessageFormat to format.
		if (o != null) {
			List<Object> list = new ArrayList<Object>(o.length);
			for (Object _o : o) {
				if (_o instanceof String) {
					list.add(WebStringEncodeUtilities.replaceHTMLCharEntity(_o.toString()));
				} else {
					list.add(_o);
				}
			}
			o = list.toArray();
		}
		// MessageFormat treats a single quote as the start of quoted text, so bundle entries used
		// with arguments need doubled apostrophes. The no-argument path in the builders returns
		// the text unformatted, placeholders included.
		return MessageFormat.format(content, o);
	}
	
	public Jfcerror getJfcerror(String key, ActionParameter p) {
		return getJfcerror(null, key, (Object[])null, p);
	}

	public Jfcerror getJfcerror(String name, String key, ActionParameter p) {
		return getJfcerror(name, key, (Object[])null, p);
	}
	public Jfcerror getJfcerror(String key, String locale_str) {
		return getJfcerror(null, key, (Object[])null, locale_str);
	}

	public Jfcerror getJfcerror(String name, String key, String locale_str) {
		return getJfcerror(name, key, (Object[])null, locale_str);
	}

	public Jfcerror getJfcerror(String key, Object[] o, ActionParameter p) {
		return getJfcerror(null, key, o, p);
	}

	/**
	 * The locale comes only from the "__jfc_locale" request attribute. When it is absent, null is
	 * passed on to JFCUtils.createLocale, and if that returns null the message text is empty.
	 */
	public Jfcerror getJfcerror(String name, String key, Object[] o, ActionParameter p) {
		String locale_str = (String)p.request.getAttribute("__jfc_locale");
		return getJfcerror(name, key, o, locale_str);
	}
	
	public Jfcerror getJfcerror(String key, Object[] o, String locale_str) {
		return getJfcerror(null, key, o, locale_str);
	}

	/**
	 * The code is the key exactly as requested, even when the text came from a shorter fallback
	 * key. The content goes through MessageFormat whenever args is non-null, so an empty args
	 * array is still formatted.
	 */
	public Jfcerror getJfcerror(String name, String key, Object[] o, String locale_str) {
		Jfcerror _jfcerror = new Jfcerror();
		_jfcerror.setName(name);
		_jfcerror.setCode(key);
		_jfcerror.setSanitize(false);
		if (o == null) {
			_jfcerror.setContent(get(key, locale_str));
		} else {
			_jfcerror.setContent(get(key, o, locale_str));
		}
		return _jfcerror;
	}

	public Jfcwarn getJfcwarn(String key, ActionParameter p) {
		return getJfcwarn(null, key, (Object[])null, p);
	}

	public Jfcwarn getJfcwarn(String name, String key, ActionParameter p) {
		return getJfcwarn(name, key, (Object[])null, p);
	}

	public Jfcwarn getJfcwarn(String key, String locale_str) {
		return getJfcwarn(null, key, (Object[])null, locale_str);
	}

	public Jfcwarn getJfcwarn(String name, String key, String locale_str) {
		return getJfcwarn(name, key, (Object[])null, locale_str);
	}

	public Jfcwarn getJfcwarn(String key, Object[] o, ActionParameter p) {
		return getJfcwarn(null, key, o, p);
	}

	public Jfcwarn getJfcwarn(String name, String key, Object[] o, ActionParameter p) {
		String locale_str = (String)p.request.getAttribute("__jfc_locale");
		return getJfcwarn(name, key, o, locale_str);
	}
	
	public Jfcwarn getJfcwarn(String key, Object[] o, String locale_str) {
		return getJfcwarn(null, key, o, locale_str);
	}

	/**
	 * Same construction as getJfcerror, with the same code and argument rules, producing a
	 * Jfcwarn.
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
		return getJfcinfo(null, key, (Object[])null, p);
	}

	public Jfcinfo getJfcinfo(String name, String key, ActionParameter p) {
		return getJfcinfo(name, key, (Object[])null, p);
	}

	public Jfcinfo getJfcinfo(String key, String locale_str) {
		return getJfcinfo(null, key, (Object[])null, locale_str);
	}

	public Jfcinfo getJfcinfo(String name, String key, String locale_str) {
		return getJfcinfo(name, key, (Object[])null, locale_str);
	}

	public Jfcinfo getJfcinfo(String key, Object[] o, ActionParameter p) {
		return getJfcinfo(null, key, o, p);
	}

	public Jfcinfo getJfcinfo(String name, String key, Object[] o, ActionParameter p) {
		String locale_str = (String)p.request.getAttribute("__jfc_locale");
		return getJfcinfo(name, key, o, locale_str);
	}
	
	public Jfcinfo getJfcinfo(String key, Object[] o, String locale_str) {
		return getJfcinfo(null, key, o, locale_str);
	}

	/**
	 * Same construction as getJfcerror, with the same code and argument rules, producing a
	 * Jfcinfo.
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
		return getJfcdebug(null, key, (Object[])null, p);
	}

	public Jfcdebug getJfcdebug(String name, String key, ActionParameter p) {
		return getJfcdebug(name, key, (Object[])null, p);
	}

	public Jfcdebug getJfcdebug(String key, String locale_str) {
		return getJfcdebug(null, key, (Object[])null, locale_str);
	}

	public Jfcdebug getJfcdebug(String name, String key, String locale_str) {
		return getJfcdebug(name, key, (Object[])null, locale_str);
	}

	public Jfcdebug getJfcdebug(String key, Object[] o, ActionParameter p) {
		return getJfcdebug(null, key, o, p);
	}

	public Jfcdebug getJfcdebug(String name, String key, Object[] o, ActionParameter p) {
		String locale_str = (String)p.request.getAttribute("__jfc_locale");
		return getJfcdebug(name, key, o, locale_str);
	}
	
	public Jfcdebug getJfcdebug(String key, Object[] o, String locale_str) {
		return getJfcdebug(null, key, o, locale_str);
	}

	/**
	 * Same construction as getJfcerror, with the same code and argument rules, producing a
	 * Jfcdebug.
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
