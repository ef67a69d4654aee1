/*
 * Builds, per locale, the font size choices for a select box: large, medium and small items with
 * contents fontsize_l, fontsize_m and fontsize_s, and medium marked standard. Labels come from the
 * locale's resource bundle, with fixed fallbacks for missing keys. The lists are built lazily on
 * first lookup and cached in a map keyed by locale.
 */
package jp.dravovio.jfc;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.annotation.PostConstruct;

import jp.dravovio.jfc.model.fontsizelist.Fontsizeitem;
import jp.dravovio.jfc.model.fontsizelist.Fontsizelist;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * フォントサイズファイルを管理するクラス
 */
@Component
public class FontsizeFileManager
{
	/**
	 * Keyed by p.locale; synchronized because lookups happen outside the synchronized init0.
	 */
	private Map<String, Fontsizelist> fontsizeMap;

	/** ロガー */
	private Logger logger = Logger.getLogger(FontsizeFileManager.class.getName());

	/**
	 * Returned when no item is marked standard or no list can be built.
	 */
	public static final String DEFAULT_FONTSIZEFILENAME = "fontsize_m";

	/**
	 * コンストラクタ。
	 */
	public FontsizeFileManager()
	{
		fontsizeMap = Collections.synchronizedMap(new HashMap<String, Fontsizelist>());
	}

	@PostConstruct
	public void init() {
	}

	//国際化対応(マルチロケール対応対象は国際化対応で処理可能)
	
	final String LARGE = "LARGE";
	final String MEDIUM = "MEDIUM";
	final String SMALL = "SMALL";
	//if not exists in properties file. use this value.

	private Fontsizelist init(ActionParameter p) {
		// Returns null when init0 stored nothing because the locale has no bundle.
		init0(p);
		return fontsizeMap.get(p.locale);
	}
	/**
	 * Always rebuilds and overwrites the cached entry, so two callers that both missed the cache
	 * store equal lists in turn.
	 */
	private synchronized void init0(ActionParameter p) {
		ResourceBundle rb = JFCUtils.getResourceBundleInLocaleStrings(p.locale);
		// Nothing is cached on this path, so each later lookup for the locale tries again.
		if (rb == null) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00201),
			LogCodeManager.getMessage(LogCode.JFC00201, "resource '" + p.locale + "'"));
			return;
		}
		String small = null;
		String medium = null;
		String large = null;
		try {
			small = rb.getString("__jfc_common.preference.select.fontsize.small");
		} catch (MissingResourceException e) {
			small = SMALL;
		}
		try {
			medium = rb.getString("__jfc_common.preference.select.fontsize.medium");
		} catch (MissingResourceException e) {
			medium = MEDIUM;
		}
		try {
			large = rb.getString("__jfc_common.preference.select.fontsize.large");
		} catch (MissingResourceException e) {
			large = LARGE;
		}

		// Items are added in large, medium, small order, which is the order getFontsizeitem
		// returns them for the select box.
		Fontsizelist fontsizelist = new Fontsizelist();
		Fontsizeitem f_large = new Fontsizeitem();
		f_large.setName(large);
		f_large.setContent("fontsize_l");
		fontsizelist.addFontsizeitem(f_large);
		Fontsizeitem f_medium = new Fontsizeitem();
		f_medium.setName(medium);
		f_medium.setContent("fontsize_m");
		f_medium.setStandard(true);
		fontsizelist.addFontsizeitem(f_medium);
		Fontsizeitem f_small = new Fontsizeitem();
		f_small.setName(small);
		f_small.setContent("fontsize_s");
		fontsizelist.addFontsizeitem(f_small);
		fontsizeMap.put(p.locale, fontsizelist);
	}

	/**
	 * ログイン中のアプリのセレクトボックス用,フォントサイズのリストを返す。
	 * @return fontsizelist
	 */
	public Fontsizelist getFontsizelist(ActionParameter p)
	{
		// May return null when the locale has no resource bundle.
		Fontsizelist fontsizelist = fontsizeMap.get(p.locale);
		if (fontsizelist == null) {
			//リソースバンドルから作成する
			fontsizelist = init(p);
		}
		return fontsizelist;
	}

	/**
	 * 標準のフォントサイズのファイル名を取得する。
	 * @return String 標準のフォントサイズのファイル名
	 */
	public String getStandardFontsizeFilename(ActionParameter p)
	{
		String ret = null;
		Fontsizelist fontsizelist = fontsizeMap.get(p.locale);
		if (fontsizelist == null) {
			//リソースバンドルから作成する
			fontsizelist = init(p);
		}
		Fontsizeitem items[] = (fontsizelist != null) ? fontsizelist.getFontsizeitem() : null;
		if (items != null) {
			int size = items.length;
			Fontsizeitem item;
			for (int i=0; i<size; i++) {
				item = items[i];
				if (item.getStandard()) {
					ret = item.getContent();
					break;
				}
			}
		}
		// The first standard item wins; with no list or no standard item the default fontsize_m is
		// used.
		if (ret == null) {
			ret = DEFAULT_FONTSIZEFILENAME;
		}
		return ret;
	}

	/**
	 * 設定に存在するフォントサイズファイル名かどうか調べる。
	 */
	public boolean exists(String fontsizefilename, ActionParameter p)
	{
		Fontsizelist fontsizelist = fontsizeMap.get(p.locale);
		if (fontsizelist == null) {
			//リソースバンドルから作成する
			fontsizelist = init(p);
		}
		Fontsizeitem items[] = (fontsizelist != null) ? fontsizelist.getFontsizeitem() : null;
		// A null name or missing list gives false; for example "fontsize_s" matches and
		// "fontsize_xl" does not.
		if ((items != null) && (fontsizefilename != null)) {
			boolean ret = false;
			for (Fontsizeitem item : items) {
				if (fontsizefilename.equals(item.getContent())) {
					ret = true;
					break;
				}
			}
			return ret;
		}
		return false;
	}
}
