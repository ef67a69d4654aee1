/*
 * Emits the revival copy statement for an item of a basic type. It replaces the single and array
 * generation hooks of the inherited p2s basic-type generator, and gModelitemProcess calls it
 * through the inherited process method.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * revival-Helper生成クラス。Modelitemの型がstring型以外の単体である場合のヘルパー処理を生成する。
 */
public class HelperGenerator_revival_basictype extends HelperGenerator_p2s_basictype
{
  protected Logger logger = LogManager.getLogger(HelperGenerator_revival_basictype.class.getName());

  public HelperGenerator_revival_basictype(String type, Project project, Model model)
  {
    super(type, project, model);
  }

  /**
   * Beanがsingle構造の場合のソース生成処理をおこなう。
   */
  @Override
  protected String gBasictype_single(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid)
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

    // Emits n_ plus the bean name, the item's setter, and as its argument the same item read from
    // the source bean; inside a group loop the pair is n_addr_p and addr_p.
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
   * Bean(Moduleitem)が配列構造の場合も、single構造と同じコードを生成する。
   */
  @Override
  protected String gBasictype_multi(Modelitem item, Model rmodel, String basetab, int nestlevel, String id, String rid)
  {
    // Array-valued basic items get the same single setter call, which hands the whole array across
    // in one statement.
    return gBasictype_single(item, rmodel, basetab, nestlevel, id, rid);
  }

}
