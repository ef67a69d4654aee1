/*
 * Emits revival copy code for date and time items by replacing the hooks of the p2s date/time
 * generator. A single value is copied with one setter call, as in the basic-type variant. An array
 * is copied element by element into the target bean's existing array. The null-flag statement is
 * replaced with nothing.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * revival-Helper生成クラス。Modelitemの型が日付/時刻型である場合のヘルパー処理を生成する。
 */
public class HelperGenerator_revival_datetime extends HelperGenerator_p2s_datetime
{
  protected Logger logger = LogManager.getLogger(HelperGenerator_revival_datetime.class.getName());

  public HelperGenerator_revival_datetime(Project project, Model model)
  {
    super(project, model);
  }

  /**
   * Beanがsingle構造の場合のソース生成処理をおこなう。
   */
  @Override
  protected String gDateTime_single(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid)
  {
    StringBuilder sb = new StringBuilder();

    // A null element name for this nest level is logged as a nesting error, and nothing is
    // emitted.
    String varname = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
    if (varname == null)
    {
      logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
      return sb.toString();
    }

    id = (id==null)? model.getId() : id;
    rid = (rid==null)? rmodel.getId() : rid;

    // Same statement shape as the basic-type case: the target's setter with the source's getter as
    // its argument.
    sb.append(basetab+"        ");
    sb.append("n_"+id);
    sb.append(".");
    sb.append(JavaSourceGenerator.setterMethod(varname));
    sb.append("(");
    sb.append(id);
    sb.append(JavaSourceGenerator.getterFullMethod(varname));
    sb.append(");");
    sb.append(CR);

    return sb.toString();
  }

  /**
   * Bean(Moduleitem)が配列構造の場合のソース生成処理をおこない、全配列要素をコピーするコードを生成する。
   */
  @Override
  protected String gDateTime_multi(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid)
  {
    StringBuilder sb = new StringBuilder();

    // The element name and the array element class come from this model's item at the current nest
    // level.
    String prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
    String varname = prename;
    String pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
    Modelitem pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, this.model);
    String pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
    if (varname == null)
    {
      logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
      return sb.toString();
    }

    id = (id==null)? model.getId() : id;
    rid = (rid==null)? rmodel.getId() : rid;

    // The generated code reads the source array and the target's existing array through their
    // getters. It then assigns each index, for example dates_np_ary[i] = dates_p_ary[i]. The loop
    // bound is the source array's length, held in fixed local names size and i.
    sb.append(basetab+"        ");
    sb.append(pre_mitem_classname+"[] ");
    sb.append(varname+"_p_ary = ");
    sb.append(id);
    sb.append(JavaSourceGenerator.getterFullMethod(varname));
    sb.append(";");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append(pre_mitem_classname+"[] ");
    sb.append(varname+"_np_ary = ");
    sb.append("n_"+id);
    sb.append(JavaSourceGenerator.getterFullMethod(varname));
    sb.append(";");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("int size = ");
    sb.append(varname+"_p_ary.length;");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("for (int i=0; i<size; i++) {");
    sb.append(CR);
    sb.append(basetab+"            ");
    sb.append(varname+"_np_ary[i] = ");
    sb.append(varname+"_p_ary[i];");
    sb.append(CR);
    sb.append(basetab+"        ");
    sb.append("}");
    sb.append(CR);

    return sb.toString();
  }

  /**
   * ヌルフラグON処理は生成しない。
   */
  @Override
  protected String gHelperMaster_addNullFlag(int nestlevel, String basetab)
  {
    // An empty string means no null-flag statement is generated for date/time items.
    String addNullFlagProcess = "";
    return addNullFlagProcess;
  }

}
