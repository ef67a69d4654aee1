/*
 * Maps error statuses to view names: 4xx to clienterror, 5xx to servererror and anything else to
 * globalerror. When disabled it returns null, which leaves the decision to other resolvers or the
 * default handling.
 */
package jp.dravovio.jfc.autoconfiguration;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.web.servlet.error.ErrorViewResolver;
import org.springframework.core.Ordered;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.ModelAndView;

@Component
public class JFCErrorViewResolver implements ErrorViewResolver, Ordered {
	@Value("${wagby.JFCErrorViewResolver.disabled:false}")
	private boolean disabled = false;
	/**
	 * Lower values run first, so 10000 places this resolver after any resolver with a smaller
	 * order.
	 */
	private int order = 10000;

	@Override
	public ModelAndView resolveErrorView(HttpServletRequest request, HttpStatus status, Map<String, Object> model) {
		if (disabled) return null;
		if (status.is4xxClientError()) return new ModelAndView("clienterror");
		if (status.is5xxServerError()) return new ModelAndView("servererror");
		return new ModelAndView("globalerror");
	}
	@Override
	public int getOrder() {
		return this.order;
	}
	public void setOrder(int order) {
		this.order = order;
	}

}
