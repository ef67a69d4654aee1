/*
 * Translates between localized option labels and the internal type names defined here, and from
 * those names back to readable text. The static block reads each label from the "options" bundle
 * and stores it in typeMap, so getIType turns a label into a name with one lookup. getDescription
 * goes the other way, running a chain of exact and prefix tests and reading text from the "x2aj"
 * or "options" bundle. All state is static and built once at class load; instances hold nothing.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.util.ResourceManager;

public class IType {

	/**
	 * Basic data type names. getDescription compares literals equal to these values, so changing a
	 * value here without changing those literals sends that name to the unknown-type text.
	 */
	public static final String STRING = "string";
    public static final String INT = "int";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String DATETIME = "dateTime";
    public static final String ZIPCODE = "zipcode";
    public static final String BYTE = "byte";
    public static final String SHORT = "short";
    public static final String LONG = "long";
    public static final String FLOAT = "float";
    public static final String DOUBLE = "double";
    /**
     * Every name from here to FIXED_UPDATE_USERID begins with SPECIAL. The master reference names
     * also begin with MASTER, and the store reference names begin with STORE. getDescription
     * relies on these prefixes, so a new name of either kind must keep them to get the right text.
     */
    public static final String MASTER_COMBO = "special-masterref-combo";
    public static final String MASTER_RADIO = "special-masterref-radio";
    public static final String MASTER_CHECK = "special-masterref-check";
    public static final String STORE_COMBO = "special-storeref-combo";
    public static final String STORE_RADIO = "special-storeref-radio";
    public static final String STORE_CHECK = "special-storeref-check";
    public static final String STORE_SEARCH = "special-storeref-search";
    public static final String STORE_REF = "special-storeref-ref";
    public static final String MAIL = "special-mailaddress";
    public static final String URL = "special-url";
    public static final String FILENAME = "special-filename";
    public static final String CONTAINER = "special-container";
    public static final String CONTAINER_ID = "special-containerid";
    public static final String FIXED_INIT_DATETIME = "special-fixed-init-dateTime";
    public static final String FIXED_INIT_USERID = "special-fixed-init-userid";
    public static final String FIXED_UPDATE_DATETIME = "special-fixed-update-dateTime";
    public static final String FIXED_UPDATE_USERID = "special-fixed-update-userid";
    /**
     * These three are prefixes, not complete type names. getDescription tests MASTER and STORE
     * with startsWith before the exact special names, and tests SPECIAL last as a catch-all for
     * any other "special-" value.
     */
    public static final String SPECIAL = "special-";
    public static final String MASTER = "special-masterref";
    public static final String STORE = "special-storeref";

    /**
     * Map item names. getIType returns them for the map item labels, but getDescription has no
     * branch for them, so they get the unknown-type text.
     */
    public static final String GMAP_LABEL = "label";
    public static final String GMAP_ADDRESS = "address";
    public static final String GMAP_LATITUDE = "latitude";
    public static final String GMAP_LONGITUDE = "longitude";
    public static final String GMAP_MBR = "mbr";
    public static final String GMAP_RADIUS = "radius";
    public static final String GMAP_SCALE = "scale";
    public static final String GMAP_IMAGEURL = "imageurl";
    public static final String GMAP_MARKER_COLOR = "markercolor";
    public static final String GMAP_MARKER_URL = "markerurl";

    /**
     * Registration scope names, returned by getIType for the two acl registration labels.
     */
    public static final String SAME_GROUP_USER = "same_group_user";
    public static final String ALL_USER = "all_user";
    
    /**
     * Of the relation kinds, RELATION_SEARCH is the only one placed in typeMap, where it is mapped
     * from the show-list condition label.
     */
    public static final String RELATION_COMBO = "combo";
    public static final String RELATION_RADIO = "radio";
    public static final String RELATION_CHECK = "check";
    public static final String RELATION_REF = "ref";
    public static final String RELATION_SEARCH = "search";
    
    /**
     * Each autocalc kind is reached from its own autocalc label in typeMap.
     */
    public static final String AUTOCALC_OPERATION = "operation";
    public static final String AUTOCALC_AGE = "age";
    public static final String AUTOCALC_DIFF = "diff";
    public static final String AUTOCALC_PADDING = "padding";
    
    /**
     * DISPLAYITEM_ZIPCODE has the same text as ZIPCODE, so the two cannot be told apart by value.
     * None of the constants in this group is used in the static block.
     */
    public static final String DISPLAYITEM_FILE = "file";
    public static final String DISPLAYITEM_URL = "url";
    public static final String DISPLAYITEM_EMAIL = "email";
    public static final String DISPLAYITEM_ZIPCODE = "zipcode";
    public static final String DISPLAYITEM_COUNT = "count";
    
    /**
     * All of these except DISPLAYITEM_BARCODE are values in typeMap, and DISPLAYITEM_PKEY is
     * reached from two labels.
     */
    public static final String DISPLAYITEM_HIDDEN = "hidden";
    public static final String DISPLAYITEM_TEXTAREA = "textarea";
    public static final String DISPLAYITEM_RTEXTAREA = "rtextarea";
    public static final String DISPLAYITEM_PASSWORD = "password";
    public static final String DISPLAYITEM_PKEY = "pkey";
    public static final String DISPLAYITEM_NUMBER = "number";
    public static final String DISPLAYITEM_TEL = "tel";
    public static final String DISPLAYITEM_HANDWRITING = "handwriting";
	public static final String DISPLAYITEM_BARCODE = "barcode";
	public static final String DISPLAYITEM_BARCODE_READER = "barcodeReader";
    
    /**
     * rman ("x2aj") supplies most description texts. ropt ("options") supplies the labels used as
     * typeMap keys and some descriptions. Both are declared before the static block, and static
     * initializers run in text order, so both are set when typeMap is filled.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");
    private static ResourceManager ropt = ResourceManager.getInstance("options");
    // maps the localized option labels to the internal type names
    private static Map<String, String> typeMap;
    static {
        // Each key is the text ropt returns for an option key, so the map follows whatever
        // language that bundle holds. Because this is a HashMap, a label that resolves to the same
        // text as an earlier one replaces that entry, and the later put wins.
        typeMap = new HashMap<String, String>();
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"), STRING);
        // INT is put twice, from number_1 here and number_4 below, so both labels resolve to
        // "int".
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value"), INT);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_1_value"), DATE);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_3_value"), TIME);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_2_value"), DATETIME);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_string_2_value"), ZIPCODE);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_number_2_value"), BYTE);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_number_3_value"), SHORT);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_number_4_value"), INT);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_number_5_value"), LONG);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_number_6_value"), FLOAT);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_number_7_value"), DOUBLE);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_5_value"), MASTER_COMBO);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_6_value"), MASTER_RADIO);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_7_value"), MASTER_CHECK);
        // Each master reference kind is also reached from the _R6 variant of its label, so either
        // label text gives the same name.
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_5_value_R6"), MASTER_COMBO);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_6_value_R6"), MASTER_RADIO);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_7_value_R6"), MASTER_CHECK);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_8_value"), STORE_COMBO);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_9_value"), STORE_RADIO);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_10_value"), STORE_CHECK);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_11_value"), STORE_SEARCH);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_ref_12_value"), STORE_REF);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_string_3_value"), MAIL);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_string_4_value"), URL);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_string_5_value"), FILENAME);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_container_1_value"), CONTAINER);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_container_2_value"), CONTAINER_ID);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_fixedvalue_3_value"), FIXED_INIT_DATETIME);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_fixedvalue_1_value"), FIXED_INIT_USERID);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_fixedvalue_4_value"), FIXED_UPDATE_DATETIME);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_typeDetail_fixedvalue_2_value"), FIXED_UPDATE_USERID);
        typeMap.put(ropt.getValue("LABEL_CATEGORY_MODELITEMDETAIL_INPUT_HIDDEN"), DISPLAYITEM_HIDDEN);
        typeMap.put(ropt.getValue("OPTION_presentation_displayitem_type_1_value"), DISPLAYITEM_TEXTAREA);
        typeMap.put(ropt.getValue("OPTION_presentation_displayitem_type_2_value"), DISPLAYITEM_RTEXTAREA);
        typeMap.put(ropt.getValue("OPTION_presentation_displayitem_type_3_value"), DISPLAYITEM_PASSWORD);
        typeMap.put(ropt.getValue("OPTION_presentation_displayitem_type_4_value_R6"), DISPLAYITEM_PKEY);
        // As with the _R6 pairs, two label keys lead to DISPLAYITEM_PKEY.
        typeMap.put(ropt.getValue("OPTION_presentation_displayitem_type_4_value_alt"), DISPLAYITEM_PKEY);
        typeMap.put(ropt.getValue("OPTION_presentation_displayitem_type_5_value"), DISPLAYITEM_HANDWRITING);
        typeMap.put(ropt.getValue("OPTION_presentation_displayitem_type_6_value"), DISPLAYITEM_BARCODE_READER);
        typeMap.put(ropt.getValue("OPTION_presentation_displayitem_type_ext_1_value"), DISPLAYITEM_NUMBER);
        typeMap.put(ropt.getValue("OPTION_presentation_displayitem_type_ext_4_value"), DISPLAYITEM_TEL);
        typeMap.put(ropt.getValue("LABEL_presentation_displaymap_item_4_value"), GMAP_LABEL);
        typeMap.put(ropt.getValue("LABEL_presentation_displaymap_item_1_value"), GMAP_ADDRESS);
        typeMap.put(ropt.getValue("LABEL_presentation_displaymap_item_2_value"), GMAP_LATITUDE);
        typeMap.put(ropt.getValue("LABEL_presentation_displaymap_item_3_value"), GMAP_LONGITUDE);
        typeMap.put(ropt.getValue("LABEL_presentation_displaymap_item_7_value"), GMAP_MBR);
        typeMap.put(ropt.getValue("LABEL_presentation_displaymap_item_6_value"), GMAP_RADIUS);
        typeMap.put(ropt.getValue("LABEL_presentation_displaymap_item_5_value"), GMAP_SCALE);
        typeMap.put(ropt.getValue("LABEL_presentation_displaymap_item_8_value"), GMAP_IMAGEURL);
        typeMap.put(ropt.getValue("LABEL_presentation_displaymap_item_9_value"), GMAP_MARKER_COLOR);
        typeMap.put(ropt.getValue("LABEL_presentation_displaymap_item_10_value"), GMAP_MARKER_URL);
        typeMap.put(ropt.getValue("OPTION_acl_representation_registration_1_value"), SAME_GROUP_USER);
        typeMap.put(ropt.getValue("OPTION_acl_representation_registration_2_value"), ALL_USER);
        typeMap.put(ropt.getValue("LABEL_CATEGORY_ACTION_SHOWLIST_CONDITION"), RELATION_SEARCH);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_autocalc_1_value"), AUTOCALC_OPERATION);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_autocalc_2_value"), AUTOCALC_AGE);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_autocalc_3_value"), AUTOCALC_DIFF);
        typeMap.put(ropt.getValue("OPTION_model_modelitem_autocalc_4_value"), AUTOCALC_PADDING);
    }

    /**
     * The label must match exactly, with no trimming or case folding. An unknown label returns the
     * empty string rather than null, so callers test for "". Example: the text ropt holds for
     * number_2 returns "byte".
     */
    public final static String getIType(String type) {
    	String ret = typeMap.get(type);
        if (ret == null)
            ret = "";
        return ret;
    }
    
    /**
     * Gives a readable description for an internal type name such as those getIType returns. Exact
     * names are tested first, then the MASTER and STORE prefixes, the special names and the SPECIAL
     * prefix; any other value gets the unknown-type text. itype must not be null: null passes every
     * equals test and then fails at startsWith with a NullPointerException.
     */
    public static final String getDescription(String itype) {
        String ret = null;
        if ("string".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.1.alt");
        }
        else if ("int".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.2.alt");
        }
        else if ("date".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.3.alt");
        }
        else if ("time".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.4.alt");
        }
        else if ("dateTime".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.5.alt");
        }
        else if ("zipcode".equals(itype)) {
            // For zipcode, byte, short and long, the text is the same ropt label the static block
            // uses as this name's typeMap key. getIType of the result therefore returns the name
            // again, unless a later key with the same text replaced that entry.
            ret = ropt.getValue("OPTION_model_modelitem_typeDetail_string_2_value");
        }
        else if ("byte".equals(itype)) {
            ret = ropt.getValue("OPTION_model_modelitem_typeDetail_number_2_value");
        }
        else if ("short".equals(itype)) {
            ret = ropt.getValue("OPTION_model_modelitem_typeDetail_number_3_value");
        }
        else if ("long".equals(itype)) {
            ret = ropt.getValue("OPTION_model_modelitem_typeDetail_number_5_value");
        }
        else if ("float".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.26.alt");
        }
        else if ("double".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.27.alt");
        }
        else if (itype.startsWith(MASTER)) {
            ret = rman.getValue("r.model.modelitem.type.ref.1"); // master
        }
        else if (itype.startsWith(STORE)) {
            ret = rman.getValue("r.model.modelitem.type.ref.2"); // store
        }
        else if ("special-mailaddress".equals(itype)) {
            // As with zipcode, mail, url and filename return the ropt label that typeMap maps back
            // to the same name.
            ret = ropt.getValue("OPTION_model_modelitem_typeDetail_string_3_value");
        }
        else if ("special-url".equals(itype)) {
            ret = ropt.getValue("OPTION_model_modelitem_typeDetail_string_4_value");
        }
        else if ("special-filename".equals(itype)) {
            ret = ropt.getValue("OPTION_model_modelitem_typeDetail_string_5_value");
        }
        else if ("special-container".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.28.alt");
        }
        else if ("special-containerid".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.29.alt");
        }
        else if ("special-fixed-init-dateTime".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.8.alt");
        }
        else if ("special-fixed-init-userid".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.7.alt");
        }
        else if ("special-fixed-update-dateTime".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.10.alt");
        }
        else if ("special-fixed-update-userid".equals(itype)) {
            ret = rman.getValue("r.model.modelitem.type.select.9.alt");
        }
        else if (itype.startsWith(SPECIAL)) {
            ret = rman.getValue("r.model.modelitem.type.ref.3"); // special
        }
        else {
            ret = rman.getValue("r.model.modelitem.type.unknown");
        }
        return ret;
    }
}
