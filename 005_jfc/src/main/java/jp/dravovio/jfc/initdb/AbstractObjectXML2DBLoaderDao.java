/*
 * Base loader DAO that turns input into instances of a class named at construction and passes them
 * to subclass hooks for storage. Strings go to the class's String constructor. Files and DOM
 * documents are unmarshalled with JAXB. Updates build the object through the class's Document
 * constructor. Constructors are looked up by reflection on first use and cached on the instance. A
 * static resource bundle is loaded once, from the default locale or from English if that is
 * missing.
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

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public abstract class AbstractObjectXML2DBLoaderDao implements XML2DBLoaderDao {

	private static final Logger logger = Logger.getLogger(AbstractObjectXML2DBLoaderDao.class);

	protected Directory dir;
	protected Class<Object> objclass;
	protected static final ResourceBundle rb;

	public AbstractObjectXML2DBLoaderDao(Directory dir, String objclassname) throws Exception {
		this.dir = dir;
		// The cast is unchecked. An unknown class name makes this constructor throw
		// ClassNotFoundException.
		this.objclass = (Class<Object>)Class.forName(objclassname);
	}

	public boolean isDebug() {
		return false;
	}

	private Constructor<Object> stringArgConstructor = null;
	@Override
	public boolean insert(String o) throws Exception {
		// The lookup happens only once. If the class has no public String constructor,
		// NoSuchMethodException is thrown and the field stays null, so every later call retries
		// and fails the same way.
		if (this.stringArgConstructor == null) {
			stringArgConstructor = (Constructor<Object>)this.objclass.getConstructor(String.class);
		}
		Object[] constructorArg = new Object[] {o};
		Object obj = stringArgConstructor.newInstance(constructorArg);
		return insertObject(obj);
	}

	private Constructor<Object> fileArgConstructor = null;
	@Override
	public boolean insert(File o) throws Exception {
		Object obj = JaxbUtil.unmarshal(o, this.objclass);
		return insertObject(obj);
	}

	private Constructor<Object> docArgConstructor = null;

	static {
		ResourceBundle r = JFCUtils.getProperResourceBundle("jfcapp", Locale.getDefault());
		if (r == null) {
			r = JFCUtils.getProperResourceBundle("jfcapp", new Locale("en"));
		}
		rb = r;
	}

	@Override
	public boolean insert(Document o) throws Exception {
		// isDebug returns false here. A subclass can override it to print the document and the
		// class to stdout.
		if (isDebug()) {
			System.out.println("[debug] " + XMLUtil.getDocumentAsString(o));
			System.out.println("[debug] objclass=" + objclass + "," + objclass.getClass().getName());
		}
		Object obj = JaxbUtil.unmarshal(o, this.objclass);
		return insertObject(obj);
	}

	/**
	 * An already-built object skips any conversion and goes straight to insertObject.
	 */
	public <T> boolean insert(T t) throws Exception {
		return insertObject(t);
	}

	abstract protected boolean insertObject(Object t) throws Exception;

	public boolean isCanUpdate() {
		// Returns true once the Document constructor is cached. Otherwise it tries the lookup and
		// answers false if the lookup fails, logging the cause at debug level.
		if (docArgConstructor != null) return true;
		try {
			this.docArgConstructor = (Constructor<Object>)this.objclass.getConstructor(Document.class);
		} catch(Exception e) {
			logger.debug("no constructor(doc), table:" + dir.getTablename(), e);
			if(logger.isDebugEnabled()) e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean update(Document o) throws Exception {
		// A class with no Document constructor is skipped with a warning, and update returns false
		// instead of throwing.
		if (!isCanUpdate()) {
			logger.warn("Skipped reading table " + dir.getTablename() + " because the table is not exist.");
			return false;
		}
		if (this.docArgConstructor == null) {
			this.docArgConstructor = (Constructor<Object>)this.objclass.getConstructor(Document.class);
		}
		Object[] constructorArg = new Object[] {o};
		Object obj = docArgConstructor.newInstance(constructorArg);
		return updateObject(obj);
	}

	abstract protected boolean updateObject(Object t) throws Exception;

	public void evict(Object obj) {
	}


}
