/*
 * Classifies system log records by the log code each one should carry. Each constant turns its
 * LogCode into message text once, through LogCodeManager.createCode, and its match method first
 * checks that the record came from one expected class and method, then that the message contains
 * that text. The base match checks only the message; the constants that override it return false
 * for records from any other caller.
 */
package jp.dravovio.jfc.model.systemlog;

import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.LogonStatusManager;
import jp.dravovio.jfc.controller.LogoffController;
import jp.dravovio.jfc.controller.SetNewPasswordController;
import jp.dravovio.jfc.service.LogonService;

/**
 * システムログ・コードリストで定義したコードが出力される条件
 * 初期設定した状態の条件です。
 * ロジックに変更があれば、対応の条件を見直します。
 */
public enum LogCodeCondition {
	LogonSuccess(LogCode.JFC00001) {
		@Override
		public boolean match(Systemlog slog) {
			// The class name and the method name must both be equal, so a record from another
			// method of LogonService never matches, even when its message holds the code.
			if (matchCaller(slog, LogonService.class, "logon")) {
				return matchMessage(slog);
			}
			
			return false;
		}
	},
	
	ConnectionRunout(LogCode.JFC00019) {
		@Override
		public boolean match(Systemlog slog) {
			if (matchCaller(slog, LogonService.class, "logon")) {
				return matchMessage(slog);
			}
			
			// A second accepted caller; whichever caller check passes decides the result through
			// the message check.
			if (matchCaller(slog, LogonStatusManager.class, "check")) {
				return matchMessage(slog);
			}
			
			return false;
		}
	},
	
	SessionTimedout(LogCode.JFC00023) {
		@Override
		public boolean match(Systemlog slog) {
			if (matchCaller(slog, LogoffController.class, "perform0")) {
				return matchMessage(slog);
			}
			
			return false;
		}
	},
	
	AccountLocked(LogCode.JFC00015) {
		@Override
		public boolean match(Systemlog slog) {
			if (matchCaller(slog, LogonService.class, "logon")) {
				return matchMessage(slog);
			}
			
			return false;
		}
	},
	
	OpsByReminders(LogCode.JFC00043) {
		@Override
		public boolean match(Systemlog slog) {
			if (matchCaller(slog, SetNewPasswordController.class, "execute")) {
				return matchMessage(slog);
			}
			
			return false;
		}
	};

	private String msg;
	
	private LogCodeCondition(LogCode code) {
		// Computed once per constant when the enum is loaded, and reused by every matchMessage
		// call.
		this.msg = LogCodeManager.createCode(code);
	}
	
	public String getMessage() {
		return this.msg;
	}
	
	protected boolean matchCaller(Systemlog slog, Class<?> callerClass, String methodname) {
		// Compares the fully qualified name from Class.getName with the class name stored in the
		// record.
		if (methodname.equals(slog.getMethodname())
				&& callerClass.getName().equals(slog.getClassname())) {
			return true;
		}
		
		return false;
	}
	
	protected boolean matchMessage(Systemlog slog) {
		// A plain substring test, so the code text may appear anywhere in the message; the message
		// must be non-null.
		return (slog.getMessage().indexOf(this.msg) >= 0);
	}
	
	public boolean match(Systemlog slog) {
		return matchMessage(slog);
	}
}
