/*
 * Common view over one or more users: group, name, ids, count and narrowed lookup.
 */
package jp.dravovio.jfc.core.group;

public interface UserElement {

  GroupElement group();

  String name();

  String[] userid();

  UserElement find(By...bys);

  int size();
}
