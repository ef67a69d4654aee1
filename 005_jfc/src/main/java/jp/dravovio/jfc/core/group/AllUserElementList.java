package jp.dravovio.jfc.core.group;

import org.springframework.context.ApplicationContext;

/**
 * Class to represent the all users. <br>
 * The most of the methods call the method of the element
 * returned by the method allUsers.
 */
public class AllUserElementList implements UserElement {

	/** ApplicationContext to operate jcomposit mapping. */
	private ApplicationContext appctx;

	/**
	 * Constructor.
	 * 
	 * @param appctx ApplicationContext to operate jcomposit mapping.
	 */
	public AllUserElementList(ApplicationContext appctx) {
		this.appctx = appctx;
	}
	
	@Override
	public GroupElement group() {
		return allUsers().group();
	}

	@Override
	public String name() {
		return allUsers().name();
	}

	@Override
	public String[] userid() {
		return allUsers().userid();
	}
	
	protected UserElement allUsers() {
		// A null userid condition stands for all users; each call runs a new lookup, so results
		// follow the current data.
		return ElementUtils.getUserElement( appctx, By.userid(((String[])null)) );	
	}
	
	@Override
	public UserElement find(By... bys) {
		return ElementUtils.getUserElement( appctx, bys );
	}

	@Override
	public int size() {
		return allUsers().size();	
	}

	@Override
	public int hashCode() {
		// Constant hash and class-only equals make every instance equal, whatever appctx it holds.
		final int prime = 31;
		int result = 1;
		result = prime * result;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null || getClass() != obj.getClass()) return false;
		return true;
	}

	/**
	 * Returns a fixed name instead of listing all users.
	 */
	@Override
	public String toString() {
		return "AllUserElementList";
	}
}
