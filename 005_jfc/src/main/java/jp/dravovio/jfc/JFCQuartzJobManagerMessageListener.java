/*
 * Packs a command name and an optional payload into a map and sends it over JMS, then on receipt
 * reads the same "cmd" and "msg" keys back and dispatches to the autowired job manager. The
 * JmsTemplate must be set before sendMessage is called; the destination defaults to the topic name
 * below unless reset.
 */
package jp.dravovio.jfc;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.model.jfcjobschedule.IJfcjobschedule;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;

/**
 * スケジュールの即時実行時リクエストを待つクラス.
 * <UL>
 * <LI>Queue経由でJFCJobを実行する場合は, このクラスをBean定義しておく必要がある.
 * </UL>
 */
public class JFCQuartzJobManagerMessageListener {

    private static final Logger logger = Logger.getLogger(JFCQuartzJobManagerMessageListener.class.getName());
    private static final String DEFAULT_DESTINATION = "JFCQuartzJobManagerCommandTopic";

    @Autowired
    private JFCQuartzJobManager quartzJobManager;

    public JmsTemplate getJmsTemplate() {
        return jmsTemplate;
    }

    public void setJmsTemplate(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    private JmsTemplate jmsTemplate;

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    private String destination = DEFAULT_DESTINATION;

    public void sendMessage(String cmd) {
        sendMessage(cmd, (Object) null);
    }

    public void sendMessage(String cmd, Object msg) {

        logger.info("send message " + cmd);

        Map<String, Object> param = new HashMap<>();
        param.put("cmd", cmd);

        // A null payload is left out, so the receiver sees only "cmd" and its param.get("msg")
        // yields null.
        if (msg != null) {
            param.put("msg", msg);
        }

        jmsTemplate.convertAndSend(destination, param);
    }

    public void receiveMessage(Map<String, Object> param) {

        String cmd = (String) param.get("cmd");

        logger.info("receive message " + cmd);

        if (cmd == null) {
            logger.error("Empty command");
            return;
        }

        // Commands are matched by string equality against the job manager's constants; this
        // command ignores any payload.
        if (cmd.equals(JFCQuartzJobManager.MESSAGE_scheduleRAMJob)) {
            quartzJobManager.scheduleRAMJob();
            return;
        }

        if (cmd.equals(JFCQuartzJobManager.MESSAGE_scheduleJobNow)) {
            // The payload must be an IJfcjobschedule or this cast throws ClassCastException; a
            // missing payload is passed on as null, and the first argument is null here.
            IJfcjobschedule msg = (IJfcjobschedule) param.get("msg");
            quartzJobManager.scheduleJobNow(null, msg);
            return;
        }

        logger.error("Unknown command \"" + cmd + "\"");
    }
}
