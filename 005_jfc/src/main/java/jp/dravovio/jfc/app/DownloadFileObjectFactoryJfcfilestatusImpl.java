/*
 * Stores files through a jfcfilestatus table so that entity columns hold a reference string
 * instead of a file path, and turns such references back into downloadable objects. On insert or
 * update, beforeInsert/beforeUpdate scan the entity's Meta class by reflection. Each readable
 * local file is queued under a random key in a request attribute, and its column is replaced with
 * "jfcfilestatus:" plus that key. One jfcfilestatus row is then written per queued key; byte data
 * given to putJshfilename is uploaded to S3 first. afterInsert/afterUpdate restore the local path
 * from a second request attribute, and create finds the newest row for a reference and passes its
 * location to the local-file or S3 factory.
 */
package jp.dravovio.jfc.app;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.meta.ContainerChildMeta;
import jp.dravovio.jfc.meta.ContainerMeta;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.PropertyMeta;
import jp.dravovio.jfc.meta.PropertyMetaBase;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.service.JFCEntityService;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.criterion.Order;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;

/**
 * ダウンロードファイルをjfcfilestatusテーブル経由で管理するクラス。
 * entityのxxx_jshfilename項目に設定されたファイルをjfcfilestatusテーブルに登録し、
 * jshfilenameをjfcfilestatusのIDを示す値に変換する。
 * ファイルの保存先は、ローカルファイルまたはS3ストレージとなる。
 */
public class DownloadFileObjectFactoryJfcfilestatusImpl<FS extends JfcfilestatusI<FS>>  implements DownloadFileObjectFactory {
	private static final Logger logger = LogManager.getLogger(DownloadFileObjectFactoryJfcfilestatusImpl.class);

	/**
	 * Used to fetch the request-scoped ActionParameterContainer and the session user in create.
	 */
	@Autowired
	private ApplicationContext appctx;

	/**
	 * Serves FILE rows and any name without the jfcfilestatus prefix.
	 */
	@Autowired
	@Qualifier("DownloadFileObjectFactoryFileImpl")
	private DownloadFileObjectFactory dfofactory_file;

	/**
	 * Serves S3 rows, uploads byte data, supplies the date part of new keys and deletes uploaded
	 * objects when the row insert fails.
	 */
	@Autowired
	@Qualifier("DownloadFileObjectFactoryS3BaseImpl")
	private DownloadFileObjectFactoryS3BaseImpl dfofactory_s3base;

	/**
	 * Reads jfcfilestatus rows in create and inserts them in insertJfcfilestatus.
	 */
	@Autowired
	@Qualifier("JfcfilestatusEntityService")
	private JFCEntityService<FS, Integer> filestatusEntityService;

	/**
	 * Gives the entity class and property metas ("jshfilenameid", "filestatusid") used to build
	 * rows and queries; the setter below can replace it.
	 */
	@Autowired
	@Qualifier("JfcfilestatusMeta")
	private EntityMeta<FS> jfcfilestatusMeta;

	// このプログラムのjfcfilestatusテーブルを参照するjshfilenameの先頭文字列
	private static final String JSHFILENAME_FILESTATUS_HEADER = "jfcfilestatus:";

	public EntityMeta<FS> getJfcfilestatusEntityMeta() {
		return jfcfilestatusMeta;
	}

	public void setJfcfilestatusEntityMeta(EntityMeta<FS> jfcfilestatusMeta) {
		this.jfcfilestatusMeta = jfcfilestatusMeta;
	}

	/**
	 * Request attribute holding entries queued by putJshfilename and not yet written: a map from
	 * jshfilenameid to a map with "data" or "file" plus "modelid", "itemname" and "title".
	 */
	private static final String INSERT_JFCFILESTATUS_REQKEY = "__jfc_" + DownloadFileObjectFactoryJfcfilestatusImpl.class.getName()
	        + "_insertJfcfilestatus";
	/**
	 * Request attribute that keeps the same entries after they are written, so the after-hooks can
	 * map a reference back to its local file.
	 */
	private static final String SETLOCALFILEPATH_REQKEY = "__jfc_" + DownloadFileObjectFactoryJfcfilestatusImpl.class.getName()
	        + "_setLocalfilepath";
	// jshfilenameの項目名の後ろの文字列
	private static final String JSHFILENAME_FOOTER = "_jshfilename";

	// jfcfilestatusエンティティのstatus
	enum JfcfilestatusStatus {
		/**
		 * Numeric codes stored in the status column; this class writes only INSERT (local file)
		 * and STORE_SUCCESS (S3 upload).
		 */
		INSERT(1), UPDATE(2), DELETE(3), STORE_SUCCESS(4), STORE_FAILED(5);
		int id;

		private JfcfilestatusStatus(int id) {
			this.id = id;
		}

		public int id() {
			return this.id;
		}

		/**
		 * Linear search over the constants; an id with no match, such as 0 or 6, gives null, and
		 * callers treat that as no file.
		 */
		public static JfcfilestatusStatus getById(int id) {
			for (JfcfilestatusStatus v : JfcfilestatusStatus.values()) {
				if (v.id() == id)
					return v;
			}
			return null;
		}
	}

	// jfcfilestatusエンティティのfiletype
	enum JfcfilestatusFiletype {
		/**
		 * Numeric codes stored in the filetype column; they choose which factory serves the row in
		 * getDownloadFileObject.
		 */
		FILE(1), S3(2);
		int id;

		private JfcfilestatusFiletype(int id) {
			this.id = id;
		}

		public int id() {
			return this.id;
		}

		public static JfcfilestatusFiletype getById(int id) {
			for (JfcfilestatusFiletype v : JfcfilestatusFiletype.values()) {
				if (v.id() == id)
					return v;
			}
			return null;
		}
	}

	/**
	 * ダウンロードファイルが存在しなかったり、ステータスがDELETEの場合はnullを返す。
	 * 
	 * @param filestatus
	 * @param request
	 */
	public DownloadFileObject getDownloadFileObject(FS filestatus, HttpServletRequest request) {
		// Unknown status codes and DELETE both give null before the filetype is examined.
		JfcfilestatusStatus status = JfcfilestatusStatus.getById(filestatus.getStatus());
		if (status == null) {
			logger.error("Unknown status code " + (status));
			return null;
		} else if (status == JfcfilestatusStatus.DELETE) {
			logger.error("Delete status code " + (status) + " ");
			return null;
		}
		final JfcfilestatusFiletype filetype = JfcfilestatusFiletype.getById(filestatus.getFiletype());
		if (filetype == null) {
			return null;
		}
		// The factory is chosen by filetype, and null is returned when that factory reports itself
		// unavailable.
		final DownloadFileObjectFactory factory;
		if (filetype == JfcfilestatusFiletype.FILE) {
			if (!dfofactory_file.isAvailable())
				return null;

			factory = dfofactory_file;
		} else if (filetype == JfcfilestatusFiletype.S3) {
			if (!dfofactory_s3base.isAvailable())
				return null;

			factory = dfofactory_s3base;
		} else {
			return null;
		}
		// The stored location is the name the chosen factory expects: a local path for FILE rows,
		// the key returned by the S3 factory for S3 rows.
		return factory.create(filestatus.getFilelocation(), request);
	}

	@PostConstruct
	public void init() {
		// Only logs; local files are still served when S3 is not configured.
		if (!dfofactory_s3base.isAvailable()) {
			logger.info("nothing wagby.filestore.s3.bucket setting. use local file only");
		}
	}

	@Override
  public boolean isAvailable() {
  	// Reports itself available without condition, because each request is delegated to whichever
  	// backing factory is available.
  	return true;
  }

	@Override
	public DownloadFileObject create(String localfilename, HttpServletRequest request) {
		logger.debug("localfilename="+localfilename);
		if (localfilename.startsWith(JSHFILENAME_FILESTATUS_HEADER)) {
			// The query below runs through the entity service, so an ActionParameter built from
			// the session user is set up first when the request has none.
			ActionParameterContainer pcon = appctx.getBean(ActionParameterContainer.class);
			if (pcon.get() == null) {
				// ActionParameterが未設定の場合は作成して設定する。
				User user = JFCUtils.getUserInSession(request.getSession(), appctx);
				ActionParameter p = JFCUtils.createActionParameter(request, null, user, null, appctx);
				pcon.set(p);
			}

			// For example "jfcfilestatus:customer/…_a.pdf" yields the lookup key
			// "customer/…_a.pdf".
			String jshfilenameid = localfilename.substring(JSHFILENAME_FILESTATUS_HEADER.length());

			EntityMeta<FS> meta = getJfcfilestatusEntityMeta();
			@SuppressWarnings("unchecked")
			PropertyMeta<String> jshfilenameidMeta = (PropertyMeta<String>) meta.propertyMeta("jshfilenameid");
			PropertyMeta<?> filestatusidMeta = (PropertyMeta<?>) meta.propertyMeta("filestatusid");
			// Rows are ordered by descending filestatusid, so the first element is the most
			// recently inserted row for this key.
			DetachedCriteria criteria = DetachedCriteria.forClass(meta.entityClass()).eq(jshfilenameidMeta, jshfilenameid)
			        .addOrder(Order.desc(filestatusidMeta.name()));
			List<FS> list = filestatusEntityService.find(criteria);

			// An unknown key gives null rather than falling back to the local-file factory.
			if (list.size() == 0) {
				return null;
			}
			FS filestatus = list.get(0);

			DownloadFileObject dfo = getDownloadFileObject(filestatus, request);
			return dfo;
		} else {
			// まだファイル保存されていないファイルの場合、通常のファイル保存ファイルを返す。
			DownloadFileObject dfo = dfofactory_file.create(localfilename, request);
			return dfo;
		}
	}

	@Override
	public String putJshfilename(String modelid, String itemname, String title, byte[] data, HttpServletRequest request) throws IOException {
		// Wraps the bytes under "data" so that insertJfcfilestatus uploads them to S3 instead of
		// recording a local path.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("data", data);

		return putJshfilename(modelid, itemname, title, map, request);
	}

	@SuppressWarnings("unchecked")
	public String putJshfilename(String modelid, String itemname, String title, Map<String, Object> map, HttpServletRequest request)
	        throws IOException {

		String key;

		// The queue lives on the request, so keys handed out during one request are written by the
		// next insertJfcfilestatus(request) call on that same request.
		Map<String, Map<String, Object>> putdatasmap = (Map<String, Map<String, Object>>) request.getAttribute(INSERT_JFCFILESTATUS_REQKEY);
		if (putdatasmap == null) {
			putdatasmap = new HashMap<String, Map<String, Object>>();
			request.setAttribute(INSERT_JFCFILESTATUS_REQKEY, putdatasmap);
		}

		String datestr = dfofactory_s3base.getDateStr(request);

		// jfcfilestatusIDを作成 key毎にmapに登録したうえでjfcfilestatusIDを返す。
		for (;;) {
			// Key layout is modelid + "/" + date string + 8 random letters or digits + "_" +
			// title, e.g. "customer/" + date + "Ab3dE9xZ" + "_a.pdf". The loop draws again only
			// when the key is already queued in this request.
			key = modelid + "/" + datestr + RandomStringUtils.randomAlphanumeric(8) + "_" + title;
			if (!putdatasmap.containsKey(key)) {
				break;
			}
		}

		// These three values are added to the caller's map, so the caller's "data" or "file" entry
		// travels with them.
		map.put("modelid", modelid);
		map.put("itemname", itemname);
		map.put("title", title);
		putdatasmap.put(key, map);

		// The caller stores this string in the entity column; create later strips the prefix to
		// find the row.
		return JSHFILENAME_FILESTATUS_HEADER + key;
	}

	/**
	 * Writes every queued entry as a jfcfilestatus row and copies the entries into the attribute
	 * read by setLocalfilepathToEntity.
	 */
	private void insertJfcfilestatus(HttpServletRequest request) {
		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> putdatasmap = (Map<String, Map<String, Object>>) request
		        .getAttribute(INSERT_JFCFILESTATUS_REQKEY);
		if (putdatasmap == null) {
			return;
		}
		// The queue is taken off the request before writing, so a later call in the same request
		// writes only entries queued after this point.
		request.removeAttribute(INSERT_JFCFILESTATUS_REQKEY);

		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> localfilepathdatasmap = (Map<String, Map<String, Object>>) request
		        .getAttribute(SETLOCALFILEPATH_REQKEY);
		if (localfilepathdatasmap == null) {
			localfilepathdatasmap = new HashMap<String, Map<String, Object>>();
			request.setAttribute(SETLOCALFILEPATH_REQKEY, localfilepathdatasmap);
		}
		// Only references to the inner maps are copied, so the "s3key" added during insertion is
		// visible through this attribute as well.
		localfilepathdatasmap.putAll(putdatasmap);
		logger.info("putdatamap2 " + (localfilepathdatasmap));

		// キー毎にjfcfilestatusを登録する
		for (String key : putdatasmap.keySet()) {
			logger.info("filestatus=" + (key));
			Map<String, Object> putdata = putdatasmap.get(key);

			try {
				insertJfcfilestatus(key, putdata, request);
			} catch (IOException e) {
				// Checked failures are rethrown unchecked, which ends the loop; rows inserted
				// before the failure are not removed here.
				throw new IllegalStateException(e);
			}
		}
	}

	private void insertJfcfilestatus(String jshfilenameid, Map<String, Object> putdata, HttpServletRequest request) throws IOException {
		String modelid = (String) putdata.get("modelid");
		String itemname = (String) putdata.get("itemname");
		String title = (String) putdata.get("title");
		FS filestatus;
		try {
			// Needs an accessible no-argument constructor on the entity class; a failure is
			// reported as IOException.
			filestatus = getJfcfilestatusEntityMeta().entityClass().newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			logger.error("failed jfcfilestatus entity create", e);
			throw new IOException(e);
		}

		String s3key = null;
		// "data" entries are uploaded first and recorded as STORE_SUCCESS/S3 with the S3 key as
		// location.
		if (putdata.containsKey("data")) {
			byte[] data = (byte[]) putdata.get("data");
			s3key = dfofactory_s3base.putJshfilename(modelid, itemname, title, data, request);
			putdata.put("s3key", s3key);
			logger.info("s3key=" + (s3key));

			filestatus.setJshfilenameid(jshfilenameid);
			filestatus.setStatus(JfcfilestatusStatus.STORE_SUCCESS.id());
			filestatus.setFiletype(JfcfilestatusFiletype.S3.id());
			filestatus.setFilelocation(s3key);

			try {
				filestatusEntityService.insert(filestatus);
			} catch (Exception e) {
				// 登録に失敗した場合はS3に格納したオブジェクトを削除する
				dfofactory_s3base.deleteObject(s3key);
				throw e;
			}
		} else if (putdata.containsKey("file")) {
			String file = (String) putdata.get("file");
			filestatus.setJshfilenameid(jshfilenameid);
			filestatus.setStatus(JfcfilestatusStatus.INSERT.id());
			filestatus.setFiletype(JfcfilestatusFiletype.FILE.id());
			filestatus.setFilelocation(file);

			filestatusEntityService.insert(filestatus);
		} else {
			// An entry with neither "data" nor "file" is rejected.
			throw new IllegalStateException();
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends ContainerBase<T>> void insertJfcfilestatusFromEntity(T entity, HttpServletRequest request)
	        throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchFieldException, SecurityException,
	        IOException {
		// The Meta class is found by name, e.g. entity class a.b.Customer gives a.b.CustomerMeta;
		// its public fields describe the entity's properties.
		Class<EntityMeta<T>> entityMetaClass = (Class<EntityMeta<T>>) Class.forName(entity.getClass().getCanonicalName() + "Meta");
		EntityMeta<T> entityMeta = entityMetaClass.newInstance();

		// この処理で対象とするフィールドは、
		// ・ フィールド名後方が_jshfilenameであるフィールド
		// ・ フィールド名が_jshfilename直前の文字列であるフィールド（以下、xxxと表記）
		// ・ PropertyMetaBaseを継承しているクラス
		// ・ ContainerChildMetaを実装していない
		// ・ xxxに値（ファイル名）が設定されている

		Field[] fields = entityMetaClass.getFields();

		for (Field jshfilenamePropfield : fields) {
			// xxx_jshfilenameという名前のMetaを抽出する。
			Class<?> jshfilenamePropfieldType = jshfilenamePropfield.getType();

			if (ContainerMeta.class.isAssignableFrom(jshfilenamePropfieldType)) {
				logger.info("1 " + (jshfilenamePropfield));
				continue;
			}
			String jshfilenameItemname = jshfilenamePropfield.getName();
			if (!jshfilenameItemname.endsWith(JSHFILENAME_FOOTER)) {
				logger.info("2 " + (jshfilenamePropfield));
				continue;
			} else if (!PropertyMetaBase.class.isAssignableFrom(jshfilenamePropfieldType)) {
				logger.info("3 " + (jshfilenamePropfield));
				continue;
			}

			// rawtypeなのでキャストする。
			PropertyMetaBase<String> jshfilenamePropmeta = (PropertyMetaBase) jshfilenamePropfield.get(entityMeta);
			if (jshfilenamePropmeta instanceof ContainerChildMeta) {
				logger.info("4 " + (jshfilenamePropfield));
				continue;
			}
			final String jshfilenamePropname = jshfilenamePropmeta.name();

			// xxx_jshfilename にファイルパスが設定されていなければ次処理
			final Field jshfilenameField = entity.getClass().getDeclaredField(jshfilenamePropname);
			jshfilenameField.setAccessible(true);
			String jshfilename = (String) jshfilenameField.get(entity);
			// Values already holding a reference are skipped, so an update that does not change
			// the file does not register it again.
			if (jshfilename == null || jshfilename.startsWith(JSHFILENAME_FILESTATUS_HEADER)) {
				logger.info("5 " + (jshfilenamePropfield));
				continue;
			} else {
				Path file = Paths.get(jshfilename);
				// Unreadable paths are logged and left unchanged in the entity.
				if (!Files.isReadable(file)) {
					logger.error("Can't read file " + jshfilename);
					continue;
				}
			}

			// xxxを取得。xxxファイル名を取得。
			String xxxItemname = jshfilenamePropfield.getName().substring(0, jshfilenameItemname.length() - JSHFILENAME_FOOTER.length());
			Field xxxPropfield = entityMetaClass.getField(xxxItemname);
			Class<?> xxxPropfieldType = xxxPropfield.getType();
			if (!PropertyMetaBase.class.isAssignableFrom(xxxPropfieldType)) {
				logger.info("6 " + (jshfilenamePropfield));
				continue;
			}

			// rawtypeなのでキャストする。
			PropertyMetaBase<String> xxxPropmeta = (PropertyMetaBase<String>) xxxPropfield.get(entityMeta);
			if (jshfilenamePropmeta instanceof ContainerChildMeta) {
				logger.info("7 " + (jshfilenamePropfield));
				continue;
			}
			final String xxxPropname = xxxPropmeta.name();
			final Field xxxField = entity.getClass().getDeclaredField(xxxPropname);
			xxxField.setAccessible(true);
			String xxx = (String) xxxField.get(entity);
			// Without a display name there is no title for the key, so the file is not registered.
			if (xxx == null || StringUtils.isBlank(xxx)) {
				logger.info("8 " + (jshfilenamePropfield));
				continue;
			}
			// ファイルパスとファイル名を取得したのでエントリを登録する
			final String modelid = entityMeta.table();
			final String itemname = xxxPropname;
			final String title = xxx;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("file", jshfilename);
			final String jshfilenameid = putJshfilename(modelid, itemname, title, map, request);
			// The entity now holds "jfcfilestatus:" + key in place of the local path; the row is
			// written later by insertJfcfilestatus(request).
			jshfilenameField.set(entity, jshfilenameid);
		}
	}

	/**
	 * jfcfilestatusを示す値に変換されたjshfilenameを実ファイルパスへ置き換える。
	 * 
	 * @param entity
	 * @param request
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 * @throws SecurityException
	 */
	@SuppressWarnings("unchecked")
	public <T extends ContainerBase<T>> void setLocalfilepathToEntity(T entity, HttpServletRequest request)
	        throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchFieldException, SecurityException {
		Class<EntityMeta<T>> entityMetaClass = (Class<EntityMeta<T>>) Class.forName(entity.getClass().getCanonicalName() + "Meta");
		EntityMeta<T> entityMeta = entityMetaClass.newInstance(); // MetaをnewInstances.
		                                                          // フィールドの定数値にアクセス可能になる

		Map<String, Map<String, Object>> localfilepathdatasmap = (Map<String, Map<String, Object>>) request
		        .getAttribute(SETLOCALFILEPATH_REQKEY);
		logger.info("putdatasmap2 " + (localfilepathdatasmap));
		// Without the attribute nothing was written during this request, so there is no reference
		// to resolve.
		if (localfilepathdatasmap == null) {
			logger.info("0");
			return;
		}

		Field[] fields = entityMetaClass.getFields();

		for (Field jshfilenamePropfield : fields) {
			// xxx_jshfilenameという名前のMetaを抽出する。
			Class<?> jshfilenamePropfieldType = jshfilenamePropfield.getType();

			if (ContainerMeta.class.isAssignableFrom(jshfilenamePropfieldType)) {
				logger.info("1 " + (jshfilenamePropfield));
				continue;
			}
			String jshfilenameItemname = jshfilenamePropfield.getName();
			if (!jshfilenameItemname.endsWith(JSHFILENAME_FOOTER)) {
				logger.info("2 " + (jshfilenamePropfield));
				continue;
			} else if (!PropertyMetaBase.class.isAssignableFrom(jshfilenamePropfieldType)) {
				logger.info("3 " + (jshfilenamePropfield));
				continue;
			}

			// rawtypeなのでキャストする。
			PropertyMetaBase<String> jshfilenamePropmeta = (PropertyMetaBase) jshfilenamePropfield.get(entityMeta);
			if (jshfilenamePropmeta instanceof ContainerChildMeta) {
				logger.info("4 " + (jshfilenamePropfield));
				continue;
			}
			final String jshfilenamePropname = jshfilenamePropmeta.name();

			// xxx_jshfilename にjfcfilestatusを示す値が設定されていなければ次処理
			final Field jshfilenameField = entity.getClass().getDeclaredField(jshfilenamePropname);
			jshfilenameField.setAccessible(true);
			String jshfilename = (String) jshfilenameField.get(entity);
			// Only columns holding a reference are restored; plain paths and nulls stay as they
			// are.
			if (jshfilename == null || !jshfilename.startsWith(JSHFILENAME_FILESTATUS_HEADER)) {
				logger.info("5 " + (jshfilename));
				continue;
			}

			String jshfilenameid = jshfilename.substring(JSHFILENAME_FILESTATUS_HEADER.length());
			Map<String, Object> putdatamap = localfilepathdatasmap.get(jshfilenameid);
			if (putdatamap == null) {
				logger.info("6 " + (jshfilenameid));
				continue;
			}
			String file = (String) putdatamap.get("file");
			// Entries from byte data have no "file" value, so their columns keep the reference.
			if (StringUtils.isBlank(file)) {
				logger.info("7 " + (jshfilenameid));
				continue;
			}
			logger.info("8 " + (jshfilenameid));
			// Puts the local path back into the in-memory entity after it was stored with the
			// reference.
			jshfilenameField.set(entity, file);
		}
	}

	@Override
	public <T extends ContainerBase<T>> void beforeInsert(T entity, ActionParameter p) {
		logger.info("entity=" + (entity));
		try {
			// Columns are converted to references and queued first; the queued rows are then
			// written in the step below.
			insertJfcfilestatusFromEntity(entity, p.request);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NoSuchFieldException | SecurityException
		        | IOException e) {
			throw new IllegalStateException(e);
		}
		logger.info("entity=" + (entity));
		insertJfcfilestatus(p.request);
	}

	@Override
	public <T extends ContainerBase<T>> void afterInsert(T entity, ActionParameter p) {
		logger.info("entity=" + (entity));

		try {
			// Restores local paths on the entity object after the insert has been performed with
			// references.
			setLocalfilepathToEntity(entity, p.request);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
			throw new IllegalStateException(e);
		}
		logger.info("entity=" + (entity));
	}

	@Override
	public <T extends ContainerBase<T>> void beforeUpdate(T entity, ActionParameter p) {
		logger.info("entity=" + (entity));
		try {
			// Same two steps as beforeInsert.
			insertJfcfilestatusFromEntity(entity, p.request);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NoSuchFieldException | SecurityException
		        | IOException e) {
			throw new IllegalStateException(e);
		}
		logger.info("entity=" + (entity));
		insertJfcfilestatus(p.request);
	}

	@Override
	public <T extends ContainerBase<T>> void afterUpdate(T entity, ActionParameter p) {
		logger.info("entity=" + (entity));

		try {
			// Same restoration as afterInsert.
			setLocalfilepathToEntity(entity, p.request);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
			throw new IllegalStateException(e);
		}
		logger.info("entity=" + (entity));
	}

	/**
	 * Nothing happens on delete; jfcfilestatus rows and stored files are left in place by this
	 * class.
	 */
	@Override
	public <T extends ContainerBase<T>> void beforeDelete(T entity, ActionParameter p) {
	}

	@Override
	public <T extends ContainerBase<T>> void afterDelete(T entity, ActionParameter p) {
	}

}
