/*
 * Stand-in server paths of the home area: the welcome page, the home and product template lists
 * with their per-template refresh, the community page, the products of a category and the mine
 * tab's assets, benefit confirmation and wallet check. Answers come from the state seeded from
 * HomePaths.json, where "{files}" stands for the address the server serves its files at. The
 * configs of the floating ads, the discovery page and the mine tab are seeded as cfg.<cfgType>,
 * which the service area's getCfgInfo answers.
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
        for (String key : server.state().keySet()) {
            server.state().put(key, JSON.parse(JSON.toJSONString(server.state().get(key))
                    .replace("{files}", server.fileUrl(""))));
        }
        server.on("getWelcome", request -> server.state().get("welcome"));
        server.on("homeV3", request -> templates("homeV3", request));
        server.on("product/productV5", request -> templates("productV5", request));
        server.on("homeV2", request -> server.state().get("homeV2"));
        server.on("product/homepage/product", request -> {
            Object products = server.state().getJSONObject("categoryProducts").get(request.require("projectCategoryCode"));
            return products == null ? new JSONArray() : products;
        });
        server.on("mine/infoV3", request -> userState(request, "mineInfo"));
        server.on("appointment/offline/benefitConfirm", request -> userState(request, "benefitConfirm"));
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
        return reply.toJSONString();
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
}
