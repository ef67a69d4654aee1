/*
 * Declares the store through which the contents of spreadsheet definition files are fed in and
 * then queried. Cells are added with setElement by file name, sheet number and line number. The
 * query methods look values up by project key, model id, layout label, model item name, principal
 * or permission.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * [概要] 定義ファイル行列保持インターフェース
 *
 * [説明] 定義ファイルの行列を保持するインターフェース
 *
 */
public interface ElementContainer {

    void init();
    void createRowMap();
    /**
     * Takes the position of each value as file name, zero- or one-based sheet number as the
     * implementation defines, and line number.
     */
    void setElement(String fullname, int sheetNo, int lineNumber);
    String createRelationMap();
    void postProcess(Set<String> modelIdSet, String rootPath);
    Map<String, String> getProjectRepositoryAsMap();
    String getWagbyDefFileVersion(final String defFileName);

    String[] getAllStoreModelId();
    String[] getAllMasterModelId();
    boolean existsModel(String modelId);
    String getProjectValue(String k);
    boolean existsKeyInProject(String key);
    boolean existsKeyInModel(String uid, String k);
    String getModelValue(String uid, String k);
    String[] getKeysByModel(String uid);
    String[] getKeysByModelAndKeyPrefix(String uid, String keyPrefix);
    String[] getLayoutLabels(String uid);
    String[] getKeysByLayoutLabel(String uid, String layoutLabel);
    String getLayoutValue(String uid, String layoutLabel, String key);
    String[] getModelitemNames(String uid);
    String[] getModelitemNamesByKey(String uid, String key);
    String[] getModelitemNamesByKeyPrefix(String uid, String keyPrefix);
    String[] getKeysByModelitemName(String uid, String modelitemname);
    String[] getKeysByModelitemNameAndKeyPrefix(String uid, String modelitemname, String keyPrefix);
    boolean existsKeyInModelitem(String uid, String modelitemName, String key);
    String getModelitemValue(String uid, String itemName, String key);

    boolean checkError();

    String[] getPrincipals(String principalCategory);
    String[] getKeysByPrincipal(String principalCategory, String principal);
    String getPrincipalValue(String principalCategory, String principal, String key);
    String[] getPermissions(String permissionCategory);
    String[] getPermissionsByPrincipal(String principalCategory, String permission);
    String[] getKeysByPermission(String principalCategory, String permission);
    String getPermissionValue(String principalCategory, String principal, String key);

    /**
     * CacheFileManager.clear calls this for each model cache file it deletes, passing the file
     * name without its .txt suffix.
     */
    void removeModelId(final String modelId);

    File getInitialDataSaveDir(String defFileName);

    void setUserRule(TreeMap<String, TreeMap<String, Set<String>>> userRuleMap,
            Map<String, Map<String, String>> principalMap);

}
