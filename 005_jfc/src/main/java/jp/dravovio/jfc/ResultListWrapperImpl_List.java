/*
 * Reads ranges out of a result list that may be backed by a JDBC ResultSet, found by calling
 * getResultSet on the list through reflection. The ResultSet type picked up in the constructor
 * decides the access path: a forward-only list is walked from position 0 on each request, and any
 * other list is indexed directly. A null item or an exception is taken as the end of the data, and
 * the position reached is stored as the size, so the size shrinks as reads find where the data
 * stops. The cursor cnt is shared by getResultList and getResultSize.
 */
package jp.dravovio.jfc;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 検索結果のリストのラッパークラス
 * java.sql.ResultSetを保持するリストにも対応する。
 *
 * @param <T> result list objectの型
 */
public class ResultListWrapperImpl_List<T> implements ResultListWrapper<T>{
    private static final Logger logger = Logger.getLogger(ResultListWrapperImpl_List.class.getName());

    /** 初期値を表す特殊な定数（サイズがMAXVALUE）です。　*/
    public static final int INIT_RESULT_SIZE = Integer.MAX_VALUE;
    private List<T> resultList;
    private int size;
    /**
     * One of the ResultSet type constants; unknown values and lookup failures become
     * TYPE_FORWARD_ONLY.
     */
    private int type;

    /**
     * リストを読み進めた位置（カレントカーソル）。
     */
    private int cnt;

    /**
     * コンストラクタ。
     */
    public ResultListWrapperImpl_List(List<T> resultList, int size) {
        this.resultList = resultList;
        this.cnt = 0;
        // setType runs after setSize and, for a list with no ResultSet, replaces the given size
        // with resultList.size().
        setSize(size);
        setType();
    }

    /**
     * リストのサイズ。
     *
     * @return 存在するResultBeanSetのリストのサイズ
     */
    public int getSize() {
        return this.size;
    }

    /**
     * サイズの設定。
     * @param size サイズ
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 指定された範囲のリストを返す。
     * @param start 開始位置
     * @param end 終了位置
     * @return 対象のリスト
     */
    public List<T> getResultList(int start, int end) {
        List<T> coll = null;
        // An open end of Integer.MAX_VALUE uses the default capacity instead of end-start.
        if(end == Integer.MAX_VALUE) {
            coll = new ArrayList<T>();
        } else {
            coll = new ArrayList<T>(end-start);
        }

        // The end is clamped to the known size: with size 25, a request for (20, 30) reads
        // positions 20 to 24.
        if(end > getSize()) {
            end = getSize();
        }
        // The cursor restarts at 0 on every call, so a forward-only list is read again from its
        // first item each time.
        this.cnt = 0;
        try {
            T item = null;
            if(this.type == ResultSet.TYPE_FORWARD_ONLY) {
                // Items before start are fetched and discarded only to move a forward-only list
                // forward; a null among them means the data ends before start, so an empty list is
                // returned and the size set to that position.
                while(this.cnt < start) {
                    item = resultList.get(this.cnt);
                    if(item == null) {
                        // 結果がnullの場合、繰り返し処理から抜ける
                        logger.debug("result item " + this.cnt + " is null.");
                        setSize(this.cnt);  // (たぶんここまでしか入っていないサイズ)
                        return coll;
                    }
                    this.cnt++;
                }
            } else {
                // Scrollable and plain lists jump straight to start.
                this.cnt = start;
            }

            for(; this.cnt < end; this.cnt++) {
                item = resultList.get(this.cnt);
                if(item == null) {
                    // 結果がnullの場合、繰り返し処理から抜ける
                    logger.debug("result item " + this.cnt + " is null.");
                    // The first null item ends the data: the size becomes its position and the
                    // items gathered so far are returned.
                    setSize(this.cnt);  // (たぶんここまでしか入っていないサイズ)
                    return coll;
                }
                coll.add(item);
            }
        } catch(Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00222), LogCodeManager.getMessage(LogCode.JFC00222,e.getMessage()));
            logger.debug(e);
            if(logger.isDebugEnabled()) {
                e.printStackTrace();
            }

            // On any failure the items read so far are kept and the size is cut to the failing
            // position.
            setSize(this.cnt);  // (たぶんここまでしか入っていないサイズ)
        }
        return coll;
    }

    /**
     * サイズ取得。
     * @return リストのサイズ。
     */
    public int getResultSize() {
        // INIT_RESULT_SIZE marks an unknown size; any other value is returned without touching the
        // list.
        if(getSize() != INIT_RESULT_SIZE) {
            return getSize();
        }

        if(this.type == ResultSet.TYPE_FORWARD_ONLY) {
            try {
                // Counting continues from wherever the last getResultList left the cursor, until
                // an item is null or get throws; that position becomes the size.
                while(resultList.get(this.cnt) != null) {
                    this.cnt++;
                }
            } catch (Exception e) {
                logger.debug("catch exception",e);
                if(logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
            }
            setSize(this.cnt);  // (たぶんここまでしか入っていないサイズ)
        } else {
            // Lists that are not forward-only report their size directly.
            setSize(resultList.size());
        }
        return getSize();
    }

    private void setType() {
        // A ResultSet is found only when the list has a public getResultSet method that returns
        // one.
        ResultSet resultset = getResultSet(this.resultList);
        if(resultset != null) {
            try {
                this.type = resultset.getType();
                if(this.type == ResultSet.TYPE_FORWARD_ONLY) {
                    logger.debug("ResultSet.type = TYPE_FORWARD_ONLY");
                } else if(this.type == ResultSet.TYPE_SCROLL_INSENSITIVE) {
                    logger.debug("ResultSet.type = TYPE_SCROLL_INSENSITIVE");
                } else if(this.type == ResultSet.TYPE_SCROLL_SENSITIVE) {
                    logger.debug("ResultSet.type = TYPE_SCROLL_SENSITIVE");
                } else {
                    logger.debug("ResultSet.type = unknown");
                    this.type = ResultSet.TYPE_FORWARD_ONLY;
                }
            } catch (SQLException e) {
                logger.debug("failed ResultSet.getType", e);
                if(logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                this.type = ResultSet.TYPE_FORWARD_ONLY;
            }
        } else {
            // getResultSetがnullを返ってきたら、
            // resultListはListのオブジェクトだと想定される。
            logger.debug("Failed to get result set. list is not match for relaxer list object.");
            // A plain list is treated as random access with a known size.
            this.type = ResultSet.TYPE_SCROLL_INSENSITIVE;
            setSize(this.resultList.size());
        }
    }

    private ResultSet getResultSet(Object obj) {
        Class objclass = obj.getClass();
        Object retobj = null;
        try {
            // Any reflection failure, or a return value that is null or not a ResultSet, yields
            // null.
            Method method = objclass.getMethod("getResultSet");
            retobj = method.invoke(obj);
        } catch(Exception e) {
            // クラスにgetResultSetがない場合は仕方ないので、無視
            return null;
        }
        if(retobj instanceof ResultSet == false) {
            return null;
        }
        return (ResultSet)retobj;
    }

    /**
     * 常にtrueを返す。
     */
    public boolean isIncludeResults(int start, int end) {
        return true;
    }
}
