/*
 * Writes one XML file per job, named after the job, into the init.jfcjob subpackage. The jfcjob
 * root holds the name, a memo, an optional classname, one description per non-blank Jobdesc,
 * valid=false when no classname is set, and targetmodels when a model is set. Element text is
 * appended exactly as the job returns it.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IJobChoice;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Jobdesc;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Jobのインスタンス生成
 * 
 */
public class JobInstanceGenerator extends SourceGenerator {
	// ジョブインスタンス
	private Job job = null;


	/**
	 * コンストラクタ
	 * 
	 * @param job
	 * @param project
	 */
	public JobInstanceGenerator(Job job, Project project) {
		super(project);
		this.job = job;
	}


	/** 
	 * ジョブインスタンスを出力処理
	 * 
	 */
	@Override
	public void process() {
		StringBuilder sb = new StringBuilder();

		// xmlヘッダ
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append(StringUtil.CR);
		// ルートタグ
		sb.append("<jfcjob>");

		// ジョブインスタンスを生成
		// [name]
		sb.append("<name>");
		sb.append(job.getName());
		sb.append("</name>");

		// [memo]
		// 未入力のとき、nameから値をセットする
		String memo = job.getMemo();
		// A blank memo falls back to the job name, so the memo element is always present.
		if (StringUtils.isBlank(memo)) {
			memo = job.getName();
		}
		sb.append("<memo>");
		sb.append(memo);
		sb.append("</memo>");

		// [classname]
		// クラス名が指定されている場合のみ付与する
		if (StringUtils.isNotBlank(job.getClassname())) {
			sb.append("<classname>");
			sb.append(job.getClassname());
			sb.append("</classname>");
		}

		IJobChoice[] ijcs = job.getContent();
		if (ijcs != null) {
			// Every non-blank Jobdesc adds its own description element, so several may appear in
			// sequence.
			for (IJobChoice ijc : ijcs) {
				if (ijc instanceof Jobdesc) {
					Jobdesc jobdesc = (Jobdesc) ijc;
					if (StringUtils.isNotBlank(jobdesc.getContent())) {
						// [description]
						sb.append("<description>");
						sb.append(jobdesc.getContent());
						sb.append("</description>");
					}
				}
			}
		}

		// [valid]
		// クラス名がないジョブ --> 「false」を付与
		if (StringUtils.isBlank(job.getClassname())) {
			sb.append("<valid>false</valid>");
		}

		// [targetmodels]
		// 対象モデルIDを格納する
		if (StringUtils.isNotBlank(job.getModel())) {
			sb.append("<targetmodels>");
			sb.append(job.getModel());
			sb.append("</targetmodels>");
		}

		// ルートタグを閉じる
		sb.append("</jfcjob>");

		sb.append(StringUtil.CR);

		String content = sb.toString();
		String filename = job.getName();
		String subpackagename = "init.jfcjob";
		if (content != null) {
			createSource(content, filename, subpackagename, false);
		}
	}

	/* 
	 * ファイル拡張子を返す .xml
	 * 
	 * @see jp.dravovio.jfc.gen.SourceGenerator#getFileSuffix()
	 */
	@Override
	public String getFileSuffix() {
		// Gives the generated job file an .xml suffix instead of the default.
		return ".xml";
	}
}
