/*
 * Holds a model and a map of its parent nodes keyed by model id, created only on the first
 * addParent. Parents keep insertion order and a repeated id is ignored. Each parent is wrapped in
 * a fresh node that has no parents of its own, and equality compares model ids only.
 */
package jp.dravovio.jfc.gen;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Model;

/**
 * モデルノードを表すクラスです。
 * このクラスのオブジェクトが親ノードを保持します。
 */
public class RelatedModelNode {
    private Model model;
    private Map<String, RelatedModelNode> parentMap;

    public RelatedModelNode(Model model) {
        super();

        this.model = model;
    }

    /**
     * モデルを取得します。
     */
    public Model getModel() {
        return model;
    }
    
    /**
     * ノードに親を追加します。
     * @param parent 親モデル
     */
    public void addParent(Model parent) {
        if (parentMap == null)
            parentMap = new LinkedHashMap<String, RelatedModelNode>();
        // A parent whose id is already present is ignored, so the first node added for that id is
        // kept.
        if (!parentMap.containsKey(parent.getId()))
            parentMap.put(parent.getId(), new RelatedModelNode(parent));
    }
    
    /**
     * 親の数を返却します。
     */
    public int size() {
        // Returns 0 before any parent has been added.
        return (parentMap != null ? parentMap.size() : 0);
    }
    
    /**
     * 親ノードの配列を返却します。
     */
    public RelatedModelNode[] getParentNode() {
        // A fresh empty array is returned when no parent was ever added, never null.
        if (parentMap == null)
            return new RelatedModelNode[0];
        
        return parentMap.values()
            .toArray(new RelatedModelNode[0]);
    }
    
    public boolean equals(Object o) {
        if (o == null || !(o instanceof RelatedModelNode))
            return false;
        
        RelatedModelNode node = (RelatedModelNode)o;
        // Parents are not compared, so two nodes for the same model id are equal even when their
        // parent sets differ.
        if (model.getId().equals(node.model.getId()))
            return true;
        
        return false;
    }
    
    /**
     * Parents print nested: a node A with parents B and C gives "[ A [ B ][ C ]]".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ ");
        sb.append(model.getId()).append(" ");
        if (parentMap != null) {
            for (RelatedModelNode parent_node : parentMap.values()) {
                sb.append(parent_node);
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
