package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Modelitem;

/**
 * One calculation: the model item and the autocalc rule that computes it. HelperGenerator_calc
 * orders these by their dependencies.
 */
public class AutocalcUnit {
    Modelitem mitem;
    Autocalc autocalc;

    public AutocalcUnit(Modelitem mitem, Autocalc autocalc) {
        this.mitem = mitem;
        this.autocalc = autocalc;
    }
}
