package jp.dravovio.jfc.model.jfcjobschedule;

/**
 * A job schedule (system model jfcjobschedule): which job runs when, as whom, and where.
 * The time fields are the fields of a cron expression; a blank field means any.
 */
public interface IJfcjobschedule {

	int getId();

	String getJobname();

	void setJobname(String jobname);

	/** How the job is run (the execution type of the schedule). */
	String getExectype();

	void setExectype(String exectype);

	/** The enable flag: the schedule is active when it holds 1 first. */
	int[] getEnable();

	/** The ids of the domains the job runs in. */
	int[] getDomain();

	String getSecond();

	String getMinute();

	String getHour();

	String getDayOfMonth();

	String getMonth();

	String getDayOfWeek();

	String getYear();

	/** The user the job runs as. */
	String getJusername();

	void setJusername(String jusername);

	String getPassword();

	/**
	 * The job parameters as the schedule's text item holds them, one "name=value" a line; they
	 * override the job's data.
	 */
	String getJobparam();

	void setJobparam(String jobparam);

	/** A copy of the schedule. */
	Object clone();
}
