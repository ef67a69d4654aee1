<?xml version="1.0" encoding="UTF-8"?>
<!-- writes webpage/system/datelib.xsl, the date library that the update and condition stylesheets
     import: the year, month and day selectors of their date items -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/">
    <xsl:text><![CDATA[<?xml version="1.0" encoding="UTF-8"?>
<!-- the date selectors of the update and condition forms: a select named varname whose options are
     the years, months or days, the one equal to selected marked, and an empty one for no date -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <!-- twenty years from begin -->
  <xsl:template name="expand_year20">
    <xsl:param name="varname"/>
    <xsl:param name="begin"/>
    <xsl:param name="selected"/>
    <xsl:call-template name="datelib_select">
      <xsl:with-param name="varname" select="$varname"/>
      <xsl:with-param name="from" select="number($begin)"/>
      <xsl:with-param name="to" select="number($begin) + 19"/>
      <xsl:with-param name="selected" select="$selected"/>
    </xsl:call-template>
  </xsl:template>
  <xsl:template name="expand_month">
    <xsl:param name="varname"/>
    <xsl:param name="selected"/>
    <xsl:call-template name="datelib_select">
      <xsl:with-param name="varname" select="$varname"/>
      <xsl:with-param name="from" select="1"/>
      <xsl:with-param name="to" select="12"/>
      <xsl:with-param name="selected" select="$selected"/>
    </xsl:call-template>
  </xsl:template>
  <xsl:template name="expand_day">
    <xsl:param name="varname"/>
    <xsl:param name="selected"/>
    <xsl:call-template name="datelib_select">
      <xsl:with-param name="varname" select="$varname"/>
      <xsl:with-param name="from" select="1"/>
      <xsl:with-param name="to" select="31"/>
      <xsl:with-param name="selected" select="$selected"/>
    </xsl:call-template>
  </xsl:template>
  <xsl:template name="datelib_select">
    <xsl:param name="varname"/>
    <xsl:param name="from"/>
    <xsl:param name="to"/>
    <xsl:param name="selected"/>
    <select name="{$varname}">
      <option value=""/>
      <xsl:call-template name="datelib_options">
        <xsl:with-param name="from" select="$from"/>
        <xsl:with-param name="to" select="$to"/>
        <xsl:with-param name="selected" select="$selected"/>
      </xsl:call-template>
    </select>
  </xsl:template>
  <xsl:template name="datelib_options">
    <xsl:param name="from"/>
    <xsl:param name="to"/>
    <xsl:param name="selected"/>
    <xsl:if test="$from &lt;= $to">
      <option value="{$from}">
        <xsl:if test="number($selected) = $from"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>
        <xsl:value-of select="$from"/>
      </option>
      <xsl:call-template name="datelib_options">
        <xsl:with-param name="from" select="$from + 1"/>
        <xsl:with-param name="to" select="$to"/>
        <xsl:with-param name="selected" select="$selected"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
]]></xsl:text>
  </xsl:template>
</xsl:stylesheet>
