/*
 * Derives, for one item of a view or store model, its name, owning class name and the widget type
 * name used when generating test model classes. The constructor finds the matching store item for
 * non-store models and copies type, multiplicity and child flags. It then picks the widget type by
 * checking, in order, a dual input method, a store reference, a master reference and finally the
 * item's own data type through toJavaDataType, which also reads the presentation model for dates
 * and times. The owning model sets label, filter and calendar input afterwards, and getMetadata
 * renders the result as a brace-delimited text record.
 */
package jp.dravovio.jfc.test.support.testmodel.model;

import jp.dravovio.jfc.appgen.component.appschema.ModelitemUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Attribute {

  private static Logger LOGGER = LogManager.getLogger(Attribute.class);

  private String name;
  private String dataType;
  private String javaDataType;
  private String className;
  private String label;
  private String filter;
  private boolean calendar_input_ = false;

  private boolean multiple_ = false;
  private boolean hasChild_ = false;

  /**
   * コンストラクタ。
   * ビューモデルの項目情報（FragmentのModelitemを想定）からAttributeを生成します。<br>
   *
   * @param model
   * @param modelItem
   * @param modelItemName
   * @param project
   */
  public Attribute(Model model, Modelitem modelItem, String modelItemName, Project project) {

    // model is ViewModel
    Modelitem sitem = modelItem;
    if (!model.getType().equals("store")) {

      String name = modelItem.getName();
      // Both suffixes have nine characters, so one length cuts either: an item named
      // fromDate1jshparam is looked up in the store model as fromDate.
      if (name.endsWith("1jshparam") || name.endsWith("2jshparam")) {
        name = name.substring(0, name.length() - "1jshparam".length());
      }

      // sitem can be null when the store model has no such item; the dual input check below tests
      // for that before using it.
      sitem = AppSchemaUtil.getModelitem(name, AppSchemaUtil.getStoreModel(model));
      // リストモデルの場合はストアモデルの項目を利用する。
      if ("list".equals(model.getType())) {
        // For list models the store item replaces the view item, so type, multiplicity and child
        // flag come from the store model.
        modelItem = sitem;
      }
    }

    // This assigns the field, because the local name declared above is out of scope here. The
    // class name is computed from the full item name before it is shortened below.
    name = modelItemName;
    this.className = AppSchemaUtil.getModelitemClassname(name, model);


    if (!model.getType().equals("store")) {
      // Only the child part of the name is kept, so the owning model can key attributes by full
      // name while the attribute holds the short one.
      name = AppSchemaUtil.getChildPart(name);
    }

    dataType = modelItem.getType();
    // multiple_ and hasChild_ must be set before toJavaDataType runs, because its fallback
    // branches read them.
    multiple_ = modelItem.getMultiple();

    hasChild_ = modelItem.getHasChild();

    // JavaDataType
    //
    if (sitem != null && sitem.getDualinputmethod() != null) {
      // The data type is replaced by the dual input method text, and the widget type is fixed
      // whatever the item type is.
      dataType = sitem.getDualinputmethodAsString();
      javaDataType = "ComboBox"; // TODO IMPLEMENT ME
    } else if (ModelitemUtils.isStoreref(modelItem)) {
      // Relation types not listed here fall back to WebModelitem without consulting the item's
      // data type.
      String relType = AppSchemaUtil.getRelationType(AppSchemaUtil.getRelation(modelItem), project);
      if ("combo".equals(relType)) {
        javaDataType = "ListBox";
      } else if ("check".equals(relType)) {
        javaDataType = "CheckBox";
      } else if ("radio".equals(relType)) {
        javaDataType = "RadioButton";
      } else if ("search".equals(relType)) {
        javaDataType = "SearchList";
      } else {
        javaDataType = "WebModelitem";
      }
    } else if ("masterref".equals(modelItem.getType())) {
      // Other masterref relation types log a warning and take the general type of the item, as
      // a plain item does.
      String relType = AppSchemaUtil.getRelationType(AppSchemaUtil.getRelation(modelItem), project);
      if ("combo".equals(relType)) {
        javaDataType = "ListBox";
      } else if ("check".equals(relType)) {
        javaDataType = "CheckBox";
      } else if ("radio".equals(relType)) {
        javaDataType = "RadioButton";
      } else {
        LOGGER.warn("FIXME: " + relType + " is not implemented yet = " + modelItem);
        javaDataType = toJavaDataType(model, modelItem, project);
      }

    } else {
      javaDataType = toJavaDataType(model, modelItem, project);
    }
  }

  private String toJavaDataType(Model viewModel, Modelitem viewitem, Project project) {

    String toJavaDataType = null;

    if (dataType.equals("combo")) {
      toJavaDataType = "ListBox";

    } else if (dataType.equals("storeref")) {
      // TODO moduleref/projectrefなど他プロジェクトへの参照を考慮する
      toJavaDataType = "RadioButton";

    } else if (dataType.equals("zipcode")) {
      toJavaDataType = "Postcode";

    } else if (dataType.equals("date")) {

      // Multiple dates get a multi text box before the presentation model is consulted.
      if (viewitem.getMultiple()) {
        return "MultiDateTextBox";
      }

      Model pmodel = AppSchemaUtil.getPresentationModel(project, viewModel);
      Modelitem pitem = AppSchemaUtil.getModelitem(viewitem.getName(), pmodel);
      if ( pitem != null ) {
        String selectinput = pitem.getSelectinput();
        // For example "Y:text" and "YM:text_ym" give SeparatedDateTextBox, "YMD:list" gives
        // DateListBox, and "YMD:text" or "YM:input" falls through to DateTextBox. A blank or
        // differently prefixed selectinput also gives DateTextBox.
        if (StringUtils.isNotBlank(selectinput) && (selectinput.startsWith("YMD:") || selectinput.startsWith("YM:") || selectinput.startsWith("Y:"))) {
          if (selectinput.equals("Y:text") || selectinput.equals("YM:text_ym")) {
            return "SeparatedDateTextBox";

          } else {
            boolean isDateListBox = true;
            // rest starts at the colon, so only the part after the date prefix is searched for
            // text or input.
            int ptr = selectinput.indexOf(":");
            if (ptr > 0) {
              String rest = selectinput.substring(ptr);
              if (rest.indexOf("text") >= 0 || rest.indexOf("input") >= 0) {
                isDateListBox = false;
              }
            }
            if (isDateListBox) {
              return "DateListBox";
            }
            // else case, DateTextBox (fall through to next code)
          }

        }
      }

      toJavaDataType = "DateTextBox";

    } else if (dataType.equals("time")) {
      if (viewitem.getMultiple()) {
        return "WebMultiModelitem";
      }
      Model pmodel = AppSchemaUtil.getPresentationModel(project, viewModel);
      Modelitem pitem = AppSchemaUtil.getModelitem(viewitem.getName(), pmodel);
      // Any non-blank selectinput on the presentation item gives a list box for times, whatever
      // its value.
      if ( pitem != null && StringUtils.isNotBlank(pitem.getSelectinput()) ) {
        return "TimeListBox";
      }
      return "WebModelitem";

    } else if (dataType.equals("dateTime")) {
      if (viewitem.getMultiple()) {
        return "MultiDateTimeTextBox";
      }
      toJavaDataType = "DateTimeTextBox";

    } else if (dataType.equals("string")) {
      // A sibling item in the view model named with the _jshfilename suffix marks this string item
      // as a file item.
      if (AppSchemaUtil.getModelitem(viewitem.getName() + "_jshfilename", viewModel) != null) {
        return "FileType";
      }
      // LISTでなければWebModelitemを属性として持つ
      if (!hasChild_ && multiple_) {
        return "WebMultiModelitem";
      }
      return "WebModelitem";

    } else {
      // LISTでなければWebModelitemを属性として持つ
      if (!hasChild_ && multiple_) {
        return "WebMultiModelitem";
      }
      return "WebModelitem";
    }

    return toJavaDataType;

  }

  public boolean isContainerClassDef() {
    // Items that have children and are multiple become child classes in TModel; multiple items
    // without children are plain multi-value fields.
    return (hasChild_ && multiple_);
  }

  public boolean isMultipleDef() {
    return (!hasChild_ && multiple_);
  }

  public String getClassName() {
    return this.className;
  }

  /**
   * デバッグ用
   *
   * @return
   */
  @Override
  public String toString() {
    return getMetadata();
  }

  /**
   * JSONのメタデータ表現を返す。
   *
   * @return
   */
  public String getMetadata() {

    // Gives for example {id:price,name:Price,dataType:ListBox,hasChild:false,multiple:true}, with
    // null shown for a label that was never set.
    return "{" +

    "id:" + name + "," + "name:"

    + label + "," + "dataType:"

    + javaDataType + "," + "hasChild" +

    ":" + this.hasChild_ + ",multiple" + ":" + this.multiple_ + "}";

  }

  /**
   * ラベルをセットします。
   *
   * @param label
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * フィルタ名を設定します
   *
   * @param filterName フィルタ名
   */
  public void setFilter(String filterName) {
    this.filter = filterName;
  }

  public void setCalendarInput(boolean tf) {
    this.calendar_input_ = tf;
  }

  public String getName() {
    return name;
  }

  /**
   * TModel uses this to shorten the names of attributes moved into a child class.
   */
  void setName(String newName) {
    name = newName;
  }

  public String getJavaDataType() {
    // The generic types get a wildcard for field declarations, e.g. WebModelitem<?>; every other
    // type, including child class names, is returned unchanged.
    if (javaDataType.equals("WebModelitem") || javaDataType.equals("WebMultiModelitem")) {
      return javaDataType + "<?>";
    }
    return javaDataType;
  }

  /**
   * java.util.List等をインスタンス化する行で利用（ <>のみ取得）
   * @return
   */
  public String getJavaDataType2() {
    // For instantiation lines the wildcard becomes a diamond, e.g. WebMultiModelitem<>.
    if (getJavaDataType().endsWith("<?>")) {
      return javaDataType + "<>";
    }
    return javaDataType;
  }

  /**
   * TModel uses this to replace a container attribute's type with its child class name.
   */
  void setJavaDataType(String newJavaDataType) {
    javaDataType = newJavaDataType;
  }

  public String getLabel() {
    return label;
  }

}
