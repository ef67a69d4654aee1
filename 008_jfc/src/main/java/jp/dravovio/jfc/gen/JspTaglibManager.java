/*
 * Reads the taglib directive lines of a base JSP template and caches them per layout type in one
 * shared instance. getTaglibDefinition maps the presentation's layout type to a template path
 * through getTemplateBasefile and reads that file as UTF-8. It keeps only the lines starting with
 * "<%@ taglib" and stores them as one string in a map keyed by type.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * taglibのファイルを取得する（シングルトン）
 *
 */
public class JspTaglibManager implements ISourceVariable {
	// シングルトンになるのでスタティック変数で保持。
	private static JspTaglibManager _instance = new JspTaglibManager();
	// リソースマネージャー
	private ResourceManager rman;
	// TAGLIB定義内容保持(キー：レイアウト種別)
	private Map tmap;
	protected Logger logger = LogManager.getLogger(JspTaglibManager.class.getName());

	private JspTaglibManager() {
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
		tmap = new HashMap();
	}

	/**
	 * JspTaglibManagerのインスタンスを取得する。
	 * 
	 * @return 唯一のJspTaglibManagerのインスタンス
	 */
	public static JspTaglibManager getInstance() {
		return _instance;
	}

	/**
	 * Base JSPに定義されたtaglib定義を取得
	 * 
	 * @param presentation ActionモジュールのPresentation
	 * @return Base JSPに定義された taglib定義
	 */
	public String getTaglibDefinition(Presentation presentation) {
		if (presentation == null) {
			return "";
		}
		Layout layout = presentation.getLayout();
		if (layout == null) {
			return "";		
		}
		String type = layout.getType();		
		String cnt = (String) tmap.get(type);
		// An empty cached string counts as a miss, so a template with no taglib lines, or one that
		// could not be read, is read again on every call.
		if (cnt != null && cnt.length() > 0) {
			// 該当あり
		}
		else {
			StringBuilder sb = new StringBuilder();
			String basefile = getTemplateBasefile(type);
			if (basefile == null) {
			}
			else {
				BufferedReader in = null;
				try {
					in = new BufferedReader(
							new InputStreamReader(new FileInputStream(basefile), "UTF-8"));
					String line = null;
					while ((line = in.readLine()) != null) {
						if (line.startsWith("<%@ taglib")) {
							sb.append(line + CR);
						}
					}
				} catch (IOException e) {
					// A failed read is only logged. Any lines read before the failure are cached,
					// and empty text is returned when nothing was read.
					logger.warn(rman.getValue("file.read.error", basefile));
				} finally {
					try {
						if (in != null) in.close();
					} 
					catch (IOException ioe) {
					}
				}
			}
			cnt = sb.toString();
			tmap.put(type, cnt);
		}
		return cnt;
	}
	
	/**
	 * BASEのJSPファイルを取得
	 * 
	 * @param type レイアウト種別
	 * @return BASEのJSPファイル名
	 */
	public String getTemplateBasefile(String type) {
		String filename = null;
		// For example, "tiles:main" maps to template/base_main.jsp, while a null or any other type
		// maps to template/taglib.jsp. Both are relative to the working directory.
		if (type != null && type.startsWith("tiles:")) {
			String layoutname = type.substring("tiles:".length());
			filename = "template" + File.separator + "base_" + layoutname + ".jsp";
		} 
		else {
			filename = "template" + File.separator + "taglib.jsp";
		}
		return filename;
	}
}
