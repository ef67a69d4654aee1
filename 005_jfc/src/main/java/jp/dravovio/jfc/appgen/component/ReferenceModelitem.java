/*
 * Store modelitem with a relation of type ref that points to an item in another model.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Relation;

/**
 * 参照型の項目
 */
public class ReferenceModelitem extends StoreModelitem {

    /**
     * Constructor.
     * 
     * @param model
     * @param modelitem
     */
    public ReferenceModelitem(Model model, Modelitem modelitem) {
        super(model, modelitem);
    }

    /**
     * 参照先の項目を取得
     * 
     * @return 参照先Model項目
     */
    public StoreModelitem getReferenceItem() {
        // Resolves the ref relation, takes the Model its idref points to, and looks up the item
        // named by the relation in that model. All of this is resolved again on each call.
        Model relationModel = getRelationModel();
        return new StoreModelitem(relationModel, AppSchemaUtil.getModelitem(
                getRelation().getName(), relationModel));
    }

    public Relation getRelation() {
        return AppSchemaUtil.getRelationTypeIsRef(modelitem);
    }

    /**
     * 参照先のリソース
     */
    public Model getRelationModel() {
        // The relation's idref must resolve to a Model for the cast to succeed.
        return (Model) getRelation().getIdrefAsIRNode();
    }

}
