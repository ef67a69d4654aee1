/*
 * Builds the job elements of an application schema Project from model settings read through the
 * element container. process walks every store model id and adds per-model jobs for sending mail,
 * receiving mail, upload update, download and report lists. It then appends a set of standard jobs
 * with fixed class names, one of them only when the filestore is S3. A single name set, created
 * per process call and passed to each per-model builder, keeps job names unique across all models;
 * on a clash the message listener is told and the later job is not added. Small helpers add
 * parameters, rules and descriptions only when their content is not blank.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.job;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.JobGeneratorUtil;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Filestore;
import jp.dravovio.jfc.gen.appschema.Init;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Jobdesc;
import jp.dravovio.jfc.gen.appschema.Jobparam;
import jp.dravovio.jfc.gen.appschema.Jobrule;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Param;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ActionType;
import jp.dravovio.jfc.tools.xls2appschema.AppSchemaBuilder;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_messagejob;
import jp.dravovio.jfc.tools.xls2appschema.builder.action.BActionElement_uploadupdate;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * ジョブ要素群を構築します。
 *
 */
@Component(value= "BJob")
public class BJob extends AppSchemaBuilder {

	/**
	 * Kinds of mail content that a receive-mail init rule can copy into a model item; the
	 * constant's name is written after MAIL. in the rule text built by addJobrule4setMail.
	 */
	public enum SetMailContentType {
	    FROM, 			// 送信元のアドレス
	    TO, 			// 送信先のアドレス
	    CC, 			// CCのアドレス
	    BCC, 			// BCCのアドレス
	    SENTDATE, 		// 日付のみ
	    SENTTIME, 		// 時間のみ
	    SENTDATETIME, 	// 日付時間
	    SUBJECT, 		// 件名
	    BODY, 			// 本文
	    BODY_RICH, 		// 本文（リッチテキスト）
	    ATTACHMENT, 	// 添付ファイルの実体
	    ATTACHMENTJSHFILENAME,	// 添付ファイルのファイル名
	}

	/**
	 * Display labels accepted for the send-mail protocol; each is a key of SendMailProtocol and
	 * maps to a lowercase protocol id.
	 */
	public static final String SEND_MAIL_PROTOCOL_SMTP = "SMTP";

	public static final String SEND_MAIL_PROTOCOL_SMTPS = "SMTP over SSL";

	public static final String SEND_MAIL_PROTOCOL_STARTTLS = "STARTTLS";

	/**
	 * Pairs of accepted label and protocol id for receiving mail; the short ids and the "over SSL"
	 * labels both resolve to pop3s or imaps, so two spellings select the same protocol.
	 */
	private final static String[][] ReceiveMailProtocol = new String[][] {
			{ "POP3",				"pop3" },
			{ "IMAP",				"imap" },
			{ "pop3s",				"pop3s" },
			{ "imaps",				"imaps" },
			{ "POP3 over SSL",		"pop3s" },
			{ "IMAP over SSL",		"imaps" },
	};

	private final static String[][] SendMailProtocol = new String[][] {
			{ SEND_MAIL_PROTOCOL_SMTP,		"smtp" },
			{ SEND_MAIL_PROTOCOL_SMTPS,		"smtps" },
			{ SEND_MAIL_PROTOCOL_STARTTLS,	"starttls" },
	};

	/**
	 * Receive lookup keyed by the lowercased label and filled once in the static block; callers
	 * must lowercase their input before get, as process_receiveMailJob does.
	 */
	private final static Map<String, String> ReceiveMailProtocolMap = new HashMap<String, String>();

	/**
	 * Send lookup built the same way from SendMailProtocol, e.g. the key "smtp over ssl" yields
	 * smtps.
	 */
	public final static Map<String, String> SendMailProtocolMap = new HashMap<String, String>();

	static{
		// Lowercasing the keys makes matching case-insensitive: a cell value of "Imap Over SSL" is
		// lowercased by the caller to "imap over ssl" and resolves to imaps.
		for( String[] p : ReceiveMailProtocol ) {
			ReceiveMailProtocolMap.put( p[0].toLowerCase(), p[1]);
		}
		for( String[] p : SendMailProtocol ) {
			SendMailProtocolMap.put( p[0].toLowerCase(), p[1]);
		}
	}

	/**
	 * アップロード更新ジョブが有効かどうかを判定します
	 *
	 * @param con_
	 * @param modelId
	 * @return true:アップロード更新ジョブが定義されている。
	 * アップロード更新で同期処理を有効にしている場合は、全てのアプリ更新定義のモデルに対して、
	 * スケジューリング処理有効にします。
	 */
	public static boolean isUseUploadUpdateJob(ElementContainer con_, String modelId ) {
		// True exactly when getUploadUpdateJobname yields a non-blank name, so the three naming
		// rules there also decide whether the job exists.
		String jobname = getUploadUpdateJobname(con_, modelId);
		if( StringUtils.isBlank(jobname) ) {
			return false;
		}
		return true;
	}

	/**
	 * Resolves the upload-update job name in a fixed priority. A non-blank value at the job key
	 * itself gives UploadUpdate + capFirst(modelId) + Job. Otherwise, if upload update is output
	 * for the model and the app is autoscaling or a microservice, the same generated name is used.
	 * Otherwise the name attribute is returned as configured; it may be blank or null, and that
	 * then means no job.
	 */
	public static String getUploadUpdateJobname(ElementContainer con_, String modelId ) {
		String base = BJob.UploadUpdateJobRepositoryKeyBase;
		String jobenable = con_.getModelValue(modelId, BJob.UploadUpdateJobRepositoryKeyBase);
		String jobname;
		if( StringUtils.isNotBlank( jobenable) ) {
			jobname = "UploadUpdate" + StringUtil.capFirst(modelId) + "Job";
		}else if( Utils.isUploadUpdateOutput(modelId, con_) && (Utils.isAutoScaling(con_) || Utils.isMicroservice(con_)) ) {
			// 同期処理の場合は、ジョブを自動生成する
			jobname = "UploadUpdate" + StringUtil.capFirst(modelId) + "Job";
		}else {
			// Only this branch can yield a user-chosen name; the two branches above ignore the
			// name attribute.
			jobname = con_.getModelValue(modelId, BJob.UploadUpdateJobRepositoryKeyBase + "/@name");
		}
		return jobname;
	}

	/**
	 * ダウンロードジョブが有効かどうかを判定します
	 *
	 * @param con_
	 * @param modelId
	 * @return true:ダウンロードジョブが定義されている。
	 */
	public static boolean isUseDownloadJob(ElementContainer con_, String modelId ) {
		// Same rule as upload update: a non-blank resolved name means the download job is
		// generated.
		String jobname = getDownloadJobname(con_, modelId);
		if( StringUtils.isBlank(jobname) ) {
			return false;
		}
		return true;
	}

	/**
	 * Only two cases: a non-blank value at model/download/job gives Download + capFirst(modelId) +
	 * Job; otherwise the configured name attribute, possibly blank, is returned.
	 */
	public static String getDownloadJobname(ElementContainer con_, String modelId ) {
		String base = BJob.DownloadJobRepositoryKeyBase;
		String jobenable = con_.getModelValue(modelId, BJob.DownloadJobRepositoryKeyBase);
		String jobname;
		if( StringUtils.isNotBlank( jobenable) ) {
			jobname = "Download" + StringUtil.capFirst(modelId) + "Job";
		}else {
			jobname = con_.getModelValue(modelId, BJob.DownloadJobRepositoryKeyBase + "/@name");
		}
		return jobname;
	}

	/**
	 * SchemaReport一覧出力ジョブが有効かどうかを判定します
	 *
	 * @param con_
	 * @param modelId
	 * @return true:SchemaReport一覧出力が定義されている。
	 */
	public static boolean isUseReportListJob(ElementContainer con_, String modelId ) {
		// A non-blank name from getReportListJobname means the report-list job is generated for
		// this model.
		String jobname = getReportListJobname(con_, modelId);
		if( StringUtils.isBlank(jobname) ) {
			return false;
		}
		return true;
	}

	/**
	 * Same two-case rule as the download job, with ReportList + capFirst(modelId) + Job as the
	 * generated name.
	 */
	public static String getReportListJobname(ElementContainer con_, String modelId ) {
		String base = BJob.ReportListJobRepositoryKeyBase;
		String jobenable = con_.getModelValue(modelId, BJob.ReportListJobRepositoryKeyBase);
		String jobname;
		if( StringUtils.isNotBlank( jobenable) ) {
			//自動実装されているものと自動実装されていないものがあるため、=/model/reportlist/job== の存在で判定する。
			jobname = "ReportList" + StringUtil.capFirst(modelId) + "Job";
		}else {
			jobname = con_.getModelValue(modelId, BJob.ReportListJobRepositoryKeyBase + "/@name");
		}
		return jobname;
	}

	private final static String UploadUpdateJobRepositoryKeyBase = "model/uploadupdate/job";
	private final static String DownloadJobRepositoryKeyBase = "model/download/job";
	private final static String ReportListJobRepositoryKeyBase = "model/reportlist/job";

	/**
	 * ジョブ要素群を構築します。
	 *
	 */
	  @Override
	  public void process(final Project project ) {

		  //
		  //生成ジョブ
		  //
		  String[] modelIds = getElementContainer().getAllStoreModelId();
		  // Shared by all models and all per-model builders in this run, so a job name may appear
		  // only once in the whole project; it is local, so each process call starts with an empty
		  // set.
		  final Set<String> jobNameSet = new HashSet<>();
		  // Per model, send-mail jobs are registered before receive-mail, upload-update, download
		  // and report-list jobs, so on a name clash the earlier kind keeps the name and the later
		  // one is reported.
		  for( String modelId : modelIds ) {
		    //送信メールにおけるジョブを追加します。
				process_sendMailJob(modelId, jobNameSet, project);
			//受信メールにおけるジョブを追加します。
				process_receiveMailJob(modelId, jobNameSet, project);
	      //callsqlのバッチジョブを追加します。
				process_callsql(modelId, jobNameSet, project);
		    //アップロード更新のジョブを追加します。
				process_uploadUpdateJob(modelId, jobNameSet, project);
		    //ダウンロードのジョブを追加します。
				process_downloadJob(modelId, jobNameSet, project);
		    //SchemaReport一覧出力のジョブを追加します。
				process_reportListJob(modelId, jobNameSet, project);
		  }

		  //
		  //標準ジョブ
		  //
		  //インポートのジョブを追加します。
			  process_importJob(project);
		  //エクスポートのジョブを追加します。
			  process_exportJob(project);
		  //プロセス実行ジョブを追加します。
			  process_processExecJob(project);
		  //ZIP化ジョブを追加します。
			  process_zipArchiveJob(project);
          //ZIP化ジョブ(ファイルを保持)を追加します。
              process_zipArchiveKeepFileJob(project);
		  //ファイルの削除ジョブを追加します。
			  process_removeFileJob(project);
		  //ファイルのコピージョブを追加します。
			  process_copyFileJob(project);
		  //ファイルの移動ジョブを追加します。
			  process_moveFileJob(project);
		  //テキスト検索インデックス最適化ジョブを追加します。
			  process_optimizeIndex4TextSearchJob(project);
		  //ログアラートメール送信ジョブを追加します。
			  process_alertMailJob(project);
		  //Amazon S3 ファイルストアアップロードジョブを追加します。
			  process_amazonS3FilestoreUploadJob(project);
		  //ディスク使用量通知ジョブを追加します。
			  process_checkDiskJob(project);
		  //スクリプトランナージョブを追加します。
	          process_scriptCodeRunnerJob(project);
          //メンテナンスモードを有効化するジョブを追加します。
              process_maintenanceJob(project);
          //Spring batch を使用可能とするジョブを追加します。
              process_springbatch(project);
          //ジョブ実行メッセージ送信ジョブを追加します。
              process_sendJobExecutionMessageJob(project);

	  }

	  // ############################################
	  // 各種ジョブの構成要素をまとめあげるメソッド
	  // ############################################

	  //Spring batch を使用可能とするジョブを追加します。
	  private void process_springbatch(final Project project) {
	    // Every standard job starts from createJob, so each one carries mail:host when the
	    // environment init defines mailhost; standard jobs do not go through jobNameSet.
	    final Job job = createJob(project);
	    job.setName("BatchJobLauncher");
	    //リフレクションの対象となるクラス名を指定します。
	    job.setClassname("jp.dravovio.jfc.job.SpringBatchSimpleJobLauncher");
	    //ジョブのタイプを指定します。
	    job.setType("batchJobLauncher");
	    // The title comes from a resource key; a blank text leaves the job without a jobdesc,
	    // because addJobdesc skips blank content.
	    addJobdesc(rman.getValue("r.job.batchJobLauncher.title"), job);
	    project.addContent(job);
	  }
	  //データメンテナンスジョブを追加します。
	  private void process_dataMaintenanceJob(final Project project) {
	    final Job job = createJob(project);
	    job.setName("DataMaintenance");
	    //リフレクションの対象となるクラス名を指定します。
	    job.setClassname("jp.dravovio.jfc.job.DataMaintenanceJob");
	    //ジョブのタイプを指定します。
	    job.setType("dataMaintenance");
	    addJobdesc(rman.getValue("r.job.DataMaintenance.title"), job);
	    project.addContent(job);
	  }

	  //メンテナンスモードを有効化するジョブを追加します。
	  private void process_maintenanceJob(final Project project) {
	    // Fixed name, class and type; nothing here depends on the models or their settings.
	    final Job job = createJob(project);
	    job.setName("Maintenance");
	    //リフレクションの対象となるクラス名を指定します。
	    job.setClassname("jp.dravovio.jfc.job.MaintenanceModeJob");
	    //ジョブのタイプを指定します。
	    job.setType("maintenance");
	    addJobdesc(rman.getValue("r.job.Maintenance.title"), job);
	    project.addContent(job);
	  }
	  //スクリプトランナージョブを追加します。
	  private void process_scriptCodeRunnerJob(final Project project) {
	    // The type string script is what identifies this job kind alongside its fixed class name.
	    final Job job = createJob(project);
	    job.setName("ScriptCodeRunner");
	    //リフレクションの対象となるクラス名を指定します。
	    job.setClassname("jp.dravovio.jfc.job.ScriptCodeRunnerJob");
	    //ジョブのタイプを指定します。
	    job.setType("script");
	    addJobdesc(rman.getValue("r.job.ScriptCodeRunner.title"), job);
	    project.addContent(job);
	  }

	  //ディスク使用量通知ジョブを追加します。
	  private void process_checkDiskJob(final Project project) {
	    final Job job = createJob(project);
	    job.setName("CheckDisk");
	    job.setClassname("jp.dravovio.jfc.job.CheckDiskJob");
	    job.setType("checkdisk");
	    addJobdesc( rman.getValue("r.job.CheckDisk.title"), job);
	    project.addContent(job);
	  }

	  //Amazon S3 ファイルストアアップロードジョブを追加します。
	  private void process_amazonS3FilestoreUploadJob(final Project project) {
	    // Reads the filestore from the environment to decide whether the S3 upload job is wanted
	    // at all.
	    final Environment env = project.getEnvironment();
	    final Filestore filestore = AppSchemaUtil.getFilestore(env);
	    // The job is added only when the filestore type is exactly "s3"; a missing filestore, a
	    // null type or any other value, including "S3" in capitals, adds nothing.
	    if (filestore == null || filestore.getType() == null || filestore.getType().equals("s3") == false) {
	      return;
	    }

	    final Job job = createJob(project);
	    job.setName("AmazonS3FilestoreUpload");
	    job.setClassname("jp.dravovio.jfc.job.AmazonS3FilestoreUploadJob");
	    job.setType("amazons3filestoreupload");
	    // Unlike the other standard jobs, the description is a fixed literal rather than a
	    // resource lookup.
	    addJobdesc("Amazon S3 へファイルアップロード", job);
	    project.addContent(job);
	  }

	  //テキスト検索インデックス最適化ジョブを追加します。
	  private void process_optimizeIndex4TextSearchJob(final Project project) {
	    final Job job = createJob(project);
	    job.setName("OptimizeIndex4TextSearch");
	    job.setClassname("jp.dravovio.jfc.job.OptimizeIndex4TextSearchJob");
	    job.setType("optimizeindex");
	    addJobdesc(rman.getValue("r.job.OptimizeIndex4TextSearch.title"), job);
	    project.addContent(job);
	  }

	  //ファイルの削除ジョブを追加します。
	  private void process_removeFileJob(final Project project) {
	    final Job job = createJob(project);
	    job.setName("RemoveFile");
	    job.setClassname("jp.dravovio.jfc.job.RemoveFileJob");
	    job.setType("removefile");
	    addJobdesc( rman.getValue("r.job.RemoveFile.title"), job);
	    project.addContent(job);
	  }

	  //ファイルのコピージョブを追加します。
	  private void process_copyFileJob(final Project project) {
	    final Job job = createJob(project);
	    job.setName("CopyFile");
	    job.setClassname("jp.dravovio.jfc.job.CopyFileJob");
	    job.setType("copyfile");
	    addJobdesc( rman.getValue("r.job.CopyFile.title"), job);
	    project.addContent(job);
	  }

	  //ファイルの移動ジョブを追加します。
	  private void process_moveFileJob(final Project project) {
	    final Job job = createJob(project);
	    job.setName("MoveFile");
	    job.setClassname("jp.dravovio.jfc.job.MoveFileJob");
	    job.setType("movefile");
	    addJobdesc( rman.getValue("r.job.MoveFile.title"), job);
	    project.addContent(job);
	  }

	  //ZIP化ジョブを追加します。
	  private void process_zipArchiveJob(final Project project) {
	    final Job job = createJob(project);
	    job.setName("ZipArchive");
	    job.setClassname("jp.dravovio.jfc.job.ZipArchiveJob");
	    job.setType("ziparchive");
	    addJobdesc( rman.getValue("r.job.ZipArchive.title"), job);
	    project.addContent(job);
	  }
      //ZIP化ジョブ(ファイルを保持)を追加します。
      private void process_zipArchiveKeepFileJob(final Project project) {
        final Job job = createJob(project);
        job.setName("ZipArchiveKeepFile");
        job.setClassname("jp.dravovio.jfc.job.ZipArchiveKeepFileJob");
        // Its own name and type keep it apart from ZipArchive, so both zip jobs are added to every
        // project.
        job.setType("ziparchive_keepfile");
        addJobdesc( rman.getValue("r.job.ZipArchiveKeepFile.title"), job);
        project.addContent(job);
      }

	  //インポートのジョブを追加します。
	  private void process_importJob(final Project project) {
	    // Standard import and export jobs are added once per project, not per model, and carry no
	    // model id.
	    final Job job = createJob(project);
	    job.setName("RegularImport");
	    job.setClassname("jp.dravovio.jfc.job.ImportJob");
	    job.setType("import");
	    addJobdesc( rman.getValue("r.job.RegularImport.title"), job);
	    project.addContent(job);
	  }

	  //エクスポートのジョブを追加します。
	  private void process_exportJob(final Project project) {
	    final Job job = createJob(project);
	    job.setName("RegularExport");
	    job.setClassname("jp.dravovio.jfc.job.ExportJob");
	    job.setType("export");
	    addJobdesc( rman.getValue("r.job.RegularExport.title"), job);
	    project.addContent(job);
	  }

	  //プロセス実行ジョブを追加します。
	  private void process_processExecJob(final Project project) {
	    final Job job = createJob(project);
	    job.setName("ProcessExec");
	    job.setClassname("jp.dravovio.jfc.job.ProcessExecJob");
	    job.setType("processexec");
	    addJobdesc( rman.getValue("r.job.ProcessExec.title"), job);
	    project.addContent(job);
	  }

	  //ジョブ実行メッセージ送信ジョブを追加します。
	  private void process_sendJobExecutionMessageJob(final Project project) {
	    final Job job = createJob(project);
	    job.setName("SendJobExecutionMessage");
	    //リフレクションの対象となるクラス名を指定します。
	    job.setClassname("jp.dravovio.jfc.job.SendJobExecutionMessageJob");
	    //ジョブのタイプを指定します。
	    job.setType("sendJobExecutionMessage");
	    addJobdesc(rman.getValue("r.job.SendJobExecutionMessage.title"), job);
	    project.addContent(job);
	  }

	  //メール本文からデータ取り込み定義が有効かどうかを判定します
	  //true:メール本文からデータ取り込み定義が有効
	  //false:有効でない
	  public static boolean isInsertFromMail(final ElementContainer con_, final String modelId) {
	    // Reads the same name key as process_receiveMailJob, so this is true exactly when that
	    // builder gets past its blank-name test.
	    final String base = "model/recievemail/job1";
	    //ジョブ名を取得します。
	    final String jobname = con_.getModelValue(modelId, base + "/@name");
	    if (StringUtils.isBlank(jobname)) {
	      return false;
	    }

	    return true;

	  }

	  //受信メールジョブを追加します。
	  private void process_receiveMailJob(String modelId, Set<String> jobNameSet, Project project) {
	    // Generated processor classes for this model live in <project package>.app.<modelId>; the
	    // job class name appends JobGeneratorUtil.getProcessorName(jobname) to it.
	    final String subpackagename = project.getPackage() + ".app." + modelId;

	    // Only one receive-mail job per model is read, from the job1 key, whereas send mail scans
	    // job1 to job10.
	    final String base = "model/recievemail/job1";

	    //ジョブ名を取得します。
	    String jobname = con_.getModelValue(modelId, base + "/@name");
	    // This check runs before the blank test. The method registers its own name after the
	    // blank test, so it blocks later jobs with the same name.
	    if (jobNameSet.contains(jobname)) {
	      // A clash here is an error, while send mail reports the same message as a warning; in
	      // both cases no job is added.
	      getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.duplicate", new Object[] { jobname }));
	      return;
	    }
	    if (StringUtils.isBlank(jobname)) {
	      return; 	//ジョブ名が未入力のものは、入力しないものとみなします。
	    }
	    // The name is registered before any field is checked, so it stays taken even if later item
	    // checks report errors.
	    jobNameSet.add(jobname);

	    //ジョブ説明を取得します。
	    String jobdesc = con_.getModelValue(modelId, base + "/jobdesc");

	    //ジョブルール（発火）を取得します。
	    String jobrule_fire = con_.getModelValue(modelId, base + "/jobrule/@type=fire");

	    //ジョブルール（成功）を取得します。
	    String jobrule_success = con_.getModelValue(modelId, base + "/jobrule/@type=success");

	    //ジョブルール（失敗）を取得します。
	    String jobrule_fail = con_.getModelValue(modelId, base + "/jobrule/@type=fail");

	    //メールホストを取得します。
	    String p_mailhost = con_.getModelValue(modelId, base + "/@mailhost");

	    //ユーザIDを取得します。
	    String p_user = con_.getModelValue(modelId, base + "/@user");

	    //パスワードを取得します。
	    String p_password = con_.getModelValue(modelId, base + "/@password");

	    //APOPを取得します。
	    boolean p_apop = Utils.isSelectedValue( con_.getModelValue(modelId, base + "/@apop") );

	    //プロトコルを取得します。
	    String p_protocol = con_.getModelValue(modelId, base + "/@protocol");

	    //許可するFromアドレスを取得します。
	    String p_accept_address = con_.getModelValue(modelId, base + "/@acceptaddress");

	    //件名を取得します。
	    String p_subject = con_.getModelValue(modelId, base + "/@subject");

	    //送信元（フロム）を取得します。
	    String p_from = con_.getModelValue(modelId, base + "/@from");

	    //到着先（トゥ）を取得します。
	    String p_to = con_.getModelValue(modelId, base + "/@to");

	    //CCを取得します。
	    String p_cc = con_.getModelValue(modelId, base + "/@cc");

	    //送信日を取得します。
	    String p_date = con_.getModelValue(modelId, base + "/@date");

	    //本文を取得します。
	    String p_body = con_.getModelValue(modelId, base + "/@body");

	    //添付ファイルの格納先モデルアイテムを取得します。
	    String p_attachment = con_.getModelValue(modelId, base + "/@attachment");

	    //データ取り込み
	    //データ取り込み開始文字列を取得します。
	    String p_dataStartChar = con_.getModelValue(modelId, base + "/@dataStartChar");

	    //データ取り込み終了文字列を取得します。
	    String p_dataEndChar = con_.getModelValue(modelId, base + "/@dataEndChar");

	    //targetitemsを取得します。
	    String p_targetitems = con_.getModelValue(modelId, base + "/@targetitems");

	    //ジョブクラス名を構築します。
	    final String jobclassname = subpackagename + "." + JobGeneratorUtil.getProcessorName(jobname);

	    // An absent key turns analysis on by default; a present key is judged by
	    // Utils.isSelectedValue, so an existing but empty cell does not fall back to the default.
	    boolean isAnalyzeMailBody = false;
	    if (!con_.existsKeyInModel(modelId,base + "/@isAnalyzeMailBody")) {
	      isAnalyzeMailBody = true; // デフォルトTRUE
	    } else {
	      isAnalyzeMailBody = Utils.isSelectedValue(con_.getModelValue(modelId, base + "/@isAnalyzeMailBody") );
	    }

	    // Unlike the analysis flag, any non-empty value under this key turns the flag on whatever
	    // its text; an absent or empty value leaves it false.
	    boolean zenkakuHankakuEqualFlag = false;
	    if (con_.existsKeyInModel(modelId,base + "/@zenkakuHankakuEqualFlag")) {
	      final String value= con_.getModelValue(modelId, base + "/@zenkakuHankakuEqualFlag");
	      if(StringUtils.isNotEmpty(value)) {
	        zenkakuHankakuEqualFlag = true;
	      }
	    }

	    //ジョブを構築します	
	    final Job job = new Job();
	    // Built with new Job() rather than createJob, so no mail:host parameter is copied from the
	    // environment init.
	    job.setName(jobname);
	    job.setClassname(jobclassname);
	    job.setType("insertFromMail");
	    job.setModel(modelId);

	    //ジョブパラメータを構築します。

	    //メールホスト
	    addJobparam("mailhost", p_mailhost, job);

	    //ユーザID
	    addJobparam("user", p_user, job);

	    //パスワード
	    addJobparam("password", p_password, job);

	    //APOP
	    if (p_apop) {
	      // APOP is written only when selected; an unselected value adds no parameter at all.
	      addJobparam("APOP", "true", job);
	    }

	    //プロトコル
	    if( p_protocol != null && StringUtils.isNotBlank( p_protocol) ) {
	      // Looked up by the lowercased label: "POP3 over SSL" becomes "pop3 over ssl" and writes
	      // pop3s, while an unknown label such as "smtp" reports an error and writes no protocol
	      // parameter.
	      final String protocol = ReceiveMailProtocolMap.get( p_protocol.toLowerCase() );
	      if( protocol != null ) {
	        addJobparam("protocol", protocol, job);
	      } else {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.2", new Object[] { jobname, p_protocol }));
	      }
	    }

	    //許諾Fromアドレス
	    addJobparam("allowFromAddress", p_accept_address, job);

	    //ジョブルールを構築します。

	    //ジョブルール（発火）
	    addJobrule("fire", jobrule_fire, job);

	    //ジョブルール（成功）
	    addJobrule("success", jobrule_success, job);

	    //ジョブルール（失敗）
	    addJobrule("fail", jobrule_fail, job);

	    //本文解析
	    addJobparam("analyzeBody", Boolean.toString(isAnalyzeMailBody), job);

	    // 半角全角を同一視する
	    addJobparam("zenkakuHankakuEqualFlag", Boolean.toString(zenkakuHankakuEqualFlag), job);

	    //データ取り込み
	    if (StringUtils.isNotBlank(p_dataStartChar)) {
	      // Blank delimiters and target items are left out entirely rather than written as empty
	      // parameters.
	      addJobparam("dataStartChar", p_dataStartChar, job);
	    }
	    if (StringUtils.isNotBlank(p_dataEndChar)) {
	      addJobparam("dataEndChar", p_dataEndChar, job);
	    }
	    if (StringUtils.isNotBlank(p_targetitems)) {
	      addJobparam("targetitems", p_targetitems, job);
	    }

	    //モデルを取得します。
	    final Model smodel = AppSchemaUtil.getStoreModel(AppSchemaUtil.getModel(project, modelId));
	    final Model pmodel = AppSchemaUtil.getPresentationModel(project, smodel);

	    //送信元について
	    if (StringUtils.isNotBlank(p_from)) {
	      // Sender, recipient and CC each need a store item that exists, is string-typed and is
	      // multiple-valued; the first failing check is reported and no rule is written. A missing
	      // presentation item makes addJobrule4setMail write nothing, with no error.
	      final Modelitem mitem_from = AppSchemaUtil.getModelitem(p_from, smodel);
	      // ジョブルールにはプレゼンテーション用Modelの情報を用いる
	      final Modelitem pitem_from = AppSchemaUtil.getModelitem(p_from, pmodel);
	      if (mitem_from == null) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.3", new Object[] { jobname, p_from }));
	      } else if (!JavaSourceGenerator.isStringType(mitem_from.getType())) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.4", new Object[] { jobname, p_from }));
	      } else if (!mitem_from.getMultiple()) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.5", new Object[] { jobname, p_from }));
	      } else {
	        addJobrule4setMail(SetMailContentType.FROM, pitem_from, job);
	      }
	    }

	    //到着先について
	    if (StringUtils.isNotBlank(p_to)) {
	      final Modelitem mitem_to = AppSchemaUtil.getModelitem(p_to, smodel);
	      // ジョブルールにはプレゼンテーション用Modelの情報を用いる
	      final Modelitem pitem_to = AppSchemaUtil.getModelitem(p_to, pmodel);
	      if (mitem_to == null) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.6", new Object[] { jobname, p_to }));
	      } else if (!JavaSourceGenerator.isStringType(mitem_to.getType())) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.7", new Object[] { jobname, p_to }));
	      } else if (!mitem_to.getMultiple()) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.8", new Object[] { jobname, p_to }));
	      } else {
	        addJobrule4setMail(SetMailContentType.TO, pitem_to, job);
	      }
	    }

	    //CCについて
	    if (StringUtils.isNotBlank(p_cc)) {
	      final Modelitem mitem_cc = AppSchemaUtil.getModelitem(p_cc, smodel);
	      // ジョブルールにはプレゼンテーション用Modelの情報を用いる
	      final Modelitem pitem_cc = AppSchemaUtil.getModelitem(p_cc, pmodel);
	      if (mitem_cc == null) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.9", new Object[] { jobname, p_cc }));
	      } else if (!JavaSourceGenerator.isStringType(mitem_cc.getType())) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.10", new Object[] { jobname, p_cc }));
	      } else if (!mitem_cc.getMultiple()) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.11", new Object[] { jobname, p_cc }));
	      } else {
	        addJobrule4setMail(SetMailContentType.CC, pitem_cc, job);
	      }
	    }

	    //送信日について
	    if (StringUtils.isNotBlank(p_date)) {
	      final Modelitem mitem_date = AppSchemaUtil.getModelitem(p_date, smodel);
	      // ジョブルールにはプレゼンテーション用Modelの情報を用いる
	      final Modelitem pitem_date = AppSchemaUtil.getModelitem(p_date, pmodel);
	      // The store item's type picks the content kind: date gives SENTDATE, dateTime gives
	      // SENTDATETIME, time gives SENTTIME, and any other type is an error; these three kinds
	      // get no filter suffix in the rule.
	      if (mitem_date == null) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.12", new Object[] { jobname, p_date }));
	      } else if (mitem_date.getType().equals("date")) {
	        addJobrule4setMail(SetMailContentType.SENTDATE, pitem_date, job);
	      } else if (mitem_date.getType().equals("dateTime")) {
	        addJobrule4setMail(SetMailContentType.SENTDATETIME, pitem_date, job);
	      } else if (mitem_date.getType().equals("time")) {
	        addJobrule4setMail(SetMailContentType.SENTTIME, pitem_date, job);
	      } else {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.13", new Object[] { jobname, p_date }));
	      }
	    }

	    //件名について
	    if (StringUtils.isNotBlank(p_subject)) {
	      final Modelitem mitem_subject = AppSchemaUtil.getModelitem(p_subject, smodel);
	      // ジョブルールにはプレゼンテーション用Modelの情報を用いる
	      final Modelitem pitem_subject = AppSchemaUtil.getModelitem(p_subject, pmodel);
	      // The subject needs only a string type; unlike the address items it may be
	      // single-valued.
	      if (mitem_subject == null) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.14", new Object[] { jobname, p_subject }));
	      } else if (!JavaSourceGenerator.isStringType(mitem_subject.getType())) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.15", new Object[] { jobname, p_subject }));
	      } else {
	        addJobrule4setMail(SetMailContentType.SUBJECT, pitem_subject, job);
	      }
	    }

	    //本文について
	    if (StringUtils.isNotBlank(p_body)) {
	      final Modelitem mitem_body = AppSchemaUtil.getModelitem(p_body, smodel);
	      // ジョブルールにはプレゼンテーション用Modelの情報を用いる
	      final Modelitem pitem_body = AppSchemaUtil.getModelitem(p_body, pmodel);
	      // A string body item that AppSchemaUtil.detectRichTextArea reports as rich text maps to
	      // BODY_RICH, otherwise to BODY.
	      if (mitem_body == null) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.16", new Object[] { jobname, p_body }));
	      } else if (!JavaSourceGenerator.isStringType(mitem_body.getType())) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.17", new Object[] { jobname, p_body }));
	      } else  if (AppSchemaUtil.detectRichTextArea( mitem_body, smodel, project)) {
	          addJobrule4setMail(SetMailContentType.BODY_RICH, pitem_body, job);
	      } else {
	        addJobrule4setMail(SetMailContentType.BODY, pitem_body, job);
	      }
	    }

	    //添付ファイルについて
	    if (StringUtils.isNotBlank(p_attachment)) {
	      final Modelitem mitem_attachment = AppSchemaUtil.getModelitem(p_attachment, smodel);
	      // ジョブルールにはプレゼンテーション用Modelの情報を用いる
	      final Modelitem pitem_attachment = AppSchemaUtil.getModelitem(p_attachment, pmodel);
	      // The attachment needs a companion item named <item>_jshfilename, e.g. file1 with
	      // file1_jshfilename. Both store items must have type exactly "string", and the companion
	      // must exist in the presentation model. On success two init rules are written, one for
	      // the content and one for the file name.
	      final String jshfilename_footer = "_jshfilename";
	      final Modelitem mitem_attachmentjshfilename = AppSchemaUtil.getModelitem(p_attachment + jshfilename_footer, smodel);
	      final Modelitem pitem_attachmentjshfilename = AppSchemaUtil.getModelitem(p_attachment + jshfilename_footer, pmodel);
	      if (mitem_attachment == null) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.18", new Object[] { jobname, p_attachment }));
	      } else if (!mitem_attachment.getType().equals("string") ||
	                 mitem_attachmentjshfilename == null || !mitem_attachmentjshfilename.getType().equals("string") ||
	                 pitem_attachmentjshfilename == null) {
	        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_receiveMailJob.error.19", new Object[] { jobname, p_attachment }));
	      } else {
	        addJobrule4setMail(SetMailContentType.ATTACHMENT, pitem_attachment, job);
	        addJobrule4setMail(SetMailContentType.ATTACHMENTJSHFILENAME, pitem_attachmentjshfilename, job);
	      }
	    }

	    //ジョブ説明を構築します。
	    addJobdesc(jobdesc, job);

	    // The job is added even when item checks above reported errors; those checks only leave
	    // out the matching init rules.
	    project.addContent(job);
	  }

	  //送信メールジョブを追加します。
	  private void process_sendMailJob(final String modelId, final Set<String> jobNameSet, final Project project) {
	    // Same package rule as receive mail: processor classes live under <project
	    // package>.app.<modelId>.
	    final String subpackagename = project.getPackage() + ".app." + modelId;
	    // Scans the fixed slots job1 through job10; empty slots are skipped, so gaps are allowed,
	    // and slots after job10 are never read.
	    for (int i = 1; i <= 10; i++) {
	      final String base = "model/sendmail/job" + i;

	      //ジョブ名を取得します。
	      final String jobname = con_.getModelValue(modelId, base + "/@name");
	      // A name already taken, by an earlier slot or by another model, is only warned about and
	      // the slot is skipped; a blank name also adds nothing.
	      if (jobNameSet.contains(jobname)) {
	        getMessageListener().warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.duplicate", new Object[] { jobname }));
	      } else if (!StringUtils.isBlank(jobname)) {
	        // Registered before the job is built, so later slots and later builders see the name
	        // as taken.
	        jobNameSet.add(jobname);

	        //ジョブ説明を取得します。
	        final String jobdesc = con_.getModelValue(modelId, base + "/jobdesc");

	        //ジョブルール（発火）を取得します。
	        final String jobrule_fire = con_.getModelValue(modelId, base + "/jobrule/@type=fire");

	        //ジョブルール（成功）を取得します。
	        final String jobrule_success = con_.getModelValue(modelId, base + "/jobrule/@type=success");

	        //ジョブルール（失敗）を取得します。
	        final String jobrule_fail = con_.getModelValue(modelId, base + "/jobrule/@type=fail");

	        //送信先を取得します。
	        final String p_to = con_.getModelValue(modelId, base + "/@to");

	        //ジョブクラス名を構築します。
	        final String jobclassname = subpackagename + "." + JobGeneratorUtil.getProcessorName(jobname);

	        //ジョブを構築します	
	        final Job job = new Job();
	        job.setName(jobname);
	        job.setClassname(jobclassname);
	        job.setType("sendMail");
	        job.setModel(modelId);

	        //ジョブパラメータを構築します。
	        //mid: TEMPLATE("...") 指定時はテンプレートID、それ以外はジョブ名
	        String mid = null;
	        // A to value of the form TEMPLATE("id") names a template: TEMPLATE("notice1") has 19
	        // characters, so substring(10, 17) gives notice1, which is then trimmed. Any other to
	        // value, including a blank one, makes the job name the mid.
	        if (StringUtils.isNotBlank(p_to) && p_to.startsWith("TEMPLATE(\"") && p_to.endsWith("\")")) {
	          mid = p_to.substring("TEMPLATE(\"".length(), p_to.length() - "\")".length()).trim();
	        } else {
	          mid = jobname;
	        }
	        addJobparam("mid", mid, job);

	        //ジョブルール（発火）
	        addJobrule("fire", jobrule_fire, job);

	        //ジョブルール（成功）
	        addJobrule("success", jobrule_success, job);

	        //ジョブルール（失敗）
	        addJobrule("fail", jobrule_fail, job);

	        //ジョブ説明を構築します。
	        addJobdesc(jobdesc, job);

	        // waitCount must be all digits for StringUtils.isNumeric, so "-1" or "2.5" gives a
	        // warning and no parameter; a blank value is simply left out.
	        final String p_waitCount = con_.getModelValue(modelId, base + "/@waitCount");
	        if (StringUtils.isNotBlank(p_waitCount)) {
	          if (StringUtils.isNumeric(p_waitCount)) {
	            addJobparam("waitCount", p_waitCount, job);
	          } else {
	            getMessageListener().warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_sendMailJob.error.2", new Object[] { jobname }));
	          }
	        }
	        final String p_waitTime = con_.getModelValue(modelId, base + "/@waitTime");
	        if (StringUtils.isNotBlank(p_waitTime)) {
	          if (StringUtils.isNumeric(p_waitTime)) {
	            // 秒指定をミリ秒に変換します。
	            int waitTime = StringUtil.intValue(p_waitTime);
	            // Seconds become milliseconds: "30" is written as 30000.
	            waitTime = waitTime * 1000;
	            addJobparam("waitTime", String.valueOf(waitTime), job);
	          } else {
	            getMessageListener().warn(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_sendMailJob.error.3", new Object[] { jobname }));
	          }
	        }


	        // Warnings about the wait values do not stop the job from being added.
	        project.addContent(job);
	      }
	    }
	  }

	  //callsqlのバッチジョブを追加します。
	  private void process_callsql(final String modelId, Set<String> jobNameSet, Project project) {

	  }

	  //ログアラートメール送信ジョブを追加します。
	  private void process_alertMailJob(final Project project) {
	    final Job job = createJob(project);
	    job.setName("AlertMailFromLog");
	    job.setClassname("jp.dravovio.jfc.job.AlertMailFromLogJob");
	    job.setType("alertmail");
	    // Unlike the other standard jobs, the description uses this builder's own resource key
	    // rather than an r.job.* key.
	    addJobdesc( rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.process_alertMailJob"), job);
	    project.addContent(job);
	  }

      /**
       * Builds up to two jobs per model, a thread job first and then the scheduled job, each
       * checked against and registered in jobNameSet.
       */
      private void process_uploadUpdateJob(String modelId, Set<String> jobNameSet, Project project) {

          //アップロード更新ジョブ(同期処理用)のスレッドを構築します。
          if( Utils.isUploadUpdateOutput(modelId, con_) && !BActionElement_messagejob.isEnableUploadUpdate(con_,modelId, ActionType.uploadUpdate) ) {
            // The thread job is added only when upload update is output for the model and the
            // message-job form of upload update is not enabled for it.
            process_uploadUpdateJobThread(modelId, jobNameSet, project);
          }

          //アップロード更新のスケジューリングジョブを構築します。
          String jobname = getUploadUpdateJobname(con_, modelId);
          if( StringUtils.isNotBlank(jobname)  ) {
            process_uploadUpdateJobSchedule(modelId, jobNameSet, project, jobname);
          }
      }

      private void process_uploadUpdateJobThread(String modelId, Set<String> jobNameSet, Project project) {
          // The name comes from AppSchemaUtil's process-bean runnable class name for this model's
          // uploadUpdate, not from the model settings; a clash is an error and skips the job.
          String jobname = AppSchemaUtil.getProcessBeanRunnableClassname(modelId, "uploadUpdate", null, project);
          if (jobNameSet.contains(jobname)) {
            getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.duplicate", new Object[] { jobname }));
            return;
          }
          jobNameSet.add(jobname);

          //ジョブクラス名
          final String jobclassname = "";

          //ジョブを構築します。
          final Job job = new Job();
          job.setName(jobname);
          job.setClassname(jobclassname);
          // Only name, type and model are set; no description, rules or parameters are added to
          // this job.
          job.setType("uploadUpdateThread");
          job.setModel(modelId);

          //ジョブをproject要素に追加します。
          project.addContent(job);
      }

	  /**
	   * Receives the name already resolved by getUploadUpdateJobname, and the caller passes it
	   * only when it is not blank.
	   */
	  private void process_uploadUpdateJobSchedule(final String modelId, Set<String> jobNameSet, Project project, String jobname) {

	    final String base = BJob.UploadUpdateJobRepositoryKeyBase;

	    // Runs after the thread job was registered, so if both names match, the scheduled job is
	    // the one rejected.
	    if (jobNameSet.contains(jobname)) {
	      getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.duplicate", new Object[] { jobname }));
	      return;
	    }
	    jobNameSet.add(jobname);

	    //ジョブ説明を取得します。
	    final String jobdesc = con_.getModelValue(modelId, BJob.UploadUpdateJobRepositoryKeyBase + "/jobdesc");

	    //ジョブクラス名
	    final String jobclassname = "jp.dravovio.jfc.job.UploadUpdateJob";

	    //ジョブを構築します。
	    final Job job = new Job();
	    job.setName(jobname);
	    job.setClassname(jobclassname);
	    job.setType("uploadUpdate");
	    job.setModel(modelId);

	    //ジョブ説明を構築します。
	    addJobdesc(jobdesc, job);

	    //isLockModel
	    boolean isLockModel = isLockModel(modelId);
	    // Written as the text true or false. The status and monitorBeanId parameters that follow
	    // reuse capFirst(modelId), e.g. UploadUpdate + capFirst(modelId) + ProcessBeanRunnable.
	    // errorManager is then added as a value reference rather than literal content.
	    addJobparam("isLockModel", Boolean.toString(isLockModel), job);

	    //status
	    addJobparam("status", "uploadUpdate" + StringUtil.capFirst(modelId), job);

	    //modelId
	    addJobparam("modelId", modelId, job);

	    //monitorBeanId
	    addJobparam("monitorBeanId", "UploadUpdate" + StringUtil.capFirst(modelId) + "ProcessBeanRunnable", job);

	    //errorManager
	    addJobparamValueRef("errorManager", "errorManager", job);

	    //ジョブをproject要素に追加します。
	    project.addContent(job);

	  }

	  /**
	   * Record-level locking, as BActionElement_uploadupdate reports it, means the whole model is
	   * not locked; every other lock setting locks the model.
	   */
	  private boolean isLockModel(final String modelId) {
	    if (BActionElement_uploadupdate.isLocktypeRecord(con_, modelId)) {
	      return false;
	    } else {
	      return true;
	    }
	  }

	  //ダウンロード提供で使用するジョブを構築します
	  private void process_downloadJob(final String modelId, final Set<String> jobNameSet, final Project project) {
	    final String base = BJob.DownloadJobRepositoryKeyBase;

	    //ジョブ名を構築します。
	    final String jobname = BJob.getDownloadJobname(con_, modelId);
	    // A blank resolved name means no download job for this model; this test runs before the
	    // duplicate check, so blank names are never reported or registered.
	    if (StringUtils.isBlank(jobname)) {
	      return;
	    }
	    if (jobNameSet.contains(jobname)) {
	      getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.duplicate", new Object[] { jobname }));
	      return;
	    }
	    jobNameSet.add(jobname);

	    //ジョブ説明を取得します。
	    final String jobdesc = con_.getModelValue(modelId, BJob.DownloadJobRepositoryKeyBase + "/jobdesc");

	    //ジョブクラス名
	    final String jobclassname = "jp.dravovio.jfc.job.DownloadJob";

	    //ジョブを構築します。
	    final Job job = new Job();
	    job.setName(jobname);
	    job.setClassname(jobclassname);
	    job.setType("download");
	    // The processBeanId parameter added below is Download + capFirst(modelId) + ProcessBean,
	    // whatever custom job name was configured.
	    job.setModel(modelId);

	    //ジョブ説明を構築します。
	    addJobdesc(jobdesc, job);

	    //processBeanId
	    addJobparam("processBeanId", "Download" + StringUtil.capFirst(modelId) + "ProcessBean", job);

	    //ジョブをproject要素に追加します。
	    project.addContent(job);
	  }

	  //SchemaReport一覧作成で使用するジョブを構築します
	  private void process_reportListJob(final String modelId, final Set<String> jobNameSet, final Project project) {
	    final String base = BJob.ReportListJobRepositoryKeyBase;

	    //ジョブ名を構築します。
	    final String jobname = BJob.getReportListJobname(con_, modelId);
	    // Same order as the download job: a blank name means no job, and only non-blank names
	    // reach the duplicate check.
	    if (StringUtils.isBlank(jobname)) {
	      return;
	    }
	    if (jobNameSet.contains(jobname)) {
	      getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob.duplicate", new Object[] { jobname }));
	      return;
	    }
	    jobNameSet.add(jobname);

	    //ジョブ説明を取得します。
	    final String jobdesc = con_.getModelValue(modelId, BJob.ReportListJobRepositoryKeyBase + "/jobdesc");

	    //ジョブクラス名
	    final String jobclassname = "jp.dravovio.jfc.job.ReportListJob";

	    //ジョブを構築します。
	    final Job job = new Job();
	    job.setName(jobname);
	    job.setClassname(jobclassname);
	    job.setType("reportList");
	    // reportListServiceBeanId is derived as capFirst(modelId) + ReportListService, also
	    // independent of the job name.
	    job.setModel(modelId);

	    //ジョブ説明を構築します。
	    addJobdesc(jobdesc, job);

	    //reportListServiceBeanId
	    addJobparam("reportListServiceBeanId", StringUtil.capFirst(modelId) + "ReportListService" , job);

	    //ジョブをproject要素に追加します。
	    project.addContent(job);
	  }


	  // ############################################
	  // 子要素を追加するためのメソッド群
	  // ############################################

	  //ジョブ要素を１つ構築します。
	  private Job createJob(Project project) {
	    // Starting point for the standard jobs: only the environment init param keyed mailhost is
	    // copied, renamed to mail:host, and a blank value adds nothing.
	    Job job = new Job();

	    final Environment env = project.getEnvironment();
	    final Init init = AppSchemaUtil.getInit(env);
	    //Jobparamを追加します。
	    Param[] params = init.getParam();
	    for (final Param param : params) {
	      String key = param.getKey();
	      // Every other init param is ignored here; an exact, case-sensitive match on mailhost is
	      // required.
	      if ("mailhost".equals(key)) {
	        addJobparam("mail:host", param.getValue(), job);
	      }
	    }

	    return job;
	  }

	  //ジョブパラメータを構築します。
	  private void addJobparam(String key , String content, Job job) {
      // The three-argument form always passes true, so setUseSpringContext is not called and the
      // Jobparam keeps its own default.
      boolean useSpringContext = true;
      addJobparam(key , content, job, useSpringContext);
	  }

      //ジョブパラメータを構築します。
      private void addJobparam(String key , String content, Job job, boolean useSpringContext) {
        // Blank content, null included, adds no element, which is why callers can pass unread or
        // empty settings straight through.
        if (StringUtils.isBlank(content)) {
          return;
        }
        Jobparam jobparam = new Jobparam();
        jobparam.setKey(key);
        jobparam.setContent(content);
        if (useSpringContext == false) {
          jobparam.setUseSpringContext(false);
        }
        job.addContent(jobparam);
      }

	  //ジョブパラメータを構築します。
	  private void addJobparamValueRef(String key , String valueRef, Job job) {
	    // Same blank rule, but the value is written as a reference name through setValueRef
	    // instead of literal content.
	    if (StringUtils.isBlank(valueRef)) {
	      return;
	    }
	    Jobparam jobparam = new Jobparam();
	    jobparam.setKey(key);
	    jobparam.setValueRef(valueRef);
	    job.addContent(jobparam);
	  }


	  //ジョブルールを構築します。
	  private void addJobrule(String type, String content, Job job) {
	    // A rule with blank content is dropped, so unset fire, success and fail cells produce no
	    // rules.
	    if (StringUtils.isBlank(content)) {
	      return;
	    }
	    Jobrule jobrule = new Jobrule();
	    jobrule.setType(type);
	    jobrule.setContent(content);
	    job.addContent(jobrule);
	  }

	  //ジョブルールを構築します。
	  private void addJobrule4setMail(SetMailContentType type, Modelitem pitem, Job job) {
	    // A null presentation item, or one without a name, adds nothing and reports nothing;
	    // callers check only the store item.
	    final String name = pitem != null ? pitem.getName() : null;
	    if (StringUtils.isBlank(name)) {
	      return;
	    }
	    Jobrule jobrule = new Jobrule();
	    // Each mail mapping is an init rule whose text assigns a MAIL.<kind> source to the item
	    // placeholder.
	    jobrule.setType("init");

	    {
          String name_ = name;
          // The name is wrapped as a ${...} placeholder only where needed: amount becomes
          // ${amount}, ${amount becomes ${amount}, and an already wrapped ${amount} is kept.
          if (!name_.startsWith("${")) {
            name_ = "${" + name_;
          }
          if (!name_.endsWith("}")) {
            name_ = name_ + "}";
          }
          StringBuilder sb = new StringBuilder();
          sb.append(name_);
          sb.append("=");
          sb.append("MAIL.");
          // StringBuilder.append(Object) writes the enum constant's name, e.g. MAIL.SUBJECT, since
          // the enum does not override toString.
          sb.append(type);
          // Text-like kinds get -<filter> from the presentation item, e.g.
          // ${subj}=MAIL.SUBJECT-<filter>; the three sent-date kinds never get a suffix.
          if ( type == SetMailContentType.SUBJECT
               || type == SetMailContentType.BODY
               || type == SetMailContentType.BODY_RICH
               || type == SetMailContentType.FROM || type == SetMailContentType.TO || type == SetMailContentType.CC || type == SetMailContentType.BCC
               || type == SetMailContentType.ATTACHMENT
               || type == SetMailContentType.ATTACHMENTJSHFILENAME) {
            sb.append( "-" ).append( pitem.getFilter() );
          }
          jobrule.setContent(sb.toString());
          job.addContent(jobrule);
	    }

	  }

	  //ジョブ説明を構築します。
	  private void addJobdesc(String content, Job job) {
	    // A blank description leaves the job without a jobdesc element instead of an empty one.
	    if (StringUtils.isBlank(content)) {
	      return;
	    }
	    Jobdesc jobdesc = new Jobdesc();
	    jobdesc.setContent(content);
	    job.addContent(jobdesc);
	  }

}
