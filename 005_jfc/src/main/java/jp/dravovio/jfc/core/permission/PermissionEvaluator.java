/*
 * Picks one of two caller-supplied values depending on whether JFCUtils.isValidPermission accepts
 * the user with the stored permission actions and name.
 */
package jp.dravovio.jfc.core.permission;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.User;

public class PermissionEvaluator {

  protected User user;
  protected String permName;
  protected String permActions;

  /**
   * With this constructor, permName and permActions stay null and are passed to isValidPermission
   * as null.
   */
  public PermissionEvaluator(User user) {
    this.user = user;
  }

  public PermissionEvaluator(User user, String permname, String permactions) {
    this(user);
    setPermission(permname, permactions);
  }

  private void setPermission(String permname, String permactions) {
    this.permName = permname;
    this.permActions = permactions;
  }

  public <E> E evaluate(E permittedValue, E unpermittedValue) {
    if (JFCUtils.isValidPermission(user, permActions, permName)) {
      return permittedValue;
    } else {
      return unpermittedValue;
    }
  }
}
