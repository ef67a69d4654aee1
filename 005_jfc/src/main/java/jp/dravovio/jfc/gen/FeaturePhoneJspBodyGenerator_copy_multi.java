/*
 * Multi-row copy screen built on the insert-multi generator. The constructor forwards every
 * argument unchanged. The two overrides give the inherited code the action type "copy" and the
 * filename prefix "copyMulti", so all markup comes from the superclasses.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * Keeps all feature-phone insert-multi generation. It changes only the action type ("copy") and
 * the filename prefix ("copyMulti").
 */
public class FeaturePhoneJspBodyGenerator_copy_multi extends FeaturePhoneJspBodyGenerator_insert_multi {

  protected Logger logger = Logger.getLogger(FeaturePhoneJspBodyGenerator_copy_multi.class.getName());
  
  public FeaturePhoneJspBodyGenerator_copy_multi (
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

  /**
   * Replaces the parent's "insertMulti", so copy output is kept apart from insert output.
   */
  @Override
  protected String getFilenamePrefix(){
    return "copyMulti";
  }


}
