/*
 * Allows only one process to run at a time across every instance of this class and its subclasses,
 * using a static flag that is checked and set under a static lock; a call made while another runs
 * gets the string Running back and does no processing.
 */
package jp.dravovio.jfc;

/**
 * 同時に1つしか実行されないDbProcessBean
 */

public class DbSingleProcessBean extends DbProcessBean {
	/**
	 * DbSingleProcessBeanコンストラクタ。
	 */
	public DbSingleProcessBean() {
		super();
	}

	/**
	 * DbSingleProcessBeanコンストラクタ。
	 */
	public DbSingleProcessBean(ActionParameter p) {
		super(p);
	}

	private void setRunning(boolean mode) {
		DbSingleProcessBean.isRunning=mode;
	}

	/**
	 * @return 実行中ならtrue
	 */
	public boolean isRunning() {
		return DbSingleProcessBean.isRunning;
	}

	private static Object tmp=new Boolean(true);

	/**
	 * @see jp.dravovio.jfc.ProcessBean#process()
	 */
	public Object process() {
		synchronized (tmp) {
			if (isRunning()) {
				return "Running";
			} else {
				setRunning(true);
			}
		}
		try {
			return super.process();
		} finally {
			// The flag is cleared in finally, so a process that throws still lets the next call
			// run.
			synchronized (tmp) {
				setRunning(false);
			}
		}
	}
	
	private static boolean isRunning=false;

}
