/*
 * When the servlet context shuts down, schedules each entry directly under the JVM temporary
 * directory (java.io.tmpdir) for deletion at JVM exit, unless the disabled property is true;
 * startup does nothing.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;

/**
 * アプリケーション終了時にTempフォルダ配下にあるファイルを削除する。
 *
 */
public class ClearTempFileServletContextListener implements ServletContextListener {
	private static final Logger logger = Logger.getLogger(ClearTempFileServletContextListener.class);
	@Value("${wagby.ClearTempFileServletContextListener.disabled:false}")
	private boolean disabled = false;

	@Override
	public void contextInitialized(ServletContextEvent arg0) {
	}
	
	@Override
	public void contextDestroyed(ServletContextEvent arg0) {
		if (disabled) return;
		File tmpdir = new File(System.getProperty("java.io.tmpdir"));
		for (File file : tmpdir.listFiles()) {
			try {
				// Deletion is deferred until the JVM exits rather than done now, and a directory
				// is removed together with its contents.
				FileUtils.forceDeleteOnExit(file);
				if (logger.isDebugEnabled()) logger.debug("Delete tmp file " + file);
			} catch (IOException e) {
				logger.warn("Failed delete tmp file " + file, e);
			}
		}
	}
}
