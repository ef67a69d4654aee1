/*
 * Generates the Java source text of a revival(n_X, X) helper method that copies item values from
 * one bean of the model's class into another. The process method resolves the model's referenced
 * model and collects this model's item names, minus the referenced model's primary keys. It then
 * walks the referenced model's items that are in that set and hands each one to gModelitemProcess.
 * That method recurses through gHasChild for grouped items, which emits a loop over the group's
 * array, and delegates single items to the basic-type or date/time generators. A
 * processedItemNameSet shared across the whole walk keeps an item from being emitted twice.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * revival-Helper生成クラス。
 */
public class HelperGenerator_revival extends HelperGeneratorBaseTask
{
  /**
   * Passed on to the type-specific generators and used for the package name and the primary-key
   * lookup.
   */
  protected Project project;
  protected Logger logger = LogManager.getLogger(HelperGenerator_revival.class.getName());

  /**
   * Sets model and rman, fields declared outside this class that every generating method reads;
   * rman supplies the comment and error message texts for the appschema package.
   */
  public HelperGenerator_revival(Project project, Model model)
  {
    this.project = project;
    this.model = model;
    rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  }

  /**
   * ソース生成処理をおこなう。
   */
  @Override
  public String process()
  {
    // Calls the overload below with an empty base indent; that overload never uses its basetab
    // argument, so the method is always emitted at a fixed four-space indent.
    return process("");
  }

  @Override
  public String process(String basetab)
  {
    StringBuilder sb = new StringBuilder();

    String id = model.getId();
    String classname = AppSchemaUtil.getClassname(model);
    // The model must reference another Model through its idref, and that referenced model supplies
    // the item list and the primary keys. If the reference is missing or is another node kind, the
    // id and idref are logged and an empty string is returned, so no method is emitted at all.
    IRNode node = model.getIdrefAsIRNode();
    if (node == null || !(node instanceof Model))
    {
      Object[] o = {model.getId(), model.getIdref()};
      logger.error(rman.getValue("value.null.rmodel", o));
      return sb.toString();
    }
    Model rmodel = (Model)node;
    // Parameter descriptions for the generated comment; for id "user" and class "UserBean" they
    // are "n_user UserBean" and "user UserBean".
    String[] msg_param = new String[2];
    msg_param[0] = "n_"+id+" "+classname;
    msg_param[1] = id+" "+classname;
    sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.revival"), msg_param, null));
    sb.append("    ");
    //メソッドシグネチャ
    sb.append("public void revival(");
    // Produces, for example, public void revival(UserBean n_user, UserBean user) {, where n_user
    // receives the values read from user.
    sb.append(classname);
    sb.append(" n_");
    sb.append(id);
    sb.append(", ");
    sb.append(classname+" ");
    sb.append(id);
    sb.append(") {");
    sb.append(CR);

    //beanがnullだった場合、メソッドを抜ける
    sb.append("        ");
    // The generated method returns at once when either bean is null, so the copy statements after
    // it can call methods on both beans without their own checks.
    sb.append("if (n_");
    sb.append(id);
    sb.append(" == null || ");
    sb.append(id);
    sb.append(" == null)");
    sb.append(CR);
    sb.append("            ");
    sb.append("return;");
    sb.append(CR);

    //Modelitemの場合、Set自体に項目名を格納
    Set mitemNameSet = new HashSet();
    // 変換するitem全てをHashSetに貯めておく
    IModelChoice[] imc = model.getContent();
    // Only Modelitem entries of this model count and other content choices are skipped; a null
    // content array leaves the set empty, so no top-level item is copied.
    if (imc != null)
    {
      for (int i=0; i<imc.length; i++)
      {
        if(imc[i] instanceof Modelitem)
        {
          Modelitem mitem = (Modelitem)imc[i];
          mitemNameSet.add(mitem.getName());
        }
      }
    }
    //主キーは別扱いなので自分のmitemNameSetからは除外する
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
    // Primary keys are taken from the referenced model, including composite keys, and are removed
    // so that the top-level copy leaves the key fields of the target bean alone.
    if (pkeys != null && pkeys.length > 0)
    {
      for (int i=0; i<pkeys.length; i++)
      {
          mitemNameSet.remove(pkeys[i].getName());
      }
    }
    // 処理済みのitem項目名を記録しておくHashSet
    Set processedItemNameSet = new HashSet();

    //Rmodelitemをループする
    IModelChoice[] rimc = rmodel.getContent();
    // The referenced model's content order sets the order of the emitted statements. An item is
    // emitted only if its name is also in this model and it was not already emitted inside a group
    // loop.
    if (rimc != null)
    {
      for (int i=0; i<rimc.length; i++)
      {
        if (rimc[i] instanceof Modelitem)
        {
          Modelitem ritem = (Modelitem)rimc[i];

          //mitemNameSet内のitemのみ処理する
          if (mitemNameSet.contains(ritem.getName()))
          {
            // すでに処理したitemでないかチェック
            if (!processedItemNameSet.contains(ritem.getName()))
            {
              //ネストしているかの判定
              int nestlevel = (ritem.getName().indexOf("/") > 0)? 1:0;
              // A name with a slash after its first character counts as nesting level 1, so
              // "addr/zip" gives 1, while "zip" and "/zip" give 0.
              sb.append(gModelitemProcess(ritem, rmodel, "", nestlevel, null, null, processedItemNameSet));	// helper生成
            }
          }
        }
      }
    }
    sb.append("    ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

  /**
   * 各モデルアイテムについて処理分岐を行う。
   */
  protected String gModelitemProcess(Modelitem item, Model rmodel, Set processedItemNameSet)
  {
    // Starts at level 0 with no indent, and with null bean names so that the model ids are used.
    return gModelitemProcess(item, rmodel, "", 0, null, null, processedItemNameSet);
  }

  protected String gModelitemProcess(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid, Set processedItemNameSet)
  {
    StringBuilder sb = new StringBuilder();

    // A grouped item is handed whole to gHasChild and is not itself added to processedItemNameSet;
    // only its leaf children get recorded.
    if (item.getHasChild())
    {
      sb.append(gHasChild(item, rmodel, basetab, nestlevel, id, rid, processedItemNameSet));
      return sb.toString();
    }

    // The control flag comes from this model's item of the same name, not from the referenced
    // model's item, and is passed to the type generator.
    Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
    boolean isControlFlag = AppSchemaUtil.isControl(pitem);

    String type = item.getType();
    // An item whose type is neither basic nor date/time produces no statement, but it is still
    // recorded as processed below.
    if (JavaSourceGenerator.isBasicType(type))
    {
      HelperGenerator_revival_basictype hg = new HelperGenerator_revival_basictype(type, project, model);
      hg.setControlFlag(isControlFlag);
      sb.append(hg.process(item, rmodel, basetab, nestlevel, id, rid));
    }
    else if (JavaSourceGenerator.isDateOrTimeType(type))
    {
      HelperGenerator_revival_datetime hg = new HelperGenerator_revival_datetime(project, model);
      hg.setControlFlag(isControlFlag);
      sb.append(hg.process(item, rmodel, basetab, nestlevel, id, rid));
    }

    processedItemNameSet.add(item.getName());
    return sb.toString();
  }


  /**
   * HasChildであるモデルアイテムの処理を行う。[父][子]型の場合のみ、処理を行う。
   */
  protected String gHasChild(Modelitem item, Model rmodel, Set processedItemNameSet)
  {
    return gHasChild(item, rmodel, "", 0, null, null, processedItemNameSet);
  }

  protected String gHasChild(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid, Set processedItemNameSet)
  {
    StringBuilder sb = new StringBuilder();
    // Beyond 16 levels the error is logged and the group is dropped; this also keeps the loop
    // variable, 'i' plus the level, within the letters i to y.
    if (nestlevel > 16)
    {
      logger.error(rman.getValue("helper.comment.nestover", model.getId()));
      return sb.toString();
    }

    // Each level gets its own loop variable so that nested generated loops do not clash: level 0
    // uses i and level 1 uses j.
    char loopv = (char)('i'+nestlevel);
    String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
    String varname = prename;
    String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
    Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, this.model);
    String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);

    // At the top level the bean names fall back to the model ids; in recursive calls they are loop
    // element names such as addr_p.
    id = (id==null)? model.getId() : id;
    rid = (rid==null)? rmodel.getId() : rid;
    String packagename = AppSchemaUtil.getPackagename(this.model, this.project);

    //開始
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("// "+varname+" : Multiple");
    sb.append(CR);
    sb.append(basetab+"        ");
    // Declares the source array, for example addr_p_ary read from the id bean. The generated loop
    // then runs over its length, and only when the array is not null.
    sb.append(packagename+pre_mitem_classname+"[]");
    sb.append(CR);
    sb.append(basetab+"            ");
    sb.append(varname+"_p_ary = ");
    sb.append(id);
    sb.append(JavaSourceGenerator.getterFullMethod(varname));
    sb.append(";");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("if (");
    sb.append(varname+"_p_ary");
    sb.append(" != null) {");
    sb.append(CR);
    sb.append(basetab+"            ");
    sb.append("int "+varname+"_size = ");
    sb.append(varname+"_p_ary");
    sb.append(".length;");
    sb.append(CR);
    sb.append(basetab+"            ");
    sb.append("for (int "+loopv+"=0; ");
    sb.append(loopv+"<"+varname+"_size; "+loopv+"++) {");
    sb.append(CR);

    // For each index, n_addr_p is taken from the target bean's array and addr_p from the source
    // array. The children are copied between these two because the recursive call passes addr_p as
    // id, and the type generators prefix that id with n_.
    sb.append(basetab+"                ");
    sb.append(packagename+pre_mitem_classname+" ");
    sb.append("n_"+varname+"_p");
    sb.append(" =");
    sb.append(CR);
    sb.append(basetab+"                    ");
    sb.append("n_"+id);
    sb.append(".get");
    sb.append(JavaSourceGenerator.capFirst(varname));
    sb.append("()["+loopv+"];");
    sb.append(CR);

    sb.append(basetab+"                ");
    sb.append(packagename+pre_mitem_classname+" ");
    sb.append(varname+"_p");
    sb.append(" =");
    sb.append(CR);
    sb.append(basetab+"                    ");
    sb.append(varname+"_p_ary["+loopv+"];");
    sb.append(CR);

    //HasChildはその配下もグループを名を持つitemなので同じひとつのグループと判断し、nameを取得
    IModelChoice[] imc = rmodel.getContent();
    if (imc != null)
    {
      for (int i=0; i<imc.length; i++)
      {
        if (imc[i] instanceof Modelitem)
        {
          Modelitem _item = (Modelitem)imc[i];
          String _name = _item.getName();
          if (_name.charAt(0) == '/')
          {
            _name = _name.substring(1);
          }
          // varname配下のitemかチェック
          if (_name.startsWith(varname+"/") || _name.indexOf("/"+varname+"/") > 0)
          {
            if (!_name.equals(varname+"/"))
            {
              // Children go one level deeper with eight more spaces of indent, so a child group
              // nests its own loop inside this one.
              sb.append(gModelitemProcess(_item, rmodel, basetab+"        ", nestlevel+1, varname+"_p", varname, processedItemNameSet));
            }
          }
        }
      }
    }

    sb.append(CR);

    // Closes the generated for loop and then the null check.
    sb.append(basetab+"            ");
    sb.append("}");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("}");
    sb.append(CR);
    sb.append(CR);

    return sb.toString();
  }

}
