/*
 * Chart panel that leaves all markup to the generator's gDisplaychart for its Displaychart
 * definition.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * グラフ
 */
public class JspPanelContent_displaychart extends JspPanelContentBase {
  protected Logger        logger = LogManager.getLogger(JspPanelContent_displaychart.class.getName());
  
  private Displaychart displaychart;

  public JspPanelContent_displaychart(IPanelChoice ipc, JspGenerator jspgen) {
    // Uses the constructor with neither form controller nor output buffer.
    super(jspgen);
    this.displaychart = (Displaychart) ipc;
  }
  
  @Override
  public String process(String basetab) {

    // basetab is not applied; the indentation is whatever gDisplaychart returns.
    return jspgen.gDisplaychart(displaychart);
  }
  
  
}
