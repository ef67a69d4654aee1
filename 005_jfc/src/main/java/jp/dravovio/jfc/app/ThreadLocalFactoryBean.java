/*
 * Supplies an object either in shared mode, from getInstance, or per thread, created once by
 * createInstance and cached in a ThreadLocal. A thread switches to per-thread mode with
 * useThreadLocal, after which getObject returns the same cached instance on that thread until
 * clearThreadLocal removes both the flag and the instance. The static helpers apply either step to
 * every factory in the ThreadLocalFactoryBeanList bean, so they are meant to be paired on the same
 * thread.
 */
package jp.dravovio.jfc.app;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

public abstract class ThreadLocalFactoryBean<T> {
	private static final	Logger logger = Logger.getLogger(ThreadLocalFactoryBean.class);
	
	private ThreadLocal<Boolean> thUseThreadLocal=new ThreadLocal<Boolean>();
	private ThreadLocal<T> thinstance = new ThreadLocal<T>();

	
	/**
	 * ThreadLocalを使用しない場合に返すインスタンスを取得する 
	 * 
	 * @return ThreadLocalを使用しない場合のインスタンス
	 */
	public abstract T getInstance();
	/**
	 * 新しくインスタンスを生成する
	 * 
	 * @return 新しく生成されたインスタンス
	 */
	public abstract T createInstance();
	
	/**
	 * ThreadLocalに保存されている使用設定とインスタンスを削除する
	 */
	public void clearThreadLocal() {
		thUseThreadLocal.remove();
		// Removing the flag as well puts the thread back in shared mode; on pooled threads,
		// skipping this would carry the instance and the flag over to the next task.
		thinstance.remove();
	}
	/**
	 * ThreadLocal内のインスタンスを使用するかどうかを返す
	 * 
	 * @return ThreadLocal内のインスタンスを使用する場合はtrue
	 */
	public  boolean isUseThreadLocal(){
		Boolean b=thUseThreadLocal.get();
		if(logger.isDebugEnabled()){logger.debug("usethreadlocal.get = "+b);}
		// An unset flag means shared mode, so threads that never called useThreadLocal get
		// getInstance.
		if(b==null){
			return false;
		}else{
			return b;
		}
	}
	/**
	 * ThreadLocal内のインスタンスを使用する設定する 
	 * インスタンスをスレッドで保持し再利用する
	 */
	public void useThreadLocal(){
		thUseThreadLocal.set(Boolean.TRUE);
		if(logger.isDebugEnabled()){logger.debug("set usethreadlocal = "+thUseThreadLocal.get());}
	}
	public static void useThreadLocal(ApplicationContext appctx){
		// The context must hold a list bean under this name; each factory in it is switched one by
		// one.
		List<ThreadLocalFactoryBean> list=(List<ThreadLocalFactoryBean>) appctx.getBean("ThreadLocalFactoryBeanList");
		for (ThreadLocalFactoryBean localfb : list) {
			localfb.useThreadLocal();
		}
	}
	
	public static void clearThreadLocal(ApplicationContext appctx){
		List<ThreadLocalFactoryBean> list=(List<ThreadLocalFactoryBean>) appctx.getBean("ThreadLocalFactoryBeanList");
		for (ThreadLocalFactoryBean localfb : list) {
			localfb.clearThreadLocal();
		}
	}
	
	/**
	 * ThreadLocalを使用する場合はThreadLocalに保存されている値を、
	 * 使用しない場合はgetInstanceの値を返す
	 * 
	 * @return インスタンス
	 */
	public T getObject() throws Exception {
		T instance=null;
		if(!isUseThreadLocal()){
			instance=getInstance();
			if(logger.isDebugEnabled()){logger.debug("NOT use ThreadLocal "+instance.getClass());}
			return instance;
		}
		instance=thinstance.get();
		
		// The first getObject in per-thread mode creates and stores the instance; later calls on
		// the same thread reuse it until it is cleared.
		if(instance==null){
			instance=createInstance();
			thinstance.set(instance);
		}
		if(logger.isDebugEnabled()){logger.debug("Use ThreadLocal "+instance.getClass());}
		return instance;
		
	}
}
