/*
 * Screen controller base for editable list (update-list) screens. It maps "UL…" action prefixes to
 * update, cancel, insert and copy commands, and otherwise falls back to the list-display
 * superclass. Row locks are taken through the LockManager and kept in a per-status
 * LockObjectListWrapper stored in the shared appMap. releaseLockAll drops all of them together
 * with the page locks, and successTransaction does that before adding the result message.
 * updateTransaction runs the subclass's updateInTransaction inside an optional TransactionTemplate
 * and marks the transaction rollback-only when errors are found. DoUpdateStatus carries the
 * per-kind row counts that become that message's parameters.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.LockManager;
import jp.dravovio.jfc.LockManagerFactory;
import jp.dravovio.jfc.LockObject;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.Releasable;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.UpdateListPresentationItem;
import jp.dravovio.jfc.core.util.PageLockUtils;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.error.Jfcinfo;

import org.apache.log4j.Logger;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.SimpleTransactionStatus;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * UpdateList用のControllerの親クラス.
 * <p>
 * <code>DbShowListBaseController</code>を拡張しています。
 *
 * @param <T>
 *            UpdateListの1レコード分のデータを示すエンティティの型（ContainerBaseを継承）
 * @param <EC>
 *            UpdateListの1レコード分のデータを示す条件クラスの型
 * @param <PK>
 *            UpdateListの1レコード分のデータの主キーの型を指定します。 (例）ISBN
 *
 * @see DbShowListBaseController
 *
 */
public abstract class DbUpdateListBaseController<T extends ContainerBase<T>, EC, PK extends Serializable>
        extends DbShowListBaseController<T, EC, PK> {
    /**
     * Prefix of the appMap key for the lock list; getStatus() is appended, so a status of "s1"
     * gives "__jfc_lockobjectlist_s1" and each screen status keeps its own list.
     */
    static final public String LockobjlistAppmapKeyHeader = "__jfc_lockobjectlist_";

    private final static Logger logger = Logger.getLogger(DbUpdateListBaseController.class);

    public DbUpdateListBaseController() {
    }

    /**
     * "updateList" を返します。
     *
     * @return "updateList"
     */
    @Override
    public String getScreenType() {
        return "updateList";
    }

    /**
     * ページロックを開放するかどうかを決定します。 デフォルトのUpdateListではfalseを返します。
     * <p>
     * ここではページロックを自動的に開放しません。
     *
     * @param p
     *            ActionParameter
     * @return false
     */
    @Override
    public boolean isReleasePageLock(ActionParameter p) {
        // Keeping page locks across requests lets rows locked on one request stay locked until
        // releaseLockAll runs, which releases the page locks explicitly.
        return false;
    }

    /**
     * 引数に渡されたActionParameterオブジェクトから、コマンドタイプを取得します。
     * <p>
     * ActionParameterのaction属性が"ULExecute"、"ULCancel"、"ULInsert"、"ULCopy"から始まる場合、それぞれ
     * CommandType.UpdateListExecute、CommandType.UpdateListCancel、
     * CommandType.UpdateListInsert、CommandType.UpdateListCopyを返します。<br>
     * action属性が空でかつFinderContextのisProcess()がtrueの場合は、CommandType.Refreshを返します。<br>
     * 上記以外の場合は、上位クラスのgetCommand()の結果を返します。
     *
     * @param p
     *            ActionParameter
     * @return コマンドタイプ
     * @see jp.dravovio.jfc.CommandType
     */
    @Override
    public CommandType getCommand(ActionParameter p) {
        // Matching is by prefix, so "ULInsert_3" and "ULCopy_0" from the REST methods both
        // resolve. An empty action with a FinderContext not in process falls through to
        // super.getCommand.
        if (p.action == null || p.action.length() == 0) {
            FinderContext<EC> finderContext = getFinderContext();
            if (finderContext.isProcess()) {
                return CommandType.Refresh;
            }
        } else if (p.action != null && p.action.startsWith("ULExecute")) {
            return CommandType.UpdateListExecute;
        } else if (p.action != null && p.action.startsWith("ULCancel")) {
            return CommandType.UpdateListCancel;
        } else if (p.action != null && p.action.startsWith("ULInsert")) {
            return CommandType.UpdateListInsert;
        } else if (p.action != null && p.action.startsWith("ULCopy")) {
            return CommandType.UpdateListCopy;
        }
        return super.getCommand(p);
    }

    /**
     * DBとアクセスする場合の処理を記述します。
     * ロックオブジェクトリストのアプリマップキーを開放対象として登録し、上位クラスの実行結果を返します。
     *
     * @param p
     *            ActionParameter
     * @return 次に遷移する先のコンテンツのパス
     * @throws IOException
     * @throws ServletException
     */
    @Override
    public String perform_db(ActionParameter p) throws IOException, ServletException {
        // The per-status lock-list key is registered for release on this request before the
        // superclass performs the DB processing.
        String appmapkey = getLockObjectListWrapperAppmapName();
        appendReleaseAppMapKey(p.request, appmapkey);
        return super.perform_db(p);
    }

    /**
     * 検索を行います。 <br>
     * ソートキーがnullの場合はFinderContextのソートキーにnullを設定してから、上位クラスの検索を呼び出します。
     *
     * @param dp
     *            ActionParameterオブジェクト
     * @param current
     *            ページ送りのカウント
     * @param sort_key
     *            ソートキー
     * @throws SecurityException
     */
    @Override
    protected void callDoSearch(ActionParameter dp, int current, String sort_key) throws SecurityException {
        // A null sort key is also written into the FinderContext before searching, so it does not
        // keep a sort key set earlier.
        if (sort_key == null) {
            setSortKey(getFinderContext(), sort_key);
        }

        super.callDoSearch(dp, current, sort_key);
    }

    /**
     * 検索結果を格納する処理を行い、表示結果を示すフォワードパスを返します。
     * <p>
     * エラーが存在し、<code>forceToSetData</code>メソッドがfalseを返す場合は、
     * FinderContextが処理中でなければ初期化し、引数のforwardをそのまま返します。<br>
     * それ以外の場合は上位クラスの処理を呼び出します。
     *
     * @param p
     *            ActionParameter
     * @param isSkipDoSetData
     *            doSetDataをスキップする場合（=true）
     * @param forward
     *            上位クラスにより決定されたフォワード文字列
     * @param finderContext
     *            FinderContext
     * @return フォワード文字列
     */
    @Override
    protected String callDoSetData(ActionParameter p, boolean isSkipDoSetData, String forward,
            FinderContext<EC> finderContext) throws IOException, ServletException {
        // With errors present and no forced data setting, the data step is skipped; the
        // FinderContext is reset only when it is not in process, so a running process keeps its
        // state.
        if (p.errors.sizeJfcerror() != 0 && !forceToSetData(p)) {
            if (!finderContext.isProcess()) {
                finderContext.reset();
            }
            return forward;
        }
        return super.callDoSetData(p, isSkipDoSetData, forward, finderContext);
    }

    /**
     * その他のアクションの場合に呼び出されます。
     * <p>
     * コマンドタイプに応じてdo_update()、do_cancel()、do_insert()、do_copy()を呼び出します。
     * それ以外のコマンドの場合は上位クラスのdo_others()を呼び出します。
     *
     * @param p
     *            ActionParameter
     * @param forward
     *            現在のフォワード文字列
     * @return 次に遷移する先のフォワード文字列
     * @throws IOException
     */
    @Override
    protected String do_others(ActionParameter p, String forward) throws IOException, ServletException {
        // Insert and copy return void, so the incoming forward is kept for them; update and cancel
        // supply their own.
        if (p.cmd == CommandType.UpdateListExecute) {
            forward = do_update(p);
        } else if (p.cmd == CommandType.UpdateListCancel) {
            forward = do_cancel(p);
        } else if (p.cmd == CommandType.UpdateListInsert) {
            do_insert(p);
        } else if (p.cmd == CommandType.UpdateListCopy) {
            do_copy(p);
        } else {
            forward = super.do_others(p, forward);
        }
        return forward;
    }

    /**
     * アップデートの処理を行います。
     * <p>
     * デフォルトのUpdateListではgetInputForward(p)が呼び出されます。
     * 更新処理はサブクラスでオーバーライドして実装してください。
     *
     * @param p
     *            ActionParameter
     * @return 次に遷移する先のコンテンツのパス
     * @throws IOException 入出力エラーが発生した場合
     * @throws ServletException ServletFilterの実行時にエラーが発生した場合
     */
    public String do_update(ActionParameter p) throws IOException, ServletException {
        // Default only returns to the input screen; the actual writes belong in an override,
        // typically through updateTransaction.
        return getInputForward(p);
    }

    /**
     * アップ状態をキャンセルする処理を行います。
     * <p>
     * デフォルトのUpdateListではgetInputForward(p)が呼び出されます。
     *
     * @param p
     *            ActionParameter
     * @return 次に遷移する先のコンテンツのパス
     * @throws IOException 入出力エラーが発生した場合
     * @throws ServletException ServletFilterの実行時にエラーが発生した場合
     */
    public String do_cancel(ActionParameter p) throws IOException, ServletException {
        return getInputForward(p);
    }

    /**
     * 行の挿入を行う処理を行います。 デフォルトでは何もしません。
     *
     * @param p
     *            ActionParameterクラスのオブジェクト。
     * @throws IOException 入出力エラーが発生した場合
     * @throws ServletException ServletFilterの実行時にエラーが発生した場合
     */
    public void do_insert(ActionParameter p) throws IOException, ServletException {
    }

    /**
     * 行のコピーを行う処理を行います。 デフォルトでは何もしません。
     *
     * @param p
     *            ActionParameterクラスのインスタンス
     * @throws IOException 入出力エラーが発生した場合
     * @throws ServletException ServletFilterの実行時にエラーが発生した場合
     */
    public void do_copy(ActionParameter p) throws IOException, ServletException {
    }

    /**
     * ロックを行います。
     * 引数primarykeyを用いてLockObjectを作成し、LockManagerによるロックを行います。
     * <br>
     * ロックに成功した場合、LockObjectはアプリマップのリストに保持されます。
     * 同じキーが別のLockObjectによりロックされていた場合はnullを返します。
     *
     * @param p
     *            ActionParameterオブジェクト
     * @param primarykey
     *            ロックキー
     * @return ロックOKの場合はLockObjectを返します。
     */
    protected LockObject lock(ActionParameter p, Object primarykey) {
        // createLockObject can add an error and return null when no lock model name is registered;
        // this method passes its result on to the manager as is.
        LockManager lman = LockManagerFactory.getLockManager(p);
        LockObject lo = createLockObject(p, lman, primarykey);

        // アプリマップのLockObjectを保持するリストからLockObjectの削除・ロックの開放が行えるようにする。
        LockObjectListWrapper wrapper = getLockObjectListWrapper(p);

        // add
        LockObject _lo;
        // addLockObject returns null when the lock is newly taken, otherwise the LockObject
        // already holding that key; only a newly taken lock is added to the wrapper.
        if ((_lo = lman.addLockObject(lo)) == null) { // lockOK
            logger.debug(getLogHeader(p) + lo + " LockManager locks the object successfully.");
            wrapper.add(lo);
        } else { // lockNG
            // A holder that is not equal to lo belongs to another screen, so null is returned and
            // callers must treat null as a lock failure; an equal holder counts as success and lo
            // is returned without being added again.
            if (!_lo.equals(lo)) { // ロックオブジェクトは別画面でロックされていた場合
                logger.log(LogCodeManager.getPriority(LogCode.JFC00069),
                        LogCodeManager.getMessage(LogCode.JFC00069, p.user, lo.toString()));
                logger.debug("_lo (locked object) is " + _lo);
                return null;
            } // ロックされたのが同一画面だった場合は成功とする
            else {
                logger.debug(getLogHeader(p) + lo + " LockManager has already locked the same key.");
            }
        }

        return lo;
    }

    /**
     * Same key as releaseLockAll builds inline; both must stay in step or locks would be stored
     * under one key and released from another.
     */
    private String getLockObjectListWrapperAppmapName() {
        return LockobjlistAppmapKeyHeader + getStatus();
    }

    private LockObjectListWrapper getLockObjectListWrapper(ActionParameter p) {
        String lockobjectlist_key = getLockObjectListWrapperAppmapName();
        LockObjectListWrapper wrapper;
        // Synchronizing on appMap makes the get-or-create atomic, so two concurrent requests
        // cannot each create a wrapper and lose the locks added to the one that gets overwritten.
        synchronized (p.appMap) {
            wrapper = (LockObjectListWrapper) p.appMap.get(lockobjectlist_key);
            if (wrapper == null) {
                wrapper = new LockObjectListWrapper(p);
                p.appMap.put(lockobjectlist_key, wrapper);
            }
        }
        return wrapper;
    }

    /**
     * Adds locks already taken elsewhere without going through the LockManager; the set drops
     * entries equal to ones it holds.
     */
    protected void addLockObjectList(ActionParameter p, List<LockObject> list) {
        LockObjectListWrapper wrapper = getLockObjectListWrapper(p);
        wrapper.addAll(list);
    }

    /**
     * Unlike lock(), this does not create a wrapper; with no wrapper stored for the status,
     * nothing is removed and the LockManager is not called.
     */
    protected void releaseLockOne(ActionParameter p, LockObject lo) {
        String lockobjectlist_key = getLockObjectListWrapperAppmapName();
        LockObjectListWrapper wrapper = (LockObjectListWrapper) p.appMap.get(lockobjectlist_key);
        if (wrapper != null) {
            wrapper.releaseOne(lo);
        }
    }

    /**
     * ロックされたLockObjectを全て解除し、ページロックも開放します。
     *
     * @param p
     *            ActionParameterクラスのインスタンス。
     */
    protected void releaseLockAll(ActionParameter p) {
        String lockobjectlist_key = LockobjlistAppmapKeyHeader + getStatus();
        // Removing the wrapper from appMap first means a later lock() starts a fresh list; page
        // locks are released even when no wrapper exists.
        LockObjectListWrapper wrapper = (LockObjectListWrapper) p.appMap.remove(lockobjectlist_key);
        if (wrapper != null) {
            wrapper.release();
        }
        // ページロックを開放します。
        PageLockUtils.releaseAll(p);
    }

    /**
     * LockObjectの作成をします。
     * ロック用のモデル名またはプライマリキーがnullの場合はエラーを設定し、nullを返します。
     *
     * @param p
     *            ActionParameter
     * @param lman
     *            LockManagerのインスタンス
     * @param primarykey
     *            ロックキー
     * @return LockObjectのインスタンスを返します。
     */
    public LockObject createLockObject(ActionParameter p, LockManager lman, Object primarykey)
    {
        // LockObjectの作成方法を提供するメソッド
        String modelname = registLockModel(p);
        // registLockModel returns null unless overridden, so by default every lock attempt ends
        // here with "error.parameter.invalid", the user name (or "" without a user) as its
        // parameter, and null.
        if (modelname == null || primarykey == null) {
            String username = "";
            if (p.user != null) {
                username = p.user.getUsername();
            }
            Object[] ep = { username };

            // エラーエントリーにエラーメッセージを格納
            p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, p.locale));

            // nullを戻します。
            return null;
        }

        // session idを取得
        String sessionid = p.request.getSession().getId();

        // lock用オブジェクトを作成
        LockObject lo = lman.createLockObject(modelname, primarykey, sessionid, p);
        logger.debug(getLogHeader(p) + "lo is " + lo);

        return lo;
    }

    /**
     * ロック用のモデル名を指定します。デフォルトはnullを戻します。
     * nullが戻るとcreateLockObject()でエラーメッセージを設定します。
     *
     * @param p
     *            ActionParameter
     * @return ロック用のモデル名
     */
    public String registLockModel(ActionParameter p) {
        return null;
    }

    /**
     * LockObjectのリストを保持するクラスです。<br>
     * LockObjectの追加・削除・解放のためのメソッドを持ちます。<br>
     * また一つのセッション内での一貫性を保証するためSynchronizeを指定しています。
     */
    private static class LockObjectListWrapper implements Releasable, Serializable {
        private static final long serialVersionUID = 1L;

        private final static Logger logger = Logger.getLogger(LockObjectListWrapper.class);

        /**
         * Taken from the ActionParameter that created the wrapper and reused for every later
         * release.
         */
        private LockManager lman;

        private Set<LockObject> set;

        LockObjectListWrapper(ActionParameter p) {
            lman = LockManagerFactory.getLockManager(p);
            set = new HashSet<LockObject>();
        }

        public synchronized void add(LockObject lo) {
            set.add(lo);
        }

        public synchronized void addAll(List<LockObject> lolist) {
            set.addAll(lolist);
        }

        /**
         * Removal runs under the wrapper monitor, but the manager call happens after it, so other
         * threads adding or releasing on the same wrapper are not blocked by the manager.
         */
        public void releaseOne(LockObject lo) {
            synchronized (this) {
                set.remove(lo);
            }
            // ロックの解放は同期ブロックの外で行う。
            lman.releaseLockObject(lo);
        }

        @Override
        public synchronized void release() {
            // Unlike releaseOne, the whole loop holds the wrapper monitor; afterwards the set is
            // empty and each manager result is logged.
            for (Iterator<LockObject> it = set.iterator(); it.hasNext();) {
                LockObject lo = it.next();
                it.remove(); // 解放前にセットから除去する。
                boolean b = lman.releaseLockObject(lo);
                logger.debug(lo + " release lock. " + b);
            }
        }
    }

    /**
     * Attribute name is getStatus() + "_DoUpdateStatus"; successTransaction reads it back from the
     * same request.
     */
    protected void putDoUpdateStatus(ActionParameter p, DoUpdateStatus status) {
        p.request.setAttribute(getStatus() + "_DoUpdateStatus", status);
    }

    /**
     * Requires a DoUpdateStatus stored by putDoUpdateStatus earlier in this request;
     * getMessageOptions is called on it directly. Locks are released before the message is built.
     */
    public void successTransaction(ActionParameter p) {
        // ロックされたオブジェクトを解除。
        // また、セッション中のアプリケーション内のページロックを開放します。
        releaseLockAll(p);

        DoUpdateStatus status = (DoUpdateStatus) p.request.getAttribute(getStatus() + "_DoUpdateStatus");

        // 表示させたい更新情報を取得し
        Object[] o = status.getMessageOptions();

        // エラーエントリーに更新結果のメッセージを追加します。
        Jfcinfo info = getJFCErrorManager().getJfcinfo("info.updatelist.execute_message", o, p.locale);
        p.errors.addJfcinfo(info);

    }

    /**
     * 更新をトランザクションの範囲で行います。
     * TransactionTemplateがnullの場合はトランザクション無しで処理します。
     *
     * @param p
     *            ActionParameter
     * @return 更新された件数などの情報保持するクラス
     */
    protected DoUpdateStatus updateTransaction(ActionParameter p) {
        TransactionTemplate tt = getRequiredTransactionTemplate();
        // Without a template there is no rollback, the script hooks are not called and the status
        // is not put into the request; the rows are stored with a status of no transaction, which
        // the generated code marks and reads.
        if (tt == null) {
            return updateInTransaction(p, new SimpleTransactionStatus());
        }

        // Order inside the transaction: start hook, update, store the status, end hook, then the
        // rollback checks, so the end hook sees the status already stored. Example:
        // lockerrordatanum 1 gives getAllerrordatanum 1, so the transaction is marked
        // rollback-only and TransactionTemplate rolls back instead of committing while still
        // returning dustatus.
        return tt.execute(new TransactionCallback<DoUpdateStatus>() {
            @Override
            public DoUpdateStatus doInTransaction(TransactionStatus status) {
                callScriptUpdateTransactionStart(p, status);

                DoUpdateStatus dustatus = updateInTransaction(p, status);

                putDoUpdateStatus(p, dustatus);

                callScriptUpdateTransactionEnd(p, status);

                if (p.errors.sizeJfcerror() > 0) {
                    status.setRollbackOnly();
                }

                // エラーがある場合はロールバック
                if (dustatus.getAllerrordatanum() > 0) {
                    status.setRollbackOnly();
                }

                return dustatus;
            }
        });
    }

    /**
     * 必須のTransactionTemplateを取得します。
     * デフォルトではnullを戻します。 このメソッドによりトランザクション処理の伝播属性などを指定できます。
     * <code>updateTransaction()</code> はこのメソッドにより取得されたTransactionTemplateにより実行されます
     * @return null
     */
    protected TransactionTemplate getRequiredTransactionTemplate() {
        // Overriding this with a non-null template is what turns on the transactional path in
        // updateTransaction.
        return null;
    }

    /**
     * トランザクションの範囲で動的データ更新処理を行います。 （通常コントローラでオーバーライドして実装してください）
     *
     * @param p
     *            ActionParameter
     * @param tstatus
     *            トランザクションの状態 (トランザクション無しの場合は null)
     * @return 更新された件数などの情報保持するクラス
     */
    protected DoUpdateStatus updateInTransaction(ActionParameter p, TransactionStatus tstatus) {
        // Default has all counts zero, so it never triggers the count-based rollback.
        return new DoUpdateStatus();
    }

    /** Whether a row that do_update stored counts among the updated rows (updatedatanum): each does. */
    protected boolean isCountUpdatedatanum(ActionParameter p, T entity) {
        // Overrides can return false for rows that should not count.
        return true;
    }

    /**
     * 一覧更新画面で新たに加えられた行 item を、先頭に挿入する行として insertMap (挿入位置の行の主キーから挿入する行の一覧) に登録する。
     */
    protected <I extends UpdateListPresentationItem> void addInsertItem(I item, T entity, ActionParameter p, Map<String, List<I>> insertMap) {
        // Every item registered here goes into the one list under the null key, in call order; two
        // calls give [item1, item2] under null.
        item.setJfcupdatetype("insert");
        insertMap.computeIfAbsent(null, key -> new ArrayList<>()).add(item);
    }

    /**
     * 一覧更新画面のデータ (array, datas, datasrc) から組み立てた画面の一覧 listp を返す。画面のスクリプトが置き換える時のためのフック。
     */
    protected <L> L callScriptSetUpdateUlp(ActionParameter p, T[] array, List<T> datas, List<T> datasrc, L listp) {
        // Default returns listp unchanged; an override may return a different list of the same
        // type.
        return listp;
    }

    /**
     * 親モデルの更新トランザクションの前に、子モデルの一覧更新画面で編集した内容を補正する処理。
     * 画面のスクリプト (updateTransaction) が実装する。
     *
     * @param <T> 子モデルのエンティティ
     * @param <I> 一覧更新画面の行
     */
    public interface BeforeParentUpdateTransactionProcess<T, I extends UpdateListPresentationItem> {
        /** 子モデルの行を補正するか */
        boolean isEnabledProcessChildItem();
        /** 行を削除するか */
        boolean isDeleteChildItem(I item);
        /** 行の値を設定する */
        void setValueChildItem(I item);
        /** 編集されていない行の値を設定するか */
        boolean isSetValueChildItem(T entity, I item);
        /** 値を設定しない行の処理 */
        void nonSetValueChildItem(T entity, I item);
    }

    /**
     * 一覧更新画面で編集された行から更新対象のデータを組み立て、entityary に加える。
     * @param p Action 引数情報
     * @param entityary 更新対象のデータを格納するリスト
     * @return エラーのあった件数
     */
    public abstract int getUpdateListDatas(ActionParameter p, List<T> entityary);

    /**
     * 親モデルの更新トランザクションの前に、proc で行を補正してから更新対象のデータを組み立てる。
     * @return エラーのあった件数
     */
    public abstract <I extends UpdateListPresentationItem> int beforeParentUpdateTransaction(ActionParameter p,
            List<T> entityary, BeforeParentUpdateTransactionProcess<T, I> proc);

    /**
     * beforeParentUpdateTransaction の前に取った一時リストマップのバックアップを戻す。
     * @param p Action 引数情報
     */
    public abstract void restoreUpdateListMap(ActionParameter p);

    /**
     * 親モデルの更新前に使う補正処理を返す。既定では無し (null)。
     * @param p Action 引数情報
     */
    public <S extends ContainerBase<S>, I extends UpdateListPresentationItem> BeforeParentUpdateTransactionProcess<S, I> getBeforeParentUpdateTransactionProcess(ActionParameter p) {
        // Null means no child-row correction is supplied.
        return null;
    }

    /**
     * Per-kind counts of one update run. getMessageOptions passes them in a fixed order, so the
     * message's parameter indexes depend on this order.
     */
    public static class DoUpdateStatus {

        /** ロックエラーによる件数 */
        public int lockerrordatanum = 0;

        /** 入力エラーによる件数 */
        public int inputerrordatanum = 0;

        /** DBエラーによる件数 */
        public int dberrordatanum = 0;

        /** 更新された件数 */
        public int updatedatanum = 0;

        /** 挿入された件数 */
        public int insertdatanum = 0;

        /** コピーされた件数 */
        public int copydatanum = 0;

        /** 削除された件数 */
        public int deletedatanum = 0;

        /** 補足情報 */
        public String desc;

        public int getAllupdatedatanum() {
            // Example: updated 3, inserted 1, copied 0, deleted 2 gives 6.
            int allupdatedatanum = updatedatanum + insertdatanum + copydatanum + deletedatanum;
            return allupdatedatanum;
        }

        public int getAllerrordatanum() {
            // Any lock, input or DB error row makes this positive, which also makes isError true
            // and triggers rollback in updateTransaction.
            int allerrordatanum = lockerrordatanum + inputerrordatanum + dberrordatanum;
            return allerrordatanum;
        }

        public boolean isError() {
            boolean iserror = getAllerrordatanum() > 0;
            return iserror;
        }

        public Object[] getMessageOptions() {
            // Indexes 0 to 9 are updated, inserted, copied, deleted, lock errors, input errors, DB
            // errors, total updated, total errors and desc; with the counts 3, 1, 0, 2 and no
            // errors this gives {3, 1, 0, 2, 0, 0, 0, 6, 0, desc}.
            Object[] o = new Object[] { updatedatanum, insertdatanum, copydatanum, deletedatanum, lockerrordatanum,
                    inputerrordatanum, dberrordatanum, getAllupdatedatanum(), getAllerrordatanum(), desc };

            return o;
        }
    }
}
