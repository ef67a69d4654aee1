/*
 * Writes system/sidebar_submenu.jsp from the template/jspc/sidebar_submenu.jsp template. It fills
 * in the web encoding and the name of the XSL the submenu uses, which depends on the project's
 * menu file. process sets filename just before calling createSource, so getFilename returns null
 * until a process call has got that far.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

/**
 * サイドバーサブメニューの出力
 */
public class JspSidebarSubmenuComponentGenerator extends SourceGenerator implements IWebSourceVariable {

	private String filename;

	/** リソース */
	protected ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	/**
	 * process uses its own local FileTemplateManager rather than this field.
	 */
	protected FileTemplateManager tplman;

	public JspSidebarSubmenuComponentGenerator(Project project) {
		super(project);
	}

	@Override
	public String getFileSuffix() {
		return ".jsp";
	}
	
	public String getFilename() {
		return filename;
	}

	public String getSubpackageName() {
		return "webpage";
	}

	@Override
	public String getEncoding() {
		return JavaSourceGenerator.getWebEncoding(project);
	}

	@Override
	public void process() {
		String tmplatefilename = "template" + File.separator + "jspc" + File.separator + "sidebar_submenu.jsp";
		String enc = JavaSourceGenerator.getWebEncoding(project);
		FileTemplateManager tplman = new FileTemplateManager(tmplatefilename, enc);
		// When the template cannot be found, a warning is logged and nothing is written, and
		// filename stays unset.
		if (!tplman.isValid()) {
			logger.warn("cannot find " + tmplatefilename);
			return;
		}
		// テンプレート変数の設定
		tplman.addContent("webencoding", enc);
		String submenuFilename = null;
		String menuFilename = AppSchemaUtil.getMenuFilename(project);
		// Only the 12-colors menubar JSP selects showSidebar2.xsl; every other menu file, null
		// included, gets showSidebar.xsl.
		if ("system/displayMenubar_12colors.jsp".equals(menuFilename)) {
			submenuFilename = "system/showSidebar2.xsl";
		} else {
			submenuFilename = "system/showSidebar.xsl";
		}
		tplman.addContent("displaySidebarSubmenu", submenuFilename);
		String content = tplman.getResult();
		content = getGeneratorClassName() + content;
		// File名
		filename = "system" + File.separator + "sidebar_submenu.jsp";
		createSource(content, filename, getSubpackageName(), false);
	}
	
	@Override
	protected String getGeneratorClassName() {
		String ret = "";
		// Only the presence of the system property counts, so even an empty value adds the JSP
		// comment that names the generator class.
		if (System.getProperty("jfc.output.genclassname") != null) {
			ret = "<%-- genclassname:" + getClass().getName() + " --%>" + CR;
		}
		return ret;
	}
}
