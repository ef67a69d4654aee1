/*
 * Generates the RELAX schema text for a model's stored form. It opens the model's top-level
 * element and matches each Modelitem of the model by name against the store model's items, turning
 * it into a reference. Plain children, multiple children, checkbox relations and multiple items
 * are gathered into per-name builders in one shared map. After the top-level element closes, each
 * non-empty builder is written as a separate container element. Definitions for the referenced
 * items collect in a second builder that is appended last, after all elements and containers.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Checkitem;
import jp.dravovio.jfc.gen.appschema.Checklist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Validation;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The hook methods near the end (getUseMultipleitem, getUseChilditemContainer, checkDimension,
 * checkMajor and the createChildSchema overloads) let subclasses change how items are classified
 * and written.
 */
public class RelaxSchemaStoreGenerator extends RelaxSchemaBaseGenerator {
  protected Logger logger = LogManager.getLogger(RelaxSchemaStoreGenerator.class.getName());
  /**
   * コンストラクタ
   */
  public RelaxSchemaStoreGenerator(Project project, Model model) {
    super(project, model);
  }

  /**
   * This is the entry point. The field model serves both for the opening tag and as the store
   * model passed to gRelaxSchemaMethod0, so smodel and model are the same object along this path.
   */
  protected String gRelaxSchemaMethod() {
    StringBuilder sb = new StringBuilder();
    sb.append(gStartTopLevelElement(model));
    sb.append(gRelaxSchemaMethod0(model));
    return sb.toString();
  }

  /**
   * The model id is registered as a used name after the opening tag is written.
   */
  protected String gStartTopLevelElement(Model model) {
    StringBuilder sb = new StringBuilder();
    String refname = model.getId();
    sb.append(rsman.gStartTopLevelElement(model, getRelaxerObjectExtendClassname()));
    registName(refname);
    return sb.toString();
  }

  /**
   * Items are taken in the order of the field model's content, while smodel supplies the store
   * definitions, primary keys and validation checklist.
   */
  protected String gRelaxSchemaMethod0(Model smodel) {
    StringBuilder sb = new StringBuilder();
    IModelChoice[] modelChoices = model.getContent();
    IModelChoice[] storeModelChoices = smodel.getContent();
    if (storeModelChoices == null || storeModelChoices.length == 0) {
      // トップレベル要素を閉じるだけ
      sb.append(rsman.gFinishTopLevelElement());
      return sb.toString();
    }

    StringBuilder childSchemaSb = new StringBuilder();
    Map multiElementMap = new HashMap();// 【Map】キーはModelitem名、値はコンテナ要素の子リファレンス
    String pkey_name = null;
    // プライマリーキーに使えない項目（hasChild、多重、子要素）をチェックする
    PrimaryKey pkey[] = AppSchemaUtil.getPrimaryKey(smodel);
    // Primary key problems are only logged and generation continues; createSchema still forces key
    // items to be required and single.
    if (pkey != null) {
      for (int i = 0; i < pkey.length; i++) {
        String name = pkey[i].getName();
        Modelitem modelitem = AppSchemaUtil.getModelitem(name, smodel);
        if (modelitem == null) {
          Object[] messageArgs = { smodel.getId(), name };
          logger.error(rman.getValue("value.null.pkey.modelitem", messageArgs));
        } else {
          if (modelitem.getHasChild()) {
            logger.error(rman.getValue("relax.illegal.haschild.pkey", name));
          } else if (modelitem.getMultiple()) {
            logger.error(rman.getValue("relax.illegal.multiple.pkey", name));
          } else if (name.indexOf("/") > 0) {
            logger.error(rman.getValue("relax.illegal.in_haschild.pkey", name));
          }
        }
      }
    }
    // Checkitems stay null when the store model has no validation or no checklist, and
    // createSchema then skips its EQ-null required check.
    Checkitem[] checkitems = null;
    Validation validation = AppSchemaUtil.getValidation(smodel);
    if (validation != null) {
      Checklist checklist = validation.getChecklist();
      if (checklist != null) {
        checkitems = checklist.getCheckitem();
      }
    }

    // Non-Modelitem choices are ignored. Each Modelitem may add to sb, to a container builder in
    // multiElementMap and to childSchemaSb.
    for (int i = 0; i < modelChoices.length; i++) {
      if (modelChoices[i] instanceof Modelitem) {
        Modelitem item = (Modelitem) modelChoices[i];
        gProcess_modelitem(item, pkey, checkitems, multiElementMap, modelChoices, storeModelChoices, sb,
            childSchemaSb);
      }// if
    }

    // The model element has to be closed before containers are written, because each container is
    // its own top-level element.
    sb.append(rsman.gFinishTopLevelElement());

    // 以後、リスト要素の出力
    if (multiElementMap.size() > 0) {
      // The primary key reference fragment is built lazily, once, and reused for every container.
      String pkeyref = null;
      boolean isOutputPrimaryKeyInContainer = isOutputPrimaryKeyInContainer(smodel);
      // HashMap iteration decides the order of the containers in the output, not the order in
      // which items were processed.
      Iterator it = multiElementMap.keySet().iterator();
      while (it.hasNext()) {
        String modelitemname = (String) it.next();
        StringBuilder multiElementSb = (StringBuilder) multiElementMap.get(modelitemname);
        String refname = getRefnameByModelitemName(modelitemname);
        String elemname = getElemnameByModelitemName(modelitemname);
        Modelitem mitem =AppSchemaUtil.getModelitem(modelitemname, model);
        String classname = AppSchemaUtil.getModelitemClassname(mitem);
        // Multiple items that are not children register an empty builder, so they get no
        // container; their zero-or-more reference and their own definition stand alone.
        if (multiElementSb.length() > 0) {
          sb.append(rsman.gStartTopLevelElement(refname, elemname, classname, getRelaxerObjectExtendClassname(),
              "Container", model.getType()));
          // コンテナにもプライマリーキーと連番(jshid)を出力する
          if (isOutputPrimaryKeyInContainer) {
            // This runs only for storage type 5. The sequence element is named by suffixing the
            // container names, so for refname emp it becomes empjshid, defined as int.
            if (pkeyref == null) {
              pkeyref = gPrimaryKeyRef(smodel);
            }
            sb.append(pkeyref);
            sb.append(rsman.gReference(refname + "jshid", elemname + "jshid"));
            childSchemaSb.append(createChildSchema(refname + "jshid", elemname + "jshid", null, "int", false, false, false,
                false, false, false, null, null, null, false, false));
          }
          sb.append(multiElementSb.toString());// 子要素のリファレンス
          sb.append(rsman.gFinishTopLevelElement());

        }
      }// while
    }// if

    // Definitions follow all top-level and container elements; in debug mode a listing of skipped
    // element names comes last.
    sb.append(childSchemaSb.toString());
    if (project.getDebug()) {
      sb.append(listSkippedElementName());
    }

    return sb.toString();
  }

  /**
   * Runs gProcess_modelitem on primary key items only, using a fresh map and child builder that
   * are then discarded, so only the references are returned. Checkitems are passed as null, while
   * createSchema still makes key items required.
   */
  protected String gPrimaryKeyRef(Model smodel) {
    // プライマリーキー項目のリファレンスだけを生成する
    StringBuilder sb = new StringBuilder();
    IModelChoice[] modelChoices = model.getContent();
    IModelChoice[] storeModelChoices = smodel.getContent();
    // gRelaxSchemaMethod0 never reaches this branch, because it returns earlier for an empty store
    // model.
    if (storeModelChoices == null || storeModelChoices.length == 0) {
      sb.append(rsman.gFinishTopLevelElement());
      return sb.toString();
    }

    StringBuilder childSchemaSb = new StringBuilder();
    Map multiElementMap = new HashMap();// 【Map】キーはModelitem名、値はコンテナ要素の子リファレンス
    String pkey_name = null;

    PrimaryKey pkey[] = AppSchemaUtil.getPrimaryKey(smodel);
    // Key names go into a set so each model item is tested by lookup; duplicate key names collapse
    // into one entry.
    HashSet primarykey_name_set = new HashSet();
    if (pkey != null) {
      for (int i = 0; i < pkey.length; i++) {
        primarykey_name_set.add(pkey[i].getName());
      }
    }
    Checkitem[] checkitems = null;
    for (int i = 0; i < modelChoices.length; i++) {
      if (modelChoices[i] instanceof Modelitem) {
        Modelitem mitem =  (Modelitem) modelChoices[i];
        if (primarykey_name_set.contains(mitem.getName())) {
          gProcess_modelitem(mitem, pkey, checkitems, multiElementMap, modelChoices, storeModelChoices, sb, childSchemaSb);
        }
      }
    }

    return sb.toString();
  }

  /**
   * Picks the store definition for an item and delegates to createSchema. Items without useRelax,
   * and generated items, produce nothing.
   */
  protected void gProcess_modelitem(Modelitem item, PrimaryKey[] pkey, Checkitem[] checkitems, Map multiElementMap,
      IModelChoice[] modelChoices, IModelChoice[] storeModelChoices, StringBuilder sb, StringBuilder childSchemaSb) {
    boolean matchFlag = false;
    Modelitem sitem = null; // Storeされるリレックス定義（ネスト構造考慮なし）
    
    if (!item.getUseRelax()) {
      return;
    }
    if (item.getGeneration()) {
      return;
    }

    // Standalone items are their own store definition, with no search of the store model.
    if (item.getStandalone()) {
      matchFlag = true;
      sitem = item;
    } else {
      if (storeModelChoices != null) {
        String elemname = item.getName();
        // The first store Modelitem with an equal name wins. When none matches, sitem holds the
        // last one scanned but is not used.
        for (int j = 0; j < storeModelChoices.length; j++) {
          if (storeModelChoices[j] instanceof Modelitem) {
            sitem = (Modelitem) storeModelChoices[j];
            String cmpstorename = sitem.getName();
            if (elemname.equals(cmpstorename)) {
              matchFlag = true;
              break;
            }
          }
        }
      } else {
        // Without store content, the item itself serves as its store definition.
        matchFlag = true;
        sitem = item;
      }
    }

    if (matchFlag) {
      sb.append(createSchema(item, sitem, pkey, checkitems, multiElementMap, childSchemaSb));
    } else {
      // An item absent from the store model is written from its own definition, with no primary
      // keys or checkitems passed in.
      sb.append(createSchema(item, item, null, null, multiElementMap, childSchemaSb));
    }
  }

  /**
   * Decides how one item appears: as a required or optional reference in the current element, as a
   * zero-or-more reference to a container, or only inside its parent's container. It then appends
   * the item's definition to childSchemaSb. Flags start from the store definition sitem and are
   * overridden step by step, so later steps win.
   */
  protected String createSchema(Modelitem item, Modelitem sitem, PrimaryKey[] pkey, Checkitem[] checkitems,
      Map multiElementMap, StringBuilder childSchemaSb) {
    StringBuilder sb = new StringBuilder(); // 例：<ref label="emp"/>
    StringBuilder backsb = null;
    boolean isPrimarykeyFlag = false;
    boolean isMasterFlag = false;
    boolean isStorerefFlag = false;
    boolean isChildFlag = false;

    boolean isMustFlag = sitem.getMust(); // Storeチェック
    boolean isMultipleFlag = sitem.getMultiple() & getUseMultipleitem(); // 強制的に単一データにすることも可能
    boolean isHasChildFlag = sitem.getHasChild();
    boolean isAutodefaultFlag = sitem.getAutodefault();
    boolean isUniqueFlag = sitem.getUnique();
    boolean isZipcode = false;
    boolean isCheckBoxFlag = false;
    String defaultValue = sitem.getDefaultValue();

    // rdbの場合、必要
    String sqlDataType = "";
    String option = "";
    // A transient item with a formula, or one not stored in this model, gets only the transient
    // marker and no column or datatype options.
    boolean isFormula = sitem.getTransient() && sitem.getFormula() != null;
    if(!isFormula && AppSchemaUtil.isStoreThismodel(sitem)) {
      String columnName = sitem.getRdbcolumnname();
      if (columnName != null && columnName.length() > 0) {
        // Only the column name is escaped with character entities; the datatype is inserted as is.
        // Each option ends with a space so the next can follow.
        option += "sql:columnName=\"" + WebStringEncodeUtilities.replaceCharEntity(columnName) + "\" ";
      }
      String datatype = sitem.getRdbdatatype();
      if (datatype != null && datatype.length() > 0) {
        option += "sql:datatype=\"" +  datatype + "\" ";
      }
    }else {
      option = "sql:transient=\"true\"";
    }

    // use for childload
    String modelitemname = sitem.getName(); // storeの情報を使う
    // Child status and the parent names come from the store name. parentmodelitemname is the key
    // of the parent's container in multiElementMap.
    isChildFlag = isChildElementByModelitemName(modelitemname);
    String refname = getRefnameByModelitemName(modelitemname);
    String elemname = getElemnameByModelitemName(modelitemname);
    String parentmodelitemname = getParentModelitemNameByModelitemName(modelitemname);// 親のModelitemの名前
    String parentrefname = getParentRefnameByModelitemName(modelitemname);
    String parentelemname = getParentElemnameByModelitemName(modelitemname);
    String type = sitem.getType() != null ? sitem.getType() : "string";
    // Booleans become required here, but the checkbox, masterref and not-stored-in-this-model
    // steps below can clear that again.
    if ("boolean".equals(type)) {
      isMustFlag = true;// 設定値を上書き
      sqlDataType = "varchar";
    } else if ("dateTime".equals(type)) {
      sqlDataType = "dateTime";
    }

    boolean outputContainerDecFlag = false;
    // The first plain child of a parent opens the parent's container: it is treated as multiple
    // below, and outputContainerDecFlag marks it as the opener. For example, with plain children A
    // then B of parent P, A adds P's zero-or-more reference to sb and its own reference to P's
    // builder. B finds P in the map, stays single, writes into P's builder and returns an empty
    // string.
    if (getUseChilditemContainer() && isChildFlag && !isMultipleFlag && !isHasChildFlag && !multiElementMap.containsKey(parentmodelitemname)) {
      // 多重や階層データでない子要素は、親のコンテナを生成する
      isMultipleFlag = true;
      outputContainerDecFlag = true;
    }

    // A subclass can replace the multiple decision entirely here, after the container rule has
    // been applied.
    isMultipleFlag = setUnderCondition("multiple", sitem, isMultipleFlag);
    
    StringBuilder sbm = null;
    Relation relation = null;
    // For storeref, the type is replaced by the related item's type, so the storeref test further
    // down matches only when the related item is itself storeref. A missing related item leaves
    // type null.
    if ("storeref".equals(type)) {
      Modelitem relatedItem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project,model.getId(), sitem);
      type = relatedItem != null ? relatedItem.getType() : null;      
       relation = AppSchemaUtil.getRelationTypeExceptRef(relatedItem);
    } else if ("masterref".equals(type)) {
      relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
    }
    if (relation != null && "check".equals(relation.getType())) {
      isCheckBoxFlag = true;
    }
    //プライマリーキー判定
    if (isPrimaryKeyByModelitemName(modelitemname, pkey)) {
      isMustFlag = true;
      isPrimarykeyFlag = true;
    }
    if(isPrimarykeyFlag){//プライマリーキーは多重にしない
      isMultipleFlag = false;
    }

    String classname = null;
    if (isMultipleFlag) {
      classname = AppSchemaUtil.getModelitemClassname(sitem);
      sbm = new StringBuilder();
      if (isChildFlag) {
        // A builder already stored under the parent name is kept.
        boolean newContainer = !multiElementMap.containsKey(parentmodelitemname);
        if (newContainer) {
          multiElementMap.put(parentmodelitemname, sbm);
          sb.append(rsman.gZeroOrMoreReference(parentrefname, parentelemname, "child node"));
        } else {
          sbm = (StringBuilder) multiElementMap.get(parentmodelitemname);
        }
        // The container opener puts its own reference inside the container: zero-or-more for
        // checkboxes, otherwise optional or required according to isMustFlag as it stands now.
        // Later changes to isMustFlag do not reach this reference.
        if (outputContainerDecFlag) {
          if (isCheckBoxFlag) {
            sbm.append(rsman.gZeroOrMoreReference(refname, elemname, "child node"));
          } else if (!isMustFlag) {
            sbm.append(rsman.gOptionalReference(refname, elemname));
          } else {
            sbm.append(rsman.gReference(refname, elemname));
          }
        } else {
          // A truly multiple child adds a zero-or-more reference to the container. It counts as
          // the opener only if it created the container, which keeps the parent reference in its
          // returned string.
          sbm.append(rsman.gZeroOrMoreReference(refname, elemname, "child node"));
          outputContainerDecFlag = newContainer;
        }
      } else {
        // The empty builder replaces any earlier entry under this name.
        multiElementMap.put(modelitemname, sbm);
        sb.append(rsman.gZeroOrMoreReference(refname, elemname, "child node"));
      }
    } else if (isCheckBoxFlag) {
      classname = AppSchemaUtil.getModelitemClassname(sitem);
      // ↓*hasChild繰越処理対応
      if (isChildFlag) {
        sbm = (StringBuilder) multiElementMap.get(parentmodelitemname);
        if (sbm == null) {
          sbm = new StringBuilder();
          multiElementMap.put(parentmodelitemname, sbm);
        }
        sb = sbm;
      } else {
        sbm = (StringBuilder) multiElementMap.get(modelitemname);
        if (sbm == null) {
          sbm = new StringBuilder();
          multiElementMap.put(modelitemname, sbm);
        }
      }
      sb.append(rsman.gZeroOrMoreReference(refname, elemname, "child node"));
    } else if (isChildFlag) {
      // ↓*hasChild繰越処理対応
      sbm = (StringBuilder) multiElementMap.get(parentmodelitemname);
      if (sbm != null) {
        sb = sbm;
        backsb = sb;
      }
    }

    // Checkbox relations are defined as optional, multiple, varchar master references without a
    // default.
    if (isCheckBoxFlag) {
      isMasterFlag = true;
      isMultipleFlag = true;
      isMustFlag = false;
      defaultValue = null;
      sqlDataType = "varchar";
    }

    if ("masterref".equals(type) && !isCheckBoxFlag) {
      isMustFlag = false;
      isMasterFlag = true;
      type = "int";
    } else if("storeref".equals(type)) {
      isMustFlag = false;
      isMasterFlag = false;
      isStorerefFlag = true;
      Relation refRelation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
      if (refRelation == null) {
        refRelation = AppSchemaUtil.getRelationTypeIsRef(sitem);
      }

      type = AppSchemaUtil.getRelationRefType(model.getId(), sitem.getName(), refRelation, project);
    }

    // Zip codes are defined as varchar strings, and isZipcode is set.
    if ("zipcode".equals(type)) {
      type = "string";
      isZipcode = true;
      sqlDataType = "varchar";
    }

    // A masterref type returned by getRelationRefType is mapped to int here as well.
    if ("masterref".equals(type)) {
      type = "int";
    }    
    //proccess checkitems
    if(checkitems != null){
      for(int j = 0; j < checkitems.length; j++){
        Checkitem checkitem = checkitems[j];
        if(elemname.equals(checkitem.getName())){
          if("EQ".equals(checkitem.getCond())){
            if("null".equals(checkitem.getValue())){
              isMustFlag = true;
              break;
            }
          }
        }
      }
    }
    
    // A reference type still unresolved at this point is logged as a warning and falls back to
    // string.
    if ("storeref".equals(type) || "masterref".equals(type)) {
      Object[] messageArgs = new Object[] { model.getId(), modelitemname };
      logger.warn(rman.getValue("relax.comment.invalidtype",messageArgs));
      type = "string";
    }
    // このモデルに保存しない項目は必須にしない
    if(isMustFlag){
      if(!AppSchemaUtil.isStoreThismodel(sitem)){
        isMustFlag = false;
      }
    }

    // 多重やhasChildの項目はここではリファレンスを出力しない
    if (!isMultipleFlag && !isHasChildFlag) {
      if (!isMustFlag) {
        sb.append(rsman.gOptionalReference(refname, elemname));
      } else {
        sb.append(rsman.gReference(refname, elemname));
      }
    }

    // setUseChilditemContainerがtrueのとき、outputContainerDecFlagがtrueなら
    if (getUseChilditemContainer() && isMultipleFlag && outputContainerDecFlag && backsb != null) { // ↓*hasChild繰越処理対応
      if (!isMustFlag) {
        backsb.append(rsman.gOptionalReference(refname, elemname));
      } else {
        backsb.append(rsman.gReference(refname, elemname));
      }
    }

    // The dimension and major checks use the view item's name; in this class both answer false.
    boolean isDimension = checkDimension(item.getName());
    boolean isMajor = checkMajor(item.getName());
    // hasChild items get no definition of their own here.
    if (!isHasChildFlag) {
      childSchemaSb.append(createChildSchema(refname, elemname, classname, type, isPrimarykeyFlag, isMasterFlag,
          isStorerefFlag, isAutodefaultFlag, isMultipleFlag, isUniqueFlag, defaultValue, sqlDataType, option ,isDimension, isMajor));
    }

    // Every branch returns sb except one: a child that did not open its parent's container returns
    // empty.
    if (getUseChilditemContainer()) {
      if (isChildFlag) {
        if (!outputContainerDecFlag) {
          return ""; // 子要素のリファレンスはコンテナ側に出力済み
        } else {
          return sb.toString();
        }
      } else {
        return sb.toString();
      }
    } else {
      return sb.toString();
    }
  }

  /**
   * These hooks give fixed answers here. Subclasses may override them to force single-valued
   * items, turn off the child container rule, or mark dimension and major items.
   */
  protected boolean getUseMultipleitem() {
    return true;
  }

  protected boolean getUseChilditemContainer() {
    return true;
  }

  protected boolean checkDimension(String name) {
    return false;
  }

  protected boolean checkMajor(String name) {
    return false;
  }

  /**
   * Drops the dimension and major flags and forwards to the 13-argument form; a subclass can
   * override this overload to use them.
   */
  protected String createChildSchema(String refname, String elemname, String classname, String type, boolean isPrimarykeyFlag,
      boolean isMasterFlag, boolean isStorerefFlag, boolean isAutodefaultFlag, boolean isMultipleFlag, boolean isUniqueFlag,
      String defaultValue, String sqlDataType, String option, boolean isDimension, boolean isMajor) {
    return createChildSchema(refname, elemname, classname, type, isPrimarykeyFlag, isMasterFlag, isStorerefFlag, isAutodefaultFlag,
        isMultipleFlag, isUniqueFlag, defaultValue, sqlDataType, option);
  }
  protected String createChildSchema(String refname, String elemname, String classname, String type, boolean isPrimarykeyFlag,
      boolean isMasterFlag, boolean isStorerefFlag, boolean isAutodefaultFlag, boolean isMultipleFlag, boolean isUniqueFlag,
      String defaultValue, String sqlDataType, String option) {
    StringBuilder sb = new StringBuilder();
    if(isUsedName(refname)) {
      // 定義済みの名前は出力しない
      return sb.toString();
    }

    // The SQL type hint is mapped through gSqlDataType before it is passed; option is passed
    // unchanged.
    sb.append(rsman.gStoreElement("  ",refname, elemname, classname, type, defaultValue, isMasterFlag, isPrimarykeyFlag, isUniqueFlag, isAutodefaultFlag,
        isMultipleFlag, gSqlDataType(sqlDataType), option ));
    return sb.toString();

  }


  /**
   * The storage string is resolved by AppSchemaUtil.getStorageType, and only type 5 answers true.
   */
  protected boolean isOutputPrimaryKeyInContainer(Model smodel){
    String storage = smodel.getStorage();
    int storagetype = AppSchemaUtil.getStorageType(storage);
    if (storagetype == 5) {
      // このストレージ種別ではcontainerでPキーを指定する
      return true;
    }
    return false;
  }
  /**
   * Passed as the extend class name to every top-level and container element opening.
   */
  protected String getRelaxerObjectExtendClassname() {
    return "jp.dravovio.jfc.model.ContainerBase";
  }
}
