/*
 * Renders an element's body by turning the object from its xslName expression into XML with JAXB
 * and running it through an XSL stylesheet loaded from the servlet context. Each doProcess call
 * first builds an XSLContext, which reads and strips the other dialect attributes. It then gathers
 * stylesheet parameters, builds the JAXB source, loads the stylesheet and hands all three to
 * _transform, whose string output replaces the element body. With total caching on, a cache entry
 * is created under a generated id that the stylesheet receives as the __jfc_temporaryid parameter,
 * and every later exit path clears that entry.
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
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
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

	/**
	 * Per-tag settings read from the dialect attributes. It is an inner class because it uses the
	 * outer processor's dialectPrefix and getExpressionResult.
	 */
	public class XSLContext {
		String xslUri;
		String xslParams;
		boolean useTotalCache;
		String countItemname;
		String[] sumItemnames;
		String sessionId;
		String locale;

		public XSLContext(ITemplateContext context, IProcessableElementTag tag, IElementTagStructureHandler structureHandler) {
			// Each attribute is removed from the output right after it is read, so all of them are
			// stripped even when isValid later fails. xslUri and xslParams are taken as literal
			// text and are not evaluated.
			xslUri = tag.getAttributeValue(dialectPrefix, "xslUri");
			structureHandler.removeAttribute(dialectPrefix, "xslUri");

			xslParams = tag.getAttributeValue(dialectPrefix, "xslParams");
			structureHandler.removeAttribute(dialectPrefix, "xslParams");

			String sUseTotalCache = tag.getAttributeValue(dialectPrefix, "xslUseTotalCache");
			structureHandler.removeAttribute(dialectPrefix, "xslUseTotalCache");
			// useTotalCache stays false when the attribute is absent, and Boolean.valueOf gives
			// true only for "true" in any letter case.
			if (sUseTotalCache != null) {
				useTotalCache = Boolean.valueOf(sUseTotalCache);
			}

			countItemname = tag.getAttributeValue(dialectPrefix, "xslTotalCoutItemname");
			structureHandler.removeAttribute(dialectPrefix, "xslTotalCoutItemname");

			String sumItemnamesText = tag.getAttributeValue(dialectPrefix, "xslTotalSumItemname");
			structureHandler.removeAttribute(dialectPrefix, "xslTotalSumItemname");
			if (sumItemnamesText != null) {
				// Each single comma or space is a separator, so "a,b c" gives three names, while
				// "a, b" gives a, an empty name and b.
				sumItemnames = sumItemnamesText.split("[, ]");
			}

			IAttribute sessionIdAttr = tag.getAttribute(dialectPrefix, "xslSessionId");
			structureHandler.removeAttribute(dialectPrefix, "xslSessionId");
			if (sessionIdAttr != null) {
				AttributeName sessionIdAttrName = sessionIdAttr.getAttributeDefinition().getAttributeName();
				// Unlike the literal attributes, the session id and the locale are evaluated as
				// Thymeleaf expressions. A null result leaves the field null.
				Object sessionIdObj = getExpressionResult(context, tag, sessionIdAttrName, sessionIdAttr.getValue());
				if (sessionIdObj != null) {
					sessionId = sessionIdObj.toString();
				}
			}

			IAttribute localeAttr = tag.getAttribute(dialectPrefix, "xslLocale");
			structureHandler.removeAttribute(dialectPrefix, "xslLocale");
			if (localeAttr != null) {
				AttributeName localeAttrName = localeAttr.getAttributeDefinition().getAttributeName();
				Object localeObj = getExpressionResult(context, tag, localeAttrName, localeAttr.getValue());
				if (localeObj != null) {
					locale = localeObj.toString();
				}
			}
		}

		/**
		 * The stylesheet URI is always required. Total caching also needs the count name, the sum
		 * names and a non-empty session id, because the cache id is derived from the session id.
		 */
		public boolean isValid() {
			if (StringUtils.isEmpty(this.xslUri)) {
				logger.error("none xslUri");
				return false;
			}
			if (useTotalCache && (StringUtils.isEmpty(countItemname) || sumItemnames == null || StringUtils.isEmpty(sessionId))) {
				logger.error("none useTotal parameters");
				logger.error("countItemname=" + countItemname);
				logger.error("sumItemnames=" + sumItemnames);
				// the session id itself is not written to the log
				logger.error("sessionId=" + (StringUtils.isEmpty(sessionId) ? sessionId : "(set)"));
				return false;
			}
			return true;
		}
	}

	/**
	 * Prefix used to read and remove this dialect's attributes.
	 */
	private String dialectPrefix;
	/**
	 * Source of stylesheet resources for getXSLSource.
	 */
	private ServletContext servletContext;

	/**
	 * Thymeleaf dialect prefix
	 * @param dialectPrefix
	 * @param servletContext
	 */
	public JfcXslNameAttributeTagProcessor(String dialectPrefix, ServletContext servletContext) {
		// Registers on the xslName attribute in HTML mode with precedence 1000. The final true
		// asks the base class to remove xslName itself from the output.
		super(TemplateMode.HTML, dialectPrefix, "xslName", 1000, true);
		this.dialectPrefix = dialectPrefix;
		this.servletContext = servletContext;
	}

	/**
	 * expressionResult is the evaluated xslName value and is the object marshalled to XML, so its
	 * class must be bindable by JAXB.
	 */
	protected void doProcess(ITemplateContext context,
			IProcessableElementTag tag,
			AttributeName attributeName,
			String attributeValue,
			Object expressionResult,
			IElementTagStructureHandler structureHandler) {

		XSLContext ctx = new XSLContext(context, tag, structureHandler);
		if (!ctx.isValid()) {
			return;
		}
		if (expressionResult == null) {
			logger.error("null expression result " + attributeValue);
			return;
		}
		Map<String, String> params = new HashMap<>();
		// Parameters go in as cache id, then locale, then xslParams. An xslParams entry with the
		// key __jfc_temporaryid or __jfc_locale therefore replaces the earlier value.
		if (ctx.useTotalCache) {
			// キャッシュの作成
			params.putAll(getXSLParamsForTotalCache(expressionResult, ctx));
		}
		if (StringUtils.isNotEmpty(ctx.locale)) {
			params.put("__jfc_locale", ctx.locale);
		}
		if (ctx.xslParams != null) {
			// xslParamsの指定分を渡す
			params.putAll(getXSLParams(ctx.xslParams));
		}

		// Input source
		JAXBSource inputSource;
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(expressionResult.getClass());
			inputSource = new JAXBSource(jaxbContext, expressionResult);
		} catch (JAXBException e) {
			logger.error("jaxb error " + attributeValue, e);
			if (ctx.useTotalCache) {
				XMLUtil.clearCache(params.get("__jfc_temporaryid"));
			}
			return;
		}

		// XSLはServletContextからストリームとして取得する
		StreamSource xslSource = getXSLSource(ctx.xslUri);
		if (xslSource == null) {
			logger.error("not found xsl resource " + ctx.xslUri);
			if (ctx.useTotalCache) {
				XMLUtil.clearCache(params.get("__jfc_temporaryid"));
			}
			return;
		}

		String result;
		// The stream belongs to xslSource from getXSLSource, and try-with-resources closes it
		// after the transform whatever the outcome.
		try (InputStream xslStream = xslSource.getInputStream()) {
			result = _transform(inputSource, xslSource, params);
			if (logger.isDebugEnabled()) {
				logger.debug("result " + result);
			}
		} catch (SAXException e) {
			logger.error("sax error " + attributeValue, e);
			return;
		} catch (IOException e) {
			logger.error("io error " + attributeValue, e);
			return;
		} finally {
			// キャッシュの削除
			if (ctx.useTotalCache) {
				XMLUtil.clearCache(params.get("__jfc_temporaryid"));
			}
		}
		// false marks the text as not processable, so Thymeleaf will not evaluate expressions
		// inside the stylesheet output.
		structureHandler.setBody(result, false);
	}

	/**
	 * XSLのストリームを取得してくる
	 *
	 * @param xslUri
	 * @return when not found resource then return null
	 */
	private StreamSource getXSLSource(String xslUri) {
		// ServletContext returns null for a missing resource, and that null is passed on for
		// doProcess to report.
		InputStream istream = this.servletContext.getResourceAsStream(xslUri);
		if (istream == null) {
			return null;
		}
		return new StreamSource(istream);
	}

	/**
	 * TotalCacheの内容から xslパラメータの取得。
	 * @param obj
	 * @param ctx
	 * @return
	 */
	private Map<String, String> getXSLParamsForTotalCache(Object obj, XSLContext ctx) {
		// The id joins the MD5 hash of the session id, a dash and 16 random characters, so only
		// the hash appears in the parameter. The cache is built from obj with the count and sum
		// item names.
		String _temporaryid = StringUtil.getMD5Hash(ctx.sessionId) + "-" + RandomString.createRandomString(16);
		XMLUtil.createCache(_temporaryid, obj, ctx.countItemname, ctx.sumItemnames);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("__jfc_temporaryid", _temporaryid);
		return params;
	}


	/**
	 * xslパラメータの取得
	 * @param xslParams
	 * @return 存在しない場合は空連想配列
	 */
	private Map<String, String> getXSLParams(String xslParams) {
		if (xslParams == null) {
			return Collections.emptyMap();
		}
		HashMap<String, String> map = new HashMap<>();
		// Entries are split on ';' and key from value on ':'. "a:1;b" gives a=1 and b with an
		// empty value, and "a:1:2" keeps only 1. A repeated key keeps its last value.
		for (String param : xslParams.split(";")) {
			String[] parts = param.split(":");
			if (parts.length >= 2) {
				map.put(parts[0], parts[1]);
			} else if (parts.length == 1) {
				map.put(parts[0], "");
			}
		}
		return map;
	}

	private Object getExpressionResult(ITemplateContext context, IProcessableElementTag tag, AttributeName attributeName, String attributeValue) {
		Object expressionResult;
		StandardExpressionExecutionContext expressionExecutionContext = StandardExpressionExecutionContext.NORMAL;
		// Fragment expressions are resolved as fragments, and any other expression is executed in
		// the normal execution context. A null attribute value yields null without evaluation.
		if (attributeValue != null) {
			final IStandardExpression expression = EngineEventUtils.computeAttributeExpression(context, tag, attributeName, attributeValue);
			if (expression != null && expression instanceof FragmentExpression) {
				final FragmentExpression.ExecutedFragmentExpression executedFragmentExpression =
						FragmentExpression.createExecutedFragmentExpression(context, (FragmentExpression) expression);
				expressionResult =
						FragmentExpression.resolveExecutedFragmentExpression(context, executedFragmentExpression, true);
			} else {
				expressionResult = expression.execute(context, expressionExecutionContext);
			}
		} else {
			expressionResult = null;
		}
		return expressionResult;
	}

	/**
	 * XSL変換処理
	 * @param inputSource
	 * @param xslSource
	 * @param params
	 * @return
	 */
	private String _transform(Source inputSource, Source xslSource, Map<String, String> params)
			throws SAXException, IOException {
		// A new factory and transformer are created on each call, so the compiled stylesheet is
		// not reused between tags.
		try {
			StringWriter buffer = new StringWriter();
			Result outputResult = new StreamResult(buffer);
			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer(xslSource);
			if (transformer == null) {
				logger.error("transformer is null");
				return "";
			}
			_setParams(transformer, params);
			transformer.transform(inputSource, outputResult);
			return buffer.toString();
		} catch (TransformerConfigurationException e) {
			logger.error("transformer configuration error", e);
		} catch (TransformerException e) {
			logger.error("transformer error", e);
		}
		return "";
	}


	/**
	 * 連想配列の値をTransformerに設定する
	 * @param transformer
	 * @param params
	 */
	private void _setParams( Transformer transformer, Map<String, String> params) {
		// Each map entry is set as a string-valued stylesheet parameter named by its key.
		Set<String> keys = params.keySet();
		Iterator<String> iter = keys.iterator();
		while(iter.hasNext()) {
			String key = iter.next();
			String value = params.get(key);
			transformer.setParameter(key, (Object)value);
		}
	}


}
