/*
 * Stand-in for the xslt tag of the XML binding tool's JSP tag library, which has no artifact on
 * Maven Central. The generated pages write <relaxer:xslt name= xslUri= params=>: the bean held
 * under "name" (a model object with makeDocument()) is transformed with the stylesheet at xslUri,
 * relative to the web application, and the result is written into the page. params holds
 * "name:value" pairs, separated by commas, which become stylesheet parameters. The generated
 * stylesheets call Java through lxslt:component, so the transform runs on Xalan.
 */
package org.relaxer.taglib;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Node;

public class XsltTag extends TagSupport {

	private static final Map<URL, Templates> TEMPLATES = new ConcurrentHashMap<>();

	private String name;
	private String xslUri;
	private String params;

	public void setName(String name) {
		this.name = name;
	}

	public void setXslUri(String xslUri) {
		this.xslUri = xslUri;
	}

	public void setParams(String params) {
		this.params = params;
	}

	@Override
	public int doEndTag() throws JspException {
		Object bean = pageContext.findAttribute(name);
		if (bean == null) {
			return EVAL_PAGE;
		}
		try {
			Node document = (Node) bean.getClass().getMethod("makeDocument").invoke(bean);
			Transformer transformer = templates().newTransformer();
			if (params != null) {
				for (String param : params.split(",")) {
					int colon = param.indexOf(':');
					if (colon > 0) {
						transformer.setParameter(param.substring(0, colon).trim(), param.substring(colon + 1));
					}
				}
			}
			transformer.transform(new DOMSource(document), new StreamResult(pageContext.getOut()));
		} catch (ReflectiveOperationException | TransformerException | IOException e) {
			throw new JspException("xslt " + name + " with " + xslUri, e);
		}
		return EVAL_PAGE;
	}

	private Templates templates() throws IOException, TransformerException {
		String path = xslUri.startsWith("/") ? xslUri : "/" + xslUri;
		URL url = pageContext.getServletContext().getResource(path);
		if (url == null) {
			throw new IOException("not found: " + path);
		}
		Templates templates = TEMPLATES.get(url);
		if (templates == null) {
			TransformerFactory factory = TransformerFactory.newInstance("org.apache.xalan.processor.TransformerFactoryImpl", null);
			templates = factory.newTemplates(new StreamSource(url.openStream(), url.toString()));
			TEMPLATES.put(url, templates);
		}
		return templates;
	}
}
