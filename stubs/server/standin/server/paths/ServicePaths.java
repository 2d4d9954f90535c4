/*
 * Stand-in server paths of the service area: accounts (register, password, SMS and no-sign login,
 * password reset, logout, user info), SMS codes, the getCfgInfo config types, login type reports,
 * the face check, and the steps of the account opening, reservation and benefit flows.
 * State (seeded from ServicePaths.json):
 *   users       phone -> {userId, phoneNo, passwd, userName, certNo, openAccount, realPassed,
 *               faceVerified, riskDone, riskValid, riskResultCode, riskResultName, investorAuth,
 *               passwdSet, loginTypes, lockReports, walletStatus, walletAsset}; a session's user
 *               (request.user()) is the phone; 13800003333 has passed every step up to investor
 *               authentication, so it can order
 *   cfg.<TYPE>  what getCfgInfo answers for that cfgType, as JSON text
 *   appointments id -> {phoneNo, steps, done, offline}: the flow steps of a reservation, first not
 *               done next; offline ones (made at the counter) await the benefit confirmation
 *   faceFail    the result shown when a face check does not pass
 *   sms, smsOutbox, faceTokens, faceResults: codes issued (the outbox holds the last text sent to
 *               each phone) and face checks under way
 * Passwords arrive DES-encrypted with the app's CipherKeys.
 */
package standin.server.paths;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import standin.server.StandInServer;
import standin.server.StandInServer.ApiError;
import standin.server.StandInServer.Request;

public class ServicePaths implements StandInServer.Area {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on("sendSms", this::sendSms);
        server.on("register", r -> {
            String phone = r.require("phoneNo");
            server.checkSms(r.require("serial"), r.require("verifyCode"), phone, r.require("smsType"));
            if (server.table("users").containsKey(phone)) {
                throw new ApiError(1001, "该手机号已注册");
            }
            JSONObject user = new JSONObject(true);
            user.put("userId", "U" + (10000 + server.table("users").size() + 1));
            user.put("phoneNo", phone);
            user.put("passwd", StandInServer.decrypt(r.require("passwd")));
            user.put("passwdSet", true);
            user.put("invitedCode", r.param("invitedCode"));
            server.table("users").put(phone, user);
            return "注册成功";
        });
        server.on("pwdLogin", r -> {
            JSONObject user = registered(r.require("phoneNo"));
            if (!StandInServer.decrypt(r.require("passwd")).equals(user.getString("passwd"))) {
                throw new ApiError(1003, "手机号或密码错误");
            }
            return login(user);
        });
        server.on("smsLogin", r -> {
            String phone = r.require("phoneNo");
            server.checkSms(r.require("serial"), r.require("verifyCode"), phone, r.require("smsType"));
            return login(registered(phone));
        });
        server.on("noSignLogin", r -> {
            JSONObject user = registered(r.require("phoneNo"));
            JSONObject proof = JSON.parseObject(StandInServer.decrypt(r.require("verifyResult")));
            if (proof == null || Math.abs(System.currentTimeMillis() - proof.getLongValue("timestamp")) > StandInServer.SMS_VALID_MS) {
                throw new ApiError(1004, "验证已过期，请重新登录");
            }
            return login(user);
        });
        server.on("loginFailSubmit", r -> {
            JSONObject user = registered(r.require("phoneNo"));
            JSONArray reports = user.getJSONArray("lockReports");
            if (reports == null) {
                reports = new JSONArray();
                user.put("lockReports", reports);
            }
            reports.add(r.require("loginType"));
            return "";
        });
        server.on("user/info/reportLoginType", r -> {
            JSONObject types = r.sessionUser().getJSONObject("loginTypes");
            if (types == null) {
                types = new JSONObject(true);
                r.sessionUser().put("loginTypes", types);
            }
            types.put(r.require("loginType"), r.require("optType"));
            return "";
        });
        server.on("loginOut", r -> {
            r.sessionUser();
            server.closeSession(r.auth.getString("t"));
            return "";
        });
        server.on("user/real/getInfo", r -> {
            JSONObject info = new JSONObject(true);
            for (String key : new String[]{"userName", "phoneNo", "certNo", "openAccount", "realPassed", "riskValid",
                    "passwdSet", "riskDone", "riskResultCode", "riskResultName"}) {
                info.put(key, r.sessionUser().get(key));
            }
            return info;
        });
        server.on("backPassWord", this::resetPassword);
        server.on("retrievePassWord", r -> {
            r.sessionUser();
            return resetPassword(r);
        });
        server.on("getCfgInfo", r -> {
            String type = r.require("cfgType");
            JSONObject cfg = server.state().getJSONObject("cfg." + type);
            if (cfg == null) {
                throw new ApiError(404, "无此配置：" + type);
            }
            if ("APP_UPDATE".equals(type)) {
                cfg = (JSONObject) cfg.clone();
                cfg.put("downloadBaseUrl", server.fileUrl("apk/"));
            }
            return cfg.toJSONString();
        });
        server.on("user/real/process", r -> openAccountStep(r.sessionUser()));
        server.on("appointment/splitFlow", r -> appointmentStep(r));
        server.on("appointment/offline/process", r -> {
            JSONObject user = r.sessionUser();
            return user.getBooleanValue("openAccount") ? appointmentStep(r) : step("OPEN_ACCOUNT");
        });
        // the benefit confirmation's video step, on an offline appointment; the upload comes as a
        // form without a session
        server.on("appointment/offline/uploadVideoInit", r -> {
            appointment(r);
            return new JSONObject().fluentPut("videoReadContent", server.state().getString("investReadContent"));
        });
        server.on("appointment/offline/uploadVideo", r -> {
            JSONObject appointment = server.table("appointments").getJSONObject(r.require("appointmentId"));
            if (appointment == null || r.files.get("file") == null) {
                throw new ApiError(400, "缺少预约或视频文件");
            }
            appointment.getJSONArray("done").add("VIDEO_UPLOAD");
            return "上传成功";
        });
        server.on("getContractSignUrl", r -> {
            appointment(r);
            JSONObject result = new JSONObject(true);
            result.put("url", server.state().getJSONObject("cfg.APP_CFG").getString("signContractUrl")
                    + "?appointmentId=" + r.require("appointmentId"));
            return result;
        });
        server.on("user/real/face/init", r -> server.state().getJSONObject("faceFail"));
        server.on("face/getFaceTokenV4", r -> {
            String phone = r.user() != null ? r.user() : r.require("phoneNo");
            JSONObject check = new JSONObject(true);
            check.put("phoneNo", phone);
            check.put("actionType", r.require("actionType"));
            String bizToken = UUID.randomUUID().toString().replace("-", "");
            server.table("faceTokens").put(bizToken, check);
            JSONObject result = new JSONObject(true);
            result.put("bizToken", bizToken);
            return result;
        });
        server.on("face/verifyV4", r -> {
            String bizToken = r.require("bizToken");
            JSONObject check = (JSONObject) server.table("faceTokens").remove(bizToken);
            JSONObject liveness = JSON.parseObject(new String(Base64.getDecoder().decode(r.require("image")), StandardCharsets.UTF_8));
            if (check == null || liveness == null || !bizToken.equals(liveness.getString("bizToken"))) {
                throw new ApiError(1005, "刷脸验证已失效，请重新验证");
            }
            // A live face passes only against the ID photo of a user whose real name is verified.
            JSONObject user = server.table("users").getJSONObject(check.getString("phoneNo"));
            JSONObject result = (JSONObject) server.state().getJSONObject("faceFail").clone();
            result.put("token", UUID.randomUUID().toString().replace("-", ""));
            result.put("faceSuccess", user != null && user.getBooleanValue("realPassed"));
            check.put("success", result.getBooleanValue("faceSuccess"));
            server.table("faceResults").put(result.getString("token"), check);
            return result;
        });
        server.on("user/real/face/result", r -> {
            JSONObject user = r.sessionUser();
            JSONObject check = server.table("faceResults").getJSONObject(r.require("token"));
            if (check == null || !check.getBooleanValue("success") || !user.getString("phoneNo").equals(check.getString("phoneNo"))) {
                throw new ApiError(1006, "刷脸验证未通过");
            }
            user.put("faceVerified", true);
            return "";
        });
    }

    private JSONObject sendSms(Request r) throws ApiError {
        String phone = r.param("phoneNo") != null ? r.param("phoneNo") : r.require("phone");
        String type = r.require("smsType");
        if (!phone.matches("^1\\d{10}$")) {
            throw new ApiError(1007, "手机号格式不正确");
        }
        if ("REG_VERIFY".equals(type) && server.table("users").containsKey(phone)) {
            throw new ApiError(1001, "该手机号已注册");
        }
        if (("LOGIN_VERIFY".equals(type) || "BACK_PWD".equals(type)) && !server.table("users").containsKey(phone)) {
            throw new ApiError(1002, "该手机号未注册");
        }
        JSONObject result = new JSONObject(true);
        result.put("serial", server.sendSms(phone, type));
        return result;
    }

    private String resetPassword(Request r) throws ApiError {
        String phone = r.require("phoneNo");
        JSONObject user = registered(phone);
        server.checkSms(r.require("serial"), r.require("verifyCode"), phone, r.require("smsType"));
        user.put("passwd", StandInServer.decrypt(r.require("passwd")));
        user.put("passwdSet", true);
        return "";
    }

    private JSONObject login(JSONObject user) {
        JSONObject result = new JSONObject(true);
        result.put("userId", user.getString("userId"));
        result.put("token", server.openSession(user.getString("phoneNo")));
        result.put("phoneNo", user.getString("phoneNo"));
        return result;
    }

    /**
     * Account opening goes real name, face check, risk test, investor authentication; past them
     * the account is open.
     */
    private JSONObject openAccountStep(JSONObject user) {
        if (!user.getBooleanValue("realPassed")) {
            return step("BIND_CARD");
        } else if (!user.getBooleanValue("faceVerified")) {
            return step("FACE_VERIFY");
        } else if (!user.getBooleanValue("riskDone") || !user.getBooleanValue("riskValid")) {
            return step("RISK_TEST");
        } else if (!user.getBooleanValue("investorAuth")) {
            return step("INVESTOR_AUTH");
        }
        user.put("openAccount", true);
        return step("FINISHED");
    }

    private JSONObject appointmentStep(Request r) throws ApiError {
        return step(StandInServer.nextStep(appointment(r)));
    }

    private JSONObject appointment(Request r) throws ApiError {
        JSONObject appointment = server.table("appointments").getJSONObject(r.require("appointmentId"));
        if (appointment == null || !appointment.getString("phoneNo").equals(r.sessionUser().getString("phoneNo"))) {
            throw new ApiError(1010, "预约不存在");
        }
        return appointment;
    }

    private static JSONObject step(String nextStep) {
        JSONObject result = new JSONObject(true);
        result.put("nextStep", nextStep);
        return result;
    }

    private JSONObject registered(String phone) throws ApiError {
        JSONObject user = server.table("users").getJSONObject(phone);
        if (user == null) {
            throw new ApiError(1002, "该手机号未注册");
        }
        return user;
    }
}
