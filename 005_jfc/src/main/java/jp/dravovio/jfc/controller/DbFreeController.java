package jp.dravovio.jfc.controller;

import java.io.IOException;

import javax.servlet.ServletException;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.CommandType;
import jp.dravovio.jfc.LogCode;
import jp.dravovio.jfc.LogCodeManager;
import jp.dravovio.jfc.PankuzuNode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ﾃﾞｰﾀﾍﾞｰｽのﾃｰﾌﾞﾙ操作以外の処理を行うControllerである. このクラスは「DbBaseController」を継承している。
 */
public class DbFreeController extends DbBaseController<Object> {

	private static final Logger logger = LogManager.getLogger(DbFreeController.class.getName());

	@Override
	public PankuzuNode getPankuzuNode(ActionParameter p) {
		// This controller supplies no breadcrumb node.
		return null;
	}

	/**
	 * 常にUserDefinedを返す.
	 * 
	 * @param p  ActionParameter
	 * @return ｺﾏﾝﾄﾞﾀｲﾌﾟ
	 */
    @Override
    public CommandType getCommand(ActionParameter p) {
    	// Every request is treated as user-defined. No action prefix is examined.
    	return CommandType.UserDefined;
    }

    /**
     * ｲﾍﾞﾝﾄｺｰﾄﾞに応じて処理を分岐させる.
     * 
     * [処理]<BR>
     *  ①UserDefinedの場合、ユーザ定義処理（do_free）を呼び出す. 例外が発生した場合はｴﾗｰを設定する.<BR>
     *  ②それ以外の場合、ﾘｸｴｽﾄﾊﾟﾗﾒｰﾀ"forward"の値をﾌｫﾜｰﾄﾞ先とする.<BR>
     *  ③ﾌｫﾜｰﾄﾞ先がnullの場合は入力画面に遷移する.<BR>
     *
     * @param p ActionParameter
     * @return forward ﾌｫﾜｰﾄﾞ先
	 * @exception IOException IOｴﾗｰ
	 * @exception ServletException Servlet例外
	 */
	@Override
	public String perform_db(ActionParameter p) throws IOException, ServletException {
		String forward = null;
		setCommandToActionParameter(p);

		if (p.cmd == CommandType.UserDefined) {
			logger.info(getLogHeader(p, p.action));

			try {
				// A SecurityException is rethrown. Any other exception becomes
				// "error.parameter.invalid" with its message, and the forward stays null.
				forward = do_free(p);
			}
			catch (SecurityException e) {
				logger.log(LogCodeManager.getLevel(LogCode.JFC00101),
						   LogCodeManager.getMessage(LogCode.JFC00101, p.user, e.getMessage()), e);
				throw e;
			}
			catch (Exception e) {
				logger.log(LogCodeManager.getLevel(LogCode.JFC00100),
						   LogCodeManager.getMessage(LogCode.JFC00100, p.user, e.getMessage()), e);
				Object[] ep = {e.getMessage()};
				p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.parameter.invalid", ep, p.locale));
			}
		}
		else {
			logger.info(getLogHeader(p, p.action));
			// A missing "forward" parameter, or one that is not a plain view name, gives null, which leads
			// to the input screen below.
			String url = p.request.getParameter("forward");
			forward = url != null && url.matches("[\\w.-]+") ? url : null;
		}

		// ﾌｫﾜｰﾄﾞ先がnullの場合に入力画面へ戻すかどうかのﾌﾗｸﾞ（未設定時は戻す）
		Boolean isDeniedNullForward = (Boolean)p.request.getAttribute("isDeniedNullForward");
		if (isDeniedNullForward == null)
			isDeniedNullForward = Boolean.TRUE;

		// A null forward goes to the input screen unless the request attribute isDeniedNullForward
		// is FALSE.
		if (forward == null && isDeniedNullForward) {
			logger.debug("forward is null.");
			
			return getInputForward(p);
		}
		
		return forward;
	}

	/**
	 * ﾕｰｻﾞ独自の処理を実行するﾒｿｯﾄﾞ.
	 * 呼び出しは perform_db() から行う.
	 * 
	 * @param p  ActionParameter
	 * @return ﾌｫﾜｰﾄﾞ先
	 * @exception IOException IOｴﾗｰ
	 * @exception ServletException Servlet例外
	 */
	public String do_free(ActionParameter p) throws IOException, ServletException {
		return getInputForward(p);
	}
}
