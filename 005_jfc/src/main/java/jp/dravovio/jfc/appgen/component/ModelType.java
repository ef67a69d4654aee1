/*
 * Enumerates the model types and maps a model's type string to the matching constant.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Model;

/**
 * enum which includes all model type
 */
public enum ModelType {

    STORE("store"),
    CONDITION("condition"),
    LIST("list"),
    PRESENTATION("presentation"),
    MASTER("master"),
    TOTAL("total"),
    RESERVED("reserved");

    private String type;

    private ModelType(String type) {
        this.type = type;
    }

    public String typeName() {
        return type;
    }

    /**
     * Scans the constants in declaration order for an exact, case-sensitive match of the model's
     * type attribute. An unknown value raises IllegalArgumentException instead of returning null.
     */
    public static ModelType modelTypeValue(Model model) {
        for (ModelType modelType : values()) {
            if (model.getType().equals(modelType.typeName())) {
                return modelType;
            }
        }
        throw new IllegalArgumentException("No ModelType : " + model.getType());
    }

}
