/*
 * Sets the labels of generation list presentation items. It runs the base label logic first, then
 * gives the creation date and event id history items their own resource labels. All other items
 * keep the label from the base class.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.springframework.stereotype.Component;

/**
 * ファイル生成対象モデルモデルアイテム項目
 */

@Component("label4hlp")
public class BGenerationListPresentationModelitem_label
        extends BListPresentationModelitem_label
{
    @Override
    public void process(String modelId, String detailType, Modelitem hlpitem,
            Model hlmodel, Project project)
    {
        // The base class runs first, so the two history labels below replace anything it set for
        // those names.
        super.process(modelId, detailType, hlpitem, hlmodel, project);

        if (hlpitem.getName().equals("createdatejshparam")) {
            hlpitem.setLabel(rman.getValue("r.model.modelitem.generation.label.1"));
        }
        else if (hlpitem.getName().equals("eventidjshparam")) {
            hlpitem.setLabel(rman.getValue("r.model.modelitem.generation.label.2"));
        }
    }
}
