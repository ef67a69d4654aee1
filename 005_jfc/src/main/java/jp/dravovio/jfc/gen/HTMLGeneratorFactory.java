/*
 * Builds five page generators for a project in a fixed order: header, logon header, footer, index
 * and logon footer. They are returned as an array.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Project;

/**
 * HTML生成クラスのファクトリ。
 */
public class HTMLGeneratorFactory implements IGeneratorFactory {

	/**
	 * HTML生成クラスを生成する
	 * @param project Project
	 * @return HTMLGenerator[]
	 */
	public static HTMLGenerator[] create(Project project) {

		// Each generator receives the same project, and the array is sized to the list.
		List<HTMLGenerator> glist = new ArrayList<HTMLGenerator>();
		glist.add(new HTMLGenerator_header(project));
		glist.add(new HTMLGenerator_header_logon(project));
		glist.add(new HTMLGenerator_footer(project));
		glist.add(new HTMLGenerator_index(project));
		glist.add(new HTMLGenerator_footer_logon(project));

		return glist.toArray(new HTMLGenerator[glist.size()]);
	}

}
