package jp.dravovio.jfc.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The permission an item of menu.xml asks of the user, for example
 * &lt;permission name="appmodel.juser"&gt;&lt;action&gt;read&lt;/action&gt;&lt;/permission&gt;: the name
 * of the permission and its actions, one action element each. CreateMyMenu shows the item when
 * the user holds one of its permissions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "permission", propOrder = {"action_"})
public class Permission implements Serializable, Cloneable, IRVisitable, IRNode {

    @XmlAttribute(name = "name")
    private String name_;

    @XmlElement(name = "action")
    private List<String> action_ = new ArrayList<String>();

    @XmlTransient
    private IRNode parentRNode_;

    public final String getName() {
        return name_;
    }

    /** The actions in document order; an empty array when there is none. */
    public final String[] getAction() {
        return action_.toArray(new String[action_.size()]);
    }

    /** A copy with the same name and actions, without parent. */
    @Override
    public Object clone() {
        Permission copy = new Permission();
        copy.name_ = name_;
        copy.action_.addAll(action_);
        return copy;
    }

    @Override
    public boolean enter(IRVisitor visitor) {
        return visitor.enter(this);
    }

    @Override
    public void leave(IRVisitor visitor) {
        visitor.leave(this);
    }

    @Override
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    }

    @Override
    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    }

    /** A permission has no child nodes. */
    @Override
    public IRNode[] rGetRNodes() {
        return new IRNode[0];
    }
}
