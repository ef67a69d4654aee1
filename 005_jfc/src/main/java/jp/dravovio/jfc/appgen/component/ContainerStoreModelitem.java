package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;

/**
 * Container model item included in store model.
 */
public class ContainerStoreModelitem extends StoreModelitem {

    /**
     * Constructor.
     * 
     * @param model
     * @param modelitem
     */
    public ContainerStoreModelitem(Model model, Modelitem modelitem) {
        super(model, modelitem);
    }

    /**
     * Returns the package of the owning store model.
     */
    public String getPackage() {
        // The package comes from the owning store model, not from the item.
        return storeModel.getPackage();
    }

}
