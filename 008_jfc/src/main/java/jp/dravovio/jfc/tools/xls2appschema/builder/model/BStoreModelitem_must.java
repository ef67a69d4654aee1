/*
 * Marks a model item as required from the notnull settings of its own model and of related main
 * and sub models. A primary key that passes BPrimaryKey.check becomes required at once; otherwise
 * each model in the list must give a non-blank notnull that is not the warning selector, and must
 * not output a constraint for the item. The first model failing either test ends the method
 * without setting must, warning only when that model is a related one rather than the item's own.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/***** 必須項目 *****/
@Component("must")
public class BStoreModelitem_must
  extends BModelitemProcessorPass2
{
  @Override
  public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {
    String name = sitem.getName();

    boolean isPk = Utils.isSelectedValue(con_.getModelitemValue(modelId, name,
                                                                "model/modelitem/@primaryKey"));
    if(isPk) {
      // 主キーの場合、主キーのチェックを通れば必須とする
      new BPrimaryKey();
      // A primary key failing the check is not rejected; it falls through to the same notnull scan
      // as other items.
      if(BPrimaryKey.check(smodel, modelId, name, con_, getMessageListener(), "")) {
        sitem.setMust(true);
        return;
      }
    }

    List<String> list = new ArrayList<>();
    // The item's own model goes first, so when it lacks notnull the method returns before any
    // related model is consulted or warned about.
    list.add(modelId);
    list.addAll(Arrays.asList(Utils.getModelIdsRelatedMainSubModel(modelId, con_)));
    for(String _modelId : list) {
      String notnull = con_.getModelitemValue(_modelId, name, "model/modelitem/notnull");
      // 必須指定が無い（または警告指定の）場合は必須にしない
      if(StringUtils.isBlank(notnull) || ropt.getValue("r.selector.warning").equals(notnull)) {
        if(modelId.equals(_modelId) == false) {
          // 関連モデルとの必須指定の不一致
          getMessageListener().warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_must.notmatch1",
                                                  new Object[]{modelId,
                                                               name,
                                                               _modelId}));
        }
        return;
      }

      if(Utils.isOutputConstraint(_modelId, name, con_)) {
        // 制約を出力する項目の場合は必須にしない
        if(modelId.equals(_modelId) == false) {
          getMessageListener().warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BStoreModelitem_must.notmatch2",
                                                  new Object[]{modelId,
                                                               name,
                                                               _modelId}));
        }
        return;
      }
    }
    // 関連するすべてのモデルで必須指定がある場合のみ必須とする
    sitem.setMust(true);
  }
}
