/*
 * Fills a template by replacing each $block{name} marker with the text collected under that name.
 * When the command feature is on, it then runs a line-based #if/#endif pass over the result.
 * Content is gathered through addContent, which appends unless the text is already contained, and
 * through setContent and addContentMap, which replace. getResult builds a fresh buffer each call
 * and leaves the stored template and contents unchanged.
 */
package jp.dravovio.util;

import java.util.Collections;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字列のテンプレート処理簡略化クラスです。 もし追加情報があれば、blockNameを指定して以下のタグを使うことも出来ます。
 * $block{blockName}
 * 
 * タグ名としては、$block{} がDEFAULTで使われるほか、 command featureがONになっている場合には以下のタグを使うことが出来ます。
 * #if (空白以外の引数あり: 出力) #if (引数なし: 非出力) #endif
 */
public class StringTemplateManager {
	protected Map<String, StringBuilder> contentsMap;
	protected String template;
	/**
	 * Template used by the no-arg constructor; a result still equal to this marker is returned as
	 * "".
	 */
	protected String DEFAULT_TEMPLATE = "$block{}";
	/**
	 * Set to true only by setTemplate with a non-null template and never reset.
	 */
	protected boolean validFlag;
	protected boolean use_command_feature;

	public StringTemplateManager() {
		this(null);
		// Assigned after this(null), so isValid stays false even with the default template.
		template = DEFAULT_TEMPLATE;
	}

	public StringTemplateManager(String s) {
		contentsMap = new HashMap<String, StringBuilder>();
		setTemplate(s);
	}

	protected void setTemplate(String s) {
		template = s;
		if (template != null) {
			validFlag = true;
		}
	}

	/**
	 * テンプレートのblockNameを""にしてブロックに内容を加えます。 もし同じ行の文字列がすでにある場合には上書きされません。
	 * 
	 * @param s
	 */
	public void addContent(String s) {
		addContent("", s);
	}

	/**
	 * テンプレートのblockNameをしてブロックに内容を加えます。 もし同じ行の文字列がすでにある場合には上書きされません。
	 * 
	 * @param blockname
	 * @param s
	 */
	public void addContent(String blockname, String s) {
		StringBuilder sb = contentsMap.get(blockname);

		if (sb == null) {
			sb = new StringBuilder();
			contentsMap.put(blockname, sb);
			sb.append(s);
		} else {
			String tmp = sb.toString();
			// Duplicates are detected by substring containment, so adding "ab" after "xaby" is
			// ignored.
			if (tmp.indexOf(s) < 0) {
				sb.append(s);
			}
		}
	}

	/**
	 * 指定したブロック名がすでに存在するかをテストします。
	 * 
	 * @param blockname
	 * @return
	 */
	public boolean isExistContent(String blockname) {
		return contentsMap.containsKey(blockname);
	}

	/**
	 * テンプレートのblockNameに内容をセットします。 上書きされます。
	 * 
	 * @param blockname
	 * @param s
	 */
	public void setContent(String blockname, String s) {
		// A new builder always replaces the previous one for that name.
		StringBuilder sb = new StringBuilder(s);
		contentsMap.put(blockname, sb);
	}

	/**
	 * 複数のcontentsMapを一括して登録することが出来ます。 キーはblockNameになります。 ブロック名が既に存在している場合には上書きされます。
	 * 
	 * @param map
	 */
	public void addContentMap(Map<String, String> map) {
		for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
			String blockname = it.next();
			String s = map.get(blockname);
			setContent(blockname, s);
		}
	}

	/**
	 * contentをクリアします。
	 */
	public void clearContents() {
		contentsMap.clear();
	}

	public Map<String, StringBuilder> getContentMap() {
		// Read-only view of the live map; the StringBuilder values inside can still be changed.
		return Collections.unmodifiableMap(contentsMap);
	}

	/**
	 * 最終結果を出力します。
	 * 
	 * @return
	 */
	public String getResult() {
		StringBuilder tplbuf = new StringBuilder(template);
		// Only names present in contentsMap are substituted, so $block{x} with no entry stays in
		// the output. HashMap order decides whether a marker inside another block's content gets
		// expanded.
		for (Iterator<String> it = contentsMap.keySet().iterator(); it.hasNext();) {
			String _blockname = it.next();
			StringBuilder sb = contentsMap.get(_blockname);

			String cnt = sb != null ? sb.toString() : "";

			String repkey = "$block{" + _blockname + "}";
			String base = tplbuf.toString();
			// After each replacement the loop re-scans the buffer from its start, until no marker
			// for this name remains.
			for (int start = 0; ((start = base.indexOf(repkey)) >= 0); base = tplbuf.toString()) {
				tplbuf.replace(start, start + repkey.length(), cnt);
			}
		}

		if (isUseCommandFeature()) {
			tplbuf = processCommand(tplbuf.toString());
		}

		String ret = tplbuf.toString();
		// Happens with the default template when no "" block was set.
		if (ret.equals(DEFAULT_TEMPLATE)) {
			ret = "";
		}
		return ret;
	}

	public boolean isValid() {
		return validFlag;
	}

	public void setUseCommandFeature(boolean b) {
		use_command_feature = b;
	}

	public boolean isUseCommandFeature() {
		return use_command_feature;
	}

	protected static StringBuilder processCommand(String s) {
		// MULTILINE makes ^ and $ match at each line, so every line starting with # is a command.
		// "#if" followed only by spaces is false, and "#if " with any non-space after it is true.
		Pattern pat_splitcommand = Pattern.compile("^#.*$", Pattern.MULTILINE);
		Pattern pat_if_false = Pattern.compile("^#if *$");
		Pattern pat_if_true = Pattern.compile("^#if .*[^ ].*$");

		StringBuilder sb = new StringBuilder();

		Matcher mat_splitcommand = pat_splitcommand.matcher(s);

		boolean skipline = false;
		Stack<Boolean> skiplineStack = new Stack<Boolean>();
		int startindex = 0;

		while (mat_splitcommand.find()) {
			String content = s.substring(startindex, mat_splitcommand.start());
			String command = mat_splitcommand.group();

			// Text between the previous command and this one is output only while not skipping.
			startindex = mat_splitcommand.end();

			// 出力モードの時
			if (!skipline) {
				// ContentのCRLFは一度取り除く
				if (content.startsWith("\r"))
					content = content.substring(1);
				// Drops the line break that ended the previous command line, so command lines
				// leave no blank lines; "aaa\n#if 1\nbbb\n#endif\nccc" gives "aaa\nbbb\nccc".
				if (content.startsWith("\n"))
					content = content.substring(1);

				sb.append(content);

				// A ## line is output with one # removed and is not treated as a command; in skip
				// mode it is dropped.
				if (command.startsWith("##")) {
					sb.append(command.substring(1));
					continue;
				}
			}

			if (command.startsWith("#if")) {
				if (pat_if_false.matcher(command).matches()) {
					// A false #if saves the current state and starts skipping.
					skiplineStack.push(skipline);
					skipline = true;
				} else if (pat_if_true.matcher(command).matches()) {
					skiplineStack.push(skipline);
					// A true #if saves the state and keeps it, so it still skips inside a skipped
					// region. Nested input "aaa #if 1 bbb #if ddd #endif eee #endif ccc" outputs
					// aaa, bbb, eee, ccc.
					skipline = skiplineStack.peek().booleanValue();
				}
			} else if (command.startsWith("#endif")) {
				try {
					// An #endif without a matching #if leaves the state unchanged.
					skipline = skiplineStack.pop().booleanValue();
				} catch (EmptyStackException e) {
					// nop.
				}
			}
		}

		// Tail after the last command. Its leading break is stripped only when a command preceded
		// it, and an unclosed false #if suppresses it.
		if (startindex < s.length()) {
			String content = s.substring(startindex);
			if (!skipline) {
				if (startindex > 0 && content.startsWith("\r"))
					content = content.substring(1);
				if (startindex > 0 && content.startsWith("\n"))
					content = content.substring(1);
				sb.append(content);
			}
		}

		return sb;
	}

	public static void main(String[] arg) {
		String[] s1 = {
				"aaa\n#if 1\nbbb\n#endif\nccc",
				"aaa\n#if \nbbb\n#endif\nccc",
				"aaa\n#if 1\nbbb\n\nccc",
				"aaa\n#if \nbbb\n\nccc",
				"aaa\nbbb\n#endif\nccc",
				"aaa\nbbb\n#endif\nccc",
				"aaa\n#if 1\nbbb\n#if \nddd\n#endif\neee\n#endif\nccc"
			};

		for (int i = 0; i < s1.length; i++) {
			// Prints results for true and false #if, unclosed #if, stray #endif and nesting.
			System.out.println("result" + i + " " + StringTemplateManager.processCommand(s1[i]));
		}
	}
}
