/*
 * Turns on the multiple flag for a model item when its multiple setting is selected. This only
 * happens for items without a child part whose type is string, a string-like type, a basic type or
 * a date/time type. Each rejection looks up its own reason text and passes it into one shared
 * error message, so the model id and item name always appear with it. Items whose setting is not
 * selected are left untouched.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.springframework.stereotype.Component;

/**
 * モデルアイテムに、表示数情報を設定するプロセッサ。
 *
 */
@Component("multiple")
public class BStoreModelitem_multiple extends BModelitemProcessor {

  @Override
  public void process(String modelId, String detailType, Modelitem sitem, jp.dravovio.jfc.gen.appschema.Model smodel, Project project) {
    boolean isMultiple = Utils.isSelectedValue(con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/@multiple"));
    if(isMultiple) {
      // 複数モデルアイテムにする。
      if(AppSchemaUtil.hasChildPart(sitem.getName())) {
        // 項目の場合はエラー。
        setErrorMessage(modelId, sitem.getName(), rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_multiple.process.1"));
      } else {
        // The type already stored on the item decides acceptance, not a value read from the sheet
        // here.
        String type_ = sitem.getType();
        if("string".equals(type_)
            || JavaSourceGenerator.isStringType(type_)
            || JavaSourceGenerator.isBasicType(type_)
            || JavaSourceGenerator.isDateOrTimeType(type_) ) {
          sitem.setMultiple(true);
        } else {
          // The reason names the rejected type through its description, which is then embedded in
          // the common message.
          setErrorMessage(modelId, sitem.getName(), rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_multiple.process.2", new Object[]{IType.getDescription(type_)}));
        }
      }
    }
  }

  /**
   * Wraps a reason in the shared error message, with the model id and item name as the first two
   * arguments.
   */
  private void setErrorMessage(String modelId, String name, String reason) {
    getMessageListener().error(rman.getValue(
        "jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_multiple.setErrorMessage",
        new Object[]{modelId,
        name,
        reason}));
  }

}
