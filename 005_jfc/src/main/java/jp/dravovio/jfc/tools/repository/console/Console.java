/*
 * Single console writer: it wraps System.out in one PrintWriter, flushes after each print, and
 * holds the resource manager that views use to turn keys into text. Views obtain it through
 * getInstance, so separator and count flags set here affect every later printCollection call. It
 * also provides width helpers that count characters below code 255 as one column and all others as
 * two, used to align labels.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.io.PrintWriter;
import java.util.Collection;

import jp.dravovio.jfc.tools.repository.Environment;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * <pre>
 * 画面出力などを行う。
 * </pre>
 *
 */
public class Console {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static Console _instance;
	
	private PrintWriter out = new PrintWriter(System.out);
	
	private final ResourceManager rman = ResourceManager.getInstance("x2aj");
	
	private static final String CR = System.getProperty("line.separator");
	
	private static final String TAB = "  ";
	
	private static final char hankaku_spc = ' ';
	
	private boolean useOutputLineSeparator = true;
	private boolean useOutputCount = true;
	/**
	 * printCollection writes another separator after every this many items; the default is 10.
	 */
	private int liseSeparatorSize = 10;

	public static final Console getInstance() {
		if(_instance == null) {
			_instance = new Console();
		}
		return _instance;
	}

	private Console() {
	}
	
	public void setOutputLineSeparator(boolean useOutputLineSeparator) {
		this.useOutputLineSeparator = useOutputLineSeparator;
	}
	
	public void setUseOutputCount(boolean useOutputCount) {
		this.useOutputCount = useOutputCount;
	}

	public ResourceManager getResourceManager() {
		return rman;
	}
	
	public void println() {
		out.println();
		out.flush();
	}
	
	public void println(String s) {
		out.println(s);
		out.flush();
	}
	
	public void println(Object o) {
		// o must be non-null, since toString is called on it directly.
		out.println(o.toString());
		out.flush();
	}
	
	/**
	 * Writes a separator, the items, a separator after each liseSeparatorSize items, and then the
	 * count. With 25 items and size 10, separators follow items 10 and 20, and "consoleview.count"
	 * is formatted with "25". The stream is flushed once, at the end.
	 */
	public <S> void printCollection(Collection<S> coll) {
		int count = 0;
		if(this.isOutputLineSeparator()) {
			out.println(getLineSeparator());
		}
		for(S s : coll) {
			out.println(s.toString());
			count ++;
			if(this.isOutputLineSeparator() && count % this.liseSeparatorSize == 0) {
				out.println(getLineSeparator());
			}
		}
		if(this.isOutputCount()) {
			out.println();
			Object[] o = {String.valueOf(count)};
			out.println(rman.getValue("consoleview.count", o));
		}
		out.flush();
	}

	public void outputMessageByResourceKey(String key) {
		// A null or blank key prints nothing, not even an empty line.
		if(StringUtils.isBlank(key)) {
			return;
		}
		this.println(rman.getValue(key));
	}
	
	public void outputMessageByResourceKey(String key, String[] params) {
		if(StringUtils.isBlank(key)) {
			return;
		}
		// With no parameters the plain lookup is used instead of the parameterised one.
		if(params == null || params.length == 0) {
			this.println(rman.getValue(key));
		} else {
			this.println(rman.getValue(key, params));
		}
	}
	
	public void outputHelpMessageByResourceKey(String key) {
		if(StringUtils.isBlank(key)) {
			return;
		}
		String help_args_message = rman.getValue(key);
		// For example, "a<br/>b" prints a blank line, "  a", "  b", and then an extra empty line
		// from the trailing CR plus println.
		help_args_message = help_args_message.replaceAll("<br/>", CR+TAB);
		StringBuilder sb = new StringBuilder();
		sb.append(CR + TAB);
		sb.append(help_args_message).append(CR);
		this.println(sb.toString());
	}
	
	/**
	 * 全角や半角文字を含む文字列の長さを取得。
	 * 半角は１、全角は２でカウントする。
	 */
	public static final int getLength(String s) {
		// Null, empty and whitespace-only strings all measure 0.
		if(StringUtils.isBlank(s)) {
			return 0;
		}
		int count = 0;
		for(int i = 0; i < s.length(); i ++) {
			int code = s.codePointAt(i);
			// For example, "ab" followed by one kanji gives 1 + 1 + 2 = 4.
			if (code < 255) {
				count ++;
			} else {
				count += 2;
			}
		}
		return count;
	}
	
	public static final String appendPostfix(String str, int n) {
		StringBuilder sb = new StringBuilder();
		sb.append(str);
		// Pads to display width n: a label of width 4 with n = 8 gets four spaces, and a label
		// already n or wider gets none.
		for(int i = getLength(str); i < n; i++ ) {
			sb.append(hankaku_spc);
		}
		return sb.toString();
	}
	
	public boolean isOutputLineSeparator() {
		return this.useOutputLineSeparator;
	}

	public boolean isOutputCount() {
		return this.useOutputCount;
	}

	public String getLineSeparator() {
		// The separator length follows Environment.getWidth().
		return getLineSeparator(Environment.getWidth());
	}
	
	public String getLineSeparator(int size) {
		return StringUtil.concat("-", size);
	}
	
	/**
	 * エラーメッセージを標準エラー出力へ出力する。
	 * @param message
	 */
	public void error(String message) {
		// Bypasses out and writes straight to standard error, so it is not flushed with the other
		// output.
		System.err.println(message);
	}
}
