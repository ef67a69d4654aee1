package jp.dravovio.jfc.job;

import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;
import org.quartz.CronExpression;

/**
 * Quartz のジョブ起動スケジュール。toString() が cron 式を返す。
 * 空の項目は "*" (曜日は "?") になる。例えば秒 "18"、分 "0/5" なら "18 0/5 * * * ? *"。
 */
public class Schedule {

	private String second;

	private String minute;

	private String hour;

	/** setCronSchedule で指定された cron 式。指定があれば各項目より優先する。 */
	private String cronSchedule;

	public void setSecond(String second) {
		this.second = second;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	/**
	 * cron 式をそのまま指定する。
	 * @param cronSchedule cron 式
	 * @throws ParseException cron 式として正しくない場合
	 */
	public void setCronSchedule(String cronSchedule) throws ParseException {
		CronExpression.validateExpression(cronSchedule);
		this.cronSchedule = cronSchedule;
	}

	@Override
	public String toString() {
		if (cronSchedule != null) {
			return cronSchedule;
		}
		return StringUtils.defaultIfBlank(second, "*") + " " + StringUtils.defaultIfBlank(minute, "*") + " "
				+ StringUtils.defaultIfBlank(hour, "*") + " * * ? *";
	}
}
