/*
 * Builds web.xml under webpage/WEB-INF by filling a file template with blocks computed from the
 * project. WebXmlUtils supplies a map: its String values are inserted as they are under their own
 * keys, two nested maps become context-param and init-param blocks, and the presence of certain
 * keys adds listeners or a CAS filter, or uncomments optional sections. The full-build flag is
 * only passed through to WebXmlUtils. If the template is not valid, the result is an empty string.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.log4j.Logger;

public class WebXmlGenerator extends ConfigGenerator {
	protected static Logger logger = Logger.getLogger(WebXmlGenerator.class);

	private boolean isFullBuild;
	
	public WebXmlGenerator(String tmplatefilename, Project project, boolean isFullBuild) {
		super(tmplatefilename, project);
		this.isFullBuild = isFullBuild;
	}

	public String getFileSuffix() {
		return ".xml";
	}

	public String getFilename() {
		return "web";
	}

	public String getSubpackageName() {
		return "webpage" + File.separator + "WEB-INF";
	}

	public String process0() {
		FileTemplateManager tplman = new FileTemplateManager(tmplatefilename);
		if (!tplman.isValid()) {
			return "";
		}

		WebXmlUtils wxutils = new WebXmlUtils(project, isFullBuild);

		Map<String, Object> templateMap = wxutils.createTemplateMap();
		for(Map.Entry<String,Object> e : templateMap.entrySet()) {
			// Non-String values such as the nested maps and flags are skipped here and read by
			// name further down.
			if(!(e.getValue() instanceof String)) continue;
			tplman.addContent(e.getKey(), (String)e.getValue());
		}
		
		Map<String, String> ctxparamMap = (Map<String, String>) templateMap.get("contextParamMap");
		tplman.addContent("context-param", createContextParamString(ctxparamMap));
		
		Map<String, String> pmap = (Map<String, String>) templateMap.get("paramMap");
		StringBuilder sb = new StringBuilder();
		StringBuilder sbContentParamSpringMVC = new StringBuilder();
		// Both builders are filled in one pass over the same map, so init-params and the Spring
		// MVC context-params always list the same entries.
		createInitParamString(pmap, sb, sbContentParamSpringMVC);
		tplman.addContent("initparam", sb.toString());
		tplman.addContent("context-param-sprinvmvc", sbContentParamSpringMVC.toString());

		// A HashSet iterates in no specified order, so when both listeners apply, their order in
		// the output is not fixed.
		Collection<String> listenerSet = new HashSet<String>();
		if (templateMap.get("hsqldbListener") != null) {
			listenerSet.add(createHsqldbListener());
		}
		if (templateMap.get("contextLoaderListener") != null) {
			listenerSet.add(createContextLoaderListener());
		}
		tplman.addContent("listener", getCode(listenerSet));

		// Only the key's presence matters; without it the filter placeholder is filled with an
		// empty string.
		if (templateMap.get("CASFilterForLDAP") != null) {
			Map<String, Object> settingMap = (Map<String, Object>) templateMap.get("CASFilterForLDAPSetting");
			tplman.addContent("filter", getCASFilterCodeForLDAP(settingMap));
		} else {
			tplman.addContent("filter", "");
		}
		// Only the key's presence matters, not its value; when it is absent, the section is
		// wrapped in XML comment markers so it stays in the file but is disabled.
		if (templateMap.get("conint_enable") != null) {
			tplman.addContent("conint_comment_begin", "");
			tplman.addContent("conint_comment_end", "");
		} else {
			tplman.addContent("conint_comment_begin", "<!--");
			tplman.addContent("conint_comment_end", "-->");
		}
		if (templateMap.get("maketextindexservlet_enable") != null) {
			tplman.addContent("maketextindexservlet_comment_begin", "");
			tplman.addContent("maketextindexservlet_comment_end", "");
		} else {
			tplman.addContent("maketextindexservlet_comment_begin", "<!--");
			tplman.addContent("maketextindexservlet_comment_end", "-->");
		}
		if (templateMap.get("browserCacheMaxAge_enable") != null) {
			tplman.addContent("browserCacheMaxAge_comment_begin", "");
			tplman.addContent("browserCacheMaxAge_comment_end", "");
		} else {
			tplman.addContent("browserCacheMaxAge_comment_begin", "<!--");
			tplman.addContent("browserCacheMaxAge_comment_end", "-->");
		}
		
		return tplman.getResult();
	}

	/**
	 * Writes each entry of pmap twice: as a servlet init-param indented four spaces into sb, and
	 * as a context-param into the Spring MVC builder. An empty map leaves both builders empty.
	 */
	private void createInitParamString(Map<String, String> pmap,
			StringBuilder sb, StringBuilder sbContentParamSpringMVC) {
		Set<String> keySet = pmap.keySet();
		int size = keySet.size();
		int count = 0;
		for (String key : keySet) {
			String value = StringUtil.escapeStringForXML(pmap.get(key));
			key = StringUtil.escapeStringForXML(key);
			// Keys and values are XML-escaped before insertion.
			sb.append("    ").append("<init-param>").append(CR);
			sb.append("      ").append("<param-name>").append(key).append("</param-name>").append(CR);
			sb.append("      ").append("<param-value>").append(value).append("</param-value>").append(CR);
			sb.append("    ").append("</init-param>");

			sbContentParamSpringMVC.append("    ").append("<context-param>").append(CR);
			sbContentParamSpringMVC.append("      ").append("<param-name>").append(key).append("</param-name>").append(CR);
			sbContentParamSpringMVC.append("      ").append("<param-value>").append(value).append("</param-value>").append(CR);
			sbContentParamSpringMVC.append("    ").append("</context-param>");
			
			count++;
			// Adds a separator only between entries, none after the last: with three keys, two CRs
			// are written.
			if (count < size) {
				sb.append(CR);
				sbContentParamSpringMVC.append(CR);
			}
		}
	}

	/**
	 * Same layout as the init-params but at a two-space indent for top-level context params, with
	 * values escaped here and no trailing separator.
	 */
	private String createContextParamString(Map<String, String> ctxparamMap) {
		StringBuilder sb = new StringBuilder();
		Set<String> keySet = ctxparamMap.keySet();
		int size = keySet.size();
		int count = 0;
		for (String key : keySet) {
			String value = ctxparamMap.get(key);

			sb.append("  ").append("<context-param>").append(CR);
			sb.append("    ").append("<param-name>").append(StringUtil.escapeStringForXML(key)).append("</param-name>").append(CR);
			sb.append("    ").append("<param-value>").append(StringUtil.escapeStringForXML(value)).append("</param-value>").append(CR);
			sb.append("  ").append("</context-param>");
			count++;
			if (count < size) {
				sb.append(CR);
			}
		}
		return sb.toString();
	}

	/**
	 * Merges the CAS client filter template with the settings map and returns the merged text as
	 * the filter block.
	 */
	String getCASFilterCodeForLDAP(Map<String, Object> m) {
		String result = null;
		String tmpl = "template/cas_client/web_xml_filter.vm";
		result = VelocityUtils.mergeContent(tmpl, m);
		return result;
	}

	protected String createContextLoaderListener() {
		StringBuilder sb = new StringBuilder();
		sb.append("  ").append("<!-- for Spring Framework -->").append(CR);
		sb.append("  ").append("<listener>").append(CR);
		sb.append("    ").append("<listener-class>org.springframework.web.context.ContextLoaderListener</listener-class>").append(CR);
		sb.append("  ").append("</listener>").append(CR);
		sb.append("  ").append("<listener>").append(CR);
		sb.append("    ").append("<listener-class>org.springframework.web.context.request.RequestContextListener</listener-class>").append(CR);
		sb.append("  ").append("</listener>");
		return sb.toString();
	}

	protected String createHsqldbListener() {
		StringBuilder sb = new StringBuilder();
		sb.append("  ").append("<!-- for shutdown hsqldb -->").append(CR);
		sb.append("  ").append("<listener>").append(CR);
		sb.append("    ").append("<listener-class>jp.dravovio.jfc.HsqldbServletContextListener</listener-class>");
		sb.append(CR);
		sb.append("  ").append("</listener>");
		return sb.toString();
	}

	/**
	 * Unlike the param builders, every piece is followed by CR, including the last; an empty
	 * collection gives "".
	 */
	private String getCode(Collection<String> collection) {
		StringBuilder sb = new StringBuilder();
		for (String str : collection) {
			sb.append(str);
			sb.append(CR);
		}
		return sb.toString();
	}
}
