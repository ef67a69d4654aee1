/*
 * A model item of a condition model; all its behaviour comes from AbstractModelitem.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

public class ConditionModelitem extends AbstractModelitem {

    public ConditionModelitem(Model model, Modelitem modelitem) {
        super(model, modelitem);
    }

}
