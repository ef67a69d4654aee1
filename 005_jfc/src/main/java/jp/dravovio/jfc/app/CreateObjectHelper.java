/*
 * Builds one presentation model of type T from an incoming request and hands the actual field
 * filling to the subclass's abstract createObject(Map, ActionParameter). createObject picks a
 * path. A multipart form stored under "__jfc_multi" takes the upload path, which merges the form's
 * parameters, file attributes held in the HTTP session and the page's FilenameList, then drops
 * items the user asked to clear. Any other request uses a request attribute or the servlet
 * parameter map, widened to Object[] values. The remaining protected helpers are used while
 * filling: value decoding, date and time combo assembly, checkbox id sets, reflective container
 * arrays, and extra containers for multi-value file items.
 */
package jp.dravovio.jfc.app;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.FilenameList;
import jp.dravovio.jfc.IPresentationHelper;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.model.JFCPresentationModelitemString;
import jp.dravovio.util.ClassUtils;
import jp.dravovio.util.MultiPartForm;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.log4j.Logger;

/**
 * 画面からのパラメータ情報を、PresentationModelへ設定するHelperクラスです。<br>
 */
public abstract class CreateObjectHelper<T> implements IPresentationHelper{

	/**
	 * Shared by the static and instance methods for script check results, escaping debug output
	 * and container warnings.
	 */
	private static final Logger logger = Logger.getLogger(CreateObjectHelper.class.getName());

	/**
	 * リクエストパラメータを元にエンティティ1件を生成します。<br>
	 * マルチパートのリクエストの場合はcreateObject_MultiPartForm()に処理を委ねます。<br>
	 */
	public T createObject(ActionParameter p){
		// The form is only used when present and the request really is multipart content;
		// otherwise the plain-parameter path runs even with a form stored.
		MultiPartForm multi = (MultiPartForm)p.pageMap.get("__jfc_multi");
		if(multi != null && multi.isMultipartContent(p.request)){
			return createObject_MultiPartForm(p);
		}
		Map<String,String[]> parammap = createParamMap(p);
		// A null map ends the call with null rather than an empty instance.
		if(parammap == null){
			return null;
		}
		return createObject(convertMap(parammap),p);
	}
	/**
	 * リクエスト属性createObject_multiValueMapがあればその内容から、<br>
	 * なければリクエストパラメータからパラメータマップを作成します。<br>
	 */
	private Map<String,String[]> createParamMap(ActionParameter p) {
		// When a request attribute under this name is set, it replaces the request parameters
		// entirely; each List becomes an array, so an empty list yields an empty array.
		@SuppressWarnings("unchecked")
		Map<String,List<String>> mvmap = (Map<String,List<String>>)p.request.getAttribute("createObject_multiValueMap");
		Map<String,String[]> parammap;
		if(mvmap != null){
			parammap = new HashMap<String,String[]>();
			for(Map.Entry<String,List<String>> e: mvmap.entrySet()){
				parammap.put(e.getKey(),e.getValue().toArray(new String[0]));
			}
		}else{
			// The servlet map is used as returned; convertMap copies its entries into a new map
			// before the subclass sees them.
			Map<String,String[]> requestParams = p.request.getParameterMap();
			parammap = requestParams;
		}
		return parammap;
	}
	/**
	 * JSエスケープされたパラメータをアンエスケープしてからエンティティ1件を生成します。<br>
	 */
	public T createObject_JSEscaped(ActionParameter p) {
		Map<String,String[]> parammap = createParamMap(p);
		if(parammap == null){
			return null;
		}
		// Both keys and values are unescaped before widening; this path never looks at a multipart
		// form.
		return createObject(convertMap(convertParameterMap_unescapeJSEscapedValue(parammap)),p);
	}
	/**
	 * 引数のパラメータマップを、値をObject配列として保持するマップに変換します。<br>
	 */
	public Map<String, Object[]> convertMap(Map<String, String[]> parammap) {
		if(parammap == null){
			return null;
		}
		// The new map lets the subclass add or remove keys without touching the request's map; the
		// String[] arrays themselves are shared, and they fit Object[] without conversion.
		Map<String,Object[]> map = new HashMap<String, Object[]>();
		map.putAll(parammap);
		return map;
	}
	/**
	 * paramsを引数にエンティティ1件を生成します。<br>
	 */
	public abstract T createObject(Map<String,Object[]> params,ActionParameter p);
	/**
	 * 引数に渡されたActionParameterの中からMultiPartFormオブジェクトを取得して、
	 * createObject_MultiPartForm0()メソッドを呼び出します。
	 */
	public T createObject_MultiPartForm(ActionParameter p){
		// Reads the same page map key as createObject; a null form is handled by
		// createObject_MultiPartForm0.
		MultiPartForm multi = (MultiPartForm)p.pageMap.get("__jfc_multi");
		return createObject_MultiPartForm0(multi,p);
	}

	/**
	 * MultiPartFormの内容を元にエンティティ1件を生成します。<br>
	 * フォームが無い場合、条件モデルはnull、それ以外は空のインスタンスを返します。<br>
	 * 実ファイル名を参照する項目がある場合は、アップロードされたファイルの実ファイル名と内容、セッションと
	 * FilenameListの情報を合わせたパラメータで生成し、値が一つも無ければ空のインスタンスを返します。<br>
	 */
	public T createObject_MultiPartForm0(MultiPartForm multi,ActionParameter p){
		if(multi == null){
			return "condition".equals(getPRefModelType()) ? null : newPresentationInstance();
		}
		String footer = getRealFilenameRefModelitemFooter();
		// With the default null footer, the form's contents map goes to the subclass unchanged.
		if(StringUtils.isEmpty(footer)){
			return createObject(multi.getContentsListMap(), p);
		}
		@SuppressWarnings({"unchecked", "rawtypes"})
		Map<String,Object[]> map = (Map)createObject_MultiPartFormWithRealFilenameSuffix(multi, footer, "_jshclear", p);
		// Only keys under the model's header are checked: for "order_p" that is "/order_p/" and
		// "order_p$002f". If every such value is blank, an empty instance is returned and the
		// subclass is not called.
		if(isEmptyValue("/" + getPModelId() + "/", map)){
			return newPresentationInstance();
		}
		return createObject(map, p);
	}

	/** 表示モデルのID(例 "order_p")。 */
	protected abstract String getPModelId();

	/** 表示モデルが参照するモデルの種類(store, condition など)。 */
	protected abstract String getPRefModelType();

	/** 空の表示モデル。 */
	protected abstract T newPresentationInstance();

	/** 実ファイル名を参照する項目の末尾(例 "_jshfilename")。そのような項目が無いモデルはnull。 */
	protected String getRealFilenameRefModelitemFooter(){
		// Subclasses with file items override this; the null default sends multipart requests down
		// the plain contents path.
		return null;
	}

	/**
	 * FileUploadの実ファイル名を考慮して、MultiPartFormの内容からパラメータマップを作成します。<br>
	 * OOXXYYY->実ファイル名<br>
	 * OOXXYYY+filenamefooter->内容<br>
	 * セッション、FilenameListの情報も追加し、clearnamefooterの付いたパラメータが<br>
	 * 指定されている項目は削除します。<br>
	 */
	protected Map<String,Object> createObject_MultiPartFormWithRealFilenameSuffix(MultiPartForm multi,String filenamefooter,String clearnamefooter,ActionParameter p){
		// Order matters. Form values go in first. Session values only fill items the form did not
		// give both a name and contents for. FilenameList values overwrite unconditionally. Clear
		// removal runs last, so a clear request beats all three sources.
		Map map = new HashMap();
		addMultiPartFormParameter(multi, filenamefooter, map);
		addSessionAttribute(filenamefooter, p, map);
		addFilenameListValue(filenamefooter, p, map);
		removeJshclearParameter(multi, filenamefooter, clearnamefooter, map);
		return map;
	}
	/**
	 * paramheaderで始まるキーについて、map内に存在するvalueが一つでもnullまたは空白でない<br>
	 * 場合はfalseを返却します。<br>
	 * paramheaderが"/"で始まる場合は、先頭の"/"を除き"/"を$002fに置き換えたキーも対象にします。<br>
	 */
	protected boolean isEmptyValue(String paramheader,Map<String,Object[]> map){
		// A null or empty map counts as empty.
		if(map == null || map.size() == 0){
			return true;
		}

		boolean isEmpty = true;
		String paramheaderAlt = paramheader;
		// Example: "/order_p/" also matches keys starting with "order_p$002f"; a header without a
		// leading slash is matched only as given.
		if(paramheader.startsWith("/")){
			paramheaderAlt = paramheaderAlt.substring(1);
			paramheaderAlt = paramheaderAlt.replace("/", "$002f");
		}
		for(String key : map.keySet()){
			// Returns at the first non-blank value; null arrays and null elements are skipped.
			if(key.startsWith(paramheader) || key.startsWith(paramheaderAlt)){
				Object[] ary = map.get(key);
				if(ary != null){
					for(Object o : ary){
						if(o != null && StringUtils.isNotBlank(o.toString())){
							isEmpty = false;
							return isEmpty;
						}
					}
				}
			}
		}
		return isEmpty;
	}

	/**
	 * MultiPartFormのパラメータをマップに追加します。<br>
	 * ファイルの場合はキーに実ファイル名、キー+filenamefooterに内容を設定します。<br>
	 */
	private void addMultiPartFormParameter(MultiPartForm multi, String filenamefooter, Map<String, Object[]> map) {
		Iterator<String> it = multi.getParameterList().iterator();
		while(it.hasNext()){
			String key = it.next();
			// A non-null file name list marks an upload item. Example with footer "_jshfilename":
			// "x" maps to the source file names and "x_jshfilename" to the contents.
			String[] filenamelist = multi.getSrcFilenameList(key);
			if(filenamelist != null){
				map.put(key, filenamelist);
				map.put(key + filenamefooter, multi.getContentsList(key));
			}else{
				map.put(key, multi.getContentsList(key));
			}
		}
	}

	/**
	 * MultiPartFormに含まれていないファイルアップロード情報をセッションから追加します。<br>
	 */
	private void addSessionAttribute(String filenamefooter,
			ActionParameter p, Map<String, Object[]> map) {
		// getSession() with no argument creates a session when none exists.
		HttpSession session = p.request.getSession();
		if(session == null){
			return;
		}
		Enumeration<String> enu = session.getAttributeNames();
		while(enu.hasMoreElements()){
			String key2 = enu.nextElement();
			// Only attributes named item plus footer count; the item name is what precedes the
			// footer, e.g. "a_jshfilename" gives "a".
			if(!key2.endsWith(filenamefooter)){
				continue;
			}
			String key1 = key2.substring(0, key2.length() - filenamefooter.length());
			// When the form already supplied both the name and the contents, they take precedence
			// over the session.
			if(map.get(key1) != null && map.get(key2) != null){
				continue;
			}
			Object o1 = session.getAttribute(key1);
			// The file name and the stored path must both be String attributes, or the item is
			// skipped.
			if(o1 == null || !(o1 instanceof String)){
				continue;
			}
			Object o2 = session.getAttribute(key2);
			if(o2 == null || !(o2 instanceof String)){
				continue;
			}
			// The session holds a path string; wrapping it in File lets
			// getValueForCreateObjectWithRealFilenameSuffix return that path.
			map.put(key1, new String[]{(String)o1});
			// 内容はファイルとして設定する
			map.put(key2, new Object[]{new File((String)o2)});
		}
	}
	/**
	 * FilenameListに保持されている実ファイル名と内容をマップに追加し、FilenameListをクリアします。<br>
	 */
	private void addFilenameListValue(String filenamefooter,ActionParameter p,Map<String,Object[]> map){
		FilenameList filenamelist = (FilenameList)p.pageMap.get("__jfc_filenamelist");
		if(filenamelist == null){
			return;
		}
		// Reading and clearing happen under the list's own lock, so another holder of the same
		// lock never sees it half consumed.
		synchronized(filenamelist){
			Map<String,Object[]> srcfilenameMap = filenamelist.getSrcFilenameMap();
			Map<String,Object[]> contentsMap = filenamelist.getContentsMap();
			for(Map.Entry<String,Object[]> e : srcfilenameMap.entrySet()){
				String key = e.getKey();
				Object[] srcfilename1 = e.getValue();
				Object[] contents = contentsMap.get(key);
				// A name with no stored contents still sets the item, while any contents key
				// already in the map is left alone.
				if(contents == null){
					map.put(key, srcfilename1);
					continue;
				}
				map.put(key, srcfilename1);
				map.put(key+filenamefooter, contents);
			}
			// Clearing makes these values one-shot: a second call for the same page finds nothing
			// here.
			srcfilenameMap.clear();
			contentsMap.clear();
		}
	}
	/**
	 * OOXXYYY+clearnamefooterのパラメータに空文字列でない値が指定されている場合は、<br>
	 * OOXXYYY、OOXXYYY+filenamefooter、OOXXYYY+clearnamefooterのキーをマップから削除します。<br>
	 */
	private void removeJshclearParameter(MultiPartForm multi, String filenamefooter, String clearnamefooter, Map<String, Object[]> map) {
		Iterator<String> it = multi.getParameterList().iterator();
		while(it.hasNext()){
			String key3 = it.next();
			if(!key3.endsWith(clearnamefooter)){
				continue;
			}
			Object[] sa = multi.getContentsList(key3);
			// 値が空配列または空文字列の場合は削除しない
			if(sa.length == 0 || sa[0] instanceof String && ((String)sa[0]).equals("")){
				continue;
			}
			String key1 = key3.substring(0,key3.length() - clearnamefooter.length());
			String key2 = key1 + filenamefooter;
			map.remove(key1);
			map.remove(key2);
			map.remove(key3);
		}
	}
	/**
	 * $に続く4桁の16進数でエスケープされた文字を元の文字に変換します。<br>
	 * 不正な形式の場合は$をそのまま残します。<br>
	 */
	/**
	 * Checks the files uploaded for an item with the script hook "UploadFile_checkFile" of the
	 * script root, which gets the model id, the item name, the file names and the files. Returns
	 * true when the script answers with a message: the files are then not taken.
	 */
	public static boolean checkFile(ActionParameter p, String[] fname, Object[] file, String modelId, String key) {
		// The script gets these four named values; the method is static and uses no instance
		// state.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("modelId", modelId);
		params.put("modelitemName", key);
		params.put("filename", fname);
		params.put("file", file);
		String msg = new jp.dravovio.jfc.ScriptCodeRunner(modelId).processWithRootScript("UploadFile", "checkFile", params, p);
		// A null or empty message means the files are accepted.
		if (StringUtils.isNotEmpty(msg)) {
			logger.info("Uploaded file check. modelId:" + modelId + " item:" + key + " msg:" + msg);
			return true;
		}
		return false;
	}

	/**
	 * Decodes "$" followed by four hex digits into one char, e.g. "a$002fb" becomes "a/b", as the
	 * "$002f" form in isEmptyValue stands for "/". A "$" with fewer than four chars after it, as
	 * in "ab$12", is copied literally. If parsing fails, only the "$" is kept and the next four
	 * chars are then copied as plain text.
	 */
	public static final String convertEscaping(String key){
		int len = key.length();
		StringBuilder sb = new StringBuilder();
		String hexs = null;
		char c,c1;
		for(int i=0; i<len; i++){
			c = key.charAt(i);
			if(c != '$'){
				sb.append(c);
				continue;
			}
			if(len < i+5){
				if(logger.isDebugEnabled()) logger.debug("Too short character escaping " + key);
				sb.append(c);
				continue;
			}
			hexs = key.substring(i+1,i+5);
			try{
				c1 = (char)Integer.parseInt(hexs,16);
				sb.append(c1);
				// Together with the loop's increment this skips the five chars of the escape.
				i+=4;
			}catch(NumberFormatException e){
				if(logger.isDebugEnabled()) logger.debug("Illegal format character escaping " + key,e);
				sb.append(c);
				continue;
			}
		}
		return sb.toString();
	}

	/**
	 * パラメータマップのキーと値のJSエスケープを元に戻したマップを返却します。<br>
	 */
	public Map<String, String[]> convertParameterMap_unescapeJSEscapedValue(Map<String, String[]> parammap) {
		// The input map is left unchanged. If two keys unescape to the same string, whichever the
		// HashMap iterates last wins.
		Map<String,String[]> parammap_new = new HashMap<String,String[]>();
		String key = null,values[],values_new[];
		for(Iterator<String> it = parammap.keySet().iterator() ; it.hasNext() ; ){
			key = it.next();
			values = parammap.get(key);
			key = WebStringEncodeUtilities.unescapeJSEscapedValue(key);
			values_new = new String[values.length];
			for(int i=0; i<values.length; i++){
				values_new[i] = WebStringEncodeUtilities.unescapeJSEscapedValue(values[i]);
			}
			parammap_new.put(key,values_new);
		}
		return parammap_new;
	}

	/**
	 * entityのセッターメソッドに設定するための文字列値を返却します。<br>
	 * 文字列は復号化し、ファイルはパスを返却します。<br>
	 */
	protected String getValueForCreateObject(String key,Object value){
		// Strings go through JFCUtils.decodePrimaryKey and files give their path; any other type
		// gives null.
		if(value instanceof String){
			return JFCUtils.decodePrimaryKey((String)value);
		}else if(value instanceof File){
			return ((File)value).getPath();
		}
		return null;
	}
	/**
	 * キーがsuffixで終わる場合はファイルのパスを、それ以外は復号化した文字列を返却します。<br>
	 */
	protected String getValueForCreateObjectWithRealFilenameSuffix(String key,Object value,String suffix){
		// Keys ending with the suffix must hold a File, and strings under them give null; other
		// keys accept only strings.
		if(key.endsWith(suffix)){
			if(!(value instanceof File)){
				return null;
			}
			return ((File)value).getPath();
		}else if(value instanceof String){
			return JFCUtils.decodePrimaryKey((String)value);
		}
		return null;
	}

	/**
	 * パラメータがxxx_year,xxx_month,xxx_day形式の項目を検索して、<br>
	 * xxx_yearのvalueが空白でない場合はyyyy-mm-dd形式に編集してxxxに設定します。<br>
	 */
	protected void putDateComboValue(String key,Map<String,String> map){
		// Example for "birth": year "2020", blank month, day "5" gives "2020-1-5". Parts are not
		// zero-padded. A blank year leaves any earlier value under the key in place.
		String year = map.get(key+"_year");
		String month = map.get(key+"_month");
		String day = map.get(key+"_day");
		if(StringUtils.isBlank(year)) return;
		if(StringUtils.isBlank(month)) month = "1";
		if(StringUtils.isBlank(day)) day = "1";
		StringBuilder dateStr = new StringBuilder();
		dateStr.append(year).append("-").append(month).append("-").append(day);
		map.put(key, dateStr.toString());
	}

	/**
	 * パラメータがxxx_hour,xxx_minute,xxx_second形式の項目を検索して、<br>
	 * xxx_hourのvalueが空白でない場合はhh:mm:ss形式に編集してxxxに設定します。<br>
	 */
	protected void putTimeComboValue(String key,Map<String,String> map){
		// Example: hour "9" with blank minute and second gives "9:00:00"; defaults are "00" here
		// but "1" for dates.
		String hour = map.get(key+"_hour");
		String minute = map.get(key+"_minute");
		String second = map.get(key+"_second");
		if(StringUtils.isBlank(hour)) return;
		if(StringUtils.isBlank(minute)) minute = "00";
		if(StringUtils.isBlank(second)) second = "00";
		StringBuilder timeStr = new StringBuilder();
		timeStr.append(hour).append(":").append(minute).append(":").append(second);
		map.put(key, timeStr.toString());
	}
	/**
	 * セッションに保持されているjshfilenameの情報をクリアします。<br>
	 */
	public void clearJshfilenameSessionValue(ActionParameter p){
		// "_jshfilename" is the footer whose session pairs addSessionAttribute reads.
		clearJshfilenameSessionValue("_jshfilename",p);
	}
	public void clearJshfilenameSessionValue(String filenamefooter,ActionParameter p){
		HttpSession session = p.request.getSession();
		if(session == null){
			return;
		}
		// Names are collected first and removed afterwards, so the session is not changed while
		// its attribute names are being enumerated.
		ArrayList<String> removekeys = new ArrayList<String>();
		Enumeration enu = session.getAttributeNames();
		while(enu.hasMoreElements()){
			String key2 = (String)enu.nextElement();
			if(!key2.endsWith(filenamefooter)){
				continue;
			}
			// Both the item attribute and the item-plus-footer attribute are removed, which is the
			// pair addSessionAttribute reads.
			String key1 = key2.substring(0, key2.length() - filenamefooter.length());
			removekeys.add(key1);
			removekeys.add(key2);
		}
		for(String key : removekeys){
			session.removeAttribute(key);
		}
	}

	/**
	 * キーから選択されたid値を取り出して、Map内のSetに登録します。<br>
	 * itemnameのSetが新規に作成された場合はtrueを返却します。<br>
	 */
	protected boolean setSelectedCheckboxId(String itemname,String key,String paramheader1,Map<String,Set<String>> cbmap){
		boolean useCheckBox = false;
		int paramheader1len = paramheader1.length();
		// The id is the text between the header and the next "]", e.g. header "/m/list[" and key
		// "/m/list[7]/chk" give "7". With no "]" after the header, substring throws
		// StringIndexOutOfBoundsException.
		String idx1 = key.substring(paramheader1len,key.indexOf("]",paramheader1len));
		Set<String> idSet = cbmap.get(itemname);
		if(idSet == null){
			idSet = new HashSet<String>();
			cbmap.put(itemname,idSet);
			// Returns true only the first time an item is seen; repeated ids collapse in the Set.
			useCheckBox = true;
		}
		idSet.add(idx1);
		return useCheckBox;
	}

	/**
	 * パラメータの値を選択されたid値として、Map内のSetに登録します。<br>
	 * itemnameのSetが新規に作成された場合はtrueを返却します。<br>
	 */
	protected boolean setSelectedCheckboxId(String itemname,String key,String value,String paramheader1,Map<String,Set<String>> cbmap){
		// Same bookkeeping as the other overload, but the id is the parameter value itself.
		boolean useCheckBox = false;
		Set<String> idSet = cbmap.get(itemname);
		if(idSet == null){
			idSet = new HashSet<String>();
			cbmap.put(itemname,idSet);
			useCheckBox = true;
		}
		idSet.add(value);
		return useCheckBox;
	}

	/**
	 * iditemの項目値をキーにしてcontainerを格納したマップを作成します。<br>
	 * iditemの項目がnullのcontainerはスキップします。<br>
	 */
	protected <Cont> void initContainerMap(Cont[] cont_ary, Map<Integer, Cont> contMap, String iditem) {
		// The item is read through its getter, then its getContent(). The text must parse as a
		// decimal integer, and a later container with the same id replaces an earlier one.
		String getterm = SourceGeneratorUtil.getterMethod(iditem);
		for(int i=0; i<cont_ary.length; i++){
			String v = null;
			try {
				Object o = MethodUtils.invokeMethod(cont_ary[i],getterm,null);
				if(o == null) continue;
				v = (String)MethodUtils.invokeMethod(o,"getContent",null);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			contMap.put(Integer.valueOf(v), cont_ary[i]);
		}
	}

	/**
	 * コンテナマップから1始まりのインデックス順に指定の型の配列を作成して<br>
	 * presentationに設定します。<br>
	 * 範囲外のインデックスは無視し、空いた要素には新しいインスタンスを設定します。<br>
	 */
	protected <Presentation, Cont> void setContainer(Presentation pr, Map<Integer, Cont> contMap, Class<Cont> contClazz) {
		// The array length is the map size, so ids must run 1..n. Example: ids {1,2,5} give length
		// 3; id 5 maps to index 4 and is skipped with a warning; slot 2 stays empty and gets a new
		// instance.
		int _contSize = contMap.size();
		Cont[] cont_ary = (Cont[])Array.newInstance(contClazz, _contSize);
		Iterator<Integer> _cont_it = contMap.keySet().iterator();
		while(_cont_it.hasNext()){
			Integer _i = _cont_it.next();
			int _index = _i.intValue() - 1;
			if(_index < 0 || _index >= _contSize){
				logger.warn("illegal value cont index");
				continue;
			}
			cont_ary[_index] = contMap.get(_i);
		}
		for(int _index = 0; _index<cont_ary.length; _index++){
			if(cont_ary[_index] == null){
				logger.warn("illegal value cont null data");
				cont_ary[_index] = ClassUtils.newInstance(contClazz);
			}
		}
		// The setter is named after the container's short class name, so the presentation needs a
		// setter matching that name.
		String setterm = SourceGeneratorUtil.setterMethod(ClassUtils.getShortClassName(contClazz.getName()));
		try {
			MethodUtils.invokeMethod(pr,setterm,new Object[]{cont_ary});
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 画面のFile関連項目を調べて、コンテナの生成数を判断します。<br>
	 * filename_keysの項目の値の数の最大値を返却します。<br>
	 */
	protected int getNewContainerSize(Map<String, Object[]> parammap,String cont_key,String[] filename_keys){
		// Example: three values under the "file" key and one under "image" give 3. Missing keys
		// are ignored, and none present gives 0.
		String cfilename_key;
		Object[] cfilename_arr;
		int cont_len = 0;
		for(String filename_key : filename_keys){
			cfilename_key = cont_key + filename_key;
			cfilename_arr = parammap.get(cfilename_key);
			if(cfilename_arr == null || cont_len >= cfilename_arr.length){
				continue;
			}
			cont_len = cfilename_arr.length;
		}
		return cont_len;
	}

	/**
	 * File関連項目のパラメータ数に応じて、エンティティのコンテナを追加生成します。<br>
	 * 既存の各コンテナについて、filename_keys指定の項目群の中の最大サイズとなるように<br>
	 * 新しいコンテナを作成し、コンテナ数が変わった場合はエンティティに設定し直します。<br>
	 */
	protected void createNewContainer(Map<String,Object[]> parammap, T entityp, String entityp_name, String cont_name, String[] filename_keys,String suffix){
		PresentationContainerBase[] conts;
		PresentationContainerBase cont,cont1;
		String getter,setter;
		ArrayList<PresentationContainerBase> new_conts;
		Object[] arg;
		int cont_len,i,j;
		String cont_key;
		try {
			getter = SourceGeneratorUtil.getterMethod(cont_name);
			conts = (PresentationContainerBase [])MethodUtils.invokeMethod(entityp,getter,null);
			Class<?> container_array_class = conts.getClass();
			Class<?> container_class = container_array_class.getComponentType();
			if(container_class == null){
				logger.error("entityp." + getter + " method return type is not container array class");
				return;
			}
			new_conts = new ArrayList<PresentationContainerBase>();
			for(i=0 ; i<conts.length ; i++){
				cont1 = conts[i];
				// Existing containers are numbered from 1; added ones get -1, which tells them
				// apart.
				cont1.setJshcontnum(i + 1);
				new_conts.add(cont1);
				// entityp_name/cont_name[i+1]/ をエスケープしたキー
				cont_key = entityp_name + "$002f" + cont_name + "$005b" + (i + 1) + "$005d" + "$002f";
				cont_len = getNewContainerSize(parammap, cont_key, filename_keys);
				// Value index 0 belongs to the existing container. Indexes 1..cont_len-1 each get
				// a new container, inserted right after their source; 3 values add 2 containers.
				if(cont_len > 1){
					for(j=1; j<cont_len ; j++){
						cont = (PresentationContainerBase)container_class.newInstance();
						cont.setJshcontnum(-1);
						for(String filename_key : filename_keys){
							createNewContainer_child(parammap, cont_key, j, cont, filename_key,suffix);
						}
						new_conts.add(cont);
					}
				}
			}
			// The setter runs only when containers were added. The typed zero-length array keeps
			// the container class as the runtime element type, so the setter's array parameter
			// matches.
			if(conts.length != new_conts.size()){
				setter = SourceGeneratorUtil.setterMethod(cont_name);
				arg = new Object[]{new_conts.toArray((Object[])Array.newInstance(container_class,0))};
				MethodUtils.invokeMethod(entityp,setter,arg);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 追加生成したコンテナに、j番目のファイル名と実ファイル名の値を設定します。<br>
	 */
	private void createNewContainer_child(Map<String, Object[]> parammap,
			String cont_key, int j,PresentationContainerBase cont, String filename_key,String suffix)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException, InstantiationException,
			IllegalArgumentException {
		String cfilename_key;
		Object[] cfilename_arr;
		cfilename_key = cont_key + filename_key;
		cfilename_arr = parammap.get(cfilename_key);
		// Items with no value at index j leave the field unset, and the suffixed value is only set
		// after the plain one was.
		if(cfilename_arr == null || cfilename_arr.length <= j){
			return;
		}
		setContentFilenameKey(cont, filename_key, cfilename_arr[j].toString());

		String cfilenameJshfilename_key = cfilename_key + suffix;
		Object[] cfilename_jshfilename_arr = parammap.get(cfilenameJshfilename_key);
		if(cfilename_jshfilename_arr == null || cfilename_jshfilename_arr.length <= j){
			return;
		}
		// The real-filename field is named filename_key plus the suffix.
		setContentFilenameKey(cont, filename_key + suffix, cfilename_jshfilename_arr[j].toString());
	}

	private void setContentFilenameKey(PresentationContainerBase cont, String filename_key, String cfilename_str)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException, InstantiationException,
			IllegalArgumentException {
		JFCPresentationModelitemString cfilename;
		Class<JFCPresentationModelitemString> cfilename_class;
		String setter;
		Object[] arg;
		// The value's class comes from the getter's declared return type, so a subclass of
		// JFCPresentationModelitemString is created; it needs a public no-argument constructor.
		cfilename_class = getFilenameKeyType(cont, filename_key);
		cfilename = cfilename_class.newInstance();
		cfilename.setContent(cfilename_str);
		setter = SourceGeneratorUtil.setterMethod(filename_key);
		arg = new Object[]{cfilename};
		MethodUtils.invokeMethod(cont,setter,arg);
	}

	private Class<JFCPresentationModelitemString> getFilenameKeyType(PresentationContainerBase cont, String key)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException, InstantiationException,
			IllegalArgumentException {
		String getter;
		Method getmethod;
		getter = SourceGeneratorUtil.getterMethod(key);
		// getMethod finds only public getters, inherited ones included.
		getmethod = cont.getClass().getMethod(getter);
		return (Class<JFCPresentationModelitemString>)getmethod.getReturnType();
	}
}
