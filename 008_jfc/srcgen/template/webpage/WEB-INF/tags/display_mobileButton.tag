<%-- tags:display_mobileButton: a button of a phone's page (the links' buttons and the add and remove buttons of
     repeated items), drawn as the phone's plain buttons (mblButton and its colour class cssClass); onClick runs
     with the click event as e (e.target.form is the button's form) and posts the form itself, so the button's own
     submission is cancelled. --%>
<%@ tag pageEncoding="UTF-8" dynamic-attributes="others" trimDirectiveWhitespaces="true" %>
<%@ attribute name="name" %>
<%@ attribute name="messageKey" %>
<%@ attribute name="type" %>
<%@ attribute name="cssClass" %>
<%@ attribute name="onClick" %>
<%@ attribute name="disabled" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<button type="${empty type ? 'button' : type}" class="mblButton ${cssClass}"<c:if test="${not empty name}"> id="${fn:escapeXml(name)}" name="${fn:escapeXml(name)}"</c:if><c:if test="${not empty onClick}"> onClick="var e = event; ${onClick}; return false;"</c:if><c:if test="${disabled == 'true' || disabled == 'disabled'}"> disabled="disabled"</c:if>><fmt:message key="${messageKey}"/></button>
