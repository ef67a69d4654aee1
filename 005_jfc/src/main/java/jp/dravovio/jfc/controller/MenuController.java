/*
 * Serves /mainMenu.do through the inherited menu flow and adds the "mainMenu." prefix to its two
 * view results.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * メニュー画面のためのコントローラです。
 *
 */
@Controller
public class MenuController extends MenuBaseController {

    /**
     * メニュー表示に関する処理を実行します。
     *
     * @param request  リクエスト
     * @param response レスポンス
     * @return 遷移先
     * @throws IOException
     * @throws ServletException
     */
    @RequestMapping("/mainMenu.do")
    public String get(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // null and any forward other than "input" or "noMenuItem" pass through unchanged. For
        // example, "input" becomes "mainMenu.input".
        String fw = super.execute(request, response);
        if (fw == null) {
            return fw;
        }
        if (fw.equals("input") || fw.equals("noMenuItem")) {
            return "mainMenu." + fw;
        }

        return fw;
    }
}
