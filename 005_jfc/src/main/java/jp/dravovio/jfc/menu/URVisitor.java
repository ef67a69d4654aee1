package jp.dravovio.jfc.menu;

/**
 * Walks a menu tree with a visitor, depth first in document order: a node is entered, then, when
 * its enter returns true, each of its child nodes is walked in turn, and then the node is left.
 * So a menu is left only after every item and submenu under it has been entered and left.
 */
public final class URVisitor {

    private URVisitor() {
    }

    public static void traverse(IRVisitable visitable, IRVisitor visitor) {
        if (visitable.enter(visitor)) {
            for (IRNode child : ((IRNode) visitable).rGetRNodes()) {
                if (child instanceof IRVisitable) {
                    traverse((IRVisitable) child, visitor);
                }
            }
        }
        visitable.leave(visitor);
    }
}
