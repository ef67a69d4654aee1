/*
 * Walks the project's top-level entries and, for each Job, runs the body generator chosen by the
 * factory, skipping it when the factory returns null. sendMail jobs also get a scroller generated,
 * whether or not a body generator existed.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * ジョブを出力
 */
public class JobGenerator {
	// プロジェクトインスタンス
	private Project project;


	public JobGenerator(Project project) {
		this.project = project;
	}


	/**
	 * ジョブを出力処理を呼び出す
	 */
	public void process() {
		IProjectChoice[] ipcs = project.getContent();

		for (IProjectChoice ipc : ipcs) {
			if (ipc instanceof Job) {
				Job job = (Job)ipc;
				// 本体処理の生成
				JobBodyGenerator jobbody = JobBodyGeneratorFactory.createNewInstance(job, project);
				// 種類ごとの本体生成
				if (jobbody != null) {
					jobbody.process();
				}

				// ジョブがメール送信の場合のみ、そのスクローラーも生成する
				if ("sendMail".equals(job.getType())) {
					new JobBodyGenerator_sendMailScroller(job, project).process();
				}
			}
		}
	}
}
