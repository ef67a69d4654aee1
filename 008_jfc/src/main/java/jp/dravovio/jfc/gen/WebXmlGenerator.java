/*
 * Builds web.xml under webpage/WEB-INF by filling named slots in a template file. process0 first
 * asks WebXmlUtils for a settings map and copies every String entry into the slot named by its
 * key. It then fills the slots for context-param, init-param with a matching Spring MVC
 * context-param copy, listeners, an optional CAS filter rendered through Velocity, and three pairs
 * of comment markers. Each optional part depends only on whether its flag key maps to a non-null
 * value. The helpers return XML fragments with fixed indentation and put line breaks between
 * entries, not after the last one.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * web.xml生成
 * 
 */
public class WebXmlGenerator extends ConfigGenerator
{
	// template内のタグ名
	// @listener <listener>
	// @conint_comment_begin commentタグの先頭<!--
	// @conint_comment_end (同上) -->
	// @initparam <init-param>

	protected static Logger logger = LogManager.getLogger(WebXmlGenerator.class);

	/**
	 * Passed to WebXmlUtils when the settings map is built; this class reads it nowhere else.
	 */
	private boolean isFullBuild;
	
	public WebXmlGenerator(String tmplatefilename, Project project, boolean isFullBuild)
	{
		super(tmplatefilename, project);
		this.isFullBuild = isFullBuild;
	}

	public String getFileSuffix()
	{
		return ".xml";
	}

	public String getFilename()
	{
		return "web";
	}

	public String getSubpackageName()
	{
		return "webpage" + File.separator + "WEB-INF";
	}

	public String process0()
	{
		FileTemplateManager tplman = new FileTemplateManager(
			tmplatefilename);

		// If the template is not usable, the result is an empty string and no settings map is
		// built.
		if (!tplman.isValid()) return "";

		// setting情報を持っているmapの作成
		WebXmlUtils wxutils = new WebXmlUtils(this.project, this.isFullBuild);
		Map<String, Object> templateMap = wxutils.createTemplateMap();

		// コンテンツ情報を作る
		for (Map.Entry<String, Object> e : templateMap.entrySet())
		{
			// Only String values become slot content directly. Maps and other values are read by
			// key in the steps below.
			if ((e.getValue() instanceof String) == false) continue;
			tplman.addContent(e.getKey(), (String)e.getValue());
		}

		// context-param
		@SuppressWarnings("unchecked")
		Map<String, String> ctxparamMap = (Map<String, String>)templateMap.get("contextParamMap");
		// The settings map must hold "contextParamMap" and "paramMap", because both helpers call
		// keySet on the map they receive.
		tplman.addContent("context-param", createContextParamString(ctxparamMap));

		// init-param
		@SuppressWarnings("unchecked")
		Map<String, String> paramMap = (Map<String, String>)templateMap.get("paramMap");
		StringBuilder sb = new StringBuilder();
		StringBuilder sbContentParamSpringMVC = new StringBuilder();
		// A single pass fills both builders, so the init-param entries and their Spring MVC
		// context-param copies hold the same keys in the same order.
		createInitParamString(paramMap, sb, sbContentParamSpringMVC);
		tplman.addContent("initparam", sb.toString());
		// Spring MVC用追加
		tplman.addContent("context-param-sprinvmvc", sbContentParamSpringMVC.toString());

		// listener
		Collection<String> listenerSet = new HashSet<String>();
        if (templateMap.get("hsqldbListener") != null)
        {
			listenerSet.add(this.createHsqldbListener());
		}
        if (templateMap.get("contextLoaderListener") != null)
        {
			listenerSet.add(this.createContextLoaderListener());
		}
		// getCode ends every fragment with a line break, including the last one.
		tplman.addContent("listener", this.getCode(listenerSet));

		if (templateMap.get("CASFilterForLDAP") != null)
		{
			@SuppressWarnings("unchecked")
			Map<String, Object> settingMap = (Map<String, Object>)templateMap.get("CASFilterForLDAPSetting");
			tplman.addContent("filter", getCASFilterCodeForLDAP(settingMap));
		}
		else
		{
			// The filter slot is always filled, with an empty string when the CAS flag is absent.
			tplman.addContent("filter", "");
		}

		// conint_comment_begin/end
		if (templateMap.get("conint_enable") != null)
		{
			// A present flag empties the markers and leaves the section active. An absent flag
			// puts "<!--" and "-->" around it, so the section becomes an XML comment. The same
			// pattern is used for the next two sections.
			tplman.addContent("conint_comment_begin", "");
			tplman.addContent("conint_comment_end", "");
		}
		else
		{
			tplman.addContent("conint_comment_begin", "<!--");
			tplman.addContent("conint_comment_end", "-->");
		}

		// maketextindexservlet
		if (templateMap.get("maketextindexservlet_enable") != null)
		{
			tplman.addContent("maketextindexservlet_comment_begin", "");
			tplman.addContent("maketextindexservlet_comment_end", "");
		}
		else
		{
			tplman.addContent("maketextindexservlet_comment_begin", "<!--");
			tplman.addContent("maketextindexservlet_comment_end", "-->");
		}

		// browserCacheMaxAge
		if (templateMap.get("browserCacheMaxAge_enable") != null)
		{
			tplman.addContent("browserCacheMaxAge_comment_begin", "");
			tplman.addContent("browserCacheMaxAge_comment_end", "");
		}
		else
		{
			tplman.addContent("browserCacheMaxAge_comment_begin", "<!--");
			tplman.addContent("browserCacheMaxAge_comment_end", "-->");
		}

		return tplman.getResult();
	}

	private void createInitParamString(Map<String, String> paramMap, StringBuilder sb,
			StringBuilder sbContentParamSpringMVC)
	{
		// Keys and values are XML-escaped before insertion.
		Set<String> keySet = paramMap.keySet();
		// size and count put a line break between entries but not after the last one. For example,
		// two keys give "...</init-param>CR    <init-param>...</init-param>" with no trailing
		// break.
		int size = keySet.size();
		int count = 0;
		for (Iterator<String> it = keySet.iterator(); it.hasNext();)
		{
			String key = it.next();
			// The value is looked up and escaped before the key is replaced by its escaped form,
			// because the lookup needs the raw key.
			String value = StringUtil.escapeStringForXML(paramMap.get(key));
			key = StringUtil.escapeStringForXML(key);

			// init-param elements are indented four spaces, and so is their Spring MVC
			// context-param copy. createContextParamString uses two spaces.
			sb.append("    ").append("<init-param>").append(CR);
			sb.append("      ").append("<param-name>").append(key)
					.append("</param-name>").append(CR);
			sb.append("      ").append("<param-value>").append(value)
					.append("</param-value>").append(CR);
			sb.append("    ").append("</init-param>");

			// Spring MVC用追加
			sbContentParamSpringMVC.append("    ").append("<context-param>").append(CR);
			sbContentParamSpringMVC.append("      ").append("<param-name>").append(key)
					.append("</param-name>").append(CR);
			sbContentParamSpringMVC.append("      ").append("<param-value>").append(value)
					.append("</param-value>").append(CR);
			sbContentParamSpringMVC.append("    ").append("</context-param>");

			if (++count < size)
			{
				sb.append(CR);

				// Spring MVC用追加
				sbContentParamSpringMVC.append(CR);
			}
		}
	}

	private String createContextParamString(Map<String, String> ctxparamMap)
	{
		StringBuilder sb = new StringBuilder();
		Set<String> keySet = ctxparamMap.keySet();
		int size = keySet.size();
		int count = 0;
		for (Iterator<String> it = keySet.iterator(); it.hasNext();)
		{
			String key = it.next();
			String value = ctxparamMap.get(key);

			sb.append("  ").append("<context-param>").append(CR);
			sb.append("    ").append("<param-name>")
					.append(StringUtil.escapeStringForXML(key))
					.append("</param-name>").append(CR);
			sb.append("    ").append("<param-value>")
					.append(StringUtil.escapeStringForXML(value))
					.append("</param-value>").append(CR);
			sb.append("  ").append("</context-param>");
			// As in createInitParamString, entries are separated by line breaks with none after
			// the last; an empty map gives "".
			if (++count < size) sb.append(CR);
		}
		return sb.toString();
	}

	String getCASFilterCodeForLDAP(Map<String, Object> m)
	{
		// Renders the Velocity template with the settings map as its context. The map's keys
		// become the template's variables.
		return VelocityUtils.mergeContent("template/cas_client/web_xml_filter.vm", m);
	}

	/**
	 * One fragment holds two Spring listeners: ContextLoaderListener and RequestContextListener.
	 * It has no trailing line break because getCode adds one.
	 */
	protected String createContextLoaderListener()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("  ").append("<!-- for Spring Framework -->").append(CR);
		sb.append("  ").append("<listener>").append(CR);
		sb.append("    ").append(
			"<listener-class>org.springframework.web.context.ContextLoaderListener</listener-class>")
				.append(CR);
		sb.append("  ").append("</listener>").append(CR);

		sb.append("  ").append("<listener>").append(CR);
		sb.append("    ").append(
			"<listener-class>org.springframework.web.context.request.RequestContextListener</listener-class>")
				.append(CR);
		sb.append("  ").append("</listener>");
		return sb.toString();
	}

	protected String createHsqldbListener()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("  ").append("<!-- for shutdown hsqldb -->").append(CR);
		sb.append("  ").append("<listener>").append(CR);
		sb.append("    ").append(
			"<listener-class>jp.dravovio.jfc.HsqldbServletContextListener</listener-class>")
				.append(CR);
		sb.append("  ").append("</listener>");
		return sb.toString();
	}

	/**
	 * Joins the fragments in the collection's iteration order, each followed by a line break. An
	 * empty collection gives "".
	 */
	private String getCode(Collection<String> collection)
	{
		StringBuilder sb = new StringBuilder();
		for (Iterator<String> it = collection.iterator(); it.hasNext();)
		{
			sb.append(it.next()).append(CR);
		}
		return sb.toString();
	}
}
