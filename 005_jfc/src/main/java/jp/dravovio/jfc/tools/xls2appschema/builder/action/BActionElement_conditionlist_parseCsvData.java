/*
 * Builds the conditions of an action's condition list from the relation of a replacement model
 * item. create looks up the relation's role id and role content, and addCondition turns each into
 * an EQ condition. addCondition splits composite keys on the primary-key separator and skips blank
 * names and names already present with the same operator, so repeated calls add no duplicates.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.IConditionlistChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("conditionlist_parseCsvData")
public class BActionElement_conditionlist_parseCsvData extends BActionElement_conditionlist {

  public void create(String modelId, ActionType actionType, Action action, Model rplModel,
                     Modelitem rplModelitem, Project project) {
    Conditionlist conditionlist = getConditionlist(modelId, actionType, action);
    // The relation comes from rplModelitem, while rplModel is used only in the warning text.
    Relation relation = AppSchemaUtil.getRelationTypeExceptRef(rplModelitem);
    String roleid = AppSchemaUtil.getRoleid(relation, project);
    String rolecontent = relation.getRolecontent();

    // The role id always gets an EQ condition; a composite role id such as "a", separator, "b"
    // yields two conditions, one on "a" and one on "b".
    addCondition(modelId, roleid, "EQ", conditionlist);
    if (!roleid.equals(rolecontent)) {
      // When the role content differs from the role id, it is added as a condition too,
      // provided the referenced model item is searchable.
      String rmodelId = relation.getIdref();
      Model rmodel = AppSchemaUtil.getModel(project, rmodelId);


      // The role content item is looked up in the referenced model, not in modelId's model.
      Modelitem mitem = AppSchemaUtil.getModelitem(rolecontent, rmodel);
      if(isSearchable(mitem)){
        addCondition(modelId, rolecontent, "EQ", conditionlist);
      }
      else{
        this.getMessageListener().warn(rman.getValue(
            "jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionBase.processBShowListParseCsvDataAction",
            new Object[]{rplModel.getId(), rplModelitem.getName(), rolecontent, rmodelId}));
      }
    }
  }

  private void addCondition(String modelId, String content, String cond, Conditionlist conditionlist) {
    String SEP = PrimaryKeyUtils.PKEY_SEPARATOR();
    int ptr = content.indexOf(SEP);
    // Only a separator after position 0 splits, so a name that starts with the separator stays
    // whole. For "k1" SEP "k2" SEP "k3" the first pass gives "k1" and the rest, which recurses
    // into "k2" and "k3".
    if (ptr > 0) {
      // 2つ以上のキーが組み合わせられるケース
      String beforePart = content.substring(0, ptr);
      String afterPart = content.substring(ptr + SEP.length());
      addCondition(modelId, beforePart, cond, conditionlist);
      addCondition(modelId, afterPart, cond, conditionlist);
    } else {
      // A name already listed with the same cond returns early, so calling this twice with the
      // same input changes nothing.
      for (IConditionlistChoice ic : conditionlist.getContent()) {
        if (ic instanceof Condition) {
          Condition oc = (Condition) ic;
          if (oc.getName().equals(content) && (oc.getCond().equals(cond)))
            return;
        }
      }
      if(StringUtils.isBlank(content)) return;
      Condition c = new Condition();
      c.setName(content);
      setUseIndex(modelId, c);
      c.setCond(cond);
      // The item type is looked up by name in modelId's model; for string items AND/OR search is
      // turned off.
      String appschemaType = Utils.convertDetailType2AppSchemaType(
              Utils.getModelitemType(modelId, content, con_));
      if("string".equals(appschemaType)) c.setUseAndOrSearch(false);
      conditionlist.addContent(c);
    }
  }

  @Override
  protected Conditionlist createConditionlist(String modelId, ActionType actionType) {
    // Returns a new empty list on each call; both arguments are ignored.
    return new Conditionlist();
  }

}
