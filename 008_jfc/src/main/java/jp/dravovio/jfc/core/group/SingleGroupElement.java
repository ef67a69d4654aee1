/*
 * Represents exactly one group by its int ID and serves the same queries as a group list by
 * passing that ID to ElementUtils with the application context. Equality and hash use only the ID,
 * not the context.
 */
package jp.dravovio.jfc.core.group;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.context.ApplicationContext;

public class SingleGroupElement implements GroupElement {
	
	private ApplicationContext appctx;
	private int jgroupid;
	
	/**
	 * @param jgroupid グループID
	 * @param appctx BeanFactory
	 */
	public SingleGroupElement(int jgroupid, ApplicationContext appctx) {
		this.appctx = appctx;
		this.jgroupid = jgroupid;
	}

	@Override
	public UserElement users() {
		return ElementUtils.getUserElement(appctx, Integer.valueOf(jgroupid));
	}

	@Override
	public UserElement findUsers(By... bys) {
		// Appends a criterion for this group's ID to the caller's criteria, in a new array.
		return ElementUtils.getUserElement(appctx, ArrayUtils.add(bys, By.jgroupId(Integer.valueOf(jgroupid))));
	}
	
	@Override
	public GroupElement parent() {
		return ElementUtils.getParentGroupElement(appctx, jgroupid);
	}
	
	@Override
	public GroupElement children() {
		return ElementUtils.getChildrenGroupElement(appctx, jgroupid);
	}
	
	@Override
	public GroupElement descendants() {
		return ElementUtils.getDescendantsGroupElement(appctx, jgroupid);
	}

	@Override
	public String groupId() {
		// E.g. ID 5 gives "groupid:5".
		return "groupid:"+jgroupid;
	}

	@Override
	public Integer[] jgroupid() {
		// A new one-element array is built on each call.
		return new Integer[] {jgroupid};
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// E.g. ID 5 gives 31 * 1 + 5 = 36.
		result = prime * result + jgroupid;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || (getClass() != obj.getClass())) {
			return false;
		}
		
		if (this == obj) {
			return true;
		}
		
		SingleGroupElement other = (SingleGroupElement) obj;
		
		if (jgroupid != other.jgroupid) {
			return false;
		}
		
		return true;
	}

	@Override
	public String toString() {
		return "SingleGroupElement [jgroupid=" + jgroupid + "]";
	}

	@Override
	public int size() {
		// Always one, matching the single-element array from jgroupid().
		return 1;
	}

	@Override
	public void displayChart() {
		ElementUtils.displayGroupChart(appctx, jgroupid);
	}

}
