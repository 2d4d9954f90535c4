/*
 * Runs TemplateParser.parseNodes on a background thread and hands the resulting list to a callback
 * on the main thread.
 */
package com.syvilor.common.template;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class TemplateParseTask extends AsyncTask<JSON, Void, List<Template>> {

    public interface ParseCallback {
        void onParsed(List<Template> result);
    }

    private ParseCallback callback;

    public TemplateParseTask(ParseCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Template> doInBackground(JSON... params) {
        // When no argument is passed, the callback receives null instead of a list.
        if (params == null || params.length < 1) return null;
        return TemplateParser.parseNodes(params[0]);
    }

    @Override
    protected void onPostExecute(List<Template> templates) {
        super.onPostExecute(templates);
        // A null callback simply discards the parsed result.
        if (callback != null) {
            callback.onParsed(templates);
        }
    }
}
