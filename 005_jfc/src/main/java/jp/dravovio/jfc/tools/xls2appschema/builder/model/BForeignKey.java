/*
 * Turns each model item that names another model as its foreign key into a ForeignKey element. The
 * element holds the target model id, the item name and an optional reference name. Each element is
 * inserted just before the first Modelitem in the model's content. Reference errors stop the whole
 * method.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.BaseConverter;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 外部キーの変換を行うConverter
 */

@Component("BForeignKey")
public class BForeignKey extends BaseConverter
{
    public void create(String modelId, Model smodel, Project project)
    {
        String[] names = con_.getModelitemNames(modelId);

        for (String name : names) {
            String f_model = Utils.getForeignKey(modelId, name, con_);
            // Items without a foreign key setting are skipped.
            if (StringUtils.isBlank(f_model)) {
                continue;
            }

            // An item that refers to its own model is reported as an error. This ends the method,
            // so later items get no ForeignKey.
            if (f_model.equals(modelId)) {
                getMessageListener().error(
                        rman.getValue(
                                "jp.dravovio.jfc.tools.xls2appschema.builder.model.BForeignKey.create.1",
                                new Object[] {modelId, name}));
                return;
            }

            // The target model must have at least one item. Otherwise an error is reported and the
            // method ends.
            String[] f_names = con_.getModelitemNames(f_model);
            if (f_names == null || f_names.length == 0) {
                getMessageListener().error(
                        rman.getValue(
                                "jp.dravovio.jfc.tools.xls2appschema.builder.model.BForeignKey.create.2",
                                new Object[] {modelId, name, f_model}));
                return;
            }

            ForeignKey foreignKey = new ForeignKey();
            foreignKey.setIdref(f_model);
            foreignKey.setName(name);

            String refname = con_.getModelitemValue(modelId, name,
                    "model/modelitem/@outsideKeyRefname");
            if (StringUtils.isNotBlank(refname)) {
                foreignKey.setRefname(refname);
            }

            // The insertion point is searched again for every key. For example, with content [DV,
            // MI1], the first key goes to index 1, giving [DV, FK1, MI1]. The second key then
            // finds MI1 at index 2 and gives [DV, FK1, FK2, MI1], so the keys keep their item
            // order. With no Modelitem at all, the point stays 0 and each key is put at the front.
            int ptr = 0;
            int size = smodel.sizeContent();
            for (int i = 0; i < size; i++) {
                IModelChoice imc = smodel.getContent(i);

                if (imc instanceof Modelitem) {
                    ptr = i;
                    break;
                }
            }
            if (ptr < 0) {
                ptr = 0;
            }
            smodel.addContent(ptr, foreignKey);
        }
    }
}
