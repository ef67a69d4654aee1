/*
 * Converts the user name on a logon form to upper case and leaves a null name untouched.
 */
package jp.dravovio.jfc.service;

import jp.dravovio.jfc.controller.LogonForm;

public class ToUpperCaseUserNameFilter implements LogonFormFilter {

    @Override
    public void doFilter(LogonForm form) {
        if(form.getUser() != null) {
            form.setUser(form.getUser().toUpperCase());
        }
    }
}
