/*
 * Fills Displayitem elements of the generated app schema with attributes and child elements read
 * from an ElementContainer, where every value is looked up by a model id, an item name and a
 * slash-separated key such as "presentation/displayitem/@sizeForSearch". Most methods read one or
 * more keys, skip blank values and set an attribute only when a value is present, so calls add to
 * what a displayitem already holds rather than resetting it. setSearchparamlist decides from the
 * relation type, readonly flags and ActionType whether a searchparamlist is built, then walks the
 * numbered restrictparam entries, checks item-name sources against the Project's models and
 * appends one Searchparam per usable entry. The displaytext methods build up to two Displaytext
 * children, label first and field second, with a suffix such as "ForSearch" choosing which set of
 * keys is read. Log output, message text and option values come from three static singletons used
 * by all methods.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Searchparam;
import jp.dravovio.jfc.gen.appschema.Searchparamlist;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.MessageResourceManager;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.WebStringEncodeUtilities;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Presentation helpers that build search parameters, tips, labels, and display text
 * for display items.
 */
public class PUtils {

  /**
   * Receives the error and warning lines written when a restrictparam entry is rejected.
   */
  private static final Logger log = 
            LogManager.getLogger(PUtils.class);

  /**
   * Supplies the message text for those log lines, filled with the model id, item name, entry
   * number and source passed as an Object array.
   */
  static private final MessageResourceManager rman = 
            MessageResourceManager.getInstance();

  /**
   * Option values from the "options" resource; container values are compared against them to
   * recognise source kinds, cond sides and relation types, so the comparisons depend on the two
   * sources agreeing on the exact strings.
   */
  static private final ResourceManager ropt = ResourceManager.getInstance("options"); 

  
  /* ----------------------------------------------------------------------- */
  // Displayitem
  /* ----------------------------------------------------------------------- */
  
  /**
   * <b>displayitemタグ#labelwidth</b>属性を設定する
   * <b>displayitemタグ#labelheight</b>属性を設定する
   * <b>displayitemタグ#labelalign</b>属性を設定する
   * <b>displayitemタグ#labelnowrap</b>属性を設定する
   *
   */
  private static void setDisplayitemsCondition_label(String modelId, String name,
                                                     ElementContainer con,
                                                     Displayitem displayitem,
                                                     String defaultLabelWidth) {

    // labelwidth
    String labelwidth = Utils.getLabelwidthForSearch(modelId, name, con);

    // The item's own search label width wins; defaultLabelWidth is used only when that is blank,
    // and when both are blank no labelwidth attribute is written at all.
    if (StringUtils.isBlank(labelwidth)) {
      if (StringUtils.isNotBlank(defaultLabelWidth)) {
        labelwidth = defaultLabelWidth;
      }
    }

    if (StringUtils.isNotBlank(labelwidth)) {
      displayitem.setLabelwidth(labelwidth);
    }
    
    // labelheight
    String labelheight = Utils.getLabelheightForSearch(modelId, name, con);

    if (StringUtils.isNotBlank(labelheight)) {
      displayitem.setLabelheight(labelheight);
    }


    // labelalign
    String labelalign = Utils.getLabelAlignForSearch(modelId, name, con);

    // The label alignment is written to the thalign attribute and the vertical alignment below to
    // thvalign.
    if (StringUtils.isNotBlank(labelalign)) {
        displayitem.setThalign(labelalign);
    }

    // labelvalign
    String labelvalign = Utils.getLabelVAlignForSearch(modelId, name, con);

    if (StringUtils.isNotBlank(labelvalign)) {
      displayitem.setThvalign(labelvalign);
    }

    // labelnowrap
    if (Utils.isSelectedValue(con.getModelitemValue(modelId,
                                                    name,
                                                    "presentation/displayitem/@labelnowrapForSearch"))) {
        // labelnowrap is only ever switched on here; a value that is not selected leaves the
        // attribute as it was.
        displayitem.setLabelnowrap(true);
    }

    

  }


  /**
   * <b>displayitemタグ#clear</b>属性を設定する
   */
  private static void setClearFlag(String modelId, String name,
                                   Displayitem displayitem,
                                   ElementContainer con) {
    // Uses the item's notnull setting as the required flag that decides whether a clear button may
    // be dropped.
    setClearFlag(modelId, name, displayitem,
                 "model/modelitem/notnull",
                 con);
  }
    
  /**
   * <b>displayitemタグ#clear</b>属性を設定する
   */
  private static void setClearFlag(String modelId, String name,
                                   Displayitem displayitem,
                                   String key,
                                   ElementContainer con) {

    //入力制御機能により非表示であるかどうか
    if (con.existsKeyInModelitem(modelId,
                                 name,
                                 "presentation/displayitem/@actionButtonVisible")
        && !Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@actionButtonVisible"))) {
          // Only an existing actionButtonVisible key whose value is not selected hides the clear
          // button; a missing key falls through to the checks below.
          displayitem.setClear(false);
          return;
    }

    // notnull_str is read from the key given by the caller, so the other overload can base the
    // decision on a different required flag.
    String notnull_str = con.getModelitemValue(modelId, name, key);
    String detailType = Utils.getDetailType(modelId, name, con);

    // A radio-style master or store reference that is required (non-blank and not the warning
    // option value) and is not an output constraint cannot be left empty, so it gets no clear
    // button.
    if (("special-masterref-radio".equals(detailType)
         || "special-storeref-radio".equals(detailType))
        && StringUtils.isNotBlank(notnull_str)
        && !ropt.getValue("r.selector.warning").equals(notnull_str)
        && !Utils.isOutputConstraint(modelId, name, con)) {
      // マスタリンク(ラジオボタン)の入力必須セレクターの場合
      // は解除ボタンを表示しない
      displayitem.setClear(false);
      return;
    }        
    
    // Every case not returned above gets a clear button, shown with the clear icon token as its
    // label and a tooltip built from the tips.clear message keys.
    displayitem.setClear(true);

    boolean useClearIcon = true;
    if (useClearIcon) {
      displayitem.setClearbuttonlabel("__jfc_clearicon");
    }

    // The tooltip text comes from getProperLabelResource, given a project message key and a plain
    // resource key for the same message.
    displayitem.setCleartips(
               getProperLabelResource("project/message/@tips.clear",
                                      "tips.clear",
                                      con));

  }


  /**
   * <b>displayitemタグ#searchparamlist</b>要素を設定する。
   * presentations要素の表示条件として検索されるときのパラメータである。
   */
  public static void setSearchparamlistForSearch(String modelId, String name,
                                                 ElementContainer con,
                                                 Displayitem displayitem,
                                                 Project project) {
    // showList makes the method honour the restrictparamlistForSearch switch before building the
    // list.
    setSearchparamlist(modelId, name, con, displayitem, project,
                       ActionType.showList);
  }
  
  /**
   * 更新一覧のリレーション時のsearchparamlistが必要な場合に
   * displayitemタグ#searchparamlist</b>要素を設定する
   */
  public static void setSearchparamlistForUpdateList(String modelId, String name,
                                                     ElementContainer con,
                                                     Displayitem displayitem,
                                                     Project project) {
    // updateList excludes master-check relations and also validates item-name sources against the
    // item's "_ulp" model.
    setSearchparamlist(modelId, name, con, displayitem, project,
                       ActionType.updateList);
  }
  
  /**
   * displayitemタグ#searchparamlist</b>要素を設定する
   */
  public static void setSearchparamlist(String modelId, String name,
                                        ElementContainer con,
                                        Displayitem displayitem,
                                        Project project) {
    // A null action type skips both the showList switch and the updateList extras.
    setSearchparamlist(modelId, name, con, displayitem, project, null);
  }


  /**
   * displayitemタグ#searchparamlist</b>要素を設定する。
   * どのようなリレーションに対してのsearchparamlistを
   * 作成するかをActionTypeによって変化させる。
   */
  public static void setSearchparamlist(String modelId, String name,
                                        ElementContainer con,
                                        Displayitem displayitem,
                                        Project project,
                                        ActionType actionType) {

    // Three independent reasons lead to a searchparamlist; the first two are exclusive because of
    // the else-if, and the master-check flag is computed afterwards.
    boolean isSearch = false;
    //マスタリンク情報
    boolean isRefSearch = false;

    //search タイプの場合は、マスタが検索モデルで、restrictparamの情報をもとに
    //ushを構築する
    if (Utils.isRelationType(modelId, name, con, "search")
        && Utils.checkExistRestrictparam(modelId, name, con)) {
      // A search relation with at least one restrictparam qualifies directly.
      isSearch = true;
    } else 

    //マスタリンクの参照タイプの場合は、ストアのマスタが検索モデルで、restrictparamの情報をもとに
    //ushを構築する
    if (Utils.isRelationType(modelId, name, con, "ref")
               && Utils.checkExistRestrictparam(modelId, name, con)
               && !Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly"))
               && !Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_copy"))
               && !Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_insert"))
               && !Utils.isSelectedValue(con.getModelitemValue(modelId, name, "presentation/displayitem/@readonly_update"))) {
      //差し込み部品は除く
      String relation_type_last = null;
      // A reference relation qualifies only when it is editable in every mode, so the related item
      // is followed through its idref model and storeref role name.
      String relation_idref_next
          = con.getModelitemValue(modelId , name, "model/modelitem/relation/@idref");
      String relation_name_next
          = con.getModelitemValue(modelId , name, "model/modelitem/relation_storeref/@rolecontent");
      int count = 0;
      // Follows the chain of reference items: while the item type equals the ref_1 option value,
      // the next model id and item name are read from that item; the first other type ends the
      // walk.
      while(true) {
        String relation_type_next
          = con.getModelitemValue(relation_idref_next, relation_name_next, "model/modelitem/@type");
        if (ropt.getValue("OPTION_model_modelitem_typeDetail_ref_1_value").equals(relation_type_next)) {
          String relation_idref_now = relation_idref_next;
          relation_idref_next= con.getModelitemValue(relation_idref_now,
                                                          relation_name_next, 
                                                          "model/modelitem/relation/@idref");
          relation_name_next = con.getModelitemValue(relation_idref_now,
                                                          relation_name_next,
                                                          "model/modelitem/relation_storeref/@rolecontent"); 
          count++; 
          // The walk is capped at 100 hops; reaching the cap prints a debug line and leaves
          // relation_type_last null, so isRefSearch stays false.
          if (count > 99) {
              System.out.println("[Debug] chase process over 99, stop."); 
              break;
          } else {
            // Continues with the next model id and item name pair read just above.
            continue;
          }
        } else {
          relation_type_last = relation_type_next;
        }
        // Only when the end of the chain has the ref_11 option type is the target column later
        // mapped through the related model.
        if (relation_type_last != null && ropt.getValue("OPTION_model_modelitem_typeDetail_ref_11_value").equals(relation_type_last)) {
          isRefSearch = true;
        }
        break;
      }
    }
    
    
    /* マスタチェック */
    boolean isCheckUiSearch 
      = Utils.isRelationType(modelId, name, con, "check")
        && Utils.isUiSearch(modelId, name, con)
        && actionType != ActionType.updateList;
        
    /* 更新一覧の条件は作成しない */
    if (isSearch || isRefSearch || isCheckUiSearch) {

      // For list conditions, an existing restrictparamlistForSearch key that is not selected stops
      // the method before anything is added; a missing key means the list is built.
      if (actionType == ActionType.showList) {
        //一覧の条件のsearchparamlistを作成する
        String key = "model/modelitem/relation/restrictparamlistForSearch";
        if (con.existsKeyInModelitem(modelId, name, key)
              && !Utils.isSelectedValue(con.getModelitemValue(modelId, name, key))) {
            return;
        }
      }

      // The list is added to the displayitem after the loop even when no entry qualifies, so an
      // empty searchparamlist can appear.
      Searchparamlist searchparamlist = new Searchparamlist();
      // Each restrictparam is found through its @source key; attrNum is whatever follows
      // "@source", so a key ending in "@source3" gives "3" and the entry's other values are read
      // from "@source3_2", "@target3" and "@cond3_2".
      for (String key : con.getKeysByModelitemNameAndKeyPrefix(modelId, name,
                    "model/modelitem/relation/restrictparamlist/restrictparam/@source")) {

        String attrNum = StringUtils.substringAfter(key,
                          "@source");

        // source (the "_2" key) holds the item name or fixed value, while _source below holds
        // which of those kinds the entry uses.
        String source =  con.getModelitemValue(modelId, name,
                              "model/modelitem/relation/restrictparamlist/restrictparam/@source" + attrNum + "_2");
        String target = con.getModelitemValue(modelId, name,
                              "model/modelitem/relation/restrictparamlist/restrictparam/@target" + attrNum);
        String _source = con.getModelitemValue(modelId, name,
                              "model/modelitem/relation/restrictparamlist/restrictparam/@source" + attrNum);

        // Entries without a target are skipped entirely.
        if (!StringUtils.isBlank(target)) {
          // 空の場合は対象外
          if (isRefSearch) {
            // マスタ条件の場合は
            // ストアのマスタのtargetカラム名を取得
            String idref = con.getModelitemValue(modelId , name, "model/modelitem/relation/@idref");
            // For a chained reference the target name is replaced by the storeref role name of
            // that item in the related model, so the parameter addresses the related model's
            // column.
            target = con.getModelitemValue(idref, target, "model/modelitem/relation_storeref/@rolecontent");
          }

          /* SOURCEチェック */
          if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_source_itemname").equals(_source)) {

            // マスタチェックの場合のチェック
            if ( checkSourceModelitemName(modelId, name, project, source, attrNum)
                || (actionType == ActionType.updateList
                     && checkUlpSourceModelitemName(modelId, name, project, source, attrNum))) {
              continue;
            }

          } else if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_source_fixedvalue").equals(_source)) {

            // 固定値の場合は、値の指定が必須
            if (StringUtils.isBlank(source)) {
              log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.setSearchparamlist",
                                      new Object[] {modelId,
                                                    name,
                                                    attrNum}));
              continue;
            }

          }

          // The cond suffix turns the target into one end of a range: with the upper option a
          // target "price" becomes "price2jshparam", with the lower option "price1jshparam"; any
          // other cond leaves it unchanged.
          String _cond = con.getModelitemValue(modelId, name, "model/modelitem/relation/restrictparamlist/restrictparam/@cond" + attrNum + "_2");
          //下辺以外
          if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_cond_upper").equals(_cond)) {
            target += "2jshparam";
          //下辺
          } else if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_cond_lower").equals(_cond)) {
            target += "1jshparam"; 
          }
 
          // For list conditions, when the source item itself has rangeCondition selected, the
          // source gets the same suffix so both sides refer to the same end of the range.
          if (actionType == ActionType.showList) {
            //表示範囲指定
            //一覧の条件の場合は表示範囲指定されている先方のカラムを指定する
            String _condsrc = con.getModelitemValue(modelId, source, "model/modelitem/@rangeCondition");
            // The source value is used as an item name in this model here, whatever kind of source
            // the entry has.
            if (Utils.isSelectedValue(_condsrc)) {
              //先方が別ラベルかつ表示範囲指定機能の場合、左辺、右辺部分にsourceを変更する
              if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_cond_upper").equals(_cond)) {
                source += "2jshparam"; 
              } else if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_cond_lower").equals(_cond)) {
                source += "1jshparam"; 
              }
            }
          }

          // An item-name source goes into the source attribute and a fixed value into the value
          // attribute; a source of any other kind leaves both unset and only the target is
          // written.
          Searchparam searchparam = new Searchparam();
          
          if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_source_itemname").equals(_source)) {
            searchparam.setSource(source);
          } else if (ropt.getValue("OPTION_model_modelitem_relation_restrictparam_source_fixedvalue").equals(_source)) {
            searchparam.setValue(source); 
          }

          searchparam.setTarget(target);
          searchparamlist.addSearchparam(searchparam);
        }
      }

      // Added as a child element of the displayitem, after any children already present.
      displayitem.addContent(searchparamlist);
    }
  }


  /**
   * マスタチェックの場合の、source要素の妥当性チェックを行う
   */
  private static boolean checkSourceModelitemName(String modelId, String name,
                                                  Project project,
                                                  String source, String attrNum) {

    // Returns true to tell the caller to skip the entry; a blank source is always rejected with an
    // error.
    if (StringUtils.isBlank(source)) {
      // 空の場合は指定が必ず必要
      log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.checkSourceModelitemName.1",
                              new Object[] {modelId,
                                            name,
                                            attrNum}));
      return true;
    }

    // sourceに指定されたモデルアイテムの存在チェックを行う
    Model smodel = AppSchemaUtil.getModel(project, modelId);
    // The source must name an item of the model identified by modelId in the project; otherwise an
    // error naming the source is logged.
    Modelitem smitem = AppSchemaUtil.getModelitem(source, smodel);

    if (smitem == null) {
      // 存在しないmodelitemName.
      log.error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.checkSourceModelitemName.2",
                              new Object[] {modelId,
                                            name,
                                            attrNum,
                                            source}));
      return true;
    }    

    // false means the entry is usable.
    return false;
  }


  /**
   * マスタチェック更新一覧の場合のULP_modelにおけるsource要素の
   * 妥当性チェックを行う
   */
  private static boolean checkUlpSourceModelitemName(String modelId, String name,
                                                     Project project,
                                                     String source, String attrNum) {

    // マスタチェックのULP_modelにおいて、sourceが指定されているにも
    // かかわらず存在しないmodelitemNameの場合の警告
    // (自動生成の前提エラーであるため、具体的な処理は含まず警告のみとする。)
    Model ulpmodel = AppSchemaUtil.getModel(project, modelId + "_ulp");
    // The check applies only when a "_ulp" model exists and already holds this item; if either is
    // missing the method returns false and the entry is kept.
    if (ulpmodel != null) {
      Modelitem ulptargetmitem = AppSchemaUtil.getModelitem(name, ulpmodel);
      if (ulptargetmitem != null) {
        Modelitem ulpsourcemitem = AppSchemaUtil.getModelitem(source, ulpmodel);
        if (ulpsourcemitem == null) {
          // 存在しないmodelitemName
          log.warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.presentation.PUtils.checkUlpSourceModelitemName",
                                 new Object[] {modelId,
                                               name,
                                               attrNum,
                                               source}));
          // A missing source item in that model is logged only as a warning, yet the true result
          // still makes the caller drop the entry.
          return true;
        }
      }
    }

    return false;
  }


  /**
   * ヘルプラベル、tipsを設定する
   */
  public static void setTipsLabelForSearch(String modelId, String name,
                                           ElementContainer con,
                                           Displayitem displayitem) {

    // The detail type is mapped to a schema type name so date, time and zipcode items can be told
    // apart below.
    String appschemaType
        = Utils.convertDetailType2AppSchemaType(Utils.getModelitemType(modelId, name, con));

    //日付・時刻系の問題自動入力の場合は設定を行わない
    if ("date".equals(appschemaType) || "dateTime".equals(appschemaType) || "time".equals(appschemaType) ) {
      String v = con.getModelitemValue(modelId, name, "presentation/displayitem/@autotipsForSearch");
      if (StringUtils.isBlank(v)) {
        return;
      }
    }

    // This suffix is used for the tips lookup, while the tips label below tries "search" and then
    // "ForSearch".
    String attrNames = "search";

    // The help label is set before the tips text and only when the project enables help buttons.
    setTipsLabel(modelId, name,
                 new String[] {"search",
                 "ForSearch"},
                 con, displayitem);

    // tips attributeの設定
    String tips = Utils.getDisplayitemTips(modelId, name, con, attrNames);

    // Fallback tips are chosen only when the item has no explicit tips of its own.
    if (StringUtils.isBlank(tips)) {
      String format = con.getModelitemValue(modelId, name, "model/modelitem/format");

      // Date and dateTime items always get the date format tip as the fallback.
      if ("date".equals(appschemaType) || "dateTime".equals(appschemaType)) {
        //日付用のメッセージのチップスを表示
        tips = getProperLabelResource("project/message/@tips.formatdate", "tips.formatdate", con);
  
      } else if ("time".equals(appschemaType) 
                 && ("hh:mm".equals(format)
                     || "hh:mm:ss".equals(format)
                     || StringUtils.isBlank(format))) {
        //時刻用のフォーマットの設定値のみチップス表示
        tips = getProperLabelResource("project/message/@tips.formattime", "tips.formattime", con);
  
      } else if ("zipcode".equals(appschemaType)) {
        //あんおー対応の場合のメッセージ
        //Anorm版でそもそもAnormプロジェクトの場合
        String ztype = con.getModelitemValue(modelId, name, "model/modelitem/zipcodeinfo/@type");
        // Zipcode items get their tip when the zipcode type is "classic" or when the project has
        // any anormversion value.
        String anormVersion = con.getProjectValue("project/customize/@anormversion");
        if ( (StringUtils.isNotBlank(ztype) && "classic".equals(ztype)) || StringUtils.isNotEmpty(anormVersion)) {
          tips = getProperLabelResource("project/message/@tips.anorm", "tips.anorm", con);
        }
      }
    }

    // If no fallback applies the tips attribute stays unset.
    if (StringUtils.isNotBlank(tips)) {
      displayitem.setTips(tips);
    }
  }


  /**
   * ヘルプラベルを設定する。
   */
  private static void setTipsLabel(String modelId, String name,
                                   String[] attrNames,
                                   ElementContainer con, 
                                   Displayitem displayitem) {

    // Without a selected helpButtonType in the project, no tips label is written.
    boolean useHelpIcon =
        Utils.isSelectedValue(con.getProjectValue("project/customize/@helpButtonType"));
    if (!useHelpIcon) {
      return;
    }

    String keyBase = "presentation/displayitem/@tipslabel";
    String tipslabel = null;

    // Each suffix is appended to the tipslabel key in order, and the first non-blank value wins;
    // later suffixes cannot override it.
    for (String attrName : attrNames) {
      StringBuilder tipslabelKey = new StringBuilder();
      tipslabelKey.append("presentation/displayitem/@tipslabel"
                    + attrName);
      String _tipslabel = con.getModelitemValue(modelId, name, tipslabelKey.toString());
      
      if (StringUtils.isNotBlank(_tipslabel) && tipslabel == null) {
        tipslabel = _tipslabel;
      }
    }

    // When no suffix gives a value, the help icon token is used, so an enabled help button always
    // has a label.
    if (StringUtils.isBlank(tipslabel)) {
      tipslabel = "__jfc_helpicon";
    }
    displayitem.setTipslabel(tipslabel); 
  }


  /**
   * tips、プレースホルダーを設定する
   */
  public static void setTipsAndPlaceholderForSearch(String modelId, String name,
                                                    ElementContainer con, 
                                                    Displayitem displayitem) {

    // tooltip設定
    String tooltipForSearch = con.getModelitemValue(modelId, name, "presentation/displayitem/@tooltipForSearch");
    if (StringUtils.isNotBlank(tooltipForSearch)) {
      // The tooltip text passes through WebStringEncodeUtilities.replaceCR2BRTag before it is set;
      // the placeholder below is set as read.
      displayitem.setTooltip(WebStringEncodeUtilities.replaceCR2BRTag(tooltipForSearch));
    }


    // placeholder属性の設定
    String placeholder = con.getModelitemValue(modelId, name, "presentation/displayitem/@placeholderForSearch");
    if (StringUtils.isNotBlank(placeholder)) {
      displayitem.setPlaceholder(placeholder);
    }
  }



  /**
   * 条件オブジェクト用属性を設定する
   */
  public static void setDisplayitemsCondition2_rangeCondition_attribute(
                                                    String modelId,
                                                    String name,
                                                    ElementContainer con,
                                                    Displayitem displayitem,
                                                    Project project) {
    // 属性を設定する
    setDisplayitemsCondition2_attribute(modelId, name, con, displayitem);

    // dateformat属性の設定
    String dateformat = getDateformat(project, modelId, name, con);

    //日付コンボの場合はdateformat属性、timeselectinputを設定しない
    if (StringUtils.isNotBlank(dateformat) && !Utils.isDateComboForSearch(modelId, name, con)) {
      displayitem.setDateformat(dateformat);
      setTimeSelectInput(modelId, name, displayitem, con);
    }

    // subformat属性の設定
    String subformatForSearch = Utils.getSubformat(modelId, name,
        "presentation/displayitem/@subformatForSearch",
        con);
    // The subformat is read from the search-specific key through Utils.getSubformat.
    if (StringUtils.isNotBlank(subformatForSearch)) {
      displayitem.setSubformat(subformatForSearch);
    }

    // 年度の開始月
    String nendoBeginMonth = con.getModelitemValue(
                      modelId, name, "presentation/displayitem/@nendoBeginMonth");
    // The starting month is passed on as the raw string read from the container.
    if (StringUtils.isNotBlank(nendoBeginMonth)) {
      displayitem.setNendoBeginMonthByString(nendoBeginMonth);    
    }

    // numbertformat属性の設定
    String numberformat = Utils.getNumberFormat(modelId, name, con);
    // The number format comes from Utils.getNumberFormat and is set only when non-blank.
    if (StringUtils.isNotBlank(numberformat)) {
      displayitem.setNumberformat(numberformat);
    }

  }


  /**
   * 属性を設定する
   * size属性、maxlength属性、readonly属性、ime属性、padding属性
   */
  public static void setDisplayitemsCondition2_attribute(String modelId, String name,
                                                         ElementContainer con,
                                                         Displayitem displayitem) {

    // readonly属性の設定
    if (Utils.isReadonlyForSearch(modelId, name, con)) {
      // readonly is only switched on, never reset to false.
      displayitem.setReadonly(true);
    }

    /* size属性の設定 */
    String size = con.getModelitemValue(modelId, name, "presentation/displayitem/@sizeForSearch");
    // The search-specific size takes priority, with the general size as fallback.
    if (StringUtils.isBlank(size)) {
      size = con.getModelitemValue(modelId, name, "presentation/displayitem/@size");
    }
    if (StringUtils.isNotBlank(size)) {
      // A value that is not a plain integer, such as "20px", throws NumberFormatException, which
      // is swallowed so no size is set and processing goes on; maxlength below behaves the same
      // way.
      try {
        displayitem.setSize(Integer.valueOf(size));
      } catch (NumberFormatException e) {
      }
    }

    /* maxlength属性の設定 for search*/
    String inputmaxlength =
        con.getModelitemValue(modelId, name,
                              "presentation/displayitem/@inputmaxlengthForSearch");

    // Falls back to the general inputmaxlength when no search-specific value exists.
    if (StringUtils.isBlank(inputmaxlength)) {
      inputmaxlength =
          con.getModelitemValue(modelId, name,
                                "presentation/displayitem/@inputmaxlength");
    }
    if (StringUtils.isNotBlank(inputmaxlength)) {
      try {
        displayitem.setMaxlength(Integer.valueOf(inputmaxlength));
      } catch (NumberFormatException e) {
      }
    }

    /* ime属性の設定 */
    String ime = Utils.getImeAttribute(modelId, name, con);
    // The ime value comes from Utils.getImeAttribute and is set only when non-blank.
    if (StringUtils.isNotBlank(ime)) {
      displayitem.setIme(ime);
    }

    /* padding属性の設定 */
    String paddingForSearch = con.getModelitemValue(modelId, name, "presentation/displayitem/@paddingForSearch");
    // Padding has no general fallback; only the search-specific key is read.
    if (StringUtils.isNotBlank(paddingForSearch)) {
      displayitem.setPadding(paddingForSearch);
    }
  }


  /**
   * <b>displaytextタグ</b>要素を設定する。新規登録用
   */
  public static void setDisplaytextForInsert(String modelId, String name,
                                             ElementContainer con,
                                             Displayitem displayitem) {

    // The empty suffix makes the insert screen read the unsuffixed keys.
    setDisplaytext(modelId, name, con, "", displayitem);
  }


  /**
   * <b>displaytextタグ</b>要素を設定する。更新用
   *
   */
  public static void setDisplaytextForUpdate(String modelId, String name,
                                             ElementContainer con,
                                             Displayitem displayitem) {
    // The ForUpdate suffix selects the update screen's displaytext keys.
    setDisplaytext(modelId, name, con, "ForUpdate", displayitem);
  }


  /**
   * <b>displaytextタグ</b>要素を設定する。条件用
   */
  public static void setDisplaytextForSearch(String modelId, String name,
                                             ElementContainer con,
                                             Displayitem displayitem) {
    // ForSearch also lets a range-condition field get the multifield position.
    setDisplaytext(modelId, name, con, "ForSearch", displayitem);
  }



  /**
   * <b>displaytextタグ</b>要素を設定する。show用
   */
  public static void setDisplaytextForShow(String modelId, String name,
                                           ElementContainer con,
                                           Displayitem displayitem) {

    // The ForShow suffix selects the show screen's displaytext keys.
    setDisplaytext(modelId, name, con, "ForShow", displayitem);
  }




  /**
   * <b>displaytextタグ</b>要素を設定する。
   */
  private static void setDisplaytext(String modelId, String name,
                                     ElementContainer con,
                                     String attrName,
                                     Displayitem displayitem) {

    // 表題欄(label) 
    String keyBase = "presentation/displayitem/displaytext";
    // With suffix "ForSearch" the label text key becomes
    // "presentation/displayitem/displaytext/@position=labelForSearch" and its style key
    // "presentation/displayitem/displaytext[@position=label]/@styleForSearch".
    String labelAttr = "@position=label";
    String fieldAttr = "@position=field";

    Displaytext displaytext = null;

    StringBuilder labelKey = new StringBuilder();
    labelKey.append(keyBase)
            .append("/")
            .append(labelAttr)
            .append(attrName);
    // Label and field each pass their own style key, so their styles are configured separately.
    String labelStyleKey = getDisplaytextStyleKey(keyBase, labelAttr, attrName);

    // 表題欄のdisplaytext要素
    displaytext = getDisplaytext(modelId, name,
                                 labelKey.toString(),
                                 labelStyleKey,
                                 attrName,
                                 null,
                                 "center",
                                 con);

    // The label part is added first, with center alignment and no value class argument; a blank
    // label text adds nothing.
    if (displaytext != null) {
      displayitem.addContent(displaytext);
    }
  
    // 入力欄(field)
    StringBuilder fieldKey = new StringBuilder();
    fieldKey.append(keyBase)
            .append("/")
            .append(fieldAttr)
            .append(attrName);
    // Same key scheme as the label, with "@position=field" in place of "@position=label".
    String fieldStyleKey = getDisplaytextStyleKey(keyBase, fieldAttr, attrName);

    // 入力欄のdisplaytext要素 
    displaytext = getDisplaytext(modelId, name,
                                 fieldKey.toString(),
                                 fieldStyleKey,
                                 attrName,
                                 "plain",
                                 "left",
                                 con);
    // The field part follows the label, with left alignment and the "plain" value class argument.
    if (displaytext != null) {
      displayitem.addContent(displaytext);
    }
  }

  /**
   * <b>displaytextタグ</b>要素を取得する。
   */
  private static Displaytext getDisplaytext(String modelId, String name,
                                            String key, String styleKey,
                                            String attrName,
                                            String valueClass, String align,
                                            ElementContainer con) {
    String displayText = con.getModelitemValue(modelId, name, key);
    // A null result tells setDisplaytext to add no child for this position.
    if (StringUtils.isBlank(displayText)) {
      //xlsで表押し出し文字が定義されていないときはnullで返す
      return null;
    }

    Displaytext displaytext = DisplaytextFactory.createDisplaytext(modelId);

    // position属性の設定
    if (key.contains("label")) {
      displaytext.setPosition("label");
    } else if ("ForSearch".equals(attrName)
               && Utils.isRangeCondition(modelId, name, con)) {
      displaytext.setPosition("multifield");
    } else {
      displaytext.setPosition("field");
    }

    // align属性の設定  
    displaytext.setAlign(align);

    // raw属性の設定 trueの場合だけrawContent属性を追加する
    if (displayText.startsWith("rawContent:")) {
      if (valueClass != null) {
        displaytext.setValueClass("plain");
      } else { 
        displaytext.setValueClass("plain");
      }
      displaytext.setRawContent(true);
      displaytext.setContent(StringUtils.substringAfter(displayText,  "rawContent:"));
    } else {
      String style = con.getModelitemValue(modelId , name, styleKey);
      //スタイル説明が空の場合はpalinClassを設定
      if (!con.existsKeyInModelitem(modelId, name, styleKey)
                 || StringUtils.isBlank(style)) {
        if (valueClass != null) {
          displaytext.setValueClass("plain");
        } else {
          displaytext.setValueClass("plain");
        }
      } else {
        displaytext.setStyle(changeStyleExpression(style, modelId));
      }
      // Non-raw text is stored exactly as read, prefix check aside.
      displaytext.setContent(displayText); 
    }

    return displaytext;
  }

  /**
   * スタイル説明キーを取得する
   *
   */
  private static String getDisplaytextStyleKey(String keyBase,
                                               String positionAttr,
                                               String attrName) {
    // For keyBase "presentation/displayitem/displaytext", position "@position=field" and suffix
    // "ForUpdate" this builds
    // "presentation/displayitem/displaytext[@position=field]/@styleForUpdate".
    StringBuilder styleKey = new StringBuilder();
    styleKey.append(keyBase)
            .append("[")
            .append(positionAttr)
            .append("]/@style")
            .append(attrName);
    return styleKey.toString();
  }

}
