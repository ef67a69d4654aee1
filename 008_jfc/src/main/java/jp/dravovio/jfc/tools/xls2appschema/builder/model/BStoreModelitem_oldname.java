/*
 * Copies the item's @old_name setting onto the model item as its old name; a blank or missing
 * setting leaves the item unchanged.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("oldname")
public class BStoreModelitem_oldname
  extends BModelitemProcessor
{
  @Override
  public void process(String modelId, String detailType, Modelitem sitem, Model smodel, Project project) {

    String oldName = con_.getModelitemValue(modelId, sitem.getName(), "model/modelitem/@old_name");
    // Whitespace-only values count as blank and are skipped.
    if(StringUtils.isNotBlank(oldName)) {
      sitem.setOldName(oldName);
    }

  }
}
