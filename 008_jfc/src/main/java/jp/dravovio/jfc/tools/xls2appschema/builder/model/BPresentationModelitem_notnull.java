/*
 * Adds a Notnull element to a model item when its "notnull" cell is non-blank, setting the warning
 * flag when that cell equals the warning selector value. Before the element is added, the item is
 * checked three ways: whether any item of the model lists it in its realfield attribute, whether
 * its schema item has Constraint content, and whether it is the "passwd" item of "juser". Each of
 * these cases reports a message and leaves the item without Notnull. In the Constraint case, the
 * Notnull is instead added to each Constraint of the schema item unless isUpdatelist returns true.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("notnull")
public class BPresentationModelitem_notnull extends BModelitemProcessor {
    @Override
    public void process(String modelId, String detailType, Modelitem pitem, Model pmodel, Project project) {
        final String notnull_str = con_.getModelitemValue(modelId, pitem.getName(), "model/modelitem/notnull");
        if (StringUtils.isBlank(notnull_str)) {
            return;
        }
        // In update-list mode, a warning-level not-null is reported and dropped instead of added.
        if (isUpdatelist() && ropt.getValue("r.selector.warning").equals(notnull_str)) {
            getMessageListener().warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_notnull.warn", new Object[]{modelId, pitem.getName()}));
            return;
        }
        final Notnull notnull = new Notnull();
        if (ropt.getValue("r.selector.warning").equals(notnull_str)) {
            notnull.setWarning(true);
        }
        // realfield
        for (String mitemName : con_.getModelitemNames(modelId)) {
            final String realfields = con_.getModelitemValue(modelId, mitemName, "model/modelitem/@realfield");
            if (StringUtils.isNotBlank(realfields)) {
                // realfield holds comma-separated item names, and each is trimmed before
                // comparing, so "a, b" matches an item named "b". Returning here stops before any
                // Constraint is touched.
                String realfield_list[] = realfields.split(",");
                for (String token : realfield_list) {
                    if (token.trim().equals(pitem.getName())) {
                        getMessageListener().warn(
                            rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_notnull.warn", new Object[]{modelId, pitem.getName(), mitemName}));
                        return;
                    }
                }
            }
        }
        boolean hasConstraint = false;
        final Model smodel = AppSchemaUtil.getModel(project, modelId);
        if (smodel != null) {
            final Modelitem sitem = AppSchemaUtil.getModelitem(pitem.getName(), smodel);
            if (sitem != null) {
                final IModelitemChoice[] imcs = sitem.getContent();
                // The same Notnull instance is added to every Constraint found. hasConstraint is
                // set even when isUpdatelist skips the adding, so the item itself still gets no
                // Notnull.
                for (final IModelitemChoice imc : imcs) {
                    if (imc instanceof Constraint) {
                        hasConstraint = true;
                        if (! isUpdatelist()) {
                            ((Constraint) imc).addContent(notnull);
                        }
                    }
                }
            }
        }

        if (hasConstraint) {
            getMessageListener().warn(
                rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_notnull.constraint", new Object[]{modelId, pitem.getName()}));
            return;
        }

        // This check comes after the Constraint check, so a passwd item that has a Constraint only
        // produces the constraint warning.
        if ("juser".equals(modelId) && pitem.getName().equals("passwd")) {
            getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_notnull.juserpasswd"));
            return;
        }
        pitem.addContent(notnull);
    }

    /**
     * リストアップ時に実行しないような場合にオーバーライドすることを想定しています（デフォルトはfalseを返します）
     *
     * @return true リストアップ時に実行しない
     */
    protected boolean isUpdatelist() { return false; }
}
