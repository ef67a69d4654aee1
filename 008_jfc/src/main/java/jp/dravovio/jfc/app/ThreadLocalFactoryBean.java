/*
 * Returns either a shared instance or a per-thread instance, depending on a per-thread switch.
 * getObject returns getInstance() until useThreadLocal is called on the current thread. After
 * that, the first call to getObject creates an instance with createInstance, stores it for the
 * thread and returns it on later calls. The static helpers set or clear the switch for every bean
 * in the "ThreadLocalFactoryBeanList" bean. Clearing removes both the flag and the cached
 * instance, so the thread falls back to getInstance.
 */
package jp.dravovio.jfc.app;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * 動的にスレッドローカルのインスタンスを利用する収納するコンテナFacotryBean
 * 
 * @see #useThreadLocal()
 */
public abstract class ThreadLocalFactoryBean<T> {

	private static final Logger logger = LogManager
			.getLogger(ThreadLocalFactoryBean.class);

	private ThreadLocal<Boolean> thUseThreadLocal = new ThreadLocal<Boolean>();

	private ThreadLocal<T> thinstance = new ThreadLocal<T>();

	/**
	 * スレッドローカルを使用しない場合のインスタンスを返します
	 */
	public abstract T getInstance();

	/**
	 * スレッドローカルのをはじめて初期化する場合、生成します。
	 */
	public abstract T createInstance();

	/**
	 * スレッドローカルをクリアします。
	 */
	public void clearThreadLocal() {
		thUseThreadLocal.remove();
		thinstance.remove();
	}

	/**
	 * スレッドローカルを利用しているか
	 * 
	 * @return スレッドローカルを使用していれば <code>true</code>
	 */
	public boolean isUseThreadLocal() {
		Boolean b = thUseThreadLocal.get();
		if (logger.isDebugEnabled()) {
			logger.debug("usethreadlocal.get = " + b);
		}
		// An unset flag counts as false, so new threads and cleared threads get the shared
		// instance.
		if (b == null) {
			return false;
		}
		return b;
	}

	/**
	 * スレッドローカルを使用する
	 */
	public void useThreadLocal() {
		thUseThreadLocal.set(Boolean.TRUE);
		if (logger.isDebugEnabled()) {
			logger.debug("set usethreadlocal = " + thUseThreadLocal.get());
		}

	}

	public static void useThreadLocal(ApplicationContext appctx) {
		@SuppressWarnings("unchecked")
		List<ThreadLocalFactoryBean> list = (List<ThreadLocalFactoryBean>) appctx
				.getBean("ThreadLocalFactoryBeanList");
		for (ThreadLocalFactoryBean b : list) {
			b.useThreadLocal();
		}
	}

	public static void clearThreadLocal(ApplicationContext appctx) {
		@SuppressWarnings("unchecked")
		List<ThreadLocalFactoryBean> list = (List<ThreadLocalFactoryBean>) appctx
				.getBean("ThreadLocalFactoryBeanList");
		for (ThreadLocalFactoryBean b : list) {
			b.clearThreadLocal();
		}
	}

	public T getObject() throws Exception {
		if (!isUseThreadLocal()) {
			T list = getInstance();
			if (logger.isDebugEnabled()) {
				logger.debug("NOT use ThreadLocal " + list.getClass());
			}
			return list;
		}

		// Created at most once per thread until clearThreadLocal runs; if createInstance returns
		// null, it is called again on the next call.
		T list = thinstance.get();
		if (list == null) {
			list = createInstance();
			thinstance.set(list);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Use ThreadLocal " + list.getClass());
		}

		return list;
	}

}
