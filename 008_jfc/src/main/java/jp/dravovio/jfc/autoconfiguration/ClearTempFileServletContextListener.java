/*
 * On servlet context shutdown, marks every entry in the JVM's java.io.tmpdir directory for
 * deletion at JVM exit, unless wagby.ClearTempFileServletContextListener.disabled is true; startup
 * does nothing.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;

/**
 * アプリ終了時にテンポラリディレクトリのファイルを削除する
 */
public class ClearTempFileServletContextListener implements ServletContextListener {
	
	private static final Logger logger = LogManager.getLogger(ClearTempFileServletContextListener.class);
	
	/** true:削除しない。false:削除する */
	@Value("${wagby.ClearTempFileServletContextListener.disabled:false}")
	private boolean disabled = false; 
    
	@Override
	public void contextInitialized(ServletContextEvent arg0) {
	}

	@Override
	public void contextDestroyed(ServletContextEvent arg0) {
		
		if(this.disabled)
			return;
		
		File tmpdir = new File(System.getProperty("java.io.tmpdir"));
		// listFiles returns null when the path is not a readable directory, and the method then
		// just returns.
		File[] files = tmpdir.listFiles();
		if(files == null)
			return;
		for(File file : files) {
			try {
				// forceDeleteOnExit removes directories recursively at JVM exit rather than now; a
				// failure on one entry is logged and the loop goes on.
				FileUtils.forceDeleteOnExit(file);
				if(logger.isDebugEnabled())
					logger.debug("Delete tmp file " + file);
			} catch (IOException e) {
				logger.warn("Failed delete tmp file " + file, e);
			}
		}
		
	}

}
