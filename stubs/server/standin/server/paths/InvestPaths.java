/*
 * Stand-in server paths of the invest area: products (paged list by status, detail, open-trust
 * detail and its chart), orders (check, channel code, render, submit, detail, cancel), payment
 * (pay detail, vouchers and their zipped upload), contracts, the video record and the investor
 * authentication. Products, contracts and texts come from InvestPaths.json. A submitted order joins
 * the shared appointments table (id -> {phoneNo, steps, done}, whose first step not done is the
 * next) with its product, amount and vouchers: it has a detail, can be cancelled, and its video and
 * vouchers mark VIDEO_UPLOAD and PAY done. The authentication reads the session user's realPassed,
 * riskDone, riskValid and investorAuth in the shared users table.
 */
package standin.server.paths;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.server.StandInServer;
import standin.server.StandInServer.ApiError;
import standin.server.StandInServer.Request;

public class InvestPaths implements StandInServer.Area {

    private static final int PAGE_SIZE = 3;
    private static final List<String> STEPS = Arrays.asList("提交预约", "视频认证", "转账支付", "确认完成");

    private final Set<String> verifiedCodes = ConcurrentHashMap.newKeySet();
    private final AtomicInteger ids = new AtomicInteger();
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on("product/listV5", this::productList);
        server.on("product/detail", r -> detail(r).toJSONString());
        server.on("product/openProductDetail", r -> detail(r).toJSONString());
        server.on("product/getOpenProductLineChartData", this::chartData);
        server.on("order/checkV2", r -> {
            JSONObject product = product(r.require("prodCode"));
            return new JSONObject().fluentPut("needCode", product.containsKey("channelCode")
                    && !verifiedCodes.contains(r.user() + "/" + product.getString("prodCode")));
        });
        server.on("order/verifyCode", r -> {
            JSONObject product = product(r.require("prodCode"));
            boolean pass = r.require("verifyCode").equals(product.getString("channelCode"));
            if (pass) {
                verifiedCodes.add(r.user() + "/" + product.getString("prodCode"));
            }
            return new JSONObject().fluentPut("pass", pass).fluentPut("message", pass ? null : "渠道码不正确，请重新填写");
        });
        server.on("appointmentV2/appointmentRender", r -> {
            JSONObject product = product(r.require("prodCode"));
            return new JSONObject().fluentPutAll(product.getJSONObject("order")).fluentPut("prodName", product.getString("prodName"));
        });
        server.on("appointmentV2/appointmentSubmit", this::submit);
        server.on("order/queryOrderDetailV2", r -> orderDetail(order(r)));
        server.on("order/cancelAppointment", r -> {
            JSONObject order = order(r);
            if (order.getBooleanValue("cancelled") || order.getJSONArray("done").contains("PAY")) {
                throw new ApiError(400, "当前状态不可取消");
            }
            order.put("cancelled", true);
            JSONObject terms = product(order.getString("prodCode")).getJSONObject("order");
            terms.put("restAmt", terms.getDoubleValue("restAmt") + order.getDoubleValue("amount"));
            return new JSONObject().fluentPut("appointmentId", order.getString("appointmentId"));
        });
        server.on("order/queryPayDetail", r -> {
            JSONObject order = order(r);
            return new JSONObject().fluentPutAll(server.state().getJSONObject("investPayAccount"))
                    .fluentPut("paymentPhotos", order.getJSONArray("vouchers"))
                    .fluentPut("canModify", !order.getBooleanValue("cancelled"));
        });
        server.on("order/getPayVoucherList", r -> new JSONObject().fluentPut("list", order(r).getJSONArray("vouchers")));
        server.on("order/uploadVoucher", this::uploadVoucher);
        server.on("appointment/contractQuery", r -> {
            product(r.require("prodCode"));
            JSONArray contracts = new JSONArray();
            for (Object item : server.state().getJSONArray("investContracts")) {
                JSONObject contract = (JSONObject) item;
                contracts.add(new JSONObject().fluentPut("title", contract.getString("title"))
                        .fluentPut("url", server.fileUrl(contract.getString("file"))));
            }
            return new JSONObject().fluentPut("contracts", contracts);
        });
        server.on("appointment/uploadVideoInit", r -> {
            order(r);
            return new JSONObject().fluentPut("videoReadContent", server.state().getString("investReadContent"));
        });
        server.on("appointment/uploadVideo", r -> {
            JSONObject order = orderSent(r);
            if (r.files.get("file") == null) {
                throw new ApiError(400, "缺少视频文件");
            }
            order.put("video", server.fileUrl(r.files.get("file").id));
            done(order, "VIDEO_UPLOAD");
            return "上传成功";
        });
        server.on("user/info/authCheck", r -> {
            JSONObject user = r.sessionUser();
            return user.getBooleanValue("realPassed") && riskPassed(user) && user.getBooleanValue("investorAuth");
        });
        server.on("user/info/authResult", r -> {
            JSONObject user = r.sessionUser();
            return new JSONObject().fluentPut("realResultResp", authItem(user.getBooleanValue("realPassed")))
                    .fluentPut("riskResultResp", authItem(riskPassed(user)))
                    .fluentPut("investorResultResp", authItem(user.getBooleanValue("investorAuth")));
        });
        server.on("investorAuth/queryInvestorAuthStatus", r -> r.sessionUser().getBooleanValue("investorAuth")
                ? new JSONObject().fluentPut("status", "AUTHED")
                : new JSONObject().fluentPut("status", "NOT_AUTH").fluentPut("message", "您尚未完成合格投资者认证"));
    }

    private JSONObject product(String code) throws ApiError {
        for (Object item : server.state().getJSONArray("investProducts")) {
            if (code.equals(((JSONObject) item).getString("prodCode"))) {
                return (JSONObject) item;
            }
        }
        throw new ApiError(404, "产品不存在");
    }

    /** The product as the app shows it: without its order terms and channel code. */
    private JSONObject shown(JSONObject product) {
        JSONObject copy = new JSONObject(true).fluentPutAll(product);
        copy.remove("order");
        copy.remove("channelCode");
        copy.remove("introductionFile");
        return copy;
    }

    private Object productList(Request r) {
        String status = r.param("status");
        int page = Math.max(1, r.data.getIntValue("page"));
        List<JSONObject> matching = new ArrayList<>();
        for (Object item : server.state().getJSONArray("investProducts")) {
            JSONObject product = (JSONObject) item;
            if (status == null || status.isEmpty() || status.equals(product.getString("status"))) {
                matching.add(shown(product));
            }
        }
        int from = Math.min((page - 1) * PAGE_SIZE, matching.size());
        int to = Math.min(from + PAGE_SIZE, matching.size());
        return new JSONObject().fluentPut("list", matching.subList(from, to)).fluentPut("page", page)
                .fluentPut("nextPage", page + 1).fluentPut("hasNext", to < matching.size());
    }

    private JSONObject detail(Request r) throws ApiError {
        JSONObject product = product(r.require("productCode"));
        JSONObject detail = shown(product);
        if (product.containsKey("introductionFile")) {
            detail.put("productIntroductionUrl", server.fileUrl(product.getString("introductionFile")));
        }
        detail.put("introImg", server.fileUrl("placeholder.png"));
        return detail;
    }

    /** Points of the chosen value over the chosen period: 4, 6 or 8 of them. */
    private Object chartData(Request r) throws ApiError {
        product(r.require("productCode"));
        String type = r.require("lineChartType");
        float base;
        float step;
        String unit;
        if ("NET_ASSET_VALUE".equals(type)) {
            base = 1.0f; step = 0.01f; unit = "";
        } else if ("PROFIT_RATE_7_DAY".equals(type)) {
            base = 3.0f; step = 0.05f; unit = "%";
        } else if ("PROFIT_10000_SHARE".equals(type)) {
            base = 0.8f; step = 0.01f; unit = "";
        } else {
            throw new ApiError(400, "不支持的图表类型");
        }
        int count = "LAST_6_MONTHS".equals(r.require("timePeriod")) ? 8 : "LAST_3_MONTHS".equals(r.param("timePeriod")) ? 6 : 4;
        JSONArray points = new JSONArray();
        JSONArray abscissa = new JSONArray();
        for (int i = 0; i < count; i++) {
            float value = base + step * ((i * 3) % 5);
            String label = String.format("01-%02d", i * 7 + 1);
            points.add(new JSONObject().fluentPut("abscissaValue", i).fluentPut("abscissaLabel", label)
                    .fluentPut("ordinateValue", value).fluentPut("ordinateLabel", String.format("%.2f%s", value, unit)));
            abscissa.add(new JSONObject().fluentPut("value", i).fluentPut("label", label));
        }
        JSONArray ordinate = new JSONArray();
        for (int i = 0; i < 3; i++) {
            float value = base + step * 2 * i;
            ordinate.add(new JSONObject().fluentPut("value", value).fluentPut("label", String.format("%.2f%s", value, unit)));
        }
        return new JSONObject().fluentPut("ordinateInfoList", ordinate).fluentPut("abscissaInfoList", abscissa)
                .fluentPut("pointInfoList", points);
    }

    /** The amount comes in the product's unit; it must meet the minimum, the step and the rest. */
    private Object submit(Request r) throws ApiError {
        JSONObject product = product(r.require("prodCode"));
        JSONObject terms = product.getJSONObject("order");
        double amount;
        try {
            amount = Double.parseDouble(r.require("subscriptionAmt"))
                    * ("WANYUAN".equals(terms.getString("subscriptionAmtUnit")) ? 10000 : 1);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "预约金额有误");
        }
        if (amount < terms.getDoubleValue("minimalAmt")) {
            throw new ApiError(400, "预约金额小于起投金额");
        }
        if (Math.round(amount * 100) % Math.round(terms.getDoubleValue("amtInterval") * 100) != 0) {
            throw new ApiError(400, "预约金额不符合递增金额");
        }
        if (amount > terms.getDoubleValue("restAmt")) {
            throw new ApiError(400, "预约金额超出剩余额度");
        }
        String phone = r.sessionUser().getString("phoneNo");
        terms.put("restAmt", terms.getDoubleValue("restAmt") - amount);
        String id = "R" + (1000 + ids.incrementAndGet());
        appointments().put(id, new JSONObject(true).fluentPut("phoneNo", phone)
                .fluentPut("steps", new JSONArray().fluentAdd("VIDEO_UPLOAD").fluentAdd("PAY"))
                .fluentPut("done", new JSONArray()).fluentPut("appointmentId", id)
                .fluentPut("prodCode", product.getString("prodCode")).fluentPut("prodName", product.getString("prodName"))
                .fluentPut("amount", amount).fluentPut("vouchers", new JSONArray()));
        return new JSONObject().fluentPut("appointmentId", id);
    }

    private JSONObject appointments() {
        JSONObject table = server.state().getJSONObject("appointments");
        if (table == null) {
            table = new JSONObject(true);
            server.state().put("appointments", table);
        }
        return table;
    }

    /** The session user's order named by appointmentId. */
    private JSONObject order(Request r) throws ApiError {
        JSONObject order = orderSent(r);
        if (!order.getString("phoneNo").equals(r.sessionUser().getString("phoneNo"))) {
            throw new ApiError(404, "预约单不存在");
        }
        return order;
    }

    /** The order named by appointmentId, for the uploads, which the app posts as forms without a session. */
    private JSONObject orderSent(Request r) throws ApiError {
        JSONObject order = appointments().getJSONObject(r.require("appointmentId"));
        if (order == null) {
            throw new ApiError(404, "预约单不存在");
        }
        return order;
    }

    private static void done(JSONObject order, String step) {
        if (!order.getJSONArray("done").contains(step)) {
            order.getJSONArray("done").add(step);
        }
    }

    private static boolean riskPassed(JSONObject user) {
        return user.getBooleanValue("riskDone") && user.getBooleanValue("riskValid");
    }

    private static JSONObject authItem(boolean passed) {
        return new JSONObject().fluentPut("doesAuthPass", passed).fluentPut("result", passed ? "已认证" : "未认证")
                .fluentPut("doesCanJump", !passed);
    }

    private Object orderDetail(JSONObject order) {
        String id = order.getString("appointmentId");
        String next = StandInServer.nextStep(order);
        String state = order.getBooleanValue("cancelled") ? "CANCEL" : "VIDEO_UPLOAD".equals(next) ? "RESERVED"
                : "PAY".equals(next) ? "RECORDED" : "TRANSFER_VOUCHER";
        JSONObject detail = new JSONObject(true).fluentPut("appointmentId", id).fluentPut("orderState", state)
                .fluentPut("step", STEPS);
        JSONArray items = new JSONArray();
        items.add(new JSONObject().fluentPut("title", "预约信息").fluentPut("childItems", Arrays.asList(
                keyValue("产品名称", order.getString("prodName")),
                keyValue("预约金额", String.format("%.2f万元", order.getDoubleValue("amount") / 10000)),
                keyValue("预约编号", id))));
        JSONArray payRows = new JSONArray();
        payRows.add(keyValue("打款凭证", "已上传" + order.getJSONArray("vouchers").size() + "张"));
        JSONObject payItem = new JSONObject().fluentPut("title", "打款信息").fluentPut("childItems", payRows);
        if ("RESERVED".equals(state)) {
            detail.fluentPut("orderStateDesc", "预约成功，请完成视频认证").fluentPut("currentStep", 1)
                    .fluentPut("nextStep", next).fluentPut("buttonDesc", "去视频认证");
            payRows.add(keyValue("视频认证",
                    "<a href=\"sxxt://app.zallara.com/record/guide?reserveId=" + id + "\">去认证</a>"));
        } else if ("RECORDED".equals(state)) {
            detail.fluentPut("orderStateDesc", "视频认证完成，请转账支付").fluentPut("currentStep", 2)
                    .fluentPut("nextStep", next).fluentPut("buttonDesc", "去转账");
            payItem.put("menu", new JSONObject().fluentPut("name", "转账支付")
                    .fluentPut("url", "sxxt://app.example/invest/pay?reserveId=" + id));
        } else if ("TRANSFER_VOUCHER".equals(state)) {
            detail.fluentPut("orderStateDesc", "打款凭证已上传，等待确认").fluentPut("currentStep", 3)
                    .fluentPut("nextStep", next);
            payItem.put("menu", new JSONObject().fluentPut("name", "查看凭证")
                    .fluentPut("url", "sxxt://app.example/invest/pay?reserveId=" + id));
        } else {
            detail.fluentPut("orderStateDesc", "预约已取消").fluentPut("currentStep", 1);
        }
        items.add(payItem);
        return detail.fluentPut("detailItems", items).fluentPut("prompt", order.getString("prodName"));
    }

    private static JSONObject keyValue(String key, String value) {
        return new JSONObject().fluentPut("key", key).fluentPut("value", value);
    }

    /** Removes the vouchers named in deleteImgIds and adds each image of the zipFile part. */
    private Object uploadVoucher(Request r) throws ApiError {
        JSONObject order = orderSent(r);
        JSONArray vouchers = order.getJSONArray("vouchers");
        String deleteIds = r.param("deleteImgIds");
        List<String> removed = deleteIds == null ? new ArrayList<String>() : Arrays.asList(deleteIds.split(","));
        vouchers.removeIf(v -> removed.contains(((JSONObject) v).getString("id")));
        StandInServer.StoredFile zip = r.files.get("zipFile");
        if (zip != null) {
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.bytes))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    ByteArrayOutputStream image = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        image.write(buffer, 0, read);
                    }
                    vouchers.add(new JSONObject().fluentPut("id", "V" + ids.incrementAndGet())
                            .fluentPut("imageUrl", server.storeFile("image/jpeg", image.toByteArray())));
                }
            } catch (IOException e) {
                throw new ApiError(400, "凭证文件无法解压");
            }
        } else if (removed.isEmpty()) {
            throw new ApiError(400, "没有要上传的凭证");
        }
        if (!vouchers.isEmpty() && !order.getBooleanValue("cancelled")) {
            done(order, "PAY");
        }
        return "上传成功";
    }
}
