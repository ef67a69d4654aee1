/*
 * The framework's functions that the generated pages call. Each page's script registers its start
 * (Initializer.addInit), which runs once dojo's parser has made the page's widgets; the buttons
 * post their forms with the name of their action in the form's hidden input SENDACTION.
 */
var Initializer = {
  initList: [],
  finList: [],
  addInit: function(f) {
    this.initList.push(f);
  }
};

// The modules of the pages' buttons, text boxes, choices, date, time and number boxes, long texts
// and grouped items (their data-dojo-type) are dijit's.
// A button's faIconClass is the icon of the pages' icon font (css/all.min.css) that it shows.
define("wagby/Button", ["dojo/_base/declare", "dijit/form/Button"], function(declare, Button) {
  return declare(Button, {
    faIconClass: "",
    postMixInProperties: function() {
      this.inherited(arguments);
      if (this.faIconClass) {
        this.iconClass = this.faIconClass;
      }
    }
  });
});
define("wagby/TextBox", ["dijit/form/TextBox"], function(TextBox) {
  return TextBox;
});
define("wagby/Select", ["dijit/form/Select"], function(Select) {
  return Select;
});
define("wagby/TitlePane", ["dijit/TitlePane"], function(TitlePane) {
  return TitlePane;
});
define("wagby/DateTextBox", ["dijit/form/DateTextBox"], function(DateTextBox) {
  return DateTextBox;
});
define("wagby/TimeTextBox", ["dijit/form/TimeTextBox"], function(TimeTextBox) {
  return TimeTextBox;
});
define("wagby/NumberTextBox", ["dijit/form/NumberTextBox"], function(NumberTextBox) {
  return NumberTextBox;
});
define("wagby/SimpleTextarea", ["dijit/form/SimpleTextarea"], function(SimpleTextarea) {
  return SimpleTextarea;
});
// The rich text editor (id <item>_editor) keeps the hidden input of its item (id <item>), which the
// form posts, holding its value after each change.
define("wagby/Editor", ["dojo/_base/declare", "dijit/Editor"], function(declare, Editor) {
  return declare(Editor, {
    onNormalizedDisplayChanged: function() {
      this.inherited(arguments);
      this._sync();
    },
    onChange: function() {
      this.inherited(arguments);
      this._sync();
    },
    _sync: function() {
      var input = document.getElementById(this.id.replace(/_editor$/, ""));
      if (input && this.isLoaded) {
        input.value = this.get("value");
      }
    }
  });
});

// Turns the page's buttons on again once the relation request (updateContent) is answered.
function buttonOn() {
  var buttons = document.querySelectorAll("button, input[type=submit], input[type=button]");
  for (var i = 0; i < buttons.length; i++) {
    buttons[i].disabled = false;
  }
}

// A date and time text (as the runtime reads a dateTime item: yyyy-MM-dd HH:mm:ss) split into its
// parts: [year, month, day, hours, minutes, seconds], or null where it holds no date.
function parseDateTimeValue(value) {
  var m = /(\d{4})\D(\d{1,2})\D(\d{1,2})(?:\D+(\d{1,2}):(\d{1,2})(?::(\d{1,2}))?)?/.exec(value || "");
  return m ? m.slice(1).map(function(part) { return Number(part || 0); }) : null;
}

function formatDateTimeValue(date, time) {
  var pad = function(n) { return (n < 10 ? "0" : "") + n; };
  return date.getFullYear() + "-" + pad(date.getMonth() + 1) + "-" + pad(date.getDate())
    + " " + pad(time.getHours()) + ":" + pad(time.getMinutes()) + ":" + pad(time.getSeconds());
}

/*
 * A dateTime item: dijit's date box (with its calendar) and time box, named after the item with
 * _DateTextBox and _TimeTextBox, beside a hidden input of the item's name that the form posts.
 * dateFormat and timeFormat are the boxes' display patterns; onChange runs (submitOnChange posts the
 * form) when the value changes.
 */
define("wagby/DateTimeTextBox", ["dojo/_base/declare", "dijit/_WidgetBase", "dijit/form/DateTextBox", "dijit/form/TimeTextBox", "dojo/dom-construct"],
    function(declare, _WidgetBase, DateTextBox, TimeTextBox, domConstruct) {
  return declare(_WidgetBase, {
    name: "",
    value: "",
    dateFormat: "",
    timeFormat: "",
    subformat: "",
    rangeType: "",
    required: false,
    submitOnChange: false,

    buildRendering: function() {
      this.domNode = domConstruct.create("span", { id: this.id });
      this.valueNode = domConstruct.create("input", { type: "hidden", name: this.name || this.id }, this.domNode);
    },

    postCreate: function() {
      var widget = this;
      var parts = parseDateTimeValue(this.value);
      var change = function() {
        widget._sync();
      };
      // a dateFormat of a date and a time part (selectinput "input" gives the item's one format)
      if (typeof this.dateFormat == "string" && this.dateFormat.indexOf(" ") > 0 && !this.timeFormat) {
        this.timeFormat = this.dateFormat.substring(this.dateFormat.indexOf(" ") + 1);
        this.dateFormat = this.dateFormat.substring(0, this.dateFormat.indexOf(" "));
      }
      this.dateBox = new DateTextBox({ id: this.id + "_DateTextBox", name: this.valueNode.name + "_DateTextBox", required: !!this.required,
        constraints: this.dateFormat && this.dateFormat !== true ? { datePattern: this.dateFormat } : {},
        value: parts ? new Date(parts[0], parts[1] - 1, parts[2]) : null, onChange: change }, domConstruct.create("input", null, this.domNode));
      this.timeBox = new TimeTextBox({ id: this.id + "_TimeTextBox", name: this.valueNode.name + "_TimeTextBox", required: !!this.required,
        constraints: this.timeFormat ? { timePattern: this.timeFormat } : {},
        value: parts ? new Date(1970, 0, 1, parts[3], parts[4], parts[5]) : null, onChange: change }, domConstruct.create("input", null, this.domNode));
      this.valueNode.value = this._text();
    },

    startup: function() {
      this.inherited(arguments);
      this.dateBox.startup();
      this.timeBox.startup();
    },

    _text: function() {
      var date = this.dateBox.get("value");
      return date ? formatDateTimeValue(date, this.timeBox.get("value") || new Date(1970, 0, 1)) : "";
    },

    _sync: function() {
      var text = this._text();
      if (text != this.valueNode.value) {
        this.valueNode.value = text;
        this.onChange(text);
        if (this.submitOnChange) {
          buttonOff();
          setScrollPosition(this.id);
          this.valueNode.form.submit();
        }
      }
    },

    _getValueAttr: function() {
      return this.valueNode.value;
    },

    _setValueAttr: function(value) {
      this._set("value", value);
      if (!this.dateBox) {
        return;
      }
      var parts = parseDateTimeValue(value);
      this.dateBox.set("value", parts ? new Date(parts[0], parts[1] - 1, parts[2]) : null, false);
      this.timeBox.set("value", parts ? new Date(1970, 0, 1, parts[3], parts[4], parts[5]) : null, false);
      this.valueNode.value = this._text();
    },

    validate: function() {
      return this.dateBox.validate() && this.timeBox.validate();
    },

    // The form focuses an item whose value is not valid.
    focus: function() {
      (this.dateBox.validate() ? this.timeBox : this.dateBox).focus();
    },

    onChange: function() {
    }
  });
});

/*
 * A date or dateTime item chosen in lists, one for each unit that type names (Y year, M month, D day,
 * H hour, M minute, S second, as YMDHMS): the years yearBegin to yearBegin + yearRange (a year
 * range's years when termBeginMonth starts the year), posting the same value as DateTimeTextBox in a
 * hidden input of the item's name. isRequired offers no empty choice; onerangeEndName is the item that
 * takes the end of the range that rangeType names when the value changes.
 */
define("wagby/DateTimeSelect", ["dojo/_base/declare", "dijit/_WidgetBase", "dojo/dom-construct"], function(declare, _WidgetBase, domConstruct) {
  return declare(_WidgetBase, {
    name: "",
    value: "",
    type: "YMD",
    yearBegin: 0,
    yearRange: 10,
    termBeginMonth: 0,
    rangeType: "",
    onerangeEndName: "",
    onerangeEndValue: "",
    isRequired: false,
    isReadonly: false,
    submitOnChange: false,

    buildRendering: function() {
      this.domNode = this.srcNodeRef || domConstruct.create("span");
      this.valueNode = domConstruct.create("input", { type: "hidden", name: this.name || this.domNode.getAttribute("name") || this.id }, this.domNode);
    },

    postCreate: function() {
      var widget = this;
      var parts = parseDateTimeValue(this.value);
      var begin = Number(this.yearBegin) || new Date().getFullYear();
      var units = { Y: [begin, begin + Number(this.yearRange)], M: [1, 12], D: [1, 31], H: [0, 23], m: [0, 59], S: [0, 59] };
      var type = this.type.replace("HM", "Hm");
      this.selects = {};
      var index = { Y: 0, M: 1, D: 2, H: 3, m: 4, S: 5 };
      type.split("").forEach(function(unit) {
        var select = domConstruct.create("select", { name: widget.valueNode.name + "_" + unit, disabled: widget.isReadonly }, widget.domNode);
        if (!widget.isRequired) {
          domConstruct.create("option", { value: "", innerHTML: "" }, select);
        }
        for (var n = units[unit][0]; n <= units[unit][1]; n++) {
          domConstruct.create("option", { value: n, innerHTML: n, selected: !!parts && parts[index[unit]] == n }, select);
        }
        select.onchange = function() {
          widget._sync();
        };
        widget.selects[unit] = select;
      });
      this.valueNode.value = this._text();
    },

    _text: function() {
      var values = [], selects = this.selects;
      var part = function(unit, otherwise) {
        return selects[unit] ? selects[unit].value : otherwise;
      };
      values = [part("Y", ""), part("M", "1"), part("D", "1"), part("H", "0"), part("m", "0"), part("S", "0")];
      if (values.some(function(v) { return v === ""; })) {
        return "";
      }
      var date = new Date(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
      return formatDateTimeValue(date, date);
    },

    _sync: function() {
      this.valueNode.value = this._text();
      var end = this.onerangeEndName && document.getElementsByName(this.onerangeEndName)[0];
      if (end && this.valueNode.value && this.rangeType) {
        var parts = parseDateTimeValue(this.valueNode.value);
        var months = { year: 12, half: 6, quarter: 3, month: 1 }[this.rangeType] || 0;
        end.value = formatDateTimeValue(new Date(parts[0], parts[1] - 1 + months, parts[2] - (months ? 1 : 0)), new Date(1970, 0, 1));
      }
      this.onChange(this.valueNode.value);
      if (this.submitOnChange) {
        buttonOff();
        this.valueNode.form.submit();
      }
    },

    _getValueAttr: function() {
      return this.valueNode.value;
    },

    onChange: function() {
    }
  });
});

/*
 * An editable zip code: dijit's combo box whose code, typed or chosen, is looked up through the
 * runtime's rest/zipcode; the address of the code goes into the field named target, and where the
 * code is not whole its candidates are offered as the box's choices.
 */
define("wagby/ZipCodeComboBox", ["dojo/_base/declare", "dijit/form/ComboBox", "dojo/store/Memory", "dijit/registry"], function(declare, ComboBox, Memory, registry) {
  return declare(ComboBox, {
    target: "",
    searchAttr: "ZIPCODE",
    autoComplete: false,

    postCreate: function() {
      this.inherited(arguments);
      this.set("store", new Memory({ data: [] }));
    },

    _onInput: function() {
      this.inherited(arguments);
      var widget = this, code = this.textbox.value.replace(/-/g, "");
      if (code.length < 3) {
        return;
      }
      fetch("rest/zipcode/" + encodeURIComponent(this.textbox.value)).then(function(response) {
        return response.ok ? response.json() : [];
      }).then(function(addresses) {
        widget.set("store", new Memory({ data: addresses.map(function(a, i) { return { id: i, ZIPCODE: a.ZIPCODE, ADDRESS: a.ADDRESS }; }) }));
        widget._fill(widget.textbox.value);
      });
    },

    onChange: function(value) {
      this._fill(value);
    },

    // Puts the address of the code into the target field.
    _fill: function(code) {
      var found = this.store.query({ ZIPCODE: code });
      if (found.length != 1 || !found[0].ADDRESS) {
        return;
      }
      var field = registry.byId(this.target), input = document.getElementsByName(this.target)[0];
      if (field) {
        field.set("value", found[0].ADDRESS);
      } else if (input) {
        input.value = found[0].ADDRESS;
      }
    }
  });
});

// A date text (or a dojo time stamp) written in a subformat of the spreadsheet's codes: yyyy, M, MM, d,
// dd, ggg the Japanese era, e its year, aaaa and aaa the day of the week in full and short.
function formatDateSubformat(value, subformat) {
  var parts = parseDateTimeValue(value);
  if (!parts) {
    return value;
  }
  var date = new Date(parts[0], parts[1] - 1, parts[2]);
  var era = function(option) {
    return new Intl.DateTimeFormat("ja-JP-u-ca-japanese", option).formatToParts(date);
  };
  var pad = function(n) { return (n < 10 ? "0" : "") + n; };
  var codes = {
    yyyy: function() { return String(parts[0]); },
    ggg: function() { return era({ era: "long", year: "numeric" }).filter(function(p) { return p.type == "era"; })[0].value; },
    e: function() { return era({ year: "numeric" }).filter(function(p) { return p.type == "year"; })[0].value; },
    aaaa: function() { return date.toLocaleDateString("ja-JP", { weekday: "long" }); },
    aaa: function() { return date.toLocaleDateString("ja-JP", { weekday: "short" }); },
    MM: function() { return pad(parts[1]); },
    M: function() { return String(parts[1]); },
    dd: function() { return pad(parts[2]); },
    d: function() { return String(parts[2]); }
  };
  return subformat.replace(/yyyy|ggg|e|aaaa|aaa|MM|M|dd|d/g, function(code) {
    return codes[code]();
  });
}

// The version-4 forms' calendar button: dijit's calendar, opened by the button (or the field) on the
// field's date, writes the day chosen into the field in format (yyyy, mm and dd; yyyy-mm-dd where
// none is given), keeping the time that the field holds after the date. Escape closes it.
function wrtCalendarLay(field, event, format) {
  require(["dijit/Calendar", "dijit/popup"], function(Calendar, popup) {
    var parts = parseDateTimeValue(field.value);
    var pad = function(n) { return (n < 10 ? "0" : "") + n; };
    var close = function() {
      popup.close(calendar);
      calendar.destroy();
    };
    var calendar = new Calendar({
      value: parts ? new Date(parts[0], parts[1] - 1, parts[2]) : new Date(),
      onChange: function(date) {
        field.value = (format || "yyyy-mm-dd").replace("yyyy", date.getFullYear()).replace("mm", pad(date.getMonth() + 1))
          .replace("dd", pad(date.getDate())) + field.value.replace(/^\S*/, "");
        close();
      }
    });
    popup.open({ popup: calendar, around: event ? event.target : field, onCancel: close });
    calendar.focus();
  });
}

function wrtCalendar(field) {
  wrtCalendarLay(field);
}

/*
 * A read-only item that follows its reference (or its calculation): shows its value, in dateSubformat
 * where given, one line a row where isMultiple (the rows separated by line breaks); the page's relation
 * script (setResponseXMLContent_value) sets the new value when the reference changes.
 */
define("wagby/ReferenceLinkage", ["dojo/_base/declare", "dijit/_WidgetBase"], function(declare, _WidgetBase) {
  return declare(_WidgetBase, {
    value: "",
    dateSubformat: "",
    isMultiple: false,

    _setValueAttr: function(value) {
      this._set("value", value);
      var widget = this, rows = this.isMultiple ? String(value).split("\n") : [value];
      this.domNode.innerHTML = "";
      rows.forEach(function(row, i) {
        if (i > 0) {
          widget.domNode.appendChild(document.createElement("br"));
        }
        widget.domNode.appendChild(document.createTextNode(widget.dateSubformat ? formatDateSubformat(row, widget.dateSubformat) : row));
      });
    }
  });
});

/*
 * The tabs of a page (dijit's tab containers): settings.defaultTabIds is the tab each container shows
 * first; selectTabConditions and visibilityConditions give, for a container, the inputs (by name)
 * whose value selects a tab, or shows tabs that are hidden otherwise ({container: {input: {value: [tab
 * ids]}}}); enableSelectChild lets a value select its tab.
 */
define("wagby/TabManager", ["dojo/_base/declare", "dijit/registry"], function(declare, registry) {
  return declare(null, {
    constructor: function(settings) {
      this.settings = settings || {};
    },

    init: function() {
      var manager = this, settings = this.settings;
      Object.keys(settings.defaultTabIds || {}).forEach(function(containerId) {
        manager.select(containerId, [settings.defaultTabIds[containerId]]);
      });
      ["selectTabConditions", "visibilityConditions"].forEach(function(kind) {
        var containers = settings[kind] || {};
        Object.keys(containers).forEach(function(containerId) {
          Object.keys(containers[containerId]).forEach(function(name) {
            var update = function() {
              manager.apply(kind, containerId, name);
            };
            Array.prototype.forEach.call(document.getElementsByName(name), function(input) {
              input.addEventListener("change", update);
            });
            var widget = registry.byId(name);
            if (widget) {
              widget.watch("value", update);
            }
            if (kind == "visibilityConditions") {
              update();
            }
          });
        });
      });
    },

    // The value of the named input (its checked boxes' values where it has several).
    value: function(name) {
      var widget = registry.byId(name);
      if (widget) {
        return [String(widget.get("value"))];
      }
      return Array.prototype.filter.call(document.getElementsByName(name), function(input) {
        return !/^(checkbox|radio)$/.test(input.type) || input.checked;
      }).map(function(input) {
        return input.value;
      });
    },

    apply: function(kind, containerId, name) {
      var tabs = this.settings[kind][containerId][name], values = this.value(name);
      if (kind == "selectTabConditions") {
        if (this.settings.enableSelectChild) {
          var chosen = values.filter(function(v) { return tabs[v]; })[0];
          if (chosen) {
            this.select(containerId, tabs[chosen]);
          }
        }
        return;
      }
      var container = registry.byId(containerId);
      Object.keys(tabs).forEach(function(value) {
        tabs[value].forEach(function(tabId) {
          var pane = registry.byId(tabId);
          if (container && pane && pane.controlButton) {
            pane.controlButton.domNode.style.display = values.indexOf(value) >= 0 ? "" : "none";
          }
        });
      });
    },

    select: function(containerId, tabIds) {
      var container = registry.byId(containerId), pane = tabIds && registry.byId(tabIds[0]);
      if (container && pane) {
        container.selectChild(pane);
      }
    }
  });
});

// Turns the page's buttons off once the form is on its way, so that it is not posted twice.
function buttonOff() {
  setTimeout(function() {
    var buttons = document.querySelectorAll("button, input[type=submit], input[type=button]");
    for (var i = 0; i < buttons.length; i++) {
      buttons[i].disabled = true;
    }
  }, 0);
}

// Whether the inputs of a form (a dijit/form/Form, or its node) hold valid values.
function isFormValid(form) {
  var widget = form.validate ? form : require("dijit/registry").byNode(form);
  return !widget || widget.validate();
}

// Posts the form with the action's name; the page's doSubmit checks the inputs first unless isNoValidate.
function doSubmitForm(form, action, isNoValidate) {
  if (typeof doSubmit == "function" && !doSubmit(form, isNoValidate)) {
    return false;
  }
  form.SENDACTION.name = action;
  buttonOff();
  form.submit();
  return true;
}

// Asks the question; the answer OK runs onOk.
function showConfirmDialog(message, onOk) {
  if (confirm(message)) {
    onOk();
  }
}

// The buttons with a confirmation: OK turns the buttons off and answers true, so the form is
// posted; Cancel answers false and nothing is posted.
function doConfirm(button, message) {
  if (!confirm(message)) {
    return false;
  }
  buttonOff();
  return true;
}

function doConfirmSubmitForm(form, action, message) {
  showConfirmDialog(message, function() {
    doSubmitForm(form, action);
  });
}

// The navigation bar's buttons: the form of that name posted to url with the action, in the window target.
function submitNavigationCommand(formName, url, action, target) {
  var form = document.forms[formName];
  form.action = url;
  if (target && target != "null") {
    form.target = target;
  }
  form.SENDACTION.name = action;
  buttonOff();
  form.submit();
}

// Empties the inputs of the form that a user types or chooses.
function doClear(form) {
  for (var i = 0; i < form.elements.length; i++) {
    var e = form.elements[i];
    if (e.type == "checkbox" || e.type == "radio") {
      e.checked = false;
    } else if (/^(text|password|email|number|tel|url|date|textarea|select-one)$/.test(e.type)) {
      e.value = "";
    }
  }
}

// A sub-window search page (searchList*.do) and its opener: whether the opener is gone, an element by its id.
function win_closed(w) {
  return !w || w.closed;
}

function getLayOj(id) {
  return document.getElementById(id);
}

// Keeps the element that has the focus, to scroll back to it when the next page holds it (below).
function setScrollPosition(id) {
  sessionStorage.setItem("jfcScrollPosition", id);
}

// The check boxes of each item named: a click on one reloads the item named beside it.
function setCheckboxToggleButtonClickEventFunc(names) {
  Object.keys(names).forEach(function(name) {
    var boxes = document.getElementsByName(name);
    for (var i = 0; i < boxes.length; i++) {
      if (names[name]) {
        boxes[i].addEventListener("click", updateContent);
      }
    }
  });
}

// The update list's delete marks: a row whose check box jfcdelete_<model>_<row> is ticked (by itself,
// or by the row's delete button beside it where the box is hidden) is struck out, and deleted at Save.
function setUpdateListDeleteCheckboxClickEvent() {
  var registry = require("dijit/registry");
  Array.prototype.forEach.call(document.querySelectorAll("input[name^='jfcdelete_']"), function(box) {
    var checkbox = registry.getEnclosingWidget(box);
    var row = box.closest("tr");
    var mark = function() {
      row.style.textDecoration = checkbox.get("checked") ? "line-through" : "";
    };
    checkbox.on("change", mark);
    mark();
    var button = row.querySelector("[widgetid^='btnULDelete']");
    if (button) {
      registry.byNode(button).on("click", function() {
        checkbox.set("checked", !checkbox.get("checked"));
      });
    }
  });
}

// The element an event happened on, and whether it is a link or input inside the clicked row.
function getEventSrc(event) {
  return event.target || event.srcElement;
}

function includeClickTag(src, row) {
  for (var e = src; e && e != row; e = e.parentNode) {
    if (/^(INPUT|A|IMG|BUTTON|SELECT|TEXTAREA)$/.test(e.tagName)) {
      return true;
    }
  }
  return false;
}

// A search window (searchList) opened for the opener's item target: the links of the list that set
// another item's value in the opener (id "a_" and the item's name attribute) are no links.
function disableNoUseAnchor(target) {
  var links = document.querySelectorAll("a[id^='a_']");
  for (var i = 0; i < links.length; i++) {
    if (links[i].id.split(/\$002f|\//).pop() != target) {
      links[i].removeAttribute("href");
      links[i].onclick = null;
    }
  }
}

// The Enter key of an input moves the focus on to the form's next input.
function EnterKeyHandler() {
}

EnterKeyHandler.prototype.focusNextElement = function(element, event) {
  if (event.keyCode != 13 || !element.form) {
    return;
  }
  event.preventDefault();
  var elements = Array.prototype.filter.call(element.form.elements, function(e) {
    return e.type != "hidden" && !e.disabled;
  });
  var next = elements[elements.indexOf(element) + 1];
  if (next) {
    next.focus();
  }
};

window.addEventListener("load", function() {
  var element = document.getElementById(sessionStorage.getItem("jfcScrollPosition"));
  sessionStorage.removeItem("jfcScrollPosition");
  if (element) {
    element.scrollIntoView();
  }
});

/*
 * The file items' widget: the user chooses a file (several where multiple) whose extension is one of
 * acceptfileext (comma separated) and whose size in bytes lies within acceptfileminsize and
 * acceptfilemaxsize. It is put as the part "file" to fileuploadurl and the item's path (the item, or
 * parent item/row/item, from the widget's name) into the record that the form edits, which Save
 * stores. The chosen name links to the file and has a button that deletes it again; submitOnChange
 * posts the form after the upload. A read-only widget offers no choice (the page shows the file).
 */
define("wagby/FileUploader", ["dojo/_base/declare", "dijit/_WidgetBase", "dijit/_TemplatedMixin"], function(declare, _WidgetBase, _TemplatedMixin) {
  return declare([_WidgetBase, _TemplatedMixin], {
    templateString: '<span><input type="file" data-dojo-attach-point="fileNode" data-dojo-attach-event="onchange: choose">'
      + '<span data-dojo-attach-point="namesNode"></span></span>',
    name: "",
    fileuploadurl: "",
    acceptfileext: "",
    acceptfileminsize: 0,
    acceptfilemaxsize: 0,
    isReadonly: false,
    multiple: false,
    submitOnChange: false,

    postCreate: function() {
      this.fileNode.multiple = this.multiple;
      this.fileNode.hidden = this.isReadonly;
      var path = this.name.replace(/\$([0-9a-f]{4})/gi, function(m, code) {
        return String.fromCharCode(parseInt(code, 16));
      });
      this.url = this.fileuploadurl + "/" + path.substring(path.indexOf("/") + 1).replace(/\[(\d+)\]/, "/$1");
    },

    // The path of the i-th file chosen: a child's item puts each file into a row of its own, from its own row on.
    rowUrl: function(i) {
      return this.url.replace(/\/(\d+)\/([^\/]*)$/, function(m, row, item) {
        return "/" + (Number(row) + i) + "/" + item;
      });
    },

    choose: function() {
      var widget = this;
      var files = Array.prototype.slice.call(this.fileNode.files);
      var exts = this.acceptfileext.toLowerCase().split(",").map(function(ext) {
        return ext.trim().replace(/^\./, "");
      });
      var wrong = files.filter(function(file) {
        return (widget.acceptfileext && exts.indexOf(file.name.split(".").pop().toLowerCase()) < 0)
          || (widget.acceptfileminsize && file.size < widget.acceptfileminsize)
          || (widget.acceptfilemaxsize && file.size > widget.acceptfilemaxsize);
      });
      if (wrong.length) {
        alert(wrong[0].name + ": " + this.acceptfileext + " " + this.acceptfileminsize + " - " + (this.acceptfilemaxsize || "") + " bytes");
        this.fileNode.value = "";
        return;
      }
      files.reduce(function(done, file, i) {
        return done.then(function() {
          var body = new FormData();
          body.append("file", file);
          return widget.send("PUT", body, file.name, i);
        });
      }, Promise.resolve()).then(function() {
        widget.fileNode.value = "";
        if (widget.submitOnChange) {
          buttonOff();
          setScrollPosition(widget.id);
          widget.domNode.closest("form").submit();
        }
      });
    },

    // Puts or deletes the file at the item's path; the name of the file put is shown.
    send: function(method, body, name, i) {
      var widget = this, url = this.rowUrl(i || 0);
      return fetch(url, { method: method, body: body }).then(function(response) {
        if (!response.ok) {
          throw new Error(method + " " + url + " " + response.status);
        }
        if (i) {
          return;
        }
        widget.namesNode.innerHTML = ' <a target="_blank"></a> <button type="button">\u00d7</button>';
        widget.namesNode.querySelector("a").href = widget.url;
        widget.namesNode.querySelector("a").textContent = name;
        widget.namesNode.querySelector("button").hidden = !name;
        widget.namesNode.querySelector("button").onclick = function() {
          widget.send("DELETE", null, "");
        };
      });
    }
  });
});

// The records of a list shown as a grid or a spreadsheet, as dgrid's collection: each page the grid
// shows (fetchRange) is asked of fetchPage(start, count, sortKey), which answers {items, total}; a
// click on a sortable column's header asks for them sorted by it (sortKey: the item, ":DESC" added
// for descending, as the list's sort links send it). Links dgrid's style sheet into the page once.
function createListCollection(fetchPage, idProperty, sortKey) {
  if (!document.getElementById("dgridStyle")) {
    document.head.appendChild(Object.assign(document.createElement("link"), {id: "dgridStyle", rel: "stylesheet", href: require.toUrl("dgrid/css/dgrid.css")}));
  }
  return {
    getIdentity: function(item) {
      return item[idProperty];
    },
    sort: function(sorted) {
      var key = sorted && sorted[0];
      return createListCollection(fetchPage, idProperty, key && key.property + (key.descending ? ":DESC" : ""));
    },
    fetchRange: function(range) {
      var answer = fetchPage(range.start, range.end - range.start, sortKey);
      var items = answer.then(function(page) {
        return page.items;
      });
      items.totalLength = answer.then(function(page) {
        return page.total;
      });
      return items;
    }
  };
}

/*
 * The click of a reference's search button on a phone page: the search window's overlay (overlayId),
 * whose list is a grid (getGridFunc() answers it), shown; a click on a row of the grid hands the
 * record's key (valueId) and text (contentId) to the item (setValueFunc) and hides the overlay.
 */
function getOpenSearchListOverlayFunc(options) {
  return function() {
    require(["dijit/registry"], function(registry) {
      var overlay = registry.byId(options.overlayId), grid = options.getGridFunc();
      overlay.show();
      if (grid && !grid.searchListOptions) {
        grid.on(".dgrid-row:click", function(event) {
          var item = grid.row(event).data;
          grid.searchListOptions.setValueFunc(item[grid.searchListOptions.valueId], item[grid.searchListOptions.contentId]);
          overlay.hide();
        });
      }
      if (grid) {
        grid.searchListOptions = options;
      }
    });
  };
}

/*
 * A page of an update list's JSON (beginUpdateRest) as createListCollection's fetchPage gives it: its
 * records (entity), each item's text taken from the update list's row (listulp) where the row holds it;
 * an item of choices (a combo's) is the id of its chosen one, its choices kept in jfcchoices.
 */
function updateListPage(page) {
  var rows = page.listulp && page.listulp.item || [];
  return {total: page.total, gridColumns: page.gridColumns, items: (page.entity || []).map(function(entity, i) {
    Object.keys(rows[i] || {}).forEach(function(name) {
      var value = rows[i][name];
      if (Array.isArray(value) && value.length && value[0].choose !== undefined) {
        (entity.jfcchoices = entity.jfcchoices || {})[name] = value;
        entity[name] = value.filter(function(choice) {
          return choice.choose;
        }).map(function(choice) {
          return choice.idAsString;
        })[0] || "";
      } else if (value && value.contentAsString !== undefined) {
        entity[name] = value.formattedAsString != null ? value.formattedAsString : value.contentAsString;
      }
    });
    entity.jfceditable = (rows[i] || {}).jfceditable;
    entity.jfcdeleteable = (rows[i] || {}).jfcdeleteable;
    return entity;
  })};
}

/*
 * The cells of an update list's grid or spreadsheet are edited on the rows the update list lets edit (jfceditable);
 * its delete column (where the list may delete) is a tick box on the rows it lets delete (jfcdeleteable).
 */
function editableRow(item) {
  return item.jfceditable !== false;
}
/*
 * The editor of an update list's cell by its item's type, as the grid's columns (gridColumns: dateTextbox, number,
 * combo or radio, and their format) or the spreadsheet's (calendar, number, dropdown) give it: a date box and a number
 * box that read the cell's text in the item's format, a choice among the row's choices of the item (jfcchoices); else a
 * text box. The page has loaded the boxes (dijit/form/DateTextBox, NumberTextBox, Select).
 */
function cellEditor(type, format) {
  var typed = function(Widget) {
    return require("dojo/_base/declare")(Widget, {
      _setValueAttr: function(value) {
        this.inherited(arguments, [typeof value == "string" ? value ? this.parse(value, this.constraints) : null : value]);
      }
    });
  };
  if (type == "dateTextbox" || type == "calendar") {
    return {editor: typed(require("dijit/form/DateTextBox")), editorArgs: {constraints: {selector: "date",
      datePattern: (format || "yyyy-MM-dd").replace(/Y/g, "y").replace(/D/g, "d")}}};
  } else if (type == "number") {
    return {editor: typed(require("dijit/form/NumberTextBox")), editorArgs: {constraints: format ? {pattern: format} : {}}};
  } else if (type == "combo" || type == "radio" || type == "dropdown") {
    return {editor: require("dijit/form/Select"), choice: true, editorArgs: function(column, item) {
      return {options: [{label: "", value: ""}].concat(((item.jfcchoices || {})[column.field] || []).map(function(choice) {
        return {label: choice.contentAsString, value: choice.idAsString};
      }))};
    }};
  }
  return {editor: "text"};
}

function deleteColumn(label) {
  return {field: "jfcdelete", label: label, sortable: false, editor: "checkbox", canEdit: function(item) {
    return item.jfcdeleteable !== false;
  }};
}

/*
 * An update list shown as a grid or a spreadsheet edited in its cells (dgrid's Editor, its changes in
 * grid.dirty): the update list's Save buttons (named btnULExecute: its links' and the spreadsheet's own)
 * post the rows of the page shown (rows()) as the update list's form does, <modelId>_ulp/item[n]/<item>
 * for each edited column (a date as yyyy-MM-dd, a choice's id as <item>[1]/@id), to the update list's controller (executeRest at url), which stores the
 * changed ones and deletes the rows whose delete column (jfcdelete) is ticked, as the form's jfcdelete_<modelId>_<n>;
 * its Cancel buttons (btnULCancel) drop the edits (cancelRest at url/cancel); where insertable, btnULInsert0 adds a blank row
 * at the top of the page shown (insertRest at url/insert/0), marked jfcinserted, and Save stores it. Save and Cancel show the page again from the
 * controller; a refused save keeps the edits and lists its errors and its rows' (listulp) above the grid.
 * The spreadsheet's own Save and Cancel are shown where the page has no Save link, its btnULInsert0 where insertable.
 */
function editUpdateList(grid, url, modelId, rows, insertable) {
  require(["dijit/registry"], function(registry) {
    var messages = grid.domNode.parentNode.insertBefore(Object.assign(document.createElement("ul"), {className: "jfc-grid-errors"}), grid.domNode);
    var send = function(to, body, inserted) {
      return fetch(to, {method: "POST", credentials: "same-origin", body: body}).then(function(response) {
        return response.json().then(function(answer) {
          var errors = ((answer.errors || {}).jfcerror || []).map(function(error) {
            return error.content;
          });
          ((answer.listulp || {}).item || []).forEach(function(row, i) {
            [].concat(row.jfcerror || []).forEach(function(text) {
              errors.push((i + 1) + ": " + text);
            });
          });
          messages.replaceChildren.apply(messages, errors.map(function(text) {
            return Object.assign(document.createElement("li"), {textContent: text});
          }));
          if (response.ok && inserted) {
            inserted(updateListPage(answer));
          } else if (response.ok) {
            grid.dirty = {};
            grid.refresh({keepCurrentPage: true});
          }
        });
      });
    };
    var on = function(name, action) {
      document.getElementsByName(name).forEach(function(input) {
        (registry.getEnclosingWidget(input) || {domNode: input}).domNode.addEventListener("click", function(event) {
          event.stopPropagation();
          action();
        }, true);
      });
    };
    on("btnULExecute", function() {
      var body = new URLSearchParams(), fields = {};
      Object.keys(grid.columns).forEach(function(id) {
        if (grid.columns[id].editor) {
          fields[grid.columns[id].field] = grid.columns[id];
        }
      });
      rows().forEach(function(item, i) {
        var edited = grid.dirty[grid.collection.getIdentity(item)] || {};
        Object.keys(fields).forEach(function(field) {
          if (fields[field].insertOnly && !item.jfcinserted) {
            return;
          }
          var value = field in edited ? edited[field] : item[field];
          if (field == "jfcdelete") {
            return value && body.append("jfcdelete_" + modelId + "_" + i, "on");
          }
          if (value instanceof Date) {
            value = require("dojo/date/stamp").toISOString(value, {selector: "date"});
          }
          body.append(modelId + "_ulp/item[" + (i + 1) + "]/" + field + (fields[field].choice ? "[1]/@id" : ""), value == null ? "" : value);
        });
      });
      return send(url, body);
    });
    on("btnULCancel", function() {
      return send(url + "/cancel");
    });
    on("btnULInsert0", function() {
      return send(url + "/insert/0", null, function(page) {
        var items = Promise.resolve(page.items), collection = grid.collection, fetchRange = collection.fetchRange;
        page.items.forEach(function(item) {
          item.jfcinserted = !collection.getIdentity(item);
        });
        rows(page);
        items.totalLength = Promise.resolve(page.total);
        // The page shown once with the added row (the next fetch reads the controller again).
        collection.fetchRange = function() {
          collection.fetchRange = fetchRange;
          return items;
        };
        grid.refresh({keepCurrentPage: true});
      });
    });
    document.getElementsByName("btnULInsert0").forEach(function(input) {
      (registry.getEnclosingWidget(input) || {domNode: input}).domNode.style.display = insertable ? "" : "none";
    });
    var saves = document.getElementsByName("btnULExecute"), own = document.getElementsByName("btnULInsert0")[0];
    if (own && own.closest(".action_button_area") && (saves.length == 1 || insertable)) {
      own.closest(".action_button_area").style.display = "";
      own.closest(".action_button_area").querySelectorAll("[name=btnULExecute], [name=btnULCancel]").forEach(function(input) {
        (registry.getEnclosingWidget(input) || {domNode: input}).domNode.style.display = saves.length == 1 ? "" : "none";
      });
    }
  });
}

/*
 * The update lists of a version-5 page that edit several rows at once: the models named (modelIds),
 * their lists those of a parent's page where isOutsidekeyModel, kept in updateListTables by model.
 */
var updateListTables = {};
function initUpdateListTables(options) {
  options.modelIds.forEach(function(modelId) {
    updateListTables[modelId] = {isOutsidekeyModel: options.isOutsidekeyModel};
  });
}

/*
 * A number shown as a bar gauge: dojox's bar gauge from 0 to maximum draws value as a bar in color,
 * the value and its unit written beside it.
 */
define("wagby/BarGauge", ["dojo/_base/declare", "dijit/_WidgetBase", "dojox/gauges/BarGauge", "dojox/gauges/BarIndicator"], function(declare, _WidgetBase, BarGauge, BarIndicator) {
  return declare(_WidgetBase, {
    value: "",
    maximum: 100,
    color: "#3a7bd5",
    unit: "",

    postCreate: function() {
      var width = this.domNode.clientWidth || 300, height = this.domNode.clientHeight || 30;
      var text = width > 160 ? 100 : 0;
      this.domNode.style.whiteSpace = "nowrap";
      this.gaugeNode = this.domNode.appendChild(document.createElement("span"));
      this.textNode = this.domNode.appendChild(document.createElement("span"));
      this.textNode.style.verticalAlign = "top";
      this.textNode.textContent = this.value === "" ? "" : this.value + (this.unit ? " " + this.unit : "");
      this.gauge = new BarGauge({ width: width - text, height: height, dataX: 0, dataY: 0, dataWidth: width - text, dataHeight: height,
        min: 0, max: Number(this.maximum), hideValues: true, useTooltip: false, background: { color: "#eeeeee" },
        indicators: [new BarIndicator({ value: Number(this.value) || 0, width: height, offset: 0, color: this.color, noChange: true, hideValue: true })]
      }, this.gaugeNode);
    },

    startup: function() {
      this.inherited(arguments);
      this.gauge.startup();
    }
  });
});

/*
 * A drawing: on an editable update form (edit) an area of width x height on which the user draws
 * with the mouse (or a finger), whose picture (a PNG data URL) the form posts as the item's value
 * under name; elsewhere the stored picture (value) is shown.
 */
define("wagby/Handwriting", ["dojo/_base/declare", "dijit/_WidgetBase"], function(declare, _WidgetBase) {
  return declare(_WidgetBase, {
    name: "",
    value: "",
    edit: false,
    width: 300,
    height: 150,

    postCreate: function() {
      if (!this.edit) {
        if (this.value) {
          var image = this.domNode.appendChild(document.createElement("img"));
          image.src = this.value;
        }
        return;
      }
      var canvas = this.canvas = this.domNode.appendChild(document.createElement("canvas"));
      canvas.width = this.width;
      canvas.height = this.height;
      canvas.style.border = "1px solid #999999";
      canvas.style.touchAction = "none";
      var input = this.domNode.appendChild(document.createElement("input"));
      input.type = "hidden";
      input.name = this.name;
      input.value = this.value;
      var context = canvas.getContext("2d");
      if (this.value) {
        var stored = new Image();
        stored.onload = function() {
          context.drawImage(stored, 0, 0);
        };
        stored.src = this.value;
      }
      var drawing = false;
      canvas.addEventListener("pointerdown", function(event) {
        drawing = true;
        context.beginPath();
        context.moveTo(event.offsetX, event.offsetY);
      });
      canvas.addEventListener("pointermove", function(event) {
        if (drawing) {
          context.lineTo(event.offsetX, event.offsetY);
          context.stroke();
        }
      });
      ["pointerup", "pointerleave"].forEach(function(type) {
        canvas.addEventListener(type, function() {
          if (drawing) {
            drawing = false;
            input.value = canvas.toDataURL("image/png");
          }
        });
      });
    }
  });
});

/* A value shown as a barcode (CODE128), drawn by JsBarcode. */
define("wagby/Barcode", ["dojo/_base/declare", "dijit/_WidgetBase", "system/JsBarcode.all.min.js"], function(declare, _WidgetBase) {
  return declare(_WidgetBase, {
    value: "",

    postCreate: function() {
      if (this.value) {
        var svg = this.domNode.appendChild(document.createElementNS("http://www.w3.org/2000/svg", "svg"));
        JsBarcode(svg, this.value, { format: "CODE128" });
      }
    }
  });
});

/*
 * An item read from the camera: html5-qrcode reads the barcodes of barcodeType (comma separated
 * types as the definition gives them, QR, ean, code39, code128 or codabar, each naming the formats
 * whose names begin with it; all where none is given) from the camera's stream, shown in width x
 * height, and puts the code read into the item's field (name). The stream starts on load where
 * streamStartOnLoad, else with the camera button. The Enter key in the field posts the form
 * (enterKeyAction default: Send; defaultSearch: the search).
 */
define("wagby/BarcodeReader", ["dojo/_base/declare", "dijit/_WidgetBase", "system/html5-qrcode.min.js"], function(declare, _WidgetBase) {
  return declare(_WidgetBase, {
    name: "",
    value: "",
    barcodeType: "",
    width: 300,
    height: 200,
    streamStartOnLoad: false,
    enterKeyAction: "",
    mobile: false,

    postCreate: function() {
      var widget = this;
      var input = this.input = this.domNode.appendChild(document.createElement("input"));
      input.type = "text";
      input.name = this.name;
      input.value = this.value;
      input.addEventListener("keydown", function(event) {
        if (event.keyCode == 13 && widget.enterKeyAction) {
          event.preventDefault();
          doSubmitForm(input.form, widget.enterKeyAction == "defaultSearch" ? "action_Search_Condition" : "action_Send");
        }
      });
      var button = this.domNode.appendChild(document.createElement("button"));
      button.type = "button";
      button.className = "fas fa-camera";
      button.onclick = function() {
        widget.start();
      };
      var camera = this.domNode.appendChild(document.createElement("div"));
      camera.id = this.id + "_camera";
      camera.style.width = this.width + "px";
      camera.style.maxHeight = this.height + "px";
      var library = window.__Html5QrcodeLibrary__;
      var wanted = this.barcodeType.toUpperCase().replace(/[^A-Z0-9,]/g, "").split(",");
      var formats = Object.keys(library.Html5QrcodeSupportedFormats).filter(function(format) {
        return isNaN(format) && wanted.some(function(type) { return format.replace(/_/g, "").indexOf(type) == 0; });
      }).map(function(format) {
        return library.Html5QrcodeSupportedFormats[format];
      });
      this.reader = new library.Html5Qrcode(camera.id, { formatsToSupport: formats, verbose: false });
      if (this.streamStartOnLoad) {
        this.start();
      }
    },

    // Reads from the camera until a code is read, which goes into the field.
    start: function() {
      var widget = this;
      if (this.reader.isScanning) {
        return;
      }
      this.reader.start({ facingMode: "environment" }, { fps: 10 }, function(text) {
        widget.input.value = text;
        widget.reader.stop();
      }, function() {
      });
    }
  });
});

/*
 * A list page's schedule view: the records of the list over time, as the search gives them (every
 * page), read from the list's rest/<modelId>/scheduleview, whose converter has mapped the model's
 * items (mapping) to the chart's fields, and drawn by vis's timeline in the panel's height. The
 * page's search panel posts its condition there (Search), or resets it (Reset), and the chart is
 * drawn again. The timeline (GCTimeline): a row a row label, a bar a record from its start to its
 * end, with its bar label.
 */
define("wagby/GCTimeline", ["dojo/_base/declare", "dijit/_WidgetBase", "dijit/registry", "system/vis-timeline-graph2d.min.js"], function(declare, _WidgetBase, registry, vis) {
  var style = document.head.appendChild(document.createElement("link"));
  style.rel = "stylesheet";
  style.href = "system/vis-timeline-graph2d.min.css";
  return declare(_WidgetBase, {
    modelId: "",

    postCreate: function() {
      var widget = this;
      this.timeline = new vis.Timeline(this.domNode, [], [], { height: this.domNode.style.height || undefined, stack: false });
      this.load(new URLSearchParams());
      document.addEventListener("click", function(event) {
        var button = event.target.closest("[widgetid^='btnSearch'], [widgetid^='btnReset']"), form = button && button.closest("form");
        if (!form) {
          return;
        }
        var search = button.getAttribute("widgetid").indexOf("btnSearch") == 0, condition = new URLSearchParams(search ? new FormData(form) : undefined);
        condition.delete("SENDACTION");
        condition.append(search ? "action_Search_Condition" : "action_Reset", "1");
        widget.load(condition, search ? null : form);
      });
    },

    // Draws the records that the condition gives: a second ask for all of them where they fill more than a page.
    // After a Reset, the form's fields show the condition that the list answers (conditionp), as the list page's Reset does.
    load: function(condition, form) {
      var widget = this;
      var ask = function(size) {
        var body = new URLSearchParams(condition);
        if (size) {
          body.set("pagesizejshparam", size);
        }
        return fetch("rest/" + widget.modelId + "/scheduleview", { method: "POST", body: body, headers: { Accept: "application/json" } }).then(function(response) {
          return response.json();
        });
      };
      ask().then(function(data) {
        return data.total > data.items.length ? ask(data.total) : data;
      }).then(function(data) {
        widget.draw(data);
        (form ? registry.findWidgets(form) : []).forEach(function(field) {
          var item = field.name && (data.conditionp || {})[field.name.split("$002f").pop()];
          if (item && "contentAsString" in item) {
            field.set("value", item.contentAsString || "");
          }
        });
      });
    },

    draw: function(data) {
      var rows = this.rows(data), names = [];
      rows.forEach(function(row) {
        if (names.indexOf(row.group) < 0) {
          names.push(row.group);
        }
      });
      this.timeline.setData({ items: rows, groups: names.map(function(name) {
        return { id: name, content: rows.filter(function(row) { return row.group == name; })[0].groupContent || name };
      }) });
      this.timeline.fit({ animation: false });
    },

    // The converter's rows [row label, bar label, start, end] as the timeline's items.
    rows: function(data) {
      return (data.timeline || []).map(function(bar, i) {
        return { id: i, group: bar[0], content: bar[1], start: bar[2], end: bar[3] };
      });
    }
  });
});

/*
 * The schedule view as a Gantt chart (GCGantt): a row a task, named by its task name, its bar from
 * its start to its end (or for its duration in milliseconds), filled as far as its progress in
 * percent, which it shows, and an arrow from the end of each task that it depends on to its start.
 */
define("wagby/GCGantt", ["dojo/_base/declare", "wagby/GCTimeline"], function(declare, GCTimeline) {
  var svg = "http://www.w3.org/2000/svg";
  return declare(GCTimeline, {
    postCreate: function() {
      this.inherited(arguments);
      this.domNode.style.position = "relative";
      this.arrowNode = this.domNode.appendChild(document.createElementNS(svg, "svg"));
      this.arrowNode.style.cssText = "position: absolute; left: 0; top: 0; width: 100%; height: 100%; pointer-events: none";
      this.arrowNode.innerHTML = '<defs><marker id="' + this.id + '_arrow" markerWidth="8" markerHeight="8" refX="8" refY="4" orient="auto"><path d="M0,0 L8,4 L0,8 z"/></marker></defs>';
      this.timeline.on("changed", this.drawDependencies.bind(this));
    },

    // The arrows between the bars in sight, drawn again after each redraw of the chart.
    drawDependencies: function() {
      var widget = this, items = this.timeline.itemSet.items, origin = this.domNode.getBoundingClientRect();
      this.arrowNode.querySelectorAll("line").forEach(function(line) {
        line.remove();
      });
      Object.keys(items).forEach(function(id) {
        items[id].data.dependencies.forEach(function(from) {
          if (!items[from] || !items[from].displayed || !items[id].displayed) {
            return;
          }
          var start = items[from].dom.box.getBoundingClientRect(), end = items[id].dom.box.getBoundingClientRect();
          var line = widget.arrowNode.appendChild(document.createElementNS(svg, "line"));
          line.setAttribute("x1", start.right - origin.left);
          line.setAttribute("y1", start.top + start.height / 2 - origin.top);
          line.setAttribute("x2", end.left - origin.left);
          line.setAttribute("y2", end.top + end.height / 2 - origin.top);
          line.setAttribute("stroke", "black");
          line.setAttribute("marker-end", "url(#" + widget.id + "_arrow)");
          line.setAttribute("data-dependency", from + "," + id);
        });
      });
    },

    // The converter's rows [task id, task name, resource, start, end, duration, progress, dependencies (task ids)].
    rows: function(data) {
      return (data.gantt || []).map(function(task) {
        return { id: task[0], group: task[0], groupContent: task[1], title: task[2] || "", content: task[6] + "%", start: task[3],
          end: task[4] || new Date(Date.parse(task[3]) + task[5]), dependencies: task[7] ? task[7].split(",") : [],
          style: "background: linear-gradient(to right, #8fbc8f " + task[6] + "%, #d5ddf6 " + task[6] + "%)" };
      });
    }
  });
});
