/*
 * Feeds the Java Velocity context with one sub-database schema: the raw JDBC settings under
 * Jdbcjfc and the SubDatabase wrapper under subdatabase, in addition to the parent's entries.
 */
package jp.dravovio.jfc.appgen.generator;

import jp.dravovio.jfc.appgen.component.SubDatabase;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * サブデータベース用クラスを生成します。
 * 
 *
 */
public class SubDatabaseBasedGenerator extends VelocityBasedJavaGenerator {
  
  /** データベーススキーマ */
  protected Database database;

  /**
   * コンストラクタ
   * @param project Project
   * @param database Database
   */
  public SubDatabaseBasedGenerator(Project project, Database database) {
    super(project);
    this.database = database;
  }
  
  /** {@inheritDoc} */
  @Override
  protected void initContext() {
    // The parent entries are added first, then the two sub-database keys.
    super.initContext();
    // One wrapper is built per initContext call, and both entries come from it.
    SubDatabase subdatabase = new SubDatabase(database);

    context.put("Jdbcjfc", subdatabase.jdbcjfc());
    context.put("subdatabase", subdatabase);
  }  
  
}
