/*
 * Represents exactly one user as a UserElement. group(), name() and userid() all come from the
 * single wrapped Juser. find() delegates to ElementUtils with an extra userid criterion. The
 * ApplicationContext is only passed through to ElementUtils lookups.
 */
package jp.dravovio.jfc.core.group;

import jp.dravovio.jfc.core.util.ArrayUtils;
import jp.dravovio.jfc.model.juser.Juser;

import org.springframework.context.ApplicationContext;
import org.springframework.util.Assert;

public class SingleUserElement implements UserElement {

  private ApplicationContext appctx;
  private Juser juser;

  public SingleUserElement(ApplicationContext appctx, Juser juser) {
    this.appctx = appctx;
    // A null juser is rejected here, so every other method can dereference it without checks.
    Assert.notNull(juser, "juser cannot be null");
    this.juser = juser;
  }

  public Juser getJuser() {
    return juser;
  }

  @Override
  public GroupElement group() {
    return ElementUtils.getGroupElement(appctx, juser.getJgroupidAsInteger());
  }
  @Override
  public String name() {
    return juser.getUserid();
  }

  @Override
  public String[] userid() {
    return new String[] {juser.getUserid()};
  }

  @Override
  public UserElement find(By... bys) {
    // The caller's criteria are extended with By.userid(userid()) before the ElementUtils lookup,
    // so this element's userid is always in the array passed on.
    return ElementUtils.getUserElement(appctx, (By[])ArrayUtils.add(bys, By.userid(userid())));
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + juser.hashCode();
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    // Because of the getClass comparison, a UserElementList holding the same single user is never
    // equal to this element.
    if (obj == null || getClass() != obj.getClass()) return false;
    if (this == obj)
      return true;
    SingleUserElement other = (SingleUserElement) obj;
    if (!juser.equals(other.juser))
      return false;
    return true;
  }

  @Override
  public String toString() {
    return "SingleUserElement [juser=" + juser + "]";
  }
}
