/*
 * Abstract process bean that adds full-text search through an Indexer to the database process
 * bean. Subclasses supply the target item names, title resources, the Indexer, a model id and the
 * user rights passed to each query. checkUseIndex decides from the request and appMap whether
 * index mode is on. queryViaIndex then runs either a page query built from the
 * "textsearchjshparam" value or a suggest query. It stores results, total size, highlight words
 * and titles in p.appMap under getAppMapKeyHeaderName(), so callers read the data from appMap
 * rather than from the returned wrapper.
 */
package jp.dravovio.jfc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.textsearch.Indexer;
import jp.dravovio.jfc.textsearch.IndexerException;
import jp.dravovio.jfc.textsearch.IndexerUser;
import jp.dravovio.jfc.textsearch.IndexerUtil;
import jp.dravovio.jfc.textsearch.app.DummyResultListWrapper;
import jp.dravovio.jfc.textsearch.servlet.TextsearchUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;

/**
 * IndexSearchによるテキストサーチを行うメソッドを独自に持つProcessBean。
 */
public abstract class TextSearchableProcessBean extends DbProcessBean
{
    /**
     * テキストサーチ結果の最大サイズ.
     */
    protected int resultMaxSize = 1000;
    
    private final static Logger logger = Logger.getLogger(TextSearchableProcessBean.class);

    /**
     * サプリメントLuceneをつかったテキストサーチを使うときは、ここで対象となる項目名を返してください。
     * @return String[] テキストサーチの対象とする項目名
     */
    public abstract String[] getIndexTargetItems();

    /**
     * サプリメントLuceneをつかったテキストサーチの結果を表示するときの見出しに向けて
     * 対象となる項目名リソースを返します。
     * @return String[] テキストサーチの対象とする項目名
     */
    public abstract String[] getTextsearchTitle();

    /**
     * サプリメントLuceneをつかったテキストサーチの時の対象Indexerを返して下さい.
     *
     * @return Indexer Indexerオブジェクト
     */
    public abstract Indexer getIndexer();

    /**
     * サプリメントLuceneをつかったテキストサーチ結果を格納する際にどの項目を頭にとるのかを記述してください。
     * @return String テキストサーチ結果格納key用の文字列
     */
    public abstract String getIndexModelId();
    
    /**
     * The key comes from TextsearchUtil using the model id and p. queryViaIndex,
     * queryViaIndexNoCrossSearch and resetTextsearchResult all call this method, so they store and
     * remove under the same key.
     */
    public String getAppMapKeyHeaderName(){
        return TextsearchUtil.getHttpSessionKey4TextSearch(getIndexModelId(), p);
    }

    /**
     * resultMaxSizeを返します.
     * @return resultMaxSizeを戻します。
     */
    public int getResultMaxSize() {
        return resultMaxSize;
    }
    /**
     * resultMaxSizeを設定します.
     * @param resultMaxSize resultMaxSizeを設定。
     */
    public void setResultMaxSize(int resultMaxSize) {
        this.resultMaxSize = resultMaxSize;
    }
    /**
     * True only when parameter PBEAN_SUGGEST is a Boolean true; a missing value or a value of
     * another type, such as a String, gives false.
     */
    boolean isSuggest() {
        boolean isSuggest = false;
        Object o = getParameter("PBEAN_SUGGEST");
        if (o != null && o instanceof Boolean){
            isSuggest = ((Boolean)o).booleanValue();
        }
        return isSuggest;
    }
    /**
     * sort_keyのうち、プライマリキーと、
     * 当該ProcessBeanがgetIndexTargetItems()で返す項目名に一致するものだけを残す
     */
    @SuppressWarnings("unchecked")
    protected void replaceSortKeyForIndex(Map paramMap){
        // With no sort_key entry the map is left unchanged.
        if (paramMap.get("sort_key") == null) return;
        List sk4idx = new ArrayList();
        String[] sort_key = (String[])paramMap.get("sort_key");
        // Keys keep their original order; a non-key item that isMatchSortKey matches against two
        // target items is added twice, because the inner loop does not stop at the first match.
        for(String s:sort_key){
            if (isPrimaryKey(s)){
                sk4idx.add(s);
            }else{
                for(String ii:getIndexTargetItems()){
                    if (isMatchSortKey(s, ii)){
                        sk4idx.add(s);
                    }
                }
            }
        }
        // Overwrites sort_key in the caller's map; if nothing matches, an empty array is stored
        // rather than removing the entry.
        paramMap.put("sort_key", sk4idx.toArray(new String[0]));
    }

    /**
     * リクエストとappMapに保存されているテキストサーチ関連情報を削除します。
     */
    protected void resetTextsearchResult(){
        // The request and appMap may each be absent, so each is cleared only when present.
        if (p.request != null){
            p.request.removeAttribute(getAppMapKeyHeaderName());
        }
        if (p.appMap != null){
            p.appMap.remove(getAppMapKeyHeaderName());
        }
    }
    
    
    @SuppressWarnings("unchecked")
    protected Map removeIndexTargetParameter(Map paramMap){
        // A HashSet gives constant-time lookups while every parameter entry is tested.
        Set targetItems = new HashSet(Arrays.asList(getIndexTargetItems()));
        // A new TreeMap is returned, so paramMap is not modified and the result's keys are sorted;
        // this requires non-null, mutually comparable keys.
        Map ret = new TreeMap();

        for(Iterator it = paramMap.entrySet().iterator(); it.hasNext(); ){
            Map.Entry entry = (Map.Entry)it.next();
            // Each key is cast to String, so a non-String key throws ClassCastException.
            if (! targetItems.contains((String)entry.getKey())){
                ret.put(entry.getKey(), entry.getValue());
            }
        }
        return ret;
    }

    /**
     * Sets a marker attribute that checkUseIndex tests first, so later checks in the same request
     * report false.
     */
    protected void prepareNoTextsearch(){
        if ((p.request != null)){
            p.request.setAttribute("TEXTSEARCH_NO_TEXTSEARCH", 
                    "TEXTSEARCH_NO_TEXTSEARCH");
        }
    }
    
    /**
     * リクエストパラメータ、リクエスト属性、appMapの順に見て、TEXTSEARCH_QMODEがindexの場合true.
     */
    public boolean checkUseIndex(@SuppressWarnings("rawtypes") Map paramMap){
        // Without a request the result stays false, whatever appMap holds.
        boolean ret=false;
        if ((p.request != null)){
            for(String s:new String[]{ "TEXTSEARCH_NO_TEXTSEARCH", 
                        "TEXTSEARCH_QMODE" }){
                logger.debug(s + "(attr):" + p.request.getAttribute(s));
            }
            for(String s:new String[]{ "TEXTSEARCH_QMODE" }){
                logger.debug(s + "(param):" + p.request.getParameter(s));
            }
            for(String s:new String[]{ "TEXTSEARCH_QMODE" } ){
                logger.debug(s + "(appMap):" + p.appMap.get(s));
            }
            
            // Sources are checked in strict priority: marker attribute, request parameter, request
            // attribute, then appMap. The first source that is present decides, even if its value
            // is not "index". For example, a parameter "normal" returns false although appMap
            // holds "index".
            if (p.request.getAttribute("TEXTSEARCH_NO_TEXTSEARCH") != null){
                ret = false;
            }else if (p.request.getParameter("TEXTSEARCH_QMODE") != null){
                if ("index".equals(p.request.getParameter("TEXTSEARCH_QMODE"))){
                    // Setting the marker here makes a second call in the same request return
                    // false, so index mode is granted once per request.
                    prepareNoTextsearch();
                    ret = true;
                }else{
                    ret = false;
                }
            }else if (p.request.getAttribute("TEXTSEARCH_QMODE") != null){
                    if ("index".equals(p.request.getAttribute("TEXTSEARCH_QMODE"))){
                        prepareNoTextsearch();
                        ret = true;
                    }else{
                        ret = false;
                    }
                
            }else if (p.appMap.containsKey("TEXTSEARCH_QMODE")){
                if ("index".equals(p.appMap.get("TEXTSEARCH_QMODE"))){
                    prepareNoTextsearch();
                    ret = true;
                }else{
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * isSuggest==trueの場合はsuggest用、falseの場合はページ表示用のqueryでIndexerを呼びだし、
     * 結果をappMapに格納します。
     * @param paramMap 検索パラメータ
     * @return Object Indexerが無い場合は"no index dir"、それ以外はDummyResultListWrapper
     */
    public Object queryViaIndex(@SuppressWarnings("rawtypes") Map paramMap){
        logger.debug("using index");
        Indexer idxer = null;
        String[] sort_key = (String[])paramMap.get("sort_key");
        // Without sort keys the index is sorted by the "__jfc_uniqueKey" field.
        if (sort_key == null || sort_key.length == 0) sort_key=new String[]{"__jfc_uniqueKey"};
        // These defaults are what the finally block stores if the query is skipped, returns early
        // or fails.
        Map[] results = new Map[0];
        String[] hilightwords = new String[0];
        Integer resultSize = 0;
        try{
            idxer = getIndexer();
            // Because the finally block still runs on this return, a missing indexer also stores
            // an entry with empty results and size 0.
            if (idxer == null) return "no index dir";
            logger.debug("isSuggest:" + isSuggest());

            if (! isSuggest()){
                hilightwords = getHighlightWords(paramMap);
                // In page mode no query runs unless there are highlight words, so blank or
                // unsplittable input leaves the results empty.
                if (hilightwords != null && hilightwords.length > 0){
                    results = queryViaIndex4Page(paramMap, idxer, sort_key);
                }
            }else{
                results = queryViaIndex4Suggest(paramMap, idxer, sort_key);
            }

            // The total comes from the indexer rather than from results.length, so it can differ
            // from the number of rows returned.
            resultSize = Integer.valueOf(idxer.getResultSize());
            logger.debug("textsearch found:" + resultSize + " results");
            logger.debug("textsearch return:" + (results==null?0:results.length) + " results" );
        }catch(Exception e){
            logger.log(LogCodeManager.getPriority(LogCode.JFC00223), 
                    LogCodeManager.getMessage(LogCode.JFC00223, p.user, String.valueOf(isSuggest()), e.getMessage()));
            logger.debug(e);
            throw new IllegalStateException(e.getMessage(), e);
        }finally{
            // This runs on normal return, on the early return and on exception, so the appMap
            // entry is always replaced on each call.
            Map<String, Object> rmap = new HashMap<String, Object>();
            rmap.put("TEXTSEARCH_RESULT", results);
            rmap.put("TEXTSEARCH_RESULT_SIZE", resultSize);
            rmap.put("TEXTSEARCH_HIGHLIGHT_WORDS", hilightwords);
            rmap.put("TEXTSEARCH_TITLE_ITEMS", getTextsearchTitle());
            p.appMap.put(getAppMapKeyHeaderName(), rmap);
        }
        return new DummyResultListWrapper();
    }
    
    protected String[] getHighlightWords(Map paramMap){
        String value = null;
        if (paramMap != null &&
                paramMap.containsKey("textsearchjshparam") && 
                paramMap.get("textsearchjshparam") instanceof String){
            value = (String) paramMap.get("textsearchjshparam");
        }
        // A missing or non-String value becomes "", and so does text that IndexerUtil does not
        // allow to be split, so no words are highlighted for it.
        if (value == null) value = "";
        if (! IndexerUtil.isEnableSplitToken(value)){
            value = "";
        }
        return IndexerUtil.getHighlightWords(value);
    }
    Map[] queryViaIndex4Page(Map paramMap, Indexer idxer, String[] sort_key) throws IndexerException{
        String value = null;
        if (paramMap.containsKey("textsearchjshparam") && 
                paramMap.get("textsearchjshparam") instanceof String){
            value = (String) paramMap.get("textsearchjshparam");
        }
        if (value == null) value = "";
        Map[] results=null;
        Query qObj = null;
        // The raw text has Lucene special characters escaped before IndexerUtil builds a query
        // string spanning all target items.
        qObj = getQuery4Index(idxer, IndexerUtil.getQueryString4CrossBR5273(
                IndexerUtil.escapeLuceneSpecialChar(value), 
                getIndexTargetItems()));
        // A null query means blank input or a parse failure, for which a warning was already
        // recorded; the method then returns null, and that null is stored as the result.
        if (qObj != null){
            logger.debug("qObj:" + qObj);
            results = idxer.queryReturnMap(sort_key, qObj, getIndexerUsers(p.user));
            logger.debug("indexer return:" + (results==null?0:results.length) + " results" );
        }
        return results;
    }

    Map[] queryViaIndex4Suggest(Map paramMap, Indexer idxer, String[] sort_key) throws IndexerException{
        logger.debug("suggest method:" + TextsearchUtil.getSuggestMode(p.request));
        // Only the suggest mode "prefix" selects a wildcard query; any other mode builds a query
        // string with prefix matching off.
        boolean isPrefixMatch = "prefix".equals(TextsearchUtil.getSuggestMode(p.request));
        Map[] results;
        if (isPrefixMatch){
             results = idxer.queryReturnMap(
                    sort_key,  
                    IndexerUtil.getWildcardQuery(paramMap, getIndexTargetItems())
                    , getIndexerUsers(p.user));
        }else{
            results = idxer.queryReturnMap("",
                    sort_key, 
                    IndexerUtil.getQueryString(paramMap, getIndexTargetItems()
                            , isPrefixMatch ), getIndexerUsers(p.user));
        }

        // When IndexerUtil judges the input a perfect-match query, the rows are narrowed by
        // IndexerUtil.findPerfectMatch.
        if (IndexerUtil.isPerfectMatchQuery(paramMap, getIndexTargetItems())){
            results = IndexerUtil.findPerfectMatch(paramMap, getIndexTargetItems(), results);
        }
        return results;
    }
    
    protected Query getQuery4Index(Indexer idxer, String value){
        Query qObj = null;
        // Blank input is not treated as an error: the user gets a warning and null is returned.
        if (StringUtils.isBlank(value)){
            p.errors.addJfcwarn(p.appctx.getBean(JFCErrorManager.class)
                    .getJfcwarn("warn.textsearch.query.blank", p.locale));
        }else{
            qObj = getQuery4IndexInternal(idxer, value);
        }
        return qObj;
    }
    protected Query getQuery4IndexInternal(Indexer idxer, String value){
        Query qObj = null;
        // An empty default field means terms without an explicit field have no default target.
        String defaultField="";
        try{
            qObj = idxer.getQuery(defaultField, value);
        }catch (ParseException pe){
            // Too many clauses can arrive wrapped as the cause of a ParseException or be thrown
            // directly; both give the same user warning, and every failure returns null instead of
            // throwing.
            if (pe.getCause() instanceof BooleanQuery.TooManyClauses){
                p.errors.addJfcwarn(p.appctx.getBean(JFCErrorManager.class)
                        .getJfcwarn("warn.textsearch.query.toomanyclause", p.locale));
            }else{
                p.errors.addJfcwarn(p.appctx.getBean(JFCErrorManager.class)
                        .getJfcwarn("warn.textsearch.query.parseerror", p.locale));
            }
            logger.warn(JFCUtils.logmsg(p, pe.getMessage()), pe);
        }catch(BooleanQuery.TooManyClauses tmc){
            p.errors.addJfcwarn(p.appctx.getBean(JFCErrorManager.class)
                    .getJfcwarn("warn.textsearch.query.toomanyclause", p.locale));
            logger.warn(JFCUtils.logmsg(p, tmc.getMessage()), tmc);
        }
        return qObj;
    }

    /**
     * 検索のときに使用するユーザー権限
     * 
     * @param user
     *            ユーザー
     * @return List<IndexerUser> ユーザー権限
     */
    public abstract List<IndexerUser> getIndexerUsers(User user);

    /**
     * indexerを使っているときの従来のLuceneによる全文検索実行
     * @param paramMap 検索パラメータ
     * @return Object Indexerが無い場合は"no index dir"、それ以外はDummyResultListWrapper
     */
    public Object queryViaIndexNoCrossSearch(Map paramMap){
        logger.debug("using index");
        Indexer idxer = null;
        // Unlike queryViaIndex, no default sort key is applied, so sort_key may be null here.
        String[] sort_key = (String[])paramMap.get("sort_key");
        try{
            idxer = getIndexer();
            if (idxer == null) return "no index dir";
            Map[] results = null;
            logger.debug("isSuggest:" + isSuggest());
            // isSuggest() is passed as getQueryString's third argument, the same position
            // queryViaIndex4Suggest uses for its prefix flag, and no user rights are passed to the
            // query.
            results = idxer.queryReturnMap("",
                    sort_key, IndexerUtil.getQueryString(paramMap, getIndexTargetItems(), isSuggest() ));
            logger.debug("indexer found:" + idxer.getResultSize() + " results");
            logger.debug("indexer return:" + (results==null?0:results.length) + " results" );
            
            // The map is stored only on success and has only the result and size entries, without
            // highlight words or titles.
            Map<String, Object> rmap = new HashMap<String, Object>();
            rmap.put("TEXTSEARCH_RESULT", results);
            rmap.put("TEXTSEARCH_RESULT_SIZE", idxer.getResultSize());
            p.appMap.put(getAppMapKeyHeaderName(), rmap);
        }catch(Exception e){
            logger.log(LogCodeManager.getPriority(LogCode.JFC00224), 
                    LogCodeManager.getMessage(LogCode.JFC00224, p.user, e.getMessage()));
            throw new IllegalStateException(e.getMessage(), e);
        }
        return new DummyResultListWrapper();
    }

    /**
     * コンストラクタ
     */
    public TextSearchableProcessBean() {
        super();
    }

    /**
     * コンストラクタ
     * @param p ActionParameter
     */
    public TextSearchableProcessBean(ActionParameter p) {
        super(p);
    }
    
    /**
     * 指定されたパーミッションがユーザに付与されているかチェックします。
     * 
     * チェック実装クラスが見つからない場合は常にtrueを返します。
     * 
     * @param permName ユーザに問い合わせるパーミッション名
     * @param permAction ユーザに問い合わせるパーミッションアクション
     * 
     * @return ユーザが使用可能ならtrueを、さもなくばfalse.
     */
    protected boolean isAccessible2TextsearchItem(String permName, String permAction) {
        CheckPermission checkp = CheckPermissionFactory.getCheckPermission();
        // Without a checker implementation, every permission is granted.
        if (checkp == null)
        {
            return true;
        }
        // Blank names and actions are normalized to null before the permission object is built.
        if (StringUtils.isBlank(permName)) permName= null;
        if (StringUtils.isBlank(permAction)) permAction = null;
        
        boolean result = checkp.process(p.user, new JFCAppPermission(permName, permAction));
        
        logger.debug(String.format("permName:%s permAction:%s result:%b", permName, permAction, result));
        return result;
    }

}
