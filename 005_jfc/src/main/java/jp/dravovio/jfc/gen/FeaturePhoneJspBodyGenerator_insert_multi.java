/*
 * Multi-row insert screen: it passes its arguments unchanged to the update-multi generator and
 * overrides only getFilenamePrefix to return "insertMulti". The copy-multi generator extends this
 * class and swaps in its own prefix and action type.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class FeaturePhoneJspBodyGenerator_insert_multi extends FeaturePhoneJspBodyGenerator_update_multi {

  protected Logger logger = Logger.getLogger(FeaturePhoneJspBodyGenerator_insert_multi.class.getName());

  public FeaturePhoneJspBodyGenerator_insert_multi (
    Project project,
    Action action,
    Presentation presentation,
    Model pmodel,
    String idref,
    Displaymodel displaymodel,
    boolean isOutputJSTL
  ) {
    super(project, action, presentation, pmodel, idref, displaymodel, isOutputJSTL);
  }

  @Override
  protected String getFilenamePrefix(){
    return "insertMulti";
  }

}
