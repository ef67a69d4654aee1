/*
 * Builds one full-text search index per configured model, each in its own directory under a
 * filesystem root. The setters supply the configuration: indexDir combined with either a
 * ServletContext or an explicit root gives indexDirFS, and indexInfo is a JSON list of model maps.
 * The data source (plain table, ProcessBean paging or a Hibernate scroll) defaults to Hibernate.
 * createIndex walks the models and rebuilds a model only when forced or when its Indexer reports
 * that indexing is needed. Each source turns every record into a String map, adds it under the
 * value of the model's pkey entry, and closes the Indexer in a finally block. optimizeIndex and
 * deleteIndex work on the same per-model directories.
 */
package jp.dravovio.jfc.textsearch.servlet;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.ProcessBean;
import jp.dravovio.jfc.ResultBean;
import jp.dravovio.jfc.TableConfigManager;
import jp.dravovio.jfc.app.HibernateUtil;
import jp.dravovio.jfc.textsearch.Indexer;
import jp.dravovio.jfc.textsearch.IndexerException;
import jp.dravovio.jfc.textsearch.Model2Map;
import jp.dravovio.util.FileUtil;

import net.arnx.jsonic.JSON;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.springframework.context.ApplicationContext;

/**
 * データベースを読み込んでインデックスを作成する.
 */
public class MakeTextIndex {
    private static final Logger logger = Logger.getLogger(MakeTextIndex.class.getName());

    /**
     * Path relative to the document root (or to indexDirFSRoot), resolved into indexDirFS by
     * initIndexDirFS.
     */
    private String indexDir;
    private ServletContext servletContext;
    private String indexDirFSRoot;
    /**
     * Derived absolute index directory; it stays null until indexDir and one of servletContext or
     * indexDirFSRoot have both been set.
     */
    private String indexDirFS;
    
    /**
     * JSON形式で設定されたインデックス対象.<br/>
     * 各要素(JSON)の形式はMap形式:<br/>
     * <nobr>MODEL_INFO_MODELNAME -- インデックス対象の名前(型はjava.lang.String)</nobr><br/>
     * 例:<br/>
     * {model:"MdMenu", pkey:"mdMenuId",
     *      model2Map:"searchMdMenu2MapBean", showListBean:"menuSearchShowListBean"}<br/>
     */
    private List<Map> indexInfo;

    /** インデックス対象のモデル(テーブル)名 */
    public static final String MODEL_INFO_MODELNAME = "model";

    /** インデックス対象のモデル(テーブル)の主キー */
    public static final String MODEL_INFO_PKEY = "pkey";
    
    /** インデックス時のデータ(補足情報)取得時のBeanクラスキー ProcessBeanモード・Hibernateモードの場合に使用*/
    public static final String MODEL_INFO_MODEL2MAP = "model2Map";

    /** インデックス時のデータ(補足情報)取得時のBeanクラスキー ProcessBeanモードの場合のみ使用*/
    public static final String MODEL_INFO_SHOWLISTBEAN = "showListBean";

    /** インデックス時のデータ(補足情報)取得時のクラス名 Hibernateモードの場合のみ使用*/
    public static final String MODEL_INFO_CLASSNAME = "classname";

    /**
     * Source of the TableConfigManager, ProcessBean and Model2Map beans, so it must be set before
     * the table, ProcessBean or Hibernate mode runs.
     */
    private ApplicationContext appCtx;

    /**
     * インデックスを設定したドキュメントのルートから相対的なパスで指定する.
     * @param indexDir
     */
    public void setIndexDir(String indexDir) {
        // Each of the three path setters recomputes the derived path, so they may be called in any
        // order; the value settles once both inputs are present.
        this.indexDir = indexDir;
        initIndexDirFS();
    }

    /**
     * ServletContext経由でインデックス格納パスを算出する場合に設定する.
     * @param servletContext ServletContext
     */
    public void setServletContext(ServletContext servletContext) {
        this.servletContext = servletContext;
        initIndexDirFS();
    }

    public String getIndexDirFSRoot() {
        return indexDirFSRoot;
    }

    public void setIndexDirFSRoot(String indexDirFSRoot) {
        this.indexDirFSRoot = indexDirFSRoot;
        initIndexDirFS();
    }

    public String getIndexDirFS() {
        return indexDirFS;
    }

    /**
     * The ServletContext branch wins when both sources are set. If neither branch applies,
     * indexDirFS keeps its previous value. For example, root "/var/data" with indexDir "idx" gives
     * "/var/data/idx".
     */
    void initIndexDirFS() {
        if (indexDir != null && servletContext != null) {
            // アプリケーションサーバの起動時にIndexディレクトリの場所を設定した場合など
            indexDirFS = servletContext.getRealPath(indexDir);
        } else if (indexDir != null && indexDirFSRoot != null) {
            // ドキュメントルート外(ドキュメントルートからインデックス格納ディレクトリを示すURLがない場合)
            indexDirFS = new File(new File(indexDirFSRoot), indexDir).getPath();
        }
    }

    /**
     * JSON形式のインデックス対象を設定する.<br/>
     * 
     * @param indexInfo JSON形式のインデックス対象
     * 
     * @throws Exception JSON形式ではない。Map形式でない、Map形式に必須の要素がない場合
     */
    public void setIndexInfo(String indexInfo) throws Exception {
        // The decoded value is validated before it is stored, so a malformed string throws and
        // leaves the previous indexInfo in place.
        checkIndexInfo(JSON.decode(indexInfo));
        this.indexInfo = JSON.decode(indexInfo);
    }
    
    /**
     * インデックス対象のサイズを返す.
     */
    public int sizeIndexInfo() {
        // Throws NullPointerException if setIndexInfo has not been called.
        return indexInfo.size();
    }

    /**
     * Checks only the shape and that each map contains the "model" and "pkey" keys; value types
     * are checked later by checkFields. An empty list passes.
     */
    void checkIndexInfo(Object indexInfo) throws Exception {
        if (!(indexInfo instanceof List)) {
            throw new Exception("unexpected data format:" + indexInfo);
        }
        List list = (List)indexInfo;
        for (Object modelInfo: list) {
            if (!(modelInfo instanceof Map)) {
                throw new Exception("unexpected data format:" + modelInfo);
            }
            for (String requiredKey: new String[] {MODEL_INFO_MODELNAME, MODEL_INFO_PKEY}) {
                if (!((Map)modelInfo).containsKey(requiredKey)) {
                    // 必須パラメータがない
                    throw new Exception("no \"" + requiredKey + "\":" + modelInfo);
                }
            }
        }
    }
    
    /**
     * ApplicationContextを指定する.
     * 
     * @param appCtx ApplicationContext
     */
    public void setApplicationContext(ApplicationContext appCtx) {
        this.appCtx = appCtx;
    }

    /**
     * Indexerを作成する.
     * @param tableName インデックス対象名
     * @param newindex trueの場合は新規でインデックスを作成する
     * @return Indexer Indexer
     * @throws Exception Exception
     */
    Indexer getIndexer(String tableName, boolean newindex) throws Exception {
        Indexer indexer;
        try {
            // Each model gets its own subdirectory named after the model, e.g. indexDirFS +
            // "/MdMenu".
            indexer = new Indexer(indexDirFS + File.separator + tableName, newindex);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Logged here and rethrown as a plain Exception with the same message.
            throw new Exception(e.getMessage(), e);
        }
        return indexer;
    }

    /**
     * Opens the existing index without recreating it and closes it in finally. Any failure,
     * including a failure to open the index, is rethrown, so the model's createIndex fails rather
     * than defaulting to a rebuild.
     */
    boolean isIndexingNeeded(String tableName) throws Exception {
        boolean result = true;
        Indexer idxer = null;
        try {
            idxer = getIndexer(tableName, false);
            result = idxer.isIndexingNeeded();
        } catch (Throwable t) {
            throw new Exception(t.getMessage(), t);
        } finally {
            if (idxer != null) idxer.close();
        }
        return result;

    }
    
    /**
     * インデックスを作成する. 
     * @param newindex trueの場合は新規でインデックスを作成する(既存の場合は削除される). 
     *                falseであってもインデックス作成が必要な場合は新規で作成される.
     * @throws Exception Exception
     */
    public void createIndex(boolean newindex) throws Exception {
        try {
            // A null indexInfo surfaces here as a NullPointerException, which is caught below and
            // wrapped.
            logger.info("indexInfo.size() = " + indexInfo.size());
            for (Map modelInfo: indexInfo) {
                // A failure for one model is logged and skipped, so the remaining models are still
                // indexed.
                try {
                    createIndex(modelInfo, newindex);
                } catch (Exception e) {
                    logger.error("failed to create index for " + modelInfo, e);
                }
            }
            logger.info("Index creation process completed.");
        } catch (Throwable t) {
            logger.error(t, t);
            throw new Exception(t.toString(), t);
        }
    }
    

    /**
     * テーブルを指定してインデックスを作成する.
     * @param newindex newindex
     * @param tableList テーブル
     * @throws Exception Exception
     */
    public void createIndex(boolean newindex, String[] tableList) throws Exception {
        // Restricts the run to the models named in tableList. Per-model errors are not caught
        // inside the loop, so the first failure stops the run and is rethrown.
        try {
            logger.info("indexInfo.size() = " + indexInfo.size());
            for (Map modelInfo: indexInfo) {
                String tableName = (String) modelInfo.get(MODEL_INFO_MODELNAME);
                if (isTableIn(tableName, tableList)) {
                    createIndex(modelInfo, newindex);
                }
            }
            logger.info("Index creation process completed.");
        } catch (Throwable t) {
            logger.error(t, t);
            throw new Exception(t.toString(), t);
        }
    }
    /**
     * Compares names after trimming both sides, so " MdMenu " matches "MdMenu". Null list entries
     * are skipped, and a null tableName never matches because equals(null) is false.
     */
    private static boolean isTableIn(String tableName, String[] tableList) {
        logger.debug("isTableIn:tableName:\"" + tableName + "\"");
        logger.debug("isTableIn:tableList:" + Arrays.asList(tableList));
        if (tableName != null) {
            tableName = tableName.trim();
        }
        for (String table: tableList) {
            if (table != null && table.trim().equals(tableName)) {
                logger.debug("isTableIn:true:\"" + tableName + "\"");
                return true;
            }
        }
        logger.debug("isTableIn:false:\"" + tableName + "\"");
        return false;
    }

    /**
     * Stricter than checkIndexInfo: both values must be Strings, not merely present.
     */
    private void checkFields(Map modelInfo) throws Exception {
        if (modelInfo == null) throw new Exception("no model info");
        if (!(modelInfo.get(MODEL_INFO_MODELNAME) instanceof String)) throw new Exception("no " + MODEL_INFO_MODELNAME + ":" + modelInfo);
        if (!(modelInfo.get(MODEL_INFO_PKEY) instanceof String)) throw new Exception("no " + MODEL_INFO_PKEY + ":" + modelInfo);
    }
    
    /**
     * Used by ProcessBean mode only. Hibernate mode checks model2Map and classname on its
     * own.
     */
    private void checkFieldsForProcessBean(Map modelInfo) throws Exception {
        if (modelInfo == null) throw new Exception("no model info");
        if (!(modelInfo.get(MODEL_INFO_MODEL2MAP) instanceof String)) throw new Exception("no " + MODEL_INFO_MODEL2MAP + ":" + modelInfo);
        if (!(modelInfo.get(MODEL_INFO_SHOWLISTBEAN) instanceof String)) throw new Exception("no " + MODEL_INFO_SHOWLISTBEAN + ":" + modelInfo);
    }

    /**
     * インデックスを作成する. 
     * @param modelInfo インデックス対象のモデル(テーブル)情報
     * @param newindex trueの場合は新規でインデックスを作成する(既存の場合は削除される). 
     *                falseであってもインデックス作成が必要な場合は新規で作成される.
     */
    public void createIndex(Map modelInfo, boolean newindex) throws Exception {
        logger.debug("*** createIndex1 ***");
        checkFields(modelInfo);
        String tableName = (String) modelInfo.get(MODEL_INFO_MODELNAME);
        String pkey = (String) modelInfo.get(MODEL_INFO_PKEY);
        try {
            // A false request is upgraded to a full rebuild when the Indexer reports one is
            // needed. If neither holds, nothing is done for this model.
            newindex = newindex || isIndexingNeeded(tableName);
            if (newindex) {
                logger.info("start to create index for " + tableName);
                CreateIndexGetDataType type = getCreateIndexGetDataType();
                if (type == CreateIndexGetDataType.Hibernate) {
                    createIndexFromHibernate(modelInfo, newindex);
                } else if (type == CreateIndexGetDataType.ProcessBean) {
                    createIndexFromProcessBean(modelInfo, newindex);
                } else if (type == CreateIndexGetDataType.Table) {
                    createIndexFromTable(tableName, pkey, newindex);
                } else {
                    // Only reachable when the type is null, since every enum constant is handled
                    // above.
                    logger.error("Unknown type " + type);
                }
                logger.info("finish " + tableName);
            }
        } catch (Throwable t) {
            // Any Throwable, including errors, is logged with the model name and wrapped in an
            // Exception.
            logger.error("failed to create index for " + tableName, t);
            throw new Exception(t.getMessage(), t);
        }
    }

    /**
     * Selects where record data comes from: a raw SQL table, a paging ProcessBean, or a Hibernate
     * entity query.
     */
    enum CreateIndexGetDataType { Table, ProcessBean, Hibernate }

    /**
     * Hibernate is used unless a setter changes it.
     */
    private CreateIndexGetDataType createIndexGetDataType = CreateIndexGetDataType.Hibernate;

    /**
     * テーブルを参照するタイプか、ProcessBeanを参照するタイプかを設定する
     * @param type 文字列
     */
    public void setCreateIndexGetDataTypeString(String type) {
        // valueOf needs the exact, case-sensitive constant name; an unknown name throws
        // IllegalArgumentException and null throws NullPointerException.
        createIndexGetDataType= CreateIndexGetDataType.valueOf(type);
    }

    /**
     * テーブルを参照するタイプか、ProcessBeanを参照するタイプかを取得する
     * @return タイプの文字列
     */
    public String getCreateIndexGetDataTypeString() {
        return createIndexGetDataType.toString();
    }
    /**
     * テーブルを参照するタイプか、ProcessBeanを参照するタイプかを設定する
     * @param type createIndexGetDataType
     */
    public void setCreateIndexGetDataType(CreateIndexGetDataType type) {
        createIndexGetDataType= type;
    }

    public CreateIndexGetDataType getCreateIndexGetDataType() {
        return createIndexGetDataType;
    }

    
    /** テーブルからデータを取得するクエリの先頭部分 */
    public static final String MK_INDEX_QUERY = "SELECT * FROM ";

    /**
     * JDBCのstatementのフェッチサイズ
     */
    public static final int MK_INDEX_FETCH_SIZE = 100;
    
    /**
     * テーブルのデータからインデックス作成
     * 
     * @param tableName テーブル名
     * @param pKey 主キー
     * @param newindex newindex
     * @throws Exception Exception
     */
    private void createIndexFromTable(String tableName, String pKey, boolean newindex) throws Exception {
        // Table mode: every column of every row is indexed as a string.
        logger.debug("*** createIndexFromTable ***");
        Connection con= null;
        Statement st= null;
        ResultSet rs= null;
        // The quote string wraps the table name in the query; with a quote of " the query becomes
        // SELECT * FROM "MdMenu". This lookup sits outside the try, so its failure is not wrapped.
        String quote_id = appCtx.getBean("TableConfigManager", TableConfigManager.class).getQuoteId();
        try {
            con= JFCUtils.getConnection();
            // A forward-only, read-only statement with fetch size 100 lets the driver stream rows
            // in batches.
            st= con.createStatement(ResultSet.TYPE_FORWARD_ONLY,
                                    ResultSet.CONCUR_READ_ONLY);
            st.setFetchSize(MK_INDEX_FETCH_SIZE);
            rs= st.executeQuery(MK_INDEX_QUERY + quote_id + tableName + quote_id);
            ResultSetMetaData rm= rs.getMetaData();
            // The Indexer is opened only after the query has succeeded. newindex is always true
            // here, because createIndex dispatches only in that case.
            Indexer idxer = getIndexer(tableName, newindex);

            long count = addIndexTableWithLock(
                    pKey,
                    rs,
                    rm,
                    idxer);
            logger.info("Total " + count + " records are indexed");
        } catch (Exception e) {
            throw new Exception(e.getMessage(), e);
        } finally {
            // The connection, statement and result set are handed back whether or not indexing
            // succeeded.
            JFCUtils.releaseConnection(con, st, rs);
        }        
    }

    private long addIndexTableWithLock(String pKey,
                                       ResultSet rs,
                                       ResultSetMetaData rm,
                                       Indexer idxer)
        throws SQLException, IndexerException
    {
        // Reading is wrapped so the Indexer is closed even if reading throws.
        long count = 0;

        try {
            count = addIndexTable(
                        pKey,
                        rs,
                        rm,
                        idxer);
        } finally {
            idxer.close();
        }
        return count;
    }

    private long addIndexTable(String pKey,
                               ResultSet rs,
                               ResultSetMetaData rm,
                               Indexer idxer)
        throws SQLException
    {
        // Each row becomes a map from column name to string value. The document key is read from
        // that map under pKey, so pKey must match the column name exactly as the driver reports
        // it; otherwise the key is null.
        Map<String, String> cntnt;
        long count = 0;

        long period = System.currentTimeMillis();        

        while (rs.next()) {
            cntnt= new HashMap<String, String>();
            // JDBC columns are 1-based, so the loop runs from 1 to getColumnCount inclusive.
            for (int idx= 1; idx<= rm.getColumnCount();
                 idx++) {
                cntnt.put(
                    rm.getColumnName(idx),
                    rs.getString(idx));
            }

            logger.debug("content to register:" + cntnt);
            try {
                // A failed add is logged and not counted, so count reflects only rows that were
                // added.
                idxer.add(cntnt.get(pKey), cntnt);
                count++;
            } catch (Exception e) {
                logger.error("failed to index data. keep creating index", e);
            }
            // Progress is logged at most about once per 10 seconds; with period at 0, the first
            // log comes once the clock passes 10000 ms, and then period is reset.
            if (System.currentTimeMillis() > period + 10000) {
                logger.info("" + count + " records are indexed");
                period = System.currentTimeMillis();        
            }
        }
        return count;
    }



    /**
     * Shared with ProcessBean mode; it must be set before createIndex, because p.appctx is
     * dereferenced there.
     */
    private ActionParameter p;
    public void setActionParameter(ActionParameter actionParameter) {
        p = actionParameter;
    }

    /**
     * ProcessBeanを指定してインデックスを作成
     * @param modelInfo modelInfo
     * @param newindex newindex
     * @throws Exception Exception
     */
    private void createIndexFromProcessBean(Map modelInfo, boolean newindex) throws Exception {
        // ProcessBean mode also needs the model2Map and showListBean bean names as Strings.
        checkFieldsForProcessBean(modelInfo);
        String tableName = (String) modelInfo.get(MODEL_INFO_MODELNAME);
        String pKey = (String) modelInfo.get(MODEL_INFO_PKEY);
        String model2Map = (String) modelInfo.get(MODEL_INFO_MODEL2MAP);
        String showListBean = (String) modelInfo.get(MODEL_INFO_SHOWLISTBEAN);

        logger.debug("*** createIndexFromProcessBean ***");
        if (appCtx == null) {
            throw new Exception("failed to get appCtx. appCtx is null");
        }
        logger.debug("showListBean:" + showListBean);
        ProcessBean pbean = (ProcessBean) appCtx.getBean(showListBean);
        pbean.setActionParameter(p);
        // The ResultBean runs the ProcessBean's query once, then serves it in pages of 100 with
        // its connection marked for closing.
        ResultBean<?> rbean = new ResultBean();
        try {
            rbean.setProcessBean(pbean);
            rbean.setSizePerPage(MK_INDEX_FETCH_SIZE);

            rbean.setWishCloseConnection(true);

            rbean.processProcessBean(p, p.appctx.getBean(JFCErrorManager.class));

            long start = System.currentTimeMillis();

            logger.debug("model2MapBean:" + model2Map);

            Indexer idxer = getIndexer(tableName, newindex);

            long count = addIndexProcessBeanWithLock(
                    pKey,
                    model2Map,
                    idxer,
                    rbean,
                    start);
            double secondPerMiliseconds = 1000.0;
            logger.info("Total " + count + " records are indexed. It takes " + (System.currentTimeMillis() - start) / secondPerMiliseconds + " sec.");
        } finally {
            // The ResultBean is released even when indexing fails.
            rbean.release();
        }
    }

    private long addIndexProcessBeanWithLock(String pKey,
                                             String model2Map,
                                             Indexer idxer,
                                             ResultBean<?> rbean,
                                             long start
                                            )
        throws IndexerException
    {
        // The Indexer is closed in finally whatever addIndexProcessBean throws.
        long count = 0;

        try {
            count = addIndexProcessBean(
                    pKey,
                    model2Map,
                    idxer,
                    rbean,
                    start);
        } finally {
            idxer.close();
        }
        return count;
    }

    private long addIndexProcessBean(String pKey,
                                     String model2Map,
                                     Indexer idxer,
                                     ResultBean<?> rbean,
                                     long start
                                    ) throws IndexerException {

        // Pages through the ResultBean until next() no longer advances the page. Conversion
        // failures skip one record, but an IndexerException from add aborts the whole model.
        long count = 0;
        long period = start;
        boolean reachLast = false;

        while (reachLast == false) {
            logger.info("current page :" + rbean.getCurrentPage());

            // 指定件数分のModelを取得
            List<?> coll = (List) rbean.getCurrentPageItemWithoutCache(p, p.appctx.getBean(JFCErrorManager.class));
            // A null or empty page adds nothing; it does not end the loop by itself, only the page
            // check below does.
            if (coll != null && coll.size() > 0) {
                // 取得したModelをMAPに変換してインデックスに登録
                Iterator<?> i= coll.iterator();
                while (i.hasNext()) {
                    // The converter bean is looked up from appCtx again for each item.
                    Model2Map m2m = (Model2Map) appCtx.getBean(model2Map);
                    Map<String, String> cntnt = null;
                    try {
                        cntnt = m2m.getMap(i.next());
                    } catch (Exception e) {
                        logger.error("failed indexing data. keep creating index", e);
                    }
                    if (cntnt != null) {
                        logger.debug("content to register:" + cntnt);
                        // Unlike table mode, add is not guarded here, so an IndexerException ends
                        // indexing for this model.
                        idxer.add(cntnt.get(pKey), cntnt);
                        count++;
                    }
                    if (System.currentTimeMillis() > period + 10000) {
                        logger.info("" + count + " records are indexed");
                        period = System.currentTimeMillis();        
                    }
                }
            }
            // Example: on last page 5, if next() leaves the page at 5, the loop stops; a negative
            // page number also stops it.
            int beforeNext = rbean.getCurrentPage();
            logger.debug("beforeNext:" + beforeNext);
            rbean.next();
            logger.debug("afterNext:" + rbean.getCurrentPage());
            // ページが進まない、または負のページ番号になったら終了
            if (beforeNext == rbean.getCurrentPage() || rbean.getCurrentPage() < 0) {
                reachLast = true;
            }
        }
        return count;
    }
    
    
    /**
     * Hibernateを指定してインデックスを作成.
     * 
     * @param modelInfo modelInfo
     * @param newindex newindex
     * @throws Exception Exception
     */
    private void createIndexFromHibernate(Map modelInfo, boolean newindex) throws Exception {
        // Hibernate mode requires model2Map and classname.
        if (!(modelInfo.get(MODEL_INFO_MODEL2MAP) instanceof String)) throw new Exception("no " + MODEL_INFO_MODEL2MAP + ":" + modelInfo);
        // Only Hibernate mode requires classname; it is used as the entity name in the query.
        if (!(modelInfo.get(MODEL_INFO_CLASSNAME) instanceof String)) throw new Exception("no " + MODEL_INFO_CLASSNAME + ":" + modelInfo);
        String tableName = (String) modelInfo.get(MODEL_INFO_MODELNAME);
        String pKey = (String) modelInfo.get(MODEL_INFO_PKEY);
        String model2Map = (String) modelInfo.get(MODEL_INFO_MODEL2MAP);
        String classname = (String) modelInfo.get(MODEL_INFO_CLASSNAME);
        
        logger.debug("*** createIndexFromHibernate ***");
        if (appCtx == null) {
            throw new Exception("failed to get appCtx. appCtx is null");
        }
        Session session = null;
        ScrollableResults results = null;
        try {
            session = HibernateUtil.openSession();
            // HQL that selects whole entities of the configured class, one per row.
            String expression = "select c from " + classname + " as c";
            Query q = session.createQuery(expression);
            // Read-only, uncached, fetch size 100 and a forward-only scroll keep memory bounded
            // while streaming all entities.
            q.setReadOnly(true);
            q.setCacheable(false);
            q.setFetchSize(MK_INDEX_FETCH_SIZE);
            results = q.scroll(ScrollMode.FORWARD_ONLY);

            long start = System.currentTimeMillis();

            logger.debug("model2MapBean:" + model2Map);

            Indexer idxer = getIndexer(tableName, newindex);

            long count = addIndexHibernateWithLock(
                    pKey,
                    model2Map,
                    results,
                    idxer,
                    start);
            double secondPerMiliseconds = 1000.0;
            logger.info("Total " + count + " records are indexed. It takes " + (System.currentTimeMillis() - start) / secondPerMiliseconds + " sec.");
        } finally {
            // A failure closing the results is only debug-logged, so the session is still closed
            // after it.
            if (results != null) {
                try {
                    results.close();
                } catch (Exception e) {
                    logger.debug("failed to close results", e);
                }
            }
            if (session != null) session.close();
        }
    }

    private long addIndexHibernateWithLock(String pKey,
                                           String model2Map,
                                           ScrollableResults results,
                                           Indexer idxer,
                                           long start)
        throws IndexerException
    {
        // The Indexer is closed in finally whatever addIndexHibernate throws.
        long count = 0;

        try {
            count = addIndexHibernate(
                    pKey,
                    model2Map,
                    results,
                    idxer,
                    start);
        } finally {
            idxer.close();
        }
        return count;
    }

    private long addIndexHibernate(String pKey,
                                   String model2Map,
                                   ScrollableResults results,
                                   Indexer idxer,
                                   long start
                                  ) throws IndexerException {

        // Each scroll row holds one entity at index 0. It is converted by the model2Map bean and
        // added under pKey; conversion failures skip the record, while add failures propagate.
        long count = 0;
        long period = start;

        while (results.next()) {
            Object obj = results.get(0);
            Model2Map m2m = (Model2Map) appCtx.getBean(model2Map);
            Map<String, String> cntnt = null;
            try {
                cntnt = m2m.getMap(obj);
            } catch (Exception e) {
                logger.error("failed to index data. keep creating index", e);
            }
            if (cntnt != null) {
                logger.debug("content to register:" + cntnt);
                idxer.add(cntnt.get(pKey), cntnt);
                count++;
            }
            // Progress is logged at most once per 10 seconds, measured from the start time passed
            // in.
            int waitTime = 10000;
            if (System.currentTimeMillis() > period + waitTime) {
                logger.info("" + count + " records are indexed");
                period = System.currentTimeMillis();        
            }
        }
        return count;
    }
    

    /**
     * インデックスを最適化する.
     */
    public void optimizeIndex() throws Exception {
        // Unlike createIndex, the first model that fails stops the loop and is rethrown.
        try {
            logger.info("indexInfo.size() = " + indexInfo.size());
            for (Map modelInfo: indexInfo) {
                optimizeIndex(modelInfo);
            }
        } catch (Throwable t) {
            logger.error(t, t);
            throw new Exception(t.toString(), t);
        }
    }

    /**
     * インデックスを最適化する.
     * @param modelInfo インデックス対象
     */
    public void optimizeIndex(Map modelInfo) throws Exception {
        logger.debug("*** optimizeIndex ***");
        // Only the model name is needed, but pkey is still required to be a String.
        checkFields(modelInfo);
        String tableName = (String) modelInfo.get(MODEL_INFO_MODELNAME);
        
        try {
            optimizeIndex(tableName);
        } catch (Throwable e) {
            logger.error("failed to optimize index for " + tableName, e);
            throw new Exception(e.getMessage(), e);
        }
    }
    /**
     * Opens the existing index without recreating it. An index that is not available is skipped
     * silently, and the early return still runs the finally close.
     */
    private void optimizeIndex(String tableName) throws Exception {
        Indexer idxer = null;
        try {
            idxer = getIndexer(tableName, false);

            if (idxer.isIndexAvailable() == false) {
                // 利用できるインデックスがない場合は何もしない
                return;
            }

            // ここからインデックスの最適化 
            logger.info("start index optimizing... " + tableName);
            long period = System.currentTimeMillis();        

            idxer.optimizeWithLock();

            double secondPerMiliseconds = 1000.0;
            logger.info("Optimizing is finished.  It takes " + (System.currentTimeMillis() - period) / secondPerMiliseconds + " sec.");
        } finally {
            if (idxer != null) idxer.close();
        }
    }

    /**
     * インデックスを削除する.
     * @param tableNames 削除対象のインデックス対象名
     */
    public void deleteIndex(String[] tableNames) throws Exception {
        // Deletes one directory per name in array order.
        for (String tableName: tableNames) {
            deleteIndex(tableName);
        }
    }

    /**
     * インデックスを削除する.
     * @param tableName 削除対象のインデックス対象名
     */
    public void deleteIndex(String tableName) throws Exception {
        // Uses the same per-model directory path as getIndexer. A missing directory is only
        // debug-logged, and a failed removal is warned about but does not throw.
        File toRemove = new File(indexDirFS + File.separator + tableName);
        if (!toRemove.isDirectory()) {
            logger.debug("no index:" + toRemove);
        } else {
            if (FileUtil.removeAll(toRemove)) {
                logger.info("delete index:" + toRemove);
            } else {
                logger.warn("failed to delete index:" + toRemove);
            }
        }
    }

}
