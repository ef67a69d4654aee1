package jp.dravovio.jfc.model.systemlog;

import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.controller.LogoffController;
import jp.dravovio.jfc.controller.SetNewPasswordController;
import jp.dravovio.jfc.core.support.spring.security.MultipleSessionLoginUrlAuthenticationEntryPoint;
import jp.dravovio.jfc.service.LogonService;

/**
 * システムログ内の文字列(ログコード)とその出所を判別するためのクラス.
 * <p>
 * システムログは種別をログコードとそのメッセージとして出力している.<br>
 * ログコードはシステム全体で管理・使用されているため、そこから逆引きしたいと思うことも多い.<br>
 * 例えば「ログオン成功」というログコードを取り出したい場合、<br/>
 *
 * <pre>
 * SystemlogManager#getLogData
 * </pre>
 *
 * もしくは <pre>
 * SystemlogManager#getLogEntry
 * </pre>
 *
 * から取得した{@link Systemlog}を利用して下記のように<br>
 * <pre>
 * class MyClient {
 *   public void method() {
 *       SystemlogManager manager = ...;
 *       Systemlog[] list = manager.getLogData( null );
 *
 *       int logon_count = 0;
 *       for( Systemlog current : list ) {
 *           if( current.getMessage().indexOf( LogCodeManager.createCode(LogCode.JFC00001) ) >= 0 ) {
 *               logon_count++;
 *           }
 *       }
 *
 *       System.out.println( "ログオン成功回数=" + logon_count );
 *   }
 * }
 * </pre>
 * 上のように記述することも可能だが、その場合ログコードの <code>indexOf(...)</code>の条件をクライアント側で実装しなければならない.<br>
 * ログコードが頻繁に変更されるとそのたびにクライアント側のコードにも変更が及ぶのは堪らない.
 * {@link LogCodeCondition}を使えば方法を隠蔽しつつ、非常に抽象的に記述することが可能となる.
 *
 * <pre>
 * class MyClient {
 *   public void method() {
 *       SystemlogManager manager = ...;
 *       Systemlog[] list = manager.getLogData( null );
 *
 *       int count = 0;
 *       for( Systemlog current : list ) {
 *         if( LogCodeCondition.LogonSuccess.match(current) ) {
 *           count++;
 *         }
 *       }
 *
 *       System.out.println( "[LogonSuccess]=" + count );
 *   }
 * }
 * </pre>
 *
 */
public enum LogCodeCondition {
    /**
     * 「ログオン成功」ログコード.
     * <p>
     * 通常ログオン成功時に出力される(はず).<br>
     * {@link jp.dravovio.jfc.service.LogonService#logon}.
     *
     */
    LogonSuccess(LogCode.JFC00001) {
        // A line counts as a logon success only when it was logged from LogonService.logon. The
        // same code text written from any other class or method is not counted.
        @Override
        public boolean match(Systemlog slog) {
            if (matchCaller(slog, LogonService.class, "logon")) {
                return matchMessage(slog);
            }
            return false;
        }
    },
    /**
     * 「接続累計数オーバー」ログコード.
     * <p>
     * {@link jp.dravovio.jfc.service.LogonService#logon}.
     * {@link jp.dravovio.jfc.LogonStatusManager#check}.
     *
     */
    ConnectionRunout(LogCode.JFC00019) {
        @Override
        public boolean match(Systemlog slog) {
            if (matchCaller(slog, LogonService.class, "logon")) {
                return matchMessage(slog);
            }
            // This code is accepted from either of two callers, LogonService.logon or
            // LogonStatusManager.check. Each branch does its own caller test, so a new caller
            // needs its own matchCaller test here.
            if (matchCaller(slog, LogonStatusManager.class, "check")) {
                return matchMessage(slog);
            }
            return false;
        }
    },
    /**
     * 「セッションタイムアウト」ログコード.
     * <p>
     * {@link LogoffController#perform0}.
     */
    SessionTimedout(LogCode.JFC00023) {
        @Override
        public boolean match(Systemlog slog) {
            // Either caller qualifies, and the message test runs once after the combined check.
            if (matchCaller(slog, LogoffController.class, "perform0")
                || matchCaller(slog, MultipleSessionLoginUrlAuthenticationEntryPoint.class, "addAutoLogoffMessage")) {
                return matchMessage(slog);
            }
            return false;
        }
    },
    /**
     * 「アカウントがロックされている為、ログオン出来ません」ログコード.
     * <p>
     * {@link jp.dravovio.jfc.service.LogonService#logon}.
     *
     */
    AccountLocked(LogCode.JFC00015) {
        @Override
        public boolean match(Systemlog slog) {
            if (matchCaller(slog, LogonService.class, "logon")) {
                return matchMessage(slog);
            }
            return false;
        }
    },
    /**
     * 「パスワードリマインダーによる操作」ログコード.
     * <p>
     * {@link SetNewPasswordController#execute}
     *
     */
    OpsByReminders(LogCode.JFC00043) {
        @Override
        public boolean match(Systemlog slog) {
            if (matchCaller(slog, SetNewPasswordController.class, "execute")) {
                return matchMessage(slog);
            }
            return false;
        }
    };

    /**
     * Built once per constant from its LogCode when the enum is initialized, so every match
     * compares against the same code text.
     */
    private String msg;

    private LogCodeCondition(LogCode code) {
        msg = LogCodeManager.createCode(code);
    }

    public String getMessage() {
        return msg;
    }

    /**
     * Both tests are exact string comparisons. The class must equal the fully qualified name from
     * Class.getName, not the simple name. Systemlog getters return an empty string for a missing
     * class or method, so a line without the bracketed caller part never matches.
     */
    protected boolean matchCaller(Systemlog slog, Class<?> clazz, String methodname) {
        if (methodname.equals(slog.getMethodname())
            && clazz.getName().equals(slog.getClassname())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * A substring test, so the code may appear anywhere in the message text.
     */
    protected boolean matchMessage(Systemlog slog) {
        return (slog.getMessage().indexOf(msg) >= 0);
    }

    /**
     * システムログが条件に合致するか探す.
     *
     * @param slog
     * @return trueの場合、合致する.
     */
    public boolean match(Systemlog slog) {
        // This is the default for constants that do not override it: the message alone decides,
        // with no check of the caller.
        return matchMessage(slog);
    }

}
