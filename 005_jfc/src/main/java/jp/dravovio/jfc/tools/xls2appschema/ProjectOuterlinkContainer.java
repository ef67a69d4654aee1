/*
 * Declares a handler contract that takes outer-link cell values by column and row and exposes them
 * as key/value maps.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.util.Collection;
import java.util.Map;

public interface ProjectOuterlinkContainer {

  public void process();

  public void setElement(String content, int colcnt, int rowcnt);

  public void init();

  public void postProcess();

  public void createRowMap();

  public Collection<Map<String, String>> getOuterlinkInfoMaps();

  public Collection<Map<String, String>> getPrincipalInfoMapsByLine(final Integer lineNum);
}
