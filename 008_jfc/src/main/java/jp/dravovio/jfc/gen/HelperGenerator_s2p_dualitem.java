/*
 * Generates Java source text for one dual model item: the code either reads the item's first
 * submitted element, or rebuilds an array of values for update, and then stores the result on the
 * target object. process() first resolves the item's alias, full name, model item and class name
 * for the nesting level. It then emits either a single s2p_dualitem(...) call or an expanded
 * block. The expanded block has a show/CSV branch and an update branch, shaped by any hidden or
 * readonly control. Code for those controls comes from a HelperGenerator_s2p_control instance
 * obtained per model id.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Relies on the line-break constant CR, which is not declared here and so comes through
 * ISourceVariable.
 */
public class HelperGenerator_s2p_dualitem implements ISourceVariable {

  protected Project project = null;
  /**
   * Model whose id names the generated object variable by default and in which the item's full
   * name is looked up; the separate rmodel argument of process() supplies the source-side id.
   */
  protected Model model = null;
  protected Logger logger = LogManager.getLogger( HelperGenerator_s2p_dualitem.class.getName() );

  /**
   * Resource bundle for the appschema package, used for the generated comment text and the nest
   * error message.
   */
  protected ResourceManager rman = null;

  public HelperGenerator_s2p_dualitem(Project project, Model model) {
    this.project = project;
    this.model = model;
    this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }

  /**
   * Entry point for a top-level item: no base indentation, nest level 0, and both object ids
   * defaulted inside the full overload.
   */
  protected String process(Modelitem item, Model rmodel) {
    return process(item, rmodel, "", 0, null, null);
  }

  /**
   * Returns the generated statements as one string, every line prefixed by basetab plus fixed
   * spaces; returns an empty string when the alias cannot be resolved for the nest level.
   */
  protected String process(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid) {
    StringBuilder sb = new StringBuilder();

    String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel); //alias名
    String varname = prename;
    String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel); //フルネーム Item名
    // The model item is looked up by full name in this.model, not in rmodel, so its controls and
    // class name follow the generator's own model.
    Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model); //アイテム情報
    String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem); //アイテム→クラス名

    // A null alias means the nest level could not be mapped; the error is only logged and nothing
    // is emitted.
    if (varname == null) {
      logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
      return sb.toString();
    }
    // Callers pass null to mean the model ids, so a nested call can substitute other expressions
    // such as a loop element.
    id = (id == null)? model.getId(): id;
    rid = (rid == null)? rmodel.getId(): rid;

    Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pre_mitem);
    Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pre_mitem);
    boolean nestFlag = false;

    // コントロールを初期化
    HelperGenerator_s2p_control hcon = HelperGenerator_s2p_control.getInstance(model.getId(), project, this);
    // Coinciding hidden and readonly controls force the expanded form below and add an extra if
    // (ret) wrapper.
    boolean isHiddenReadonlyCoincide = hcon.isHiddenReadonlyCoincide(pre_mitem);

    // Compact path: taken only when the per-model framework switch is on and the item has no
    // hidden or readonly control, so the runtime s2p_dualitem call does all the work.
    if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework."+model.getId())
        && !isHiddenReadonlyCoincide // 重なった場合はs2p_dualitemを展開する
        && (controlHidden == null) && (controlReadonly == null))
    {

      //s2p_dualitemの出力 controlなどがなければ
      sb.append(basetab+"        ");

      //タグを出力
      //- メソッド宣言：呼び出す関数名
      sb.append( "s2p_dualitem(" );
      sb.append(id).append(", "); //obj id (this)
      sb.append(rid).append(", ");
      sb.append("\"").append(varname).append("\", "); //modelitem id
      // The class-name argument is emitted only when the item declares a class name, so the
      // generated call has one argument fewer otherwise.
      if (StringUtils.isNotBlank(pre_mitem.getClassname())) {
        sb.append("\"").append(pre_mitem_classname).append("\", "); //classname
      }
      // Package prefix and class name are concatenated directly to form the class literal.
      sb.append(AppSchemaUtil.getPackagename(model, project));
      sb.append(AppSchemaUtil.getModelitemClassname(item)).append(".class, ");
      sb.append("mode").append(", ");
      sb.append("p").append(", ");
      sb.append("itemSet").append(");"); //method end

      sb.append(CR);
      return sb.toString();
    }

    sb.append(CR);

    sb.append(basetab+"        ");
    sb.append("// "+varname+" : ");
    sb.append(rman.getValue("helper.comment.dualitem"));
    sb.append(CR);

    // Base name for the generated locals: _name0 for the first input element, _name for the show
    // value, and _names for the update array.
    String instancename = "_"+varname;

    //container実装 - update版
    sb.append(basetab+"        ");
    // Generated code skips the item entirely unless itemSet is null or lists this alias; nestFlag
    // records that this brace must be closed at the end.
    sb.append("if (itemSet == null || itemSet.contains(\""+varname+"\")) {");
    sb.append(CR);
    nestFlag = true;

    // s2p_[control名]でチェック
    if (controlHidden != null || controlReadonly != null) {
      // Control-specific preparation code is emitted first, presumably declaring the ret variable
      // that later emitted conditions test.
      sb.append(hcon.gPrepare(rmodel, pre_mitem, basetab + "    "));
      sb.append(CR);
    }
    // 入力値の先頭要素を取得する

    for (int i = 0; i < 1; i++) {
      // The enclosing loop runs once, so this emits only _name0, the element at index 0 of the
      // input array, or null when the array is null or empty.
      sb.append(basetab+"            ");
      sb.append(pre_mitem_classname);
      sb.append(" ");
      sb.append(instancename+i);
      sb.append(" =");
      sb.append(CR);
      sb.append(basetab+"                ");
      sb.append("(");
      sb.append(id);
      sb.append(JavaSourceGenerator.getterFullMethod(varname));
      sb.append(" != null && ");
      sb.append(id);
      sb.append(JavaSourceGenerator.getterFullMethod(varname));
      sb.append(".length > "+i+") ?");
      sb.append(CR);
      sb.append(basetab+"                    ");
      sb.append(id);
      sb.append(JavaSourceGenerator.getterFullMethod(varname));
      sb.append("["+i+"]");
      sb.append(" : null;");
      sb.append(CR);
    }
    String storedBasetab = basetab;
    // For coinciding controls the rest of the block is indented one more level inside if (ret);
    // storedBasetab keeps the outer indent for the closing brace.
    if (isHiddenReadonlyCoincide) {
      basetab = basetab + "    "; // タブ挿入
      // if文を出力
      sb.append(basetab + "        ");
      sb.append("if (ret) {").append(CR);

      sb.append(hcon.getUpdatePermcode(rmodel, pre_mitem, basetab + "    "));
    }

    StringBuilder clause = new StringBuilder();
    sb.append(basetab+"            ");

    sb.append("if (");

    clause.append("mode == SHOW || mode == CSVDOWNLOAD");
    // Coinciding controls dereference controlReadonly without a check, so coincidence is assumed
    // to imply a readonly control.
    if (isHiddenReadonlyCoincide) {
      clause.insert(0, "(");
      clause.append(") || (mode == UPDATE && ");
      // With a readonly condition, update mode falls into the show branch when the condition's ret
      // variable is false; otherwise it does so when the updatable variable is false.
      if(StringUtils.isNotBlank(controlReadonly.getCondition())) {
        clause.append("!" + HelperGenerator_s2p_control.createRetVarname(pre_mitem));
      }else {
        clause.append("!" + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
      }
      clause.append(")");
    } else if (controlHidden != null) {
      clause.insert(0, "(");
      clause.append(") && ret");
    } else if (controlReadonly != null) {
      // Readonly only: an update with ret false is treated like show, e.g. mode == SHOW || mode ==
      // CSVDOWNLOAD || (mode == UPDATE && !ret).
      clause.append(" || (mode == UPDATE && !ret");
      clause.append(")");
    }

    sb.append(clause.toString());
    sb.append(") {");
    sb.append(CR);
    sb.append(basetab+"                ");
    sb.append(pre_mitem_classname);
    sb.append(" ");
    sb.append(instancename);
    sb.append(" =");
    sb.append(CR);
    sb.append(basetab+"                    ");
    // Display value is built by the class-specific _show helper from the source object's field,
    // not from the submitted input.
    sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
    sb.append("_show(");
    sb.append(rid);
    sb.append(JavaSourceGenerator.getterFullMethod(varname));
    sb.append(", p");
    sb.append(");");
    sb.append(CR);

    // Marks the show value readonly under the same negated condition that sent update mode into
    // this branch.
    if (controlReadonly != null) {
      sb.append(basetab+"                ");
      sb.append("if (");

      if (!isHiddenReadonlyCoincide) {
        sb.append("!ret");
      } else {
        if (StringUtils.isBlank(controlReadonly.getCondition())) {
          sb.append("!" + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
        } else {
          sb.append("!(" + HelperGenerator_s2p_control.createRetVarname(pre_mitem) +
                          " && " + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem) + ")");
        }
      }
      sb.append(")");
      sb.append(CR);
      sb.append(basetab+"                    ");
      sb.append(instancename);
      sb.append(".setControlType(\"readonly\");");
      sb.append(CR);
    }

    sb.append(basetab+"                ");
    // Carries any validation error code from the submitted element onto the displayed value, then
    // adds the control's extra error handling.
    sb.append("if ("+instancename+"0 != null) {");
    sb.append(CR);
    sb.append(basetab+"                    ");
    sb.append(instancename+".setErrorcode(");
    sb.append(instancename+"0.getErrorcode());");
    sb.append(CR);
    sb.append(hcon.gSetErrorcode(instancename, basetab + "                    "));
    sb.append(basetab+"                ");
    sb.append("}");
    sb.append(CR);
    sb.append(basetab+"                ");
    sb.append(id);
    sb.append(".set");
    sb.append(JavaSourceGenerator.capFirst(varname));
    sb.append("(");
    sb.append(instancename);
    sb.append(");");
    sb.append(CR);

    sb.append(basetab+"            ");
    // With a hidden control, update mode reaches this branch only when ret is true.
    sb.append("} else if (");
    if (controlHidden != null) {
      //hidden条件追加
      sb.append("mode == UPDATE && ret");
    } else {
      sb.append("mode == UPDATE");
    }
    sb.append(") {");
    sb.append(CR);

    // Source expression for the update array defaults to rid; hidden or readonly controls may
    // switch it to a preserved copy named __target.
    String target_id = rid;
    if (controlHidden != null || controlReadonly != null) {
      String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
      String rclassname = AppSchemaUtil.getClassname(rmodel);
      //ヘッダ部分を退避するための場所
      if (AppSchemaUtil.hasChildPart(item.getName())) {
        //hiddenを利用して構造化データを復元
        String pname = AppSchemaUtil.getParentPart(item.getName());
        // Parent part is resolved in rmodel; if it is missing, no __target is emitted and
        // target_id stays rid.
        Modelitem cont_mitem = AppSchemaUtil.getModelitem(pname, rmodel);
        if (cont_mitem != null) {
          String cont_mitem_classname = AppSchemaUtil.getModelitemClassname(cont_mitem);

          sb.append(basetab+"                ");
          sb.append(rpackagename);
          sb.append(rclassname);
          sb.append(" __target_model = ");
          // Preserved initial model is used only for an ordinary update whose value was not sent
          // back; any listed command, error, clear, add/remove or container operation uses the
          // live model instead.
          sb.append("(mode == UPDATE && ");
          sb.append("__"+rmodel.getId()+"_preserve_init");
          sb.append(" != null");
          sb.append(" && p.cmd != CommandType.GetXml");
          sb.append(" && p.cmd != CommandType.AsIs");
          sb.append(" && p.cmd != CommandType.UserDefined");
          sb.append(" && p.cmd != CommandType.BackInsert");
          sb.append(" && !JFCUtils.isInputErrorOrClearOrAddRemoveAction(p)");
          sb.append(" && !JFCUtils.isContainerOperationCommand(p)");
          sb.append(" && ");
          // With a footer reference file or a readonly item, absence is judged by the model field
          // being null; otherwise it is judged by the missing request parameter id/alias.
          if(StringUtils.isNotBlank(rmodel.getRealFilenameRefModelitemFooter()) || AppSchemaUtil.isReadOnly(project, item, rmodel)){
            sb.append(rid);
            sb.append(JavaSourceGenerator.getterFullMethod(varname));
            sb.append(" == null");
          }else{
            sb.append("p.request != null && p.request.getParameter(\"");
            sb.append(id);
            sb.append(StringUtil.convertJavaVariableString("/"));
            sb.append(varname);
            sb.append("\") == null");
          }
          sb.append(") ? ");
          sb.append("__"+rmodel.getId()+"_preserve_init");
          sb.append(" : ");
          sb.append(rmodel.getId());
          sb.append(";");
          sb.append(CR);

          // 親要素から配列ポインタ取得
          sb.append(basetab+"                ");
          sb.append(rpackagename);
          sb.append(cont_mitem_classname);
          sb.append("[] ");
          // Emitted code reads the parent part's array from the chosen model.
          sb.append("__target_" + pname + "_ary = ");
          sb.append("__target_model");
          sb.append(JavaSourceGenerator.getterFullMethod(pname));
          sb.append(";");
          sb.append(CR);

          // 配列ポインタから対象子要素取得
          sb.append(basetab+"                ");
          sb.append(rpackagename);
          sb.append(cont_mitem_classname);
          sb.append(" __target = ");
          sb.append("(");
          // Emitted code refers to an index variable i and a variable named after the parent part,
          // so the enclosing generated code must declare both.
          sb.append("__target_" + pname + "_ary != null && i < ");
          sb.append("__target_" + pname + "_ary.length) ? ");
          sb.append("__target_" + pname + "_ary[i] : " + pname + ";");
          sb.append(CR);

          // Later getter calls then read from the selected array element.
          target_id = "__target";
        }
      } else {
        //ヘッダ情報のみを復元
        sb.append(basetab+"                ");
        sb.append(rpackagename);
        sb.append(rclassname);
        sb.append(" __target = ");

        sb.append("(mode == UPDATE && ");
        sb.append("__"+rmodel.getId()+"_preserve_init");
        sb.append(" != null");
        sb.append(" && p.cmd != CommandType.GetXml");
        sb.append(" && p.cmd != CommandType.AsIs");
        sb.append(" && p.cmd != CommandType.UserDefined");
        sb.append(" && p.cmd != CommandType.BackInsert");
        // Header-only variant tests only input-error and clear buttons and judges absence by the
        // model field being null.
        sb.append(" && !JFCUtils.isInputErrorOrClearButton(p)");
        sb.append(" && !JFCUtils.isContainerOperationCommand(p)");
        sb.append(" && ");
        sb.append(rid);
        sb.append(JavaSourceGenerator.getterFullMethod(varname));
        sb.append(" == null");

        sb.append(") ? ");
        sb.append("__"+rmodel.getId()+"_preserve_init");
        sb.append(" : ");
        sb.append(rmodel.getId());
        sb.append(";");
        sb.append(CR);
        target_id = "__target";
      }
    }

    // Update value array is produced by the get<Alias>_update helper from the chosen source field.
    sb.append(basetab+"                ");
    sb.append(pre_mitem_classname);
    sb.append("[] ");
    sb.append(instancename + "s");
    sb.append(" =");
    sb.append(CR);
    sb.append(basetab+"                    ");
    sb.append("get");
    sb.append(JavaSourceGenerator.capFirst(varname));
    sb.append("_update(");
    sb.append(target_id);
    sb.append(JavaSourceGenerator.getterFullMethod(varname));
    sb.append(", p);");
    sb.append(CR);

    // control="readonly"処理はここへ
    if (controlReadonly != null) {
      // Only the first element is marked readonly, and only when the array exists.
      sb.append(basetab+"                ");
      sb.append("if (");
      sb.append(instancename + "s");
      sb.append(" != null && ");

      if (!isHiddenReadonlyCoincide) {
        sb.append("!ret");
      } else {
        if (StringUtils.isBlank(controlReadonly.getCondition())) {
          sb.append("!" + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem));
        } else {
          sb.append("!(" + HelperGenerator_s2p_control.createRetVarname(pre_mitem) +
                          " && " + HelperGenerator_s2p_control.createUpdatableVarname(pre_mitem) + ")");
        }
      }
      sb.append(")");
      sb.append(CR);
      sb.append(basetab+"                    ");
      sb.append(instancename + "s[0]");
      sb.append(".setControlType(\"readonly\");");
      sb.append(CR);
    }

    sb.append(basetab+"                ");
    // Error code from the submitted element overrides that of the first update element when both
    // exist.
    sb.append("if ("+instancename + "s != null && "+instancename + "s.length > 0 &&");
    sb.append(CR);
    sb.append(basetab+"                    ");
    sb.append(instancename + "0 != null) {");
    sb.append(CR);
    sb.append(basetab+"                    ");
    sb.append(instancename + "s[0].setErrorcode(");
    sb.append(instancename+"0.getErrorcode());");
    sb.append(CR);
    sb.append(basetab+"                    ");
    // When an error is present, the submitted content replaces the rebuilt content so the user's
    // input is shown again.
    sb.append("if (StringUtils.isNotBlank(");
    sb.append(instancename + "s[0].getErrorcode()");
    sb.append(")) {");
    sb.append(CR);
    sb.append(basetab+"                        ");
    sb.append(instancename + "s[0].setContent(");
    sb.append(instancename+"0.getContent());");
    sb.append(CR);
    sb.append(basetab+"                    ");
    sb.append("}");
    sb.append(CR);
    sb.append(basetab+"                ");
    sb.append("}");
    sb.append(CR);

    // Emitted target name is written out again here; it is the same string as instancename + "s".
    sb.append(basetab+"                ");
    sb.append(id);
    sb.append(".set");
    sb.append(JavaSourceGenerator.capFirst(varname));
    sb.append("(");
    sb.append("_"+varname+"s");
    sb.append(");");
    sb.append(CR);

    sb.append(basetab+"            ");
    sb.append("}");
    sb.append(CR);

    // Closes the itemSet check opened above; nestFlag is always true once execution gets past the
    // compact path.
    if (nestFlag) {
      sb.append(basetab+"        ");
      sb.append("}");
      sb.append(CR);
    }

    // Closing brace of the if (ret) wrapper, at the outer indent and with no trailing line break.
    if (isHiddenReadonlyCoincide) {
      // 閉じるタグの出力
      sb.append(CR).append(storedBasetab + "        }");
    }

    return sb.toString();
  }

}
