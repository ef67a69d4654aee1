/*
 * Implements a Thymeleaf HTML attribute processor that turns the value of the dialect's xslName
 * expression into the element's body by running it through an XSL stylesheet. The expression
 * result is marshalled with JAXB into a transform source. The stylesheet is read from the servlet
 * context at the path in the companion xslUri attribute, and the transform output is set as the
 * body. XSLContext gathers and removes the companion attributes before anything else runs. When
 * total caching is requested, a temporary id is registered with XMLUtil before the transform,
 * passed in as a stylesheet parameter, and cleared afterwards. Most failures are logged and leave
 * the body untouched.
 */
package jp.dravovio.jfc.th;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.util.JAXBSource;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import jp.dravovio.util.RandomString;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.XMLUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.engine.AttributeName;
import org.thymeleaf.engine.EngineEventUtils;
import org.thymeleaf.model.IAttribute;
import org.thymeleaf.model.IProcessableElementTag;
import org.thymeleaf.processor.element.IElementTagStructureHandler;
import org.thymeleaf.standard.expression.FragmentExpression;
import org.thymeleaf.standard.expression.IStandardExpression;
import org.thymeleaf.standard.expression.StandardExpressionExecutionContext;
import org.thymeleaf.standard.processor.AbstractStandardExpressionAttributeTagProcessor;
import org.thymeleaf.templatemode.TemplateMode;
import org.xml.sax.SAXException;

public class JfcXslNameAttributeTagProcessor extends AbstractStandardExpressionAttributeTagProcessor {

	private static final Logger logger = LogManager.getLogger(JfcXslNameAttributeTagProcessor.class);
	private String dialectPrefix;
	private ServletContext servletContext;
	public JfcXslNameAttributeTagProcessor(String dialectPrefix, ServletContext servletContext){
		// Precedence 1000, and true asks the base class to remove the xslName attribute itself
		// once processing is done.
		super(TemplateMode.HTML, dialectPrefix, "xslName", 1000, true);
		this.dialectPrefix = dialectPrefix;
		this.servletContext = servletContext;
	}
	/**
	 * Holds the per-element settings; building it removes every companion attribute from the
	 * output tag, whether or not the settings later prove valid.
	 */
	public class XSLContext {
		String xslUri;
		String xslParams;
		boolean useTotalCache;
		String countItemname;
		String[] sumItemnames;
		String sessionId;
		String locale;
		public XSLContext(ITemplateContext context, IProcessableElementTag tag, IElementTagStructureHandler structureHandler){
			// xslUri設置
			xslUri = tag.getAttributeValue(dialectPrefix, "xslUri");
			structureHandler.removeAttribute(dialectPrefix, "xslUri");
			// xslParams設置
			xslParams = tag.getAttributeValue(dialectPrefix, "xslParams");
			structureHandler.removeAttribute(dialectPrefix, "xslParams");
			// xslUseTotalCache
			String sUseTotalCache = tag.getAttributeValue(dialectPrefix, "xslUseTotalCache");
			structureHandler.removeAttribute(dialectPrefix, "xslUseTotalCache");
			// Boolean.valueOf gives true only for "true" in any case; an absent or other value
			// leaves useTotalCache false.
			if(sUseTotalCache != null) useTotalCache = Boolean.valueOf(sUseTotalCache);
			// xslCountItemname
			countItemname = tag.getAttributeValue(dialectPrefix, "xslTotalCoutItemname");
			structureHandler.removeAttribute(dialectPrefix, "xslTotalCoutItemname");
			// xslSumItemnames
			String sumItemnamesText = tag.getAttributeValue(dialectPrefix, "xslTotalSumItemname");
			structureHandler.removeAttribute(dialectPrefix, "xslTotalSumItemname");
			// Splits on each comma or space, so "a, b" yields three entries: "a", an empty string
			// and "b".
			if(sumItemnamesText != null) sumItemnames = sumItemnamesText.split("[, ]");
			// xslSessionId
			IAttribute sessionIdAttr = tag.getAttribute(dialectPrefix, "xslSessionId");
			structureHandler.removeAttribute(dialectPrefix, "xslSessionId");
			if(sessionIdAttr != null) {
				AttributeName sessionIdAttrName = sessionIdAttr.getAttributeDefinition().getAttributeName();
				// Unlike the other companion attributes, the session id and locale are evaluated
				// as Thymeleaf expressions rather than taken as literal text.
				Object sessionIdObj = getExpressionResult(context, tag, sessionIdAttrName, sessionIdAttr.getValue());
				if(sessionIdObj != null) sessionId = sessionIdObj.toString();
			}
			// xslLocale
			IAttribute localeAttr = tag.getAttribute(dialectPrefix, "xslLocale");
			structureHandler.removeAttribute(dialectPrefix, "xslLocale");
			if(localeAttr != null) {
				AttributeName localeAttrName = localeAttr.getAttributeDefinition().getAttributeName();
				Object localeObj = getExpressionResult(context, tag, localeAttrName, localeAttr.getValue());
				if(localeObj != null) locale = localeObj.toString();
			}
		}
		/**
		 * Valid needs a non-empty xslUri; with total caching on, it also needs a count item name,
		 * sum item names and a non-empty session id.
		 */
		public boolean isValid() {
			if(StringUtils.isEmpty(xslUri)) {
				logger.error("none xslUri");
				return false;
			}
			if(useTotalCache) {
				if(StringUtils.isEmpty(countItemname) || sumItemnames == null || StringUtils.isEmpty(sessionId)) {
					logger.error("none useTotal parameters");
					logger.error("countItemname=" + countItemname);
					logger.error("sumItemnames=" + sumItemnames);
					// the session id itself is not logged
					logger.error("sessionId=" + (StringUtils.isEmpty(sessionId) ? sessionId : "****"));
					return false;
				}
			}
			return true;
		}
	}

	@Override
	protected void doProcess(ITemplateContext context, IProcessableElementTag tag,
			AttributeName attributeName, String attributeValue, Object expressionResult,
			IElementTagStructureHandler structureHandler) {

		// Built first so the companion attributes are stripped even when validation fails or the
		// expression result is null.
		XSLContext ctx = new XSLContext(context, tag, structureHandler);
		if(!ctx.isValid()) return;

		if(expressionResult == null) return;

		// temporaryid取得
		String _temporaryid = null;
		if(ctx.useTotalCache) {
			// The cache must exist before the transform, because the stylesheet only receives its
			// id as a parameter.
			_temporaryid = getTotalCacheTemporaryid(expressionResult, ctx);
		}
		String result;
		try {
			result = doProcess(attributeValue, expressionResult, ctx, _temporaryid);
		} catch (SAXException e) {
			logger.error("sax error " + attributeValue, e);
			return;
		} catch (IOException e) {
			logger.error("io error " + attributeValue, e);
			return;
		} finally {
			// Runs on success and on failure alike, so a cache entry never outlives the single
			// element it was made for.
			if(_temporaryid != null) XMLUtil.clearCache(_temporaryid);
		}
		if(result==null) return;
		// false marks the text as not processable, so Thymeleaf does not evaluate the generated
		// markup again.
		structureHandler.setBody(result, false);
	}

	private String doProcess(String attributeValue, Object expressionResult, XSLContext ctx, String _temporaryid)
			throws SAXException, IOException {
		HashMap<String, String> params = new HashMap<String, String>();
		// Put in before the xslParams entries, so a user parameter with the same key replaces
		// these values.
		if(_temporaryid != null) params.put("__jfc_temporaryid", _temporaryid);
		if(StringUtils.isNotEmpty(ctx.locale)) params.put("__jfc_locale", ctx.locale);
		if(ctx.xslParams != null) params.putAll(getXSLParams(ctx.xslParams));

		JAXBSource inputSource;
		try {
			// A JAXB context is built from the runtime class on every call, so the result's class
			// must be one JAXB can marshal.
			JAXBContext jaxbContext = JAXBContext.newInstance(expressionResult.getClass());
			inputSource = new JAXBSource(jaxbContext, expressionResult);
		} catch (JAXBException e) {
			logger.error("jaxb error " + attributeValue, e);
			return null;
		}

		StreamSource xslSource = getXSLSource(ctx.xslUri);
		if(xslSource == null) {
			logger.error("not found xsl resource " + ctx.xslUri);
			return null;
		}

		String result;
		try {
			result = _transform(inputSource, xslSource, params);
		} finally {
			// The stream from getXSLSource is closed here even if the transform throws.
			xslSource.getInputStream().close();
		}
		if(logger.isDebugEnabled()) logger.debug("result " + result);
		return result;
	}

	private StreamSource getXSLSource(String xslUri) {
		InputStream istream = servletContext.getResourceAsStream(xslUri);
		// A missing resource gives null, which the caller logs and treats as no result.
		if(istream == null) return null;
		return new StreamSource(istream);
	}

	private String getTotalCacheTemporaryid(Object obj, XSLContext ctx) {
		// The id is the MD5 hash of the session id, a dash and 16 random characters, so it differs
		// on each call for the same session.
		String _temporaryid = StringUtil.getMD5Hash(ctx.sessionId)+ "-" +RandomString.createRandomString(16);
		XMLUtil.createCache(_temporaryid, obj, ctx.countItemname, ctx.sumItemnames);
		return _temporaryid;
	}

	private Map<String, String> getXSLParams(String xslParams) {
		if(xslParams == null) return Collections.emptyMap();
		HashMap<String, String> map = new HashMap<String, String>();
		// Pairs are split on ";" and each key from its value on ":"; for example "a:1;b;c:2:3"
		// gives a=1, b="" and c=2, with the text after a second colon dropped.
		for(String param : xslParams.split(";")) {
			String[] keyValue = param.split(":");
			if(keyValue.length >= 2){
				map.put(keyValue[0], keyValue[1]);
			} else if(keyValue.length == 1){
				map.put(keyValue[0], "");
			}
		}
		return map;
	}

	private Object getExpressionResult(ITemplateContext context, IProcessableElementTag tag,
			AttributeName attributeName, String attributeValue) {
		final StandardExpressionExecutionContext expressionExecutionContext = StandardExpressionExecutionContext.NORMAL;
		final Object expressionResult;
		if(attributeValue != null){
			final IStandardExpression expression =
					EngineEventUtils.computeAttributeExpression(context, tag, attributeName, attributeValue);
			// Fragment expressions such as ~{...} are resolved to their fragment, and any other
			// expression is executed normally.
			if(expression != null && expression instanceof FragmentExpression){
				final FragmentExpression.ExecutedFragmentExpression executedFragmentExpression =
						FragmentExpression.createExecutedFragmentExpression(context, (FragmentExpression)expression);
				expressionResult =
						FragmentExpression.resolveExecutedFragmentExpression(
								context, executedFragmentExpression, true);
			} else {
				expressionResult = expression.execute(context, expressionExecutionContext);
			}
		} else { expressionResult = null; }
	    return expressionResult;
	}
	/**
	 * Transformer configuration and transform errors are logged and give an empty string, which
	 * still replaces the body. SAX and I/O exceptions are passed on to the caller, which leaves
	 * the body unchanged.
	 */
	private String _transform(Source inputSource, Source xslSource, Map<String, String> params)
			throws org.xml.sax.SAXException, java.io.IOException {
		try {
			StringWriter buffer = new StringWriter();
			Result outputResult = new StreamResult(buffer);
			// A new factory and transformer are created for each element, and the compiled
			// stylesheet is not kept between calls.
			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer(xslSource);
			if(transformer == null) {
				logger.error("transformer is null");
				return "";
			}
			_setParams(transformer, params);
			transformer.transform(inputSource, outputResult);
			return buffer.toString();
		} catch (javax.xml.transform.TransformerConfigurationException e) {
			logger.error("transformer configuration error", e);
			return "";
		} catch (javax.xml.transform.TransformerException e) {
			logger.error("transformer error", e);
			return "";
		}
	}
	/**
	 * Every entry becomes a string-valued stylesheet parameter, reachable in the XSL as a
	 * top-level xsl:param with the same name.
	 */
	private void _setParams(Transformer transformer, Map<String, String> params) {
		Set<String> keys = params.keySet();
		Iterator<String> iter = keys.iterator();
		while(iter.hasNext()) {
			String key = iter.next();
			String value = params.get(key);
			transformer.setParameter(key, value);
		}
	}
}
