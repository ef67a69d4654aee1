/*
 * Holds one non-null parent object together with lists of child objects keyed by class.
 */
package jp.dravovio.jfc.app.etl.excel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ParentChildren {
    private Object parent;
    private Map<Class<?>, List<Object>> children;

    public ParentChildren(Object parent) {
        Objects.requireNonNull(parent);

        this.parent = parent;
        this.children = new HashMap<>();
    }

    public Object getParent() {
        return this.parent;
    }

    /**
     * A second call with the same class replaces the earlier list; the list itself is stored as
     * passed.
     */
    public void addChildren(Class<?> clazz, List<Object> children) {
        this.children.put(clazz, children);
    }

    /**
     * Returns null for a class that was never added.
     */
    public List<Object> getChildrenByClass(Class<?> clazz) {
        return this.children.get(clazz);
    }

    public Map<Class<?>, List<Object>> getChildren() {
        return this.children;
    }
}
