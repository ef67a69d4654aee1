/*
 * Selects the layout manager implementation from the layout's type string. It returns null when
 * the layout or its type is null, or when no rule matches.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.ui.th.ThLayoutManager_standard;

import org.apache.commons.lang3.StringUtils;

public class JspLayoutManagerFactory implements IGeneratorFactory{

	public static JspLayoutManager create(Layout layout, JspSourceGenerator jspgen) {
		JspLayoutManager ret = null;

		if ( layout == null ) {
			return ret;
		}

		String type = layout.getType();
		if ( type == null ) {
			return ret;
		}

		if ( "standard".equals(type) ) {
			ret = new JspLayoutManager_standard(layout, jspgen);
		} else if (type.startsWith("tiles:mobile") || "mobile".equals(type)) {
			ret = new JspLayoutManager_mobile(layout, jspgen);
		} else if ( type.startsWith("tiles:") ) {
			ret = new JspLayoutManager_tiles(layout, jspgen);
		} else if ( StringUtils.startsWith(type, "thymeleaf")) {
			ret = new ThLayoutManager_standard(layout, jspgen);
		}

		return ret;
	}

}
