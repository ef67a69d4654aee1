/*
 * Turns a map of repository key to value into a grouped, column-aligned console listing.
 * showDetail walks the repository items that a subclass supplies and keeps only those whose
 * classify key starts with the subclass's prefix and, when a classify set is given, is in that
 * set. For each of those items it builds an Element for every repository key with a non-blank
 * value, while tracking the widest title and key. outputElement then prints the Elements in
 * collection order under classify and subtitle headings. Subclasses are usually anonymous classes
 * created per call, as in the field and find views.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryKey;

import org.apache.commons.lang.StringUtils;

public abstract class StandardElementViewUtil implements ElementViewUtil {

	/**
	 * 出力先のコンソールです。
	 */
	private Console console;
	
	/**
	 * コンストラクタです。
	 * @param console
	 */
	public StandardElementViewUtil(Console console) {
		this.console = console;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showDetail(Map<String, String> rmap, Set<String> classifySet, boolean isShowRepositoryKey) {
		// Elements are kept in the order of the items and then of each item's keys; outputElement
		// relies on this order to group headings.
		List<Element> buf = new ArrayList<Element>();
		// Both widths only grow as Elements are added and are later used as the padding width for
		// the title and key columns.
		int max_title_length = 0;
		int max_rkey_length = 0;
		
		// 分類ごとに出力する項目を収集
		RepositoryItem[] ritems = getRepositoryItem();
		for(RepositoryItem ritem : ritems) {
			if(ritem.getClassifyResourceKey().startsWith(getValidClassifyPrefix())) {
				// A null or empty classifySet means no filter, so every item with the valid prefix
				// is shown.
				if(classifySet == null || classifySet.size() <= 0 || classifySet.contains(ritem.getClassifyResourceKey())) {
					// 分類定義配置 (分類指定なし or 指定した分類の場合のみ)
					for(RepositoryKey rkey : ritem.getRepositoryKey()) {
						String value = rmap.get(rkey.getKey());
						// Keys that are missing from rmap or hold only whitespace produce no line
						// at all.
						if(StringUtils.isNotBlank(value)) {
							Element elem = new Element();
							elem.classify_rkey = ritem.getClassifyResourceKey();
							elem.title = ritem.getTitle(console.getResourceManager());
							// A null title skips only this key: the continue resumes the inner key
							// loop, and the debug line goes to System.out, not to the console.
							if(elem.title == null) {
								System.out.println("[Debug] title is null, " + rkey.getKey());
								continue;
							}
							
							// Long titles are cut to 30 characters: a 40-character title keeps its
							// first 27 and gains "...", so 27 + 3 = 30.
							if(elem.title.length() > 30) {
								elem.title = elem.title.substring(0, 27) + "...";
							}
							elem.subtitle = ritem.getSubtitle(console.getResourceManager());
							elem.rkey = rkey.getKey();
							elem.value = value;
							
							// The "* " marker is added after truncation, so an option title can
							// reach 32 characters, and the width measured below includes the
							// marker.
							if(ritem.isOption()) {
								elem.title = "* " + elem.title;
							}
							
							max_title_length = Math.max(Console.getLength(elem.title), max_title_length);
							max_rkey_length = Math.max(Console.getLength(elem.rkey), max_rkey_length);
							
							buf.add(elem);
						}
					}
				}
			}
		}
		
		// When nothing qualifies, no heading or separator is printed at all.
		if(buf.size() > 0) {
			outputElement(buf, max_title_length, max_rkey_length, isShowRepositoryKey);
		}
	}
	
	/**
	 * 詳細メッセージを出力します。
	 * @param buf
	 * @param max_title_length
	 * @param max_rkey_length
	 * @param isShowRepositoryKey
	 */
	private void outputElement(List<Element> buf, final int max_title_length, final int max_rkey_length, 
			boolean isShowRepositoryKey) {
		StringBuilder sb = null;
		// cat holds the last dot-separated segment of the previous classify key, and o_subtitle
		// holds the subtitle heading last printed.
		String cat = null;
		String o_subtitle = null;
		for(int i = 0; i < buf.size(); i++) {
			Element elem = buf.get(i);
			sb = new StringBuilder();
			
			// 分類名を出力
			String cat0 = elem.classify_rkey.substring(elem.classify_rkey.lastIndexOf(".") + 1);
			// Groups are compared by the segment after the final dot, e.g.
			// "r.classify.modelitem.x" yields "x". The heading text, however, is looked up with
			// the full key.
			if(cat == null || !cat.equals(cat0)) {
				// A separator line comes before every classify heading except the first one.
				if(i > 0) {
					console.println(console.getLineSeparator());
				}
				console.println(console.getResourceManager().getValue(elem.classify_rkey));
				cat = cat0;
			}
			
			// 属性名を出力
			if(StringUtils.isNotBlank(elem.subtitle)) {
				// o_subtitle survives elements with blank subtitles and classify changes, so "[
				// subtitle ]" is printed again only when a different non-blank subtitle appears.
				if(o_subtitle != null && !o_subtitle.equals(elem.subtitle)) {
					o_subtitle = null;
				}
				if(o_subtitle == null) {
					o_subtitle = elem.subtitle;
					sb.append("[ ").append(elem.subtitle).append(" ]");
					console.println(sb.toString());
					
					// A new builder keeps the subtitle heading out of the item line built next.
					sb = new StringBuilder();
				}
			}
			
			// 各項目を整列して出力
			sb.append(Console.appendPostfix(elem.title, max_title_length));
			sb.append(" ");
			// The key column is optional and is padded to max_rkey_length. The value column comes
			// last and is not padded.
			if(isShowRepositoryKey) {
				sb.append(Console.appendPostfix(elem.rkey, max_rkey_length));
				sb.append(" ");
			}
			sb.append(elem.value);
			console.println(sb.toString());
		}
	}

	/**
	 * 出力対象のリポジトリ項目を返します。
	 */
	protected abstract RepositoryItem[] getRepositoryItem();
	
	/**
	 * 出力対象とする分類リソースキーの接頭辞を返します。
	 */
	protected abstract String getValidClassifyPrefix();
}
