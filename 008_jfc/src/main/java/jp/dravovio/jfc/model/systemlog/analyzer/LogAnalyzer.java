package jp.dravovio.jfc.model.systemlog.analyzer;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import jp.dravovio.jfc.model.systemlog.LogCodeCondition;
import jp.dravovio.jfc.model.systemlog.SystemlogKind;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;

/**
 * ログ解析を行います。
 *
 */
public interface LogAnalyzer {

    /**
     * {@link SystemlogManager}を取得します。
     * @return {@link SystemlogManager}
     */
    public SystemlogManager getSystemlogManager();

    /**
     * {@link SystemlogManager}を設定します。
     * @param slman {@link SystemlogManager}
     */
    public void setSystemlogManager(SystemlogManager slman);

    /**
     * ログ種別を取得します。
     * @return ログ種別
     */
    public SystemlogKind getSystemlogKind();

    /**
     * ログ種別を設定します。
     * @param logkind ログ種別
     */
    public void setSystemlogKind(SystemlogKind logkind);

    /**
     * 指定した日付・ユーザIDのアクティビティ一覧を取得します。
     * @param userId ユーザID
     * @param ld 取得対象日
     * @return アクティビティ一覧
     * @throws IllegalArgumentException 取得対象日またはユーザIDが未指定の場合は当例外が発生します。
     */
    public List<UserAction> getActivities(String userId , LocalDate ld);

    /**
     * 対象日時に利用実績のあるユーザIDを取得します。
     * @param ld 取得対象日
     * @return 利用実績のあるユーザID一覧
     * @throws IllegalArgumentException 取得対象日が未指定の場合は当例外が発生します。
     */
    public List<String> getUserIds(LocalDate ld);

    /**
     * 月別ログイン回数を取得します。
     * @param from_day
     * @param to_day
     * @param logCode {@link LogCodeCondition}
     * @return ログイン回数
     */
    public int[] getCountByMonth(Date from_day, Date to_day, LogCodeCondition logCode);

    /**
     * 時間別ログイン回数を取得します。
     * @param from_day
     * @param to_day
     * @param logCode {@link LogCodeCondition}
     * @return ログイン回数
     */
    public int[] getCountByDay(Date from_day, Date to_day, LogCodeCondition logCode);
}
