/*
 * Builds Lucene query strings and Query objects from a map of field names to request values, picks
 * the best rows among search results, and turns result text into clipped, highlighted snippets.
 * Request values first pass through splitTokens, which splits on whitespace while keeping quoted
 * phrases and backslash escapes together. The string builders then prefix field names with 00TS_
 * for partial-match clauses or 00SG_ for prefix clauses, and join the parts with AND or OR. A
 * trailing asterisk on a value marks a prefix request, and a value without one is a perfect-match
 * request, which findPerfectMatch uses to prefer rows whose field equals the request. For display,
 * makeHighlight calls snippedString to cut long text around the highlight words and then
 * getHighlight to XML-escape the text and wrap the matches in bold tags.
 */
package jp.dravovio.jfc.textsearch;

import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import jp.dravovio.util.StringUtil;

import org.apache.commons.collections.bag.TreeBag;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.apache.lucene.analysis.tokenattributes.TermAttribute;
import org.apache.lucene.analysis.tokenattributes.TypeAttribute;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.util.Version;

public class IndexerUtil implements IndexerDefinition {

	private static Logger logger = LogManager.getLogger(IndexerUtil.class);


	/**
	 * Nineteen zero-padded digits, the width of Long.MAX_VALUE, so every non-negative long formats
	 * to the same length and string order follows numeric order.
	 */
	final static DecimalFormat FORMAT = new DecimalFormat("0000000000000000000");

	/**
	 *
	 * @param value ex.)-5.1
	 * @param valueBias ex.)+9
	 * @param shift ex.)15
	 */
	public static String double2LongStr(double value,long valueBias,int shift){
		// Adds the bias, multiplies by ten shift times, truncates toward zero with the long cast
		// and pads to nineteen digits. For example, value 2, bias 3 and shift 2 give 5 × 100 = 500
		// and "0000000000000000500".
		double result=value + (double)valueBias;
		for(int i=0;i<shift;i++){
			result*=10d;
		}
		return FORMAT.format((long)result);
	}
	/**
	 * Splits on runs of spaces and rewrites each word as itemName:word, keeping only the text
	 * after the first colon when a word already names a field; itemName A and "x B:y" give "A:x
	 * A:y". Words are joined by single spaces with no operator, and a null query gives null.
	 */
	public static String getItemSpecificQueryString(String itemName,String query){
		if(query==null){
			return null;
		}
		String[] elems=query.split("[ ]+");
		StringBuilder sb=new StringBuilder();
		for(int i=0;i < elems.length;i++){
			if(i > 0){
				sb.append(" ");
			}
			sb.append(itemName);
			sb.append(":");
			if(elems[i].indexOf(":") < 0){
				sb.append(elems[i]);
			}else{
				sb.append(elems[i].substring(elems[i].indexOf(":") + 1));
			}
		}
		return sb.toString();
	}

	/**
	 * Convert from value in paramMap
	 *
	 * ex.) prefixMatch=true
	 *
	 * paramMap:
	 * SHINBASHI=TOKYO*
	 * SHINJUKU=SHINJUKU
	 *
	 * items:
	 * SHINBASHI, SHINJUKU,
	 *
	 * ret:
	 * (00SG_SHINBASHI:TOKYO*) AND (00SG_SHINJUKU:SHINJUKU*)
	 *
	 * @param paramMap
	 * @param items
	 * @param prefixMatch
	 * @return
	 */
	public static String getQueryString(Map paramMap,String[] items,boolean prefixMatch){
		// Each item with an available value becomes one clause: a prefix clause on its 00SG_ field
		// when prefixMatch is set, otherwise a partial-match clause on its 00TS_ field after one
		// trailing asterisk is dropped. One clause is returned bare, several are parenthesised and
		// joined with AND, and none gives an empty string.
		List<String> queryList=new ArrayList<String>();
		for(int idx=0;idx < items.length;idx++){
			if(isAvailable(paramMap.get(items[idx]))){
				String s=null;
				if(prefixMatch){
					s=getQueryString4Field4PrefixMatch(items[idx],paramMap.get(items[idx]).toString());
				}else{
					s=getQueryString4Field4PartialMatch(items[idx],removeLastAsterisk(paramMap.get(items[idx]).toString()));
				}
				// A value made only of an operator, such as "AND", yields no terms and an empty
				// clause, which would otherwise add empty parentheses.
				if(!"".equals(s)){
					queryList.add(s);
				}
			}
		}
		StringBuilder sb=new StringBuilder();
		if(queryList.size() == 1){
			sb.append(queryList.get(0));
		}else if(queryList.size() > 1){
			for(int idx=0;idx < queryList.size();idx++){
				if(idx > 0){
					sb.append(" ");
					sb.append("AND");
					sb.append(" ");
				}
				sb.append("(");
				sb.append(queryList.get(idx));
				sb.append(")");
			}
		}
		return sb.toString();
	}


	/**
	 * 指定されたitems に対して、prefix検索を行う場合はtrue
	 *
	 * ex.)
	 * paramMap
	 * PRODUCT=HOGE
	 * HOMEENTER=HOMEENTER*
	 *
	 * items
	 * items[0] HOMEENTER
	 * items[1] PRODUCT
	 *
	 * ret true
	 *
	 *
	 * @param paramMap
	 * @param items
	 * @return
	 */
	public static boolean isPrefixQuery(Map paramMap,String[] items){
		// True as soon as one listed item has an available value ending in '*'; items without a
		// value are passed over, and an empty items array gives false.
		for(int idx=0;idx < items.length;idx++){
			if(paramMap.get(items[idx]) != null){
				if(isPrefixQuery(paramMap,items[idx])){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 指定されたitemに対してprefix検索を行う場合 true
	 *
	 * paramMap
	 * HOMEENTER="HOMEENTER*"
	 *
	 * items="HOMEENTER"
	 * ret true
	 *
	 *
	 * @param paramMap
	 * @param item
	 * @return
	 */
	public static boolean isPrefixQuery(Map paramMap,String item){
		// Blank strings and values that are neither strings nor numbers count as no request and
		// give false; a Number goes through toString and so never ends with '*'.
		if(isAvailable(paramMap.get(item))){
			return paramMap.get(item).toString().endsWith("*");
		}
		return false;
	}

	/**
	 * Every listed item that has a value must be a perfect-match request, so one prefix value or
	 * blank string makes the result false. When none of the items has a value, nothing is rejected
	 * and the result is true, while a null or empty items array gives false.
	 */
	public static boolean isPerfectMatchQuery(Map paramMap,String[] items){
		if(ArrayUtils.isEmpty(items)){
			return false;
		}
		for(int idx=0;idx < items.length;idx++){
			if(paramMap.get(items[idx]) != null){
				if(!isPerfectMatchQuery(paramMap,items[idx])){
					logger.debug("false");
					return false;
				}
			}
		}
		logger.debug("true");
		return true;
	}

	/**
	 * A perfect-match request is an available value without a trailing '*': "TOKYO" gives true,
	 * while "TOKYO*", "   " and a null map give false.
	 */
	public static boolean isPerfectMatchQuery(Map paramMap,String item){
		if(paramMap == null){
			return false;
		}
		if(isAvailable(paramMap.get(item))){
			return !paramMap.get(item).toString().endsWith("*");
		}
		return false;
	}




	/**
	 * perfect match stringとして合致したsuggestに関して、
	 * 絞込み条件として合致している要素のすべてを返す。
	 * 合致したものがなければ、空の配列を返す。
	 *
	 * ex.)
	 * paramMap
	 * SHINBASHI=TOKYO
	 * MAKUHARI=MAKUHARI*
	 *
	 * items
	 * SHINBASHI, MAKUHARI
	 *
	 * results
	 * 1. SHINBASHI[TOKYO]
	 * 2. SHINBASHI[TOKYOMETRO], MAKUHARI[MAKUHARI]
	 * 3. SHINBASHI[SHINBASHI]
	 *
	 * ret {1}
	 *
	 *
	 * @param paramMap
	 * @param items
	 * @param results
	 * @return
	 */
	public static Map[] findPerfectMatchFromPrefixQuery(Map paramMap,String[] items,Map[] results){
		// Only the first item whose request is a perfect match is compared. Its value is cast to
		// String and tested with equals against each row's value for that item, so "TOKYO" accepts
		// "TOKYO" but not "TOKYOMETRO" or "tokyo". Rows keep their original order, and a null map,
		// no perfect-match item, no rows or no equal row all give an empty array rather than null.
		if(paramMap == null){
			return new Map[0];
		}
		String targetItem=null;
		if(ArrayUtils.isNotEmpty(items)){
			for(String item:items){
				if(isPerfectMatchQuery(paramMap,item)){
					targetItem=item;
					break;
				}
			}
		}
		String queryStr=null;
		if(targetItem != null){
			queryStr=(String)paramMap.get(targetItem);
		}
		List<Integer> idxList=null;
		// idxList stays null until the first equal row is found, so its null state serves as the
		// no-match signal below.
		if((queryStr != null) && ArrayUtils.isNotEmpty(results)){
			for(int idx=0;idx < results.length;idx++){
				Map result=results[idx];
					// Null rows and rows without the target field are skipped instead of failing.
					if(result == null || result.get(targetItem) == null){
						continue;
					}
					String s=result.get(targetItem).toString();
					if(StringUtils.isNotBlank(s)){
						if(s.equals(queryStr)){
							if(idxList == null){
								idxList=new ArrayList<Integer>();
							}
							idxList.add(idx);
						}
					}
			}
		}
		if(idxList != null){
			List<Map> mlist=new ArrayList<Map>();
			for(int idx:idxList){
				mlist.add(results[idx]);
			}
			return mlist.toArray(new Map[0]);
		}
		return new Map[0];

	}


	/**
	 * perfect match stringとして合致したsuggestに関して、
	 * 絞込み条件として合致しているものの最短のものを返す。
	 * 合致したものがなければ、空の配列を返す。
	 *
	 * ex.)
	 * paramMap
	 * SHINBASHI=TOKYO
	 * MAKUHARI=MAKUHARI*
	 *
	 * items
	 * SHINBASHI, MAKUHARI
	 *
	 * results
	 * 1. SHINBASHI[TOKYO]
	 * 2. SHINBASHI[TOKYOMETRO], MAKUHARI[MAKUHARI]
	 * 3. SHINBASHI[SHINBASHI]
	 *
	 * ret {1}
	 *
	 *
	 *
	 * @param paramMap
	 * @param items
	 * @param results
	 * @return
	 */
	public static Map[] findShortestMatchFromPrefixQuery(Map paramMap,String[] items,Map[] results){
		// Chooses the target item the same way as findPerfectMatchFromPrefixQuery, then ranks rows
		// by the length of their non-blank value for it and returns only the shortest. The
		// comparison is strict, so the earliest row wins a tie: values "AB", "A", "C" pick index
		// 1.
		String targetItem=null;
		for(String item:items){
			if(isPerfectMatchQuery(paramMap,item)){
				targetItem=item;
				break;
			}
		}
		// Integer.MIN_VALUE marks that no row has been chosen yet, since it can never be a real
		// index.
		int retIdx=Integer.MIN_VALUE;
		int minLength=Integer.MAX_VALUE;
		for(int idx=0;idx < results.length;idx++){
			Map result=results[idx];
			if(result.get(targetItem) != null){
				if(StringUtils.isNotBlank(result.get(targetItem).toString())){
					String s=result.get(targetItem).toString();
					if(s.length() < minLength){
						retIdx=idx;
						minLength=s.length();
					}
				}
			}
		}

		if(retIdx != Integer.MIN_VALUE){
			return new Map[]{results[retIdx]};
		}
		return new Map[0];
	}

	/**
	 * ex.)
	 * value テレビ AND リモコン
	 * items FILENAME CONTENTS
	 * ret ((00TS_FILENAME:テレビ) AND (00TS_FILENAME:リモコン)) OR ((00TS_CONTENTS:テレビ) AND (00TS_CONTENTS:リモコン))
	 */
	public static String getQueryString4Cross(String value,String[] items){
		// The whole value, operators included, becomes one partial-match clause per item, and the
		// item clauses are ORed. A row therefore matches when any single field satisfies the
		// complete expression. A blank value gives an empty string.
		if(StringUtils.isBlank(value)){
			return "";
		}
		List<String> queryList=new ArrayList<String>();
		for(int idx=0;idx < items.length;idx++){
			String s=getQueryString4Field4PartialMatch(items[idx],value);
			if(StringUtils.isNotBlank(s)){
				queryList.add(s);
			}
		}
		logger.debug("** querList is " + queryList);
		StringBuilder sb=new StringBuilder();

		if(queryList.size() == 1){
			sb.append(queryList.get(0));
		}else if(queryList.size() > 1){
			for(int idx=0;idx < queryList.size();idx++){
				if(idx > 0){
					sb.append(" ");
					sb.append("OR");
					sb.append(" ");
				}
				sb.append("(");
				sb.append(queryList.get(idx));
				sb.append(")");
			}
		}
		return sb.toString();
	}

	/**
	 * Groups by term instead of by field: each term becomes an OR over all items, and the term
	 * groups are joined by the first operator found in the value. "a OR b" with items X and Y
	 * gives "((00TS_X:a) OR (00TS_Y:a)) OR ((00TS_X:b) OR (00TS_Y:b))". Terms are inserted without
	 * QueryParser.escape, and a blank value or null items give an empty string.
	 */
	public static String getQueryString4CrossBR5273(String value,String[] items){
		String ret="";
		logger.debug("value:" + value);
		logger.debug("items:" + (items != null ? Arrays.asList(items) : ""));
		if(!StringUtils.isBlank(value)){
			if(items != null){
				ret=mergePartial(getQueryPartial(value,items),getOperator(value));
			}else{
				ret="";
			}
		}else{
			ret="";
		}
		logger.debug(ret);
		return ret;
	}

	/**
	 * An empty list gives "", a single part is returned without parentheses, and several parts are
	 * each parenthesised and separated by the operator with single spaces.
	 */
	static String mergePartial(List<String> partial,String operator){
		
		logger.debug("** partial is " + partial);
		StringBuilder sb=new StringBuilder();
		if(partial.size() == 1){
			sb.append(partial.get(0));
		}else if(partial.size() > 1){
			for(int idx=0;idx < partial.size();idx++){
				if(idx > 0){
					sb.append(" ");
					sb.append(operator);
					sb.append(" ");
				}
				sb.append("(");
				sb.append(partial.get(idx));
				sb.append(")");
			}
		}
		return sb.toString();
	}

	/**
	 * One entry per term, in term order; with an empty items array a term yields no fragments and
	 * is dropped.
	 */
	static List<String> getQueryPartial(String value,String[] items){
		List<String> partial=new ArrayList<String>();
		for(String term:getTerms(value)){
			List<String> fragments=getQueryFragments(items,term);
			if(fragments.size() == 1){
				partial.add(fragments.get(0));
			}else if(fragments.size() > 1){
				StringBuilder sb=new StringBuilder();
				for(int idx=0;idx < fragments.size();idx++){
					if(idx > 0){
						sb.append(" ");
						sb.append("OR");
						sb.append(" ");
					}
					sb.append("(");
					sb.append(fragments.get(idx));
					sb.append(")");
				}
				partial.add(sb.toString());
			}
		}
		return partial;
	}

	/**
	 * Builds 00TS_item:term for every item in order; the term is used as given, so quoted phrases
	 * and backslash escapes from splitTokens pass through.
	 */
	static List<String> getQueryFragments(String[] items,String term){
		List<String> fragments=new ArrayList<String>();
		for(int idx=0;idx < items.length;idx++){
			StringBuilder sb=new StringBuilder();
			sb.append("00TS_" + items[idx]);
			sb.append(":");
			sb.append(term);
			fragments.add(sb.toString());
		}
		return fragments;
	}

	/**
	 * The first token that is exactly "AND" or "OR" decides the operator for the whole value, and
	 * with no such token the default is AND; lowercase words are plain terms. An unbalanced quote
	 * makes splitTokens throw IllegalArgumentException.
	 */
	public static String getOperator(String fieldValue){
		String[] elems=splitTokens(fieldValue);
		for(String elem:elems){
			if("OR".equals(elem)){
				return "OR";
			}else if("AND".equals(elem)){
				return "AND";
			}
		}
		return "AND";
	}

	/**
	 * Keeps every token except the exact words AND and OR, in order, with quotes and backslash
	 * escapes kept; a null value gives an empty list.
	 */
	public static List<String> getTerms(String fieldValue){
		List<String> ret=new ArrayList<String>();
		if(fieldValue != null){
			for(String elem:splitTokens(fieldValue)){
				if(!"OR".equals(elem)){
					if(!"AND".equals(elem)){
						ret.add(elem);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Only the first AND or OR token becomes the operator, and later operator tokens are treated
	 * as search terms. So "a AND b OR c" on item F gives four clauses joined by AND, one of them
	 * for the word OR.
	 */
	static String getQueryString4Field4PartialMatch(String item,String fieldValue){
		String[] elems=splitTokens(fieldValue);
		String operator=null;
		List<String> termList=new ArrayList<String>();
		for(String elem:elems){
			StringBuilder sb=new StringBuilder();
			if((operator == null) && "OR".equals(elem)){
				operator="OR";
			}else if((operator == null) && "AND".equals(elem)){
				operator="AND";
			}else{
				sb.append("00TS_" + item);
				sb.append(":");
				// A whole quoted token is kept verbatim so the query parser reads it as a phrase;
				// any other token is escaped so its special characters are matched literally.
				if(elem.matches("\".*\"")){
					sb.append(elem);
				}else{
					sb.append(QueryParser.escape(elem));
				}
				termList.add(sb.toString());
			}
		}

		StringBuilder sb=new StringBuilder();
		// Terms are joined with AND unless the operator is OR, and a value with no terms gives an
		// empty string.
		if(termList.size() == 1){
			sb.append(termList.get(0));
		}else if(termList.size() > 1){
			for(int tidx=0;tidx < termList.size();tidx++){
				if(tidx > 0){
					if("OR".equals(operator)){
						sb.append(" ");
						sb.append("OR");
						sb.append(" ");
					}else{
						sb.append(" ");
						sb.append("AND");
						sb.append(" ");
					}
				}
				sb.append("(");
				sb.append(termList.get(tidx));
				sb.append(")");
			}
		}
		return sb.toString();
	}

	/**
	 * All spaces are removed so the value forms a single prefix term, then the text is escaped and
	 * exactly one '*' is appended; "TOKYO" and "TO KYO*" both become 00SG_item:TOKYO*. fieldValue
	 * must not be null.
	 */
	static String getQueryString4Field4PrefixMatch(String item,String fieldValue){
		logger.debug("fieldValue:" + fieldValue);
		StringBuilder sb=new StringBuilder();
		fieldValue=fieldValue.replaceAll(" ","");
		sb.append("00SG_" + item);
		sb.append(":");
		if(fieldValue.endsWith("*")){
			// The trailing '*' is cut off before escaping, because escaping it would turn the
			// wildcard into a literal asterisk.
			sb.append(QueryParser.escape(fieldValue.substring(0,fieldValue.length() - 1)));
			sb.append("*");
		}else{
			sb.append(QueryParser.escape(fieldValue));
			sb.append("*");
		}
		logger.debug("sb.toString():" + sb.toString());
		return sb.toString();
	}

	/**
	 * Builds Query objects directly, using the item names as field names without the 00TS_/00SG_
	 * prefixes and the raw value as one unanalysed, unescaped term. Exactly one clause is returned
	 * as it is; otherwise every clause is MUST in a BooleanQuery, which is empty when no item has
	 * an available value.
	 */
	public static Query getQuery(Map paramMap,String[] items,boolean prefixSearch){
		List qList=new ArrayList();
		for(int idx=0;idx < items.length;idx++){
			if(isAvailable(paramMap.get(items[idx]))){
				String s=paramMap.get(items[idx]).toString();
				if(prefixSearch){
					qList.add(new PrefixQuery(new Term(items[idx],s)));
				}else{
					PhraseQuery pq=new PhraseQuery();
					pq.add(new Term(items[idx],s));
					qList.add(pq);
				}
			}
		}
		if(qList.size() == 1){
			return (Query)qList.get(0);
		}else{
			BooleanQuery ret=new BooleanQuery();
			for(int idx=0;idx < qList.size();idx++){
				ret.add((Query)qList.get(idx),BooleanClause.Occur.MUST);
			}
			return ret;
		}
	}

	/**
	 * 何もなかったらnew String[0]
	 *
	 * @param src
	 * @return
	 */
	public static String[] splitTokens(String src){
		// Splits on whitespace outside double quotes. A quoted part becomes one token that keeps
		// its quotes and inner whitespace, and a backslash stays together with the next character.
		// Tracing a "b c" d\ e gives a, "b c" and d\ e. A quote that opens inside a word, as in
		// ab"c", or a quote left open throws IllegalArgumentException.
		if(src == null){
			return new String[0];
		}
		List<String> ret=new ArrayList<String>();
		boolean isQuoted=false;
		StringBuilder currToken=null;
		for(int idx=0;idx < src.length();idx++){
			if(Character.isWhitespace(src.charAt(idx))){
				if(isQuoted){
					currToken.append(src.charAt(idx));
				}else{
					if(currToken != null){
						ret.add(currToken.toString());
						currToken=null;
					}
				}
			}else if(src.charAt(idx) == '"'){
				if(isQuoted){
					// Inside quotes currToken always holds at least the opening quote, so the
					// closing quote always ends the token, even when the next character is not
					// whitespace.
					if(currToken != null){
						currToken.append('"');
						ret.add(currToken.toString());
						currToken=null;
						isQuoted=false;
					}
				}else{
					if(currToken != null){
						throw new IllegalArgumentException("void query:" + src);
					}
					isQuoted=true;
					currToken=new StringBuilder();
					currToken.append('"');
				}
			}else if(src.charAt(idx) == '\\'){
				if(currToken == null){
					currToken=new StringBuilder();
				}
				// A lone backslash at the very end is dropped; if it begins a token, that token is
				// empty, which is why callers skip "" tokens.
				if(idx + 1 < src.length()){
					currToken.append('\\');
					currToken.append(src.charAt(idx + 1));
					idx++;
				}
			}else{
				if(currToken == null){
					currToken=new StringBuilder();
				}
				currToken.append(src.charAt(idx));
			}
		}
		if(currToken != null){
			if(isQuoted){
				throw new IllegalArgumentException("void query:" + src);
			}
			ret.add(currToken.toString());
		}
		return ret.toArray(new String[0]);
	}

	/**
	 * Lets callers check a value before handing it to the query builders, which call splitTokens
	 * and would otherwise propagate its IllegalArgumentException.
	 */
	public static boolean isEnableSplitToken(String src){
		try{
			splitTokens(src);
			return true;
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * The single test for whether a request value counts: any Number, or a String that is not
	 * null, empty or whitespace only; every other type, and null, is ignored by the builders.
	 */
	public static boolean isAvailable(Object o){
		if(o instanceof Number){
			return true;
		}else if(o instanceof String){
			return org.apache.commons.lang.StringUtils.isNotBlank((String)o);
		}else{
			return false;
		}
	}

	/**
	 * sort_key が null の場合は関連度順。
	 * 末尾が ":DESC" のキーは降順とする。
	 *
	 * @param sort_key
	 * @return
	 */
	public static Sort getSort(String[] sort_key){
		// Each key becomes a string sort field in array order, so earlier keys take precedence.
		// "PRICE:DESC" sorts field PRICE in reverse and any other key sorts ascending. An empty
		// array gives a Sort with no fields.
		if(sort_key == null){
			return Sort.RELEVANCE;
		}else{
			List<SortField> sfList=new ArrayList<SortField>();
			for(String s:sort_key){
				if(s.endsWith(":DESC")){
					sfList.add(new SortField(s.substring(0,s.length() - ":DESC".length()),SortField.STRING,true));
				}else{
					sfList.add(new SortField(s,SortField.STRING));
				}
			}
			return new Sort(sfList.toArray(new SortField[0]));
		}
	}

	/**
	 * Comma-joins elements with no spaces using their string forms, so {1, null} gives "1,null";
	 * null and empty arrays both give "". The primitive overloads below follow the same rule.
	 */
	public static String arrayToString(Object[] array){
		if((array == null) || (array.length == 0)){
			return "";
		}
		StringBuilder sb=new StringBuilder();
		for(int idx=0;idx < array.length;idx++){
			if(idx > 0){
				sb.append(",");
			}
			sb.append(array[idx]);
		}
		return sb.toString();
	}

	public static String arrayToString(byte[] array){
		if((array == null) || (array.length == 0)){
			return "";
		}
		StringBuilder sb=new StringBuilder();
		for(int idx=0;idx < array.length;idx++){
			if(idx > 0){
				sb.append(",");
			}
			sb.append(array[idx]);
		}
		return sb.toString();
	}

	public static String arrayToString(short[] array){
		if((array == null) || (array.length == 0)){
			return "";
		}
		StringBuilder sb=new StringBuilder();
		for(int idx=0;idx < array.length;idx++){
			if(idx > 0){
				sb.append(",");
			}
			sb.append(array[idx]);
		}
		return sb.toString();
	}

	public static String arrayToString(int[] array){
		if((array == null) || (array.length == 0)){
			return "";
		}
		StringBuilder sb=new StringBuilder();
		for(int idx=0;idx < array.length;idx++){
			if(idx > 0){
				sb.append(",");
			}
			sb.append(array[idx]);
		}
		return sb.toString();
	}

	public static String arrayToString(long[] array){
		if((array == null) || (array.length == 0)){
			return "";
		}
		StringBuilder sb=new StringBuilder();
		for(int idx=0;idx < array.length;idx++){
			if(idx > 0){
				sb.append(",");
			}
			sb.append(array[idx]);
		}
		return sb.toString();
	}

	public static String arrayToString(float[] array){
		if((array == null) || (array.length == 0)){
			return "";
		}
		StringBuilder sb=new StringBuilder();
		for(int idx=0;idx < array.length;idx++){
			if(idx > 0){
				sb.append(",");
			}
			sb.append(array[idx]);
		}
		return sb.toString();
	}

	public static String arrayToString(double[] array){
		if((array == null) || (array.length == 0)){
			return "";
		}
		StringBuilder sb=new StringBuilder();
		for(int idx=0;idx < array.length;idx++){
			if(idx > 0){
				sb.append(",");
			}
			sb.append(array[idx]);
		}
		return sb.toString();
	}

	/**
	 * 半角 ',' で区切られた文字列を Integer[] に分解する。
	 * 空文字列は無視される。
	 * @param src
	 * @return
	 */
	public static Integer[] stringToIntegerArray(String src){
		// String.split drops trailing empty pieces and blank inner pieces are skipped, so "1,,2,"
		// gives {1, 2}. Non-blank pieces are parsed without trimming, so each must be a plain
		// integer; src must not be null.
		String[] elems=src.split(",");
		List<Integer> ret=new ArrayList<Integer>();
		for(String elem:elems){
			if(elem != null){
				if(!"".equals(elem.trim())){
					ret.add(Integer.valueOf(elem));
				}
			}
		}
		return ret.toArray(new Integer[0]);
	}

	/**
	 * クエリー表記の文字列から単語だけを配列でかえす。
	 *
	 * ex.)
	 * query:NSL-150801 AND ナショナル AND シリアルＡＴＡ AND "Ｒ８．９５"
	 *
	 * ret {"NSL-150801", "ナショナル" "シリアルＡＴＡ" "Ｒ８．９５"}
	 *
	 * @param queryString
	 * @return
	 */
	public static String[] getHighlightWords(String queryString){
		// Extracts the search terms of a query string: empty tokens and the exact words AND and OR
		// are dropped, and a quoted phrase loses its outer quotes but keeps its inner spaces.
		// Backslash escapes are not removed, and an unbalanced quote throws
		// IllegalArgumentException from splitTokens.
		List<String> hlwordList=new ArrayList<String>();
		if(queryString == null){
			queryString="";
		}
		String[] tokens=splitTokens(queryString);
		for(String token:tokens){
			if((!"".equals(token))
					&& (!"AND".equals(token))
					&& (!"OR".equals(token))){
				if(token.startsWith("\"") && token.endsWith("\"")){
					token=token.substring(1);
					token=token.substring(0,token.length() - 1);
				}
				hlwordList.add(token);
			}
		}
		return hlwordList.toArray(new String[0]);
	}
	/**
	 * paramMap から items に該当する値を取り出し、
	 * クエリー表記の文字列から単語だけを配列でかえす。
	 *
	 * ex.)
	 * items:
	 * FILENAME, CONTENTS
	 * paramMap:
	 * FILENAME=NSL-150801
	 * CONTENTS=ナショナル AND シリアルＡＴＡ
	 *
	 * ret {"NSL-150801", "ナショナル" "シリアルＡＴＡ"}
	 *
	 * @param paramMap
	 * @param items
	 * @return
	 */
	public static String[] getHighlightWords(Map paramMap,String[] items){
		// Applies the same term extraction to each item's available value and concatenates the
		// words in items order.
		List<String> hlwordList=new ArrayList<String>();
		for(int idx=0;idx < items.length;idx++){
			if(isAvailable(paramMap.get(items[idx]))){
				String s=paramMap.get(items[idx]).toString();
				String[] tokens=splitTokens(s);
				for(String token:tokens){
					if((!"".equals(token))
							&& (!"AND".equals(token))
							&& (!"OR".equals(token))){
						if(token.startsWith("\"") && token.endsWith("\"")){
							token=token.substring(1);
							token=token.substring(0,token.length() - 1);
						}
						hlwordList.add(token);
					}
				}
			}
		}
		return hlwordList.toArray(new String[0]);
	}

	/**
	 * Orders words by length first and alphabetically within a length, so "ab" < "ba" < "abc". Two
	 * different words never compare equal, which keeps the order consistent with equals.
	 */
	static class WordLength implements Comparable<WordLength>{
		String word;

		public WordLength(String word){
			this.word=word;
		}

		@Override
		public boolean equals(Object o){
			if(!(o instanceof WordLength)){
				return false;
			}
			return word.equals(((WordLength)o).word);
		}

		@Override
		public int hashCode(){
			return word.hashCode();
		}

		public int compareTo(WordLength o){
			if(((word.length() - o.word.length()) == 0)){
				return word.compareTo(o.word);
			}else{
				return word.length() - o.word.length();
			}
		}

		@Override
		public String toString(){
			return word;
		}
	}

	/**
	 * One segment of the text being highlighted, in its original case, with a flag telling
	 * getHighlight whether to wrap it in bold tags.
	 */
	static class WordPiece{
		String word;
		boolean isHighlight;

		public WordPiece(String word,boolean isHighlight){
			this.word=word;
			this.isHighlight=isHighlight;
		}
	}

	/**
	 * Matching runs on the raw text and escaping is applied to each piece afterwards. Characters
	 * such as '&' in the text are escaped, but the added <b> tags are not.
	 */
	public static String getHighlight(String target,String[] hlwords){
		List<WordLength> hlwordsList=sortHighlightWordListByLength(hlwords);
		List<WordPiece> pieceList=getWordPieceList(target,hlwordsList);
		StringBuilder sb=new StringBuilder();
		for(WordPiece piece:pieceList){
			if(piece.isHighlight){
				sb.append("<b>");
			}
			sb.append(StringUtil.escapeStringForXML(piece.word));
			if(piece.isHighlight){
				sb.append("</b>");
			}
		}
		return sb.toString();
	}

	/**
	 * Scans the text from left to right, comparing case-insensitively. At each position the words
	 * are tried longest first, the first match becomes a highlighted piece and the scan resumes
	 * after it, and the text between matches becomes plain pieces. With the words tokyometro and
	 * tokyo, "TokyoMetro line" gives a highlighted "TokyoMetro" and a plain " line".
	 */
	static List<WordPiece> getWordPieceList(String target,List<WordLength> hlwordsList){
		List<WordPiece> pieceList=new ArrayList<WordPiece>();
		int noHlIdx=0;
		String targetLowerCase=target.toLowerCase();
		for(int idx=0;idx < target.length();idx++){
			for(int hlidx=0;hlidx < hlwordsList.size();hlidx++){
				WordLength hlword=hlwordsList.get(hlidx);
				if(targetLowerCase.substring(idx).indexOf(hlword.word.toLowerCase()) == 0){
					if(noHlIdx < idx){
						pieceList.add(new WordPiece(target.substring(noHlIdx,idx),false));
					}
					pieceList.add(new WordPiece(target.substring(idx,idx + hlword.word.length()),true));
					noHlIdx=idx + hlword.word.length();
					// Setting idx to one before the end of the match lets the outer loop's
					// increment resume right after the highlighted piece, so matches never
					// overlap.
					idx=noHlIdx - 1;
					break;
				}
			}
		}
		if(noHlIdx < target.length()){
			pieceList.add(new WordPiece(target.substring(noHlIdx,target.length()),false));
		}
		return pieceList;
	}

	/**
	 * The TreeBag sorts by WordLength order, shortest first, and copying its array backwards gives
	 * the longest-first list that getWordPieceList needs.
	 */
	static List<WordLength> sortHighlightWordListByLength(String[] hlwords){
		TreeBag bag=new TreeBag();
		for(String hlword:hlwords){
			bag.add(new WordLength(hlword));
		}
		WordLength[] hlwordsArray=(WordLength[])bag.toArray(new WordLength[0]);
		List<WordLength> hlwordsList=new ArrayList<WordLength>();
		for(int idx=hlwordsArray.length - 1;idx >= 0;idx--){
			hlwordsList.add(hlwordsArray[idx]);
		}
		return hlwordsList;
	}

	/**
	 * 各々のmap について、highlight 対象となるproperty をsnippet & highlight する。
	 *
	 * @param results
	 * @param items
	 * @param hlwords
	 */
	public static void makeHighlight(Map[] results,String[] items,String[] hlwords){
		// Rewrites the maps in place: each listed item that is present with a non-null value is
		// replaced by its highlighted snippet string. The text is cut to about 200 characters
		// first, so the tags are added to the shorter text. A null argument makes the call do
		// nothing.
		if((results == null) || (items == null) || (hlwords == null)){
			return;
		}
		for(Map result:results){
			for(String item:items){
				if(result.containsKey(item)){
					if(result.get(item) != null){
						String value=result.get(item).toString();
						value=snippedString(value,hlwords,200);
						result.put(item,getHighlight(value,hlwords));
					}
				}
			}
		}
	}

	/**
	 * A half-open span [start, end) of the target text. compareTo looks only at start, so in the
	 * TreeSet of snippedStringGetClipRangeList two spans with the same start count as one, and the
	 * first one added is kept.
	 */
	static class ClipRange implements Comparable{
		ClipRange(int start,int end){
			this.start=start;
			this.end=end;
		}

		int start=-1;
		int end=-1;

		/**
		 * Throws for a span whose bounds were never set; the spans built in this class always have
		 * both bounds.
		 */
		public int length(){
			if(start < 0 || end < 0){
				throw new IllegalStateException("start is " + start + ". end is " + end);
			}else{
				return end - start;
			}
		}

		public int compareTo(Object o){
			ClipRange hr=(ClipRange)o;
			if(start < hr.start){
				return -1;
			}else if(start == hr.start){
				return 0;
			}else{
				return 1;
			}
		}

		@Override
		public boolean equals(Object o){
			if(!(o instanceof ClipRange)){
				return false;
			}
			ClipRange cr=(ClipRange)o;
			if((cr.start == start) && (cr.end == end)){
				return true;
			}else{
				return false;
			}
		}

		@Override
		public int hashCode(){
			return start * 13 + end * 17;
		}

		@Override
		public String toString(){
			return "[" + start + "," + end + "]";
		}
	}

	/**
	 * Text shorter than maxLength is returned whole. Longer text has its highlight-word
	 * occurrences located and close pairs merged; the longest span is then chosen together with
	 * its neighbours, and the text around them is cut out, with "..." marking the gaps. If no word
	 * occurs, the result is the first maxLength characters plus "...".
	 */
	public static String snippedString(String target,String[] hlwords,int maxLength){
		if(target == null){
			return target;
		}else if(target.length() < maxLength){
			return target;
		}
		List<ClipRange> list0=snippedStringGetClipRangeList(target,hlwords);
		List<ClipRange> list1=snippedStringMergeRange(list0,maxLength);
		int lgstIdx=snippedStringGetLongestRangeIndex(list1);
		if(lgstIdx < 0){
			return target.substring(0,Math.min(target.length(),maxLength)) + "...";
		}
		List<ClipRange> list2=snippedStringArrangeRange(list1,lgstIdx);
		return snippedStringMakeString(list2,target,maxLength);
	}

	/**
	 * Finds every exact, case-sensitive occurrence of each word, moving past each match so that
	 * occurrences of the same word do not overlap; the first search starts at -1, which indexOf
	 * treats as 0. The TreeSet leaves the spans sorted by start.
	 */
	static List<ClipRange> snippedStringGetClipRangeList(String target,String[] hlwords){
		SortedSet<ClipRange> st=new TreeSet<ClipRange>();
		for(String hlword:hlwords){
			int ptr=-1;
			while((ptr=target.indexOf(hlword,ptr)) >= 0){
				ClipRange cr=new ClipRange(ptr,ptr + hlword.length());
				st.add(cr);
				ptr+=hlword.length();
			}
		}
		List<ClipRange> list0=new ArrayList<ClipRange>();
		list0.addAll(st);
		return list0;
	}

	/**
	 * Joins a span with the next one when both fit in a window shorter than maxLength/4. With
	 * maxLength 200 the limit is 50, so [10,15] and [40,45] span 35 and become [10,45]. Merging is
	 * pairwise only: a merged span is not merged again with the span after it.
	 */
	static List<ClipRange> snippedStringMergeRange(List<ClipRange> list0,int maxLength){
		List<ClipRange> list1=new ArrayList<ClipRange>();
		for(int idx=0;idx < list0.size();idx++){
			ClipRange cr=list0.get(idx);
			if((idx + 1) >= list0.size()){
				list1.add(cr);
			}else{
				ClipRange follower=list0.get(idx + 1);
				if((follower.end - cr.start) < (maxLength / 4)){
					list1.add(new ClipRange(cr.start,follower.end));
					// the follower is merged, so skip it
					idx++;
				}else{
					list1.add(cr);
				}
			}
		}
		return list1;
	}

	/**
	 * Returns the index of the first span of greatest length, or -1 for an empty list, which
	 * snippedString treats as no match.
	 */
	static int snippedStringGetLongestRangeIndex(List<ClipRange> list1){
		int lgstLength=-1;
		int lgstIdx=-1;
		for(int idx=0;idx < list1.size();idx++){
			ClipRange cr=list1.get(idx);
			if(cr.length() > lgstLength){
				lgstLength=cr.length();
				lgstIdx=idx;
			}
		}
		return lgstIdx;
	}

	/**
	 * Collects the longest span and then its neighbours, alternating outwards, until the walk to
	 * the right passes the end of the list; the result is then sorted back into text order.
	 */
	static List<ClipRange> snippedStringArrangeRange(List<ClipRange> list1,int lgstIdx){
		List<ClipRange> list2=new ArrayList<ClipRange>();
		list2.add(list1.get(lgstIdx));
		int idx;
		int n=0;

		// visit lgstIdx-1, lgstIdx+1, lgstIdx-2, lgstIdx+2, ...
		while(true){
			// The step is (n+2)/2 with integer division, and its sign flips with the parity of n:
			// n=0 gives 1×(1−2)=−1, n=1 gives +1, n=2 gives −2. With three spans and lgstIdx 1,
			// the walk adds 0 and 2, skips −1 and stops at 3.
			idx=(lgstIdx + (((n + 2) / 2) * (1 - (2 * ((n + 1) % 2)))));
			if(idx < 0){
			}else if(idx >= list1.size()){
				Collections.sort(list2);
				return list2;
			}else{
				list2.add(list1.get(idx));
			}
			n++;
		}
	}

	/**
	 * Tries context margins of 5, 10, 15 and so on around every span, rebuilding the snippet each
	 * time, until the copied characters reach maxLength or the whole text. For a 300-character
	 * text with one span [100,110] and maxLength 200, the margin grows to 95, giving "..." plus
	 * characters 5 to 205 plus "...".
	 */
	static String snippedStringMakeString(List<ClipRange> list2,String target,int maxLength){
		StringBuilder sb=null;
		int start=-1;
		int end=-1;
		for(int presufLngth=5;presufLngth < maxLength;presufLngth+=5){
			int clippedCharSize=0;
			sb=new StringBuilder();
			for(int idx=0;idx < list2.size();idx++){
				ClipRange cr=list2.get(idx);
				start=cr.start - presufLngth;
				end=cr.end + presufLngth;
				// A leading "..." is added only when the clipped start lies past the beginning of
				// the text; a start before the beginning is moved to 0.
				if(start > 0){
					sb.append("...");
				}else if(start < 0){
					start=0;
				}
				if(end > target.length()){
					end=target.length();
				}
				sb.append(target.substring(start,end));
				clippedCharSize+=(end - start);
				if((clippedCharSize >= maxLength) || (clippedCharSize >= target.length())){
					break;
				}
			}
			if((clippedCharSize >= maxLength) || (clippedCharSize >= target.length())){
				break;
			}
		}
		// end is the clipped end of the last span copied, and a final "..." is added when it stops
		// short of the end of the text.
		if((end >= 0) && (end < target.length())){
			sb.append("...");
		}
		return sb.toString();
	}

	/**
	 * value に含まれる半角特殊文字をエスケープする。
	 *
	 * @param value
	 * @return escapes "+&|!(){}[]^~*?:\\-" with "\\"
	 */
	public static String escapeLuceneSpecialChar(String value){
		// Puts one backslash before each listed character, so "a-b(c)" becomes "a\-b\(c\)". Other
		// characters, including spaces and double quotes, are left unchanged, and null passes
		// through as null.
		return value != null ? value.replaceAll("([+&|!()\\[\\]{}^~*?:\\\\-])","\\\\$1") : null;
	}

	/**
	 * CJ 以外のトークンに *を付与する。
	 *
	 * ex.)
	 * tokyo AND narita
	 *
	 * ret
	 * tokyo* AND narita*
	 *
	 * @param query
	 * @return
	 */
	public static String putAsteriskExceptCJToken(String query) throws IOException{
		// The analyzer uses Lucene 2.4 behaviour and an empty stop-word set, so "and" and "or"
		// reach the loop as tokens instead of being removed. It also lowercases, so "Tokyo AND
		// Narita" becomes "tokyo* AND narita*". Punctuation that the tokenizer drops, such as
		// quotes and parentheses, does not appear in the output.
		StandardAnalyzer sa=new StandardAnalyzer(Version.LUCENE_24,Collections.EMPTY_SET);
		StringReader sr=new StringReader(query);

		TokenStream ts=sa.tokenStream(null,sr);

		//StandardTokenizer.TOKEN_TYPES[7] CJ
		StringBuilder ret=new StringBuilder();

		String prevType=null;
		int prevEndOffset=-1;
		// The stream must be reset before the first incrementToken call.
		ts.reset();
		while(ts.incrementToken()){
			OffsetAttribute offset=ts.getAttribute(OffsetAttribute.class);
			TermAttribute term=ts.getAttribute(TermAttribute.class);
			TypeAttribute type=ts.getAttribute(TypeAttribute.class);
			logger.debug("term:>" + new String(term.termBuffer(),0,term.termLength()) + "< length:" + term.termLength() + " type:" + type.type() + " startOffset():" + offset.startOffset() + " endOffset():" + offset.endOffset());
			putAsteriskExceptCJTokenAppendToken(type.type(),offset.startOffset(),query,ret,new String(term.termBuffer(),0,term.termLength()),prevType,prevEndOffset);
			// The type and end offset of the token just written are kept so the next CJ token can
			// tell whether it directly follows another CJ token in the source.
			prevType=type.type();
			prevEndOffset=offset.endOffset();
		}
		logger.debug(ret);

		return ret.toString();
	}

	/**
	 * A CJ token gets no star, and no space when the previous token was also CJ and ended where
	 * this one starts, so consecutive characters join back into one word; a gap in the offsets or
	 * a preceding non-CJ token inserts a space. Every other token is preceded by a space unless
	 * the output is still empty. It gets a trailing '*', except and/or, which become the operators
	 * AND/OR.
	 */
	static void putAsteriskExceptCJTokenAppendToken(String currentType,int currentStartOffset,String query,StringBuilder ret,String term,String prevType,int prevEndOffset){
		if(currentType.equals(StandardTokenizer.TOKEN_TYPES[StandardTokenizer.CJ])){
			if(prevType != null){
				if(!StandardTokenizer.TOKEN_TYPES[StandardTokenizer.CJ].equals(prevType)){
					ret.append(" ");
				}else if(prevEndOffset < currentStartOffset){
					ret.append(" ");
				}
			}
			ret.append(term);
		}else{
			if("or".equals(term)
					|| "and".equals(term)){
				if(ret.length() > 0){
					ret.append(" ");
				}
				ret.append(term.toUpperCase());
			}else{
				if(ret.length() > 0){
					ret.append(" ");
				}
				ret.append(term);
				ret.append("*");
			}
		}
	}

	/**
	 * query 自身と、BooleanQuery に含まれる clause を再帰的に数える。
	 *
	 * ex.)
	 * PMA1 AND PMA2 OR PMA3
	 *
	 * (((PMA1*) AND (PMA2*)) OR (PMA3*))
	 *
	 * = 5
	 *
	 * @param query
	 * @return
	 */
	public static int countQueryClause(Query query){
		// Counts the query itself plus, recursively, every clause of each nested BooleanQuery; any
		// other query type counts as 1.
		int count=1;
		if(query instanceof BooleanQuery){
			for(BooleanClause clause:((BooleanQuery)query).clauses()){
				count+=countQueryClause(clause.getQuery());
			}
		}
		return count;
	}

	/**
	 * items ごとの suggest 用 WildcardQuery を作り、複数あれば SHOULD で結合する。
	 *
	 * @param paramMap
	 * @param items
	 */
	public static Query getWildcardQuery(Map paramMap,String[] items){

		// Each available value goes through Indexer.createStringForSuggest, is escaped, and ends
		// with exactly one unescaped '*', then becomes a WildcardQuery on the item's 00SG_ field.
		// One query is returned bare, several become SHOULD clauses of which at least one must
		// match, and none gives null.
		List<Query> queryList=new ArrayList<Query>();
		for(int idx=0;idx < items.length;idx++){
			if(isAvailable(paramMap.get(items[idx]))){
				String fieldValue=paramMap.get(items[idx]).toString();
				logger.debug("fieldValue:" + fieldValue);
				fieldValue=Indexer.createStringForSuggest(fieldValue);
				if(fieldValue.endsWith("*")){
					fieldValue=QueryParser.escape(fieldValue.substring(0,fieldValue.length() - 1)) + "*";
				}else{
					fieldValue=QueryParser.escape(fieldValue) + "*";
				}
				queryList.add(new WildcardQuery(new Term("00SG_" + items[idx],fieldValue)));
			}
		}
		Query ret=null;
		if(queryList.size() == 1){
			ret=queryList.get(0);
		}else if(queryList.size() > 1){
			BooleanQuery bQuery=new BooleanQuery();
			bQuery.setMinimumNumberShouldMatch(1);
			for(int idx=0;idx < queryList.size();idx++){
				bQuery.add(queryList.get(idx),BooleanClause.Occur.SHOULD);
			}
			ret=bQuery;
		}
		return ret;
	}

	/**
	 * 末尾の * を取り除く。null の場合は空文字列を返す。
	 *
	 * @param value
	 * @return
	 */
	public static String removeLastAsterisk(String value){
		// Only one asterisk is removed, so "a**" gives "a*".
		if(value == null){
			return "";
		}else if(value.endsWith("*")){
			return value.substring(0,value.length() - 1);
		}else{
			return value;
		}
	}

	/**
	 * Prefers every row whose value equals the perfect-match request, and falls back to the single
	 * row with the shortest value when there is none. Both lookups use the same target item: the
	 * first listed item whose request has no trailing '*'.
	 */
	public static Map[] findPerfectMatch(Map paramMap,String[] items,Map[] results){
		Map[] perfectMatch=findPerfectMatchFromPrefixQuery(paramMap,items,results);
		if(perfectMatch != null && perfectMatch.length > 0){
			results=perfectMatch;
		}else{
			results=findShortestMatchFromPrefixQuery(paramMap,items,results);
		}
		return results;
	}

}
