/*
 * Base loader that turns a String, a file, a DOM document or a ready object into an instance of
 * the class named at construction. It then hands that instance to insertObject or updateObject,
 * which subclasses implement for their own storage. String input goes through the class's public
 * one-String constructor, looked up once and cached. Files and documents are unmarshalled with
 * JAXB into that class. Updates are refused with a warning when isCanUpdate returns false.
 */
package jp.dravovio.jfc.initdb;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.ResourceBundle;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.initdb.conf.Directory;
import jp.dravovio.util.JaxbUtil;
import jp.dravovio.util.XMLUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;

/**
 * ObjectとXMLをやり取りする抽象クラス。
 *
 */
public abstract class AbstractObjectXML2DBLoaderDao implements XML2DBLoaderDao {
	/** ロガー */
	private static final Logger logger =
		LogManager.getLogger(AbstractObjectXML2DBLoaderDao.class);

	/** 各種パラメータ */
	protected Directory dir = null;
	protected Class<Object> objclass;

	@SuppressWarnings("unchecked")
	public AbstractObjectXML2DBLoaderDao(Directory dir, String objclassname) throws Exception {
		this.dir = dir;
		// Class.forName throws if the name cannot be loaded, so a bad class name fails in the
		// constructor rather than at the first insert.
		objclass = (Class<Object>) Class.forName(objclassname);
	}

	/**
	 * デバッグメッセージを出すならtrue、に設定可能。
	 */
	public boolean isDebug() {
		return false;
	}

	/** Stringを引数に取るコンストラクタ */
	private Constructor<Object> stringArgConstructor = null;

	public boolean insert(String o) throws Exception {
		// The constructor is looked up on first use and then reused; getConstructor throws
		// NoSuchMethodException if the class has no public constructor taking one String.
		if (stringArgConstructor == null) {
			stringArgConstructor = objclass.getConstructor(String.class);
		}
		Object[] constructorArg = { o };
		Object obj = stringArgConstructor.newInstance(constructorArg);
		return insertObject(obj);
	}

	/** リソースバンドル */
	protected static final ResourceBundle rb;
	static {
		// Tries the default-locale bundle first and falls back to English; rb stays null if both
		// lookups return null.
		ResourceBundle r = JFCUtils.getProperResourceBundle("jfcapp",
		    Locale.getDefault());
		if (r == null) {
			r = JFCUtils.getProperResourceBundle("jfcapp",
			    new Locale("en"));
		}
		rb = r;
	}

	private Constructor<Object> fileArgConstructor = null;
	public boolean insert(File o) throws Exception {
		Object obj = JaxbUtil.unmarshal(o, objclass);
		return insertObject(obj);
	}
	public boolean insert(Document o) throws Exception {
		if (isDebug()) {
			System.out.println("[debug] " + XMLUtil.getDocumentAsString(o));
			System.out.println("[debug] objclass=" + objclass + "," +
					objclass.getClass().getName());
		}

		Object obj = JaxbUtil.unmarshal(o, objclass);
		return insertObject(obj);
	}

	/**
	 * Overload for objects that are already built: nothing is converted or type-checked before
	 * insertObject.
	 */
	public <T> boolean insert(T t) throws Exception {
		return insertObject(t);
	}

	/**
	 * 実際にobjをinsertします。
	 * @param obj 実際にinsertする値
	 * @return insert成功時にtrue
	 */
    protected abstract boolean insertObject(final Object obj) throws Exception;

	/**
	 * updateが可能なデータベースならtrue.<br/>
	 * @return updateが可能ならtrue
	 */
	public boolean isCanUpdate() {
		return true;
	}

    public boolean update(final Document o) throws Exception {
        // When a subclass returns false from isCanUpdate, the caller gets false and the document
        // is never unmarshalled.
        if (!isCanUpdate()) {
        	logger.warn("Skipped reading table "
        			+ dir.getTablename() + " because the table is not exist.");
            return false;
        }
        Object obj = JaxbUtil.unmarshal(o, objclass);
        return updateObject(obj);
    }

    public void evict(Object obj) {
    	//Session#evictに対応するためオーバーライドできるようにする。
    }

    protected abstract boolean updateObject(final Object obj) throws Exception;
}
