/*
 * Stand-in server paths of the home area: the welcome page, the home and product template lists
 * with their per-template refresh, the community page, the products of a category and the mine
 * tab's assets, benefit confirmation and wallet check. Answers come from the state seeded from
 * HomePaths.json, where "{files}" stands for the address the server serves its files at. The
 * configs of the floating ads, the discovery page and the mine tab are seeded as cfg.<cfgType>,
 * which the service area's getCfgInfo answers. The mine tab's figures are the session user's own:
 * the amounts and next steps (mineReserveTypes) of their orders not cancelled in the shared
 * appointments table, their offline ones not finished awaiting benefit confirmation, their card and
 * ID validity in the accounts table (the mineAccount template before its first use), and the
 * walletStatus and walletAsset of their record in the users table.
 */
package standin.server.paths;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
        server.on("mine/infoV3", this::mineInfo);
        server.on("appointment/offline/benefitConfirm", request -> {
            int waiting = 0;
            for (JSONObject order : orders(request)) {
                waiting += order.getBooleanValue("offline") && !"FINISHED".equals(StandInServer.nextStep(order)) ? 1 : 0;
            }
            return new JSONObject(true).fluentPutAll(server.state().getJSONObject("benefitConfirm"))
                    .fluentPut("show", waiting > 0).fluentPut("value", waiting + "笔待确认");
        });
        server.on("order/walletRechargeCheck", request -> {
            String status = request.sessionUser().getString("walletStatus");
            if (!"RECHARGE".equals(status) && !"SET_PWD".equals(status)) {
                throw new StandInServer.ApiError(400, "钱包无需充值");
            }
            return status;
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

    private JSONObject mineInfo(StandInServer.Request request) throws StandInServer.ApiError {
        JSONObject user = request.sessionUser();
        double asset = 0;
        JSONObject types = server.state().getJSONObject("mineReserveTypes");
        JSONObject counts = new JSONObject(true);
        for (Object type : types.values()) {
            counts.put((String) type, 0);
        }
        for (JSONObject order : orders(request)) {
            asset += order.getDoubleValue("amount");
            String type = types.getString(StandInServer.nextStep(order));
            if (type != null) {
                counts.put(type, counts.getIntValue(type) + 1);
            }
        }
        JSONObject account = server.table("accounts").getJSONObject(request.user());
        account = account != null ? account : server.state().getJSONObject("mineAccount");
        JSONObject validDate = account.getJSONObject("identity").getJSONObject("idcardValidDate");
        double wallet = user.getDoubleValue("walletAsset");
        return new JSONObject(true).fluentPutAll(server.state().getJSONObject("mineInfo"))
                .fluentPut("totalAsset", money(asset + wallet))
                .fluentPut("asset", money(asset))
                .fluentPut("walletAsset", money(wallet))
                .fluentPut("walletStatus", user.getString("walletStatus"))
                .fluentPut("itemValues", new JSONObject().fluentPut("BANK_CARD", (account.containsKey("card") ? 1 : 0) + "张"))
                .fluentPut("reserveItemValues", counts)
                .fluentPut("idcardInvalid", new JSONObject().fluentPut("show", validDate.getBooleanValue("invalid"))
                        .fluentPut("url", validDate.getString("url")));
    }

    /** The session user's orders in the shared appointments table, but those cancelled. */
    private List<JSONObject> orders(StandInServer.Request request) throws StandInServer.ApiError {
        String phone = request.sessionUser().getString("phoneNo");
        List<JSONObject> orders = new ArrayList<>();
        for (Object order : server.table("appointments").values()) {
            if (phone.equals(((JSONObject) order).getString("phoneNo")) && !((JSONObject) order).getBooleanValue("cancelled")) {
                orders.add((JSONObject) order);
            }
        }
        return orders;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%,.2f", amount);
    }
}
