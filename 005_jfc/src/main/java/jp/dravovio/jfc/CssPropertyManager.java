/*
 * Loads the /WEB-INF/css-dependency.properties definitions once through init,
 * initCssPropertyManager and load, and groups them by browser type and css file name in
 * browserMap. getCssContentByBrowserTypeAndCssfilename merges a file's entries with the "*"
 * entries and turns each one into a CSS rule with createContent. createContent resolves
 * conditional values through parse against configMap. Results are cached per requested name, so
 * setConfig must run before the first request for a name; later config changes do not alter text
 * already cached.
 */
package jp.dravovio.jfc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.servlet.ServletContext;

import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * ブラウザ種別ごとに css の内容を管理するクラス。<br>
 * /WEB-INF/css-dependency.properties を読み込み、ブラウザ種別と css ファイル名(.css を除いた部分)
 * に対応する css の内容を生成する。行の先頭が "#" の場合はコメントとみなす。<br>
 * 各行は「ブラウザ種別.cssファイル名.セレクタ.属性名=属性値」の形式で記述する。
 * セレクタの前の "class."、"id."、"element." は取り除かれる。
 * cssファイル名に "*" を指定した行は、すべての css ファイルに追加される。<br>
 * セレクタ先頭の $DOT$ は "."、$SHARP$ は "#" に置き換えられる。<br>
 * 属性値は "(キー=値)?真の値:偽の値" の形式で条件を指定でき、setConfig で設定した
 * 値が Boolean の false の場合のみ偽の値を採用する。
 */
public class CssPropertyManager {

	private static Logger logger = Logger.getLogger(CssPropertyManager.class);

	/**
	 * 改行。<br>
	 */
	private final String CR = System.getProperty("line.separator");

	/**
	 * ブラウザ種別 → (cssファイル名 → "セレクタ.属性名=属性値" の集合)<br>
	 */
	private Map<String, Map<String, Set<String>>> browserMap = new HashMap<>();

	/**
	 * 属性値の条件式で参照する設定値。<br>
	 */
	private Map<String, Object> configMap = new HashMap<>();

	/**
	 * Number of definition lines load accepted; duplicates are counted too, even though the set
	 * keeps only one copy.
	 */
	private int count;

	/**
	 * Generated CSS keyed by "btype:cssfilename" as the caller passed it, so "css/wagby.css" and
	 * "wagby" are cached separately even though they produce the same text.
	 */
	private Map<String, String> cacheMap = new ConcurrentHashMap<>();

	/**
	 * Set by load whether or not reading succeeds, so initCssPropertyManager will not try to load
	 * again after a read error.
	 */
	private boolean isLoadDoneFlag;

	@Autowired
	protected ServletContext servletContext;

	/**
	 * Private, so outside this class an instance can only be created reflectively, for example by
	 * the container that injects servletContext.
	 */
	private CssPropertyManager() {
	}

	/**
	 * Runs after servletContext has been injected, which initCssPropertyManager needs.
	 */
	@PostConstruct
	public void init() {
		initCssPropertyManager(servletContext);
	}

	public boolean isReady() {
		return isLoadDoneFlag;
	}

	public int size() {
		return count;
	}

	/**
	 * Each line must hold at least two dots: the text before the first is the browser type, the
	 * next segment is the file name, and the rest is stored as is. For example,
	 * "MSIE6.wagby.class.menu.color=red" files "class.menu.color=red" under MSIE6 and wagby.
	 */
	public void load(InputStream in) {
		if (in == null) {
			return;
		}
		// InputStreamReader without a charset decodes with the platform default encoding.
		BufferedReader b_in = new BufferedReader(new InputStreamReader(in));

		try {
			for (String line = null; (line = b_in.readLine()) != null;) {
				// A line counts as a comment when its first non-whitespace character is '#'.
				if (StringUtils.isBlank(line) || line.trim().charAt(0) == '#') {
					continue;
				}
				String btype = line.substring(0, line.indexOf("."));
				String key = btype + ".";
				line = line.substring(key.length());

				Map<String, Set<String>> cssfileMap = browserMap.get(btype);
				if (cssfileMap == null) {
					cssfileMap = new HashMap<>();
					browserMap.put(btype, cssfileMap);
				}

				int sep = line.indexOf(".");
				String cssfilename = line.substring(0, sep);
				Set<String> set = cssfileMap.get(cssfilename);
				if (set == null) {
					// LinkedHashSet keeps definitions in file order and drops exact duplicates.
					set = new LinkedHashSet<>();
					cssfileMap.put(cssfilename, set);
				}
				String content = line.substring(sep + 1);
				set.add(content);
				count++;
			}
		} catch (IOException e) {
		} finally {
			// Marks the manager ready even after an IOException, so a partial load is kept as it
			// is.
			isLoadDoneFlag = true;
		}
	}

	/**
	 * 設定情報。
	 *
	 * @param key
	 *            キー。
	 * @param value
	 *            値。
	 */
	public void setConfig(String key, Object value) {
		// Read only when content is generated; it has no effect on names already in cacheMap.
		configMap.put(key, value);
	}

	/**
	 * ブラウザ種別によるcss ファイルの実体を得るメソッド。
	 *
	 * @param btype
	 *            ブラウザ種別。
	 * @param cssfilename
	 *            cssファイル名。
	 * @return cssContent cssコンテントデータ。
	 */
	public String getCssContentByBrowserTypeAndCssfilename(String btype, String cssfilename) {
		// A null argument returns an empty string without caching it.
		if (btype == null || cssfilename == null) {
			return "";
		}
		StringBuilder cacheKey = new StringBuilder(btype);
		cacheKey.append(":");
		cacheKey.append(cssfilename);
		String cc = cacheMap.get(cacheKey.toString());
		if (cc != null) {
			return cc;
		}

		// Drops everything up to the first "/" only when that slash is not the first character, so
		// "css/wagby.css" becomes "wagby.css" and then "wagby".
		int sep = cssfilename.indexOf("/");
		if (sep > 0) {
			cssfilename = cssfilename.substring(sep + 1);
		}
		if (cssfilename.endsWith(".css")) {
			cssfilename = cssfilename.substring(0, cssfilename.length() - 4);
		}
		StringBuilder sb = new StringBuilder();

		// An unknown browser type returns "" and is not cached, so every such request is looked up
		// again.
		Map<String, Set<String>> cssfileMap = browserMap.get(btype);
		if (cssfileMap == null) {
			return "";
		}
		Set<String> set = cssfileMap.get(cssfilename);
		Set<String> addSet = cssfileMap.get("*");
		// The file's own entries come first, then the "*" entries; the copy keeps the stored set
		// unchanged. With neither present, the result is "".
		if (set == null) {
			set = addSet;
		} else {
			if (addSet != null) {
				set = new LinkedHashSet<>(set);
				set.addAll(addSet);
			}
		}
		if (set == null) {
			return "";
		}
		for (Iterator<String> it = set.iterator(); it.hasNext();) {
			String cnt = it.next();
			createContent(cnt, sb);
		}
		cacheMap.put(cacheKey.toString(), sb.toString());
		return sb.toString();
	}

	/**
	 * 1件の定義を css の記述に変換して sb に追加する。
	 *
	 * @param s
	 *            文字列。
	 * @param sb
	 *            出力先。
	 * @return String 文字列。
	 */
	private String createContent(String s, StringBuilder sb) {
		int ptr = s.indexOf("=");
		// Splits at the first "=", so the value may itself contain "=".
		String leftv = s.substring(0, ptr);
		String rightv = s.substring(ptr + 1);
		if (leftv.startsWith("class.")) {
			// At most one of the "class.", "id." or "element." prefixes is removed.
			leftv = leftv.substring("class.".length());
		} else if (leftv.startsWith("id.")) {
			leftv = leftv.substring("id.".length());
		} else if (leftv.startsWith("element.")) {
			leftv = leftv.substring("element.".length());
		}
		// The last dot separates the selector from the property. For example,
		// "$DOT$menu.color=red" gives ".menu {", "  color : red;", "}", each followed by CR.
		int ptr2 = leftv.lastIndexOf(".");
		String classname = leftv.substring(0, ptr2);
		String key = leftv.substring(ptr2 + 1);

		// The token is replaced everywhere in the selector, but only when the selector starts with
		// it.
		if (classname.startsWith("$DOT$")) {
			classname = classname.replace("$DOT$", ".");
		} else if (classname.startsWith("$SHARP$")) {
			classname = classname.replace("$SHARP$", "#");
		}
		sb.append(classname);
		sb.append(" {");
		sb.append(CR);
		sb.append("  ");
		sb.append(key);
		sb.append(" : ");
		sb.append(parse(rightv));
		sb.append(";");
		sb.append(CR);
		sb.append("}");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * 属性値を解析し、条件式があれば設定値に応じた値を返す。
	 *
	 * @param v 文字列。
	 * @return String cssのバリューパーツ文字列。
	 */
	private String parse(String v) {
		// Only the trimmed copy is examined; a value without a leading '(' is returned untrimmed.
		String _v = StringUtil.removePreAndPostWhitespace(v);
		if (_v.charAt(0) != '(') {
			return v;
		}
		int ptr = _v.indexOf(")");
		String cond = _v.substring(1, ptr);
		// The condition is the text up to the first ')', which must be followed directly by '?';
		// otherwise the value becomes "".
		if (_v.charAt(ptr + 1) != '?') {
			return "";
		}
		String __v = _v.substring(ptr + 1);
		ptr = __v.indexOf(":");
		// The true value runs from after '?' to the first ':', and the false value is everything
		// after that colon.
		String trueValue = __v.substring(1, ptr);
		String falseValue = __v.substring(ptr + 1);

		ptr = cond.indexOf("=");
		if (ptr < 0) {
			return "";
		}
		// Only the key before '=' is looked up; the text after '=' is never compared. With
		// "(submenu=true)?block:none" and submenu set to Boolean.FALSE the result is "none"; if
		// submenu is unset or not a Boolean, the result is "block".
		String condKey = cond.substring(0, ptr);
		Object value = configMap.get(condKey);
		if (value == null) {
			return trueValue;
		}
		if (value instanceof Boolean) {
			Boolean _b = (Boolean) value;
			if (_b.booleanValue()) {
				return trueValue;
			} else {
				return falseValue;
			}
		} else {
			return trueValue;
		}
	}

	/**
	 * ブラウザプロパティマネージャを初期化する。<br>
	 * CssPropertyManager<br>
	 *
	 * @param sc
	 *            サーブレットコンテキスト。
	 */
	public void initCssPropertyManager(ServletContext sc) {
		// Loads at most once, since isReady stays true after a load attempt.
		if (isReady()) {
			return;
		}
		InputStream in = null;
		String path = "/WEB-INF/css-dependency.properties";
		try {
			// When the resource is missing, nothing is loaded and isReady stays false, so a later
			// call tries again.
			URL url = sc.getResource(path);
			if (url != null) {
				in = url.openStream();
				load(in);
				logger.info("(admin@localhost) * CssPropertyManager contains " + size() + " lines.");
			}
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00050),
					LogCodeManager.getMessage(LogCode.JFC00050, path));
			logger.debug(e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
					if (logger.isDebugEnabled()) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * テストメソッド。<br>
	 *
	 * @param args
	 *            引数。
	 */
	public static void main(String[] args) {
		// Shows the call order: config values are set before content is requested.
		CssPropertyManager cman = new CssPropertyManager();
		cman.setConfig("submenu", Boolean.FALSE);
		String csscontent = cman.getCssContentByBrowserTypeAndCssfilename("MSIE6", "wagby");
		System.out.println(csscontent);
	}
}
