/*
 * Keeps one user's breadcrumb trail as an ordered list of PankuzuNode, oldest first, and turns it
 * into a Pankuzu model for views. setLinkinfo builds a node from each HTTP request's path and
 * parameters, and addPankuzuNode takes nodes that are already built. Both look for an existing
 * crumb with the same title and cut the trail back to it, so revisiting a screen shortens the
 * trail instead of growing it. Spring has to call setJfcConfig before use, since the ignore list
 * and the parameter encoding come from it.
 */
package jp.dravovio.jfc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.model.pankuzu.Item;
import jp.dravovio.jfc.model.pankuzu.Pankuzu;
import jp.dravovio.jfc.service.JfcConfig;
import jp.dravovio.util.StringUtil;

import org.springframework.beans.factory.annotation.Autowired;

public class PankuzuManager implements java.io.Serializable
{
    private final static boolean debug = false;

    /**
     * Oldest crumb at index 0, newest at the end. init replaces it with an empty list, and
     * addPankuzuNode swaps in an edited copy.
     */
    private List<PankuzuNode> list;
    /**
     * setLinkinfo matches these path fragments with indexOf anywhere in the request URL. MENU_URL
     * is the exception: it is compared with the last path token.
     */
    private static final String LOGON_URL        = "/logon.do";
    private static final String LOGOFF_URL       = "/logoff.do";
    private static final String AUTO_LOGOFF_URL  = "/autoLogoff.do";
    private static final String MENU_URL         = "mainMenu.do";
    private static final String NO_DATA          = "noData.do";
    private static final String SHOWLIST_URL     = "/showList";
    private static final String UPDATE_URL       = "/update";
    private static final String INSERT_URL       = "/insert";

    /**
     * Holds the final URL tokens from JfcConfig.getIgnorePankuzu. Until setJfcConfig fills it,
     * isIgnorePankuzu returns false for every URL.
     */
    Set<String> ignore_pankuzu_set = new HashSet<String>();
    private String jspEncoding;
    
    //spring setter dependency injection
    @Autowired
	public void setJfcConfig(JfcConfig jfcConfig) {
		// A null ignore array leaves the set empty. Calling this again adds to the set without
		// clearing it.
		jspEncoding = jfcConfig.getJspEncoding();
    	String[] ignore_pankuzu = jfcConfig.getIgnorePankuzu();
        if (ignore_pankuzu != null) {
        	for (int i=0;i<ignore_pankuzu.length;i++) {
        		ignore_pankuzu_set.add(ignore_pankuzu[i]);
        	}
        }
	}

	/**
     * 文字化け防止処理用文字コード
     * @return String
     */
    public String getJspEncoding() {
	    return jspEncoding;
	}


    /**
     * Constructor
     */
    public PankuzuManager()
    {
        init();
    }

    /**
     * 初期化処理
     */
    private void init()
    {
        list = new LinkedList<PankuzuNode>();
    }


    /**
     * Only the last '/'-separated token that StringUtil.lastToken returns is checked against the
     * ignore set, so the context path plays no part. Null or empty URLs are never ignored.
     */
    public boolean isIgnorePankuzu(String url)
    {
        if (url == null || url.length() == 0) {
            return false;
        }
        //URLの最後のトークンが無視対象かを判定
        String last_token_url = StringUtil.lastToken(url, "/");
        return ignore_pankuzu_set.contains(last_token_url);
    }

	/**
	 * Prefixes that mark a delete action. getDeleteUrlHeader returns the first one that url starts
	 * with, checked in this order.
	 */
	private static final String[] DELETE_URL_HEADERS = {
		"delete", "myDelete", "physicalDelete"
	};

	/**
	 * 引数のURLにdeleteのprefixがついていれば、deleteUrlHeaderを、なければnullを返す。
	 * @param url
	 * @return deleteUrlHeader or null
	 */
	private String getDeleteUrlHeader(String url) {
		if (url == null)
			return null;
		for (String h : DELETE_URL_HEADERS) {
			if (url.startsWith(h))
				return h;
		}
		return null;
	}

    /**
     * パンくずへ追加する
     */
    public void addPankuzuNode(PankuzuNode pnode)
    {
        // Skips null nodes and nodes with neither a title nor a URL. A node with only one of the
        // two is still processed.
        if (pnode == null || pnode.getTitle() == null && pnode.getUrl() == null) {
            return;
        }

        //リセット指示の場合
        if (pnode.isResetPankuzu())
        {
            //ここで一掃
            init();
            //そして追加
            list.add(pnode);

            return;
        }


        // The edits are made on a copy, which is assigned to list only at the end, so list is
        // replaced in one step.
        List<PankuzuNode> n_list = new LinkedList<PankuzuNode>(list);
        int size = n_list.size();

        PankuzuNode node = null;
        int pos = -1;

        String title = pnode.getTitle();
        String url = pnode.getUrl(); //追加分のURL
        String deleteUrlHeader = getDeleteUrlHeader(url);

        //同じパンくずが存在するかをチェック(titleまたはURL)
        for (int i = size - 1; i >= 0; i--)
        {
            node = n_list.get(i);

            // The search runs from the newest crumb backwards. Delete URLs match a crumb whose URL
            // starts with the 'show' form, and other URLs match a crumb with an equal non-null
            // title. The first hit, nearest the end, sets pos.
            if (deleteUrlHeader != null) {
            	//URL文字列の先頭のdeleteUrlHeaderを"show"に置き換え、
            	//そのURLで始まるパンくずノードを探す。
            	//例: deleteParentIdx -> showParentIdx
            	String repurl = "show" + url.substring(deleteUrlHeader.length());
                if (node.getUrl() != null && (node.getUrl().startsWith(repurl))) {
                    pos = i;
                    break;
                }
            } else {
            	String titled = node.getTitle();
            	if (title != null && titled != null) {
            		if (title.equals(titled)) {
            			pos = i;
            			break;
            		}
            	}
            }
        }

        // For a delete, the matched crumb and everything after it go: with size 5 and pos 2 the
        // loop removes indices 4, 3 and 2, leaving 0 and 1. Otherwise only the matching crumb is
        // removed, and appending the new node later moves that title to the end.
        if (pos >= 0) {
            if (deleteUrlHeader != null) {
            	//deleteUrlHeaderが先頭に付いているURLの場合、
            	//このURLに対応するパンくずノード位置以降のパンくずをすべて削除する．
            	for (size--; size >= pos; size--) {
            		n_list.remove(size);
            	}
            } else {
                //既存パンくずの削除
                n_list.remove(pos);
            }
        }


        //URLのないパンくずを削除
        List<Integer> removeIndex = new ArrayList<Integer>();
        // Title-only crumbs, including input screens whose URL was cleared below, last only until
        // the next call here.
        for (int i=0; i<n_list.size(); i++)
        {
            PankuzuNode pn = n_list.get(i);
            if (pn.getUrl() == null)
                removeIndex.add(Integer.valueOf(i));
        }
        if (removeIndex.size() > 0) {
            // Removing from the highest index first keeps the lower saved indices valid: for [1,
            // 3], index 3 goes before index 1.
            Collections.reverse(removeIndex);
            for (Iterator<Integer> ite = removeIndex.iterator(); ite.hasNext();)
            {
                // intValue() selects List.remove(int). Passing the Integer itself would call
                // remove(Object) and search for an equal element instead.
                n_list.remove(ite.next().intValue());
            }
        }




        //削除系・userPreference・無視対象のURLでなければ追加する
        if (url == null || (deleteUrlHeader == null && !url.equals("userPreference") && !isIgnorePankuzu(url)))
        {
            //入力画面のパンくずはURLを削除して追加
            if ( url != null
                    && (  url.startsWith("insert")
                            || url.startsWith("copy")
                            || url.startsWith("update")
                            || url.startsWith("updateList")
                            || url.startsWith("myInsert")
                            || url.startsWith("myCopy")
                            || url.startsWith("myUpdate")
                            || url.startsWith("myUpdateList") )
                )
            {
                // Reached when url is null, which adds a title-only crumb, or when url is not a
                // delete, 'userPreference' or ignored URL. Input screens such as insert, copy or
                // update keep their title but lose the URL, so they cannot be linked back to, and
                // the null-URL pass removes them on the next add.
                pnode.clearUrl();//URLは削除
                n_list.add(pnode);//パンくずはこのときも追加
            }
            else
            {
                //通常のパンくずの場合はそのままADD
                n_list.add(pnode);
            }
        }

        list = n_list;
    }



    /**
     * パンくずリストの作成
     * @param title プログラム名
     * @param request HTTPサーブレットリクエスト
     */
    public void setLinkinfo(String title, HttpServletRequest request)
    {
        //URLを作る
        String url = null;
        // The URL is the context path plus the servlet path, or just the servlet path when the
        // context path is '/'. A logon, logoff or auto-logoff URL then empties the trail and adds
        // nothing.
        String _cp = request.getContextPath();
        if (_cp.equals("/")) {
            url = request.getServletPath();
        } else {
            url = _cp + request.getServletPath();
        }

        //Logon,Logoff,autoLogoffではPankuzuをリセット
        if (url.indexOf(LOGOFF_URL) >= 0 || url.indexOf(AUTO_LOGOFF_URL) >= 0 || url.indexOf(LOGON_URL) >= 0) {
            //ここで一掃
            init();

            //returnで処理から抜ける(追加しない)
            return;
        }


        // paramMap stays null for ignored URLs and for update, insert and noData screens, which
        // become title-only crumbs with a null url.
        Map<String,String> paramMap = null;
        boolean ignoreFlag = false;

        if (isIgnorePankuzu(url)) {
            //無視対象は追加しない
            ignoreFlag = true;
        }
        else if (url.indexOf(UPDATE_URL) >= 0 || url.indexOf(INSERT_URL) >= 0 ||
                 url.indexOf(NO_DATA) >= 0)
        {
            //更新・登録・データなし画面はURLなしで扱う
            url = null;
        }
        else if (url.indexOf(SHOWLIST_URL) >= 0)
        {
            // List screens record their request parameters except user and pass, with each name
            // and value re-encoded in the JSP encoding. Any parameter whose name starts with
            // action_Show makes the whole request ignored and stops the scan.
            paramMap = new HashMap<String,String>();

            String name  = null;
            String value = null;

            for (Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();)
            {
                name = e.nextElement();

                if ( name.equals("user") || name.equals("pass") )
                {
                    continue;
                } else if (name.startsWith("action_Show")){
                    ignoreFlag = true;
                    break;
                }
                value = StringUtil.getEncodeString(request.getParameter(name), getJspEncoding());
                name  = StringUtil.getEncodeString(name, getJspEncoding());
                paramMap.put( name, value);
            }
        }
        else
        {
            boolean isRedirect = false;
            paramMap = new HashMap<String,String>();

            String name  = null;
            String value = null;

            for (Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();)
            {
                name = e.nextElement();

                // redirectId itself is not recorded. It only switches on the copying of String
                // request attributes below, and those can overwrite parameters that have the same
                // name.
                if (name.equals("redirectId")) {
                    isRedirect = true;
                    continue;
                }

                if ( name.equals("user") || name.equals("pass") )
                {
                    continue;
                }
                else
                {
                    value = StringUtil.getEncodeString(request.getParameter(name), getJspEncoding());
                    name  = StringUtil.getEncodeString(name, getJspEncoding());
                    paramMap.put( name, value);
                }
            }

            if (isRedirect) {
                for (Enumeration<String> e = request.getAttributeNames(); e.hasMoreElements();)
                {
                    name = e.nextElement();

                    if ( name.equals("user") || name.equals("pass") || !(request.getAttribute(name) instanceof String) )
                    {
                        continue;
                    }
                    else
                    {
    					// Only String attributes other than user and pass reach this cast; others
    					// are skipped.
    					value = StringUtil.getEncodeString((String)request.getAttribute(name), getJspEncoding());
    					name  = StringUtil.getEncodeString(name, getJspEncoding());

                        paramMap.put( name, value);
                    }
                }
            }
        }

        if (ignoreFlag)
        {
            return;
        }

        PankuzuNode node = null;
        // Unlike addPankuzuNode, this edits list in place and matches on title alone, searching
        // from the newest crumb.
        int size = list.size();
        boolean updateFlag = false;
        int pos = -1;

        //titleで同じかを見てみる
        for (int i = size - 1; i >= 0; i--)
        {
            node = list.get(i);
            String titled = node.getTitle();
            if (title != null && titled != null && title.equals(titled)) {
                pos = i;
                break;
            }
        }

        //存在する場合はそれ以降を削除
        if (pos >= 0) {
            // A found title keeps that crumb, drops everything after it and adds no new node, so
            // the old crumb keeps its original URL and parameters: with [A, B, C, D] and title B
            // at pos 1, the loop removes indices 3 and 2, leaving [A, B]. A main menu at the head
            // is the exception: without parameters the trail shrinks to that crumb alone, and with
            // parameters the trail is left untouched.
            if (pos == 0 && MENU_URL.equals(StringUtil.lastToken(url, "/"))) {
                // メインメニューが履歴の先頭にある場合、
                // パラメータのないメインメニューが渡された時のみ先頭以外の履歴を削除し、
                // パラメータがある場合は履歴をそのままにする。
                if (paramMap.size() == 0) {
                    for (size--; size > 0; size--)
                        list.remove(size);
                }
            } else {
                for (size--; size > pos; size--)
                    list.remove(size);
            }

        } else {
            updateFlag = true;
        }

        if (updateFlag)
        {
            // Only a title that is not yet in the trail appends a new node, built with the
            // collected parameters.
            list.add( new PankuzuNode(title, url, paramMap));
        }
    }


    /**
     * フレームワーク独自のパンくずリストを返す
     */
    public Pankuzu getPankuzu()
    {
        // Copies each crumb in order into an Item. A URL without '.do' gets it appended, so
        // '/app/showList' becomes '/app/showList.do', while a null URL stays null.
        Pankuzu fp = new Pankuzu();

        PankuzuNode node = null;
        Item item = null;

        for (int i = 0, size = list.size(); i < size; i++)
        {
            node = list.get(i);

            item = new Item();
            item.setTitle(node.getTitle());

            String url = node.getUrl();
            /*
             * urlが".do"で終わらない場合".do"をつける
             */
            if ( url != null && !url.endsWith(".do")) {
                url = url + ".do";
            }

            item.setUrl(url);
            item.setQuerystring(node.getQuerystring());

            fp.addItem(item);
        }
        return fp;
    }



    /**
     * パンくずリストの件数を返す
     */
    public int size()
    {
        return list.size();
    }

    /**
     * パンくずリストの要素を返す
     * @param i index
     */
    public String get(int i)
    {
        // An out-of-range index gives an empty string. Otherwise the result is the node's URL
        // followed by its query string.
        if ((i < 0) || (i >= list.size())) {
            return "";
        } else {
            return list.get(i).toString();
        }
    }

    /**
     * パンくずリストの最後の要素を返す
     */
    public String last()
    {
        // On an empty trail, list.get(-1) throws IndexOutOfBoundsException, so callers need to
        // check size() first.
        return (list.get(list.size() -1)).toString();
    }

    public String toString()
    {

        // Renders each crumb as '[title]' followed by its URL and query string, with crumbs joined
        // by ' > '. A null title or URL prints as 'null'.
        StringBuffer sb = new StringBuffer();
        PankuzuNode node = null;

        for (int i = 0, size = list.size(); i < size; i++)
        {
            node = list.get(i);

            sb.append("[");
            sb.append(node.getTitle());
            sb.append("]");

            sb.append(node);

            if (i < size-1) {
                sb.append(" > ");
            }
        }
        return sb.toString();
    }
}
