/*
 * Implements the jfc:ifLogon attribute. The element and its body are kept only when a logon check
 * built from the attribute text passes for the current request.
 */
package jp.dravovio.jfc.th;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.context.WebEngineContext;
import org.thymeleaf.engine.AttributeName;
import org.thymeleaf.model.IProcessableElementTag;
import org.thymeleaf.standard.processor.AbstractStandardConditionalVisibilityTagProcessor;
import org.thymeleaf.templatemode.TemplateMode;

public class JfcIfLogonTagProcessor
	extends AbstractStandardConditionalVisibilityTagProcessor
{
	private static Logger logger = LogManager.getLogger(JfcIfLogonTagProcessor.class.getName());

	protected JfcIfLogonTagProcessor(String dialectPrefix, String attrName, int precedence) {
		super(TemplateMode.HTML, dialectPrefix, attrName, precedence);
	}

	@Override
	protected boolean isVisible(ITemplateContext context, IProcessableElementTag tag, AttributeName attibuteName, String attributeValue) {

		// The context must be a web context. Any other ITemplateContext makes this cast throw
		// ClassCastException.
		final WebEngineContext wctx = (WebEngineContext)(Object)context;

		// A new checker is parsed from the raw attribute text on every evaluation. For example,
		// jfc:ifLogon="not=true" sets only the not option.
		final JfcCheckLogonUtil checkLogon = new JfcCheckLogonUtil(attributeValue);

		return checkLogon.checkLogon(wctx.getRequest());
	}
}
