/*
 * Keeps paging state for a search result (a zero-based start offset, rows per page and a total row
 * count) and derives the next, previous, first and last positions and page numbers from them. Rows
 * are fetched either through a ProcessBean, which receives the range, sort keys and total size as
 * named parameters, or through a JFCEntityService driven by a FinderContext. When paging is on and
 * the cache size is at least one page, fetched rows are kept in a ResultBeanCacheInfo stored in
 * the action parameter's appMap under a fixed key. Depending on how that cache compares with the
 * wanted window, either the whole window or just one end of it is fetched. The fetched result
 * object is held in a field and is closed or released according to its runtime type before it is
 * replaced, or when release is called. The default cache size, and whether setCacheSize is
 * ignored, are read from properties once when the class loads.
 */
package jp.dravovio.jfc;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.app.RHibernateList;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.service.JFCEntityService;

import org.apache.log4j.Logger;

/**
 * <P>検索結果をページ単位で表示するBeanです。
 * 全件検索の結果、件数や次ページ、前ページの処理をこのBeanを利用することで実現します。
 * <BR></BR>
 * ページ移動のためのメソッド <BR></BR>
 * ・次へ                :{@link #next()}<BR></BR>
 * ・前へ                :{@link #prev()}<BR></BR>
 * ・先頭へ              :{@link #first()}<BR></BR>
 * ・最後へ              :{@link #last()}<BR></BR>
 * ・1ページの行数を設定 :{@link #setSizePerPage(int)}<BR></BR><BR></BR>
 * 
 * ページの状況を取得するためのメソッド<BR></BR>
 * ・検索結果の件数        :{@link #getSize()}<BR></BR>
 * ・1ページあたりの行数   :{@link #getSizePerPage()}<BR></BR>
 * ・開始位置              :{@link #getCurrent()}<BR></BR>
 * ・最終行位置            :{@link #getLast()}<BR></BR>
 * ・次のページの開始位置  :{@link #getNext()}<BR></BR>
 * ・前のページの開始位置  :{@link #getPrev()}<BR></BR>
 * ・次のページがあるか    :{@link #isNextPage()}<BR></BR>
 * ・前のページがあるか    :{@link #isPrevPage()}<BR></BR>
 * 
 * <P>
 * 検索の実行手段について：
 * <BR></BR>
 * <BR></BR>1. {@link ProcessBean}を利用する
 * <BR></BR>ProcessBeanに開始位置、終了位置、ソートキーなどをパラメータとして渡して検索を実行します。
 * 
 * <BR></BR><BR></BR>2. {@link JFCEntityService}を利用する
 * <BR></BR>{@link FinderContext}に開始位置とページサイズを設定して検索を実行します。
 */

public class ResultBean<T extends ContainerBase<T>> {
    /**
     * ActionParameter.appMapに利用するキー名を定義します。
     * 中身はResultBeanCacheInfoです。
     */
    public static final String cacheInfoPagemapName = "__jfc_cacheInfo";

/**
 * ソート順情報文字列のセパレータ用文字列を定義します。
 * (defaultは+)
 * 例 a+b+c -> sort_key={"a", "b", "c"}
 */
public static final String SortKeySeparator = "+";

    private static final Logger logger = Logger.getLogger(ResultBean.class.getName());
    
    /** defaultの1ページに表示する件数 */
    public static final int DEFAULT_SIZE_PER_PAGE = 10;
    /** {@link #result_size}の初期値 */
    public static final int INIT_RESULT_SIZE = Integer.MAX_VALUE;
    /**
     * キャッシュサイズのdefault
     * ResultBeanCacheInfoの初期化単位
     */
    private static final int DEFAULT_CACHESIZE;
    /**
     * ResultBean.setCacheSize()を実行してもなにも処理しないかのフラグ
     */
    private static final boolean isIgnoreSetCacheSizeMethod;
    
    static {
        
        // DEFAULT_CACHESIZEの設定値の設定
        // プロパティで設定できる
        int _DEFAULT_CACHESIZE = 20;
        
        // Stays false unless the property below is present, so setCacheSize normally takes effect.
        boolean _isIgnoreSetCacheSizeMethod = false;
        
        
        // The property name is the class name plus a suffix. If the property is absent, the
        // default of 20 is kept.
        String propertyName_defaultCacheSize = "jp.dravovio.jfc.ResultBean" + ".DEFAULT_CACHESIZE";
        String str_defaultCacheSize = PropertyManager.getProperty(propertyName_defaultCacheSize);
        if (str_defaultCacheSize != null) {
            try {
                // A value that does not parse as an int leaves the default of 20 in place.
                _DEFAULT_CACHESIZE = Integer.parseInt(str_defaultCacheSize);
            } catch (NumberFormatException e) {
                // A bad value is only logged, with JFC00214, the property name and the bundle
                // name; class loading goes on.
                logger.log(LogCodeManager.getPriority(LogCode.JFC00214), LogCodeManager.getMessage(LogCode.JFC00214,
                        propertyName_defaultCacheSize, PropertyManager.getBundleName()));
            }
        }
        
        
        String propertyName_isIgnoreSetCacheSizeMethod = "jp.dravovio.jfc.ResultBean"
                + ".isIgnoreSetCacheSizeMethod";
        String str_isIgnoreSetCacheSizeMethod = PropertyManager.getProperty(propertyName_isIgnoreSetCacheSizeMethod);
        if (str_isIgnoreSetCacheSizeMethod != null) {
            // Boolean.valueOf gives true only for "true" in any letter case, so any other text
            // leaves setCacheSize active.
            _isIgnoreSetCacheSizeMethod = Boolean.valueOf(str_isIgnoreSetCacheSizeMethod).booleanValue();
        }
        
        
        // The static finals are assigned once, from the locals, after every property path has
        // settled, because a blank final can't be assigned inside the try/catch branches.
        DEFAULT_CACHESIZE = _DEFAULT_CACHESIZE;
        
        isIgnoreSetCacheSizeMethod = _isIgnoreSetCacheSizeMethod;
    }
    
    /** 1ページあたりの件数 */
    protected int size_per_page;
    /** 検索結果の件数 */
    protected int result_size = INIT_RESULT_SIZE;
    /** 現在のページ左上位置 */
    protected int current;
    /** 最大検索件数 */
    private int max_result_size = Integer.MAX_VALUE;
    /** ProcessBean */
    protected ProcessBean pbean;
    /** JFCEntityService */
    protected JFCEntityService<T, ?> entityService;
    /** FinderContext */
    protected FinderContext<?> finderContext;
    /** 検索結果リスト、これは別途開放する必要がある(inner Beanなどを開放) */
    protected Object result;
    /** ソートキーの項目配列 */
    private String[] sort_key = null;
    
    /** キャッシュサイズ */
    private int cachesize;
    
    /** 
     * ResultBean constructor
     */
    public ResultBean() {
        // Delegates with DEFAULT_SIZE_PER_PAGE, so a bean built this way shows 10 rows per page.
        this(DEFAULT_SIZE_PER_PAGE);
    }
    
    /** 
     * ResultBean constructor
     */
    public ResultBean(int size_per_page) {
        // Starts in the not-yet-searched state and takes the property-driven cache size. Any page
        // size is accepted, including zero or a negative value, which the paging methods treat as
        // paging off.
        result_size = INIT_RESULT_SIZE;
        cachesize = DEFAULT_CACHESIZE;
        
        setSizePerPage(size_per_page);
    }
    
    /** 
     * 設定内容を最初の状態に戻します。
     */
    public void reset() {
        // Putting result_size back to the sentinel makes isProcess false again, and current
        // returns to the first row.
        result_size = INIT_RESULT_SIZE;
        current = 0;
        
        // release drops the result, the ProcessBean and the service reference, so one of them must
        // be set again before the next fetch. The FinderContext and the sort keys are kept.
        release();
    }
    
    /** 
     * Result size (result row count)を取得します。
     * ともに1から始まります。not Java index.
     *
     * @return 選択されたレコード件数
     */
    public int getSize() {
        
        // The sentinel Integer.MAX_VALUE is returned uncapped, so callers can still see that no
        // search has run.
        if (result_size == INIT_RESULT_SIZE) {
            return result_size;
        }
        
        // The count is capped only when it is read. For example, result_size 250 with a maximum of
        // 200 reports 200, while the stored 250 stays for isOverMaxSize.
        if (result_size > max_result_size) {
            return max_result_size;
        }
        
        return result_size;
    }
    
    /** 
     * Result size (result row count)を設定します。
     * ともに1から始まります。not Java index.
     *
     * @param result_size 選択されたレコード件数
     */
    public void setSize(int result_size) {
        this.result_size = result_size;
    }
    
    /**
     * maxsizeを超えた件数かを返します。
     * @return maxsizeを超えた件数かのフラグ
     */
    public boolean isOverMaxSize() {
        // Compares the raw stored count. Before any search it still holds Integer.MAX_VALUE, so
        // this returns true whenever a smaller maximum has been set.
        return (result_size > max_result_size);
    }
    
    public int getMaxSize() {
        return max_result_size;
    }
    
    /** 
     * 最大検索件数を設定します。検索件数の更新は行いません。
     *
     * @param max_result_size 
     */
    public void setMaxSize(int max_result_size) {
        // The stored result count is not touched; getSize applies the new cap the next time it is
        // read.
        this.max_result_size = max_result_size;
    }
    
    /** 
     * 現在の位置を取得します。
     * ともに1から始まります。not Java index.
     *
     * @return 現在の位置
     */
    public int getCurrent() {
        // Turns the zero-based offset into a one-based row number, so current 20 is reported as
        // 21.
        return (current + 1);
    }
    
    /** 
     * 1ページあたりのレコード件数を取得します。
     * defaultは10行だが、{@link #setSizePerPage(int)}を使って変更できます。
     *
     * @return 選択されたレコード件数
     */
    public int getSizePerPage() {
        return size_per_page;
    }
    
    /** 
     * 1ページあたりのレコード件数を設定します。
     *
     * @param size_per_page レコード件数を設定します。
     */
    public void setSizePerPage(int size_per_page) {
        // No range check is made. A value of zero or less makes getLast, getNext, getPrev and the
        // page methods return 0 and switches fetching to the uncached whole-result path.
        this.size_per_page = size_per_page;
    }
    
    /**
     * ProcessBeanを登録します。
     * @param pbean ProcessBean
     */
    public void setProcessBean(ProcessBean pbean) {
        this.pbean = pbean;
    }
    
    /**
     * ProcessBeanを取得します。
     * @return ProcessBean
     */
    public ProcessBean getProcessBean() {
        return pbean;
    }
    
    /**
     * JFCEntityServiceを登録します。
     * @param service JFCEntityService
     */
    public void setJFCEntityService(JFCEntityService<T, ?> service) {
        entityService = service;
    }
    
    /**
     * JFCEntityServiceを取得します。
     * @return JFCEntityService
     */
    public JFCEntityService<T, ?> getJFCEntityService() {
        return entityService;
    }
    
    /**
     * FinderContextを登録します。
     * @param finderContext FinderContext
     */
    public void setFinderContext(FinderContext<?> finderContext) {
        this.finderContext = finderContext;
    }
    
    /**
     * FinderContextを取得します。
     * @return FinderContext
     */
    public FinderContext<?> getFinderContext() {
        return finderContext ;
    }
    
    /**
     * 処理を既に行ったかを返します。
     * @return 処理を既行ったか
     */
    public boolean isProcess() {
        
        // Any call to setSize, including one made by a fetch, counts as processed unless it stores
        // Integer.MAX_VALUE itself.
        return result_size != INIT_RESULT_SIZE;
    }
    
    /**
     * ソートキーを登録します。
     * @param sort_key ソート項目文字列
     * 例 a+b+c -> sort_key={"a", "b", "c"}
     */
    public void setSortKey(String sort_key) {
        // A null or empty string clears the keys, and executeProcessBean then passes null as
        // "sort_key".
        if (sort_key == null || sort_key.length() == 0) {
            this.sort_key = null;
            return;
        }
        
        // sort_key文字列を設定時点で分解する
        List<String> list = new ArrayList<String>();
        
        // StringTokenizer treats each character of the separator as a delimiter and skips empty
        // tokens. For example, "a++b" gives {"a","b"}, and "+" alone gives an empty array, which
        // executeProcessBean also treats as no keys.
        StringTokenizer st = new StringTokenizer(sort_key, SortKeySeparator);
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            
            list.add(token);
        }
        
        // The keys are split once here and kept as an array for every later fetch.
        this.sort_key = list.toArray(new String[0]);
    }
    
    //////////////////////////////////////////////////////////
    //   Method Utils.
    //////////////////////////////////////////////////////////
    /** 
     * 結果を登録します。
     *
     * @param result 結果を登録します。
     * この結果は結果の内容によって自動的に判断されます。warningメッセージを吐き出します。
     *
     */
    public void setResult(Object result) {
        // 既に登録された結果をRelease
        releaseResult();
        
        // The previous result is released first, so a ResultSet or list it holds is closed before
        // the reference is lost.
        this.result = result;
    }
    
    /** 
     * 結果を取得します。
     *
     * @return 結果を返します。
     */
    public Object getResult() {
        return result;
    }
    
    /** 
     * 次ページを表示します。カレント位置へセットします。
     *
     */
    public void next() {
        // getNext is already clamped to getSize, so a next start past the end shows up as equal to
        // the size.
        int next = getNext();
        // 検索結果と表示のしかたにより、LAST画面の位置決めは変化するので
        // getNext()の戻り値を使う
        
        if (next == getSize()) {
            // When the next start reaches the end, the bean moves to the start of the last page
            // instead of an empty page. For example, with size 25, 10 per page and current 20,
            // next is clamped to 25, which equals the size, so current becomes getLast() = 20.
            // From current 10 it simply becomes 20.
            current = getLast();
        } else {
            current = next;
        }
        
        logger.debug("ResultBean::next()");
    }
    
    /** 
     * 前ページを表示します。カレント位置へセットします。
     *
     */
    public void prev() {
        // getPrev clamps at 0, so calling prev on the first page leaves it there.
        current = getPrev();
        
        logger.debug("ResultBean::prev()");
    }
    
    /** 
     * 先頭ページを表示します。カレント位置へセットします。
     *
     */
    public void first() {
        current = 0;
        
        
    }
    
    /** 
     * 最終ページを表示します。カレント位置へセットします。
     *
     */
    public void last() {
        // Uses the same last-page calculation that next() falls back to.
        current = getLast();
        
        
    }
    
    /** 
     * 最終ページを表示します。カレント位置を変えずに最終位置を返します。
     *
     * @return 最終ページの開始位置を返します。
     */
    public int getLast() {
        if (getSizePerPage() > 0) {
            // With a partial last page, the start is the size minus the remainder. For example,
            // size 25 with 10 per page gives mod 5 and a start of 20.
            int mod = getSize() % getSizePerPage();
            if (mod == 0) {
                // With a full last page, it starts one page before the end. Size 30 gives 20, and
                // size 0 gives max(0, -10) = 0.
                return Math.max(0, getSize() - getSizePerPage());
            } else {
                return (getSize() - mod);
            }
        } else {
            // With paging off, the whole result is one page that starts at row 0.
            return 0;
        }
        
        
    }
    
    /** 
     * 次ページを表示します。カレント位置を変えずに次ページ位置を返します。
     *
     * @return 次ページの開始位置を返します。
     */
    public int getNext() {
        if (getSizePerPage() > 0) {
            // The start is moved one page on from the current offset, whether or not current is
            // page-aligned.
            int next = current + getSizePerPage();
            if (next > getSize()) {
                // Clamped so the value never exceeds the row count. next() relies on this equality
                // to detect the end.
                next = getSize();
            }
            return next;
        } else {
            return 0;
        }
        
        
    }
    
    /** 
     * 前ページを表示します。カレント位置を変えずに前ページの位置を返します。
     *
     * @return 前ページの開始位置を返します。
     */
    public int getPrev() {
        if (getSizePerPage() > 0) {
            int prev = current - getSizePerPage();
            // Clamped at zero. From current 5 with 10 per page, the previous start is 0.
            if (prev <= 0) {
                prev = 0;
            }
            return prev;
        } else {
            return 0;
        }
        
        
    }
    
    /** 
     * 次ページがあるかチェックします。
     *
     * @return 現在より次ページがある場合はtrue,それ以外(現在が最終画面)はfalseを返します。
     */
    public boolean isNextPage() {
        // False when neither a ProcessBean nor a JFCEntityService is set. For example, with size
        // 25 and 10 per page, current 10 gives 15 > 10, which is true. Current 20 gives 5, which
        // is false, and size 30 at current 20 gives 10 > 10, which is also false.
        if (isNotEmptyEntityService() && getSizePerPage() > 0) {
            return (getSize() - current) > getSizePerPage();
        } else {
            return false;
        }
        
    }
    
    /** 
     * 前ページがあるかチェックします。
     *
     * @return 現在より前ページがある場合はtrue,それ以外(現在が先頭画面)はfalseを返します。
     */
    public boolean isPrevPage() {
        if (isNotEmptyEntityService() && getSizePerPage() > 0) {
            // True only when a whole page fits before current. Current 10 with 10 per page gives 0
            // >= 0, which is true, while an unaligned current 5 gives -5, which is false.
            return (current - getSizePerPage()) >= 0;
        } else {
            return false;
        }
        
        
    }
    
    /** 
     * カレントページをpageで指定します。
     * 
     *
     * @param page 画面を表示する(カレントにする)ページ位置を指定します。
     * 最初がpage0ページから始まります。
     */
    public void setCurrentPage(int page) {
        // A page outside 0 to getMaxPage(), or paging off, leaves current unchanged rather than
        // clamping it.
        if (getSizePerPage() > 0 && page >= 0 && page <= getMaxPage()) {
            if (page < 0) {
                page = 0;
            }
            if (page > getMaxPage()) {
                page = getMaxPage();
            }
            
            
            // Page numbers start at 0, so page 2 with 10 per page sets current to 20.
            current = page * getSizePerPage();
        }
    }
    
    /** 
     * カレントページを返します。
     * 最初がpage0ページから始まります。
     *
     * @return ページ位置(最初が0ページ)を返します。
     */
    public int getCurrentPage() {
        if (getSizePerPage() > 0) {
            // Integer division rounds down, so an unaligned current 25 with 10 per page reports
            // page 2.
            return current / getSizePerPage();
        } else {
            return 0;
        }
        
        
    }
    
    /** 
     * 全ページの最終ページのページ位置を返します。
     * 最初のページが0ページから始まります。
     *
     * @return ページ位置(最初が0ページ)を返します。
     */
    public int getMaxPage() {
        if (getSizePerPage() > 0) {
            // For example, with 10 per page, size 25 gives page 2 and size 30 also gives page 2.
            // Size 0 gives mod 0 and 0 / 10 - 1 = -1, so setCurrentPage then rejects every page.
            int mod = getSize() % getSizePerPage();
            if (mod == 0) {
                return getSize() / getSizePerPage() - 1;
            } else {
                return getSize() / getSizePerPage();
            }
        } else {
            // With paging off, everything is on page 0.
            return 0;
        }
        
    }
    
    /**
     * 現在の情報をキャッシュするときのリストのサイズを返します。
     * 初期はプロパティで設定し、設定しない場合はDEFAULT_CACHESIZEの値となる。
     * 現在の情報をキャッシュするときのリストのサイズ、defaultは20です。<BR></BR>
     * キャッシュサイズの設定は{@link #setCacheSize(int)}の値もしくは
     * プロパティで設定します。<BR></BR>
     * 
     * 大きい値を設定すると多くネットワークのオーバーヘッドが減ります。
     * 次ページ等を押したときに、キャッシュにより画面表示ができれば
     * ネットワークオーバーヘッドが減ります。<BR></BR>
     * 
     * 小さい値を設定すると画面表示まで多くのオーバーヘッドが掛かります。
     * 
     * @return キャッシュするときのリストのサイズを返します。
     */
    public int getCacheSize() {
        return cachesize;
    }

    /**
     * 現在の情報をキャッシュするときのリストのサイズを設定します。
     * キャッシュサイズの設定は初期はプロパティで設定し、設定しない場合は
     * DEFAULT_CACHESIZEの値となる。
     * 大きい値を設定すると多くネットワークのオーバーヘッドが減ります。
     * 次ページ等を押したときに、キャッシュにより画面表示ができれば
     * ネットワークオーバーヘッドが減ります。<BR></BR>
     * 
     * 小さい値を設定すると画面表示まで多くのオーバーヘッドが掛かります。
     * 
     * @param cachesize キャッシュするときのリストのサイズを設定します。
     * 
     * @see #getCacheSize()
     */
    public void setCacheSize(int cachesize) {
    	// プロパティで無視する指定がある場合は何もしない
    	if (isIgnoreSetCacheSizeMethod) {
            // When the property flag is true, every call is a no-op and the value set in the
            // constructor remains.
            return;
        }
        
        this.cachesize = cachesize;
    }

    ///////////////////////////////////////////////////////
    //    Release Methods
    ///////////////////////////////////////////////////////
    /** 
     * （ProcessBeanやResult（ドメインバリューなど）の)
     * リソースを解放します。
     *
     */
    public void release() {
        // The result is released first, so whatever it holds is closed while the ProcessBean is
        // still alive.
        releaseResult();
        if (pbean != null) {
            // The ProcessBean is released and dropped, so getCurrentPageItem returns an empty list
            // until a new one is set.
            pbean.release();
            pbean = null;
        }
        
        if (entityService != null) {
            // The service reference is only dropped; nothing is called on it.
            entityService = null;
        }
    }

    //////////////////////////////////////////////////////////
    //   Method Utils.
    //////////////////////////////////////////////////////////
    /**
     * 実際にSQLを実行して、取得値件を取得します。<BR></BR>
     * 原則的にScreenActionクラスから呼び出します。
     * 
     * @param p アクションパラメータ
     * @return 現在のListBeanに設定する値件群
     * 
     * @see #processProcessBean(ActionParameter, JFCErrorManager, boolean)
     */
    public List<T> getCurrentPageItem(ActionParameter p, JFCErrorManager errorManager) {
        
        // Uses the uncached path when paging is off or when the cache can't hold one page. For
        // example, a cache size of 20 with 50 rows per page is uncached.
        if (getSizePerPage() <= 0 || getCacheSize() < getSizePerPage()) {
            // nocache modeの設定は
            // 1. 1ページあたりの表示行数<=0な場合は全件表示する場合
            // 2. キャッシュ件数設定値がページあたりの表示行数より小さい場合
            return getCurrentPageItemWithoutCache(p, errorManager);
        }
        
        // The range is zero-based with an exclusive end, and end is clamped to the row count. With
        // current 10, 10 per page and size 25, this gives 10 to 20; from current 20 it gives 20 to
        // 25.
        int start = getCurrent() - 1;
        int end = getNext();
        
        // ResultBeanCacheInfoの取得
        ResultBeanCacheInfo<T> cacheInfo = getResultBeanCacheInfo(p);
        // The cache lives in the appMap shared across requests. An invalid cache, or one filled by
        // a different ProcessBean instance (compared by identity), is cleared so stale rows are
        // not served.
        if (cacheInfo != null) {
            // cache 有効チェック
            if (cacheInfo.isValid() == false) {
                cacheInfo.clear();
            } else {
                
                // ProcessBeanが変わっているかチェック
                if (cacheInfo.getProcessBean() != getProcessBean()) {
                    cacheInfo.clear();
                }
            }
            
        }
        
        // The debug text is built only when debug logging is on, because it concatenates several
        // values.
        if (logger.isDebugEnabled()) {
            logger.debug("[1] cache " + cacheInfo + " start:" + start + " end:" + end + " result is null:"
                    + (getResult() == null));
            
        }
        
        // キャッシュに 現在必要な( start - end )の値件が含まれているかチェック
        if (cacheInfo == null || cacheInfo.isIncludeResult(start, end) == false) {
            
            // ProcessBeanが設定されていない場合の処理
            if (getProcessBean() == null) {
                // Resultを空にして、空リストを返してしまう。
                setResult(null);
                // On this cached path a JFCEntityService alone is not used. Without a ProcessBean,
                // the result is cleared and an empty list is returned.
                return new ArrayList<T>();
            }
            
            // 現在必要な値群がキャッシュに存在しないので、
            // 実際にSQLを実行して、データを取る
            processProcessBean(p, errorManager, false);
            
            // processProcessBean stores the refreshed cache in the appMap only when the fetch
            // succeeds, so the cache is read again from there and may still be null.
            cacheInfo = getResultBeanCacheInfo(p);
            
            // 取得後もキャッシュに含まれていない場合は空リストを返す
            if (cacheInfo == null || cacheInfo.isIncludeResult(start, end) == false) {
                
                // If the fetch failed or returned too few rows to cover the range, an empty page
                // is returned instead of a partial one.
                return new ArrayList<T>();
            }
        }
        
        if (logger.isDebugEnabled()) {
            logger.debug("[2] cache " + cacheInfo + " start:" + start + " end:" + end + " result is null:"
                    + (getResult() == null));
            
        }
        
        // キャッシュに( start - end )の値件があるはず
        // キャッシュから取り出す。
        List<T> coll = new ArrayList<T>(end - start);
        try {
            // Any exception while copying from the cache is logged with JFC00215 and the user, and
            // whatever was copied so far, possibly nothing, is returned.
            coll.addAll(cacheInfo.getCacheSubList(start, end));
        } catch (Exception e) {
            logger.log(LogCodeManager.getPriority(LogCode.JFC00215), LogCodeManager.getMessage(LogCode.JFC00215,
                    p.user, e.getMessage()));
        }
        
        
        return coll;
        
    }
    
    /**
     * 実際にSQLを実行して、取得値件を取得します。<BR></BR>
     * 原則的にScreenActionクラスから呼び出します。
     * 
     * キャッシュを利用しません。
     * 
     * @param p アクションパラメータ
     * @return 現在のListBeanに設定する値件群
     * 
     * @see #processProcessBean(ActionParameter, JFCErrorManager, boolean)
     */
    public synchronized List<T> getCurrentPageItemWithoutCache(ActionParameter p, JFCErrorManager errorManager) {
    	
    	// Unlike the cached path, end is not clamped here. With current 20 and 10 per page the
    	// range is 20 to 30 even when only 25 rows exist; the wrapper decides what it covers. With
    	// paging off, the range runs to getSize().
    	int start = getCurrent() - 1;
        int end;
    	
        if (getSizePerPage() <= 0) {
            end = getSize();
        } else {
            end = start + getSizePerPage();
        }
    	
    	// An existing result is reused when its wrapper covers the requested range, which avoids
    	// another query.
    	Object op = getResult();
        ResultListWrapper<T> wrapper = null;
        if (op != null) {
            wrapper = createResultListWrapper(op);
            
            if (wrapper == null) {
                // An unsupported result type gives an empty page without trying a new fetch.
                return new ArrayList<T>();
            }
            
            // Dropping op forces a fetch of exactly this range below.
            if (wrapper.isIncludeResults(start, end) == false) {
                
                // 必要な範囲が含まれていないので取り直す
                op = null;
            }
        }
        
        if (op == null) {
            // 結果がないか、取りにいくべき値が結果に含まれていない場合、SQLを処理する
            
            // 必要な範囲の取得を行う
            processProcessBeanWithoutCache(p, errorManager, start, end, false);
            
            // The fetch stores its outcome through setResult, so a null here means no data source
            // was set, the ProcessBean reported no data or an error, or the result was cleared.
            op = getResult();
            if (op == null) {
                
                // Logged with JFC00216 and the user, and an empty page is returned.
                logger.log(LogCodeManager.getPriority(LogCode.JFC00216), LogCodeManager.getMessage(
                        LogCode.JFC00216, p.user));
                
                return new ArrayList<T>();
            }
            // The newly fetched result still has to pass the type check in
            // createResultListWrapper.
            wrapper = createResultListWrapper(op);
        }
        
        if (wrapper == null) {
            return new ArrayList<T>();
        }
        
        // Rows are taken from the wrapper for the same start and end that were requested.
        List<T> coll = wrapper.getResultList(start, end);
        
        
        // The total count is refreshed from the wrapper, so later calls to getLast, getNext and
        // isNextPage use the real row count.
        setSize(wrapper.getResultSize());
        
        return coll;
    	
    }
    
    
    private ResultListWrapper<T> createResultListWrapper(Object op) {
        
        // A ResultListWrapper is used as it is. A plain List is wrapped together with the current
        // getSize() as its total, and both casts are unchecked, so element types are not verified.
        if (op instanceof ResultListWrapper) {
            return (ResultListWrapper<T>) op;
        } else if (op instanceof List) {
            return new ResultListWrapperImpl_List<T>((List<T>) op, getSize());
        }
        
        // Any other type, or null, is logged with JFC00217 and gives null; callers treat that as
        // an empty page.
        logger.log(LogCodeManager.getPriority(LogCode.JFC00217), LogCodeManager.getMessage(LogCode.JFC00217,
                op != null ? op.getClass().getName() : ""));
        return null;
        
    }
    
    /**
     * キャッシュを利用せずに、ProcessBeanもしくはJFCEntityServiceで検索を実行します。
     * 
     * @param p ActionParameter
     * @param start 取得開始位置
     * @param end 取得終了位置
     * @param wrapobj ラップしたオブジェクトを返却させるかのフラグ
     * @return 検索結果
     */
    private synchronized Object processProcessBeanWithoutCache(ActionParameter p, JFCErrorManager errorManager,
            int start, int end, boolean wrapobj) {
        
        // When both sources are set, the ProcessBean takes precedence over the JFCEntityService.
        if (getProcessBean() != null) {
            return executeProcessBean(p, errorManager, start, end, wrapobj);
        }
        
        if (getJFCEntityService() != null) {
            return processJFCEntityService(p, errorManager, start, end, wrapobj);
        }
        
        // With neither source set, the attempt is logged with JFC00218 and the stored result is
        // cleared, so later reads see no data.
        logger.log(LogCodeManager.getPriority(LogCode.JFC00218), LogCodeManager.getMessage(LogCode.JFC00218,
                p.user));
        setResult(null);
        return null;
    }
    
    /**
     * ProcessBeanにパラメータを設定して処理を実行します。
     */
    private Object executeProcessBean(ActionParameter p, JFCErrorManager errorManager, int start, int end,
            boolean wrapobj) {
        
        if (getProcessBean() instanceof DbProcessBean) {
            DbProcessBean pbean = (DbProcessBean) getProcessBean();
            // Both branches hand the action parameter to the bean before its search parameters are
            // set and process runs.
            pbean.setActionParameter(p);
        } else {
            getProcessBean().setActionParameter(p);
        }
        
        // ProcessBeanに検索範囲等をパラメータとして渡す
        if (sort_key != null && sort_key.length > 0) {
            // The bean receives a value for sort_key on every call, and it is null when no keys
            // are set.
            this.pbean.setParameter("sort_key", sort_key);
        } else {
            this.pbean.setParameter("sort_key", null);
        }
        // The range is zero-based with an exclusive end, as computed by the callers. The size
        // passed is getSize(), which is still Integer.MAX_VALUE before the first search.
        this.pbean.setParameter("__jfc_resultbean_start", start);
        this.pbean.setParameter("__jfc_resultbean_end", end);
        this.pbean.setParameter("__jfc_resultbean_size", getSize());
        // The wrap flag is true only from processProcessBean's cached path. The return-type
        // parameter asks the bean for a ResultListWrapper.
        this.pbean.setParameter("__jfc_return_wrapped_object", wrapobj);
        this.pbean.setParameter("__jfc_showListReturnType", ProcessBean.ShowListReturnType.ResultListWrapper);
        
        // Runs the search; its return value is checked for null and for a String error message
        // below.
        Object op = getProcessBean().process();
        
        if (op == null) {
            // A null result adds "error.dbaccess.nodata" to the request's errors in the request
            // locale.
            p.errors.addJfcerror(errorManager.getJfcerror("error.dbaccess.nodata", p.locale));
        } else if (op instanceof String) {
            // 文字列が返却された場合はエラーメッセージとして扱う
            Object[] ep = { (String) op };
            // A String result is taken as an error message. It is reported under "error.dbaccess"
            // with that text as its argument, and then discarded.
            p.errors.addJfcerror(errorManager.getJfcerror("error.dbaccess", ep, p.locale));
            op = null;
        }
        
        // The outcome, including null, replaces the stored result, which releases the previous
        // one.
        setResult(op);
        
        if (op == null) {
            // A failed or empty search is also logged with JFC00219 and the user.
            logger.log(LogCodeManager.getPriority(LogCode.JFC00219), LogCodeManager.getMessage(
                    LogCode.JFC00219, p.user));
            return op;
        }
        
        logger.debug("result type is " + op.getClass());
        return op;
    }
    
    /**
     * JFCEntityServiceで検索を実行します。
     */
    private Object processJFCEntityService(ActionParameter p, JFCErrorManager errorManager, int start, int end,
            boolean wrapobj) {
        
        JFCEntityService<T, ?> service = getJFCEntityService();
        
        // finderContext is used without a null check, so setFinderContext must be called along
        // with setJFCEntityService.
        finderContext.setFirstResult(start);
        // With paging on, the rows from start to end are asked for. Otherwise the page size is
        // passed as it is.
        finderContext.setPageSize(getSizePerPage() > 0 ? end - start : getSizePerPage());
        
        // Exceptions from find are not caught here and pass to the caller, leaving the previous
        // result in place.
        List<T> list = service.find(finderContext);
        
        // The rows are wrapped with their range, and the FinderContext's row count, read after
        // find, serves as the total for setSize.
        ResultListWrapperImpl_FixedList<T> op = new ResultListWrapperImpl_FixedList<T>(list, start, end,
                finderContext.getRowCount(), null);
        
        setResult(op);
        
        logger.debug("result type is " + op.getClass());
        return op;
    }
    
    /**
     * ProcessBeanのプロバイダ情報を渡して、実際にSQLを実行する。
     * 原則的にScreenActionクラスから利用します。
     * 
     * @param p ActionParameter
     * @see #processProcessBean(ActionParameter, JFCErrorManager, boolean)
     */
    public Object processProcessBean(ActionParameter p, JFCErrorManager errorManager) {
        // The two-argument form always clears a valid cache for the same ProcessBean, forcing a
        // full window fetch.
        return processProcessBean(p, errorManager, true);
    }
    
    /**
     * ProcessBeanのプロバイダ情報を渡して(プロバイダ情報は内部にあるはず）、
     * 実際にSQLを実行する。<BR></BR>
     * 原則的にScreenActionクラスから利用します。<BR></BR>
     * 大きな流れ１つのProcessBeanから実際にSQLが呼びだせれ検索結果としてリストBeanに表示
     * を実現するための処理を行う。<BR></BR>
     * 
     * ProcessBeanの設定は、<BR></BR>
     * start ： ( Currentの現在のpage開始位置 - cache設定 ) < 0 ? 0 : 
     * ( Currentの現在のpage開始位置 - cache設定 )<BR></BR>
     * end ：  start + cache設定 > max_result ? max_result : 
     * start + cache設定)<BR></BR>
     * 
     * 以上を設定してSQLまでを実行する。
     * 
     * @param p ActionParameter
     * @param isClearCache キャッシュをクリアするかのフラグ
     * この引数でtrueを設定すると、ProcessBeanの設定から常にSQLを処理することになる。
     * 
     * @see #getCurrentPageItem(ActionParameter, JFCErrorManager)
     */
    public synchronized Object processProcessBean(ActionParameter p, JFCErrorManager errorManager, boolean isClearCache) {
        
        // With paging off, everything from the current row to the row count is fetched without the
        // cache.
        if (getSizePerPage() <= 0) {
            int start = getCurrent() - 1;
            int end = getSize();
            
            return processProcessBeanWithoutCache(p, errorManager, start, end, false);
        }
        // When the cache is smaller than a page, exactly one page is fetched without the cache, as
        // getCurrentPageItem does.
        if (getCacheSize() < getSizePerPage()) {
            int start = getCurrent() - 1;
            int end = start + getSizePerPage();
            
            return processProcessBeanWithoutCache(p, errorManager, start, end, false);
        }
        
        // An invalid cache, one filled by another ProcessBean, or an explicit clear request
        // empties it; a missing cache is created with the current cache size.
        ResultBeanCacheInfo<T> cacheInfo = getResultBeanCacheInfo(p);
        
        if (cacheInfo != null) {
            // cache 有効チェック
            if (cacheInfo.isValid() == false) {
                
                cacheInfo.clear();
            } else {
                
                // ProcessBeanが変わっているかチェック
                if (cacheInfo.getProcessBean() != getProcessBean()) {
                    
                    cacheInfo.clear();
                } else if (isClearCache) {
                    
                    cacheInfo.clear();
                }
            }
        } else {
            // A new cache is registered in the appMap only after a successful fetch, further
            // below.
            cacheInfo = new ResultBeanCacheInfo<T>(getCacheSize());
        }
        
        // キャッシュの差分処理を行う
        // ProcessBeanに引数として渡すパラメータを算出
        // (今回取得したい値件範囲と現在保持しているキャッシュ範囲の差分を求める)
        int newCacheBeginCnt = getCurrent() - 1;
        // The window is moved back by half the cache, rounded down to whole pages, so it surrounds
        // the current page. For example, with cache 20, 10 per page and getCurrent() 31, the begin
        // is 30 - 20/10/2*10 = 20. Cache 50 gives 50/10 = 5, /2 = 2, *10 = 20 rows back.
        newCacheBeginCnt -= getCacheSize() / getSizePerPage() / 2 * getSizePerPage();
        if (newCacheBeginCnt < 0) {
            // Near the start the window is pinned at row 0 instead of going negative.
            newCacheBeginCnt = 0;
        }
        // The window spans one cache size and is clamped to the row count. With begin 20, cache 20
        // and size 35, the end is 35. Before the first search the size is Integer.MAX_VALUE, so no
        // clamp happens.
        int newCacheEndCnt = (newCacheBeginCnt + getCacheSize());
        if (newCacheEndCnt > getSize()) {
            newCacheEndCnt = getSize();
        }
        
        // cache mode
        final int MODE_ALL = 0;
        final int MODE_HEAD = 1;
        final int MODE_FOOT = 2;
        
        // Without a valid cache, the whole window is fetched.
        int mode = MODE_ALL;
        
        // MODE_ALL : ProcessBeanに処理させる範囲は「今回取得したい値件範囲」分
        // MODE_HEAD : 処理させる範囲は処理したい頭の範囲
        // MODE_FOOT : 処理させる範囲は処理したい尻の範囲
        if (cacheInfo.isValid()) {
            
            // A comparison result of 1 selects fetching the head, 3 selects the foot, and any
            // other value keeps the whole window.
            int cmpmode = cacheInfo.getCompareRange(newCacheBeginCnt, newCacheEndCnt);
            if (cmpmode == 1) {
                mode = MODE_HEAD;
            } else if (cmpmode == 3) {
                mode = MODE_FOOT;
            }
        }
        
        // ProcessBeanに最終的に設定する範囲
        int start;
        int end;
        
        if (mode == MODE_HEAD) {
            // In head mode, only the rows from the new begin up to where the cached rows start are
            // fetched.
            start = newCacheBeginCnt;
            end = cacheInfo.getCacheBeginCount();
        } else if (mode == MODE_FOOT) {
            // In foot mode, only the rows from where the cached rows end up to the new end are
            // fetched.
            start = cacheInfo.getCacheEndCount();
            end = newCacheEndCnt;
        } else {
            start = newCacheBeginCnt;
            end = newCacheEndCnt;
        }
        
        // SQLを実行
        Object op = processProcessBeanWithoutCache(p, errorManager, start, end, true);
        
        if (op == null) {
            // On a failed fetch, the cache is neither changed nor stored.
            return op;
        }
        
        ResultListWrapper<T> wrapper = createResultListWrapper(op);
        
        if (wrapper == null) {
            
            // An unsupported result type is returned as it is, and the cache is neither changed
            // nor stored.
            return op;
        }
        
        // getResultListでは返却されたSQL値件が1:1ではないときに、
        // 間を詰めるようにして返却されるので、
        // SQL件数が間を詰めて返却された場合は処理順を普通モードに切り替える。
        
        List<T> coll = wrapper.getResultList(start, end);
        
        // The row count is refreshed from the wrapper before the cache is trimmed, so getSize
        // reflects the query's total.
        setSize(wrapper.getResultSize());
        
        // SQL件数が間を詰めて返却された場合は処理順を普通モードに切り替え
        if (mode == MODE_HEAD && end - start != coll.size()) {
            // If the head fetch returned a different number of rows than requested, for example 8
            // rows for the range 10 to 20, the rows can't line up with the cached begin, so the
            // whole cache is replaced instead.
            mode = MODE_ALL;
        }
        
        // キャッシュにセットするためにキャッシュの範囲を調整する
        if (mode == MODE_HEAD) {
            
            // 頭に追加するので、尻を切ってからセットする
            cacheInfo.clearCacheSubList(newCacheEndCnt, cacheInfo.getCacheEndCount());
            
        } else if (mode == MODE_FOOT) {
            // 尻に追加するので、頭を切ってからセットする
            cacheInfo.clearCacheSubList(cacheInfo.getCacheBeginCount(), newCacheBeginCnt);
            
        } else {
            // Allの場合
            cacheInfo.clearCacheList();
        }
        
        // The fetched rows are added starting at the zero-based offset they were requested from,
        // after the trim above has made room.
        cacheInfo.addCacheList(start, coll);
        
        // キャッシュに登録しているProcessBeanも登録する
        cacheInfo.setProcessBean(getProcessBean());
        
        // Storing the cache in the appMap lets the next request find it. getCurrentPageItem reads
        // it back under the same key.
        p.appMap.put(cacheInfoPagemapName, cacheInfo);
        
        return op;
        
    }
    
    /**
     * キャッシュ情報を取得する
     * @param p ActionParameter
     * @return キャッシュ情報を返します。
     */
    private ResultBeanCacheInfo<T> getResultBeanCacheInfo(ActionParameter p) {
        
        // The cast is unchecked, and null is returned when nothing is stored.
        return (ResultBeanCacheInfo<T>) p.appMap.get(cacheInfoPagemapName);
    }
    
    /** 
     * キャッシュをクリアします。
     * (つまり今までの値をクリアして、次の検索で値を取り直すようにします。)
     * 
     * @param p ActionParameter
     */
    public synchronized void clearCache(ActionParameter p) {
        
        ResultBeanCacheInfo<T> cacheInfo = getResultBeanCacheInfo(p);
        if (cacheInfo != null) {
            
            // The contents are cleared as well as the key removed, so any other holder of this
            // cache object also sees it empty.
            cacheInfo.clear();
        }
        
        // Once the key is gone, the next cached fetch creates a fresh ResultBeanCacheInfo.
        p.appMap.remove(cacheInfoPagemapName);
        
    
    }
    
    /** 
     * 接続を自動的に閉じるかのフラグをセットします。
     * 
     * @param isWishCloseConnection 接続を閉じるかのフラグ
     */
    public void setWishCloseConnection(boolean isWishCloseConnection) {
        // defaultは常に接続を閉じるフラグを返却するので、
        // 設定が無効です。
    }
    
    /** 
     * 接続を自動的に閉じるかのフラグを返します。
     * 
     * @return 接続を閉じるかのフラグ
     */
    public boolean isWishCloseConnection() {
        // defaultは自動的にconnectionを常に閉じる
        return true;
    }
    
    /** 
     * 接続を閉じる前に必要に応じて停止処理を行います。
     * 
     * @param con 閉じる対象のConnection
     * @param appMap このResultBeanと関連するオブジェクトを登録するためのMap
     */
    public void beforeCloseConnection(Connection con, Map<String, Object> appMap, String username) {
        // defaultはresultだけ開放を行う
        if (result != null) {
            // Only the result is released here; the ProcessBean, the service and the appMap are
            // left alone.
            releaseResult();
        }
    }
    
    /** 
     * 接続を閉じた後必要に応じて後処理を行います。
     * 
     * @param appMap このResultBeanと関連するオブジェクトを登録するためのMap
     */
    public void afterCloseConnection(Map<String, Object> appMap, String username) {
        // defaultは何もしない
    }
    
    //////////////////////////////////////////////////////////
    //   Release Methods.
    //////////////////////////////////////////////////////////
    public void releaseResult() {
        
        // Nothing to do when no result is held; this is also the path on every setResult after a
        // release.
        if (result == null) {
            logger.debug("No result object is contained.");
            return;
        }
        logger.debug("now being release object...");
        
        // The class name is captured up front so the log messages can name the type even after a
        // failed close.
        Class<?> resultClass = result.getClass();
        String className = resultClass.getName();
        
        if (result instanceof java.sql.ResultSet) {
            // 1. java.sql.ResultSetの場合はcloseする
            try {
                ( (ResultSet) result).close();
            } catch (SQLException e) {
                
                // A failed close is logged with JFC00220, and the stack trace is printed only when
                // debug is on.
                logger.log(LogCodeManager.getPriority(LogCode.JFC00220), LogCodeManager.getMessage(
                        LogCode.JFC00220, className, e.getMessage()));
                logger.debug(e);
                if (logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                
                // The result reference is dropped even when closing fails, so a later release does
                // not try again.
                result = null;
                return;
            }
            logger.debug("close ResultSet result " + className);
            
        } else if (result instanceof Releasable) {
            // 2. Releasableインターフェースを実装しているクラス
            
            ( (Releasable) result).release();
            // Types implementing Releasable manage their own cleanup through release().
            logger.debug("close Releasable result " + className);
            
        } else if (result instanceof RHibernateList) {
            // 3. RHibernateListクラスの場合
            
            try {
                ( (RHibernateList) result).close();
            } catch (Exception e) {
                // RHibernateList failures are handled like ResultSet failures: logged, then the
                // reference is dropped.
                logger.log(LogCodeManager.getPriority(LogCode.JFC00220), LogCodeManager.getMessage(
                        LogCode.JFC00220, className, e.getMessage()));
                logger.debug(e);
                if (logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                
                result = null;
                return;
            }
            logger.debug("close RHibernateList result " + className);
            
        } else if (isSuperclass(result, "RJDBCList")) {
            // 4. RJDBCList
            try {
                // RJDBCList is matched by class name in the superclass chain rather than by
                // instanceof, and its no-argument close is called by reflection.
                closeList(result);
                
            } catch (Exception e) {
                // Reflection errors, including a missing public close method, end up here, are
                // logged with JFC00220, and the reference is dropped.
                logger.log(LogCodeManager.getPriority(LogCode.JFC00220), LogCodeManager.getMessage(
                        LogCode.JFC00220, className, e.getMessage()));
                logger.debug(e);
                if (logger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                
                
                    result = null;
                    return;
            }
            logger.debug("close RJDBCList result " + className);
            
        } else if (result instanceof List) {
            // 5. java.util.Listのインスタンスの場合は、処理を行わない
            
            logger.debug("close java.util.List result class " + className);
        } else {
            // そのほか、何も処理しない
            logger
                    .log(LogCodeManager.getPriority(LogCode.JFC00221), LogCodeManager.getMessage(LogCode.JFC00221,
                            className));
            
        }
        
        // Lists and unsupported types, which were only logged with JFC00221, are dropped here the
        // same way as closed ones.
        result = null;
    }
    
    /**
     * Walks the class and its superclasses, but not interfaces, looking for a name ending in a dot
     * plus the given simple name. For example, "a.b.RJDBCList" matches "RJDBCList", while
     * "a.b.MyRJDBCList" does not, and neither does a nested class, whose name has a "$" before the
     * simple name.
     */
    public boolean isSuperclass(Object result, String superclassname)

    {
        // ".XXX"でendsWith判断するために先頭に"."をつける
        String sclassname = "." + superclassname;
        
        Class<?> resultClass = result.getClass();
        
        // The loop ends after Object, whose getSuperclass() returns null.
        while (resultClass != null)

        {
            
            String className = resultClass.getName();
            
            if (className.endsWith(sclassname)) {
                return true;
            }
            
            resultClass = resultClass.getSuperclass();
            
        }

        return false;
        
    }
    
    /**
     * getMethod finds only a public method named close with no parameters, including an inherited
     * one. A checked exception thrown by close itself arrives wrapped in an
     * InvocationTargetException.
     */
    private void closeList(Object result) throws Exception {
        
        Class<?> resultClass = result.getClass();
        Method closeMethod;
        try {
            // A missing method raises NoSuchMethodException, which is rethrown to releaseResult.
            closeMethod = resultClass.getMethod("close");
        } catch (Exception e) {
            throw e;
        }
        
        try {
            // Invoked on the result with no arguments.
            closeMethod.invoke(result);
        } catch (Exception e) {
            throw e;
        }
    }
    
    ////////////////////////////////////////////////////////////////////////
    // toString()
    ////////////////////////////////////////////////////////////////////////
    public String toString () {
        StringBuffer sb = new StringBuffer("ResultBean[");
        sb.append(" result_size=");
        // Shows getSize(), so the value is capped by the maximum, or is still the sentinel before
        // a search, while current is shown as the raw zero-based offset.
        sb.append(getSize());
        sb.append(" size_per_page=");
        sb.append(getSizePerPage());
        sb.append(" current=");
        sb.append(current);
        if (pbean != null) {
            sb.append(" pbean=");
            sb.append(pbean);
        }
        if (entityService != null) {
            sb.append(" entityService=");
            sb.append(entityService);
        }
        if (result != null) {
            sb.append(" result=");
            sb.append(result);
        }
        sb.append("]");
        return sb.toString();
    }
    
    private boolean isNotEmptyEntityService(){
        // isNextPage and isPrevPage report no pages unless a ProcessBean or a JFCEntityService is
        // set, whatever the stored counts say.
        return null != pbean || null != entityService;
    }
}
