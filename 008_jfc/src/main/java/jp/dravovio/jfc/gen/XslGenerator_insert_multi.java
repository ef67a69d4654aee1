/*
 * Builds the XSL for a multiple insert or copy display model that contains a Displayitemgroup,
 * reusing the multi-record update generator and changing only the file name prefix.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XslGenerator_insert_multi extends XslGenerator_update_multi {
  protected Logger logger = LogManager.getLogger(XslGenerator_insert_multi.class.getName());
  
  public XslGenerator_insert_multi(Project project,Action action,Presentation presentation,Model pmodel,String idref,Displaymodel displaymodel) {
    super(project,action,presentation,pmodel,idref,displaymodel);
  }
  
  /**
   * Output file names start with insertMulti instead of the inherited prefix.
   */
  @Override
  protected String getFilenamePrefix() {
    return "insertMulti";
  }
}
