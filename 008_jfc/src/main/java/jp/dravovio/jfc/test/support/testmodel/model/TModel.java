/*
 * Builds the attribute list for a generated test model class from a store model, a base (view)
 * model and a presentation model. The constructor rejects any model whose type is not store and
 * then runs initModelItems. That method creates one Attribute per distinct base model item name
 * and copies label, filter and calendar input from the presentation model. It then moves
 * attributes whose names sit under a container item into child class entries. Subclasses supply
 * the class name and may override isSkip to drop items.
 */
package jp.dravovio.jfc.test.support.testmodel.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jp.dravovio.jfc.appgen.component.BaseModel;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class TModel extends BaseModel {

  private static Logger LOGGER = LogManager.getLogger(TModel.class);

  protected Map<String, Attribute> attributes;

  protected Model baseModel_;
  protected Model presentationModel_;

  /**
   * 子コンテナクラスの情報（id, className, attributes）のリスト
   */
  protected List<Map<String, Object>> childClassInfo = null;

  /**
   * コンストラクタ。
   *
   * @param storeModel
   * @param baseModel
   * @param presentationModel
   */
  public TModel(Model storeModel, Model baseModel, Model presentationModel) {
    super(storeModel);
    if (!storeModel.getType().equals("store")) {
      throw new IllegalArgumentException("Input variable 'Model' is NOT 'store model'.");
    }
    baseModel_ = baseModel;
    presentationModel_ = presentationModel;
    initModelItems();

  }

  @Override
  public String getPackage() {
    String s = super.getPackage();
    // The part after ".model." of the inherited package is placed under the project package:
    // a.b.model.orders becomes the project package followed by .tests.models.orders.
    s = getProject().getPackage() + ".tests.models." + s.substring(s.indexOf(".model.") + ".model.".length());
    return s;
  }

  @Override
  public abstract String getClassName();

  public String getJapaneseClassName() {
    Model storeModel = AppSchemaUtil.getStoreModel(baseModel_);
    return storeModel.getDescription();
  }

  public List<Attribute> getAttributes() {
    // Returns a new list in base model order, so callers changing it do not touch the map.
    return new ArrayList<Attribute>(attributes.values());
  }

  public boolean getHasChildClasses() {
    // childClassInfo stays null when no container attribute was found, so getChildClasses can
    // return null.
    return ((childClassInfo != null) && (childClassInfo.size() > 0));
  }

  public List<Map<String, Object>> getChildClasses() {
    return childClassInfo;
  }

  /**
   * Default hook keeps every item; subclasses return true to leave an item out of the attributes.
   */
  public boolean isSkip(Modelitem modelitem) {
    return false;
  }

  /**
   * JSONのメタデータ表現を返す。
   *
   * @return
   */
  public String getMetadata() {

    // The joined column objects are enclosed in brackets below.
    String attrs = attributes.values().stream().map(attr -> attr.getMetadata()).collect(Collectors.joining(","));

    return "{" +

    "id:" + getClassName() + "," + "name:"

    + getJapaneseClassName() + "," + "columns" + ":" + "[" + attrs + "]" + "}";

  }

  private void initModelItems() {

    // A LinkedHashMap keeps the base model's item order for generation and metadata.
    attributes = new LinkedHashMap<String, Attribute>();
    List<String> childContainerNames = new ArrayList<String>();

    // Modelitemsに対してループを行い、名称から自分で親子関係を構築する。
    Set<String> processedModelitemNameSet = new HashSet<String>();

    for (Modelitem modelItem : ModelUtils.getModelitems(baseModel_)) {

      if (isSkip(modelItem)) {
        continue;
      }

      String modelItemName = modelItem.getName();

      // [項目名]_[ロールid] を[項目名]に置き換えて処理する
      if ("storeref".equals(modelItem.getType()) && (modelItem.getName().indexOf("_") > 0)) {

        Relation relation = AppSchemaUtil.getRelation(modelItem);
        if (relation != null) {

          // FIXME Programmatically retrieve it via model objects. Currently we are using dirty manner.
          String rid = null;
          // The role id is read from the relation's text form. For example, roleid="buyer" with
          // item customer_buyer gives the key customer, and an absent or empty role id leaves the
          // name unchanged.
          String tmp = relation.toString();
          int ptr = tmp.indexOf("roleid=\"");
          if (ptr > 0) {
            String rest = tmp.substring(ptr + "roleid=\"".length());
            int ptr2 = rest.indexOf("\"");
            if (ptr2 > 0) {
              rid = rest.substring(0, ptr2);
            }
          }

          if ((rid != null) && (modelItemName.substring(modelItemName.indexOf("_") + 1).equals(rid))) {
            modelItemName = modelItem.getName().substring(0, (modelItemName.indexOf("_")));
          }

        }
      }

      // After role ids are stripped, several items can share a name; only the first one becomes an
      // attribute.
      if (processedModelitemNameSet.contains(modelItemName)) {
        continue; // Skip duplicated names
      }

      // The map key is the full name, while the attribute's own name may be only the child part.
      Attribute attr = new Attribute(baseModel_, modelItem, modelItemName, super.getProject());
      attributes.put(modelItemName, attr);
      processedModelitemNameSet.add(modelItemName);

      if (attr.isContainerClassDef()) {
        childContainerNames.add(attr.getName());
      }
    }

    // Presentation items are matched by exact key; those without a matching attribute are ignored.
    for (Modelitem modelItem : ModelUtils.getModelitems(presentationModel_)) {
      Attribute attr = attributes.get(modelItem.getName());
      if (attr != null) {
        attr.setLabel(modelItem.getLabel());
        attr.setFilter(modelItem.getFilter());
        attr.setCalendarInput(modelItem.getCalendarinput());
      }
    }

    // Resolve child model item
    //
    if (childContainerNames.size() > 0) {
      childClassInfo = new ArrayList<Map<String, Object>>();

      for (String ccName : childContainerNames) {
        Map<String, Object> containerInfo = pickUpChildContainerAttrs(ccName, attributes);

        // Keep pair of class: attribute
        //
        childClassInfo.add(containerInfo);

        // Fixup attribute's category
        //
        String childClassName = (String) containerInfo.get("className");
        // The container stays in the top-level map but its type becomes the child class name, so
        // the generated field is typed by that class.
        Attribute containerAttr = attributes.get(ccName);
        containerAttr.setJavaDataType(childClassName);

      }
    }

  }

  /**
   *
   * @param containerName
   * @param attributes
   * @return Map{id,className,attributes}
   */
  private Map<String, Object> pickUpChildContainerAttrs(String containerName, Map<String, Attribute> attributes) {

    // For container items the result holds id items, the className from SourceGenerator.capFirst,
    // and the attributes whose keys begin with items/.
    Map<String, Object> result = new HashMap<String, Object>();
    result.put("id", containerName);
    result.put("className", SourceGenerator.capFirst(containerName));
    List<Attribute> selectedAttrs = new ArrayList<Attribute>();
    List<String> selectedKeys = new ArrayList<String>();

    for (String key : attributes.keySet()) {
      if (key.startsWith(containerName + "/")) {

        Attribute childAttr = attributes.get(key);
        selectedAttrs.add(childAttr);
        selectedKeys.add(key);
      }
    }

    // The child attributes are collected first and only then removed, so the key set is never
    // changed while it is being iterated. Removal uses the collected map keys.
    attributes.keySet().removeAll(selectedKeys);

    // Fixup selected attr names
    //
    for (Attribute attr : selectedAttrs) {
      // The moved attributes keep only their child part as name, since their class now provides
      // the container prefix.
      attr.setName(AppSchemaUtil.getChildPart(attr.getName()));
    }

    result.put("attributes", selectedAttrs);

    return result;

  }

}
