/*
 * Filter hook that decides, for a model item and its display item, whether to skip it.
 */
package jp.dravovio.designreport;

import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Modelitem;

public interface CollectModelitemsCondition {
    boolean isSkip(OneModel model, Modelitem mi, Displayitem di);
}
