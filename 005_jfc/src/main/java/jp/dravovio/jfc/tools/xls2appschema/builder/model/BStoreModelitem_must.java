/*
 * Second-pass step that marks an item required only if it is required in its own model and in
 * every related main or sub model. The loop walks the model id first, then the related ids. It
 * returns at the first model where notnull is blank, is set to the warning option, or where an
 * output constraint exists. Only a full pass over all of them sets must.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * モデルアイテムに対し、必須属性を設定するプロセッサ。第２パス処理。
 *
 * このプロセッサは<b>第２パス処理</b>にて使用される。
 *
 */
@Component("must")
public class BStoreModelitem_must extends BModelitemProcessorPass2 {

  @Override
  public void process(String modelId, String detailType, Modelitem sitem, jp.dravovio.jfc.gen.appschema.Model smodel, Project project) {
    String name = sitem.getName();
    
    List<String> list = new ArrayList<String>();
    list.add(modelId);
    // If the related-id array is empty, the current model alone decides.
    list.addAll(Arrays.asList(Utils.getModelIdsRelatedMainSubModel(modelId, con_)));
    
    for(String _modelId : list) {
      String notnull = con_.getModelitemValue(_modelId, name, "model/modelitem/notnull");
      if (StringUtils.isBlank(notnull) || ropt.getValue("r.selector.warning").equals(notnull)) {
        // 必須指定がない、または警告指定のため必須ではない。
        return;
      }
      if(Utils.isOutputConstraint(_modelId, name, con_)) {
        // 出力制約がある場合は必須にしない。
        return;
      }
    }

    // すべての関連モデルで必須指定あり。
    sitem.setMust(true);
  }

}
