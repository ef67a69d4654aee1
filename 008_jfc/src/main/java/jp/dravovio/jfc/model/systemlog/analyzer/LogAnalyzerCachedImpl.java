/*
 * Adds a shared cache in front of the per-file analysis done by LogAnalyzerBaseImpl. For log
 * entries that allow caching, the tallies are looked up by file name and reused while
 * LogAnalyzeEntry.same still matches the file. Otherwise the file is read again and the result is
 * stored. A lock on the interned file name makes concurrent callers for the same file wait for the
 * first reader and then reuse its result.
 */
package jp.dravovio.jfc.model.systemlog.analyzer;

import java.io.IOException;

import jp.dravovio.jfc.app.CacheManagerBaseMethodImpl_ehcache;
import jp.dravovio.jfc.model.systemlog.SystemlogManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * キャッシュを使用してログ解析を行います。
 *
 */
public class LogAnalyzerCachedImpl extends LogAnalyzerBaseImpl {
    private static final Logger logger = LogManager.getLogger(LogAnalyzerCachedImpl.class.getName());

    /**
     * Name of the cache region that holds LogAnalyzeEntry values; entries inside it are keyed by
     * file name.
     */
    private static final String EHCACHE_CACHE_KEY = "__jfc_LogAnalyzeEntry";

    /**
     * Returns the cached entry for the file name, or null if none is cached; callers still have to
     * check freshness with same().
     */
    protected LogAnalyzeEntry getCache(SystemlogManager.LogEntry e) {
        CacheManagerBaseMethodImpl_ehcache cacheManager = new CacheManagerBaseMethodImpl_ehcache();
        LogAnalyzeEntry lae = cacheManager.getElementValue(e.filename(),
                LogAnalyzeEntry.class, EHCACHE_CACHE_KEY);
        return lae;
    }

    protected void putCache(SystemlogManager.LogEntry e, LogAnalyzeEntry lae) {
        CacheManagerBaseMethodImpl_ehcache cacheManager = new CacheManagerBaseMethodImpl_ehcache();
        cacheManager.putElementValue(lae, LogAnalyzeEntry.class, EHCACHE_CACHE_KEY, e.filename());
    }

    /**
     * Entries that do not allow caching bypass the cache and are read every time through the base
     * implementation.
     */
    @Override
    protected LogAnalyzeEntry getLogAnalyzeEntry(SystemlogManager.LogEntry e) {
        if (e.useCache()) {
            try {
                return getLogAnalyzeEntryForCache(e);
            } catch (IOException ex) {
                logger.error("failed read log file " + e.filename(), ex);
                return null;
            }
        }

        // キャッシュを使用しない場合、毎回ログファイルを読み込みにいく。
        logger.debug("read file filename " + e.filename());
        return super.getLogAnalyzeEntry(e);
    }

    /**
     * The first lookup runs without the lock so that fresh hits cost no waiting.
     */
    private LogAnalyzeEntry getLogAnalyzeEntryForCache(SystemlogManager.LogEntry e) throws IOException {
        LogAnalyzeEntry lae = getCache(e);
        if (lae != null) {
            if (lae.same(e)) {
                logger.debug("1 use cache filename " + e.filename());
                return lae;
            }
        }

        // ログファイル更新があった場合同期制御する。
        // ログファイル更新があった場合、1つ目のスレッド以外は、
        // 同期待ちの後、キャッシュから取り出した結果を利用する。

        // 他のスレッドと同期する。
        synchronized (e.filename().intern()) {
            // Checked again after taking the lock, because another thread may have stored a fresh
            // entry while this one waited.
            lae = getCache(e);
            if (lae != null) {
                if (lae.same(e)) {
                    logger.debug("2 use cache filename " + e.filename());
                    return lae;
                }
            }

            // キャッシュされてない、キャッシュが古い等の場合、
            // ログファイルを読み込みにいく。
            logger.debug("cache miss. read file filename " + e.filename());
            // A stale or missing entry is replaced by the newly read result under the same
            // file-name key.
            lae = super.getLogAnalyzeEntry(e);
            putCache(e, lae);
            return lae;
        }
    }
}
