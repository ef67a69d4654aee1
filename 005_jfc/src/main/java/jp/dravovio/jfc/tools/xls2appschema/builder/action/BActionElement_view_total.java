/*
 * Builds "total" (aggregation) views for a model's action. The four-argument create is rejected.
 * The numbered create reads an optional comma-separated list of further view numbers, merges it
 * with num in ascending order, and calls create0 once per number. create0 reads the companion
 * total model named from modelId and num, splits its items into dimension and major entries using
 * the item's total setting, and turns each major's aggregation name into a type code. It adds the
 * view only when at least one item resulted. Option values are looked up through ropt, and error
 * texts through rman.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("view_total")
public class BActionElement_view_total extends BActionElement {

  /**
   * Callers must use the numbered overload; this one always throws.
   */
  public void create(String modelId, ActionType actionType, Action action, Project project) {
    throw new IllegalArgumentException("unexpected method call has detected.");
  }

  @Override
  public void create(String modelId, ActionType actionType, Action action, Project project, int num) {

    // The setting key gets the view number as a suffix only for numbers above 1. For example, 2
    // reads "presentation/multipledisplaymodelForTotalview2", while 1 or -1 read the bare key.
    String multipledisplaymodelForTotalviewKey = "presentation/multipledisplaymodelForTotalview";
    if (num != -1 && num > 1) {
      multipledisplaymodelForTotalviewKey += num;
    }
    String multipledisplaymodelForTotalviewValue = con_.getModelValue(modelId, multipledisplaymodelForTotalviewKey);

    if (StringUtils.isNotBlank(multipledisplaymodelForTotalviewValue)) {

      // Tokens are not trimmed, so an entry such as " 3" fails to parse and is reported instead of
      // being added.
      final String[] tokens = multipledisplaymodelForTotalviewValue.split(",");
      // The TreeSet removes duplicates and sorts. With num 1 and the value "3,1,2", create0 runs
      // for 1, 2 and 3, once each.
      final Set<Integer> numSet = new TreeSet<Integer>();
      numSet.add(num);
      for (final String token : tokens) {
        try {
          final int onum = Integer.parseInt(token);
          // A number outside 1 to 10 is reported but is still added to the set.
          if (onum < 1 || onum > 10) {
            getMessageListener().error(
              rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_total.create.error.1",
                                            new Object[] { String.valueOf(onum) }));
          }
          numSet.add(onum);
        } catch (final NumberFormatException e) {
          getMessageListener().error(
            rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_total.create.error.2",
                                          new Object[] { token }));
        }
      }

      for (final Integer numtarget : numSet) {
        create0(modelId, actionType, action, project, numtarget);
      }

    } else {
      create0(modelId, actionType, action, project, num);
    }
  }

  /**
   * Builds and appends a single total view for view number num.
   */
  private void create0(String modelId, ActionType actionType, Action action, Project project, int num) {

    final View view = new View();
    view.setType("total");

    {
      // Same suffix rule as the multiple-display key: only numbers above 1 are appended.
      String totalViewDisplaySumKey = "action/@totalViewDisplaySum";
      if (num != -1 && num > 1) {
        totalViewDisplaySumKey += num;
      }

      final String totalViewDisplaySumKeyValue = con_.getModelValue(modelId, totalViewDisplaySumKey);

      if (StringUtils.isNotBlank(totalViewDisplaySumKeyValue)) {
        // A value that matches none of the three options leaves displaysum unset.
        if (ropt.getValue("OPTION_action_totalViewDisplaySum_1_value").equals(totalViewDisplaySumKeyValue)) {
          view.setDisplaysum("col,row");
        } else if (ropt.getValue("OPTION_action_totalViewDisplaySum_2_value").equals(totalViewDisplaySumKeyValue)) {
          view.setDisplaysum("row");
        } else if (ropt.getValue("OPTION_action_totalViewDisplaySum_3_value").equals(totalViewDisplaySumKeyValue)) {
          view.setDisplaysum("col");
        }
      }
    }

    // Dimensions are keyed by their setting text, so they are output sorted by that text, and two
    // items with the same text keep only the later name. Majors keep model order.
    final Map<String, String> d_map = new TreeMap<String, String>();
    final Map<String, String> m_map = new LinkedHashMap<String, String>();
    final Model smodel = AppSchemaUtil.getModel(project, modelId);
    {
      // Companion model id: num 1 gives "<modelId>_t", num 2 gives "<modelId>T2_t", and num -1
      // gives "<modelId>T-1_t".
      final StringBuilder sb = new StringBuilder();
      sb.append(modelId);
      if (num != 1) {
        sb.append("T");
        sb.append(num);
      }
      sb.append("_t");
      final String t_modelId = sb.toString();

      final Model tmodel = AppSchemaUtil.getModel(project, t_modelId);
      // Without a companion model, both maps stay empty, and the view is rejected by the empty
      // check at the end.
      if (tmodel != null) {
        for (final IModelChoice imc : tmodel.getContent()) {
          if (imc instanceof Modelitem) {
            final Modelitem t_mitem = (Modelitem) imc;
            final String name = t_mitem.getName();
            final String totalitemKey = createTotalitemKey(num);
            final String totalitem = con_.getModelitemValue(modelId, name, totalitemKey);

            if (totalitem != null && totalitem.startsWith(ropt.getValue("OPTION_action_view_item_type_total_dimension"))) {
              d_map.put(totalitem, name);
              continue;
            }
            // A value equal to the major label carries no aggregation. A value such as label
            // followed by "(" name ")" has the label, the opening parenthesis and the last
            // character stripped, leaving the name.
            if (totalitem != null && totalitem.startsWith(ropt.getValue("OPTION_action_view_item_type_total_major"))) {
              String type = null;
              if (!totalitem.equals(ropt.getValue("OPTION_action_view_item_type_total_major"))) {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(ropt.getValue("OPTION_action_view_item_type_total_major"));
                sb2.append("(");
                type = totalitem.substring(sb2.toString().length(), totalitem.length() - 1);
              }

              m_map.put(name, type);
              continue;
            }

          }
        }
      }
    }

    {
      // Each dimension item is added even when its relation targets a static model; that case is
      // only reported.
      for (final String name : d_map.values()) {
        final Modelitem modelitem = AppSchemaUtil.getModelitem(name, smodel);
        final Item item = new Item();
        item.setName("dimension");
        item.setContent(name);
        view.addItem(item);

        final Relation relation = AppSchemaUtil.getRelation(modelitem);
        if (relation != null) {
          // The relation target is cast through Object to Model.
          final Model model = (Model) (Object) relation.getIdrefAsIRNode();
          if (model != null && model.getStatic()) {
            getMessageListener().error(
              rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_total.create.error.3",
                                            new Object[] { name, model.getId() }));
          }
        }
      }
    }

    {
      for (final String name : m_map.keySet()) {
        final String detailType = Utils.getDetailType(modelId, name, con_);
        // Date and time fields are reported as majors but are still added.
        if (detailType.equals("date") || detailType.equals("time") || detailType.equals("dateTime")) {
          getMessageListener().error(
            rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_total.create.error.invalidtype.date",
                                          new Object[] { modelId, name }));
        }

        String type = m_map.get(name);
        // The aggregation named in the total setting takes precedence; the item's own type setting
        // is used only when that is blank.
        if (StringUtils.isBlank(type)) {
          type = con_.getModelitemValue(modelId, name, "action/view/item/@type");
        }
        final Item item = new Item();

        // Reference types never get an aggregation code, and a type matching none of the options
        // leaves the item type unset.
        if (StringUtils.isNotBlank(type) && !detailType.startsWith("special-masterref") && !detailType.startsWith("special-storeref")) {
          if (type.equals(ropt.getValue("OPTION_action_view_item_type_total__name_3_value"))) {
            item.setType("avg");
          } else if (type.equals(ropt.getValue("OPTION_action_view_item_type_total__name_2_value"))) {
            item.setType("count");
          } else if (type.equals(ropt.getValue("OPTION_action_view_item_type_total__name_4_value"))) {
            item.setType("max");
          } else if (type.equals(ropt.getValue("OPTION_action_view_item_type_total__name_5_value"))) {
            item.setType("min");
          } else if (type.equals(ropt.getValue("OPTION_action_view_item_type_total__name_6_value"))) {
            item.setType("multi");
          } else if (type.equals(ropt.getValue("OPTION_action_view_item_type_total__name_7_value"))) {
            item.setType("median");
          } else if (type.equals(ropt.getValue("OPTION_action_view_item_type_total__name_8_value"))) {
            item.setType("mode");
          } else if (type.equals(ropt.getValue("OPTION_action_view_item_type_total__name_9_value"))) {
            item.setType("stdev");
          } else if (type.equals(ropt.getValue("OPTION_action_view_item_type_total__name_10_value"))) {
            item.setType("stdevp");
          } else if (type.equals(ropt.getValue("OPTION_action_view_item_type_total__name_11_value"))) {
            item.setType("var");
          } else if (type.equals(ropt.getValue("OPTION_action_view_item_type_total__name_12_value"))) {
            item.setType("varp");
          }
        }
        item.setName("major");
        item.setContent(name);
        view.addItem(item);

      }
    }

    // An empty view is reported and not added to the action.
    if (view.sizeItem() == 0) {
      getMessageListener().error(
        rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_view_total.create.error.4",
                                      new Object[] { modelId }));
      return;
    }

    action.addContent(view);

  }

  private String createTotalitemKey(int num) {
    final StringBuilder sbx = new StringBuilder();

    final String beforePart = "action/view/item[@type=total";
    final String afterPart = "]/@name";

    sbx.append(beforePart);
    if (num != 1) {
      sbx.append(num);
    }
    sbx.append(afterPart);
    return sbx.toString();
  }

}
