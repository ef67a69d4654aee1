/*
 * Builds a message with MimeMailUtilities.createMimeMessage, giving only a host, and checks the
 * Message-ID header that saveChanges handles.
 */
package jp.dravovio.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/** The messages that the mail sending builds. */
class MimeMailUtilitiesTest {

	@Test
	void savedMessageGetsAMessageIdAndKeepsAGivenOne() throws Exception {
		MimeMessage msg = MimeMailUtilities.createMimeMessage("127.0.0.1", null, false, null, null, null, null, null, null, null);
		msg.setText("body");
		msg.saveChanges();
		assertNotNull(msg.getHeader("Message-ID"));
		// After a Message-ID is set by hand, a second saveChanges must keep it as the header's
		// only value.
		msg.setHeader("Message-ID", "<1@example.com>");
		msg.saveChanges();
		assertArrayEquals(new String[] { "<1@example.com>" }, msg.getHeader("Message-ID"));
	}
}
