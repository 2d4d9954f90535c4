/*
 * Stand-in server paths of the plumbing area: u/echo, which the app's config API posts params to
 * and gets them back as JSON text (file parts come back as the URLs they are now served at).
 */
package standin.server.paths;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import standin.server.StandInServer;

public class EchoPaths implements StandInServer.Area {

    @Override
    public void register(final StandInServer server) {
        server.on("u/echo", request -> {
            JSONObject echo = new JSONObject(true);
            echo.putAll(request.data);
            for (Map.Entry<String, StandInServer.StoredFile> file : request.files.entrySet()) {
                echo.put(file.getKey(), server.fileUrl(file.getValue().id));
            }
            return echo.toJSONString();
        });
    }
}
