<%@ page pageEncoding="$block{webencoding}" %>
<%-- The breadcrumb panel (<panel name="pankuzu" useDefaultComponent="true"/>): the titled screens of the request's breadcrumb list (__jfc_pankuzu), the last one the page itself --%>
<c:set var="sep" value=""/>
<div class="pankuzu"><c:forEach var="p" items="${requestScope.__jfc_pankuzu.item}" varStatus="s"><c:if test="${not empty p.title}">${sep}<c:set var="sep" value=" &gt; "/><c:choose><c:when test="${s.last or empty p.url}"><c:out value="${p.title}"/></c:when><c:otherwise><a href="<c:out value='${p.url}${p.querystring}'/>"><c:out value="${p.title}"/></a></c:otherwise></c:choose></c:if></c:forEach></div>
