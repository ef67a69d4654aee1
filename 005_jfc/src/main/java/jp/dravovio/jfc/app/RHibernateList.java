/*
 * Presents a Hibernate ScrollableResults cursor as a read-only java.util.List. get and getDocument
 * first move the cursor with _setIndex, which tracks the current row in index_ because the cursor
 * cannot report it. Then they read column 0 of that row, either wrapping it and running hooks or
 * calling its makeDocument method. size turns the stored select expression into a count query, or
 * uses a count bean from getCountProcessBean when the rewritten query has no WHERE. Subclasses
 * change the behaviour through createObject, beforeShowProcess, removeAttribute and
 * getCountProcessBean.
 */
package jp.dravovio.jfc.app;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ProcessBean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * {@link org.hibernate.ScrollableResults ScrollableResults}を介して検索結果の一覧へアクセスします。
 * <p>
 * 固有の機能はありませんが、もっとも基本的な検索結果のアクセス機能を有しています。
 * </p>
 *
 * @param <T> 要素タイプ
 */
public class RHibernateList<T> extends AbstractList {

    /**
     * Logger
     */
    private static final Logger logger = LogManager.getLogger(RHibernateList.class);

    /**
     *
     * コレクションに格納されるオブジェクトをラッピングするかどうかを示すフラグです。
     */
    protected boolean _wrapobj = true;

    /**
     *
     * {@link #size() size}を算出するための式を保持します。
     */
    protected String expression_;

    /**
     * 双方向アクセスを提供するScrollableResults
     */
    protected ScrollableResults result_;

    /**
     * ScrollableResultsのクローズを担当するセッション
     */
    protected Session session_;

    /**
     * 現在のscrollableResultsの位置を示します。
     * <p>
     * {@link org.hibernate.ScrollableResults ScrollableResults}は現在のナビゲートしている位置等の情報を
     * 取得できないため、利用しています。
     * </p>
     */
    protected int index_;

    /**
     * OQLの実行条件に指定した検索条件を格納します。
     * これはサブクラスで実際に使用できます。
     */
    protected ActionParameter p;

    /**
     * 取得対象の値の項目セット。
     */
    protected Set<String> _targetItemSet;

    /**
     * <code>getObject()</code>を呼び出す際に
     * <code>beforeShowProcess()</code>も呼び出すか否かのフラグです。
     * <p>
     * デフォルトはtrue（ <code>beforeShowProcess()</code>を呼び出す）です。
     */
    private boolean needsBeforeShowProcess = true;

    /**
     * コンストラクタ
     *
     * @param result 検索結果へアクセスするScrollableResults
     * @param session ScrollableResultsをクローズするセッション。
     */
    public RHibernateList(final ScrollableResults result, final Session session) {
        // Passing a null expression makes size return 0 for this instance.
        this(result, session, null);
    }

    /**
     * コンストラクタ
     *
     * <p>
     * expressionが指定されると、{@link #size() size}はCOUNT式に書き換えて件数の取得を試みる。<br>
     * <code>null</code>が指定された場合は、sizeは常に０を返す。
     * </p>
     *
     * @param result 検索結果へアクセスするScrollableResults
     * @param session ScrollableResultsをクローズするセッション。
     * @param expression String 件数算出に使用するOQL。<i>select xxx from yyy</i>の形式で指定。
     */
    public RHibernateList(final ScrollableResults result, final Session session,
            final String expression) {

        result_ = result;
        session_ = session;
        expression_ = expression;
        // A value of -1 means the cursor sits before the first row, so get(0) takes the single
        // next() path in _setIndex.
        index_ = -1;
    }

    /**
     * <code>getObject()</code>実行時に<code>beforeShowProcess()</code>もコールするか否かを設定します。
     * <code>true</code>が設定されると、<code>beforeShowProcess()</code>を呼び出します。
     * デフォルトは<code>true</code>（ <code>beforeShowProcess()</code>を呼び出す）です。
     * @param b <code>beforeShowProcess()</code>をコールするかどうか
     */
    public void setCallBeforeShowProcess(final boolean b) {
        this.needsBeforeShowProcess = b;
    }


    /**
     * 内部で保持しているScrollableResultsを返します。
     * @return ScrollableResults
     * @see #session_
     */
    public final ScrollableResults getScrollableResults() {
        return this.result_;
    }

    /**
     * 検索条件をリストのプロパティとして設定します。
     *
     * @param p 入力ActionParameter
     */
    public void setActionParameter(final ActionParameter p) {
        this.p = p;
    }

    /**
     * ラップされたオブジェクトを返すかどうかを設定します。
     * @param b ラップされたオブジェクトを返す場合はtrue、
     * 検索結果の生のオブジェクトを返す場合はfalse。
     */
    public void setReturnWrappedObject(final boolean b) {
        // With false, _getObject returns the raw column-0 value and does not call createObject.
        this._wrapobj = b;
    }

    /**
     * 取得対象の項目のセットを指定します。
     * @param targetItemSet 取得対象項目のセット。
     */
    public void setTargetItemSet(final Set<String> targetItemSet) {
        this._targetItemSet = targetItemSet;
    }

    /**
     * コンストラクタで設定したexpressionをCOUNT式に書き換えて発行し、sizeを得る。<br>
     * <code>null</code>が指定された場合は、sizeは常に０を返す。<br>
     * WHERE句がなく、sizeAll()の取得結果が<code>null</code>および負数以外の場合は、
     * expressionの実行を行わずsizeAll()の結果を返す。<br>
     */
    @Override
    public int size() {
        // Without a session or expression no count query can be built, so the size is reported as
        // 0.
        if (this.session_ == null || this.expression_ == null ||
                this.expression_.length() == 0) {
            return 0;
        }

        // COUNT用に書き換える
        StringBuilder sb = new StringBuilder();
        // Only expressions starting with lowercase "select " are rewritten; anything else leaves
        // sb empty and returns 0 below. For example, "select e from Emp e where e.a=1 ORDER BY
        // e.id" becomes "select count(*) from Emp e where e.a=1 ".
        if (this.expression_.startsWith("select ")) {
            String expression = this.expression_;
            sb.append("select count(*) ");
            // The search is case-sensitive, so an uppercase FROM is not found and the select list
            // is kept after count(*).
            int ptr = expression.indexOf("from ");
            if (ptr > 0) {
                expression = expression.substring(ptr);
            }
            // Only an uppercase "ORDER BY" is stripped; a lowercase order by stays in the count
            // query.
            ptr = expression.indexOf("ORDER BY");
            if (ptr > 0) {
                expression = expression.substring(0, ptr);
            }
            sb.append(expression);
        }

        String s = sb.toString();
        if (s.length() == 0) {
            RHibernateList.logger.debug("Faild to get size. expression is empty!");
            return 0;
        }

        // WHERE句がなければオール検索
        if (s.toUpperCase().indexOf("WHERE") < 0) {
            Integer _size = sizeAll();
            if (_size != null && _size.intValue() >= 0) {
                return _size.intValue();
            }
        }

        // The first Long or Integer the iterator yields is the count; a Long larger than an int is
        // narrowed by intValue.
        Query query = this.session_.createQuery(s);
        Iterator it = query.iterate();
        try {
            while (it.hasNext()) {
                Object o = it.next();
                if (o != null && o instanceof Long) {
                    return ((Long) o).intValue();
                }
                if (o != null && o instanceof Integer) {
                    return ((Integer) o).intValue();
                }
            }
        } finally {
            // The iterator is closed in finally so its underlying cursor is released even when a
            // value is returned from inside the loop.
            Hibernate.close(it);
        }

        RHibernateList.logger.debug("Faild to get size.");
        return 0;
    }

    /**
     * objectを取得する。
     */
    @Override
    public Object get(final int index) {
        // Any exception from reading the row is rethrown as IllegalArgumentException. An index the
        // cursor cannot reach gives null rather than an exception.
        try {
            return getObject(index);
        } catch (Exception e) {
            logger.debug("index=" + index, e);
            if (logger.isDebugEnabled()){
                e.printStackTrace();
            }
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     *
     * インデックスを指定してオブジェクトを取得します。
     * @param index 取得するデータインデックス
     * @return オブジェクト
     */
    public Object getObject(int index) {
        // The cursor must be on the requested row before column 0 is read.
        if (!this._setIndex(index)) {
            return null;
        }
        return this._getObject(this.result_);
    }

    /**
     * XMLドキュメントツリーを取得する。
     */
    public Element getElement(final int index) {
        // A null document and an unreachable index both give null here.
        Document doc = this.getDocument(index);

        if (doc == null) {
            RHibernateList.logger.debug("document is null. index=" + index);
            return null;
        }

        return doc.getDocumentElement();
    }

    /**
     *
     * データ取得を行うDocumentオブジェクトを返します。
     * @param index int
     * @return Document
     */
    public Document getDocument(final int index) {
        if (!this._setIndex(index)) {
            RHibernateList.logger.debug("Failed to set index," + index);
            return null;
        }
        return this._getDocument(this.result_);

    }

    /**
     * hibernateオブジェクトをすべて解放する。
     */
    public void close() {
        // The cursor is closed before the session that owns it.
        this.result_.close();
        this.session_.close();
    }

    /**
     * リストのインデックス位置を設定する。<br><br>
     */
    protected boolean _setIndex(final int index) {
        // 移動不要？
        if (this.index_ == index) {
            // A repeated read of the current row needs no cursor movement.
            return true;
        }

        // 1つ後の場合は単にnext()するだけ
        if (this.index_ + 1 == index) {
            // A next() failure is logged and reported as false, and index_ is left unchanged.
            boolean ok = false;
            try {
                ok = this.result_.next();
            } catch (Exception x) {
                logger.error(x.getMessage(), x);
                ok = false;
            }
            if (ok) {
                this.index_ = index;
                return true;
            }
            return false;
        }

        // 移動する距離を計算
        int step = index - this.index_;

        // アドレスを移動させる
        boolean ok = false;
        if (step > 0) {
            while (step > 0) {
                try {
                    ok = this.result_.next();
                    step--;
                    if (!ok) {
                        // Moving from 2 to 6 where the third next() returns false leaves step at
                        // 1, so index_ becomes 5.
                        this.index_ = index - step;
                        break;
                    }
                } catch (Exception x) {
                    ok = false;
                    break;
                }
            }
        } else if (step < 0) {
            while (step < 0) {
                try {
                    // The loop does not stop on a false previous(); ok reflects only the last
                    // call.
                    ok = this.result_.previous();
                    step++;
                } catch (Exception x) {
                    ok = false;
                    break;
                }
            }
        }
        // index_ is updated only when the final move succeeded, otherwise the caller gets false.
        if (ok) {
            this.index_ = index;
            return true;
        }
        return false;
    }

    /**
     * objectを取得する。<br><br>
     * 可変。サブクラス実装。<br><br>
     */
    protected Object _getObject(final ScrollableResults result) {
        // Only the first column of the current row is used as the element.
        T _obj = (T) result.get(0);

        //結果がnullの場合、nullを返す
        if (_obj == null) {
            return null;
        }

        if (this._wrapobj) {
            // The element becomes whatever createObject returns, which may be null.
            _obj = this.createObject(_obj);
        }
        // Hooks run only when enabled and the search parameter carries a request.
        if (this.needsBeforeShowProcess && this.p != null && this.p.request != null) {
            this.removeAttribute();

            // CALC_PROCESSが定義されていない場合のみ、外部キー解決スキップ用の属性を削除する
            if (this.p.request.getAttribute("__jfc_control.calc_process") == null) {
                // Names are collected first and removed afterwards so the request is not changed
                // while its attribute names are being enumerated.
                ArrayList<String> lists = new ArrayList<>();
                Enumeration attrnameEnu = this.p.request.getAttributeNames();
                while (attrnameEnu.hasMoreElements()) {
                    String name = (String) attrnameEnu.nextElement();
                    if (name.startsWith("__jfc_control.skipResolvForeignKey_")) {
                        lists.add(name);
                    }
                }
                for (String name : lists) {
                    this.p.request.removeAttribute(name);
                }
            }
            // createObject may have returned null, and beforeShowProcess is skipped in that case.
            if (_obj != null) {
                this.beforeShowProcess(_obj);
            }
        }
        return _obj;
    }

    /**
     * リクエスト・パラメータを削除します。
     *
     * このメソッドはサブクラスでオーバーライドして使用します。
     */
    protected void removeAttribute() {
    }

    /**
     * オブジェクトをラッピングインスタンスに詰め替え可能です。
     * このメソッドはデフォルトで<code>null</code>を返します。サブクラスで
     * オーバーライドして詰め替えます。
     *
     * @param src ラップ対象のオブジェクト
     * @return ラップされたオブジェクト
     * @see #beforeShowProcess
     */
    protected T createObject(final T src) {
        // With wrapping on, which is the default, this default makes _getObject return null and
        // skip beforeShowProcess.
        return null;
    }

    /**
     * オブジェクトの検索表示時に呼出されるメソッド。<br>
     * componentのbeforeshow2やprocess2相当のは記述可能。<br>
     *
     * @param src 呼び出し対象のコンポーネント
     */
    protected void beforeShowProcess(final T src) {
    }

    /**
     * XMLドキュメントツリーを取得する。
     * <p>
     * 検索結果オブジェクトに定義されている <code>makeDocument</code>を経由します。
     *
     * @param result スクロール実現のオブジェクト
     * @return ドキュメント。取得失敗時は<code>null</code>を返す。
     */
    protected Document _getDocument(final ScrollableResults result) {
        T _obj = (T) result.get(0);
        if (_obj == null) {
            return null;
        }
        Class<?> cls = _obj.getClass();
        Object o;
        try {
            // The runtime class must have a public no-argument makeDocument. Every reflection
            // failure, including one thrown inside makeDocument, is rethrown as
            // IllegalStateException.
            Method method = cls.getMethod("makeDocument");
            o = method.invoke(_obj);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e);
        } catch (SecurityException e) {
            throw new IllegalStateException(e);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        if (o == null) {
            return null;
        }
        // A makeDocument result that is not a DOM Document is treated like a missing one.
        if (!(o instanceof Document)) {
            return null;
        }

        Document doc = (Document) o;

        return doc;
    }


    /**
     * すべての件数を取得する。<br>
     * 件数を求めるビーンが定義されていない場合は-1を返す。<br>
     * <code>null</code>および負数以外が返された場合、size()の算出はこちらの結果を返す。<br>
     *
     * @return Integer 件数。ビーンの結果がIntegerでない場合は<code>null</code>。
     */
    public Integer sizeAll() {

        ProcessBean pbean = this.getCountProcessBean();
        if (pbean == null) {
            // The value -1 tells size that no count bean exists, so it runs the count query.
            return -1;
        }
        // The count bean gets the same search conditions as the list.
        pbean.setActionParameter(this.p);

        Integer size = null;
        try {
            Object op = pbean.process();
            // A result that is not an Integer leaves size null, and size() then runs the count
            // query.
            if (op != null && op instanceof Integer) {
                size = (Integer) op;
            }
        } catch (SecurityException e) {
            return size;
        } finally {
            // The bean is released on every path, including the SecurityException return.
            pbean.release();
        }
        return size;
    }

    /**
     *
     * 件数を求めるビーンを返します。サブクラスでオーバーライドして使用します。
     *
     * @return ビーン
     */
    protected ProcessBean getCountProcessBean() {
        // The default of no bean makes sizeAll return -1.
        return null;
    }

}
