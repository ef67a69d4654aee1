/*
 * Looks up the schema model and the schema item matching the presentation item in the project.
 * When that item's relation has a non-blank copy role content, appends to pmodel an item named
 * with the suffix "jshparam" (no underscore) that uses "commonfilter". A missing model, item or
 * relation ends processing with nothing added.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("jshparam4p")
public class BPresentationModelitem_jshparam extends BModelitemProcessorPass3 {
    @Override
    public void process(String modelId, String detailType, Modelitem pitem, Model pmodel, Project project) {
        Modelitem n_pitem = null;
        final Model smodel = AppSchemaUtil.getModel(project, modelId);
        if (smodel == null) {
            return;
        }
        // The lookup uses the presentation item's name, so the presentation and schema items must
        // share a name.
        final Modelitem sitem = AppSchemaUtil.getModelitem(pitem.getName(), smodel);
        if (sitem == null) {
            return;
        }
        final Relation relation = AppSchemaUtil.getRelation(sitem);
        if (relation == null) {
            return;
        }
        if (StringUtils.isNotBlank(relation.getCopyRolecontent())) {
            n_pitem = new Modelitem();
            n_pitem.setName(pitem.getName() + "jshparam");
            n_pitem.setFilter("commonfilter");
            pmodel.addContent(n_pitem);
        }
    }
}
