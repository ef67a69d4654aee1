/*
 * Creates download objects backed by files on the local disk, and stores uploaded bytes as new
 * files in a per-model save directory. create looks up the key setting for the given name and
 * wraps the path in an inner object that resolves relative paths against the bin directory under
 * the catalina.home system property. Before a download, checkFile builds a parameter map and runs
 * the model's "beforeDownload" hook script, returning whatever message the script produces.
 * putJshfilename writes data to a fresh temporary file and returns its name under the configured
 * save directory, which create can later resolve back to the same file. The insert, update and
 * delete callbacks do nothing here.
 */
package jp.dravovio.jfc.app;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.ScriptCodeRunner;
import jp.dravovio.jfc.User;
import jp.dravovio.jfc.autoconfiguration.DownloadFileObjectConfiguration;
import jp.dravovio.jfc.autoconfiguration.DownloadFileObjectConfiguration.KeySetting;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.ServletContextResourceLoader;

public class DownloadFileObjectFactoryFileImpl implements DownloadFileObjectFactory {
	private final static Logger logger = LogManager.getLogger(DownloadFileObjectFactoryFileImpl.class);
	@Autowired
	private ApplicationContext applicationContext;
	@Autowired
	private DownloadFileObjectConfiguration config;

	public boolean isAvailable() {
		return true;
	}

	@Override
	public DownloadFileObject create(String localfilename, HttpServletRequest request) {
		// The key setting is looked up using the local file name itself.
		KeySetting setting = config.getKeySetting(localfilename);
		return new DownloadFileObjectImpl(localfilename, setting);
	}

	protected class DownloadFileObjectImpl extends AbstractDownloadFileObject {
		Path file;

		public DownloadFileObjectImpl(String localfilename, KeySetting setting) {
			super(setting);
			Path file = Paths.get(localfilename);
			logger.debug("file=" + file);
			// A relative name such as data/a.txt becomes <catalina.home>/bin/data/a.txt, while an
			// absolute path is kept as given.
			if (!file.isAbsolute()) {
				Path catalinahome_bin_dir = Paths.get(System.getProperty("catalina.home"), "bin");
				file = catalinahome_bin_dir.resolve(file);
				logger.debug("file1=" + file);
			}
			this.file = file;
		}

		@Override
		public String getDescription() {
			return file.toString();
		}

		@Override
		public boolean canRead() {
			final File file_ = file.toFile();
			// The readability decision is left entirely to JFCUtils.waitUntilCanRead.
			if (!JFCUtils.waitUntilCanRead(file_)) {
				return false;
			}
			return true;
		}

		@Override
		public long length() {
			try {
				// An IOException is logged and turned into -1, so callers must treat a negative
				// length as unknown rather than expect an exception.
				return Files.size(file);
			} catch (IOException e) {
				logger.error("failed get size", e);
				return -1;
			}
		}

		@Override
		public void write(OutputStream output) throws IOException {
			// The whole file is streamed into output, and output is left open for the caller.
			Files.copy(file, output);
		}

		@Override
		public Map<String, Object> getScriptParameter() {
			// These entries are merged last into the hook parameters in checkFile, so a key here
			// would replace one of the same name set there.
			Map<String, Object> params = new HashMap<>();
			params.put("path", file);
			params.put("downloadFileObject", this);
			return params;
		}

		@Override
		public String getScriptParameterDescription() {
			return " path:" + file.toAbsolutePath();
		}

		@Override
		public ApplicationContext getApplicationContext() {
			return applicationContext;
		}

		@Override
		public void close() {
		}

		@Override
		public KeySetting getKeySetting() {
			// The stored setting is passed through config.createKeySetting with false on every
			// call, so each call returns whatever that method builds.
			KeySetting setting = super.getKeySetting();
			setting = config.createKeySetting(setting, false);
			return setting;
		}

		@Override
		public boolean isRedirectUrl() {
			// This implementation reports no redirect regardless of the key setting, which is why
			// getRedirectUrl can return null.
			return false;
		}

		@Override
		public URL getRedirectUrl() {
			return null;
		}
	}

	protected static abstract class AbstractDownloadFileObject implements DownloadFileObject {

		private KeySetting setting;
		public abstract ApplicationContext getApplicationContext();

		public AbstractDownloadFileObject(KeySetting setting) {
			this.setting = setting;
		}

		@Override
		public String checkFile(HttpServletRequest request, HttpServletResponse response, String fname, String modelId, String pkey, String modelitemName) {
			/* __beforeDownload */
			HttpSession session = request.getSession();
			User user = JFCUtils.getUserInSession(session, getApplicationContext());
			String clazzName = "DownloadFile";
			String hookPointName = "beforeDownload";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("modelId", modelId);
			params.put("pkey", pkey);
			params.put("modelitemName", modelitemName);
			params.put("filename", fname);
			params.putAll(getScriptParameter());

			// The resource loader is created at most once per request, and later checks in the
			// same request reuse the stored attribute.
			if (request.getAttribute("__jfc_script_fileresloader") == null) {
				ServletContext servletContext = request.getServletContext();
				request.setAttribute("__jfc_script_fileresloader", new ServletContextResourceLoader(servletContext));
			}
			// An ActionParameter already held by the container bean is reused; otherwise one is
			// built from this request and stored, so later code sees the same instance.
			ActionParameterContainer pc = getApplicationContext().getBean("ActionParameterContainer", ActionParameterContainer.class);
			ActionParameter p = pc.get();
			if(p==null) {
				p = JFCUtils.createActionParameter(request, response, user, null, getApplicationContext());
				pc.set(p);
			}
			String msg = new ScriptCodeRunner(modelId).processWithRootScript(clazzName, hookPointName, params, p);
			// Only a non-empty message is logged, but the message is returned to the caller in
			// every case, including null.
			if ((msg != null) && (msg.length() > 0)) {
				logger.info("Correspond download file check. filename:" + fname + " msg:" + msg + " modelId:" + modelId + " pkey:" + pkey
						+ getScriptParameterDescription());
			}
			return msg;
		}
		@Override
		public KeySetting getKeySetting() {
			return setting;
		}

		@Override
		public boolean isRedirectUrl() {
			return getKeySetting().isRedirectUrl();
		}

		@Override
		public abstract URL getRedirectUrl();
	}

	@Override
	public String putJshfilename(String modelid, String itemname, String title, byte[] data, HttpServletRequest request) throws IOException {
		StringBuilder sb = new StringBuilder();
		ResourceManager savedirresman = new ResourceManager("savedir");
		// The directory comes from the "savedir" resource under the key savedir.<modelid>, and any
		// ${catalina.home} placeholder is replaced with the system property.
		String savedir = savedirresman.getValue("savedir." + modelid);
		savedir = StringUtil.replace(savedir, "${catalina.home}", System.getProperty("catalina.home"));
		sb.append(savedir);
		Path dir = Paths.get(savedir);
		// Relative directories are resolved against catalina.home/bin, matching how
		// DownloadFileObjectImpl resolves the returned name.
		if (!dir.isAbsolute()) {
			Path catalinahome_bin_dir = Paths.get(System.getProperty("catalina.home"), "bin");
			dir = catalinahome_bin_dir.resolve(dir);
		}
		if (!Files.exists(dir)) {
			Files.createDirectories(dir);
		}
		String prefix = "__multi";
		String suffix = null;
		int cnt;
		// For "report.pdf" the dot is at index 6, giving the suffix ".pdf"; "a." yields ".", which
		// is dropped, and ".bashrc" has its dot at index 0, so no suffix is used and
		// createTempFile falls back to ".tmp".
		if ((cnt = title.lastIndexOf(".")) > 0) {
			suffix = title.substring(cnt);
			if (StringUtils.isBlank(suffix) || suffix.length() == 1) {
				suffix = null;
			}
		}
		try {
			// With savedir "upload", file is <home>/bin/upload/__multiN.pdf, file2 is
			// __multiN.pdf, and file1 is upload/__multiN.pdf, which keeps the configured form of
			// the directory.
			Path file = Files.createTempFile(dir, prefix, suffix);
			Path file2 = dir.relativize(file);
			Path file1 = Paths.get(savedir).resolve(file2);
			if(logger.isDebugEnabled()) {
				logger.debug("dir=" + dir);
				logger.debug("file=" + file);
				logger.debug("file2=" + file2);
				logger.debug("file1=" + file1);
			}
			/* dir 基準の実ファイルに保存し、Paths.get(savedir) 基準の名前を返す */
			Files.copy(new ByteArrayInputStream(data), file, StandardCopyOption.REPLACE_EXISTING);
			return file1.toString();
		} catch (IOException e) {
			// The failing directory, prefix and suffix are logged before the exception is rethrown
			// unchanged.
			logger.info("failed create tempfile dir:" + dir + " prefix:" + prefix + " suffix:" + suffix);
			throw e;
		}
	}

	@Override
	public <T extends ContainerBase<T>> void beforeInsert(T entity, ActionParameter p) {

	}
	@Override
	public <T extends ContainerBase<T>> void beforeUpdate(T entity, ActionParameter p) {

	}
	@Override
	public <T extends ContainerBase<T>> void beforeDelete(T entity, ActionParameter p) {

	}
	@Override
	public <T extends ContainerBase<T>> void afterInsert(T entity, ActionParameter p) {

	}
	@Override
	public <T extends ContainerBase<T>> void afterUpdate(T entity, ActionParameter p) {

	}
	@Override
	public <T extends ContainerBase<T>> void afterDelete(T entity, ActionParameter p) {

	}

}
