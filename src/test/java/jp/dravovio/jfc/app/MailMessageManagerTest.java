/*
 * Checks that filling a mail message's template with no values returns a message that still has
 * its one attachment, with the same file name.
 */
package jp.dravovio.jfc.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;

import jp.dravovio.jfc.model.mailmessage.Attachment;
import jp.dravovio.jfc.model.mailmessage.Mailmessage;

import org.junit.jupiter.api.Test;

/** A mail message filled in, as the send-mail scroller fills its template before sending. */
class MailMessageManagerTest {

    @Test
    void aMessageFilledInWithoutValuesKeepsItsAttachment() {
        Mailmessage message = new Mailmessage();
        message.setSubject("Report");
        Attachment attachment = new Attachment();
        attachment.setFilename("report.pdf");
        message.setAttachment(new Attachment[] { attachment });

        // The empty map gives nothing to substitute, so only the attachment array of the returned
        // message is checked.
        Mailmessage filled = new MailMessageManager().replace(message, new HashMap<String, Object>());

        assertEquals(1, filled.getAttachment().length);
        assertEquals("report.pdf", filled.getAttachment()[0].getFilename());
    }
}
