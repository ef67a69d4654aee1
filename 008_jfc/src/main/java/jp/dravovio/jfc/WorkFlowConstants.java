/*
 * Shared string constants for the workflow code: default locations of the flow and participant
 * definition files, written with a ${DEPLOYHOME} placeholder, and the prefixes used to build cache
 * attribute keys for each flow. Classes read them by implementing the interface, as WorkFlowUtils
 * does when it finds its cache entries by prefix.
 */
package jp.dravovio.jfc;

public interface WorkFlowConstants {
    
    /** 標準のconfigファイルは下記を参照します */
    public static final String DefaultFlowDefinitionOutputDirectory = "${DEPLOYHOME}/WEB-INF/workflow-definitions";
    /**
     * Climbs three directory levels above ${DEPLOYHOME} before going down into customize. The
     * participant default below reuses the flow output path.
     */
    public static final String DefaultFlowDefinitionCustomizeDirectory = "${DEPLOYHOME}/../../../customize/webpage/WEB-INF/workflow-definitions";
    public static final String DefaultParticipantDefinitionOutputDirectory = "${DEPLOYHOME}/WEB-INF/workflow-definitions";
    
    /** jfcflowSettingの取得した設定情報を入れるcacheのprefix */
    public static final String JFCWORKFLOW_FLOW_SETTING_CACHE_PREFIX  = "jfcflowSettingCache_";
    
    /** flowName:flowVersionに対してflowIdを管理するcachePrefix + flowName:flowVersionでキーとする */
    public static final String JFCWORKFLOW_FLOWID_CACHE_PREFIX  = "jfcworkflowFlowIdCache_";
    
    /** flowIdに対して、定義されたParticipant, ParticipantGroupを設定したcachePrefix + flowIdでキーとする */
    public static final String JFCWORKFLOW_SETTING_CACHE_PREFIX  = "jfcworkflowSettingCache_";
    
    /** JfcProxySettingEntity */
    public static final String JFCWORKFLOW_PROXY_SETTINGS_CACHE = "jfcproxySettingsCache";
    
    /** JfcProxySettingEntity */
    public static final String JFCWORKFLOW_PROXY_SETTING_CACHE_PREFIX  = "jfcproxySettingCache_";
    
    /** applicantにて送信した内容からflowId, subDataからJfcApplicantDataAndSubDataEntityのclassNameを特定するためのcachePrefix + flowIdでキーとする */
    public static final String JFCWORKFLOW_APPLICANT_CACHE_PREFIX = "jfcworkflowApplicantCache_";
    
    /** モデルデータのcacheのprefix */
    public static final String JFCWORKFLOW_MODELDATA_CACHE_PREFIX  = "jfcworkflowModelDataCache_";
}
