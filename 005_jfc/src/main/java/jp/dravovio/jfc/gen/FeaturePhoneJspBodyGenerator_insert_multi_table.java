/*
 * Table-layout form of the multi-row insert screen, built on the update-multi-table generator. It
 * forwards all constructor arguments unchanged and overrides only getFilenamePrefix, returning
 * "insertMulti", the same prefix the insert-multi generator uses.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

public class FeaturePhoneJspBodyGenerator_insert_multi_table extends FeaturePhoneJspBodyGenerator_update_multi_table {

  protected Logger logger = Logger.getLogger(FeaturePhoneJspBodyGenerator_insert_multi_table.class.getName());

  public FeaturePhoneJspBodyGenerator_insert_multi_table (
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
