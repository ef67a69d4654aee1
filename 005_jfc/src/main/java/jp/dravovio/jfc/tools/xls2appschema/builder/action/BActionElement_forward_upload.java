/*
 * Spring bean forward_upload whose init registers two patterns, lock_error:mainMenu and noData,
 * through the inherited addPattern.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

@Component("forward_upload")
public class BActionElement_forward_upload extends BActionElement_forward {

    @Override
    public void init() {
        addPattern("lock_error:mainMenu");
        addPattern("noData");
    }
}
