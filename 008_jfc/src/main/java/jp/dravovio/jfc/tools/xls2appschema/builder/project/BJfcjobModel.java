/*
 * Adds the jfcjob model to a project and fills it with one initial data item per job. process
 * returns early with a fatal log when no model item names are configured. Otherwise it runs the
 * inherited processModel, looks the model up from the project and sets its implementing interface.
 * It then asks the injected BJob builder for the job list and turns each job into a small XML
 * fragment through createJobInititem.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.project;

import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.IJobChoice;
import jp.dravovio.jfc.gen.appschema.Inititem2;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Jobdesc;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.builder.job.BJob;
import jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("BJfcjobModel")
public class BJfcjobModel extends BModelBase {
	protected Logger log = LogManager.getLogger(BJfcjobModel.class);

	@Autowired
	private BJob bjob;

	@Override
	protected Logger getLog() {
		return log;
	}

	@Override
	public void process(Project project) {

		String modelId = "jfcjob";

		// An absent or empty name list means nothing below runs, so no jobs are added either.
		String[] names = con_.getModelitemNames(modelId);

		if (names == null || names.length == 0) {
			log.fatal(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BModelBase.processModel",
					new Object[] { modelId }));
			return;
		}

		processModel(modelId, project);

		Model smodel = AppSchemaUtil.getModel(project, modelId);

		processStoreModel(smodel, project);

		// set jobs
		List<Job> jobs = bjob.createJobs(project, null);
		// Items are added in the order createJobs returns them, onto the same model instance
		// processStoreModel just edited.
		for (Job job : jobs) {
			Inititem2 inititem = createJobInititem(job);
			smodel.addContent(inititem);
		}
	}

	protected void processStoreModel(Model smodel, Project project) {
		smodel.setImplement("jp.dravovio.jfc.model.jfcjob.IJfcjob");
	}

	/**
	 * Builds the text by plain concatenation in a fixed order: name, memo, classname, description,
	 * valid flag, target models. For example, a job named daily with no memo, classname or model
	 * yields a jfcjob element with name daily, memo daily and valid false, followed by a line
	 * break.
	 */
	public Inititem2 createJobInititem(Job job) {
		StringBuilder sb = new StringBuilder();
		sb.append("<jfcjob>");

		sb.append("<name>");
		sb.append(job.getName());
		sb.append("</name>");

		String memo = job.getMemo();
		if (StringUtils.isBlank(memo)) {
			memo = job.getName();
		}
		sb.append("<memo>");
		sb.append(memo);
		sb.append("</memo>");

		// classname
		if (StringUtils.isNotBlank(job.getClassname())) {
			sb.append("<classname>");
			sb.append(job.getClassname());
			sb.append("</classname>");
		}

		IJobChoice[] ijcs = job.getContent();
		if (ijcs != null) {
			for (IJobChoice ijc : ijcs) {
				// Each Jobdesc with non-blank text adds its own description element, so one job
				// can carry several.
				if (ijc instanceof Jobdesc) {
					Jobdesc jobdesc = (Jobdesc) ijc;
					if (StringUtils.isNotBlank(jobdesc.getContent())) {

						sb.append("<description>");
						sb.append(jobdesc.getContent());
						sb.append("</description>");
					}
				}
			}
		}

		// A job without a classname is still emitted, but its valid element is set to false.
		if (StringUtils.isBlank(job.getClassname())) {
			sb.append("<valid>false</valid>");
		}

		// set targetmodels
		if (StringUtils.isNotBlank(job.getModel())) {
			sb.append("<targetmodels>");
			sb.append(job.getModel());
			sb.append("</targetmodels>");
		}

		sb.append("</jfcjob>");
		sb.append(StringUtil.CR);
		Inititem2 inititem = new Inititem2();
		inititem.setFilename(job.getName());
		inititem.setContent(sb.toString());
		return inititem;
	}
}
