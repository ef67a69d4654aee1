/*
 * Builds the XSL for an insert screen by running the update generator unchanged except for the
 * action type it reports; the factory uses it for single display models typed insert or copy.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XslGenerator_insert extends XslGenerator_update {
  protected Logger logger = LogManager.getLogger(XslGenerator_insert.class.getName());

  public XslGenerator_insert(Project project,Action action,Presentation presentation,Model pmodel,String idref,Displaymodel displaymodel) {
    super(project,action,presentation,pmodel,idref,displaymodel);
  }

  @Override
  protected String getActionType() {
    // All other output comes from XslGenerator_update.
    return "insert";
  }
}
