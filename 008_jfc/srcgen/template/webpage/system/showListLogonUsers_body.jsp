<%@ page pageEncoding="UTF-8" %>
<%-- Logged-on users: the table ShowListLogonUsersController writes, with a release form for each other session --%>
<c:out value="${showListLogonUserHTMLContent}" escapeXml="false"/>
