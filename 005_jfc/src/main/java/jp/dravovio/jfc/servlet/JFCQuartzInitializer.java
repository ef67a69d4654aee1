/*
 * A Spring bean that starts the scheduler through JFCQuartzJobManager once the container has
 * finished injecting it.
 */
package jp.dravovio.jfc.servlet;

import jp.dravovio.jfc.JFCQuartzJobManager;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public class JFCQuartzInitializer implements InitializingBean {

	private static final Logger logger = org.apache.log4j.Logger.getLogger(JFCQuartzInitializer.class);

	@Autowired
	private JFCQuartzJobManager jobmanager;

	@Override
	public void afterPropertiesSet() {
		logger.info("jobmanager.process");
		jobmanager.initializeScheduler();
	}
}
