/*
 * Lazily created singleton that turns native SDK results into JSON messages tagged with a "type"
 * field. It delivers them to the page in the WebView by calling the JavaScript function
 * FJWLASCallJSMsg on the UI thread. Init must supply the WebView and Activity before any message
 * is sent. Messages raised before LoadOver marks the page ready are queued, with only the latest
 * kept per type, and LoadOver flushes them.
 */
package com.wellavan.sdk;

import android.app.Activity;

import com.wellavan.sdk.tools.JSONUtil;
import com.wellavan.sdk.tools.Logger;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKMgs {

    private static SDKMgs ins;

    private WebView view;
    private Activity activity;
    /**
     * Set by DoInit; SDKUtil.Exit reads it through IsInit and ignores exit requests while it is
     * false.
     */
    private boolean isInit;
    /**
     * False until LoadOver runs; AddMessage uses it to decide between sending now and queuing.
     */
    private boolean isJSInit;
    /**
     * Pending messages keyed by type; the insertion order of the LinkedHashMap is the order of the
     * later flush.
     */
    private Map<String, String> messages = new LinkedHashMap<String, String>();

    public static SDKMgs GetIns() {
        if (ins == null) {
            ins = new SDKMgs();
        }
        return ins;
    }

    public void Init(WebView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    private void AddMessage(JSONObject jsonObject) {
        final String msg = jsonObject.toString();
        if (isJSInit) {
            Send(msg);
        } else {
            // Until JS is ready, keep only the latest message per type
            try {
                String key = jsonObject.getString("type");
                // Removing before putting moves a repeated type to the end of the order: queuing
                // doInit, doLogin, then doInit again flushes doLogin first, then the second
                // doInit.
                if (messages.get(key) != null) {
                    messages.remove(key);
                }
                messages.put(key, msg);
            } catch (JSONException e) {
                // A message without a type field has no queue key, so the JSONException is
                // rethrown unchecked to whoever raised the message.
                throw new RuntimeException(e);
            }
        }
    }

    private void Send(final String msg) {
        Logger.Log(msg);
        // loadUrl has to run on the UI thread, so the call is posted there; the message text goes
        // in as the raw JS argument and must therefore be a valid JSON literal.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    view.loadUrl("javascript:FJWLASCallJSMsg(" + msg + ")");
                } catch (Exception e) {
                    Logger.Log(msg + e.getMessage());
                }
            }
        });
    }

    public void LoadOver() {
        Logger.Log("JS init succ");
        // Set before the flush, so any message raised from here on skips the queue and is sent
        // straight away.
        isJSInit = true;
        if (messages.size() < 1) return;

        for (String message : messages.values()) {
            Send(message);
        }
        // Cleared after the loop, once each queued message has been posted once.
        messages.clear();
    }

    public boolean IsInit() {
        return isInit;
    }

    public void DoInit() {

        JSONObject jsonObject = new JSONObject();

        JSONUtil.add(jsonObject, "type", "doInit");

        JSONUtil.add(jsonObject, "succ", true);

        AddMessage(jsonObject);

        isInit = true;
    }

    /**
     * On success the message is {"type":"doLogin","succ":true,"data":{"sid":sid}}; on failure it
     * has no data field.
     */
    public void DoLogin(boolean succ, String sid) {

        JSONObject jsonObject = new JSONObject();

        JSONUtil.add(jsonObject, "type", "doLogin");

        JSONUtil.add(jsonObject, "succ", succ);

        if (succ) {
            JSONObject data = new JSONObject();

            JSONUtil.add(jsonObject, "data", data);

            JSONUtil.add(data, "sid", sid);
        }
        AddMessage(jsonObject);
    }

    /**
     * Copies every entry of values into data; when succ is true, values must not be null.
     */
    public void DoLogin(boolean succ, HashMap<String, Object> values) {
        JSONObject jsonObject = new JSONObject();

        JSONUtil.add(jsonObject, "type", "doLogin");

        JSONUtil.add(jsonObject, "succ", succ);

        if (succ) {
            JSONObject property = new JSONObject();
            for (Map.Entry<String, Object> e : values.entrySet()) {
                JSONUtil.add(property, e.getKey(), e.getValue());
            }
            JSONUtil.add(jsonObject, "data", property);
        }

        AddMessage(jsonObject);
    }

    public void DoLogout(boolean succ) {

        JSONObject jsonObject = new JSONObject();

        JSONUtil.add(jsonObject, "type", "doLogout");

        JSONUtil.add(jsonObject, "succ", succ);

        AddMessage(jsonObject);
    }

    /**
     * Carries only the type, with no succ field.
     */
    public void DoExit() {

        JSONObject jsonObject = new JSONObject();

        JSONUtil.add(jsonObject, "type", "doExit");

        AddMessage(jsonObject);
    }

    public void DoBindPhone(boolean succ) {

        JSONObject jsonObject = new JSONObject();

        JSONUtil.add(jsonObject, "type", "doBindPhone");

        JSONUtil.add(jsonObject, "succ", succ);

        AddMessage(jsonObject);
    }

    public void DoAuth(boolean succ) {

        JSONObject jsonObject = new JSONObject();

        JSONUtil.add(jsonObject, "type", "doAuth");

        JSONUtil.add(jsonObject, "succ", succ);

        AddMessage(jsonObject);
    }

    public void DoShare(boolean succ) {

        JSONObject jsonObject = new JSONObject();

        JSONUtil.add(jsonObject, "type", "doShare");

        JSONUtil.add(jsonObject, "succ", succ);

        AddMessage(jsonObject);
    }

    public void DoSwitchUser(boolean succ, String sid) {

        JSONObject jsonObject = new JSONObject();

        JSONUtil.add(jsonObject, "type", "doSwitchUser");

        JSONUtil.add(jsonObject, "succ", succ);

        if (succ) {
            JSONObject data = new JSONObject();

            JSONUtil.add(jsonObject, "data", data);

            JSONUtil.add(data, "sid", sid);
        }
        AddMessage(jsonObject);
    }

    /**
     * Unlike the overload with a sid, this sends type "doSwitch" rather than "doSwitchUser" and
     * never carries data.
     */
    public void DoSwitchUser(boolean succ) {

        JSONObject jsonObject = new JSONObject();

        JSONUtil.add(jsonObject, "type", "doSwitch");

        JSONUtil.add(jsonObject, "succ", succ);

        AddMessage(jsonObject);
    }
}
