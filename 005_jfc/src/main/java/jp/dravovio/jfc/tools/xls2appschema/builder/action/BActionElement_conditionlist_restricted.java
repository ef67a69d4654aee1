/*
 * Builds an action's condition list from up to ten numbered restriction parameter slots defined on
 * a replacement model item. For each slot, create reads source, cond and target values from the
 * design data. It validates them by item type (combo/radio/check and search), reports invalid
 * slots as errors and skips them, and turns valid slots into Condition entries. After all slots it
 * hands the list to printConditionForData.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("conditionlist_restricted")
public class BActionElement_conditionlist_restricted extends BActionElement_conditionlist implements
    BActionElement_restricted {

  /**
   * Opitionによる条件を処理するために再定義。 Actionのconditionlistを構築する
   */
  @Override
  public void create(String modelId, ActionType actionType, Action action, Model rplModel,
                     Modelitem rplModelitem, Restrictparamlist restrictparamlist, Project project) {
    Conditionlist conditionlist = getConditionlist(modelId, actionType, action);
    // A null model or item gives empty strings, so the lookups below run with blank keys instead
    // of failing.
    String rplModelId = (rplModel != null) ? rplModel.getId() : "";
    // For a condition model the last two characters (the length of "_c") are cut off so the base
    // model's settings are read; e.g. "order_c" becomes "order".
    if(rplModel != null && rplModel.getType().equals("condition")){
      rplModelId = rplModelId.substring(0, rplModelId.length() -
          "_c".length());
    }
    String rplModelitemName = (rplModelitem != null) ? rplModelitem.getName() : "";
    String rplModelitemType = (rplModelitem != null) ? rplModelitem.getType() : "";


    Set<Restrictparam> restrictparamSet = new HashSet<>();
    for(Restrictparam restrictparam : restrictparamlist.getRestrictparam()){
      restrictparamSet.add(restrictparam);
    }

    String errorMessage = "";
    // Each slot keys its attributes with its number; e.g. slot 3 reads @source3, @source3_2,
    // @cond3, @cond3_2 and @target3.
    for (int i = 1; i <= 10; i++) {

      String source_v1 = con_.getModelitemValue(rplModelId, rplModelitemName,
          "model/modelitem/relation/restrictparamlist/restrictparam/@source" + i);
      String source_v2 = con_.getModelitemValue(rplModelId, rplModelitemName,
          "model/modelitem/relation/restrictparamlist/restrictparam/@source" + i + "_2");
      String cond_v1 = con_.getModelitemValue(rplModelId, rplModelitemName,
          "model/modelitem/relation/restrictparamlist/restrictparam/@cond" + i);
      String cond_v2 = con_.getModelitemValue(rplModelId, rplModelitemName,
          "model/modelitem/relation/restrictparamlist/restrictparam/@cond" + i + "_2");
      
      String restrict_target = con_.getModelitemValue(rplModelId, rplModelitemName,
          "model/modelitem/relation/restrictparamlist/restrictparam/@target" + i);

      // A slot with neither a second source nor a target is treated as unset and produces nothing.
      if (StringUtils.isBlank(source_v2) && StringUtils.isBlank(restrict_target))
        continue;

      // errorMessage is reassigned for every check, so an earlier slot's error never carries over.
      // A failing slot is logged and skipped, not added.
      errorMessage = checkRestrictparamsForComboRadioCheck(rplModelId, rplModelitemName,
          rplModelitemType, i, source_v2, cond_v1, cond_v2, restrict_target);
      if (StringUtils.isNotBlank(errorMessage)) {
        listener_.error(errorMessage);
        continue;
      }

      errorMessage = checkRestrictparamsForSearch(rplModelId, rplModelitemName,
          rplModelitemType, i, source_v2, cond_v1, cond_v2, restrict_target);
      if (StringUtils.isNotBlank(errorMessage)) {
        listener_.error(errorMessage);
        continue;
      }

      // Fields are applied in order: cond_v1 sets the operator and the LIKE match type, then
      // cond_v2 may replace the operator, and the fixed-value rule runs last.
      Condition c = new Condition();

      // 指定がない場合は明示されるまで対象フィールドなし
      if (StringUtils.isNotBlank(restrict_target)) {
        c.setName(restrict_target);
        setUseIndex(modelId, c);
      }

      if (StringUtils.isNotBlank(cond_v1)) {
        c.setCond(Utils.getProperCondition(cond_v1));
      }

      // matchtypeが runtime の場合は設定しない。
      if ("LIKE".equals(c.getCond())
          && (!"runtime".equals(Utils.getProperMatchtype(cond_v1)))) {
        c.setMatchtype(Utils.getProperMatchtype(cond_v1));
      }

      c.setUseAndOrSearch(false);

      if (StringUtils.isNotBlank(cond_v2)) {
        // The lower-bound option value turns the condition into a BETWEEN with both prefixes set.
        // Any other cond_v2 value is used verbatim as the operator and overrides cond_v1.
        if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_cond_lower").equals(cond_v2)) {
          c.setCond("BETWEEN");
          c.setStartPrefix("1jshparam");
          c.setEndPrefix("1jshparam");
        } else
          c.setCond(cond_v2);
      }

      // 固定値
      if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_source_fixedvalue").equals(source_v1) 
          && StringUtils.isNotBlank(source_v2)) {
        c.setImplicit(true);
        c.setRestrictFixedValue(true);
        c.setValue(source_v2);

      }
      conditionlist.addContent(c);
    }

    printConditionForData(modelId, actionType, action, conditionlist, project);
  }


  /**
   * Only search items are checked here: source_v2 and restrict_target must be both set or both
   * blank. Any other type returns null, which isNotBlank treats as no error. Since the caller
   * already skips slots where both are blank, a search slot passes only when both are set.
   */
  private String checkRestrictparamsForSearch(String rplModelId, String rplModelitemName,
      String rplModelitemType, int i, String source_v2, String cond_v1, String cond_v2,
      String restrict_target) {
    String errorMessage = null;
    if ("search".equals(rplModelitemType)) {
      // searchフィールドの場合、source2が設定されていたらrestrict_targetは必須。
      if (StringUtils.isNotBlank(source_v2) && StringUtils.isBlank(restrict_target)) {
        errorMessage = errorMessageForRistrictparam(rplModelId, rplModelitemName, i);
      }

      // source2がなくtargetのみ指定されているケース
      if (StringUtils.isBlank(source_v2) && StringUtils.isNotBlank(restrict_target)) {
        errorMessage = errorMessageForRistrictparam(rplModelId, rplModelitemName, i);
      }
    }
    return errorMessage;
  }

  /**
   * For combo, radio and check items, a second source needs a cond and a target; without a second
   * source, a target or both conds are not allowed. The caller only reaches here when the source
   * or the target is set. A slot of these types with no second source therefore always has a
   * target and always fails. A later check overwrites the message, but every check yields the same
   * text.
   */
  private String checkRestrictparamsForComboRadioCheck(String rplModelId, String rplModelitemName,
      String rplModelitemType, int i, String souce_v2, String cond_v1, String cond_v2,
      String restrict_target) {
    String errorMessage = null;
    if ("combo".equals(rplModelitemType) || "radio".equals(rplModelitemType)
        || "check".equals(rplModelitemType)) {
      // combo,radio,checkフィールドの場合、source2が設定されていたら、cond,restrict_targetは必須。
      if (StringUtils.isNotBlank(souce_v2)) {
        if (StringUtils.isBlank(cond_v1) && StringUtils.isBlank(cond_v2)) {
          errorMessage = errorMessageForRistrictparam(rplModelId, rplModelitemName, i);
        }
        if (StringUtils.isBlank(restrict_target)) {
          errorMessage = errorMessageForRistrictparam(rplModelId, rplModelitemName, i);
        }
      }

      // combo,radio,checkフィールドの場合、source2が未設定ならcondの両指定とrestrict_targetは不可
      if (StringUtils.isBlank(souce_v2)) {
        if (StringUtils.isNotBlank(cond_v1) && StringUtils.isNotBlank(cond_v2)) {
          errorMessage = errorMessageForRistrictparam(rplModelId, rplModelitemName, i);
        }
        if (StringUtils.isNotBlank(restrict_target)) {
          errorMessage = errorMessageForRistrictparam(rplModelId, rplModelitemName, i);
        }
      }
    }
    return errorMessage;
  }

  /**
   * Builds the resource message with the model id, the item name and the slot number as its three
   * arguments.
   */
  private String errorMessageForRistrictparam(String rplModelId, String rplModelitemName, int i) {
    String ret = rman.getValue(
        "jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_conditionlist_restricted.errorMessageForRistrictparam"
        , new Object[]{rplModelId,
        rplModelitemName,
        Integer.toString(i)});
    return ret;
  }

  @Override
  protected Conditionlist createConditionlist(String modelId, ActionType actionType) {
    // Returns a new empty list on each call; both arguments are ignored.
    return new Conditionlist();
  }

}
