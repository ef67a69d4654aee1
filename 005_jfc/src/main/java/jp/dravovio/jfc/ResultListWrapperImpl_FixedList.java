/*
 * Wraps one page that has already been fetched, together with the start and end it was fetched
 * for, a separately supplied total size and an optional Hibernate session. getResultList hands
 * back the stored list only for exactly the same bounds and an empty list otherwise. release
 * closes the session when one was given.
 */
package jp.dravovio.jfc;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * 検索結果のリストのラッパークラス。
 * 最終的に{@link List}を返す。
 * リストのサイズを指定して、ページング操作などを実現するためのクラスではない。
 *
 * @param <T> result list objectの型
 */
public class ResultListWrapperImpl_FixedList<T> implements ResultListWrapper<T>, Releasable {
    private static final Logger logger = Logger.getLogger(ResultListWrapperImpl_FixedList.class);
    private List<T> list;
    private int start;
    private int end;
    private int size;
    private Session session;

    public ResultListWrapperImpl_FixedList(List<T> list, int start,
            int end, int size, Session session) {
        this.list = list;
        this.start = start;
        this.end = end;
        this.size = size;
        this.session = session;
    }

    /**
     * 指定された範囲のリストを返す。範囲内にないリストの場合、空のリストを返す。
     * @param start 開始位置
     * @param end 終了位置
     * @return 対象のリスト
     */
    public List<T> getResultList(int start, int end) {
        if(isIncludeResults(start, end) == false) {
            logger.debug("!isIncludeResults(" + start +"," + end + "), this.start=" + this.start + " this.end=" + this.end);
            return Collections.EMPTY_LIST;
        }
        return list;
    }
    /**
     * 指定された範囲のリストが含まれているか
     * @param start 開始位置
     * @param end 終了位置
     * @return 含まれていればtrue
     */
    public boolean isIncludeResults(int start, int end) {
        // Only an exact match counts: built for (0, 20), a request for (0, 10) or (10, 20) is
        // rejected even though it lies inside.
        return ((this.start == start) && (this.end == end));
    }

    /**
     * サイズ取得。
     * @return リストのサイズ。
     */
    public int getResultSize() {
        // Returns the total passed to the constructor, not the length of the stored list.
        return size;
    }

    public void release() {
        if(session != null) {
            session.close();
        }
    }
}
