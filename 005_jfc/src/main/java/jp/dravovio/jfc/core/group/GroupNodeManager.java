package jp.dravovio.jfc.core.group;

import jp.dravovio.jfc.model.juser.Juser;

/**
 * It retrieves the information concerning the hierarchy of the group's table. <br>
 * Provides the parent, children and descendants of the groups,<br>
 * the tree-diagram of the groups, and the users of the groups.
 */
public interface GroupNodeManager {

	/**
	 * clear the cached information.
	 */
	public void clear();

	/**
	 * retrieve identifiers for the children of the jgroupids that
	 * will be given.
	 * 
	 * @param jgroupids primary keys of the parent groups.
	 * @return group identifiers of all of the child groups(one layer below)
	 */
	public Integer[] children(Integer... jgroupids);

	/**
	 * retrieve identifiers for the children of the jgroupids that
	 * will be given.
	 * 
	 * @param jgroupids primary keys of the parent groups.
	 * @return group identifiers of all of the child groups(one layer below)
	 */
	public Integer[] children(int... jgroupids);

	/**
	 * retrieve identifiers for the descendants of the jgroupids
	 * that will be given.
	 * 
	 * @param jgroupids primary keys of the ancestor groups.
	 * @return group identifiers of all of the descendants groups.
	 */
	public Integer[] descendants(Integer... jgroupids);

	/**
	 * retrieve identifiers for the descendants of the jgroupids
	 * that will be given.
	 * 
	 * @param jgroupids primary keys of the ancestor groups.
	 * @return group identifiers of all of the descendants groups.
	 */
	public Integer[] descendants(int... jgroupids);

	/**
	 * retrieve identifiers for the parent of the jgroupids that will be given.
	 * 
	 * @param jgroupids primary keys of the groups.
	 * @return group identifiers of the parent groups.
	 */
	public Integer[] parent(Integer... jgroupids);

	/**
	 * retrieve the tree-diagram of the groups for the jgroupids.
	 * 
	 * @param jgroupids primary keys of the groups.
	 * @return object of the tree-structure diagram.
	 */
	public GroupNode treeGraph(Integer... jgroupids);

	/**
	 * get the user entity objects from the user identifiers.
	 * 
	 * @param userid user identifier names.
	 * @return users-entity object.
	 */
	public Juser[] getJuser(String... userid);

	/**
	 * get the user entity objects from the groups and the user keys.
	 * 
	 * @param jgroupids primary keys of the groups of the users.
	 * @param juserids primary key of the users.
	 * @return users-entity object.
	 */
	public Juser[] getJuser(Integer[] jgroupids, Integer[] juserids);

	/**
	 * Search the user entity objects by the search conditions.
	 * 
	 * @param bys By objects of the search conditions.
	 * @return users-entity object.
	 */
	public Juser[] findJuser(By... bys);
}
