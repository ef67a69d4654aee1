/*
 * Builds rows from a value map and prints them grouped by classification. Subclasses supply the
 * item definitions and a classification prefix. showDetail first collects an Element for each
 * non-blank value of each matching item key, then outputElement prints the collected rows. A
 * heading is printed each time the classification suffix changes.
 */
package jp.dravovio.jfc.tools.repository.console;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.tools.repository.RepositoryItem;
import jp.dravovio.jfc.tools.repository.RepositoryKey;

import org.apache.commons.lang.StringUtils;

public abstract class SimpleElementViewUtil implements ElementViewUtil {

	private Console console;
	
	public SimpleElementViewUtil(Console console) {
		this.console = console;
	}
	
	public void showDetail(Map<String, String> rmap,
			Set<String> classifySet, boolean isShowRepositoryKey) {
		List<Element> buf = new ArrayList<Element>();
		RepositoryItem[] ritems = this.getRepositoryItem();
		for(RepositoryItem ritem : ritems) {
			// The subclass prefix is checked before the user's classifySet, so items outside this
			// view's prefix never print, even when selected.
			if(!ritem.getClassifyResourceKey().startsWith(this.getValidClassifyPrefix())) {
				continue;
			}
			//項目分類による絞り込み
			if(classifySet == null || classifySet.size() <= 0 || classifySet.contains(ritem.getClassifyResourceKey())) {
				for(RepositoryKey rkey : ritem.getRepositoryKey()) {
					String value = rmap.get(rkey.getKey());
					// Blank or missing values produce no row.
					if(StringUtils.isNotBlank(value)) {
						Element elem = new Element();
						elem.classify_rkey = ritem.getClassifyResourceKey();
						elem.title = ritem.getTitle(console.getResourceManager());
						// A row whose title resolves to null is reported with a debug line on
						// System.out and dropped.
						if(elem.title == null) {
							System.out.println("[Debug] title is null, " + rkey.getKey());
							continue;
						}
						elem.subtitle = ritem.getSubtitle(console.getResourceManager());
						elem.rkey = rkey.getKey();
						elem.value = value;
						// Optional items are marked by prefixing the title with "* ".
						if(ritem.isOption()) {
							elem.title = "* " + elem.title;
						}
						buf.add(elem);
					}
				}
			}
		}
		
		//内容出力
		if(buf.size() > 0) {
			outputElement(buf, isShowRepositoryKey);
		}
	}

	private void outputElement(List<Element> buf, boolean isShowRepositoryKey) {
		StringBuilder sb = null;
		String cat = null;
		for(Element elem : buf) {
			sb = new StringBuilder();
			// The group is the text after the last dot of the classification key; for example,
			// "r.classify.project.info" gives "info". A heading, the resource value of the full
			// key, is printed only when this suffix differs from the previous row's.
			String cat0 = elem.classify_rkey.substring(elem.classify_rkey.lastIndexOf(".")+1);
			if(cat == null || !cat.equals(cat0)) {
				console.println(console.getResourceManager().getValue(elem.classify_rkey));
				cat = cat0;
			}
			if(StringUtils.isNotBlank(elem.subtitle)) {
				sb.append(elem.subtitle).append(" ");
			}
			sb.append(elem.title);
			sb.append(" ");
			// The row format is "[subtitle ]title [rkey ]value", with rkey present only when
			// isShowRepositoryKey is true.
			if(isShowRepositoryKey) {
				sb.append(elem.rkey);
				sb.append(" ");
			}
			sb.append(elem.value);
			console.println(sb.toString());
		}
	}

	protected abstract RepositoryItem[] getRepositoryItem();
	
	protected abstract String getValidClassifyPrefix();
}
