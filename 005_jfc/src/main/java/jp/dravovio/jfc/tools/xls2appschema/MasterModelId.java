/*
 * Holds a fixed list of master model ids and answers whether a given id is among them.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MasterModelId {
    
    public static final String[] keepMasterModelIds = {
          "compulsoryChange_m"
        , "jfcdispositiontype_m"
        , "jfcenable_m"
        , "jfcflowstatus_search_m"
        , "jfclockforall_m"
        , "jfcmailtemplate_auth_m"
        , "jfcmailtemplate_mailtype_m"
        , "jfcmailtemplate_protocol_m"
        , "jfcmodelcreatetype_m"
        , "jfcmodelkind_m"
        , "jfcmodeluseflag_m"
        , "jfcwfnodeType_m"
        , "jfcworkflow_mstype_m"
        , "jfcworkflow_remand_m"
    };
    
    /**
     * The set is built from a copy of the array, so later changes to the array do not reach it,
     * and the set itself rejects changes.
     */
    public static Set<String> keepMasterModelIdSet = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(keepMasterModelIds)));
    
    public static boolean exist(String id) {
        // The match is exact and case-sensitive; null returns false.
        return keepMasterModelIdSet.contains(id);
    }
}
