/*
 * Builds, once when the class is loaded, the single CheckPermission that getCheckPermission hands
 * to every caller. The static block reads a class name from PropertyManager, loads it with
 * Class.forName, builds it through its no-argument constructor and keeps it only if it implements
 * CheckPermission. A null name, a missing class, a failed construction or a wrong type makes the
 * helpers log and return null. In each of those cases the block falls back to CheckPermissionImpl.
 */
package jp.dravovio.jfc;

import org.apache.log4j.Logger;

/**
 * クラス CheckPermissionFactory は ユーザー権限チェックを行うための CheckPermission におけ
 * るファクトリクラスです。
 * static 初期化にて CheckPermission のインスタンスを生成します。
 */
public class CheckPermissionFactory {

    /**
     * The key is this class's own fully qualified name. If it is set, its value must name a
     * CheckPermission class that has an accessible no-argument constructor.
     */
    static private final String CheckPermissionSystemPropertyName = "jp.dravovio.jfc.CheckPermissionFactory";

    static private CheckPermission instance = null;
    static private Logger logger = Logger.getLogger(CheckPermissionFactory.class.getName());

    static {
        String checkPermissionClassname = PropertyManager.getProperty(CheckPermissionSystemPropertyName);
        CheckPermission checkPermission = createCheckPermission(checkPermissionClassname);
        if (checkPermission == null) {
            // The fallback runs when no property is set or the named class can't be loaded, built
            // or cast, so instance is never null once initialization ends.
            checkPermission = new CheckPermissionImpl();
        }
        instance = checkPermission;
    }

    /**
     * CheckPermission のインスタンスを返します。
     * @return CheckPermission のインスタンスを返します。
     */
    static public CheckPermission getCheckPermission() {
        return instance;
    }

    /**
     * CheckPermission を実装したクラスクラス名からCheckPermissionオブジェクトを生成します。
     * CLASS PATHから変換作業を行います。
     * @param checkPermissionClassname クラス名
     * @return CheckPermissionオブジェクトを生成します。
     */
    static private CheckPermission createCheckPermission(String checkPermissionClassname) {
        if (checkPermissionClassname == null) {
            return null;
        }
        Class checkPermissionClass = null;
        try {
            // Class.forName resolves through this class's loader, so the named class must be
            // visible to it.
            checkPermissionClass = Class.forName(checkPermissionClassname);
        } catch (ClassNotFoundException e) {
            logger.warn("checkPermission class " + checkPermissionClassname + " is not found", e);
            return null;
        }

        return createCheckPermission(checkPermissionClass);
    }

    /**
     * CheckPermission を実装したクラスからCheckPermissionオブジェクトを生成します。
     * @param checkPermissionClass クラスオブジェクト
     * @return CheckPermissionオブジェクトを生成します。
     */
    static private CheckPermission createCheckPermission(Class checkPermissionClass) {
        if (checkPermissionClass == null) {
            return null;
        }
        Object checkPermissionObj = null;
        try {
            checkPermissionObj = checkPermissionClass.newInstance();
        } catch (InstantiationException e) {
            logger.warn("failed to create checkPermission class " + checkPermissionClass, e);
            return null;
        } catch (IllegalAccessException e) {
            logger.warn("failed to create checkPermission class " + checkPermissionClass, e);
            return null;
        }
        // A class that builds fine but doesn't implement CheckPermission is rejected here, instead
        // of failing later with a ClassCastException at the cast below.
        if (!(checkPermissionObj instanceof CheckPermission)) {
            logger.warn("Invalid instance of CheckPermission, class " + checkPermissionClass);
            return null;
        }
        return (CheckPermission)checkPermissionObj;
    }

}
