/*
 * Feature-phone insert screen that takes all generation from the update-screen generator. It
 * overrides two hooks: the action type becomes "insert" and the new-id message in the primary key
 * is turned on, where the condition generator turns it off.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class FeaturePhoneJspBodyGenerator_insert extends FeaturePhoneJspBodyGenerator_update {

  protected Logger logger = Logger.getLogger(FeaturePhoneJspBodyGenerator_insert.class.getName());
  
  public FeaturePhoneJspBodyGenerator_insert (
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
    return "insert";
  }

  @Override
  protected boolean isOutputNewidMessageInPrimaryKey(){
    return true;
  }

}
