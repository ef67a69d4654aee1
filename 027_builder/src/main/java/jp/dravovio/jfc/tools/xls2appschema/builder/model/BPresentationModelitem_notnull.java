/*
 * Adds a Notnull element for a model item whose configuration marks it as required, setting the
 * warning flag when the warning selector is chosen. Nothing is added when the item is named in
 * another item's realfield list. If the matching schema item has Constraint children, the Notnull
 * goes into each of those instead of the item. isUpdatelist lets a subclass suppress warnings and
 * constraint attachment.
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

/**
 * modelItem要素.<br>
 */
@Component("notnull")
public class BPresentationModelitem_notnull extends BModelitemProcessor {

    public BPresentationModelitem_notnull() {

    }

    /**
     * updatelistかどうか.
     * @return updatelistの場合,true.それ以外false.
     */
    protected boolean isUpdatelist() {
        // Always false here; a subclass returning true drops warning-only settings and never
        // attaches to constraints.
        return false;
    }

    @Override
    public void process(String modelId, String detailType, Modelitem pitem,
            Model pmodel, Project project) {
        String notnull_str = con_.getModelitemValue(modelId, pitem
                .getName(), "model/modelitem/notnull");
        if (StringUtils.isBlank(notnull_str)) {
            return;
        }
        if (isUpdatelist() && ropt.getValue("r.selector.warning").equals(notnull_str)) {
            // updatelist の場合は、warning を出力しない
            return;
        }

        Notnull notnull = new Notnull();
        // Any other non-blank setting gives a plain required mark without the warning flag.
        if (ropt.getValue("r.selector.warning").equals(notnull_str)) {
            // 必須警告
            notnull.setWarning(true);
        }

        // realfield(サブフィールド)からの指定の時は対象外とする。
        for (String mitemName : con_.getModelitemNames(modelId)) {
            // The realfield setting is a comma-separated list of names, each trimmed before
            // comparing, so "a, b" matches item b and the method returns without adding anything.
            String realfields = con_.getModelitemValue(modelId, mitemName,
                    "model/modelitem/@realfield");
            //サブフィールドに対して必須指定していない。
            if (!StringUtils.isBlank(realfields)) {
                //サブフィールド配列を生成する。
                String realfieldArray[] = realfields.split(",");
                //元の名前できた時。
                for (String realfield : realfieldArray) {
                    if (realfield.trim().equals(pitem.getName())) {
                        return;
                    }
                }
            }
        }

        boolean hasConstraint = false;

        Model smodel = AppSchemaUtil.getModel(project, modelId);
        if (smodel != null) {
            Modelitem sitem = AppSchemaUtil.getModelitem(pitem.getName(),
                    smodel);
            if (sitem != null) {
                IModelitemChoice[] imcs = sitem.getContent();

                for (IModelitemChoice imc : imcs) {
                    if (imc instanceof Constraint) {
                        // The same Notnull instance is added to every Constraint found; in an
                        // update list with constraints present, nothing is added anywhere.
                        hasConstraint = true;
                        if (!isUpdatelist()) {
                            // Constraintに対する必須なので、UpdateList以外の場合のみ追加。
                            ((Constraint) imc).addContent(notnull);
                        }
                    }
                }
            }
        }

        if (hasConstraint) {
            return;
        }


		// Only reached when the schema item has no Constraint, since the constraint path returns
		// first.
		if("juser".equals(modelId) && pitem.getName().equals("passwd")) {
			getMessageListener().error("モデル名 'juser' の項目 'passwd' に必須指定を行うことはできません。");
			return;
		}

        pitem.addContent(notnull);
    }
}
