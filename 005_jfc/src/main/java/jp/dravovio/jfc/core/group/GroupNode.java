package jp.dravovio.jfc.core.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree of user groups (GroupNodeManager.treeGraph): a group and its child groups.
 * It is written out as JSON.
 */
public class GroupNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer jgroupid;

	private String name;

	private final List<GroupNode> children = new ArrayList<GroupNode>();

	public GroupNode() {
	}

	public GroupNode(Integer jgroupid, String name) {
		this.jgroupid = jgroupid;
		this.name = name;
	}

	public Integer getJgroupid() {
		return jgroupid;
	}

	public String getName() {
		return name;
	}

	public List<GroupNode> getChildren() {
		return children;
	}

	public void addChild(GroupNode child) {
		children.add(child);
	}
}
