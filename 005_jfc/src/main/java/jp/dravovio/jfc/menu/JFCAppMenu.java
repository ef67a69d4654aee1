/*
 * Loads a menu definition from an XML URL once per URL and hands out either that shared Menubar or
 * a per-user filtered copy. getInstance keeps one JFCAppMenu per URL in a static map, and the
 * constructor unmarshals the file, falling back to an empty Menubar when loading fails. The user
 * variants of getMenubar build a filtered menubar by walking the shared one with a CreateMyMenu
 * visitor, and store the result in the user's session under a key built from the URL.
 * clearUserMenubar drops that entry so the next call rebuilds it.
 */
package jp.dravovio.jfc.menu;

import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.User;
import jp.dravovio.util.JaxbUtil;

import org.apache.log4j.Logger;

/**
 * アプリケーションのメニューを作成するクラス。<br>
 */
public class JFCAppMenu {
	public final static String Logout = "logout";
	
	/**
	 * Entries are added the first time a URL is requested, and nothing in this class removes them,
	 * so each loaded menu stays for the life of the class.
	 */
	private static Map<URL, JFCAppMenu> menuMap = new HashMap<URL, JFCAppMenu>();
	
	private Menubar menubar;
	private final URL url;
	
	private final static Logger logger = Logger.getLogger(JFCAppMenu.class.getName());
	
	private JFCAppMenu(URL url){
		this.url = url;
		init();
	}
	
	
	/**
	 * 初期化します。
	 */
	private void init() {
		logger.info("(admin@localhost) * load appmenu file "+url.toString());
		try{
			menubar = JaxbUtil.unmarshal(url, Menubar.class);
		}catch(Exception e){
			logger.debug("appmenu file "+url.toString()+" read error.", e);
			if(logger.isDebugEnabled()) e.printStackTrace();
		}finally{
			// This runs both after an exception and when unmarshalling returns null, so menubar is
			// never null once construction finishes.
			if(menubar == null){
				logger.log(LogCodeManager.getPriority(LogCode.JFC00080), LogCodeManager.getMessage(LogCode.JFC00080));
				menubar = new Menubar();
			}
		}
	}
	
	
	/**
	 * The method is synchronized on the class, so two threads asking for the same new URL load the
	 * file only once. A null URL finds no entry and yields null rather than an instance.
	 */
	public synchronized static JFCAppMenu getInstance(URL url){
		JFCAppMenu menu = menuMap.get(url);
		if(menu == null){
			if(url == null){
				return null;
			}
			menu = new JFCAppMenu(url);
			menuMap.put(url, menu);
		}
		return menu;
	}
	
	
	/**
	 * メニューバー取得
	 * @return Menubar (XMLファイルの構造体)
	 */
	public Menubar getMenubar() {
		return menubar;
	}
	
	
	/**
	 * 認証されたユーザに従って、メニューの内容を隠蔽したメニューバーを作成し、取得します。<br>
	 * @param user 認証されたJFCユーザクラス
	 * @return メニューバークラス
	 */
	public Menubar getMenubar(User user){
		return getMenubar(user, null, null, null);
	}
	
	
	/**
	 * 認証されたユーザに従って、メニューの内容を隠蔽したメニューバーを作成し、取得します。<br>
	 * @param user 認証されたJFCユーザクラス
	 * @param encode エンコードした場合に、そのエンコードを指定します。
	 * @return メニューバークラス
	 */
	public Menubar getMenubar(User user, String encode){
		return getMenubar(user, encode, null, null);
	}
	
	
	/**
	 * 認証されたユーザに従って、メニューの内容を隠蔽したメニューバーを作成し、取得します。<br>
	 * @param user 認証されたJFCユーザクラス
	 * @param encode エンコードした場合に、そのエンコードを指定します。
	 * @param locale ロケール文字列
	 * @return メニューバークラス
	 */
	public Menubar getMenubar(User user, String encode, String locale){
		return getMenubar(user, encode, locale, null);
	}
	
	
	/**
	 * 認証されたユーザに従って、メニューの内容を隠蔽したメニューバーを作成し、取得します。<br>
	 * @param user 認証されたJFCユーザクラス
	 * @param encode エンコードした場合に、そのエンコードを指定します。
	 * @param locale ロケール文字列
	 * @param paramMap 処理パラメータ(NULLで可)
	 * @return メニューバークラス
	 */
	public Menubar getMenubar(User user, String encode, String locale, Map paramMap){
		// Without a user, the shared unfiltered menubar is returned and the session cache is not
		// touched; main relies on this.
		if(user == null) {
			return getMenubar();
		}
		
		// 時間計測(開始)
		long t1 = 0L;
		if(logger.isDebugEnabled()){
			Date d1 = new Date();
			t1 = d1.getTime();
			if (user != null){
				logger.debug("user:"+user+", hashcode:"+user.hashCode());
			}
		}
		
		
		
		/*
		 * 作成する(エントリ単位の)メニューバー
		 * キャッシュになければ作成し、作成に失敗した場合はNULLとなる
		 */
		Menubar umenubar = getCache(user);
		// On a cache miss, the whole menu tree is walked with the visitor. If building throws, the
		// error is logged and the build is not cached, so the next call tries again.
		if (umenubar == null && user != null){
			try{
				// ユーザに従って作成
				logger.debug("Creating new menubar for user "+user.getUsername()+"...");
				CreateMyMenu visitor = new CreateMyMenu(user, encode, locale, paramMap);
				URVisitor.traverse(menubar, visitor);
				umenubar = visitor.getMenubar();
				// キャッシュに格納
				this.putCache(user, umenubar);
			}catch(Exception e){
				logger.log(LogCodeManager.getPriority(LogCode.JFC00081), LogCodeManager.getMessage(LogCode.JFC00081));
				logger.debug(e);
				if (logger.isDebugEnabled())
					e.printStackTrace();
			}
		}
		
		// 時間計測(終了)
		if(logger.isDebugEnabled()){
			Date d2 = new Date();
			long t2 = d2.getTime();
			// Milliseconds are divided by 1000 in integer arithmetic, so 1500 ms logs as 1 sec and
			// anything under a second logs as 0.
			logger.debug("Ellapsed Time : " + (t2 - t1)/1000 + " sec.");
		}
		return umenubar;
	}
	
	
	/** ユーザごとにメニューを保存するキーの接頭辞 */
	public static final String MENUBAR_CACHEKEY_HEADER = "__user.menubar.cache.key_";
	
	
	/**
	 * Including the URL keeps menus loaded from different files apart within one session.
	 */
	private String cacheKey(){
		return MENUBAR_CACHEKEY_HEADER + url.toString();
	}
	
	
	/**
	 * ユーザセッションに紐付いたキャッシュからユーザに応じたメニューバーを取得します。<br>
	 * @param user 認証されたユーザ
	 * @return Menubar ユーザに応じたメニューバー (HttpSession#getAttributeと同じくキャッシュがなければnull)
	 */
	private Menubar getCache(User user){
		// An invalidated session is treated as a miss. Because putCache then fails the same way,
		// such a user gets a fresh build on every call.
		try{
			Menubar menubar = (Menubar)user.getSession().getAttribute(this.cacheKey());
			return menubar;
		}catch(IllegalStateException e){
			logger.debug("This method was called on an already invalidated session");
			return null;
		}
	}
	
	
	/**
	 * ユーザセッションに紐付いたキャッシュにユーザに応じたメニューバーをキャッシュ(格納)します。<br>
	 * @param user 認証されたユーザ
	 * @param userMenubar ユーザのメニューバー
	 */
	private void putCache(User user, Menubar userMenubar){
		try{
			user.getSession().setAttribute(this.cacheKey(), userMenubar);
		}catch(IllegalStateException e){
			logger.debug("This method was called on an already invalidated session");
		}
	}
	
	
	/**
	 * ユーザセッションに紐付いたキャッシュからユーザに応じたメニューバーをクリアします。<br>
	 * このメソッドは、メニューの更新があった場合にクリアを行うメソッドです。
	 * @param user 再作成の対象となるユーザ
	 */
	public void clearUserMenubar(User user){
		// Removing the attribute makes the next user getMenubar call rebuild from the shared
		// menubar. An invalidated session is only logged.
		try{
			user.getSession().removeAttribute(this.cacheKey());
		}catch(IllegalStateException e){
			logger.debug("This method was called on an already invalidated session");
		}
		
	}
	
	
	/**
	 * メインメソッド(デバグ用)
	 * @param args args[0] にXMLファイルのパスを指定
	 */
	public static void main(String[] args) throws Exception{
		File xmlFile = new File(args[0]);
		JFCAppMenu appmenu = getInstance(xmlFile.toURL());
		
		
		// With a null user, this prints the shared menubar as loaded, without any per-user
		// filtering.
		Menubar menubar = appmenu.getMenubar(null, System.getProperty("file.encoding"));
		System.out.println(menubar);
	}

}
