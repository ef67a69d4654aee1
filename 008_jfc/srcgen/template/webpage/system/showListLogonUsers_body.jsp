<%@ page pageEncoding="UTF-8" %>
<%-- Logged-on users: the table ShowListLogonUsersController writes, with a release form for each other session --%>
<jsp:include page="/system/messages.jsp"/>
<c:out value="${showListLogonUserHTMLContent}" escapeXml="false"/>
