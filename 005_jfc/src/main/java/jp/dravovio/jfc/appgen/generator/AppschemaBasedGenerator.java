/*
 * Supplies the base directory and the output encoding from the Project given at construction, so
 * subclasses of this generator only need to provide a relative filename and the content.
 */
package jp.dravovio.jfc.appgen.generator;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ApplicationSchemaに基づき実装されるコード生成のベースクラスです。
 * 
 */
public abstract class AppschemaBasedGenerator extends Generator {
  
  /** ログ */
  private static final Log logger = LogFactory.getLog(AppschemaBasedGenerator.class);
  
  /**
   * The schema root that every subclass reads settings from; it is assigned once and read on each
   * generate call.
   */
  protected final Project project;
  
  /** 
   * コンストラクタ
   * @param project Project
   */
  public AppschemaBasedGenerator(Project project) {
    this.project = project;
  }
  
  /* (non-Javadoc)
   * @see jp.dravovio.jfc.appgen.generator.Generator#getBasedir()
   */
  @Override
  protected String getBasedir() {
    return project.getBasedir();
  }
  
  /* (non-Javadoc)
   * @see jp.dravovio.jfc.appgen.generator.Generator#getEncoding()
   */
  @Override
  protected String getEncoding() {
    return project.getEncoding();
  }
      
}
