/*
 * A Thymeleaf dialect, "jfc" by default, that registers the jfc tag processors and exposes a
 * JfcUtil as the jfc expression object. Thymeleaf asks getProcessors for the processors using the
 * configured prefix. The injected servlet context is passed to the xsl-name processor at that
 * point.
 */
package jp.dravovio.jfc.th;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.thymeleaf.context.IExpressionContext;
import org.thymeleaf.dialect.AbstractProcessorDialect;
import org.thymeleaf.dialect.IExpressionObjectDialect;
import org.thymeleaf.expression.IExpressionObjectFactory;
import org.thymeleaf.processor.IProcessor;
import org.thymeleaf.standard.processor.StandardXmlNsTagProcessor;
import org.thymeleaf.templatemode.TemplateMode;

public class JfcDialect
	 extends AbstractProcessorDialect
	implements IExpressionObjectDialect
{
	private static final String DIALECT_NAME    = "JfcDialect";
	private static final String DIALECT_PREFIX  = "jfc";
	private static final String EXPRESSION_NAME = "jfc";

	/**
	 * This injection is optional. The field stays null when no ServletContext bean exists or when
	 * Spring does not build the dialect. The processor receives whatever value is present when
	 * getProcessors runs.
	 */
	@Autowired(required = false)
	private ServletContext servletContext;

	public JfcDialect() {
		this(DIALECT_PREFIX);
	}

	public JfcDialect(String dialectPrefix) {
		super(DIALECT_NAME, dialectPrefix, 1000);
	}

	@Override
	public Set<IProcessor> getProcessors(final String dialectPrefix) {
		final Set<IProcessor> processors = new HashSet<>();
		// Removes the xmlns:jfc declaration from the HTML output.
		processors.add(new StandardXmlNsTagProcessor(TemplateMode.HTML, dialectPrefix));
		processors.add(new JfcXslNameAttributeTagProcessor(dialectPrefix, servletContext));
		processors.add(new JfcIfLogonTagProcessor(dialectPrefix, "ifLogon", 1000));
		return processors;
	}

	@Override
	public IExpressionObjectFactory getExpressionObjectFactory() {
		return new IExpressionObjectFactory() {
			@Override
			public Set<String> getAllExpressionObjectNames() {
				return Collections.singleton(EXPRESSION_NAME);
			}

			@Override
			public Object buildObject(IExpressionContext context, String expressionObjectName) {
				return new JfcUtil();
			}

			@Override
			public boolean isCacheable(String expressionObjectName) {
				// Because this is not cacheable, a new JfcUtil is built each time the object is
				// requested instead of being reused within one template run.
				return false;
			}
		};
	}
}
