/*
 * Extends the mode manager so that a mode change is also sent out. setMode updates the local mode,
 * then sendChangeMode asks the job manager for a maintenance-mode job schedule and schedules it to
 * run at once. Both steps happen inside the synchronized setMode.
 */
package jp.dravovio.jfc;

import jp.dravovio.jfc.model.jfcjobschedule.IJfcjobschedule;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * システムのモードを管理するマネージャクラスです<br>
 * <br>
 * モード変更時にジョブを登録して、変更を他のインスタンスへ通知します<br>
 *
 */
public class JFCAppModeManagerAutoScaleImpl extends JFCAppModeManager {

  private static final Logger logger = Logger.getLogger(JFCAppModeManagerAutoScaleImpl.class);

  @Autowired
  private JFCQuartzJobManager jobManager;

  protected JFCAppModeManagerAutoScaleImpl() {

  }

  /**
   * システムのモード状態を変更します<br>
   * 現在のモードと異なる場合のみ変更し、通知します<br>
   *
   * @param mode JFCAppMode
   * @param username 切り替え要求時の操作ユーザ名
   */
  @Override
  public synchronized void setMode(JFCAppMode mode, final String username) {

    // getMode may first fill in the startup default, so setting that same mode on a fresh manager
    // changes nothing and sends nothing.
    if (getMode() != mode) {
      if (logger.isDebugEnabled())
        logger.debug("change mode " + mode);
      setLocalMode(mode);

      sendChangeMode(username, mode);
    } else {
      if (logger.isDebugEnabled())
        logger.debug("not change mode " + mode);
    }
  }

  /**
   * Also reached through the parent's one-argument setMode, which passes a null username.
   */
  protected void sendChangeMode(String username, JFCAppMode mode) {

    IJfcjobschedule jobschedule = jobManager.createMaintenanceModeJobschedule(username, mode);
    jobManager.scheduleJobNow(null, jobschedule);
  }


}
