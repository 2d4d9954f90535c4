/*
 * Page side of the app's JS bridge. The web container evaluates this script after each page has
 * loaded; the app's object appJS is already in the page.
 *
 *   WinJSBridge.call(module, method, params, callback)
 *       sends params (an object, sent as JSON) to the app's handler of module.method through
 *       appJS.postMessage. callback is a function, or the name of a global function; it gets the
 *       answer {code, message, response} (code 0: success, 1: invalid or failed, 2: unknown action,
 *       99: cancelled, 9999: other error), maybe more than once (menus, shakes, back presses).
 *   WinJSBridge.on(event, listener) / off(event, listener)
 *       listen to the app's events ("clickback", "ondeviceshake"), which the app fires with
 *       WinJSBridge.trigger(event).
 *
 * When the bridge is ready the document gets the event "WinJSBridgeReady".
 */
(function (win, doc) {
    if (win.WinJSBridge || !win.appJS) {
        return;
    }
    var app = win.appJS;
    var listeners = {};
    var seq = 0;

    function on(event, listener) {
        (listeners[event] = listeners[event] || []).push(listener);
    }

    function off(event, listener) {
        var list = listeners[event] || [];
        for (var i = list.length - 1; i >= 0; i--) {
            if (list[i] === listener) {
                list.splice(i, 1);
            }
        }
    }

    function trigger(event, data) {
        var list = (listeners[event] || []).slice();
        for (var i = 0; i < list.length; i++) {
            try {
                list[i].call(win, data);
            } catch (e) {
                if (win.console) {
                    win.console.error(e);
                }
            }
        }
    }

    function call(module, method, params, callback) {
        var name = '';
        if (typeof callback === 'function') {
            name = '__winJSBridgeCallback' + (++seq);
            win[name] = callback;
        } else if (typeof callback === 'string') {
            name = callback;
        }
        return app.postMessage(module, method, JSON.stringify(params || {}), name);
    }

    function getResult(id) {
        return app.getResult(id);
    }

    win.WinJSBridge = {on: on, off: off, trigger: trigger, call: call, getResult: getResult};

    var ready;
    try {
        ready = new Event('WinJSBridgeReady');
    } catch (e) {
        ready = doc.createEvent('Event');
        ready.initEvent('WinJSBridgeReady', false, false);
    }
    doc.dispatchEvent(ready);
})(window, document);
