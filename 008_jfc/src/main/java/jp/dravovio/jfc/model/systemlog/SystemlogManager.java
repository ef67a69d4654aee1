package jp.dravovio.jfc.model.systemlog;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import jp.dravovio.jfc.model.systemlog.analyzer.UserAction;

/**
 * システムログを取得するためのメソッドを定義するインタフェース.
 */
public interface SystemlogManager {

    /**
     * システムログ種別情報からシステムログ種別を作成する.
     *
     * @param map システムログ種別パラメータ
     * @return 種別によって提供されるシステムログ種別
     */
    SystemlogKind createLogKind(Map<String, String> map);

    /**
     * システムログ保存機能上の現在時刻を返す.
     * <p>
     * 運用上同一のタイムゾーン内を仮定しており、どのnodeで実行しても同じ值を返すものとする。
     *
     * @return 現在時刻
     */
    Date getNowDate();

    /**
     * 指定行数分の生データを実ファイルを読み込んで取得する.
     *
     * @param beginDate 年月日までを指定可能な日付
     * @param lineCount 取得行数
     * @param kind システムログ種別.
     * @return 読み取った生データ
     */
    public List<String> getLogDataString(Date beginDate, int lineCount, SystemlogKind kind);

    /**
     * システムログをファイルから取得する.
     * <p>
     * 動的にファイルを読み込むため負荷がかかることに注意する。
     * @param cond システムログ取得条件
     * @return ファイルから読み取ったシステムログ
     */
    public Systemlog[] getLogData(SystemlogCondition cond);

    /**
     * システムログ条件に基づいてシステムログを取得する.
     *
     * @param cond システムログ取得条件
     * @param flags 取得オプション
     */
    public Systemlog[] getLogData(SystemlogCondition cond, int flags);

    /**
     * Gives one LogEntry per log file of the kind between the two dates. LogEntry.stream and
     * LogEntry.forEach declare IOException, which a lambda passed to Stream.forEach cannot throw.
     * Callers iterating these entries with a lambda must catch it inside the lambda.
     */
    Stream<LogEntry> getLogEntry(Date beginDate, Date endDate, SystemlogKind kind);

    /**
     * Single-date form of the range lookup above, with the same IOException rule for reading each
     * entry.
     */
    Stream<LogEntry> getLogEntry(Date date, SystemlogKind kind);

    /**
     * Returns the activities of one user on one day. getUserIds scans the logs for the user IDs
     * present on a given date, which fit this call for the same date.
     */
    List<UserAction> getActivities(String userId, LocalDate date);

    /**
     * ログファイルをスキャンして対象日付を含むユーザーIDを抽出する。
     *
     * @param date 対象年月日
     * @return ユーザーIDリスト
     */
    List<String> getUserIds(LocalDate date);

    /**
     * 日付単位の件数を取得する.
     * 月単位で集計するメソッド。
     *
     * @param beginDate データ開始日付
     * @param endDate データ終了日付
     * @param cond 条件
     * @return イベント、ログコード毎の件数
     */
    public int[] getCountByMonth(Date beginDate, Date endDate, LogCodeCondition cond);

    /**
     * 日付単位の件数を取得する.
     * 日単位で集計するメソッド。
     *
     * @param beginDate データ開始日付
     * @param endDate データ終了日付
     * @param cond 条件
     * @return イベント、ログコード毎の件数
     */
    public int[] getCountByDay(Date beginDate, Date endDate, LogCodeCondition cond);

    /**
     * デフォルトのシステムログ種別を返す.
     * @return デフォルトのシステムログ種別
     */
    SystemlogKind getDefaultLogKinds();

    /**
     * 利用可能なシステムログ種別を提供する。
     * <p>
     * 実装独自でシステムログ種別を追加した場合は各実装で追加する必要がある。<br>
     * また、SystemlogManager#getDefaultLogKinds()で提供されるデフォルトのシステムログ種別もこのメソッドは返す。
     * @return 利用可能なシステムログ種別
     */
    SystemlogKind[] getLogKinds();

    /**
     * ログファイルの情報を保持するオブジェクト.
     *
     */
    public static interface LogEntry {

        /**
         * 当該ログファイルの日付を取得する.
         * <p>
         * ログファイル名に含まれる日付部分を切り取った日付。
         *
         * @return 日付
         */
        Date targetDate();

        /**
         * ログファイルの種別を取得する.
         * @return
         */
        SystemlogKind systemlogKind();

        /**
         * ログファイル名.
         * @return
         */
        String filename();

        /**
         * ファイル容量(byte).
         * @return
         */
        long length();

        /**
         * ログファイル最終更新日時.
         * @return
         */
        long lastModified();

        /**
         * キャッシュが存在するか.
         * @return
         */
        boolean useCache();

        /**
         * このログファイルから取得した{@link Systemlog}のStreamを返す. <pre>
         * LogEntry entry = ...;
         * entry.stream().filter( match_check ).forEach( log -> ... );
         * List<Systemlog> list = entry.stream().collect( Collectors.toList() ); </pre>
         *
         * @return ログデータ
         * @throws IOException I/O Excetpion
         */
        Stream<Systemlog> stream() throws IOException;

        /**
         * このログファイルのログデータを順番に取得して処理する.
         * <pre>
         * SystemlogManager m = ...;
         * List<Systemlog> result = new ArrayList<>();
         * Date begin = ...;
         * Date end   = ...;
         * SystemlogKind kind = m.getDefaultLogKinds();
         * m.getLogEntry( begin, end, kind ).forEach( entry -> {
         *     entry.forEach( log -> {
         *         if( log.getType().equals("WARN") ) {
         *             result.add( log );
         *         }
         *     } );
         * } );
         * </pre>
         *
         * @param consumer ログデータ取得後の処理
         * @throws IOException I/O Exception
         */
        void forEach(Consumer<Systemlog> consumer) throws IOException;

    }

}
