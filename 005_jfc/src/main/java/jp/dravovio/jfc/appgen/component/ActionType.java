/*
 * Lists the known action types, each with the type string it stands for in the schema.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.gen.appschema.Action;

public enum ActionType {

    FREE("free"), SHOW("show"), SHOWLIST("showList"), SHOWARRAY("showArray"),

    UPDATE("update"), INSERT("insert"), COPY("copy"), DELETE("delete"),

    DOWNLOAD("download"),

    SHOWLIST_MASTER("showList-master"), UPDATE_MASTER("update-master"), INSERT_MASTER("insert-master"),

    UPLOADUPDATE("uploadUpdate"),
    
    RESERVED("reserved"),
    EMPTY("empty");

    private String type;

    private ActionType(String type) {
        this.type = type;
    }

    public String typeName() {
        return this.type;
    }
    
    /**
     * Scans the constants in declaration order and returns the one whose string equals the
     * action's type exactly, case included; any other type, e.g. "showlist", throws
     * IllegalArgumentException.
     */
    public static ActionType actionTypeValue(Action action) {
        for (ActionType actionType : ActionType.values()) {
            if (action.getType().equals(actionType.typeName())) {
                return actionType;
            }
        }
        throw new IllegalArgumentException("No ActionType : " + action.getType());
    }
    
}
