/*
 * Accessor contract for one job status record with a numeric id, job and user names, a status type
 * and an execution type held as strings, three SQL timestamps, and progress and maximum counters.
 */
package jp.dravovio.jfc.model.jfcjobstatus;

import java.sql.Timestamp;

/**
 *JFC JobStatus Interface
 */
public interface IJfcjobstatus {
	/**
	 * Job execution type
	 */
	enum Exectype {
		/**
		 * Execution type values; the accessors below take and return plain strings, not this enum.
		 */
		Schedule, Queue, Thread, Request
	};

	/**
	 * Job status type
	 */
	enum Statustype {
		NotExecute, Processing, End, Aborted, Stopping
	};

	int getId();

	void setId(int id);

	String getJobname();

	void setJobname(String jobname);

	String getUsername();

	void setUsername(String username);

	String getStatustype();

	void setStatustype(String statustype);

	String getExectype();

	void setExectype(String exectype);

	java.sql.Timestamp getInsertdatetime();

	void setInsertdatetime(java.sql.Timestamp insertdatetime);

	java.sql.Timestamp getUpdatedatetime();

	void setUpdatedatetime(java.sql.Timestamp updatedatetime);

	java.sql.Timestamp getStartdatetime();

	void setStartdatetime(java.sql.Timestamp startdatetime);

	/**
	 * Progress and maximum each offer a primitive read, a read taking a fallback value, a nullable
	 * Long read, a presence check, and primitive and boxed setters.
	 */
	long getProgress();
	long getProgress(long defaultValue);
	Long getProgressAsLong();

	boolean checkProgress();

	void setProgress(final long progress);

	void setProgress(Long progress);

	long getMaximum();
	long getMaximum(long defaultValue);

	Long getMaximumAsLong();

	boolean checkMaximum();

	void setMaximum(final long maximum);

	void setMaximum(Long maximum);

}
