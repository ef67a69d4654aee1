<%@ page pageEncoding="UTF-8" %>
<%-- the page of a screen whose data is not found (the "no_data" forward): the controller's message --%>
<jsp:include page="/system/messages.jsp"/>
