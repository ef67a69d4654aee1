/*
 * Sorts modelitem type names into string, number, date-time and container groups, each built from
 * values read from the "options" resource when the class loads. The static block copies each array
 * into a HashSet. The primitive set is the union of string, number and date-time, with containers
 * excluded. Every check is an exact, case-sensitive set lookup.
 */
package jp.dravovio.jfc.tools.repository.validator;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.util.ResourceManager;

public class ValidatorUtils {

    /**
     * Declared before the arrays because static fields initialize in textual order, and every
     * array entry calls ropt.
     */
    private static ResourceManager ropt = ResourceManager.getInstance("options");

    /**
     * Five option keys; two keys that resolve to the same value collapse into one set entry.
     */
    private static final String stringTypes[] = { ropt.getValue("OPTION_model_modelitem_typeDetail_string_1_value"),
                                                  ropt.getValue("OPTION_model_modelitem_typeDetail_string_2_value"),
                                                  ropt.getValue("OPTION_model_modelitem_typeDetail_string_3_value"),
                                                  ropt.getValue("OPTION_model_modelitem_typeDetail_string_4_value"),
                                                  ropt.getValue("OPTION_model_modelitem_typeDetail_string_5_value") };

    /**
     * Seven option keys make up the number group.
     */
    private static final String numberTypes[] = { ropt.getValue("OPTION_model_modelitem_typeDetail_number_1_value"),
                                                  ropt.getValue("OPTION_model_modelitem_typeDetail_number_2_value"),
                                                  ropt.getValue("OPTION_model_modelitem_typeDetail_number_3_value"),
                                                  ropt.getValue("OPTION_model_modelitem_typeDetail_number_4_value"),
                                                  ropt.getValue("OPTION_model_modelitem_typeDetail_number_5_value"),
                                                  ropt.getValue("OPTION_model_modelitem_typeDetail_number_6_value"),
                                                  ropt.getValue("OPTION_model_modelitem_typeDetail_number_7_value") };

    /**
     * Three option keys make up the date-time group.
     */
    private static final String datetimeTypes[] = { ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_1_value"),
                                                   ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_2_value"),
                                                   ropt.getValue("OPTION_model_modelitem_typeDetail_dateTime_3_value") };

    /**
     * Two option keys make up the container group; these are not copied into primitiveTypeSet.
     */
    private static final String containerTypes[] = { ropt.getValue("OPTION_model_modelitem_typeDetail_container_1_value"),
                                                    ropt.getValue("OPTION_model_modelitem_typeDetail_container_2_value") };

    private static Set<String>  stringTypeSet        = new HashSet<String>();

    private static Set<String>  numberTypeSet        = new HashSet<String>();

    private static Set<String>  datetimeTypeSet      = new HashSet<String>();

    private static Set<String>  containerTypeSet     = new HashSet<String>();

    /**
     * Filled only after the three group sets are built, from their contents.
     */
    private static Set<String>  primitiveTypeSet = new HashSet<String>();

    static {

        // Copies each array into its set so later checks are hash lookups rather than array scans.
        for (String s : stringTypes)
            stringTypeSet.add(s);

        for (String s : numberTypes)
            numberTypeSet.add(s);

        for (String s : datetimeTypes)
            datetimeTypeSet.add(s);

        for (String s : containerTypes)
            containerTypeSet.add(s);

        // A value listed both as a container and as a string, number or date-time type would still
        // count as primitive.
        primitiveTypeSet.addAll(stringTypeSet);
        primitiveTypeSet.addAll(numberTypeSet);
        primitiveTypeSet.addAll(datetimeTypeSet);

    }

    /**
     * True only for an exact match of one of the five string option values.
     */
    public static boolean isStringType(String type) {
        return stringTypeSet.contains(type);
    }

    public static boolean isNumberType(String type) {
        return numberTypeSet.contains(type);
    }

    public static boolean isDateTimeType(String type) {
        return datetimeTypeSet.contains(type);
    }

    /**
     * True for any string, number or date-time value; container values return false unless they
     * also appear in one of those groups.
     */
    public static boolean isPrimitiveType(String type) {
        return primitiveTypeSet.contains(type);
    }

    /**
     * True only for the two container option values.
     */
    public static boolean isContainerType(String type) {
        return containerTypeSet.contains(type);
    }


}
