package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.IActionParameter;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Sendmail;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class StrutsGenerator extends ControllerGenerator2 implements IGeneratorFactory, IActionParameter {
  protected static Logger logger = Logger.getLogger(StrutsGenerator.class.getName());
  protected Action action;

  /**
   * メール指示後の処理を生成する。<br>
   * 
   * @param id
   * @param model
   * @param sendmail
   * @param sb
   * @param basetab
   */
  private void gSendMailPostProcess(String id, Model model, Sendmail sendmail, StringBuilder sb, String basetab) {
    // Groups the jobrules by type. LinkedHashSet keeps them in document order and keeps an equal
    // jobrule only once. Types other than "success" and "fail" are grouped but never read here.
    Map<String, Set<Jobrule>> jobTypeMap = new HashMap<String, Set<Jobrule>>();
    List<String> successList = new ArrayList<String>();
    List<String> failList = new ArrayList<String>();

    /*
     * sendmailのjobruleをtypeごとに分ける。
     */
    Jobrule[] jobrules = sendmail.getJobrule();
    if (jobrules != null && jobrules.length > 0) {
      for (Jobrule jobrule : jobrules) {
        String _type = jobrule.getType();
        Set<Jobrule> jobSet = jobTypeMap.get(_type);
        if (jobSet == null) {
          jobSet = new LinkedHashSet<Jobrule>();
          jobTypeMap.put(_type, jobSet);
        }
        jobSet.add(jobrule);
      }
    }

    /*
     * XMLから、実行すべき式(プレースホルダを含む)を
     * 生成する。
     * successとfailと別々に生成する。
     */
    Set<Jobrule> jobSet = jobTypeMap.get("success");
    // Expressions get four more spaces than basetab because they are emitted inside the generated
    // if blocks.
    createSuccessOrFailExpression(model, jobSet, successList, basetab + "    ");
    jobSet = jobTypeMap.get("fail");
    createSuccessOrFailExpression(model, jobSet, failList, basetab + "    ");

    // Relies on the "__status" variable that gSendMail_without_db declares. Each if block is
    // emitted only when its list is non-empty.
    if (successList.size() > 0) {
      sb.append(basetab);
      sb.append("if (__status) {");
      sb.append(CR);
      // if文の中身を出力する
      outputStatement(successList, sb);
      sb.append(CR);
      sb.append(basetab);
      sb.append("}");
      sb.append(CR);
    }

    if (failList.size() > 0) {
      sb.append(basetab);
      sb.append("if (!__status) {");
      sb.append(CR);
      // if文の中身を出力する
      outputStatement(failList, sb);
      sb.append(CR);
      sb.append(basetab);
      sb.append("}");
      sb.append(CR);
    }

    /*
     * xxxshow.process()を実行する。
     */
    if (successList.size() > 0 || failList.size() > 0) {
      // Runs only when at least one success or fail rule produced an expression. The generated
      // code then builds the "show" process bean named from this model's update action and sets
      // the sendmail target object on it under the name held in id.
      Action update_action = AppSchemaUtil.getActionByModelIdAndType(project, action.getIdref(), "update");
      String updatepbean = AppSchemaUtil.createProcessBeanName(action.getIdref(), "show", update_action, project);
      sb.append(basetab);
      sb.append("ProcessBean _pbean = ");
      sb.append(createNewProcessBeanInstanceCode(updatepbean));
      sb.append(";");
      sb.append(CR);
      sb.append(basetab);
      sb.append("_pbean.setActionParameter(p);");
      sb.append(CR);
      sb.append(basetab);
      sb.append("_pbean.setParameter(\"");
      sb.append(id);
      sb.append("\", ");
      sb.append(id);
      sb.append(");");
      sb.append(CR);

      new StrutsGenerator_update(project, update_action);
      // Emits the primary-key setters for "_pbean", using the update action's key definition.
      sb.append(StrutsGenerator_update.gSetPrimaryKey4Pbean_update("_pbean", update_action, id, basetab, project));
      sb.append(CR);

      // Generated code: both catch blocks are empty, so a failing process() does not leave this
      // block. release() sits in finally, so it runs on every path.
      sb.append(basetab);
      sb.append("try {");
      sb.append(CR);
      sb.append(basetab + "    ");
      sb.append("String _errmsg = (String)_pbean.process();");
      sb.append(CR);
      sb.append(basetab);
      sb.append("} catch (SecurityException e) {");
      sb.append(CR);
      sb.append(basetab);
      sb.append("} catch (Exception e) {");
      sb.append(CR);
      sb.append(basetab);
      sb.append("} finally {");
      sb.append(CR);
      sb.append(basetab + "    ");
      sb.append("_pbean.release();");
      sb.append(CR);
      sb.append(basetab);
      sb.append("}");
      sb.append(CR);
    }
  }

  private void outputStatement(List<String> expressionList, StringBuilder sb) {
    int size = expressionList.size();

    for (int i = 0; i < size; i++) {
      String s = expressionList.get(i);
      sb.append(s);
      // Joins the statements with line breaks and adds none after the last one. The caller appends
      // the closing line break itself.
      if (size > 1 && i < size - 1) {
        sb.append(StringUtil.CR);
      }
    }
  }

  /**
   * @param model
   * @param jobSet
   * @param list
   * @param mtab
   */
  private void createSuccessOrFailExpression(Model model, Set<Jobrule> jobSet, List<String> list, String mtab) {
    // A missing or empty set adds nothing, so the caller's list stays empty.
    if (jobSet == null || jobSet.size() == 0) {
      return;
    }
    Iterator<Jobrule> it = jobSet.iterator();
    while (it.hasNext()) {
      Jobrule jobrule = it.next();
      String _content = jobrule.getContent();
      try {
        _content = JavaSourceGenerator.replaceSpecialVariable(_content);
        String _expression = JavaSourceGenerator.parsePlaceHolder(_content, model);
        // A blank expression is still added as an empty string, which shows up as an empty line in
        // the output.
        if (StringUtils.isNotBlank(_expression)) {
          _expression = mtab + _expression + ";";
        } else {
          _expression = "";
        }
        list.add(_expression);
      } catch (IllegalArgumentException e) {
        Object[] o = { model.getId(), e.getMessage(), _content };
        String itemname = e.getMessage();
        if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
          logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
          continue;
        }
        logger.warn(rman.getValue("placeholder.itemname.notfound", o));
      }
    }
  }

  /**
   * sendmailのidを得る。
   */
  @Override
  protected String getProperSendmailId(Sendmail sendmail) {
    String id = sendmail.getId();

    // A plain id is emitted as an escaped Java string literal. An id starting with "TEMPLATE"
    // instead becomes a getter call on the idref object, for the item named in the placeholder
    // inside its parentheses.
    if (!id.startsWith("TEMPLATE")) {
      return "\"" + StringUtil.convertJavaString(id) + "\"";
    }

    String cnt = JavaSourceGenerator.getContentInParentheses(id);
    String itemname = JavaSourceGenerator.getContentInPlaceHolder(cnt);

    // When no item name can be found, the error is logged and an empty string literal is emitted,
    // so the generated source still compiles.
    if (itemname == null) {
      Object[] o = { sendmail.getId() };
      logger.error(rman.getValue("struts.sendmail.id.usetemplate.fail", o));
      return "\"\"";
    }

    StringBuilder sb = new StringBuilder();
    sb.append(sendmail.getIdref());
    sb.append(JavaSourceGenerator.getterFullMethod(itemname));

    return sb.toString();
  }

  /**
   * ProcessBeanを使わずにemailを送信するコードを生成する。
   * 
   * @param id
   * @param classname
   */
  @Override
  protected String gSendMail_without_db(Sendmail sendmail, Model model, Action targetAction, String id, String classname,
      Model pmodel, String pid, String pclassname, String basetab) {
    StringBuilder sb = new StringBuilder();
    // The screenmessage flag is emitted as a literal true/false argument of do_sendmail.
    boolean isStatusCheck = sendmail.getScreenmessage();
    // Name of the generated local that holds the converted object, e.g. pid "abc" gives
    // "abc_sendmail".
    String variablename = pid + "_sendmail";
    sb.append(basetab + "        ");
    sb.append("boolean __status = false;");
    sb.append(CR);
    sb.append(basetab + "        ");
    sb.append("if (" + id + " != null");
    String condition = null;
    Jobrule[] jobrules = sendmail.getJobrule();
    // Only the first "fire" jobrule is used. It is ANDed to the null check on id.
    if (jobrules != null && jobrules.length > 0) {
      for (Jobrule jobrule : jobrules) {
        if ("fire".equals(jobrule.getType())) {
          condition = jobrule.getContent();
          break;
        }
      }
    }
    // If the fire condition cannot be parsed, only a warning is logged, and the mail is sent
    // whenever id is non-null.
    if (condition != null) {
      try {
        condition = JavaSourceGenerator.replaceSpecialVariable(condition);
        String _expression = JavaSourceGenerator.parsePlaceHolder(condition, model);
        if (StringUtils.isNotBlank(_expression)) {
          sb.append(" && ").append(_expression);
        }
      } catch (IllegalArgumentException e) {
        Object[] o = { model.getId(), e.getMessage(), condition };
        String itemname = e.getMessage();
        if (JavaSourceGenerator.isIncludeWagbyOperator(itemname)) {
          logger.warn(rman.getValue("placeholder.itemname.wagbyoperator", o));
        } else {
          logger.warn(rman.getValue("placeholder.itemname.notfound", o));
        }
      }
    }
    sb.append(") {");
    sb.append(CR);
    sb.append(basetab + "            ");
    sb.append(AppSchemaUtil.getPackagename(pmodel, project));
    sb.append(pclassname);
    sb.append(" ");
    sb.append(variablename);
    sb.append(" = ");
    sb.append(AppSchemaUtil.getHelperClassname4Dicon(pmodel, project));
    sb.append(".s2p(" + id + ", p");
    sb.append(", ");
    sb.append(AppSchemaUtil.getHelperClassname(pmodel, project));
    sb.append(".SHOW);");
    sb.append(CR);

    sb.append(basetab + "            ");
    sb.append("__status = do_sendmail(");
    sb.append(getProperSendmailId(sendmail));
    sb.append(",");
    sb.append(CR);
    sb.append(basetab + "                ");
    sb.append(AppSchemaUtil.getReplaceMapHelperClassname4Dicon(model, project));
    sb.append(".get(");
    sb.append(variablename + ", p), ");
    sb.append(CR);
    sb.append(basetab + "                ");
    sb.append(isStatusCheck);
    sb.append(",");
    sb.append(CR);
    sb.append(basetab + "                ");
    sb.append("p);");
    sb.append(CR);

    // Delete generators emit no success/fail post-processing. The generated block ends right after
    // do_sendmail.
    if (!(this instanceof StrutsGenerator_delete)) {
      gSendMailPostProcess(id, model, sendmail, sb, basetab + "            ");
    }
    sb.append(basetab + "        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * 主キーの宣言部分を生成する。
   * @param model
   * @param pkeys
   * @return
   */
  @Override
  protected String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys, String basetab) {
    StringBuilder sb = new StringBuilder();
    String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);

    sb.append(basetab + "        ");
    // Generated code accepts p.o either as the form instance, with the key read from its getters,
    // or as an already-joined key string.
    sb.append("if (p.o instanceof " + classname + ") {");
    sb.append(CR);
    sb.append(gDeclarePrimaryKey(classname, model, pkeys, basetab + "            ", "((" + classname + ")(p.o))",
        project));
    sb.append(basetab + "        ");
    sb.append("} else if (p.o instanceof String) {");
    sb.append(CR);
    sb.append(basetab + "            ");
    sb.append(pkey_name + " = (String)(p.o);");
    sb.append(CR);
    sb.append(basetab + "        ");
    sb.append("}");
    sb.append(CR);

    return sb.toString();
  }

  /***
   * 主キーの宣言部分を生成する。
   * 
   * @param model
   * @param pkeys
   * @return
   */
  protected static String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys, String basetab,
      String instancename, Project project) {
    return gDeclarePrimaryKey(classname, model, pkeys, basetab, instancename, "sb", null, project);
  }

  /***
   * 主キーの宣言部分を生成する。
   * 
   * @param model
   * @param pkeys
   * @param bufname
   *          bufの名前
   * @return
   */
  protected static String gDeclarePrimaryKey(String classname, Model model, PrimaryKey[] pkeys, String basetab,
      String instancename, String bufname, String varname, Project project) {
    StringBuilder sb = new StringBuilder();
    String pkey_name = null;
    String pkey_type = null;

    // A null bufname falls back to "sb". Each call declares its own buffer, so two declarations in
    // the same generated scope need different names.
    bufname = (bufname == null) ? "sb" : bufname;

    // Exactly one key is declared directly. Any other count builds the value through a
    // StringBuilder.
    if (pkeys != null && pkeys.length == 1) {
      pkey_name = (varname == null) ? AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]) : varname;
      pkey_type = AppSchemaUtil.getPkeyType(model, pkey_name, null, project);

      gDeclarePrimaryKeySingle(basetab, instancename, project, sb, pkey_name, pkey_type);
    } else {
      pkey_name = (varname == null) ? AppSchemaUtil.createPrimaryKeyName(pkeys) : varname;
      sb.append(basetab);
      sb.append("StringBuilder ");
      sb.append(bufname);
      sb.append(" = new StringBuilder();");
      sb.append(CR);

      for (int i = 0; i < pkeys.length; i++) {
        String _name = AppSchemaUtil.createFullPrimaryKeyName(pkeys[i]);
        String _type = AppSchemaUtil.getPkeyType(model, _name, pkeys[i].getType(), project);
        gDeclarePrimaryKeyMulti(basetab, instancename, bufname, project, sb, _name, _type);

        // The separator goes only between keys. Keys a, b, c give a + SEP + b + SEP + c.
        if (i < pkeys.length - 1) {
          sb.append(basetab);
          sb.append(bufname);
          sb.append(".append(PrimaryKeyUtils.PKEY_SEPARATOR());");
          sb.append(CR);
        }
      }

      sb.append(basetab);
      sb.append(pkey_name + " = ");
      sb.append(bufname);
      sb.append(".toString();");
      sb.append(CR);
    }

    return sb.toString();
  }

  /**
   * For an item with a child part, only the child part enters the name. Items x and y give "x" +
   * SEP + "y". An empty array gives "".
   */
  protected static String createDatalockKeyName(String[] mitemnames) {
    StringBuilder pkeynamebuf = new StringBuilder();
    for (int i = 0; i < mitemnames.length; i++) {
      if (AppSchemaUtil.hasChildPart(mitemnames[i])) {
        pkeynamebuf.append(AppSchemaUtil.getChildPart(mitemnames[i]));
      } else {
        pkeynamebuf.append(mitemnames[i]);
      }
      if (i + 1 < mitemnames.length) {
        pkeynamebuf.append(PrimaryKeyUtils.PKEY_SEPARATOR());
      }
    }
    return pkeynamebuf.toString();
  }

  /**
   * 排他制御用のデータロックキーの宣言部分を生成する。
   * @param model
   * @param mitemnames
   * @param classname 　本体クラス(Formクラス)の名前
   * @param basetab
   * @param instancename 本体クラスのインスタンス名
   * @param bufname　バッファのインスタンス名
   * @param project
   * @return
   */
  protected static String gDeclareDatalock(String classname, Model model, String[] mitemnames, String basetab,
      String instancename, String bufname, Project project) {

    bufname = (bufname == null) ? "sb" : bufname;
    String code;
    try {
      // The single form is used only for one item whose type does not contain the key separator. A
      // type containing it refers to a composite key and needs the buffer form.
      if (mitemnames != null && mitemnames.length == 1 && !checkMultiplePkeyRef(project, model, mitemnames)) {
        code = gDeclareDatalockSingle(model, mitemnames, basetab, instancename, project);
      } else {
        code = gDeclareDatalockMulti(model, mitemnames, basetab, instancename, bufname, project);
      }
    } catch (IllegalStateException e) {
      logger.error("occur IllegalStateException", e);
      return "";
    }
    return code;
  }

  private static boolean checkMultiplePkeyRef(Project project, Model model, String[] mitemnames) {
    for (String mitemname : mitemnames) {
      Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, model);
      String mitemtype = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
      // A separator inside the item type marks a reference to a model with a composite key.
      if (mitemtype.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) >= 0) {
        return true;
      }
    }
    return false;
  }

  private static String gDeclareDatalockMulti(Model model, String[] mitemnames, String basetab, String instancename,
      String bufname, Project project) {
    String pkeyname = createDatalockKeyName(mitemnames);
    StringBuilder sb = new StringBuilder();
    sb.append(basetab);
    sb.append("StringBuilder ");
    sb.append(bufname);
    sb.append(" = new StringBuilder();");
    sb.append(CR);

    for (int i = 0; i < mitemnames.length; i++) {
      String mitemname = mitemnames[i];
      gDeclareDatalockMulti1(model, basetab, instancename, bufname, project, pkeyname, sb, mitemname);
      if (i < mitemnames.length - 1) {
        sb.append(basetab);
        sb.append(bufname);
        sb.append(".append(PrimaryKeyUtils.PKEY_SEPARATOR());");
        sb.append(CR);
      }
    }
    sb.append(basetab);
    sb.append(pkeyname + " = ");
    sb.append(bufname);
    sb.append(".toString();");
    sb.append(CR);

    return sb.toString();
  }

  private static void gDeclareDatalockMulti1(Model model, String basetab, String instancename, String bufname,
      Project project, String pkeyname, StringBuilder sb, String mitemname) {
    Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, model);
    if (mitem == null) {
      String msg = "Nothing modelitem " + pkeyname + " in model " + model.getId();
      throw new IllegalStateException(msg);
    }
    String mitemtype = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");

    if (mitemtype.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) < 0) {
      gDeclareLockKeyMulti1(model, basetab, instancename, bufname, project, pkeyname, sb, mitemname, mitem, mitemtype);
      return;
    }
    String varname = mitem.getName();
    Modelitem refmitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, model.getId(), mitem);
    Relation rel = AppSchemaUtil.getRelation(refmitem);
    Model rmodel = (Model) rel.getIdrefAsIRNode();
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
    String[][] compositeKeyParam = AppSchemaUtil.getAllCompositeKeyNameAndTypeAsStringArray(project, rmodel);
    String varname1;
    // One value is appended per key part of the referenced model. A single part keeps the item's
    // own variable name. Several parts use name + "_" + keyname, e.g. "ref_id1", "ref_id2".
    for (int i = 0; i < compositeKeyParam.length; i++) {
      if (compositeKeyParam.length == 1 && i == 0) {
        varname1 = varname;
      } else {
        varname1 = varname + "_" + pkeys[i].getName();
      }
      gDeclareLockKeyMulti1(model, basetab, instancename, bufname, project, pkeyname, sb, varname1, mitem,
          compositeKeyParam[i][1]);
      if (i + 1 < compositeKeyParam.length) {
        sb.append(basetab);
        sb.append(bufname);
        sb.append(".append(PrimaryKeyUtils.PKEY_SEPARATOR());");
        sb.append(CR);
      }
    }
  }

  /**
   * @param model
   * @param basetab
   * @param instancename
   * @param bufname
   * @param project
   * @param pkeyname
   * @param sb
   * @param mitemname
   * @param mitem
   * @param mitemtype
   */
  private static void gDeclareLockKeyMulti1(Model model, String basetab, String instancename, String bufname,
      Project project, String pkeyname, StringBuilder sb, String mitemname, Modelitem mitem, String mitemtype) {
    // A multiple item must not be a container. Its loop variable, derived from the item name, is
    // used directly with no getter.
    if (mitem.getMultiple()) {
      if (mitem.getHasChild()) {
        String msg = "Can't use lock key name in container modelitem " + pkeyname + " in model " + model.getId();
        throw new IllegalStateException(msg);
      }
      gDeclarePrimaryKeyMulti(basetab, StringUtil.convertJavaVariableString(mitemname), bufname, project, sb, null,
          mitemtype);
    } else if (AppSchemaUtil.hasChildPart(mitemname)) {
      gDeclarePrimaryKeyMulti(basetab,
          StringUtil.convertJavaVariableString(AppSchemaUtil.getParentPart(mitemname)), bufname, project, sb,
          AppSchemaUtil.getChildPart(mitemname), mitemtype);
    } else {
      gDeclarePrimaryKeyMulti(basetab, instancename, bufname, project, sb, mitemname, mitemtype);
    }
  }

  private static String gDeclareDatalockSingle(Model model, String[] mitemnames, String basetab, String instancename,
      Project project) {
    String pkeyname = createDatalockKeyName(mitemnames);
    StringBuilder sb = new StringBuilder();

    String mitemname = mitemnames[0];
    Modelitem mitem = AppSchemaUtil.getModelitem(mitemname, model);
    if (mitem == null) {
      String msg = "Nothing modelitem " + pkeyname + " in model " + model.getId();
      throw new IllegalStateException(msg);
    }
    String mitemtype = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");

    // Same rules as gDeclareLockKeyMulti1, but the value is assigned to pkeyname directly rather
    // than appended to a buffer.
    if (mitem.getMultiple()) {
      if (mitem.getHasChild()) {
        String msg = "Can't use lock key name in container modelitem " + pkeyname + " in model " + model.getId();
        throw new IllegalStateException(msg);
      }

      gDeclarePrimaryKeySingle(basetab, StringUtil.convertJavaVariableString(mitemname), project, sb, pkeyname, null,
          mitemtype);
    } else if (AppSchemaUtil.hasChildPart(mitemname)) {
      gDeclarePrimaryKeySingle(basetab,
          StringUtil.convertJavaVariableString(AppSchemaUtil.getParentPart(mitemname)),
          project, sb, AppSchemaUtil.getChildPart(mitemname), mitemtype);
    } else {
      gDeclarePrimaryKeySingle(basetab, instancename, project, sb, pkeyname, mitemtype);
    }

    return sb.toString();
  }

  private static void gDeclarePrimaryKeyMulti(String basetab, String instancename, String bufname, Project project,
      StringBuilder sb, String _name, String _type) {
    sb.append(basetab);
    // Basic types are converted with the B2wc method for their type, and strings are appended as
    // they are. Date/time values are formatted or appended as null. Any other type emits only a
    // line break.
    if (isBasicType(_type)) {
      sb.append(bufname);
      sb.append(".append(");
      sb.append(JavaSourceGenerator.getB2wc_method(_type));
      sb.append("(");
      sb.append(instancename);
      // A null _name means instancename itself holds the value.
      if (_name != null) {
        sb.append(getterFullMethod(_name));
      }
      sb.append(")");
      sb.append(");");
    } else if ("string".equals(_type)) {
      sb.append(bufname);
      sb.append(".append(");
      sb.append(instancename);
      if (_name != null) {
        sb.append(getterFullMethod(_name));
      }
      sb.append(");");
    } else if (JavaSourceGenerator.isDateOrTimeType(_type)) {
      // 日付・時刻型は書式化して追加する(nullの場合はnull)
      String fmt_varname;
      // The format variable is named after the key or instance, e.g. "fmt_birthday". It is
      // declared once per call, right before its use.
      if (_name != null) {
        fmt_varname = "fmt_" + _name;
      } else {
        fmt_varname = "fmt_" + instancename;
      }
      sb.append(JavaSourceGenerator.getSimpleDateFormatDefinition(project, fmt_varname, _type));
      sb.append(CR);
      sb.append(basetab);
      sb.append(bufname);
      sb.append(".append(");
      sb.append("(");
      sb.append(instancename);
      if (_name != null) {
        sb.append(getterFullMethod(_name));
      }
      sb.append(" != null) ? ");
      sb.append(fmt_varname + ".format(");
      sb.append(instancename);
      if (_name != null) {
        sb.append(getterFullMethod(_name));
      }
      sb.append(")");
      sb.append(" : null");
      sb.append(");");
    }
    sb.append(CR);
  }

  /**
   * 主キー名を項目名としても使い、単一主キーの宣言部分を生成する。
   * 
   * @param basetab
   * @param instancename
   * @param project
   * @param sb
   * @param pkey_name
   * @param pkey_type
   */
  private static void gDeclarePrimaryKeySingle(String basetab, String instancename, Project project, StringBuilder sb,
      String pkey_name, String pkey_type) {
    // The key name serves both as the item whose getter is read and as the assigned variable.
    gDeclarePrimaryKeySingle(basetab, instancename, project, sb, pkey_name, pkey_name, pkey_type);
  }

}
