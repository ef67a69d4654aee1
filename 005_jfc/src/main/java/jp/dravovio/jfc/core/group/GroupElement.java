package jp.dravovio.jfc.core.group;

/**
 * <div lang="ja">
 * グループの情報を保持するためのインターフェースです｡
 * </div>
 */
public interface GroupElement {

	/**
	 * Header of the group-id string returned by groupId().
	 */
	public static final String GROUPID_PARTICIPANT_HEADER = "groupid:";
	
	/**
	 * Return user objects of this group.
	 * 
	 * @return user objects of this group.
	 */
	public UserElement users();

	/**
	 * Return user objects find by the By objects with this group.
	 * 
	 * @param bys By objects. Remainder parameter of the By objects.
	 * @return user objects searched from this group using By objects.
	 */
	public UserElement findUsers(By... bys);

	/**
	 * Return the parent group of the group-element.
	 * 
	 * @return parent group of this group. (one layer)
	 */
	public GroupElement parent();
	
	/**
	 * Return child group of the group-element.
	 * 
	 * @return elements of the child group of this group. (equivalent of the next layer hierarchy)
	 */
	public GroupElement children();

	/**
	 * Return groups of the descendant-elements.
	 *  
	 * @return elements of all hierarchy of the descendants.
	 */
	public GroupElement descendants();

	/**
	 * String to represent the group-element.<br>
	 * null if the group is a root-group. <br>
	 * 
	 * @return string to represent this group selection.
	 */
	public String groupId();

	/**
	 * List of the group-id.
	 * 
	 * @return primary key of the group for the group.
	 */
	public Integer[] jgroupid();
	
	/**
	 * Return the size of the group.
	 * return value 1 if the instance is single group.
	 * 
	 * @return number of the groups in this element.
	 */
	public int size();

	/**
	 * Sets the JSON formatted string of the group tree to the request for the group chart.
	 */
	public void displayChart();
}
