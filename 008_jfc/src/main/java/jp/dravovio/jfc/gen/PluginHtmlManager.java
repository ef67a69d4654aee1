/*
 * Loads HTML plugin templates once, at construction, and serves filled-in copies by name. init
 * scans template/html for .html files whose names start with "__plugin_". read loads each one as
 * UTF-8, rejoining lines with the platform separator. Each template is stored in pluginMap as a
 * StringTemplateManager under the part of the name between the prefix and the extension. getSuffix
 * lists those names, and getContent clears one template's blocks, refills them and returns the
 * result.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.dravovio.util.ExtensionFilenameFilter;
import jp.dravovio.util.StringTemplateManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 静的HTMLファイルによる自動生成<br>
 * 
 * 拡張子が".html" で、ファイル名先頭が "__plugin_"が対象となる<br>
 * ファイル名の"__plugin_"以降の文字列が処理名となり<br>
 * 各自動生成ジェネレータで同一の処理名だった場合に処理される<br>
 *  
 *
 */
public class PluginHtmlManager {
	
	/**
	 * 改行コード<br>
	 */
	private String CR;
	
	/**
	 * ファイル読み込み時エンコーディング<br>
	 */
	private String enc;
	
	/**
	 * ファイルフィルタ<br>
	 */
	private String[] filterExtensions = {"html"};

	/**
	 * 処理ファイル格納変数<br>
	 */
	private Map pluginMap;
	
    protected Logger logger = LogManager.getLogger(PluginHtmlManager.class.getName());
	
	/**
	 * コンストラクタ<br>
	 */
	public PluginHtmlManager() {
		// read ends every line with this separator, so the stored templates use the platform line
		// ending whatever the files contain.
		this.CR = System.getProperty("line.separator");
		this.enc = "UTF-8";
		pluginMap = new HashMap();
		init();
	}
	
	/**
	 * 初期化<br>
	 */
	private void init() {
		// テンプレート格納ディレクトリ取得
		String templatedirname = "template" + File.separator + "html" + File.separator;
		// The path is relative, so it resolves against the working directory. If it is not a
		// directory, pluginMap stays empty.
		File dir = new File(templatedirname);
		if (!dir.isDirectory()) {
			logger.error(templatedirname + " is not directory.");
			return;
		}
		String[] files = dir.list(new ExtensionFilenameFilter(this.filterExtensions, false, false));
		//
		// テンプレートファイルを取得
		for (int i = 0; i < files.length; i++) {
			String name = files[i];
			// Only files with the "__plugin_" prefix are loaded; other HTML files in the directory
			// are ignored.
			if (name.startsWith("__plugin_")) {
				// ファイル読み込み
				String pfilename = templatedirname + File.separator + name;
				String content = read(pfilename);
				// Empty files are skipped, so they register no plugin name.
				if (content != null && content.length() > 0) {
					// 接尾辞以外を取得
					String key = name.substring("__plugin_".length(), name.length() - ".html".length());
					// 内容を変数に格納
					StringTemplateManager stman = new StringTemplateManager(content);
					// The key is the name without prefix and extension. For example,
					// "__plugin_footer.html" is stored under "footer".
					pluginMap.put(key, stman);
				}
			}
		}
	}
	
	/**
	 * ファイル読み込み<br>
	 * @param filename ファイル名
	 */
	private String read(String filename) {
		
		BufferedReader in = null;
		
		StringBuilder buf = new StringBuilder();

		try {
			in = new BufferedReader(new InputStreamReader(
					new FileInputStream(filename),
					this.enc));
			String line = null;
			while ((line = in.readLine()) != null) {
				// readLine strips line terminators, so CR is appended after every line, including
				// the last.
				buf.append(line);
				buf.append(CR);
			}
		} catch (IOException e) {
			// On a read error only a warning is logged, and the text read up to that point is
			// returned.
			logger.warn("File read error:" + filename);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {}
		}

		return buf.toString();
	}
	
	public String[] getSuffix() {
		Set set = this.pluginMap.keySet();
		// The names come from a HashMap key set, so their order is unspecified.
		return (String[]) set.toArray(new String[]{});
	}
	
	/**
	 * 内容取得<br>
	 * @param suffix 対象サフィックス
	 * @param replace_str [][]{"ブロック名", "置換文字列"}
	 * @return 置換後の内容
	 */
	public String getContent(String suffix, String[][] replace_str) {
		// Templates are shared across calls, so clearContents runs first to drop earlier
		// replacements. Each row of replace_str is a pair of block name and replacement text.
		StringTemplateManager stman = (StringTemplateManager) this.pluginMap.get(suffix);
		// 内容をクリア
		stman.clearContents();
		//
		if (replace_str != null) {
			for (int i = 0; i < replace_str.length; i++) {
				String blockname = replace_str[i][0];
				String replacecontent = replace_str[i][1];
				stman.addContent(blockname, replacecontent);
			}
		}
		//
		return stman.getResult();
	}
}
