/*
 * Stand-in server paths of the user screens under "mine": the phone change (old phone or face,
 * new phone, change), the account logoff (tips, check, SMS, apply), the customer managers (bound
 * list, look-up by phone, bind), the messages (types with unread counts, pages with each message's
 * plain summary, detail with its HTML content, marking read), the risk test (grade, guide, questions, submit with the grade computed from the answers'
 * scores, sign), and the login password (set-password prompt, set, check).
 * Users, sessions, SMS codes and face checks are the service area's tables (users, sms, smsOutbox,
 * faceResults); the fixed data comes from MineUserPaths.json and the per-user state is kept in
 * memory: phoneTokens, managerBindings, messageReads, logoffRecords.
 * Passwords arrive DES-encrypted with the app's CipherKeys.
 */
package standin.server.paths;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import standin.server.StandInServer;
import standin.server.StandInServer.ApiError;
import standin.server.StandInServer.Request;

public class MineUserPaths implements StandInServer.Area {

    private static final int MESSAGE_PAGE_SIZE = 10;
    private static final String PHONE_RULE = "^1\\d{10}$";
    private static final String PASSWORD_RULE = "^(?=.*\\d)(?=.*[a-zA-Z])[^ ]{8,20}$";
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        String files = server.fileUrl("");
        for (String cfg : new String[]{"cfg:LOGOFF_TIPS", "cfg:RISK_GUIDE"}) {
            state().put(cfg, state().getString(cfg).replace("{files}", files));
        }
        for (Object type : state().getJSONArray("mineMessageTypes")) {
            ((JSONObject) type).put("icon", server.fileUrl(((JSONObject) type).getString("icon")));
        }

        server.on("modifyPhoneNo/verifyOldPhone", r -> {
            JSONObject user = r.sessionUser();
            server.checkSms(r.require("serial"), r.require("verifyCode"), user.getString("phoneNo"), "MODIFY_CELL_OLD");
            String token = newToken();
            server.table("phoneTokens").put(token, user.getString("phoneNo"));
            JSONObject result = new JSONObject(true);
            result.put("token", token);
            return result;
        });
        server.on("modifyPhoneNo/checkNewPhone", r -> {
            checkNewPhone(r.sessionUser(), r.require("newPhoneNo"));
            return "";
        });
        server.on("modifyPhoneNo/face/result", r -> {
            JSONObject user = r.sessionUser();
            JSONObject check = server.table("faceResults").getJSONObject(r.require("token"));
            if (check == null || !check.getBooleanValue("success") || !"CHANGE_MOBILE".equals(check.getString("actionType"))
                    || !user.getString("phoneNo").equals(check.getString("phoneNo"))) {
                throw new ApiError(1006, "刷脸验证未通过");
            }
            check.put("changeMobileChecked", true);
            return "";
        });
        server.on("modifyPhoneNo/modifyPhoneNo", this::modifyPhone);

        server.on("logOff", r -> logoffCheck(r.sessionUser()));
        server.on("sendVerificationCode", r -> {
            String phone = r.require("phoneNo");
            if (!phone.equals(r.sessionUser().getString("phoneNo"))) {
                throw new ApiError(1011, "请使用绑定的手机号");
            }
            return server.sendSms(phone, "LOG_OFF");
        });
        server.on("submitLogOff", r -> {
            JSONObject user = r.sessionUser();
            String phone = user.getString("phoneNo");
            if (!phone.equals(r.require("phone"))) {
                throw new ApiError(1011, "请使用绑定的手机号");
            }
            server.checkSms(r.require("serial"), r.require("code"), phone, "LOG_OFF");
            if (!logoffCheck(user).getBooleanValue("result")) {
                throw new ApiError(1012, "您的账号不满足注销条件，无法注销");
            }
            JSONObject record = new JSONObject(true);
            record.put("cause", r.param("cause"));
            record.put("time", System.currentTimeMillis());
            server.table("logoffRecords").put(phone, record);
            server.table("users").remove(phone);
            server.closeSession(r.auth.getString("t"));
            return state().getString("mineLogoffResult");
        });

        server.on("customerManager/queryBindCustomerManager", r -> {
            JSONObject manager = manager(server.table("managerBindings").getString(r.sessionUser().getString("userId")), "customerManagerId");
            JSONArray rows = new JSONArray();
            if (manager != null) {
                rows.add(row("客户经理", manager.getString("customerManagerName"), false));
                rows.add(row("手机号码", manager.getString("phoneNo"), true));
                rows.add(row("办公电话", manager.getString("landlinePhoneNo"), true));
                rows.add(row("办公地点", manager.getString("address"), false));
            }
            return rows;
        });
        server.on("customerManager/queryCustomerManagerByPhoneNo", r -> {
            r.sessionUser();
            return manager(r.require("phoneNo"), "phoneNo");
        });
        server.on("customerManager/bindCustomerManager", r -> {
            JSONObject user = r.sessionUser();
            JSONObject manager = manager(r.require("customerManagerId"), "customerManagerId");
            if (manager == null) {
                throw new ApiError(1013, "客户经理不存在");
            }
            server.table("managerBindings").put(user.getString("userId"), manager.getString("customerManagerId"));
            return "";
        });

        server.on("message/getMessageTypes", r -> {
            Set<String> read = readIds(r.sessionUser());
            JSONArray types = new JSONArray();
            for (Object t : state().getJSONArray("mineMessageTypes")) {
                JSONObject type = (JSONObject) ((JSONObject) t).clone();
                int unread = 0;
                for (JSONObject message : messages(type.getString("type"))) {
                    if (!type.containsKey("lastMsg")) {
                        type.put("lastMsg", message.getString("title"));
                        type.put("lastMsgDate", message.getString("date"));
                    }
                    if (!read.contains(message.getString("messageId"))) {
                        unread++;
                    }
                }
                type.put("unReadCount", unread);
                types.add(type);
            }
            JSONObject result = new JSONObject(true);
            result.put("types", types);
            return result;
        });
        server.on("message/getMessageList", r -> {
            Set<String> read = readIds(r.sessionUser());
            List<JSONObject> all = messages(r.require("messageType"));
            int page = Math.max(1, Integer.parseInt(r.require("page")));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * MESSAGE_PAGE_SIZE; i < Math.min(all.size(), page * MESSAGE_PAGE_SIZE); i++) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"messageId", "title", "date"}) {
                    item.put(key, all.get(i).getString(key));
                }
                item.put("content", all.get(i).getString("summary"));
                item.put("read", read.contains(item.getString("messageId")));
                list.add(item);
            }
            JSONObject result = new JSONObject(true);
            result.put("list", list);
            result.put("page", page);
            result.put("hasNext", page * MESSAGE_PAGE_SIZE < all.size());
            return result;
        });
        server.on("message/getMessageDetail", r -> {
            JSONObject user = r.sessionUser();
            for (JSONObject message : messages(null)) {
                if (message.getString("messageId").equals(r.require("messageId"))) {
                    markRead(user, message);
                    JSONObject detail = new JSONObject(true);
                    for (String key : new String[]{"title", "date", "content"}) {
                        detail.put(key, message.getString(key));
                    }
                    return detail;
                }
            }
            throw new ApiError(1014, "消息不存在");
        });
        server.on("message/markRead", r -> {
            JSONObject user = r.sessionUser();
            for (JSONObject message : messages(r.require("messageType"))) {
                markRead(user, message);
            }
            return "";
        });
        server.on("message/markAllRead", r -> {
            JSONObject user = r.sessionUser();
            for (JSONObject message : messages(null)) {
                markRead(user, message);
            }
            return "";
        });

        server.on("risk/riskGrade", r -> grade(r.sessionUser()));
        server.on("risk/list", r -> {
            r.sessionUser();
            JSONObject test = (JSONObject) JSON.parse(state().getJSONObject("mineRiskTest").toJSONString());
            for (Object question : test.getJSONArray("questionList")) {
                for (Object answer : ((JSONObject) question).getJSONArray("answerList")) {
                    ((JSONObject) answer).remove("score");
                }
            }
            return test;
        });
        server.on("risk/riskSubmit", this::submitRisk);
        server.on("risk/sign", r -> {
            r.sessionUser().put("riskSigned", true);
            return "";
        });

        server.on("user/info/loginPasswdSetPop", r -> {
            JSONObject result = new JSONObject(true);
            result.put("show", !r.sessionUser().getBooleanValue("passwdSet"));
            result.put("tip", state().getString("mineLoginPwdTip"));
            return result;
        });
        server.on("user/info/setLoginPasswd", r -> {
            JSONObject user = r.sessionUser();
            String passwd = StandInServer.decrypt(r.require("passwd"));
            if (!passwd.matches(PASSWORD_RULE)) {
                throw new ApiError(1015, "密码需由8-20位字符组成，包含数字和字母");
            }
            user.put("passwd", passwd);
            user.put("passwdSet", true);
            return "";
        });
        server.on("pswCheck", r -> {
            if (!StandInServer.decrypt(r.require("passwd")).equals(r.sessionUser().getString("passwd"))) {
                throw new ApiError(1003, "登录密码错误");
            }
            return "";
        });
    }

    /**
     * The new phone needs its own SMS code and one proof of the account holder: the token of the
     * old phone's code, or a face check passed for CHANGE_MOBILE. The account then moves to the new
     * phone; the old key stays as an alias so that the sessions opened under it go on working.
     */
    private String modifyPhone(Request r) throws ApiError {
        JSONObject user = r.sessionUser();
        String oldPhone = user.getString("phoneNo");
        String newPhone = r.require("newPhoneNo");
        checkNewPhone(user, newPhone);
        server.checkSms(r.require("serial"), r.require("verifyCode"), newPhone, "MODIFY_CELL_NEW");
        String smsToken = r.param("smsToken");
        JSONObject face = r.param("faceToken") == null ? null : server.table("faceResults").getJSONObject(r.param("faceToken"));
        boolean oldPhoneProof = smsToken != null && oldPhone.equals(server.table("phoneTokens").remove(smsToken));
        boolean faceProof = face != null && face.getBooleanValue("changeMobileChecked") && oldPhone.equals(face.getString("phoneNo"));
        if (!oldPhoneProof && !faceProof) {
            throw new ApiError(1016, "身份验证已失效，请重新验证");
        }
        if (faceProof) {
            server.table("faceResults").remove(r.param("faceToken"));
        }
        user.put("phoneNo", newPhone);
        server.table("users").put(newPhone, user);
        return "";
    }

    private void checkNewPhone(JSONObject user, String phone) throws ApiError {
        if (!phone.matches(PHONE_RULE)) {
            throw new ApiError(1007, "手机号格式不正确");
        }
        if (phone.equals(user.getString("phoneNo"))) {
            throw new ApiError(1017, "新手机号不能与原手机号相同");
        }
        if (server.table("users").containsKey(phone)) {
            throw new ApiError(1001, "该手机号已注册");
        }
    }

    /**
     * Each check passes while the user's flag that it names is not set.
     */
    private JSONObject logoffCheck(JSONObject user) {
        JSONArray items = new JSONArray();
        boolean result = true;
        for (Object c : state().getJSONArray("mineLogoffChecks")) {
            JSONObject check = (JSONObject) c;
            JSONObject item = new JSONObject(true);
            item.put("result", !user.getBooleanValue(check.getString("blockedBy")));
            item.put("title", check.getString("title"));
            item.put("desc", check.getString("desc"));
            result &= item.getBooleanValue("result");
            items.add(item);
        }
        JSONObject check = new JSONObject(true);
        check.put("result", result);
        check.put("logOffPreAuthenticationResultDTOList", items);
        return check;
    }

    /**
     * A single-choice question scores its answer, a multiple-choice one its best chosen answer; the
     * grade is the highest whose minimum the total reaches.
     */
    private JSONObject submitRisk(Request r) throws ApiError {
        JSONObject user = r.sessionUser();
        JSONObject test = state().getJSONObject("mineRiskTest");
        if (!test.getString("riskId").equals(r.require("riskId"))) {
            throw new ApiError(1018, "问卷已更新，请重新测评");
        }
        JSONArray submitted = r.data.getJSONArray("questionList");
        int total = 0;
        for (Object q : test.getJSONArray("questionList")) {
            JSONObject question = (JSONObject) q;
            Set<String> chosen = new HashSet<>();
            for (int i = 0; submitted != null && i < submitted.size(); i++) {
                JSONObject answer = submitted.getJSONObject(i);
                if (question.getString("questionId").equals(answer.getString("questionId"))
                        && answer.getString("answerIds") != null && !answer.getString("answerIds").isEmpty()) {
                    chosen.addAll(Arrays.asList(answer.getString("answerIds").split(",")));
                }
            }
            boolean multiple = "MULTIPLE_CHOICE".equals(question.getString("questionType"));
            if (chosen.isEmpty() || (!multiple && chosen.size() > 1)) {
                throw new ApiError(1019, "请完成第" + question.getString("questionId") + "题");
            }
            int best = -1;
            for (Object a : question.getJSONArray("answerList")) {
                JSONObject answer = (JSONObject) a;
                if (chosen.remove(answer.getString("answerId"))) {
                    best = Math.max(best, answer.getIntValue("score"));
                }
            }
            if (!chosen.isEmpty()) {
                throw new ApiError(1019, "请完成第" + question.getString("questionId") + "题");
            }
            total += best;
        }
        JSONObject grade = null;
        for (Object g : state().getJSONArray("mineRiskGrades")) {
            if (total >= ((JSONObject) g).getIntValue("min")) {
                grade = (JSONObject) g;
            }
        }
        user.put("riskDone", true);
        user.put("riskValid", true);
        user.put("riskScore", total);
        user.put("riskResultCode", grade.getString("code"));
        user.put("riskResultName", grade.getString("name"));
        return grade(user);
    }

    private JSONObject grade(JSONObject user) {
        JSONObject result = new JSONObject(true);
        result.put("riskDone", user.getBooleanValue("riskDone"));
        result.put("riskValid", user.getBooleanValue("riskValid"));
        result.put("riskGradeName", user.getString("riskResultName"));
        result.put("riskTestProtocolUrl", server.fileUrl(state().getString("mineRiskQaFile")));
        return result;
    }

    /** The messages of a type (of every type for null), newest first. */
    private List<JSONObject> messages(String type) {
        List<JSONObject> result = new java.util.ArrayList<>();
        for (Object m : state().getJSONArray("mineMessages")) {
            if (type == null || type.equals(((JSONObject) m).getString("type"))) {
                result.add((JSONObject) m);
            }
        }
        result.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
        return result;
    }

    private Set<String> readIds(JSONObject user) {
        JSONArray read = server.table("messageReads").getJSONArray(user.getString("userId"));
        Set<String> ids = new HashSet<>();
        if (read != null) {
            for (Object id : read) {
                ids.add((String) id);
            }
        }
        return ids;
    }

    private void markRead(JSONObject user, JSONObject message) {
        JSONArray read = server.table("messageReads").getJSONArray(user.getString("userId"));
        if (read == null) {
            read = new JSONArray();
            server.table("messageReads").put(user.getString("userId"), read);
        }
        if (!read.contains(message.getString("messageId"))) {
            read.add(message.getString("messageId"));
        }
    }

    private JSONObject manager(String value, String field) {
        for (Object m : state().getJSONArray("mineCustomerManagers")) {
            if (value != null && value.equals(((JSONObject) m).getString(field))) {
                return (JSONObject) m;
            }
        }
        return null;
    }

    private static JSONObject row(String key, String value, boolean copy) {
        JSONObject row = new JSONObject(true);
        row.put("key", key);
        row.put("value", value);
        row.put("copy", copy);
        return row;
    }

    private JSONObject state() {
        return server.state();
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
