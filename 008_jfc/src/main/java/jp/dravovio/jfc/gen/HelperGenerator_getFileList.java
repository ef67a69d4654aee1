/*
 * Generates the source of an overriding getFileList method that gathers file names from the
 * model's items into a list. process writes the comment and signature and has output write the
 * body into a separate buffer. It emits the method only when that body is non-empty and otherwise
 * returns an empty string. output picks items whose names end with the model's real-filename
 * footer: names without '/' get a direct getter check on the model parameter. Names containing '/'
 * are grouped by prefix into one for loop per parent item, with outputCode writing each
 * null-checked add.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * getFileList
 *
 *
 */
public class HelperGenerator_getFileList extends HelperGeneratorBaseTask {

  /** ロガーインスタンス */
  protected Logger logger = LogManager.getLogger(HelperGenerator_getFileList.class.getName());


  /** 現在処理中のProjectインスタンス */
  protected Project project;

  /**
   * コンストラクタ
   * @param project　プロジェクトインスタンス
   * @param model　ファイル出力のモデルインスタンス
   */
  public HelperGenerator_getFileList(Project project, Model model) {
    // model and rman are superclass fields that process and output read.
    this.project = project;
    this.model = model;
    this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }

  /**
   * ジェネレーターのメイン処理
   * @return  生成後処理
   */
  @Override
  public String process() {
    return process("");
  }

  /**
   * ジェネレーターのメイン処理
   * @return  生成後処理
   */
  @Override
  public String process(String basetab) {
    StringBuilder sb = new StringBuilder();
    String id = model.getId();
    String classname = AppSchemaUtil.getClassname(model);
    String[] msg_param = new String[2];
    // The comment parameters describe the two generated arguments: the model parameter, named by
    // the model's id and shown with its class name, and the ActionParameter p.
    msg_param[0] = id + " " + classname;
    msg_param[1] = "p ActionParameter";
    sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getFileList"), msg_param, "return filelist."));
    sb.append("    ");
    sb.append("@Override").append(CR);
    sb.append("    ");
    sb.append("public List<String> getFileList(").append(classname).append(" ").append(id).append(", ActionParameter p) {").append(CR);

    StringBuilder sb1 = new StringBuilder();
    output(sb1, id);

    // With no matching file-name item the body is empty, so no method is generated and the caller
    // gets an empty string.
    if (StringUtils.isNotEmpty(sb1.toString())) {
      sb.append("        ");
      sb.append("ArrayList<String> list = new ArrayList<>();").append(CR);
      sb.append("        ");
      sb.append("String fn;").append(CR);
      sb.append(CR);
      sb.append(sb1.toString());
      sb.append("        ");
      sb.append("return list;").append(CR);
      sb.append("    ");
      sb.append("}").append(CR).append(CR);
      return sb.toString();
    }
    return "";
  }

  /**
   * ファイル名出力
   *
   * @param sb StringBuilder
   * @param id ModelItem ID
   */
  private void output(StringBuilder sb, String id) {
    // ファイル名用modelitemがない場合、処理を行わない
    String realFilenameRefModelitemFooter = model.getRealFilenameRefModelitemFooter();
    // Without a footer no item can match, so the body stays empty.
    if (realFilenameRefModelitemFooter == null || realFilenameRefModelitemFooter.length() == 0) return;

    // 子要素を取得する
    IModelChoice[] imc = model.getContent();
    // 子要素がない場合、処理を行わない
    if (imc == null) return;

    // The LinkedHashMap keeps parents in the order of their first matching child, so the generated
    // loops follow the model's item order.
    HashMap<String, List<Modelitem>> pnameMap = new LinkedHashMap<>();

    for (int i = 0; i < imc.length; i++) {
      if (!(imc[i] instanceof Modelitem)) continue;
      Modelitem mitem = (Modelitem)imc[i];
      String mitemname = mitem.getName();
      if (!mitemname.endsWith(realFilenameRefModelitemFooter)) continue;
      // Example with footer "Fn": "mainFn" gets a direct check on the parameter, while
      // "rows/imageFn" and "rows/pdfFn" are grouped under "rows" and checked inside one loop. The
      // split is at the first '/'.
      int cnt = mitemname.indexOf('/');
      if (cnt < 0) {
        String mitemclassname = AppSchemaUtil.getModelitemClassname(mitem);
        outputCode(sb, mitemclassname, id, "        ");
      } else {
        String pname = mitemname.substring(0, cnt);
        List<Modelitem> list = pnameMap.get(pname);
        if (list == null) {
          list = new ArrayList<>();
          pnameMap.put(pname, list);
        }
        list.add(mitem);
      }
    }
    for (Iterator<String> it = pnameMap.keySet().iterator(); it.hasNext();) {
      String pname = it.next();
      Modelitem pmitem = AppSchemaUtil.getModelitem(pname, model);
      // A prefix with no modelitem of that name is skipped, so its children generate no code.
      if (pmitem == null) continue;
      String pmitemclassname = AppSchemaUtil.getModelitemClassname(pmitem);
      sb.append("        ");
      // The loop variable is named after the prefix, so the getter calls that outputCode writes
      // inside the loop use it as their receiver.
      sb.append("for (").append(AppSchemaUtil.getPackagename(model, project)).append(pmitemclassname).append(" ").append(pname);
      sb.append(" : ").append(id).append(JavaSourceGenerator.getterFullMethod(pmitem.getName())).append(") {").append(CR);
      List<Modelitem> cmitems = pnameMap.get(pname);
      for (Modelitem cmitem : cmitems) {
        String cmitemclassname = AppSchemaUtil.getModelitemClassname(cmitem);
        outputCode(sb, cmitemclassname, pname, "            ");
      }
      sb.append("        ");
      sb.append("}").append(CR);
    }
  }

  /**
   * ファイル名をリストに追加するコードを生成する
   *
   * @param sb StringBuilder
   * @param mitemclassname Modelitemクラス名
   * @param id ModelItem ID
   * @param tab String タブ文字列
   */
  private void outputCode(StringBuilder sb, String mitemclassname, String id, String tab) {
    // fn is the local declared once in the generated method; each file name is added only when its
    // getter returns non-null.
    sb.append(tab).append("fn = ").append(id).append(".get").append(mitemclassname).append("();").append(CR);
    sb.append(tab).append("if (fn != null) {").append(CR);
    sb.append(tab).append("    list.add(fn);").append(CR);
    sb.append(tab).append("}").append(CR).append(CR);
  }
}
