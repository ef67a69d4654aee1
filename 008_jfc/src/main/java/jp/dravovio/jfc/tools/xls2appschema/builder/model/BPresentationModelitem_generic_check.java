/*
 * Turns up to five generic check settings of a model item into GenericCheck children. For check n,
 * the expression comes from key generic_checkn, the warning selector from generic_checkn_2 and the
 * message from generic_checkn_3. Checks are added in order from 1 to 5, and blank expressions are
 * skipped.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.GenericCheck;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * generic_check
 *
 */
@Component("generic_check")
public class BPresentationModelitem_generic_check extends BModelitemProcessor {
    /**
     * The number of numbered check slots read for each item.
     */
    private static int numOfCheck = 5;
    
    /**
	 * (non-Javadoc)
	 * 
	 * @see
	 * jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelitemProcessor
	 * #process(java.lang.String, java.lang.String,
	 * jp.dravovio.jfc.gen.appschema.Modelitem,
	 * jp.dravovio.jfc.gen.appschema.Model,
	 * jp.dravovio.jfc.gen.appschema.Project)
	 */
	@Override
	public void process(String modelId, String detailType, Modelitem pitem,
			Model pmodel, Project project) {
        for (int i = 0; i < numOfCheck; i++) {
            String key_expr = "model/modelitem/generic_check" + Integer.toString(i + 1);

            String key_isWarn = key_expr + "_2";
            String key_errmsg = key_expr + "_3";

            String expr = this.con_.getModelitemValue(modelId, pitem.getName(), key_expr);
            boolean isWarning = false;
            String value_isWarn = this.con_.getModelitemValue(modelId, pitem.getName(),
            		key_isWarn);
            if (StringUtils.isNotBlank(value_isWarn)) {
                // Any value that contains the r.selector.warning option text counts as a warning.
                if (value_isWarn.indexOf(ropt.getValue("r.selector.warning")) >= 0) {
                    isWarning = true;
                }
            }

            String errmsg = this.con_.getModelitemValue(modelId, pitem.getName(), key_errmsg);

            if (StringUtils.isNotBlank(expr)) {
                GenericCheck gcheck = new GenericCheck();
                gcheck.setContent(expr.trim());

                // The warning flag is applied only together with a non-blank message, so without a
                // message both are left unset.
                if (StringUtils.isNotBlank(errmsg)) {

                    if (isWarning) {
                        gcheck.setWarning(true);
                    }

                    gcheck.setErrormsg(errmsg.trim());
                }

                pitem.addContent(gcheck);
            }
        }
	}
}
