/*
 * Builds and queries a Lucene full-text index stored in the directory named by indexDir. Writes go
 * through one lazily opened IndexWriter, which add, update, delete and optimize share until
 * close() releases it and its Directory; each *WithLock variant runs one write and then closes.
 * createDocument turns a string map into a Document. Each value becomes an exact-match stored
 * field, and most keys also get a normalised 00SG_ suggest field and an analysed 00TS_ full-text
 * field. Each query opens a fresh searcher and parses its text with the same Analyzer. Helper
 * fields are stripped from each hit, only hits that pass the user/group owner check are kept, and
 * the kept count goes into resultSize.
 */
package jp.dravovio.jfc.textsearch;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.util.StringCommonFilter;
import jp.dravovio.util.StringFilter;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TopFieldDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 *  検索用インデックスの作成を行うクラスです。<BR>
 *  インデックスの作成には Lucene の org.apache.lucene.index.IndexWriter
 *  が使用されています。
 */
public class Indexer implements IndexerDefinition {

    private static final Logger logger = Logger.getLogger(Indexer.class.getName());

    /**
     * Keys with this prefix are stored URL-encoded as UTF-8, unanalysed, and get no suggest or
     * full-text copy.
     */
    public static final String URLENCODED_HEADER = "__jfc_urlencoded_"; // 値をURLエンコードして格納するフィールド名のプレフィックス

    /**
     * createDocument stores this key unanalysed without norms and adds no suggest or full-text
     * copy, so it matches only exact whole values.
     */
    public static final String UNIQUE_KEY = "__jfc_uniqueKey"; // 一意キー用のフィールド名

    public Indexer() {
        super();
    }

    public Indexer(String indexDir) {
        this();
        setIndexDir(indexDir);
    }

    /**
     * With newindex true, the first IndexWriter this instance opens wipes and recreates the index.
     */
    public Indexer(String indexDir, boolean newindex) {
        this(indexDir);
        setNewindex(newindex);
    }

    /**
     * Read and cleared by getIndexWriter; setting it again before the next writer is opened arms
     * another wipe.
     */
    private boolean newindex = false;

    /**
     *  追加・更新において、最初に新しいインデックスを作成するかどうかを設定します。
     */
    public void setNewindex(boolean newindex) {
        this.newindex = newindex;
    }

    public boolean isNewindex() {
        return newindex;
    }

    /**
     * Opened with FSDirectory for every new writer and every search, so it must be set before any
     * index operation.
     */
    private String indexDir;

    /**
     *  インデックスが保存されているディレクトリを返します。
     */
    public String getIndexDir() {
        return indexDir;
    }

    /**
     *  インデックスが保存されているディレクトリを設定します。
     */
    public void setIndexDir(String indexDir) {
        this.indexDir = indexDir;
    }

    /**
     *  インデックス数を返します。
     */
    public int getMaxDoc() throws IndexerException {
        // Opens its own Directory and searcher, independent of any open writer, so documents added
        // through a writer that has not been closed are not yet counted. maxDoc also counts
        // deleted documents not yet merged away, so after deletes it can exceed the live count.
        IndexSearcher is = null;
        Directory d = null;

        try {
            d = FSDirectory.open(new File(indexDir));
            is = new IndexSearcher(d);
            return is.maxDoc();
        } catch (Exception e) {
            throw new IndexerException(e.getMessage(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    throw new IndexerException(ioe.getMessage(), ioe);
                }
            }
            if (d != null) {
                try {
                    d.close();
                } catch (IOException ioe) {
                    throw new IndexerException(ioe.getMessage(), ioe);
                }
            }
        }
    }

    /**
     *  インデックス作成時に使用する Analyzer を返します。<BR>
     *  デフォルトは TwoGramAnalyzer で、サブクラスにてオーバーライドすることができます。<BR>
     *  @return	 Analyzer
     *  @see 	jp.dravovio.jfc.textsearch.TwoGramAnalyzer
     */
    public Analyzer getAnalyzer() {
        // A new instance per call; the same method serves both indexing and query parsing, so an
        // override changes both sides together.
        return new TwoGramAnalyzer();
    }

    // lucene の IndexWriter
    IndexWriter idxWriter;

    // IndexWriter が使用している Directory
    private Directory idxDirectory;

    // システムプロパティ Indexer_DefaultWriteLockTimeout で IndexWriter のデフォルトのロックタイムアウト（ミリ秒）を指定します。
    // 未指定時は Long.MAX_VALUE を設定し、"none" の場合はライブラリのデフォルト値のままとします。
    static {
        // Runs once at class load, and setDefaultWriteLockTimeout is static on IndexWriter, so the
        // value applies to every IndexWriter created in the JVM afterwards.
        String key    = "Indexer_DefaultWriteLockTimeout";
        // Unset or blank property: writers wait effectively without limit for the write lock.
        long   defval = Long.MAX_VALUE;
        String s = System.getProperty(key);
        if (StringUtils.isNotBlank(s)) {
            if (s.equalsIgnoreCase("none")) {
                // -2 is below the -1 threshold tested below, so "none" skips the setter.
                defval = -2L;
                logger.info("use DefaultWriteLockTimeout is library default value");
            } else {
                try {
                    defval = Long.parseLong(s);
                    logger.info("use DefaultWriteLockTimeout " + defval);
                } catch (NumberFormatException e) {
                    // An unparseable value is only logged; defval stays Long.MAX_VALUE.
                    logger.error("Illegal system property Indexer_DefaultWriteLockTimeout value " + s);
                }
            }
        }
        // Parsed values below -1 are also skipped; e.g. "5000" sets 5000 ms, while "none" or "-5"
        // set nothing.
        if (defval >= -1L) {
            IndexWriter.setDefaultWriteLockTimeout(defval);
        }
    }

    /**
     *  IndexWriter を返します。作成済みの場合は同じインスタンスを返します。
     */
    IndexWriter getIndexWriter() throws IndexerException {
        // IndexWriter を返す
        try {
            // IndexWriter を作成していない場合、新規作成
            // The create flag wipes any existing index. With newindex set, this happens only for
            // the first writer: the flag is then cleared, so after close() the next addWithLock,
            // updateWithLock and so on add to the index just created.
            if (idxWriter == null) {
                // The Directory is opened once and reused until close(), which closes it and
                // clears the field.
                if (idxDirectory == null) {
                    idxDirectory = FSDirectory.open(new File(indexDir));
                }
                // Besides newindex, the create flag is also true when no index exists yet, so the
                // first write to an empty directory builds one.
                Directory d = idxDirectory;
                // IndexWriter のインスタンス生成
                idxWriter = new IndexWriter(d, getAnalyzer(), !IndexReader.indexExists(d) || newindex, IndexWriter.MaxFieldLength.UNLIMITED);
                newindex = false;
            }
            return idxWriter;
        } catch (CorruptIndexException cie) {
            throw new IndexerException(cie.getMessage(), cie);
        } catch (Exception e) {
            throw new IndexerException(e.getMessage(), e);
        }
    }

    /**
     *  IndexWriter が作成されているかどうかをチェックします。<BR>
     *  @return	 true : IndexWriter が作成されている / false : IndexWriter が作成されていない
     */
    public boolean isIndexWriter() {
        return idxWriter != null;
    }

    /**
     * 引数の <code>key</code> 及び <code>content</code> を使用して、インデックスの追加を行い、IndexWriter をクローズします。
     * 
     * @param key 識別用キー
     * @param content 識別用キーに対する値
     * @throws IndexerException インデックスの追加に失敗した場合、又はクローズに失敗した場合
     */
    public void addWithLock(String key, Map<String, String> content)
    throws IndexerException {
        // Closing in finally releases the writer's lock and the Directory even when add fails, so
        // another writer can then open the index.
        try {
            add(key, content);
        }
        finally {
            close();
        }
    }

    /**
     * 引数の <code>key</code> 及び <code>content</code> を使用して、インデックスの更新を行い、IndexWriter をクローズします。
     * 
     * @param key 識別用キー
     * @param content 識別用キーに対する値
     * @throws IndexerException インデックスの更新に失敗した場合、又はクローズに失敗した場合
     */
    public void updateWithLock(String key, Map<String, String> content)
    throws IndexerException {
        try {
            update(key, content);
        }
        finally {
            close();
        }
    }

    /**
     * 引数の <code>key</code> 及び <code>content</code> を使用して、インデックスの削除を行い、IndexWriter をクローズします。
     * 
     * @param key 識別用キー
     * @param content 識別用キーに対する値
     * @throws IndexerException インデックスの削除に失敗した場合、又はクローズに失敗した場合
     */
    public void deleteWithLock(String key, Map<String, String> content)
    throws IndexerException {
        try {
            delete(key, content);
        }
        finally {
            close();
        }
    }

    /**
     * Merges segments through the shared writer and then closes it; plain optimize() leaves the
     * writer open.
     */
    public void optimizeWithLock()
    throws IndexerException {
        try {
            optimize();
        }
        finally {
            close();
        }
    }

    public void add(String key, Map<String, String> content)
    throws IndexerException {
        logger.debug("content:" + content);
        try {
            // Appends without removing any document holding the same key value, so calling add
            // twice with one map stores a duplicate; update replaces instead.
            getIndexWriter().addDocument(createDocument(key, content));
        } catch (Exception e) {
            throw new IndexerException(e.getMessage(), e);
        }
    }

    public void update(String key, Map<String, String> content)
    throws IndexerException {
        try {
            // Deletes every document whose field key holds exactly content.get(key), then adds the
            // new one; this works because createDocument stores each raw value unanalysed under
            // its own name. E.g. key "id" with content {id=42, ...} replaces all documents with id
            // 42, or simply adds if there are none.
            getIndexWriter().updateDocument(new Term(key, content.get(key)),
                    createDocument(key, content));
        } catch (Exception e) {
            throw new IndexerException(e.getMessage(), e);
        }
    }

    public void delete(String key, Map<String, String> content)
    throws IndexerException {
        try {
            // Removes all documents whose field key equals content.get(key) exactly; the other map
            // entries are ignored.
            getIndexWriter().deleteDocuments(new Term(key, content.get(key)));
        } catch (Exception e) {
            throw new IndexerException(e.getMessage(), e);
        }
    }

    /**
     *  インデックスの optimize を行います。
     */
    public void optimize() throws IndexerException {
        try {
            getIndexWriter().optimize();
        } catch (Exception e) {
            throw new IndexerException("failed to optimize because of "
                    + e.getMessage(), e);
        }
    }

    /**
     *  インスタンスの保持する IndexWriter をクローズします。
     */
    public void close() throws IndexerException {
        try {
            // Does nothing when no writer is open, so calling close() again is a no-op.
            if (isIndexWriter()) {
                getIndexWriter().close();
                // Both fields are cleared so the next write reopens the Directory and builds a new
                // writer.
                idxWriter = null;
                if (idxDirectory != null) {
                    idxDirectory.close();
                    idxDirectory = null;
                }
            }
        } catch (Exception e) {
            throw new IndexerException("failed to close because of "
                    + e.getMessage(), e);
        }
    }

    /**
     * Static and depends only on its arguments. Every field is stored, so raw values come back in
     * search results; only the 00TS_ copies are tokenised.
     */
    static Document createDocument(String key, Map<String, String> content) {
        Document document = new Document();

        for (Map.Entry<String, String> entry : content.entrySet()) {
            // Entries with a null key or value are dropped, not stored.
            if ((entry.getKey() != null) && (entry.getValue() != null)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("key=\"" + entry.getKey()
                            + "\" value=\"" + entry.getValue() + "\"");
                }

                // 一意キー及び __jfc_urlencoded_ で始まるフィールドは解析せずにそのまま（後者はURLエンコードして）格納する
                if(UNIQUE_KEY.equals(entry.getKey())){ // 一応、Indexer内でもこのパラメータに関しては特別な処理を行う
                    // Stored unanalysed without norms, so only the exact whole value matches.
                    document.add(new Field(entry.getKey(), entry.getValue(),
                            Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
                }else if(isUrlEncoded(entry.getKey())){
                    try {
                        // The encoded form is what is stored and returned in results; e.g. "a b"
                        // is stored as "a+b".
                        document.add(new Field(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"), Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
                    } catch (UnsupportedEncodingException e) {
                    }
                }else{
                    // Every other field keeps its raw value unanalysed, which is what update and
                    // delete match with a Term.
                    document.add(new Field(entry.getKey(), entry.getValue(),
                            Field.Store.YES, Field.Index.NOT_ANALYZED));

                    // suggest用のフィールドを追加する。
                    // キー名："00SG_" + フィールド名
                    // キー値は createStringForSuggest で前処理した上でエスケープする。
                    // ファイル名、ユーザーID、グループIDのフィールドは対象外。
                    if (!isKeyJshfilename(entry.getKey()) && !isUseridjshparam(entry.getKey()) && !isJgroupidjshparam(entry.getKey())) { 
                        // E.g. key "title" yields field 00SG_title holding the filtered,
                        // lower-cased value cut to at most 64 characters, with query-syntax
                        // characters backslash-escaped.
                        document.add(new Field(PREFIX_SUGGEST_FIELD + entry.getKey(),
                        		QueryParser.escape(createStringForSuggest(entry.getValue())),
                        		Field.Store.YES, 
                        		Field.Index.NOT_ANALYZED));
                    }

                    // 全文検索用のフィールドを追加する
                    Field f;

                    // User and group id fields get no full-text copy, so free-text queries never
                    // match them; they are filtered by isOwnerOk instead.
                    if (!isUseridjshparam(entry.getKey()) && !isJgroupidjshparam(entry.getKey())) {
                    	String value=entry.getValue();
						// A key ending in _jshfilename holds a delimiter-marked file string. Only
						// its text blocks, comma-joined, go into the analysed field, so file names
						// and paths are not full-text searchable.
						if ( isKeyJshfilename(entry.getKey()) ) {
							// textsearch用インデックスには格納されているファイル名を削除して格納する
							value = RepconFileStringUtil.getStringFilenameRemoved(value);
						}
                        // ANALYZED fields are tokenised by the writer's Analyzer, the same one
                        // query parsing uses.
                        f = new Field(PREFIX_TSEARCH_FIELD + entry.getKey(), 
                        		value, 
                                Field.Store.YES, 
                                Field.Index.ANALYZED);

                        document.add(f);
                    }
                }
            }
        }
        return document;

    }

    /**
     * 与えられたパラメータがグループID関連かどうかの判定メソッド。
     * 
     * @param key フィールド名称
     * @return 与えられたフィールド名称がグループID関連かどうか
     */
    public static boolean isJgroupidjshparam(final String key){
        if(key == null){ return false; }

        // Exact match, unlike isKeyJshfilename, which tests a suffix.
        return key.equals(TEXTSEARCH_ITEM_JGROUPIDJSHPARAM);
    }

    /**
     * 与えられたパラメータがユーザーID関連かどうかの判定メソッド。
     * 
     * @param key フィールド名称
     * @return 与えられたフィールド名称がユーザーID関連かどうか
     */
    public static boolean isUseridjshparam(final String key){
        if(key == null){ return false; }

        return key.equals(TEXTSEARCH_ITEM_USERIDJSHPARAM);
    }

    /**
     * 与えられたパラメータがリテラル「_jshfilename」で終わるかの判定メソッド。
     * 
     * @param key フィールド名称
     * @return 与えられたフィールド名称がリテラル「_jshfilename」で終わるかどうか
     */
    public static boolean isKeyJshfilename(final String key){
        if(key == null){ return false; }

        // Any key ending this way qualifies, e.g. "doc_jshfilename".
        return key.endsWith("_jshfilename");
    }

    /**
     * 与えられたパラメータを保持しているフィールド名がURLエンコードされるべきものかの判定メソッド。
     * 
     * @param key フィールド名称
     * @return 与えられたフィールド名称がURLエンコードされるべきものかの判定。
     */
    public static boolean isUrlEncoded(final String key){
        if(key == null){ return false; }

        return key.startsWith(URLENCODED_HEADER);
    }

    /**
     * サジェストのキーとして利用する場合に、与えられた文字列を前処理する。<br />
     * 
     * @param s 判定対象文字列
     * @return (特殊文字の)フィルタ処理を行った文字列
     */
    public static String createStringForSuggest(String s){
        // Null passes through. Otherwise the filter chain runs first, then lower-casing, then
        // truncation, so the length limit applies to the normalised text.
        if(s == null){ return null; }

        s = filter4suggest.filter(s);

        s = s.toLowerCase();
        if (s.length() > SUGGEST_MAX_LENGTH) {
            // E.g. a 100-character filtered string keeps characters 0 to 63.
            s = s.substring(0, 64);
        }

        return s;
    }

    /**
     * サジェストのフィールド文字列最大保存文字数
     */
    public static final int SUGGEST_MAX_LENGTH = 64;

    // suggest用文字列フィルタ指定
    private static final StringFilter filter4suggest = new StringCommonFilter("RemoveSpace NormalizeZenkakuMinus ConvAlphabetZ2H ConvKanaH2Z ConvKigouZ2H ConvMinusZ2H ConvNumZ2H");

    // searchを行った結果保持件数
    private int resultSize = -1;

    /**
     *  search を行った際の検索された件数を返します。
     *  @return		検索件数
     */
    public int getResultSize() {
        // Stays -1 until a search runs; a search on a missing index or with an empty query returns
        // early and leaves the previous value.
        return resultSize;
    };

    // 最大結果保持数
    private int maxResultSize = MAX_RESULT_SIZE;

    /**
     * Caps both the hits Lucene collects and the loop over them, for later searches only.
     */
    public void setMaxResultSize(int maxResultSize) {
        this.maxResultSize = maxResultSize;
    }

    /**
     *  指定されたキーに対する HashMap のArray形式で、索引を返します。
     *  対象インデックスが存在しない場合は、長さ0の配列を返します。
     *  @param 		defaultField queryで対象となるフィールド
     *  @param		query 		query文
     */
    public Map[] queryReturnMap(String defaultField, String query)
    throws IndexerException {
        return queryReturnMap(defaultField, null, query);
    }

    /**
     *  指定されたキーに対する HashMap のArray形式で、索引を返します。
     *  対象インデックスが存在しない場合は、長さ0の配列を返します。
     *  @param 		defaultField queryで対象となるフィールド
     *  @param		sort_key 	ソートを行うキー
     *  			（キー名:ASC||DESC（カンマ区切りで複数キー指定可））
     *  @param		query 		query文
     */
    public Map[] queryReturnMap(
            String defaultField, String[] sort_key, String query)
    throws IndexerException {
        // An empty or null query returns an empty array before the index is opened.
        if ((query == null) || (query.length() == 0)) {
            logger.warn("No query. The suggest field may not set as a condition rule.");
            return new Map[0];
        }

        logger.debug("query :" + query);

        try {
            // Unqualified terms search defaultField, and terms are split by the same Analyzer as
            // ANALYZED fields; parse errors surface as IndexerException.
            Query qObj =
                new QueryParser(Version.LUCENE_24, defaultField,
                        getAnalyzer()).parse(query);
            return queryReturnMap(sort_key, qObj);
        } catch (Exception e) {
            throw new IndexerException(e.getMessage(), e);
        }
    }

    /**
     * 文字列 <code>query</code> と、<code>defaultField</code>フィールド名により、フィルター処理を実施します。<br />
     * sort_key などの値がなくとも、<code>users</code> に従ってフィルターされます。
     * 
     * @param defaultField 検索対象となるフィールド名称
     * @param sort_key ソートキー
     * @param query 検索対象文字列
     * @param users ユーザー
     * @return フィルタ処理後のHashMapの配列
     * @throws IndexerException インデックスの検索に失敗した場合
     */
    public Map[] queryReturnMap(String defaultField, String[] sort_key, String query, List<IndexerUser> users)
    throws IndexerException {
        if ((query == null) || (query.length() == 0)) {
            logger.warn("No query. The suggest field may not set as a condition rule.");
            return new Map[0];
        }
        logger.debug("query :" + query);

        try {
            Query qObj = new QueryParser(Version.LUCENE_24, defaultField,
                        getAnalyzer()).parse(query);

            // users is passed on for owner filtering; null or empty users disables the filter.
            return queryReturnMap(sort_key, qObj, users);
        } catch (Exception e) {
            throw new IndexerException(e.getMessage(), e);
        }
    }

    /**
     *  query パーサーを独自に作成したい場合に使用する
     *  @param		defaultField queryで対象となるフィールド
     *  @param		query 		query文
     */
    public Query getQuery(String defaultField, String query)
    throws ParseException {
        // Unlike queryReturnMap, a ParseException is thrown directly rather than wrapped.
        Query qObj =  new QueryParser(Version.LUCENE_24, defaultField,
                        getAnalyzer()).parse(query);
        return qObj;
    }

    /**
     *  指定された Query に対する HashMap のArray形式で、索引を返します。
     *  対象インデックスが存在しない場合は、長さ0の配列を返します。
     *  @param		qObj 		query
     *  @see		org.apache.lucene.search.Query
     */
    public Map[] queryReturnMap(Query qObj) throws IndexerException {
        // No sort keys and no user filter.
        return queryReturnMap(null, qObj);
    }

    public Map[] queryReturnMap(String[] sort_key, Query qObj)
    throws IndexerException {
        return queryReturnMap(sort_key, qObj, null);
    }

    public Map[] queryReturnMap(String[] sort_key, Query qObj, List<IndexerUser> users)
    throws IndexerException {
        IndexSearcher is = null;
        List<Map> ret = null;
        Directory d = null;

        try {
            // A Directory and searcher are opened per call and closed in finally, so each query
            // sees the index as last committed.
            d = FSDirectory.open(new File(indexDir));
            // A missing index yields an empty array rather than an error.
            if (!IndexReader.indexExists(d)) {
                return new Map[0];
            }

            is = new IndexSearcher(d);
            logger.debug("Query:" + qObj);
            // An existing but empty index skips the search and sets resultSize to 0.
            if (is.maxDoc() > 0) {
                ret = getResultListInternal(sort_key, qObj, is, users);
            } else {
                ret = new ArrayList<>();
                resultSize = 0;
            }
        } catch (Exception e) {
            throw new IndexerException(e.getMessage(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    throw new IndexerException(ioe.getMessage(), ioe);
                }
            }
            if (d != null) {
                try {
                    d.close();
                } catch (IOException ioe) {
                    throw new IndexerException(ioe.getMessage(), ioe);
                }
            }
        }

        // ret is non-null here, since every path reaching this line assigned it.
        return ret.toArray(new Map[0]);
    }

    /**
     * 引数 <code>qObj</code> で検索を実施して、フィルター処理に従ってMapの配列を作成します。<br />
     * 
     * @param is 既に呼び出し元と紐付きのあるIndexSearcher
     * @param sort_key ソートキー
     * @param qObj 検索対象
     * @param users ユーザー
     * @return 検索結果
     * @throws Exception 検索で例外が発生した場合
     */
    private List<Map> getResultListInternal(String[] sort_key, Query qObj, IndexSearcher is, List<IndexerUser> users)
    throws Exception {
        List<Map> ret = new ArrayList<>();

        logger.debug("is :" + is);
        logger.debug("qObj:" + qObj);
        logger.debug("maxResultSize:" + maxResultSize);
        logger.debug("IndexerUtil.getSort(sort_key)):" + IndexerUtil.getSort(sort_key));
        logger.debug("Users:" + users);

        // No filter. At most maxResultSize top hits are collected, ordered by the Sort built from
        // sort_key.
        TopFieldDocs result = is.search(qObj, null, maxResultSize, IndexerUtil.getSort(sort_key));

        if (result != null && result.scoreDocs != null) {
            Map rs;

            Document d;
            // The min bound keeps the loop within both the returned hits and the cap.
            for (int idx = 0; idx < Math.min(result.scoreDocs.length, maxResultSize); idx++) {
                rs = new HashMap();
                d = is.doc(result.scoreDocs[idx].doc);

                for (Object o : d.getFields()) {
                    Field f = (Field) o;
                    // suggest用、全文検索用のフィールドは結果に含めない
                    if ((f.name().indexOf(PREFIX_SUGGEST_FIELD) != 0)
                            && (f.name().indexOf(PREFIX_TSEARCH_FIELD) != 0)) {

                        // indexOf(prefix) != 0 means the name does not start with the prefix; e.g.
                        // title is kept, but 00SG_title and 00TS_title are not.
                        rs.put(f.name(), f.stringValue());
                    }
                }
                // The owner fields are needed for the check, then removed so callers never receive
                // them.
                if (isOwnerOk(rs, users)) {
                    rs.remove(TEXTSEARCH_ITEM_USERIDJSHPARAM);
                    rs.remove(TEXTSEARCH_ITEM_JGROUPIDJSHPARAM);

                    ret.add(rs);
                }
            }
            // Counts hits kept after owner filtering; e.g. 1000 collected hits of which 300 fail
            // the check give 700, not the number of matches in the index.
            resultSize = ret.size();
        }
        logger.debug("ret.size:" + ret.size());

        return ret;
    }

    /**
     * 与えられた <code>comp</code> の持つuseridjshparam, jgroupidjshparam の確認を行う。users が null 状態ならば、パラメータは存在するが処理しない。
     * 
     * @param comp 走査対象データ
     * @param users 走査参照データ（ユーザー）
     * @return comp と users の状況を比較して合格かどうか
     */
    boolean isOwnerOk(Map comp, List<IndexerUser> users) {
        // No users means no filtering.
        if ((users == null) || (users.size() == 0))
            return true;
        // A document without either owner field is visible to every user.
        if (!comp.containsKey(TEXTSEARCH_ITEM_USERIDJSHPARAM)
            && !comp.containsKey(TEXTSEARCH_ITEM_JGROUPIDJSHPARAM))
            return true; // そもそもフィルターするパラメータがない

        // Stays true only if every user lacks both a userid and group ids. The first user with a
        // condition sets it false, and only a fully matching user returns true; e.g. one user with
        // userid "a" against a document with useridjshparam "b" gives false.
        boolean ret = true;
        for (final IndexerUser user : users) {
            if ((user.getUserid() == null) && !user.checkGroupid())
                continue; // userid、groupid ともに指定のないユーザーは判定に用いない

            ret = false; // このuserに判定条件がある場合、合格を false に差し替え、いずれかのuserでの合格を判定する

            boolean isUseridOk = true;
            if (user.getUserid() != null){
                // If the document has no useridjshparam, get returns null and equals is false, so
                // a user with a userid fails.
                isUseridOk = user.getUserid().equals((String)comp.get(TEXTSEARCH_ITEM_USERIDJSHPARAM));
            }

            boolean isGroupidOk = true;
            if(user.checkGroupid()){
                isGroupidOk = false;
                String jgroupid = (String)comp.get(TEXTSEARCH_ITEM_JGROUPIDJSHPARAM);
                for(final int id : user.getGroupid()){
                    // The group field must wrap each id in commas: ",3,7," matches id 7 via ",7,",
                    // ",17," does not, and "3,7" matches neither 3 nor 7.
                    if (jgroupid != null && jgroupid.contains(","+Integer.toString(id)+",")){
                        isGroupidOk = true;
                        break;
                    }
                }
            }

            // Within one user, the userid and group conditions must both hold; across users, any
            // one passing is enough.
            if (isUseridOk && isGroupidOk){ return true; }
        }

        return ret;
    }

    public boolean isIndexingNeeded() throws Exception {
        try {
            // An empty index, or one whose count cannot be read, means indexing is needed.
            if (getMaxDoc() == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IndexerException e) {
            logger.warn(e.getMessage());
            return true;
        }
    }

    public boolean isIndexAvailable() throws Exception {
        try {
            // True only when indexDir is a directory and an index in it can be opened and counted.
            if (!new File(indexDir).isDirectory())
                return false;
            getMaxDoc();
            return true;
        } catch (IndexerException e) {
            logger.warn(e.getMessage());
            return false;
        }
    }

}
