<%@ page pageEncoding="UTF-8" %>
<%-- The messages panel (<errormsg/>) of a page of the standard layout: the request's messages --%>
<jsp:include page="/system/messages.jsp"/>
