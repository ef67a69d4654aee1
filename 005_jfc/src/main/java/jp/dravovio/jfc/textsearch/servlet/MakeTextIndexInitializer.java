/*
 * Spring bean that, once its ServletContext and ApplicationContext are injected, starts
 * MakeTextIndexThread on a new thread; afterPropertiesSet returns immediately and does not wait
 * for indexing to finish.
 */
package jp.dravovio.jfc.textsearch.servlet;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * テキスト検索機能用のインデックスを生成する. 起動時に自動的に実行される
 */
public class MakeTextIndexInitializer implements InitializingBean {
	private static final Logger logger = Logger.getLogger(MakeTextIndexInitializer.class);

	@Autowired
    private ServletContext servletContext;

	@Autowired
    private ApplicationContext appctx;

	/**
	 * インデックスを作成するスレッドを開始する.
	 */
	public void afterPropertiesSet() throws Exception {
		logger.info("start MakeTextIndexThread");
		// Failures inside the thread are logged by MakeTextIndexThread.run and never reach the
		// Spring container.
		new Thread(new MakeTextIndexThread(servletContext, appctx)).start();
	}
}
