/*
 * Runnable that performs one indexing pass for the web application. It takes the MakeTextIndex
 * bean from Spring and gives it the ServletContext, so the index directory resolves through
 * getRealPath. It then calls createIndex(false), which rebuilds only the models whose Indexer
 * reports indexing is needed, followed by optimizeIndex over every model. Failures are wrapped in
 * ServletException and end up logged by run, so the thread ends quietly.
 */
package jp.dravovio.jfc.textsearch.servlet;

import java.sql.Connection;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * スレッドとしてテキスト検索用のインデックスを生成する. 
 * WebアプリケーションServletの内部やSpringFramework管理のクラスから起動させる.
 */
public class MakeTextIndexThread implements Runnable {

    static final Logger logger = Logger.getLogger(MakeTextIndexThread.class);

    private ServletContext servletContext;
    private ApplicationContext appctx;

    public MakeTextIndexThread(ServletContext servletContext, ApplicationContext appctx) {
        this.servletContext = servletContext;
        this.appctx = appctx;
    }

    @Override
    public void run() {
        // Catches Throwable so that no exception escapes the thread; the outcome is visible only
        // in the log.
        try {
            logger.info("(admin@localhost) start making textsearch index.");
            makeIndex();
            logger.info("(admin@localhost) finished making textsearch index.");
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private void makeIndex() throws ServletException {
        MakeTextIndex mti = (MakeTextIndex) appctx.getBean("MakeTextIndex");

        // The ServletContext makes MakeTextIndex derive its directory via getRealPath, overriding
        // an indexDirFSRoot setting.
        mti.setServletContext(servletContext);
        mti.setApplicationContext(appctx);
        MakeTextIndex.CreateIndexGetDataType type = mti.getCreateIndexGetDataType();
        // Hibernate and Table types take the same path; only ProcessBean mode first needs an
        // ActionParameter.
        if (type == MakeTextIndex.CreateIndexGetDataType.Hibernate) {
            createIndexFromTable(mti);
        } else if (type == MakeTextIndex.CreateIndexGetDataType.ProcessBean) {
            createIndexFromProcessBean(mti, appctx);
        } else if (type == MakeTextIndex.CreateIndexGetDataType.Table) {
            createIndexFromTable(mti);
        } else {
            logger.error("Unknown type " + type);
        }
    }

    private void createIndexFromProcessBean(MakeTextIndex mti, ApplicationContext appctx) throws ServletException {
        ActionParameter p = null;
        try {

            // 実行されるプログラム側から渡される情報
            p = ActionParameter.createActionParameter(logger, "initdb", appctx);

            // インデックスを作成し、最適化していく
            mti.setActionParameter(p);
            mti.createIndex(false);
            mti.optimizeIndex();

        } catch (Throwable t) {
            logger.error(t, t);
            throw new ServletException(t.toString(), t);
        }

    }

    private Connection getConnection(ApplicationContext appctx) {
        return null;
    }

    private void createIndexFromTable(MakeTextIndex mti) throws ServletException {
        try {
            // Optimization runs only if createIndex completes; createIndex logs and skips
            // per-model failures itself.
            mti.createIndex(false);
            mti.optimizeIndex();
        } catch (Throwable t) {
            logger.error(t, t);
            throw new ServletException(t.toString(), t);
        }
    }

}
