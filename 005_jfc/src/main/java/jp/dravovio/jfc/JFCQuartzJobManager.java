package jp.dravovio.jfc;

import java.util.Map;

import jp.dravovio.jfc.job.JFCBaseJobBean;
import jp.dravovio.jfc.model.jfcjobschedule.IJfcjobschedule;

import org.quartz.Scheduler;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ResourceLoader;

public interface JFCQuartzJobManager {
	/**
	 * These message names equal the names of the matching scheduling methods below.
	 */
	public static final String MESSAGE_scheduleRAMJob = "scheduleRAMJob";
	public static final String MESSAGE_scheduleDomainJob = "scheduleDomainJob";
	public static final String MESSAGE_scheduleJobNow = "scheduleJobNow";

	public static final String JobGroupName = "wagby";
	public static final String JobparamKey = "__jfcjob_jobparam";

	/**
	 * Execution types are plain strings and are compared by value.
	 */
	public static final String EXECTYPE_ALL    = "all";
	public static final String EXECTYPE_ONE    = "one";
	public static final String EXECTYPE_DOMAIN = "domain";

	/**
	 * 全てのジョブスケジュールをクォーツに登録
	 */
	public void scheduleAllJob();

	/**
	 * ジョブスケジュール全体を更新する。<br>
	 */
	public void updateJobAll();

	/**
	 * 登録済みのスケジュールにジョブを追加する<br>
	 *
	 * @param jbean ジョブスケジュール
	 */
	public void insertJob(IJfcjobschedule jbean);
	/**
	 * 登録済みのスケジュールを更新する<br>
	 *
	 * @param jbean ジョブスケジュール
	 */
	public void updateJob(IJfcjobschedule jbean);

	/**
	 * 登録済みのスケジュールのジョブを削除する<br>
	 *
	 * @param jobkey ジョブキー
	 */
	public void deleteJob(String jobkey);

	/**
	 * ドメインに属する全てのジョブスケジュールをクォーツに登録する<br>
	 */
	public void scheduleDomainJob();

	/**
	 * RAMモード用のジョブをクォーツに登録する<br>
	 */
	public void scheduleRAMJob();
	/**
	 * ジョブを即時実行するよう登録する<br>
	 *
	 * @param p　ActionParameter
	 * @param jbean　ジョブスケジュール
	 */
	public void scheduleJobNow(ActionParameter p, IJfcjobschedule jbean);

	/**
	 * キューを処理する。<br>
	 *
	 * @param p ActionParameter
	 * @param macroMap　マクロのMap
	 * @param jparam　ジョブの引数
	 * @param outputMap 戻り値を格納するMap
	 * @param errmng エラーハンドリングのマネージャ
	 */
	public void processQueue(ActionParameter p, Map<String, Object> macroMap, Map<String, Object> jparam, Map<String, Object> outputMap, JFCErrorManager errmng);

	/**
	 * メンテナンスモード用のジョブスケジュールを作成する。
	 *
	 * @param domainName ドメイン名
	 * @param appmode アプリケーションモード
	 * @return IJfcjobschedule
	 */
	public IJfcjobschedule createMaintenanceModeJobschedule(String domainName, JFCAppMode appmode);

	public void initializeScheduler();

	/**
	 * Registers the schedule records with sched (the start of JFCQuartzInitializerServlet).
	 *
	 * @param sched the scheduler
	 * @param appctx the application context that holds the jobs
	 * @param scriptfileresloader the loader handed to the jobs for their script files
	 */
	public void process(Scheduler sched, ApplicationContext appctx, ResourceLoader scriptfileresloader);

	/**
	 * 指定されたジョブ名のジョブを生成する。
	 * @param p ActionParameter
	 * @param jobName ジョブ名
	 * @return 指定された名前のジョブ
	 * @exception InstantiationException 指定された名前からジョブが生成できない場合に発生
	 * @exception IllegalAccessException 指定された名前からジョブが生成できない場合に発生
	 */
	public JFCBaseJobBean getJobBean(ActionParameter p, String jobName) throws InstantiationException, IllegalAccessException ;

}
