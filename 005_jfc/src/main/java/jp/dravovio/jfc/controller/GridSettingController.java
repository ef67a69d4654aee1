/*
 * REST endpoints under /rest/jfcpref/gridsetting/{modelid} read, store and delete one user
 * preference string per model, keyed as "jfcgridsetting_" plus the model id. Each handler puts
 * action, modelid and, for PUT, content into request attributes and then calls callRest.
 * perform_db branches on the same action names and reads those attributes. It calls p.user's
 * preference methods and, on GET, leaves the stored string in the content attribute. The GET
 * handler then wraps that string as a JSON body.
 */
package jp.dravovio.jfc.controller;

import java.io.IOException;
import java.security.Permission;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.preference.Item;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Gridの設定情報を読み書きするコントローラ
 */
@Controller
public class GridSettingController extends DbBaseController<Object> {
	@RequestMapping(value = "/rest/jfcpref/gridsetting/{modelid}", method = RequestMethod.GET)
	public @ResponseBody ResponseEntity<? extends Object> getRest(
			@PathVariable("modelid") String modelid,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// These attributes must be set before callRest because perform_db reads them from the
		// request.
		request.setAttribute("action", "GET");
		request.setAttribute("modelid", modelid);
		ResponseEntity<Map<String, Object>> ret = callRest(request, response,
				null);
		// After callRest this holds the stored string, or null when the user has no item for this
		// model.
		String content = (String) request.getAttribute("content");
		return callRestJsonString(request, response, ret, content);
	}

	/**
	 * REST動作で返すresponseEntityにJSON文字列を設定する際の共通処理。
	 * レスポンスヘッダMIMEに"application/json"を設定する。
	 *
	 * 元のヘッダ情報はそのまま残す
	 *
	 * @param request
	 * @param response
	 * @param ret
	 * @param content
	 * @throws IOException
	 * @throws ServletException
	 */
	public static ResponseEntity<? extends Object> callRestJsonString(
			HttpServletRequest request, HttpServletResponse response,
			ResponseEntity<Map<String, Object>> ret, String content)
			throws IOException, ServletException {
		// Any status other than OK is passed through unchanged, with its original body.
		if (ret.getStatusCode() != HttpStatus.OK)
			return ret;
		// A missing setting is therefore returned as an empty JSON object rather than an empty
		// body.
		if (content == null) {
			// contentが未定義の場合はbodyを"{}"に設定しておく
			content = "{}";
		}
		// The headers of an existing ResponseEntity are read-only, so they are copied into a new
		// HttpHeaders before the content type is replaced.
		HttpHeaders headers = ret.getHeaders();
		HttpHeaders newheaders = new HttpHeaders();
		for (String key : headers.keySet()) {
			newheaders.put(key, headers.get(key));
		}
		newheaders.setContentType(MediaType.APPLICATION_JSON_UTF8);
		// レスポンスのContent-TypeにもJSONを設定する
		response.setContentType("application/json;charset=UTF-8");
		// The Map body from callRest is dropped; the raw content string becomes the body.
		ret = new ResponseEntity(content, newheaders, HttpStatus.OK);
		return ret;
	}

	/**
	 * The request body is stored exactly as sent, without parsing or validation.
	 */
	@RequestMapping(value = "/rest/jfcpref/gridsetting/{modelid}", method = RequestMethod.PUT)
	public @ResponseBody ResponseEntity<Map<String, Object>> putRest(
			@PathVariable("modelid") String modelid,
			@RequestBody String content, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		request.setAttribute("action", "PUT");
		request.setAttribute("modelid", modelid);
		request.setAttribute("content", content);
		ResponseEntity<Map<String, Object>> ret = callRest(request, response,
				null);
		return ret;
	}

	/**
	 * Shares the name putRest with the PUT handler and differs only in its parameters and HTTP
	 * method.
	 */
	@RequestMapping(value = "/rest/jfcpref/gridsetting/{modelid}", method = RequestMethod.DELETE)
	public @ResponseBody ResponseEntity<Map<String, Object>> putRest(
			@PathVariable("modelid") String modelid,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		request.setAttribute("action", "DELETE");
		request.setAttribute("modelid", modelid);
		ResponseEntity<Map<String, Object>> ret = callRest(request, response,
				null);
		return ret;
	}

	@Override
	public String getScreenType() {
		return "system";
	}

	@Override
	public boolean isClearPageMap() {
		return false;
	}

	@Override
	public Permission getPermission() {
		return null;
	}

	/**
	 * For example, model "m1" gives the key "jfcgridsetting_m1".
	 */
	public static String getPreferenceitemKey(String modelid) {
		return "jfcgridsetting_" + modelid;
	}

	@Override
	public String perform_db(ActionParameter p) throws IOException,
			ServletException {
		String modelid = (String) p.request.getAttribute("modelid");
		String key = getPreferenceitemKey(modelid);
		Item item = p.user.getPreferenceItem(key);
		if (p.action.equals("GET")) {
			if (item != null) {
				p.request.setAttribute("content", item.getContent());
			}
		} else if (p.action.equals("PUT")) {
			String content = (String) p.request.getAttribute("content");
			// A PUT with no content changes nothing and returns the same input forward.
			if (content != null) {
				p.user.setPreferenceItem(key, content, "jfcpreferenceitem");
				return getInputForward(p);
			}
		} else if (p.action.equals("DELETE")) {
			if (item != null) {
				p.user.removePreferenceItem(item);
				// Clears the attribute so that no later step reads the deleted value from this
				// request.
				p.request.setAttribute("content", null);
			}
		}
		return getInputForward(p);
	}

	@Override
	public boolean isAllowForwardUrl(ActionParameter p) {
		return false;
	}

}
