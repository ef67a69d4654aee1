/*
 * Represents a set of zero or more group IDs and answers user, hierarchy and chart queries by
 * passing the IDs with the application context to ElementUtils. An empty ID array stands for the
 * root node, which changes what findUsers and groupId return. Equality and hashing depend on the
 * IDs in their given order, so [1, 2] and [2, 1] are different elements.
 */
package jp.dravovio.jfc.core.group;

import java.util.Arrays;

import jp.dravovio.jfc.model.juser.Juser;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.context.ApplicationContext;

public class GroupElementList implements GroupElement {

	private ApplicationContext appctx;
	private Integer[] jgroupids;
	
	/**
	 * @param appctx BeanFactory
	 * @param jgroupids グループID
	 */
	public GroupElementList(ApplicationContext appctx, Integer... jgroupids) {
		this.appctx = appctx;
		this.jgroupids = jgroupids;
	}
	
	@Override
	public UserElement users() {
		return ElementUtils.getUserElement(appctx, jgroupids);
	}
	
	@Override
	public UserElement findUsers(By... bys) {
		if(isRootNode()) {
			// At the root no group criterion is added, and the cast picks the Juser overload.
			return ElementUtils.getUserElement(appctx, (Juser[])null);
		}
		// Appends a group-ID criterion for all held IDs to the caller's criteria, in a new array.
		return ElementUtils.getUserElement(appctx, ArrayUtils.add(bys, By.jgroupId(jgroupids)));
	}

	@Override
	public GroupElement parent() {
		return ElementUtils.getParentGroupElement(appctx, jgroupids);
	}

	@Override
	public GroupElement children() {
		return ElementUtils.getChildrenGroupElement(appctx, jgroupids);
	}
	
	@Override
	public GroupElement descendants() {
		return ElementUtils.getDescendantsGroupElement(appctx, jgroupids);
	}

	@Override
	public String groupId() {
		if(isRootNode()) {
			return null;
		} else {
			// Only the first ID is used, e.g. IDs [3, 7] give "groupid:3".
			return "groupid:"+jgroupids[0];
		}
	}

	@Override
	public Integer[] jgroupid() {
		// Returns the held array itself, not a copy.
		return jgroupids;
	}
	
	private boolean isRootNode() {
		return jgroupids.length == 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 並び順を意識して並び替えなどはしない
		result = prime * result + Arrays.hashCode(jgroupids);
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
		
		GroupElementList other = (GroupElementList) obj;
		
		// 並び順を意識して並び替えなどはしない
		if (!Arrays.equals(jgroupids, other.jgroupids)) {
			return false;
		}
		
		return true;
	}

	@Override
	public String toString() {
		return "GroupElementList [jgroupids=" + Arrays.toString(jgroupids) + "]";
	}

	@Override
	public int size() {
		return jgroupids.length;
	}

	@Override
	public void displayChart() {
		ElementUtils.displayGroupChart(appctx, jgroupids);
	}

}
