package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * Chooses the generator of a job's processor class by the job type. Only the mail and Twitter
 * jobs have a generated processor (JobGeneratorUtil.getProcessorNameByJobType); any other type
 * gives null.
 */
public class JobBodyGeneratorFactory implements IGeneratorFactory {

    public static JobBodyGenerator createNewInstance(Job job, Project project) {
        String type = job.getType();
        if ("sendMail".equals(type)) {
            return new JobBodyGenerator_sendMail(job, project);
        } else if ("insertFromMail".equals(type)) {
            return new JobBodyGenerator_insertFromMail(job, project);
        } else if ("insertFromTwitter".equals(type)) {
            return new JobBodyGenerator_insertFromTwitter(job, project);
        }
        return null;
    }
}
