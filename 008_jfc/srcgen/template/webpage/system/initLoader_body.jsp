<%@ page pageEncoding="UTF-8" %>
<jsp:include page="/system/messages.jsp"/>
