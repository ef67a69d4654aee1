/*
 * Generates the Java statements that compute an age from a date item and store it on the model, as
 * one autocalc kind built on HelperGenerator_calc_base1. isError rejects any target whose type is
 * not date, logging a resource message and flagging the error. process_single writes the date
 * read, the AppUtil.getAge call and a guarded setter call into the inherited builder.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 年齢算出ヘルパー関数を生成するヘルパークラス
 *
 */
public class HelperGenerator_calc_age extends HelperGenerator_calc_base1 {
  private static final Logger logger = LogManager.getLogger(HelperGenerator_calc_age.class.getName());

  /**
   * @param project
   * @param model
   * @param id
   * @param pname
   * @param cname
   * @param type
   * @param targetitem
   */
  public HelperGenerator_calc_age(Project project, Model model,
      String id, String pname, String cname, String type, Modelitem targetitem) {
    super(project, model, id, pname, cname, type, targetitem);
  }

  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator_calc#comment()
   */
  public void comment() {
    // Writes one comment line, indented eight spaces, with the localized text for the age
    // autocalc.
    this.sb.append("        ");
    this.sb.append("// " + this.rman.getValue("helper.comment.autocalc.age"));
    this.sb.append(CR);
  }

  public boolean isError() {
    // The check ignores case, so "Date" or "DATE" pass; the message gets id, name, target name,
    // target type and the expected "date".
    if( !"date".equals(this.ttype.toLowerCase()) ) {
      Object[] o = {this.id, this.name, this.tname, this.ttype, "date"};
      logger.error(this.rman.getValue("helper.invalid.autocalc.content.mismatch", o));
      setError();
      return true;
    }
    return false;
  }

  /* (non-Javadoc)
   * @see jp.dravovio.jfc.gen.HelperGenerator_calc_base1#process_single(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  public void process_single(String basetab, String id, String name,
      String type, String tname) {
    // E.g. id "o", name "age", tname "birthday", type "Integer" gives a Date local birthday read
    // through the getter text appended right after "o", then "Integer _age =
    // AppUtil.getAge(birthday);".
    this.sb.append(basetab);
    
    this.sb.append( "java.util.Date ");
    this.sb.append(tname); this.sb.append(" = "); this.sb.append(id); this.sb.append(JavaSourceGenerator.getterFullMethod(tname)); this.sb.append(";");
    this.sb.append(CR);
    
    this.sb.append(basetab);
    this.sb.append(type); this.sb.append(" "); this.sb.append("_" + name); this.sb.append(" = ");
    this.sb.append("AppUtil.getAge("); this.sb.append(tname); this.sb.append(");");
    this.sb.append(CR);
    this.sb.append(basetab);
    // The setter runs only for a non-negative result, so a negative age leaves the item unchanged.
    this.sb.append("if ("); this.sb.append("_" + name); this.sb.append(" >= 0)");
    this.sb.append(CR);
    this.sb.append(basetab + "    ");
    this.sb.append(id); this.sb.append(".");
    this.sb.append(JavaSourceGenerator.setterMethod(name));
    this.sb.append("("); this.sb.append("_" + name); this.sb.append(");");
    this.sb.append(CR);
  }

}
