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
define("wagby/Button", ["dijit/form/Button"], function(Button) {
  return Button;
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
define("wagby/Editor", ["dijit/Editor"], function(Editor) {
  return Editor;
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

// Whether the inputs of a form (a dijit/form/Form) hold valid values.
function isFormValid(form) {
  var widget = require("dijit/registry").byNode(form);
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
      files.reduce(function(done, file) {
        return done.then(function() {
          var body = new FormData();
          body.append("file", file);
          return widget.send("PUT", body, file.name);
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
    send: function(method, body, name) {
      var widget = this;
      return fetch(this.url, { method: method, body: body }).then(function(response) {
        if (!response.ok) {
          throw new Error(method + " " + widget.url + " " + response.status);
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
