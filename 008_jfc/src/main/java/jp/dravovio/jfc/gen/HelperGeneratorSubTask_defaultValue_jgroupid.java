/*
 * Generates code that copies the logged-in user's group id into an item whose type starts with
 * int. process0 resolves the type of the item or its related item and stops with an error log if
 * the type does not match. Otherwise it emits a block guarded on p.user that calls the item's
 * setter on target.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *  初期値付け処理 defaultValue + dv.type="jgroupid"
 *  ログインユーザの p.user.getGroupId() を項目に設定する処理を生成する。
 *  項目の型は int 系である必要がある。
 */
public class HelperGeneratorSubTask_defaultValue_jgroupid
            extends HelperGeneratorSubTask_defaultValue
{
    protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_defaultValue_jgroupid.class.getName());

    Modelitem mitem;

    public HelperGeneratorSubTask_defaultValue_jgroupid(
             Project project,
             Model model,
             HelperGenerator hgen,
             DefaultValue dv,
             Modelitem mitem,
             String target,
             String pname,
             boolean isMultiple,
             String addNodeCondition)
    {
       super(project, model, hgen, dv, target, pname);
       this.mitem = mitem;
    }

    @Override
    public boolean isNullCheckContent()
    {
       return false;
    }

    @Override
    public void process0()
    {
       // id is the target variable that receives the setter call.
       String id = target;
       String model_id = model.getId();
       // typeがstoreref/memberrefの場合は、そのrmitemを取得して型判定する
       Modelitem related_mitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(
                                                project, model_id, mitem);
       String mitem_type = AppSchemaUtil.getModelitemType(project, model_id,
                                                          related_mitem, "roleid");
       String mitem_relation_type = null;
       // The relation type is looked up on the related item. It decides below whether the whole
       // group-id value or only its first element is set.
       Relation relation = AppSchemaUtil.getRelationTypeExceptRef(related_mitem);
       if (relation != null)
          mitem_relation_type = relation.getType();
       // A null type, or one not starting with int, logs an error with the model id, the
       // default-value name and the type, and emits nothing.
       if (mitem_type == null || !mitem_type.startsWith("int"))
       {
          Object[] o = {model_id, dv.getName(), mitem_type};
          logger.error( rman.getValue("helper.invalid.dv.modelitem.type.jgroupid",
                                      o) );
          return;
       }
       sb.append(basetab + "        ");
       sb.append("// " + rman.getValue("helper.comment.dv.jgroupid"));
       sb.append(CR);
       sb.append(basetab + "        ");
       // Without a logged-in user the generated code sets nothing.
       sb.append("if (p.user != null) {");
       sb.append(CR);
       // For a check relation the setter receives the whole value of p.user.getGroupId(), with no
       // null or length check.
       if ("check".equals(mitem_relation_type)) {
          sb.append(basetab + "            ");
          sb.append(id);
          sb.append(".");
          sb.append(JavaSourceGenerator.setterMethod(dvname));
          sb.append("(");
          sb.append("p.user.getGroupId()");
          sb.append(");");
          sb.append(CR);
       }
       else {
          // Otherwise the generated code sets only the first group id, after checking that the
          // array is non-null and non-empty. A user with no groups leaves the item unchanged.
          sb.append(basetab + "            ");
          sb.append("if (p.user.getGroupId() != null");
          sb.append(CR);
          sb.append(basetab + "                    ");
          sb.append("&& p.user.getGroupId().length > 0) {");
          sb.append(CR);
          sb.append(basetab + "                ");
          sb.append(id);
          sb.append(".");
          sb.append(JavaSourceGenerator.setterMethod(dvname));
          sb.append("(");
          sb.append("p.user.getGroupId()[0]");
          sb.append(");");
          sb.append(CR);
          sb.append(basetab + "            ");
          sb.append("}");
          sb.append(CR);
       }
       sb.append(basetab + "        ");
       sb.append("}");
       sb.append(CR);
    }
}
