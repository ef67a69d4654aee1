/*
 * Spring bean forward_updatelist whose init registers three showList-suffixed patterns (normal,
 * error and cancel) through the inherited addPattern.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

@Component("forward_updatelist")
public class BActionElement_forward_updatelist extends BActionElement_forward {
    @Override
    public void init() {
        addPattern("normal:showList");
        addPattern("error:showList");
        addPattern("cancel:showList");
    }
}
