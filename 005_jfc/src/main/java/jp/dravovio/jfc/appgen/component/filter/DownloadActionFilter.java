/*
 * An action filter fixed to ActionType.DOWNLOAD. It keeps only actions whose type string matches
 * that type's typeName and can be chained with another filter.
 */
package jp.dravovio.jfc.appgen.component.filter;

import jp.dravovio.jfc.appgen.component.ActionType;
import jp.dravovio.jfc.core.pattern.DecorativeArrayFilter;
import jp.dravovio.jfc.gen.appschema.IRNode;

public class DownloadActionFilter extends ActionTypeFilter {

	public DownloadActionFilter() {
		this(null);
	}

	public DownloadActionFilter(DecorativeArrayFilter<IRNode> filter) {
		super(ActionType.DOWNLOAD, filter);
	}

}
