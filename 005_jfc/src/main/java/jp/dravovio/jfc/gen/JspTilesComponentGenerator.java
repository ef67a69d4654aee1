/*
 * Renders one Tiles component template, dirname/filename, into webpage/parts. It fills the
 * placeholder webencoding and, for submenu.jsp, displaySubmenu, and prefixes the optional
 * generator-class comment. Every output name passes through convertJspFilename before the
 * inherited createSource writes it.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

public class JspTilesComponentGenerator extends SourceGenerator implements IWebSourceVariable
{
  private String dirname;
  private String filename;

  protected ResourceManager rman;
  protected FileTemplateManager tplman;

  public JspTilesComponentGenerator(String dirname, String filename, Project project)
  {
    super(project);
    // Null or empty names become empty strings, so later concatenation never sees null.
    this.dirname = (dirname != null && dirname.length() > 0) ? dirname : "";
    this.filename = (filename != null && filename.length() > 0) ? filename : "";
    rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }

  @Override
  public String getFileSuffix()
  {
    return ".jsp";
  }

  public String getFilename()
  {
    return filename;
  }

  public String getSubpackageName()
  {
    return "webpage" + File.separator;
  }

  @Override
  public String getEncoding() {
    String ret = JavaSourceGenerator.getWebEncoding(project);
    return ret;
  }

  @Override
  public void process()
  {
    // sidebar_submenu.jsp is always skipped by this generator.
    if ("sidebar_submenu.jsp".equals(filename)) {
      return;
    }

    String tmplatefilename = this.dirname + File.separator + this.filename;

    String enc = JavaSourceGenerator.getWebEncoding(project);
    // The template is read in the project's web encoding, the same value later put into
    // webencoding; an invalid template produces no output.
    FileTemplateManager tplman = new FileTemplateManager(tmplatefilename, enc);

    if (!tplman.isValid()) {
      return;
    }

    tplman.addContent("webencoding", enc);
    if ("submenu.jsp".equals(filename)) {
      String submenuFilename = null;
      String menuFilename = AppSchemaUtil.getMenuFilename(project);
      // The 12-color menubar selects the rich2 submenu stylesheet; any other menu file, including
      // none, selects the rich one.
      if ("system/displayMenubar_12colors.jsp".equals(menuFilename)) {
        submenuFilename = "system/showSubmenubar_rich2.xsl";
      } else {
        submenuFilename = "system/showSubmenubar_rich.xsl";
      }
      tplman.addContent("displaySubmenu", submenuFilename);
    }
    String content = tplman.getResult();

    content = getGeneratorClassName() + content;
    // This reassigns the filename field, so getFilename called afterwards returns the name with
    // the parts prefix.
    filename = "parts" + File.separator + filename;
    createSource(content, filename, getSubpackageName(), false);
  }

  @Override
  protected void createSource(String content, String filename, String subpackagename, boolean flag)
  {
    // Each write from this class has its name converted first, whoever calls createSource.
    filename = convertJspFilename(filename);
    super.createSource(content, filename, subpackagename, flag);
  }

  @Override
  protected String getGeneratorClassName()
  {
		// Any value of the system property, even empty, adds the comment naming the concrete
		// class.
		if (System.getProperty("jfc.output.genclassname") != null) {
      return "<%-- genclassname:" + this.getClass().getName() + " --%>" + PresentationSourceGenerator.CR;
		}
    return "";
  }

}
