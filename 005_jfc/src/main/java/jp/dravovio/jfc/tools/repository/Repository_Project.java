/*
 * Concatenates the ritems arrays of fourteen Repository_Project_* classes into one array, in a
 * fixed order, inside a static initializer. Reading each source field forces that class to
 * initialize first, so every part array is complete before it is copied.
 */
package jp.dravovio.jfc.tools.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.util.ResourceManager;

/**
 * Repositoryの定数群。 プロジェクト情報の情報を保持する。<br>
 */
public class Repository_Project {
    /**
     * Obtained with the "x2aj" bundle name at class initialization, like the sibling classes.
     */
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    // --------------------------------------------------------------------------------
    // setup
    // --------------------------------------------------------------------------------

    /**
     * Repositoryの情報。
     * プロジェクトのヘッダ情報に関わるRepository_Project_Baseのクラスと、
     * Project下の要素リポジトリのクラスを一つに集約する。
     */
    public static RepositoryItem[] ritems = null;
    static {
        // Order matters: the combined array keeps addAll order, so Base's three items take indices
        // 0 to 2 and Build's two sit next to last, before Cluster's. Duplicates are kept as they
        // are.
        List<RepositoryItem> list = new ArrayList<RepositoryItem>();
        // Arrays.asList throws a NullPointerException if a source ritems is null, which would
        // abort initialization of this class.
        list.addAll( Arrays.asList( Repository_Project_Base.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_Rdb.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_Tomcat.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_User.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_Customize.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_Init.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_Mail.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_Menu.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_Preference.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_Wadget.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_Defaultlogon.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_Message.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_Build.ritems ) );
        list.addAll( Arrays.asList( Repository_Project_Cluster.ritems ) );
        // The array is sized exactly to the list, so toArray fills and returns it, and ritems is
        // only non-null after every addAll has run.
        ritems = list.toArray( new RepositoryItem[list.size()] );
    }
}
