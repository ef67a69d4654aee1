/*
 * Assembles the datalist element of an action from several kinds of data items: the own model,
 * models that reference it by foreign key, a list, update lists, total tables and reverse links.
 * Subclasses choose the kinds by calling addProcessType from init. create then builds the items
 * for each chosen kind in a fixed order, reports repeated idrefs on reverse items and adds the
 * list to the action. Idrefs are the model id followed by suffixes such as _p, _lp, _ulp, _glp or
 * _tp.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relatedkey;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;

public abstract class BActionElement_datalist extends BActionElement {
  /**
   * Process types registered by the subclass; create checks "show", "fkey", "list", "updateList",
   * "total" and "reverse" and ignores any other value.
   */
  private Set<String> processTypeSet_ = new HashSet<String>();

  public BActionElement_datalist() {
    super();
    // init runs inside this constructor, before any subclass field initializers, so it must not
    // rely on subclass fields being set.
    init();
  }

  public abstract void init();

  protected void addProcessType(String processType) {
    processTypeSet_.add(processType);
  }

  @Override
  public void create(String modelId, ActionType actionType, Action action, Project project) {
    // -1 means no total-table number; createDataitem_total maps it to table 1 and reads the
    // unnumbered key.
    create(modelId, actionType, action, project, -1);
  }

  @Override
  public void create(String modelId, ActionType actionType, Action action, Project project,
      int num) {
    Datalist datalist = new Datalist();

    // The kinds are added in this fixed order, whatever order they were registered in.
    if (processTypeSet_.contains("show")) {
      // 自身のモデル
      Dataitem dataitem = createDataitem_me(modelId);
      datalist.addDataitem(dataitem);
    }
    if (processTypeSet_.contains("fkey")) {
      // 自身の外部キーを使用している他のモデル
      Dataitem[] dataitem_ary = createDataitem_foreignKey(modelId, action, project);
      if ((dataitem_ary != null) && (dataitem_ary.length > 0))
        datalist.addDataitem(dataitem_ary);
    }

    if (processTypeSet_.contains("list")) {
      Dataitem dataitem = createDataitem_showlist(modelId, actionType);
      datalist.addDataitem(dataitem);
    }
    if (processTypeSet_.contains("updateList")) {
      // 自身と別モデルの集合
      Dataitem[] dataitem_ary = createDataitem_updateList(modelId, action, project);
      if ((dataitem_ary != null) && (dataitem_ary.length > 0)) {
        // Confirmの時はエラーを出す
        if (action.getConfirm()) {
          // Only insert, update and copy have a screen-type label; any other type passes null into
          // the message.
          String screenType = null;
          if (actionType == ActionType.insert)
            screenType = rman.getValue("r.action.screentype.insert");
          else if (actionType == ActionType.update)
            screenType = rman.getValue("r.action.screentype.update");
          else if (actionType == ActionType.copy)
            screenType = rman.getValue("r.action.screentype.copy");
          getMessageListener()
              .error(
                  rman.getValue(
                      "jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_datalist.create",
                      new Object[]{modelId, screenType}));
        }

        // The items are added even after the confirm error has been reported.
        datalist.addDataitem(dataitem_ary);
      }
    }
    if (processTypeSet_.contains("total")) {
      Dataitem[] dataitem_ary = createDataitem_total(modelId, num);
      if ((dataitem_ary != null) && (dataitem_ary.length > 0))
        datalist.addDataitem(dataitem_ary);
    }

    if (processTypeSet_.contains("reverse")) {
      // REVERSEモデル対応
      Dataitem[] rev_dataitems = createDataitem_revlink(modelId, project);
      if (rev_dataitems != null) {
        for (Dataitem item : rev_dataitems)
          datalist.addDataitem(item);
      }
    }

    

    // reverseのidref重複をチェック
    Set<String> processedIdSet = new HashSet<>();
    // Every idref is recorded, but only a reverse item whose idref appeared earlier is reported.
    // E.g. a list item "m_lp" followed by a reverse item "m_lp" from a self-referencing model
    // triggers the error.
    for (Dataitem dataitem : datalist.getDataitem()) {
      String idref = dataitem.getIdref();
      if (processedIdSet.contains(idref) && (dataitem.getType().equals("reverse"))) {
        getMessageListener().error(
            rman.getValue(
                "jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_datalist.duplicatecheck",
                new Object[]{modelId, idref}));
      }
      processedIdSet.add(idref);
    }

    action.addContent(datalist);
  }

  private Dataitem[] createDataitem_revlink(String modelId, Project project) {
    // 自己参照している他のモデルのモデル名とフィールド名を取得
    Map<String, String> map = new LinkedHashMap<String, String>();
    // The ids are sorted so the LinkedHashMap returns the reverse items in id order.
    String[] modelIds = getElementContainer().getAllStoreModelId();
    Arrays.sort(modelIds);
    for (String target : modelIds) {
      if (Utils.isNoOutputModel(target, con_))
        continue;
      String names[] = con_.getModelitemNames(target);
      if ((names == null) || (names.length == 0))
        continue;

      for (String name : names) {
        boolean isRevlink =
            Utils.isSelectedValue(con_.getModelitemValue(target, name,
                "model/modelitem/relation/@revlink"));
        // A model qualifies when one of its items has revlink selected, its storeref roleid equals
        // the option value, and its relation idref equals modelId.
        if (isRevlink) {
          String roleid_type =
              con_.getModelitemValue(target, name, "model/modelitem/relation_storeref/@roleid");
          if (ropt.getValue("OPTION_model_modelitem_relation_storeref_roleid_1_value").equals(roleid_type)) {
            String relation_idref =
                con_.getModelitemValue(target, name,
                    "model/modelitem/relation/@idref");
            if (StringUtils.isNotBlank(relation_idref) && relation_idref.equals(modelId)) {
              // Only the first matching item of a model is kept; each later one only raises a
              // warning.
              if(map.keySet().contains(target)){
            	  // rev_modelが複数のmodelitemが存在しケース
            	  getMessageListener().warn(
            	          rman.getValue(
            	              "jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_datalist.createDataitem_revlink",
            	              new Object[]{target, name, modelId}));
            	  
              }
              else
            	  map.put(target, name);
            }
          }
        }
      }
    }

    List<Dataitem> list = null;
    if (map.size() > 0) {
      list = new ArrayList<Dataitem>(map.size());
      for (Map.Entry<String, String> entry : map.entrySet()) {
        Dataitem dataitem = new Dataitem();
        dataitem.setIdref(entry.getKey() + "_lp");
        dataitem.setType("reverse");
        Relatedkey relatedkey = new Relatedkey();
        relatedkey.setContent(entry.getValue());
        dataitem.addContent(relatedkey);
        list.add(dataitem);
      }
    }

    // Returns null rather than an empty array when no model links back.
    if (list == null)
      return null;
    return list.toArray(new Dataitem[list.size()]);
  }

  public Dataitem createDataitem_me(String modelId) {
    Dataitem dataitem = new Dataitem();
    dataitem.setIdref(modelId + "_p");
    return dataitem;
  }

  public Dataitem[] createDataitem_foreignKey(String modelId, Action action, Project project) {
    Model[] fmodels = Utils.getForeignkeyModel(modelId, project);
    // Returns null when no model has foreign keys. It returns an empty array when such models
    // exist but none of them references modelId.
    if ((fmodels == null) || (fmodels.length == 0))
      return null;

    List<Dataitem> dlist = new ArrayList<Dataitem>();
    for (Model fmodel : fmodels) {
      String fmodelId = fmodel.getId();
      ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(fmodel);
      Dataitem dataitem = null;
      // All foreign keys of one model that point at modelId share a single array2list item. The
      // first match creates it, and each match adds its target item name as a related key.
      for (ForeignKey fkey : fkeys) {
        if (modelId.equals(fkey.getIdref())) {
          if (dataitem == null) {
            dataitem = new Dataitem();
            dataitem.setType("array2list");
            dataitem.setIdref(fmodel.getId() + "_lp");
            String maxresult =
                con_.getModelValue(fmodel.getId(),
                    "action[@type=show]/datalist/dataitem/@maxresult");
            if (StringUtils.isNotBlank(maxresult)) {
              // A non-numeric maxresult is reported, and the item is kept without a limit.
              try {
                int _maxresult = Integer.parseInt(maxresult);
                dataitem.setMaxresult(_maxresult);
              } catch (NumberFormatException e) {
                getMessageListener()
                    .error(
                        rman.getValue(
                            "jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_datalist.createDataitem_foreignKey",
                            new Object[]{modelId, maxresult}));
              }
            }
            // 設計情報でdisplayのconditionが設定されていない場合には、show=false
            if (con_.existsKeyInModel(fmodelId, "model/foreignkey/display/@condition")) {
              String _value =
                  con_.getModelValue(fmodelId, "model/foreignkey/display/@condition");
              if (StringUtils.isEmpty(_value))
                dataitem.setShow(false);

            }
          }
          Relatedkey relatedkey = new Relatedkey();
          relatedkey.setContent(AppSchemaUtil.getForeignKeyTargetItemName(fkey));
          dataitem.addContent(relatedkey);
        }
      }
      if (dataitem != null) {
        dlist.add(dataitem);
      }
    }

    return dlist.toArray(new Dataitem[0]);
  }

  public Dataitem createDataitem_showlist(String modelId, ActionType actionType) {
    Dataitem dataitem = new Dataitem();
    dataitem.setType("list");
    // Any other action type leaves the idref unset.
    if ((actionType == ActionType.showList) || (actionType == ActionType.reportList)
        || (actionType == ActionType.searchList) || (actionType == ActionType.searchListForRefgroup)) {
        
        dataitem.setIdref(modelId + "_lp");
    } else if (actionType == ActionType.updateList) {
      dataitem.setIdref(modelId + "_ulp");
    } else if (actionType == ActionType.showListGeneration) {
      dataitem.setIdref(modelId + "_glp");
    }
    return dataitem;
  }

  public Dataitem[] createDataitem_updateList(String modelId, Action action, Project project) {
    Model[] fmodels = Utils.getUpdatelistForeignkeyModel(modelId, project, con_);
    if ((fmodels == null) || (fmodels.length == 0))
      return null;

    // Without the model itself there are no primary keys to match, so no items are built.
    Model smodel = AppSchemaUtil.getModel(project, modelId);
    if (smodel == null)
      return null;
    PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);

    List<Dataitem> dlist = new ArrayList<Dataitem>();
    for (Model fmodel : fmodels) {
      String fid = fmodel.getId();
      Dataitem dataitem = new Dataitem();
      String v = con_.getModelValue(fid, "presentation[@idref=parent]/layout/panel/@conditionForCopy");
      // A copy action on a model whose conditionForCopy parses as true reuses the _lp list.
      // Otherwise an updateList item is built with the actionid "updateList" plus fid passed
      // through capFirst, and its own header.
      if ("copy".equals(action.getType()) && Boolean.parseBoolean(v)) {
        dataitem.setType("array2list");
        dataitem.setIdref(fid + "_lp");
      } else {
        dataitem.setType("updateList");
        dataitem.setIdref(fid + "_ulp");
        dataitem.setActionid(
            "updateList" + SourceGenerator.capFirst(fid));
        dataitem.setActionheader("UserDefined_" + fid + ":");
      }
      ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(fmodel);
      // A related key holding the foreign key's own name is added for each foreign key whose
      // target item name equals a primary key name of modelId's model.
      for (ForeignKey fkey : fkeys) {
        for (PrimaryKey pkey : pkeys) {
          if (pkey.getName().equals(AppSchemaUtil.getForeignKeyTargetItemName(fkey))) {
            Relatedkey relatedkey = new Relatedkey();
            relatedkey.setContent(fkey.getName());
            dataitem.addContent(relatedkey);
          }
        }
      }
      // defaultSize is applied only for insert actions.
      if ("insert".equals(action.getType())) {
    	  String defaultSize = con_.getModelValue(fid, "action/updatelist/dataitem/@defaultSize");
    	  if(StringUtils.isNotBlank(defaultSize)){
    		  dataitem.setDefaultSize(defaultSize);
    	  }
      }
      dlist.add(dataitem);
    }
    return dlist.toArray(new Dataitem[0]);
  }


  public Dataitem[] createDataitem_total(String modelId, int num) {
    List<Dataitem> dlist = new ArrayList<Dataitem>();
    String multipledisplaymodelForTotalviewKey =
        "presentation/multipledisplaymodelForTotalview";
    // Only the tables after the first use a numbered key; e.g. num 2 reads
    // "presentation/multipledisplaymodelForTotalview2".
    if ((num != -1) && (num > 1)) {
      // 2番目以降の集計表はキーに番号を付ける
      multipledisplaymodelForTotalviewKey += num;
    }

    String multipledisplaymodelForTotalviewValue =
        con_.getModelValue(modelId, multipledisplaymodelForTotalviewKey);
    // -1 stands for the unnumbered table, which is built as table 1
    if (num == -1)
      num = 1;
    // The value lists further table numbers separated by commas, and the TreeSet merges them with
    // num, sorted and without duplicates. E.g. num -1 with the value "3,1,x" gives {1, 3}, so the
    // items are <model>_tp and <model>T3_tp. A token that does not parse, such as "x" or " 3" with
    // a space, is dropped.
    if (StringUtils.isNotBlank(multipledisplaymodelForTotalviewValue)) {
      String[] tokens = multipledisplaymodelForTotalviewValue.split(",");
      Set<Integer> numSet = new TreeSet<Integer>();
      numSet.add(num);
      for (String token : tokens) {
        try {
          int onum = Integer.parseInt(token);
          numSet.add(onum);
        } catch (NumberFormatException e) {
          // 数値でないものは無視
        }
      }
      for (Integer numtarget : numSet) {
        dlist.add(createDataitem_total0(modelId, numtarget));
      }
    } else {
      // Without a list, only the requested table is built.
      dlist.add(createDataitem_total0(modelId, num));
    }

    return dlist.toArray(new Dataitem[0]);
  }

  /**
   * num 1 gives "<model>_tp" and num 3 gives "<model>T3_tp". Any other num is
   * appended after "T".
   */
  private Dataitem createDataitem_total0(String modelId, int num) {
    Dataitem dataitem = new Dataitem();
    dataitem.setType("list");
    StringBuilder sb = new StringBuilder();
    sb.append(modelId);
    if (num != 1) {
      sb.append("T");
      sb.append(num);
    }
    sb.append("_tp");
    dataitem.setIdref(sb.toString());
    return dataitem;
  }
}
