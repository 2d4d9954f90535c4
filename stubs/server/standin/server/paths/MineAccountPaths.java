/*
 * Stand-in server paths of the account screens under "mine": addresses, the region tree, the
 * user's bank card and its change (card BIN, supported banks, branches, card photo upload), the
 * identity info, ID card photo upload, real-name draft and binding, and the personal information
 * notice (getCfgInfoWithLogin answers cfg:<type>). Regions, banks, branches and identities come
 * from MineAccountPaths.json. Each session user's addresses, card, identity extras and draft start
 * from the "mineAccount" template and are then kept in the shared accounts table (which the mine
 * tab reads); name, ID number and realPassed are read from and written to the shared users table.
 * Card and ID numbers arrive DES-encrypted.
 */
package standin.server.paths;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import standin.server.StandInServer;
import standin.server.StandInServer.ApiError;
import standin.server.StandInServer.Request;

public class MineAccountPaths implements StandInServer.Area {

    private StandInServer server;
    private int nextId = 100;

    @Override
    public void register(final StandInServer server) {
        this.server = server;
        JSONArray banks = state().getJSONArray("mineBanks");
        for (int i = 0; i < banks.size(); i++) {
            banks.getJSONObject(i).put("bankIcon", server.fileUrl(banks.getJSONObject(i).getString("bankIcon")));
        }
        JSONObject card = state().getJSONObject("mineAccount").getJSONObject("card");
        card.put("bankIcon", server.fileUrl(card.getString("bankIcon")));
        state().put("cfg:PERSON_INFO_CONFIRM", "{\"h5Url\":\"" + server.fileUrl("person_info_confirm.html") + "\"}");
        server.on("allRegion", request -> list(state().getJSONArray("mineRegions")));
        server.on("userAddressList", request -> list(account(request).getJSONArray("addresses")));
        server.on("updateAddress", this::updateAddress);
        server.on("mine/myCard", request -> account(request).getJSONObject("card"));
        server.on("user/real/bankcard/checkAndInit", request -> {
            JSONObject init = new JSONObject();
            init.put("userName", request.sessionUser().getString("userName"));
            return init.toJSONString();
        });
        server.on("user/real/getSupportBankList", request -> list(state().getJSONArray("mineBanks")));
        server.on("user/real/bindcardCheck", request -> bankOf(request.require("cardNo")));
        server.on("user/real/subBank", this::subBanks);
        server.on("user/real/bankcard/upload", this::uploadCard);
        server.on("user/real/bankcard/change", this::changeCard);
        server.on("user/real/showInfo", this::showInfo);
        server.on("user/real/getUserIdentity", request -> list(state().getJSONArray("mineIdentities")));
        server.on("user/real/updateAdditional", this::updateAdditional);
        server.on("user/real/idcard/upload", this::uploadIdCard);
        server.on("user/real/realInfoInvalidPop", request -> {
            JSONObject validDate = account(request).getJSONObject("identity").getJSONObject("idcardValidDate");
            JSONObject pop = new JSONObject();
            pop.put("show", validDate.getBooleanValue("invalid"));
            pop.put("tip", "您的身份证已过期，请更换新的身份证");
            pop.put("type", "2");
            return pop;
        });
        server.on("user/real/init", request -> account(request).getJSONObject("draft"));
        server.on("user/real/save", request -> {
            JSONObject draft = new JSONObject(true);
            draft.putAll(request.data);
            account(request).put("draft", draft);
            return draft;
        });
        server.on("user/real/bindcard", this::bindCard);
        server.on("getCfgInfoWithLogin", request -> state().getString("cfg:" + request.require("cfgType")));
    }

    private JSONObject state() {
        return server.state();
    }

    private static JSONObject list(JSONArray items) {
        JSONObject result = new JSONObject();
        result.put("list", items);
        return result;
    }

    /** The session user's account, made from the template on its first use. */
    private synchronized JSONObject account(Request request) throws ApiError {
        JSONObject user = request.sessionUser();
        JSONObject account = server.table("accounts").getJSONObject(request.user());
        if (account == null) {
            account = JSON.parseObject(state().getJSONObject("mineAccount").toJSONString());
            JSONArray addresses = account.getJSONArray("addresses");
            for (int i = 0; i < addresses.size(); i++) {
                addresses.getJSONObject(i).put("userName", user.getString("userName"));
                addresses.getJSONObject(i).put("phoneNo", user.getString("phoneNo"));
            }
            server.table("accounts").put(request.user(), account);
        }
        return account;
    }

    private Object showInfo(Request request) throws ApiError {
        JSONObject user = request.sessionUser();
        String certNo = String.valueOf(user.getString("certNo"));
        JSONObject info = new JSONObject(true);
        info.putAll(account(request).getJSONObject("identity"));
        info.put("userName", user.getString("userName"));
        info.put("certNo", certNo.length() == 18 ? certNo.substring(0, 4) + "**********" + certNo.substring(14) : certNo);
        info.put("sex", certNo.length() == 18 ? (certNo.charAt(16) - '0') % 2 == 1 ? "男" : "女" : "");
        return info;
    }

    private synchronized String newId() {
        return String.valueOf(nextId++);
    }

    private Object updateAddress(Request request) throws ApiError {
        String detail = request.require("detailAddress");
        String region = request.require("provinceName") + " " + request.param("cityName") + " "
                + (request.param("areaName") == null ? "" : request.param("areaName"));
        JSONArray addresses = account(request).getJSONArray("addresses");
        JSONObject address = null;
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.getJSONObject(i).getString("id").equals(request.param("addressId"))) {
                address = addresses.getJSONObject(i);
            }
        }
        if (address == null) {
            address = new JSONObject(true);
            address.put("id", newId());
            address.put("userName", request.sessionUser().getString("userName"));
            address.put("phoneNo", request.sessionUser().getString("phoneNo"));
            address.put("isDefault", addresses.isEmpty());
            address.put("status", 1);
            addresses.add(address);
        }
        address.put("provinceCode", request.param("provinceCode"));
        address.put("cityCode", request.param("cityCode"));
        address.put("areaCode", request.param("areaCode"));
        address.put("address", region.trim() + " " + detail);
        return list(addresses);
    }

    /** The supported bank whose card BIN starts the number. */
    private JSONObject bankOf(String cardNo) throws ApiError {
        JSONArray banks = state().getJSONArray("mineBanks");
        for (int i = 0; i < banks.size(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            for (Object bin : bank.getJSONArray("bins")) {
                if (cardNo.startsWith(String.valueOf(bin))) {
                    JSONObject info = new JSONObject(true);
                    info.put("bankCode", bank.getString("bankCode"));
                    info.put("bankName", bank.getString("bankName"));
                    info.put("bankIcon", bank.getString("bankIcon"));
                    return info;
                }
            }
        }
        throw new ApiError(400, "暂不支持该银行卡，请更换其他银行卡");
    }

    private Object subBanks(Request request) throws ApiError {
        String cityCode = request.require("cityCode");
        String bankCode = request.require("bankCode");
        JSONArray branches = new JSONArray();
        JSONArray all = state().getJSONArray("mineBranches");
        for (int i = 0; i < all.size(); i++) {
            JSONObject branch = all.getJSONObject(i);
            if (cityCode.equals(branch.getString("cityCode")) && bankCode.equals(branch.getString("bankCode"))) {
                JSONObject item = new JSONObject(true);
                item.put("subBankCode", branch.getString("subBankCode"));
                item.put("subBankName", branch.getString("subBankName"));
                branches.add(item);
            }
        }
        JSONObject result = list(branches);
        result.put("desc", branches.isEmpty() ? "该城市暂无此银行的网点，请更换开户城市" : "可输入网点名称或拼音首字母搜索");
        return result;
    }

    /**
     * Keeps the card photo. Its number is read only for the card pictures the seed lists by their
     * MD5; any other picture gives an empty number, for the user to type.
     */
    private Object uploadCard(Request request) throws ApiError {
        StandInServer.StoredFile picture = request.files.get("cardImg");
        if (picture == null || picture.bytes.length == 0) {
            throw new ApiError(400, "请上传银行卡照片");
        }
        JSONObject result = new JSONObject(true);
        result.put("cardNo", state().getJSONObject("mineCardPictures").getString(md5(picture.bytes)));
        result.put("cardImg", server.fileUrl(picture.id));
        return result;
    }

    private Object changeCard(Request request) throws ApiError {
        JSONObject account = account(request);
        JSONObject card = account.getJSONObject("card");
        if (!card.getString("id").equals(request.param("id"))) {
            throw new ApiError(400, "银行卡信息已变更，请刷新后重试");
        }
        String cardNo = StandInServer.decrypt(request.require("bankCardNo"));
        if (!cardNo.matches("\\d{15,20}")) {
            throw new ApiError(400, "银行卡号有误");
        }
        JSONObject bank = bankOf(cardNo);
        if (!bank.getString("bankCode").equals(request.param("bankCode"))) {
            throw new ApiError(400, "卡号与开户银行不符");
        }
        if (!String.valueOf(request.param("reserveCell")).matches("1[3-9]\\d{9}")) {
            throw new ApiError(400, "银行预留手机号有误");
        }
        request.require("subBankCode");
        request.require("cardImg");
        JSONObject changed = new JSONObject(true);
        changed.put("id", newId());
        changed.putAll(bank);
        changed.put("bankCardNo", cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4));
        changed.put("subBankName", request.param("subBankName"));
        account.put("card", changed);
        return "";
    }

    private Object updateAdditional(Request request) throws ApiError {
        if (!keepIdentity(request, request.require("naturalIdentity"))) {
            throw new ApiError(400, "请选择自然人身份");
        }
        return "";
    }

    /** Keeps a listed natural identity with its code, and the tax declaration; false for one not listed. */
    private boolean keepIdentity(Request request, String title) throws ApiError {
        JSONObject identity = account(request).getJSONObject("identity");
        JSONArray identities = state().getJSONArray("mineIdentities");
        for (int i = 0; i < identities.size(); i++) {
            if (identities.getJSONObject(i).getString("title").equals(title)) {
                identity.put("naturalIdentity", title);
                identity.put("naturalIdentityCode", identities.getJSONObject(i).getString("code"));
                identity.put("stateTaxpayer", request.data.getIntValue("stateTaxpayer"));
                return true;
            }
        }
        return false;
    }

    /** Each side passes when it is a JPEG or PNG picture; both passing renews the ID card. */
    private Object uploadIdCard(Request request) throws ApiError {
        JSONObject result = new JSONObject(true);
        boolean front = storePicture(request.data.getBytes("front"), "front", result);
        boolean back = storePicture(request.data.getBytes("back"), "back", result);
        if (front && back) {
            JSONObject validDate = account(request).getJSONObject("identity").getJSONObject("idcardValidDate");
            validDate.put("invalid", false);
            validDate.put("value", "长期");
        }
        return result;
    }

    private boolean storePicture(byte[] bytes, String side, JSONObject result) {
        boolean jpeg = bytes != null && bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        boolean png = bytes != null && bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P';
        result.put(side + "Passed", jpeg || png);
        result.put(side + "ImageUrl", jpeg || png ? server.storeFile(jpeg ? "image/jpeg" : "image/png", bytes) : null);
        return jpeg || png;
    }

    private Object bindCard(Request request) throws ApiError {
        String certNo = StandInServer.decrypt(request.require("certNo"));
        if (!certNo.matches("\\d{17}[0-9X]") || !checkDigitMatches(certNo)) {
            throw new ApiError(400, "身份证号有误");
        }
        String cardNo = StandInServer.decrypt(request.require("bankCardNo"));
        JSONObject bank = bankOf(cardNo);
        JSONObject account = account(request);
        JSONObject user = request.sessionUser();
        user.put("userName", request.require("userName"));
        user.put("certNo", certNo);
        user.put("realPassed", true);
        keepIdentity(request, request.param("naturalIdentity"));
        JSONObject card = new JSONObject(true);
        card.put("id", newId());
        card.putAll(bank);
        card.put("bankCardNo", cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4));
        card.put("subBankName", request.param("subBankName"));
        account.put("card", card);
        account.put("draft", new JSONObject());
        return "";
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last character of an 18-character ID number is the checksum of the first 17. */
    private static boolean checkDigitMatches(String certNo) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (certNo.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == certNo.charAt(17);
    }
}
