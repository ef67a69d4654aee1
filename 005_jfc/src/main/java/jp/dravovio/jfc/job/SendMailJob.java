/*
 * Sends mail through an IMailProcessor that the injected factory supplies on each run, optionally
 * pointed at a MID from dataMap. It reports either the processor's error message or the number of
 * mails it sent.
 */
package jp.dravovio.jfc.job;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.app.IMailProcessor;
import jp.dravovio.jfc.app.SendMailProcessor;

import org.apache.commons.lang3.StringUtils;
import org.quartz.JobExecutionException;
import org.springframework.beans.factory.ObjectFactory;

/**
 * メール送信Job。
 */
public class SendMailJob extends JFCBaseJobBean {
	
	private ObjectFactory<IMailProcessor> smprocessorFactory;
	
	/**
	 * @param smprocessorFactory DI.
	 */
	public void setSendMailProcessorFactory(ObjectFactory<IMailProcessor> smprocessorFactory) {
		this.smprocessorFactory = smprocessorFactory;
	}

	/**
	 * dataMapの"mid"が指定されれば、そのMIDを用いてメールを送信する。
	 * @return 送信件数のメッセージ、またはエラーメッセージ
	 */
	@Override
	protected String executeInternal0(Map<String, Object> jobparamMap, Map<String, Object> dataMap, Map<String, Object> ctxMap, ActionParameter actionParameter) throws JobExecutionException {
		// The factory must be injected through setSendMailProcessorFactory before any run.
		IMailProcessor smprocessor = smprocessorFactory.getObject();
		// 指定されるパラメータ：
		// MIDが指定されればそのMIDを利用する
		String _mid = (String)dataMap.get("mid");
		if (StringUtils.isNotBlank(_mid)) {
			// When a mid is given, the processor must be a SendMailProcessor, or this cast throws
			// ClassCastException.
			SendMailProcessor smp = (SendMailProcessor)smprocessor;
			smp.setMid(_mid);
		}
		int sendCount = smprocessor.process(actionParameter);
		String errorMessage = smprocessor.getErrorMessage(actionParameter);
		// A non-blank error message replaces the count, even when some mails were sent.
		if (StringUtils.isNotBlank(errorMessage))
			return errorMessage;
		return "The number of sending mail is " + sendCount;
	}
}
