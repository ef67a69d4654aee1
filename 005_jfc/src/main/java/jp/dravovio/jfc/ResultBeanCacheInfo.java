/*
 * Holds a window of result items whose absolute positions run from cacheBeginCnt up to, but not
 * including, cacheBeginCnt plus the list size, together with the ProcessBean that produced them.
 * Callers compare a requested range against that window through getCompareRange, which swaps
 * reversed bounds and hands the comparison to RangeCompareUtilities. addCacheList and
 * clearCacheSubList branch on the returned mode to prepend, append, overwrite, trim or replace the
 * items. Positions passed in are absolute and become list offsets by subtracting the begin index.
 * Validity depends only on a ProcessBean having been set, so isIncludeResult returns false after
 * clear or release.
 */
package jp.dravovio.jfc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.dravovio.util.RangeCompareUtilities;

import org.apache.log4j.Logger;

/**
 * 結果リストのキャッシュを持つクラス。
 * 件数が少ない場合にキャッシュリストとして情報を保持する場合に利用。
 * キャッシュとして保持しているリストの大きさはリストをのせるArrayListのシステムで利用されるlistのサイズではない。
 * キャッシュリストとして保持しておくために利用しているリストの件数である。
 *
 * キャッシュリストにある情報とキャッシュリストとして新しい情報で比較操作するためのAPIが提供されている。
 * Tは、リスト内のオブジェクトの型。
 */
public class ResultBeanCacheInfo<T> implements Releasable {
    private static final Logger logger = Logger.getLogger(ResultBeanCacheInfo.class);
    /**
     * Items in position order; element i stands for absolute position cacheBeginCnt + i.
     */
    private ArrayList<T> cacheList; // キャッシュとするresultBeanのリスト
    private int cacheBeginCnt; // キャッシュ実施した開始インデックス
    /**
     * Marks the cache as valid while non-null; clear and release reset it to null.
     */
    private ProcessBean pbean;

    /**
     * コンストラクタ。
     * @param cachesize キャッシュリストとして利用するリストの初期値サイズ
     */
    public ResultBeanCacheInfo(int cachesize) {
        this.cacheList = new ArrayList<T>(cachesize);
    }

    /**
     * キャッシュリストの情報が有効な状態かどうか。
     *
     * @return 有効な場合、true
     */
    public boolean isValid() {
        // Only the ProcessBean decides validity, so an empty list with a ProcessBean set still
        // counts as valid.
        return pbean != null;
    }

    /**
     * キャッシュを無効にする。
     */
    public void clear() {
        cacheList.clear();
        cacheBeginCnt = 0;
        pbean = null;
    }

    /**
     * 新しい範囲(start,end)のリストとキャッシュリストの範囲を比較して、
     * キャッシュリストに対して、新しい範囲がどのような関係なのかの状態を返す。
     *
     * @param start 開始範囲
     * @param end 終了範囲
     * @return RangeCompareUtilitiesの条件値
     */
    public int getCompareRange(int start, int end) {
        // The cached window is half-open: begin 10 with 5 items gives end 15, covering positions
        // 10 to 14.
        final int cacheEndCnt = getCacheEndCount();

        if(cacheBeginCnt > cacheEndCnt) {
            throw new IllegalArgumentException("Illegal value is detected, cacheBeginCnt(" + cacheBeginCnt + ") > cacheEndCnt(" + cacheEndCnt + ")");
        }
        // Reversed bounds are swapped rather than rejected, so (30, 20) is compared as (20, 30).
        if(start > end) {
            // 大きい値と小さい値を入れ替えする。
            logger.debug("Illegal value is detected, start(" + start + ") > end(" + end + "). Swap the two values.");
            int i = start;
            start = end;
            end = i;
        }

        return RangeCompareUtilities.getCompareRange(cacheBeginCnt, cacheEndCnt, start, end);
    }

    /**
     * キャッシュリストを返す。
     *
     * @return キャッシュリスト
     */
    public List<T> getCacheList() {
        // The returned list is a read-only view, so items later added or removed through this
        // object show up in it.
        return Collections.unmodifiableList(cacheList);
    }

    /**
     * キャッシュリストとして保持している範囲の開始インデックスを返す。
     *
     * @return キャッシュリストとして保持している範囲の開始インデックス
     */
    public int getCacheBeginCount() {
        return cacheBeginCnt;
    }

    /**
     * 開始インデックスの設定。
     *
     * @param cacheBeginCount 開始インデックス
     */
    public void setCacheBeginCount(int cacheBeginCount) {
        this.cacheBeginCnt = cacheBeginCount;
    }

    /**
     * キャッシュリストとして保持しているオブジェクト数の終了インデックスを返す。
     *
     * @return 終了インデックス
     */
    public int getCacheEndCount() {
        // End is exclusive and derived rather than stored, so it moves whenever items are added to
        // or removed from cacheList.
        return cacheBeginCnt + cacheList.size();
    }

    /**
     * キャッシュリストのサブ範囲を返す。(変更不能リスト)
     *
     * @param start 開始インデックス
     * @param end 終了インデックス
     * @return キャッシュリストのサブリスト
     */
    public List<T> getCacheSubList(int start, int end) {
        return Collections.unmodifiableList(_getCacheSubList(start,end));
    }

    /**
     * Converts absolute positions to offsets in cacheList: with begin 10, (12, 15) becomes
     * subList(2, 5). The result is a live view, so clear or set on it changes cacheList itself,
     * and positions outside the cached window make subList throw.
     */
    private List<T> _getCacheSubList(int start, int end) {
        start -= getCacheBeginCount();
        end -= getCacheBeginCount();
        return cacheList.subList(start, end);
    }

    /**
     * キャッシュリストを取得している処理のProcessBeanを返す。
     *
     * @return ProcessBean
     */
    public ProcessBean getProcessBean() {
        return pbean;
    }

    /**
     * キャッシュリストを取得している処理のProcessBeanを設定する。
     *
     * @param pbean ProcessBean
     * @see jp.dravovio.jfc.ProcessBean
     */
    public void setProcessBean(ProcessBean pbean) {
        this.pbean = pbean;
    }

    public String toString() {
        return "begin:" + getCacheBeginCount()  + " end:" + getCacheEndCount() + " size:" + getCacheList().size();
    }

    /**
     * 破棄。破棄することでGCで回収しやすくする。
     */
    public void release() {
        clear();
    }

    /**
     * 範囲(start,end)のキャッシュリストに対してキャッシュとして保持するリスト分を取り除く。
     * @param start 開始インデックス
     * @param end 終了インデックス
     */
    public void clearCacheSubList(int start, int end) {
        // An empty cache returns at once, so no mode is computed and the begin index is left
        // unchanged.
        if(cacheList.size() == 0) {
            return; // キャッシュがまったくないのでそのまま処理を抜ける
        }

        // cmpmodeはRangeCompareUtilitiesの条件値
        final int cmpmode = getCompareRange(start, end);
        // Mode 1 drops the items from the begin index up to end and moves the begin index to end;
        // the remaining tail keeps its absolute positions.
        if(cmpmode == 1) {
            // <- A[..x..y.]B ->    A,Bは開始、終了、x,yは自身の開始、終了

            List<T> removelist = _getCacheSubList(getCacheBeginCount(), end);
            removelist.clear();
            setCacheBeginCount(end);

        } else if(cmpmode == 2) {
            // <- [x.A..y]B ->
            if(start == getCacheBeginCount()) {
                List<T> removelist = _getCacheSubList(getCacheBeginCount(), end);
                removelist.clear();
                setCacheBeginCount(end);
            } else if(end == getCacheEndCount()) {
                List<T> removelist = _getCacheSubList(start, getCacheEndCount());
                removelist.clear();
            } else {
                // 自分の保持範囲の中間部を取り除く場合いは、考慮しない。
                throw new IllegalStateException("Can not clear cache middle area");
            }
        } else if(cmpmode == 3) {
            // <- [x.A..y.B]..>> ->
            List<T> removelist = _getCacheSubList(start, getCacheEndCount());
            removelist.clear();
        } else if(cmpmode == 4) {
            // キャッシュ範囲とまったく関係ない範囲が指定されているので、考慮外
        } else if(cmpmode == 6) {
            // Modes 5 and 6 empty the list but keep the begin index and the ProcessBean.
            cacheList.clear();
        } else if(cmpmode == 5) {
            cacheList.clear();
        }
    }

    /**
     * キャッシュリストをクリア-する。
     *
     */
    public void clearCacheList() {
        cacheList.clear();
    }

    /**
     * キャッシュリストを登録する。
     * @param begincnt 開始インデックス
     * @param col リスト
     */
    public void addCacheList(int begincnt, List<T> col) {
        // Into an empty cache the new items go in unchanged, with the begin index taken from
        // begincnt and no range comparison.
        if(cacheList.size() == 0) {
            // 何も位置状態で追加されているので、そのまま追加する。
            this.cacheBeginCnt = begincnt;
            cacheList.addAll(col);
            return;
        }

        // Exclusive end of the incoming block: 5 items at 20 give endcnt 25.
        int endcnt = begincnt + col.size();

        // cmpmodeはRangeCompareUtilitiesの条件値
        final int cmpmode = getCompareRange(begincnt, endcnt);
        if(cmpmode == 0) {
            // A block that ends exactly where the cache begins is prepended: cache 10..15 plus 5
            // items at 5 gives endcnt 10, so the cache becomes 5..15. Any other mode-0 block
            // replaces the cache.
            if(getCacheBeginCount() == endcnt) {
                // 今のリストの前に追加する。
                this.cacheBeginCnt = begincnt;
                cacheList.addAll(0, col);
            } else {
                cacheList.clear();
                this.cacheBeginCnt = begincnt;
                cacheList.addAll(col);
                // キャッシュ範囲と合わないので上書き
            }
        } else if(cmpmode == 1) {
            // <- A[..x..y.]B ->

            List<T> removelist = _getCacheSubList(getCacheBeginCount(), endcnt);
            // The overlapping cached head is removed before the new block is inserted at the
            // front, so the overlap is held once, with the new values.
            removelist.clear();
            this.cacheBeginCnt = begincnt;
            cacheList.addAll(0, col);
        } else if(cmpmode == 2) {
            // <- [x.A..y]B ->

            List<T> replacelist = _getCacheSubList(begincnt, endcnt);
            // Mode 2 overwrites the cached items one for one through the backed sublist; the size
            // and the begin index stay the same.
            for(int i = 0 , size = replacelist.size(); i < size; ++i) {
                replacelist.set(i, col.get(i));
            }
        } else if(cmpmode == 3) {
            // <- [x.A..y.B]..>> ->

            List<T> removelist = _getCacheSubList(begincnt, getCacheEndCount());
            // The cached tail from begincnt onward is dropped and the new block appended, so the
            // cache now ends at begincnt plus the block size.
            removelist.clear();
            cacheList.addAll(col);
        } else if(cmpmode == 4) {
            // <- [x.y]A..B.. ->

            // キャッシュの後ろは今返ってきた範囲とあっていないので、とりあえずとりだした情報に合わせる
            if(getCacheEndCount() == begincnt) {
                cacheList.addAll(col);
            } else {
                cacheList.clear();
                this.cacheBeginCnt = begincnt;
                cacheList.addAll(col);
            }
        } else if(cmpmode == 6) {
            // Modes 5 and 6 replace the cache with the incoming block and take its begin index.
            cacheList.clear();
            this.cacheBeginCnt = begincnt;
            cacheList.addAll(col);
        } else if(cmpmode == 5) {
            cacheList.clear();
            this.cacheBeginCnt = begincnt;
            cacheList.addAll(col);
        }
    }

    /**
     * キャッシュリストに指定範囲の情報が全て含まれているかどうか。
     *
     * @param start 開始インデックス
     * @param end 終了インデックス
     * @return キャッシュリストに範囲内のリストが含まれている場合true
     */
    public boolean isIncludeResult(int start, int end) {
        if(isValid() == false) {
            return false;
        }
        final int cmpmode = getCompareRange(start, end);

        // Only modes 2 and 6 count as fully held; every other mode, including a partial overlap,
        // gives false.
        if(cmpmode == 2 || cmpmode == 6) {
            return true;
        }

        return false;
    }
}
