package jp.dravovio.jfc.model.jfcjob;

/**
 * getClassname gives the job class as text, not as a Class object.
 */
public interface IJfcjob {
	/**
	 * Get name
	 * @return name
	 */
	String getName();
	/**
	 * Get class name of the job
	 * @return classname
	 */
	String getClassname();
	/**
	 * Get models that will be executed
	 * @return executed models
	 */
	String[] getTargetmodels();

}
