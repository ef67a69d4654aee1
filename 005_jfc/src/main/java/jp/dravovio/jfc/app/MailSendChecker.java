/*
 * Rate-limits mail sending: checkSendCount says whether one more message fits within
 * limitSendCount per intervalSendCount window, and success counts a sent message. Both use the
 * shared counter and window start under the instance lock.
 */
package jp.dravovio.jfc.app;

import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;

public class MailSendChecker {
	private static final Logger logger = Logger.getLogger(MailSendChecker.class.getName());

	//送信数カウンターリセットをする間隔(ミリ秒)
	@Value("${wagby.mailsend.sendcount.interval:86400000}")
	private long intervalSendCount;
	
	//上記のリセット時間内にて送信可能な数
	@Value("${wagby.mailsend.sendcount.limit:-1}")
	private int limitSendCount;
	
	//送信数（加算してゆく）
	private int sendcount = 0;
	//送信数カウンタリセットしたときの時間。-1はまだ開始してない。
	private long sendcountdate = -1;
	
	public synchronized boolean checkSendCount(MailSendProcessBean pbean) {
		// A negative limit or a non-positive interval turns limiting off.
		if (limitSendCount < 0 || intervalSendCount <= 0) {
			return true;
		}
		if (limitSendCount == 0) {
			return false;
		}
		long now = System.currentTimeMillis();
		
		//時間が戻っていたら基準時刻をリセット。
		if (now <= sendcountdate) {
			logger.warn("Illegal sendcountdate, reset.");
			this.sendcountdate = now;
		} else {
			//intervalさえ過ぎていれば、カウンタと時間をリセット。
			if (sendcountdate <= 0
					|| (now - sendcountdate) >= intervalSendCount) {
				// Reached on the first call, while sendcountdate is still -1, or once a full
				// interval has passed since the window started.
				this.sendcount = 0;
				this.sendcountdate = now;
				return true;
			}
		}
		
		//++したときに、規定数以下か。
		if ((this.sendcount + 1) <= this.limitSendCount) {
			// With a limit of 3, a count of 2 allows a third send, and a count of 3 refuses until
			// the window resets.
			return true;
		}
		return false;
	}
	
	public synchronized void success(MailSendProcessBean pbean, MimeMessage mimeMessage) {
		incrementSendCount();
	}
	
	private void incrementSendCount() {
		// Disabled or zero-limit settings never count.
		if (limitSendCount <= 0 || intervalSendCount <= 0) {
			return;
		}
		this.sendcount++;
	}
}
