package jp.dravovio.jfc.core.group;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.context.ApplicationContext;

/**
 * class for representing singled group and implements the method of
 * GroupElement.<br>
 */
public class SingleGroupElement implements GroupElement {

	/** primary key of the group-table. */
	private int jgroupid;

	/** context of the property storing the request environment. */
	private ApplicationContext appctx;

	/**
	 * Constructor.
	 * 
	 * @param jgroupid primary key of the group-table.
	 * @param appctx context of the property storing the request environment.	 */
	public SingleGroupElement(int jgroupid, ApplicationContext appctx) {
		this.appctx = appctx;
		this.jgroupid = jgroupid;
	}

	@Override
	public UserElement users() {
		return ElementUtils.getUserElement( appctx, Integer.valueOf( jgroupid ) );
	}

	@Override
	public UserElement findUsers(By... bys) {
		// ArrayUtils.add builds a new array with the group condition last, leaving bys unchanged;
		// a null bys gives just that condition.
		return ElementUtils.getUserElement( appctx, (By[]) ArrayUtils.add(bys, By.jgroupId( Integer.valueOf( jgroupid ) )) );
	}
	
	@Override
	public GroupElement parent() {
		return ElementUtils.getParentGroupElement( appctx, jgroupid );	
	}

	@Override
	public GroupElement children() {
		return ElementUtils.getChildrenGroupElement( appctx, jgroupid );	
	}

	@Override
	public GroupElement descendants() {
		return ElementUtils.getDescendantsGroupElement( appctx, jgroupid );	
	}

	@Override
	public String groupId() {
		// E.g. id 7 gives "groupid:7", the same form GroupElementList builds from its first id.
		return GROUPID_PARTICIPANT_HEADER + jgroupid;
	}

	@Override
	public Integer[] jgroupid() {
		// A new array on each call, so callers can change it without affecting this element.
		return new Integer[] {jgroupid};
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + jgroupid;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
        // The class check means a GroupElementList holding the same single id is never equal to
        // this.
        if (obj == null || getClass() != obj.getClass()) return false;
        if (this == obj) return true;
		SingleGroupElement other = (SingleGroupElement) obj;
        if (jgroupid != other.jgroupid) return false;
        return true;
	}

	@Override
	public String toString() {
		return "SingleGroupElement [jgroupid=" + jgroupid + "]";
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public void displayChart() {
		ElementUtils.displayGroupChart( appctx, jgroupid );
	}
}
