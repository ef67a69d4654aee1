/*
 * Feature-phone copy screen: it takes all generation from the insert-screen generator and changes
 * only getActionType to "copy". The inherited override still turns on the new-id message in the
 * primary key.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class FeaturePhoneJspBodyGenerator_copy extends FeaturePhoneJspBodyGenerator_insert {

  protected Logger logger = Logger.getLogger(FeaturePhoneJspBodyGenerator_copy.class.getName());
  
  public FeaturePhoneJspBodyGenerator_copy (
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
  protected String getActionType(){
    return "copy";
  }

}
