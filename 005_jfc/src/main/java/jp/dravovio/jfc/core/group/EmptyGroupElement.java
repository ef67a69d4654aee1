package jp.dravovio.jfc.core.group;

import jp.dravovio.jfc.model.juser.Juser;

import org.springframework.context.ApplicationContext;

/**
 * Empty-Group-Element This class will be used to represent an empty group set.
 * 
 * The children of an empty group are again empty groups. The application
 * context is not included in equals and hash functions.
 */
public class EmptyGroupElement implements GroupElement {

	/** context of the property storing the request environment. */
	private ApplicationContext appctx;

	/** parent element object of this empty object. */
	private GroupElement parent;

	/**
	 * Constructor.
	 * 
	 * @param appctx context of the property storing the request environment.
	 * @param parent parent element object of this object.
	 */
	public EmptyGroupElement(ApplicationContext appctx, GroupElement parent) {
		this.appctx = appctx;
		this.parent = parent;
	}

	/**
	 * change the parent element object.
	 * 
	 * @param parent parent object.
	 */
	public void setParent(GroupElement parent) {
		this.parent = parent;
	}

	@Override
	public UserElement users() {
		// Null is turned into an empty user array, so this yields an element with no users.
		return ElementUtils.getUserElement( appctx, (Juser[])null );
	}

	@Override
	public UserElement findUsers(By... bys) {
		// Conditions are ignored; an empty group never has users.
		return ElementUtils.getUserElement( appctx, (Juser[])null );
	}

	@Override
	public GroupElement parent() {
        // With no parent this returns itself, so walking parent() upward never yields null.
        if (parent == null) return this;
        return parent;
	}

	@Override
	public GroupElement children() {
		// Each call builds a new empty child pointing at this, so children of empty groups stay
		// empty but keep a path back up.
		return new EmptyGroupElement( appctx, this );
	}

	@Override
	public GroupElement descendants() {
		return children();
	}

	@Override
	public String groupId() {
		return null;
	}

	@Override
	public Integer[] jgroupid() {
		return new Integer[0];
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// appctx is left out: two empty elements are equal when their parents are equal, e.g. both
		// parentless.
		result = prime * result + ((parent == null) ? 0 : parent.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null || getClass() != obj.getClass()) return false;
        if (this == obj) return true;
		EmptyGroupElement other = (EmptyGroupElement) obj;
        if (parent == null) {
            if (other.parent != null) return false;
        }
        else if (!parent.equals( other.parent )) return false;
        return true;
	}

	@Override
	public String toString() {
		return "EmptyGroupElement [parent=" + parent + "]";
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public void displayChart() {
		// --- nothing ---
	}
}
