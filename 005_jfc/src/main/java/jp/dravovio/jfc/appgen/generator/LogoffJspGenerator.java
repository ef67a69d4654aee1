/*
 * Generates the logoff JSP by copying a template file read as UTF-8. It writes the copy under
 * webpage/system in the project's web encoding. The constructor also registers a system title
 * resource made from the application title and the localized logoff word. The checked IOException
 * is rethrown unchecked.
 */
package jp.dravovio.jfc.appgen.generator;

import java.io.File;
import java.io.IOException;

import jp.dravovio.jfc.core.charset.Charsets;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * ログオフ画面のJSPファイルを生成します。
 * 
 *
 */
public class LogoffJspGenerator extends AppschemaBasedGenerator{
  
  /** 
   * コンストラクタ
   * @param project Project
   */
  public LogoffJspGenerator(Project project) {
    super(project);
    
    // リソース自動生成
    String content 
        = AppSchemaUtil.getTitle(project) 
          + " " 
          + StringUtils.defaultIfBlank(rman.getValue("message.logoff"), "Logoff");
    String rkey =
        JFCAppResourceGenerator.createModelResourceKey("__jfc_system", "title", content);
    // Registering happens at construction, so the resource exists even if generate is never
    // called.
    JFCAppResourceGenerator.put(rkey, content);
  }
  
  /* (non-Javadoc)
   * @see jp.dravovio.jfc.appgen.generator.Generator#getFilename()
   */
  @Override
  protected String getFilename() {
    return "webpage/system/logoff.jsp";
  }
  
  /* (non-Javadoc)
   * @see jp.dravovio.jfc.appgen.generator.AppschemaBasedGenerator#getEncoding()
   */
  @Override
  protected String getEncoding() {
    // Overrides the project encoding with the web encoding, because the output is a JSP page.
    return JavaSourceGenerator.getWebEncoding(project);
  }

  /** {@inheritDoc} */
  @Override
  public void generate() {
    try {
      super.generate();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /* (non-Javadoc)
   * @see jp.dravovio.jfc.appgen.generator.Generator#getContent()
   */
  @Override
  protected String getContent() {
    String template = "template/logoff.jsp";
    // When pre-authentication is valid, the variant file template/logoff.jsp__remoteUser is used
    // instead.
    if (AppSchemaUtil.isValidPreAuthentication(project.getEnvironment())) {
      template = template + "__remoteUser";
    }
    try {
      // The template path is relative, so it resolves against the process working directory.
      return FileUtils.readFileToString(new File(template), Charsets.UTF8.name());
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
}
