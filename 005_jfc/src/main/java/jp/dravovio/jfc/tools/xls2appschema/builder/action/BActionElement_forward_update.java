/*
 * Spring bean forward_update whose init registers nine forward patterns, in the order listed,
 * through the inherited addPattern.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.action;

import org.springframework.stereotype.Component;

@Component("forward_update")
public class BActionElement_forward_update extends BActionElement_forward {
    @Override
    public void init() {
        // Each string goes in exactly as written; some carry a colon-separated suffix and others
        // are bare names.
        addPattern("normal:show");
        addPattern("updatenext");
        addPattern("calendar");
        addPattern("cancel:show");
        addPattern("lock_error");
        addPattern("noData");
        addPattern("wizard");
        addPattern("Sendmail");
        addPattern("confirm");
    }
}
