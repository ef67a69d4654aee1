package jp.dravovio.jfc.core.group;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A condition for finding users (GroupNodeManager.findJuser): the users whose item has one of
 * the given values.
 */
public class By implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String item;

	private final List<Object> values;

	protected By(String item, Object[] values) {
		this.item = item;
		this.values = values == null ? Collections.emptyList() : Collections.unmodifiableList(Arrays.asList(values));
	}

	/** The users with one of the user ids. */
	public static By userid(String... userids) {
		return new By("userid", userids);
	}

	/** The users in one of the groups. */
	public static By jgroupId(Integer... jgroupids) {
		return new By("jgroupid", jgroupids);
	}

	/** The name of the user item the condition is on. */
	public String getItem() {
		return item;
	}

	/** The values the item may have; empty for none given. */
	public List<Object> getValues() {
		return values;
	}
}
