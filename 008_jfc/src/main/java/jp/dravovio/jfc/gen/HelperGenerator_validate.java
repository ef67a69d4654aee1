/*
 * Emits the source of a boolean validate method for the helper class, driven by the checkitems of
 * the first Validation in the model's content. A model with no Validation yields an empty string
 * without logging. A Validation without a checklist, or with no checkitems, logs an error and also
 * yields an empty string. Each checkitem becomes one if statement that clears the result, so the
 * generated method returns true only when none of the conditions hold.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Checkitem;
import jp.dravovio.jfc.gen.appschema.Checklist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Validation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HelperクラスのvalidateメソッドとcheckItem要素の出力処理。
 */
public class HelperGenerator_validate extends HelperGeneratorBaseTask {

  protected Project project;

  protected Logger logger = LogManager.getLogger(HelperGenerator_validate.class.getName());

  /**
   * コンストラクタ
   * 
   * @param project
   * @param model
   */
  public HelperGenerator_validate(Project project, Model model) {
    this.project = project;
    this.model = model;
    rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }

  /**
   * Helperクラスのメソッド部分を出力します。
   * 
   * @return ソースとしての文字列。
   */
  @Override
  public String process() {
    return process("");
  }

  @Override
  public String process(String basetab) {
    StringBuilder sb = new StringBuilder();
    // modelにValidationがあるかどうか
    Validation validation = null;
    // Only the first Validation found is used; any later ones are ignored.
    IModelChoice[] imc = model.getContent();
    if (imc != null) {
      for (int i = 0; i < imc.length; i++) {
        if (imc[i] instanceof Validation) {
          validation = (Validation) imc[i];
          break;
        }
      }
    }
    if (validation == null) {
      return sb.toString();
    }
    Checklist checklist = validation.getChecklist();
    if (checklist == null) {
      logger.error(rman.getValue("value.null.checklist", model.getId()));
      return sb.toString();
    }

    Checkitem[] checkitems = checklist.getCheckitem();
    if (checkitems == null || checkitems.length == 0) {
      logger.error(rman.getValue("value.null.checkitems", model.getId()));
      return sb.toString();
    }

    String id = model.getId();
    String classname = AppSchemaUtil.getClassname(model);
    // validate()
    // comment
    String[] msg_param = new String[1];
    msg_param[0] = id + " " + classname;
    sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.validation"), msg_param,
        "true or false"));

    // method
    sb.append("    ");
    sb.append("public boolean validate(");
    sb.append(classname);
    sb.append(" ");
    sb.append(id);
    sb.append(")");
    sb.append(CR);
    sb.append("    ");
    sb.append("{");
    sb.append(CR);

    sb.append("        ");
    // The result starts true, so a value that matches none of the conditions validates as true.
    sb.append("boolean ret = true;");
    sb.append(CR);

    sb.append(CR);

    // checkitem
    for (int i = 0; i < checkitems.length; i++) {
      Checkitem checkitem = checkitems[i];
      String cname = checkitem.getName();
      // The operator passes through gProperCondition before insertion, while the checkitem's value
      // text is inserted unchanged as a Java expression.
      String ccond = JavaSourceGenerator.gProperCondition(checkitem.getCond());
      String cvalue = checkitem.getValue();

      sb.append("        ");
      // Every check runs in the generated code with no early return, so several matching
      // conditions still produce a single false.
      sb.append("if (");
      sb.append(id);
      sb.append(".");
      sb.append(JavaSourceGenerator.getterMethod(cname));
      sb.append("() ");
      sb.append(ccond);
      sb.append(" ");
      sb.append(cvalue);
      sb.append(")");
      sb.append(CR);
      sb.append("            ");
      sb.append("ret = false;");
      sb.append(CR);
      sb.append(CR);
    }

    sb.append("        ");
    sb.append("return ret;");
    sb.append(CR);
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }
}
