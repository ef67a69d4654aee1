/*
 * Generates a helper class that implements IListHelper, parameterized by the class of the model
 * the idref points to and then the class of this model. It reuses HelperGenerator for the rest of
 * the class and adds the interface import. It replaces the first helper method with the output of
 * HelperListGenerator_s2l.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * IListHelperを実装するHelperクラスの生成クラス
 */
public class HelperListGenerator extends HelperGenerator {

  protected Logger logger = LogManager.getLogger(HelperListGenerator.class.getName());

  /**
   * コンストラクタ。
   * 
   * @param project
   * @param model
   */
  public HelperListGenerator(Project project, Model model) {
    super(project, model);
  }

  @Override
  public String gClassDeclaration() {
    // The cast requires the idref to resolve to a Model.
    Model smodel = (Model) model.getIdrefAsIRNode();
    StringBuilder sb = new StringBuilder();
    sb.append("public class ");
    sb.append(getClassname());
    sb.append(" implements IListHelper<");
    sb.append(AppSchemaUtil.getClassname(smodel));
    sb.append(", ");
    sb.append(AppSchemaUtil.getClassname(model));
    sb.append(">");
    sb.append(CR);
    return sb.toString();
  }

  @Override
  public String[] getDefaultImport() {
    String[] contents = super.getDefaultImport();
    // ArrayUtils.add returns a new array with the interface import appended after the imports from
    // the superclass.
    contents = ArrayUtils.add(contents, "jp.dravovio.jfc.app.IListHelper");
    return contents;
  }

  @Override
  protected String gHelperMethod0() {
    StringBuilder sb = new StringBuilder();
    HelperGeneratorTask hgt = null;
    hgt = new HelperListGenerator_s2l(project, model);
    sb.append(hgt.process());
    return sb.toString();
  }
}
