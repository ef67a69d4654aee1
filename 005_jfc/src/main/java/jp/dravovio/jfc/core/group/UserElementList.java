/*
 * Wraps an array of Juser records as one UserElement. Every query maps over the array in its
 * order. group() and find() hand the derived ids to ElementUtils together with the
 * ApplicationContext. Equality and hashing follow both the array contents and their order.
 */
package jp.dravovio.jfc.core.group;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.core.util.ArrayUtils;
import jp.dravovio.jfc.model.juser.Juser;

import org.springframework.context.ApplicationContext;

public class UserElementList implements UserElement {

  private ApplicationContext appctx;
  private Juser[] jusers;

  public UserElementList(ApplicationContext appctx, Juser[] jusers) {
    this.appctx = appctx;
    this.jusers = jusers;
  }

  /**
   * Returns the stored array itself, so changing its entries also changes this element's name,
   * equality and hash code.
   */
  public Juser[] getJuser() {
    return jusers;
  }

  @Override
  public GroupElement group() {
    // Collects one group id per user in array order and keeps duplicates, so users in groups 3, 3
    // and 5 give [3, 3, 5].
    Integer[] jgroupids = Stream.of(jusers)
        .flatMap(juser -> Stream.of(juser.getJgroupidAsInteger()))
        .toArray(Integer[]::new);
    return ElementUtils.getGroupElement(appctx, jgroupids);
  }

  @Override
  public String name() {
    // Joins the userids with "|", so users "a" and "b" give "a|b" and an empty array gives "".
    return Stream.of(jusers)
      .map(juser -> juser.getUserid())
      .collect(Collectors.joining("|"));
  }

  @Override
  public String[] userid() {
    return Stream.of(jusers)
        .map(juser -> juser.getUserid())
        .toArray(String[]::new);
  }

  @Override
  public UserElement find(By... bys) {
    return ElementUtils.getUserElement(appctx, (By[])ArrayUtils.add(bys, By.userid(userid())));
  }

  @Override
  public int size() {
    return jusers.length;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + Arrays.hashCode(jusers);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || getClass() != obj.getClass()) return false;
    if (this == obj)
      return true;
    UserElementList other = (UserElementList) obj;
    if (!Arrays.equals(jusers, other.jusers)) return false;
    return true;
  }

  @Override
  public String toString() {
    return "UserElementList [jusers=" + Arrays.toString(jusers) + "]";
  }
}
