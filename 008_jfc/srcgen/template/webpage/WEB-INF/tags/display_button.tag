<%-- tags:display_button: a button of a form on the JSP bodies at version 5 (a reference item's search button, the
     zip code's address button, the add and remove buttons of repeated items), dijit's button as the pages' own
     buttons are: its label is the message of messageKey (or message), onclick runs on the widget, whose valueNode
     is the button's input (this.valueNode.form). --%>
<%@ tag pageEncoding="UTF-8" dynamic-attributes="others" trimDirectiveWhitespaces="true" %>
<%@ attribute name="name" required="true" %>
<%@ attribute name="messageKey" %>
<%@ attribute name="message" %>
<%@ attribute name="type" %>
<%@ attribute name="onclick" %>
<%@ attribute name="disabled" %>
<%@ attribute name="tabIndex" %>
<%@ attribute name="iconClass" %>
<%@ attribute name="showLabel" %>
<%@ attribute name="style" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<button id="${fn:escapeXml(name)}" name="${fn:escapeXml(name)}" type="${empty type ? 'button' : type}" data-dojo-type="dijit/form/Button"<c:if test="${not empty onclick}"> onClick="${onclick}"</c:if><c:if test="${disabled == 'true' || disabled == 'disabled'}"> disabled="disabled"</c:if><c:if test="${not empty tabIndex}"> tabIndex="${tabIndex}"</c:if><c:if test="${not empty iconClass}"> iconClass="${iconClass}"</c:if><c:if test="${not empty showLabel}"> showLabel="${showLabel}"</c:if><c:if test="${not empty style}"> style="${style}"</c:if>><c:choose><c:when test="${not empty messageKey}"><fmt:message key="${messageKey}"/></c:when><c:otherwise>${fn:escapeXml(message)}</c:otherwise></c:choose></button>
