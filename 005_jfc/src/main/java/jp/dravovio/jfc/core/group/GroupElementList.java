package jp.dravovio.jfc.core.group;

import java.util.Arrays;

import jp.dravovio.jfc.model.juser.Juser;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.context.ApplicationContext;

/**
 * Class to represent a group-element that is be able to coexist with multiple
 * groups in one instance. <br>
 * An instance with no group identifiers represents the root-group.
 */
public class GroupElementList implements GroupElement {

	/** context of the property storing the request environment. */
	private ApplicationContext appctx;

	/** primary-key of the group-table. */
	private Integer[] jgroupids;

	/**
	 * Constructor.
	 * 
	 * @param appctx context of the requests environment.
	 * @param jgroupids primary-keys of the group-table.<br>
	 *        If jgroupids.length is zero, this object represents the root-group.
	 */
	public GroupElementList(ApplicationContext appctx, Integer... jgroupids) {
		this.appctx = appctx;
		// The array is held as given, not copied; an empty array makes this the root group.
		this.jgroupids = jgroupids;
	}

	@Override
	public UserElement users() {
		return ElementUtils.getUserElement( appctx, jgroupids );
	}

	@Override
	public UserElement findUsers(By... bys) {
        // A root search returns no users; otherwise the group-id condition is added to the
        // caller's conditions.
        if (isRootNode()) return ElementUtils.getUserElement( appctx, ((Juser[])null) );
        // ArrayUtils.add returns a new array, leaving bys unchanged.
        return ElementUtils.getUserElement( appctx, (By[]) ArrayUtils.add( bys, By.jgroupId( jgroupids ) ) );
	}

	@Override
	public GroupElement parent() {
        return ElementUtils.getParentGroupElement( appctx, jgroupids );
	}

	@Override
	public GroupElement children() {
        return ElementUtils.getChildrenGroupElement( appctx, jgroupids );
	}

	@Override
	public GroupElement descendants() {
		return ElementUtils.getDescendantsGroupElement( appctx, jgroupids );
	}

	@Override
	public String groupId() {
        if (isRootNode()) return null;
        // Only the first id is used, e.g. {4, 9} gives "groupid:4".
        return GROUPID_PARTICIPANT_HEADER + jgroupids[0];
	}
	
	@Override
	public Integer[] jgroupid() {
        // Returns the internal array itself, so changing it changes this element and its hashCode.
        return jgroupids;
	}
	
	/**
	 * check if root group or not.
	 * @return true if the group selection scheme is a root-group listing.
	 */
	private boolean isRootNode() {
		return jgroupids.length == 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Order matters: {1, 2} and {2, 1} are not equal, which is why getGroupElement sorts.
		result = prime * result + Arrays.hashCode( jgroupids );
		return result;
	}

	@Override
	public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) return false;
        if (this == obj) return true;

        GroupElementList other = (GroupElementList) obj;
        if (!Arrays.equals( jgroupids, other.jgroupids )) return false;
        return true;
	}

	@Override
	public String toString() {
		return "GroupElementList [jgroupids=" + Arrays.toString( jgroupids ) + "]";
	}

	@Override
	public int size() {
		// Counts ids, so the root group has size 0, like an empty element.
		return jgroupids.length;
	}

	@Override
	public void displayChart() {
		ElementUtils.displayGroupChart( appctx, jgroupids );
	}
}
