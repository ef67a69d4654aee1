package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.apache.commons.lang.StringUtils;

/**
 * One print layout of a model, gathered by BActionElement_print from the
 * printlayout/filenameN keys: its template file name, label, screen type, library, file type
 * and data source.
 */
public class BActionElement_print_info {

	String filename;

	String label;

	/** The screen the layout prints (show, showlist, reportlist, insert, copy, update), or "" when it has no definition. */
	String type;

	String library;

	String filetype;

	String datasource;

	/**
	 * A layout is printed only when it names a template file and a screen type.
	 */
	boolean isValid() {
		return StringUtils.isNotBlank(filename) && StringUtils.isNotBlank(type);
	}
}
