/*
 * Stand-in server paths of the home area: the welcome page, the configs by type (getCfgInfo), the
 * home and product template lists with their per-template refresh, the community page, the
 * products of a category and the mine tab's assets, benefit confirmation and wallet check. Answers
 * come from the state seeded from HomePaths.json; "{files}" in it stands for the address files are
 * served at.
 * getCfgInfo answers any cfgType from the state key "cfg.<cfgType>", so an area that needs another
 * type only seeds that key.
 */
package standin.server.paths;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.StandInServer;

public class HomePaths implements StandInServer.Area {

    private StandInServer server;

    @Override
    public void register(final StandInServer server) {
        this.server = server;
        server.on("getWelcome", request -> value("welcome"));
        server.on("getCfgInfo", request -> {
            Object config = server.state().get("cfg." + request.require("cfgType"));
            if (config == null) {
                throw new StandInServer.ApiError(404, "没有配置 " + request.param("cfgType"));
            }
            return text(config);
        });
        server.on("homeV3", request -> templates("homeV3", request));
        server.on("product/productV5", request -> templates("productV5", request));
        server.on("homeV2", request -> value("homeV2"));
        server.on("product/homepage/product", request -> {
            Object products = server.state().getJSONObject("categoryProducts").get(request.require("projectCategoryCode"));
            return products == null ? new JSONArray() : value(products);
        });
        server.on("mine/infoV3", request -> value(userState(request, "mineInfo")));
        server.on("appointment/offline/benefitConfirm", request -> value(userState(request, "benefitConfirm")));
        server.on("order/walletRechargeCheck", request -> {
            JSONObject mineInfo = userState(request, "mineInfo");
            if (!"RECHARGE".equals(mineInfo.getString("walletStatus")) && !"SET_PWD".equals(mineInfo.getString("walletStatus"))) {
                throw new StandInServer.ApiError(400, "钱包无需充值");
            }
            return mineInfo.getString("walletStatus");
        });
    }

    /**
     * The whole list, or with templateIds only the nodes of those ids (the per-template refresh).
     */
    private String templates(String key, StandInServer.Request request) {
        JSONArray nodes = server.state().getJSONArray(key);
        JSONArray ids = request.data.getJSONArray("templateIds");
        JSONArray list = new JSONArray();
        for (Object node : nodes) {
            if (ids == null || ids.contains(((JSONObject) node).getString("templateId"))) {
                list.add(node);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("list", list);
        return text(reply);
    }

    /**
     * The state of the logged-in user: the user's own entry under key, else the entry "default".
     */
    private JSONObject userState(StandInServer.Request request, String key) throws StandInServer.ApiError {
        String user = request.user();
        if (user == null) {
            throw new StandInServer.ApiError(401, "请先登录");
        }
        JSONObject byUser = server.state().getJSONObject(key);
        return byUser.containsKey(user) ? byUser.getJSONObject(user) : byUser.getJSONObject("default");
    }

    private Object value(String key) {
        return value(server.state().get(key));
    }

    private Object value(Object value) {
        return JSON.parse(text(value));
    }

    /** JSON text of a value with "{files}" made the address the server serves its files at. */
    private String text(Object value) {
        return JSON.toJSONString(value).replace("{files}", server.fileUrl(""));
    }
}
