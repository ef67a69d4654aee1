/*
 * Schedules Quartz jobs across a persistent scheduler `sched` and an optional per-JVM scheduler
 * `schedRAM`, routing each job by its exectype. Rebuild methods clear a scheduler's triggers and
 * register the current job list again. Jobs typed "all" go to `schedRAM` when it exists, and
 * everything else goes to `sched`. When a JMS topic template is present, RAM rebuilds and
 * immediate runs of "all" jobs are broadcast to other servers. The NOT_SEND_KEY job parameter
 * marks a broadcast copy so that a receiver does not broadcast it again.
 */
package jp.dravovio.jfc;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.model.jfcjobschedule.IJfcjobschedule;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jms.core.JmsTemplate;

/**
 * 汎用的なQuartzJobManager。
 */
public class JFCQuartzJobManagerBaseV1 extends JFCQuartzJobManagerBase {
    /** 他のサーバーへの送信を抑制するためのキー */
    protected static final String NOT_SEND_KEY = JFCQuartzJobManagerBase.class.getName() + "_notsend";

    private final static Logger logger = LogManager.getLogger( JFCQuartzJobManagerBaseV1.class.getName() );

    /** JmsTemplateコンテナ */
    @Autowired( required = false )
    @Qualifier( "topicJmsTemplate" )
    protected JmsTemplate topicJmsTemplate;

    /** PersistenceScheduler。schedRAMが無い場合は全てのジョブをこちらに登録する。 */
    @Autowired( required = false )
    @Qualifier( "scheduler" )
    private Scheduler sched;
    /**
     * Optional per-JVM scheduler; when it is null, routing sends every job to `sched`, and
     * RAM-only operations become no-ops or fall back to a full local rebuild.
     */
    @Autowired( required = false )
    @Qualifier( "schedulerRAM" )
    private Scheduler schedRAM;

    /** scheduleRAMJobを呼び出すためのトピック名 */
    private String scheduleRAMJobTopicName;
    /**
     * Destination used by sendScheduleJobNowMessage; it stays null until the setter is called.
     */
    private String scheduleJobNowTopicName;

    /**
     * scheduleRAMJobを呼び出すためのトピック名を設定する。<br>
     *
     * @param topicName トピック名
     */
    public void setScheduleRAMJobTopicName( final String topicName ) {
        this.scheduleRAMJobTopicName = topicName;
    }

    /**
     * scheduleRAMJobを呼び出すためのトピック名を取得する。
     *
     * @return トピック名
     */
    public String getScheduleRAMJobTopicName() {
        return this.scheduleRAMJobTopicName;
    }

    public void setScheduleJobNowTopicName( final String topicName ) {
        this.scheduleJobNowTopicName = topicName;
    }

    public String getScheduleJobNowTopicName() {
        return this.scheduleJobNowTopicName;
    }

    /**
     * 全てのジョブのトリガーを停止し、登録されているジョブを再度登録する。<br>
     * 他のサーバーへのメッセージ送信は行わない。<br>
     */
    @Override
    public void scheduleAllJob() {
        final List<IJfcjobschedule> list = getAllJob();
        // Triggers are cleared in both schedulers before re-registration, and the RAM scheduler is
        // cleared only when it is configured.
        unscheduleJob( this.sched );
        if ( this.schedRAM != null ) {
            unscheduleJob( this.schedRAM );
        }
        scheduleJob( list );
    }

    /**
     * 全てのジョブのトリガーを停止し、登録されているジョブを再度登録する。<br>
     * schedRAMがある場合は、すべてのサーバーにscheduleRAMJobの呼び出しを依頼する。<br>
     */
    @Override
    public void updateJobAll() {
        // With no RAM scheduler there is nothing per-server to rebuild or broadcast, so the whole
        // job set is rebuilt locally.
        if ( this.schedRAM == null ) {
            scheduleAllJob();
            return;
        }

        // The persistent scheduler is rebuilt here. RAM jobs are rebuilt by each server that
        // receives the "scheduleRAMJob" message; without a topic (no message queue, the template
        // being optional) this server is the only one, and rebuilds its own.
        scheduleJDBCJob();
        if ( this.topicJmsTemplate == null ) {
            scheduleRAMJob();
            return;
        }
        // The template is known to be non-null here, which the send method relies on because it
        // dereferences the template without a check.
        sendScheduleRAMJobMessage();
    }

    /**
     * 全てのJDBCJobのトリガーを停止し、登録されているJDBCJobを再度登録する。<br>
     * 即ち、PersistenceSchedulerのみに影響を与える。<br>
     */
    private void scheduleJDBCJob() {
        // Only the persistent scheduler is cleared and refilled, so RAM jobs keep running until
        // the broadcast or local call rebuilds them.
        final List<IJfcjobschedule> list = getJDBCJob();
        unscheduleJob( this.sched );
        scheduleJob( list );
    }

    /**
     * 全てのRAMJobのトリガーを停止し、登録されているRAMJobを再度登録する。<br>
     * 即ち、RAMScheduler（ＪＶＭ単位）に影響を与える。<br>
     */
    @Override
    public void scheduleRAMJob() {
        // A server without a RAM scheduler ignores this call, including when it arrives as a
        // broadcast request.
        if ( this.schedRAM == null ) {
            return;
        }

        final List<IJfcjobschedule> list = getRAMJob();
        unscheduleJob( this.schedRAM );
        scheduleJob( list );
    }

    /**
     * スケジュール実行するJob設定のタイプの定義に合ったスケジューラを返す。<br>
     *
     * @param jobschedule スケジュール実行するパターン
     * @return Scheduler
     */
    protected Scheduler getSchedulerForJobschedule( final IJfcjobschedule jobschedule ) {
        // Routing table: a null exectype goes to `sched`; any value goes to `sched` when
        // `schedRAM` is absent, because that check comes before the value checks; "all" goes to
        // `schedRAM`; "one" and "domain" go to `sched`. For example, "xyz" with `schedRAM` present
        // is logged and throws IllegalStateException, but with no `schedRAM` it simply returns
        // `sched`.
        final String exectype = jobschedule.getExectype();
        if ( exectype == null ) {
            return this.sched;
        } else if ( this.schedRAM == null ) {
            // schedRAM が無い場合は重要度が何であれ、全てsched(PersistenceSchedulerのほう)に入れる。
            return this.sched;
        } else if ( exectype.equals( "all" ) ) {
            return this.schedRAM;
        } else if ( exectype.equals( "one" ) || exectype.equals( "domain" ) ) {
            return this.sched;
        }
        logger.error( "Unknown jfcjobschedule exec type. " + jobschedule );
        throw new IllegalStateException();
    }

    /**
     * 全ての実行すべきジョブを登録する。<br>
     */
    @Override
    public void initializeScheduler() {
        // A trigger listener is attached to each scheduler and its initialization is fired before
        // any job is registered; the whole job set is then scheduled in one pass.
        addJFCJobTriggerListener( this.sched );
        fireInitializeScheduler( this.sched, 1 );
        if ( this.schedRAM != null ) {
            addJFCJobTriggerListener( this.schedRAM );
            fireInitializeScheduler( this.schedRAM, 2 );
        }
        // Jobの処理
        if ( logger.isDebugEnabled() ) {
            logger.debug( "jobmanager.process" );
        }
        scheduleAllJob();
    }

    /**
     * 実行不可指定をされていないスケジューリングジョブを登録する。<br>
     *
     * @param jfcjobschedule_ary スケジューリングされるジョブの実行条件リスト
     */
    protected void scheduleJob( final Collection<IJfcjobschedule> jfcjobschedule_ary ) {
        // The collection becomes a map keyed by job name, which scheduleJobs iterates to build
        // per-scheduler batches.
        final Map<String, IJfcjobschedule> jmap = createJobscheduleMap( jfcjobschedule_ary );
        scheduleJobs( jmap );
    }

    /**
     * 生成したJobmapをシェジューラ群に設定する。<br>
     * schedRAMがnullの場合、全てをschedにセットする。<br>
     *
     * @param jmap 読み込まれたスケジューラデータ
     */
    protected void scheduleJobs( final Map<String, IJfcjobschedule> jmap ) {
        // Two batches are built, one per scheduler, so that each scheduler receives a single
        // scheduleJobs call.
        final Map<JobDetail, Set<? extends Trigger>> map_sched = new HashMap<JobDetail, Set<? extends Trigger>>();
        final Map<JobDetail, Set<? extends Trigger>> map_schedRAM = new HashMap<JobDetail, Set<? extends Trigger>>();
        for ( final String jobName : jmap.keySet() ) {
            final IJfcjobschedule schedule = jmap.get( jobName );
            if ( this.schedRAM == null ) {
                // schedRAM が無い場合は重要度が何であれ、全てsched(PersistenceSchedulerのほう)に入れる。
                addJobDetail( map_sched, jobName, schedule );
            } else {
                String exectype = schedule.getExectype();
                if ( exectype == null ) {
                    // A null exectype defaults to "one", which places the job in the persistent
                    // scheduler, the same result getSchedulerForJobschedule gives.
                    exectype = "one";
                }
                // Values other than "all", "one" or "domain" are skipped here without being
                // scheduled, whereas getSchedulerForJobschedule throws for them.
                if ( exectype.equals( "all" ) ) {
                    addJobDetail( map_schedRAM, jobName, schedule );
                } else if ( exectype.equals( "one" ) || exectype.equals( "domain" ) ) {
                    addJobDetail( map_sched, jobName, schedule );
                }
            }
        }

        // The replace flag `true` overwrites jobs and triggers that share keys, and empty batches
        // are not submitted. Any failure is logged and swallowed; if the `sched` batch throws, the
        // `schedRAM` batch is not attempted.
        try {
            if ( map_sched.size() > 0 ) {
                this.sched.scheduleJobs( map_sched, true );
            }
            if ( this.schedRAM != null && map_schedRAM.size() > 0 ) {
                this.schedRAM.scheduleJobs( map_schedRAM, true );
            }
            logger.info( "Jobs is successfully registerd." );
        } catch ( final Exception e ) {
            logger.error( "Jobs cannot be registered. " + e.getMessage(), e );
        }
    }

    /**
     * 実行タイプがall（全サーバ）においては全サーバに設定されたスケジューラに対して
     * 一括実行依頼を行う。<br>
     *
     * @param p ActionParameter設定
     * @param jobschedule ジョブ設定
     */
    @Override
    public void scheduleJobNow( final ActionParameter p, final IJfcjobschedule jobschedule ) {
        String exectype = jobschedule.getExectype();
        if ( exectype == null ) {
            exectype = "one";
        }
        // A broadcast happens only for "all" jobs that lack the marker and only when a template
        // exists. Otherwise, or on a receiver handling the marked copy, execution falls through to
        // the local scheduler.
        if ( exectype.equals( "all" ) && getJobparam( jobschedule, NOT_SEND_KEY ) == null && this.topicJmsTemplate != null ) {
            // The marker is added to a clone rather than to the passed schedule.
            final IJfcjobschedule newjfcjobschedule = (IJfcjobschedule) jobschedule.clone();
            // 受信側で再送信しないように印を付ける
            addJobparam( newjfcjobschedule, NOT_SEND_KEY, Boolean.TRUE.toString() );
            sendScheduleJobNowMessage( newjfcjobschedule );
            return;
        }

        // The chosen scheduler may be null because both schedulers are optional injections; in
        // that case nothing runs.
        final Scheduler sched = getSchedulerForJobschedule( jobschedule );
        if ( sched == null ) {
            return;
        }

        // Delegates to the base class overload that takes the resolved scheduler.
        scheduleJobNow( p, jobschedule, sched );
    }

    /** {@inheritDoc} */
    @Override
    public void scheduleDomainJob() {
        // このクラスでは処理なし、必要なら継承して処理を記述する。
    }

    /**
     * topicJmsTemplateでcmdに"scheduleRAMJob"を設定したメッセージを送信する。<br>
     */
    public void sendScheduleRAMJobMessage() {
        if ( logger.isDebugEnabled() ) {
            logger.debug( "send message" );
        }
        // The payload map carries only the `cmd` entry; receivers are expected to act on its
        // value.
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put( "cmd", "scheduleRAMJob" );
        this.topicJmsTemplate.convertAndSend( getScheduleRAMJobTopicName(), param );
    }

    /**
     * topicJmsTemplateでcmdに"scheduleJobNow"、msgにジョブ設定を設定したメッセージを送信する。<br>
     * @param schedule IJfcjobschedule
     */
    public void sendScheduleJobNowMessage( final IJfcjobschedule schedule ) {
        if ( logger.isDebugEnabled() ) {
            logger.debug( "send message" );
        }
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put( "cmd", "scheduleJobNow" );
        // The schedule object itself is placed under `msg`, so the template's message converter
        // must be able to handle it.
        param.put( "msg", schedule );
        this.topicJmsTemplate.convertAndSend( getScheduleJobNowTopicName(), param );
    }

}
