// Part of the stand-in for the app's backend (stubs/server): accounts (tourist, SMS, password,
// one-click and third-party login, tokens), account safety, profile, privacy mode, sign-in, tasks,
// vouchers, messages, FAQ, feedback and refund requests.
package comicman.server;

import static comicman.server.Api.BAD_INPUT;
import static comicman.server.Api.BOUND_ELSEWHERE;
import static comicman.server.Api.CONFLICT;
import static comicman.server.Api.FORBIDDEN;
import static comicman.server.Api.NOT_FOUND;
import static comicman.server.Api.REBIND_FAILED;
import static comicman.server.Api.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import comicman.server.Api.ApiError;
import comicman.server.Api.Auth;
import comicman.server.Api.Ok;
import comicman.server.Api.Req;
import comicman.server.Api.Route;
import comicman.server.Store.Message;
import comicman.server.Store.User;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

final class UserRoutes {
    /** The request-signing constant of sms_code (the app's UserVerifyViewModelImpl). */
    static final String SMS_SALT = "VeERTbXBpTWpWdFNXcHdkV1JYZUhObVUzZzNTVzVTTldOSFZXbFBha2x6U1cxc2FtS";
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private final BackendServer server;
    private final Store store;

    UserRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register(Map<String, Route> routes) {
        routes.put("touris/login", new Route(Auth.LENIENT, this::touristLogin));
        routes.put("sms_code", new Route(Auth.LENIENT, this::smsCode));
        routes.put("login_sms", new Route(Auth.LENIENT, this::loginSms));
        routes.put("login", new Route(Auth.LENIENT, this::loginPassword));
        routes.put("login_fast", new Route(Auth.LENIENT, this::loginFast));
        routes.put("login_sso", new Route(Auth.LENIENT, this::loginSso));
        routes.put("refresh_token", new Route(Auth.LENIENT, this::refreshToken));
        routes.put("forget_password", new Route(Auth.LENIENT, this::forgetPassword));
        routes.put("my/ref_user", new Route(Auth.USER, r -> userJson(r.user(), r.token, false)));
        routes.put("my/logout", new Route(Auth.USER, this::cancelAccount));
        routes.put("logout", new Route(Auth.USER, this::logout));
        routes.put("my/safe", new Route(Auth.USER, this::safeInfo));
        routes.put("my/bind_third_login", new Route(Auth.USER, this::bindThird));
        routes.put("my/unbind", new Route(Auth.USER, this::unbind));
        routes.put("my/set_password", new Route(Auth.USER, this::setPassword));
        routes.put("my/edit_password", new Route(Auth.USER, this::editPassword));
        routes.put("my/edit_info", new Route(Auth.USER, this::editInfo));
        routes.put("my/privacy_mode_set", new Route(Auth.USER, this::privacyMode));
        routes.put("my/binding_mobile_info", new Route(Auth.USER, this::bindingInfo));
        routes.put("my/binding_mobile_replay", new Route(Auth.USER, this::bindingReplay));
        routes.put("my/replay_mobile", new Route(Auth.USER, this::replayMobile));
        routes.put("my/auto_buy", new Route(Auth.USER, this::autoBuy));
        routes.put("member/used", new Route(Auth.USER, this::vipUsed));
        routes.put("member/refund", new Route(Auth.USER, this::refund));
        routes.put("incentive_video", new Route(Auth.USER, r -> obj(
                "maxNum", Store.DAILY_UNLOCKS, "remainNum", remainingUnlocks(r.user()))));
        routes.put("my/sign_detail", new Route(Auth.USER, r -> signJson(r.user())));
        routes.put("my/sign", new Route(Auth.USER, this::signIn));
        routes.put("task/list", new Route(Auth.OPEN, this::taskList));
        routes.put("task/finishTask", new Route(Auth.USER, this::finishTask));
        routes.put("task/addGold", new Route(Auth.USER, this::addGold));
        routes.put("coupon/user_coupon", new Route(Auth.USER, this::userCoupon));
        routes.put("coupon/receive_coupon", new Route(Auth.USER, this::receiveCoupon));
        routes.put("coupon/show", new Route(Auth.OPEN, this::showCoupon));
        routes.put("coupon/user_coupon_status", new Route(Auth.USER, this::couponStatus));
        routes.put("message/system_list", new Route(Auth.USER, r -> messages(r, true)));
        routes.put("message/interact_list", new Route(Auth.USER, r -> messages(r, false)));
        routes.put("message/clear", new Route(Auth.USER, this::clearMessages));
        routes.put("question/answer", new Route(Auth.OPEN, r -> faq()));
        routes.put("question/feedback", new Route(Auth.OPEN, this::questionFeedback));
        routes.put("about/feedback", new Route(Auth.OPEN, this::feedback));
    }

    // ---- views -----------------------------------------------------------------------------

    Map<String, Object> userJson(User u, String accessToken, boolean isNew) {
        return obj("id", u.id, "idnumber", u.idnumber, "username", u.username,
                "thumb", avatar(u), "sex", u.sex, "sign", u.sign, "mobile", u.mobile,
                "access_token", accessToken, "refresh_token", u.refreshToken,
                "isvip", store.isvip(u), "vipetime", store.isVip(u) ? Store.dateTime(u.vipUntil) : "",
                "auto_buy", u.autoBuy, "score", u.score, "isNewUser", isNew ? 1 : 0,
                "isTourist", u.tourist ? 1 : 0, "neverUsedCoupons", u.couponsUsed.isEmpty() ? 1 : 0,
                "jointMember", 0, "privacyMode", u.privacyMode,
                "todaySign", store.today().equals(u.lastSignDay) ? 1 : 0);
    }

    String avatar(User u) {
        return server.url("img/avatar/" + u.id + ".png");
    }

    private Map<String, Object> session(User u, boolean isNew) {
        return userJson(u, store.issue(u).token, isNew);
    }

    // ---- login -----------------------------------------------------------------------------

    private Object touristLogin(Req r) {
        String ssid = r.need("ssid");
        User u = store.bySsid.get(ssid);
        boolean created = u == null;
        if (created) {
            u = store.newUser(true);
            u.ssid = ssid;
            store.bySsid.put(ssid, u);
        }
        return session(u, created);
    }

    private Object smsCode(Req r) {
        String mobile = mobile(r.need("mobile"));
        int type = r.needNum("type");
        if (!Store.md5(mobile + SMS_SALT).equals(r.need("sign"))) throw new ApiError(FORBIDDEN, "签名错误");
        if (type == 2 && !store.byMobile.containsKey(mobile)) throw new ApiError(NOT_FOUND, "该手机号未注册");
        String code = store.newSmsCode(mobile, type);
        // Unlike a real SMS gateway, this stub sends no text message: the code newSmsCode stored
        // is only printed to standard output, so whoever tests a login, password reset or mobile
        // binding reads it from the server log and passes it back as "verify".
        System.out.println("[sms] mobile=" + mobile + " type=" + type + " code=" + code);
        return new Ok("验证码已发送", null);
    }

    private Object loginSms(Req r) {
        String mobile = mobile(r.need("mobile"));
        store.checkSms(mobile, r.need("verify"));
        return loginByMobile(r.user, mobile);
    }

    /** One-click login: the carrier token stands for a mobile number derived from its hash. */
    private Object loginFast(Req r) {
        String token = r.need("token");
        BigInteger h = new BigInteger(1, Store.hash("fast:" + token).substring(0, 16).getBytes());
        String mobile = "1" + "3456789".charAt(h.mod(BigInteger.valueOf(7)).intValue())
                + String.format("%09d", h.mod(BigInteger.valueOf(1_000_000_000L)).longValue());
        return loginByMobile(r.user, mobile);
    }

    /**
     * A mobile that belongs to an account logs into it; but a tourist with history gets -2099 and the
     * choice (binding_mobile_info / binding_mobile_replay). A new mobile goes to the current tourist,
     * else to a new account.
     */
    private Object loginByMobile(User current, String mobile) {
        User bound = store.byMobile.get(mobile);
        if (bound != null) {
            if (bound != current && current != null && current.tourist && Store.hasHistory(current)) {
                current.pendingMobile = mobile;
                throw new ApiError(BOUND_ELSEWHERE, "该手机号已绑定其他账号");
            }
            return session(bound, false);
        }
        if (current != null && current.tourist) {
            store.bindMobile(current, mobile);
            return session(current, false);
        }
        User u = store.newUser(false);
        store.bindMobile(u, mobile);
        return session(u, true);
    }

    private Object loginPassword(Req r) {
        String mobile = mobile(r.need("mobile"));
        String password = r.need("password");
        User u = store.byMobile.get(mobile);
        if (u == null) throw new ApiError(NOT_FOUND, "账号不存在");
        if (u.passwordHash == null) throw new ApiError(FORBIDDEN, "该账号未设置密码，请使用验证码登录");
        if (!u.passwordHash.equals(passwordHash(u, password))) throw new ApiError(FORBIDDEN, "密码错误");
        return session(u, false);
    }

    private Object loginSso(Req r) {
        String weixin = r.str("weixin_id");
        String qq = r.str("qq_id");
        if (weixin == null && qq == null) throw new ApiError(BAD_INPUT, "缺少参数 weixin_id 或 qq_id");
        User u = weixin != null ? store.byWeixin.get(weixin) : store.byQq.get(qq);
        if (u != null) return session(u, false);
        boolean created = r.user == null || !r.user.tourist;
        // A new account starts as a tourist so that attachThird registers and names it like one.
        u = created ? store.newUser(true) : r.user;
        attachThird(u, weixin, qq);
        return session(u, created);
    }

    private Object refreshToken(Req r) {
        User u = store.byRefresh.get(r.need("token"));
        if (u == null) throw new ApiError(402, "登录已失效，请重新登录");
        return store.issue(u).token;
    }

    private Object forgetPassword(Req r) {
        String mobile = mobile(r.need("mobile"));
        String password = password(r.need("password"));
        User u = store.byMobile.get(mobile);
        if (u == null) throw new ApiError(NOT_FOUND, "账号不存在");
        store.checkSms(mobile, r.need("verify"));
        u.passwordHash = passwordHash(u, password);
        return new Ok("密码已重置", null);
    }

    private Object logout(Req r) {
        store.sessions.remove(r.token);
        return new Ok("已退出登录", null);
    }

    private Object cancelAccount(Req r) {
        User u = r.user();
        store.cancelled.add(obj("userId", u.id, "reason", r.str("reason"), "time", store.now()));
        store.delete(u);
        return new Ok("账号已注销", null);
    }

    // ---- account safety --------------------------------------------------------------------

    private Object safeInfo(Req r) {
        User u = r.user();
        return obj("mobile", u.mobile, "bindMobile", u.mobile != null ? 1 : 0, "bindQQ", u.qqId != null ? 1 : 0,
                "bindWechat", u.weixinId != null ? 1 : 0, "isPwd", u.passwordHash != null ? 1 : 0);
    }

    private Object bindThird(Req r) {
        String weixin = r.str("weixin_id");
        String qq = r.str("qq_id");
        if (weixin == null && qq == null) throw new ApiError(BAD_INPUT, "缺少参数 weixin_id 或 qq_id");
        User u = r.user();
        User other = weixin != null ? store.byWeixin.get(weixin) : store.byQq.get(qq);
        if (other != null && other != u) throw new ApiError(CONFLICT, "该账号已绑定其他用户");
        attachThird(u, weixin, qq);
        return new Ok("绑定成功", null);
    }

    private void attachThird(User u, String weixin, String qq) {
        if (weixin != null) {
            if (u.weixinId != null) store.byWeixin.remove(u.weixinId);
            u.weixinId = weixin;
            store.byWeixin.put(weixin, u);
        }
        if (qq != null) {
            if (u.qqId != null) store.byQq.remove(u.qqId);
            u.qqId = qq;
            store.byQq.put(qq, u);
        }
        if (u.tourist) {
            store.becomeRegistered(u);
            if (weixin != null) u.username = "微信用户" + u.id;
            else u.username = "QQ用户" + u.id;
        }
    }

    private Object unbind(Req r) {
        User u = r.user();
        String type = r.need("type").toLowerCase();
        boolean qq = type.equals("qq") || type.equals("1");
        boolean wx = type.equals("weixin") || type.equals("wechat") || type.equals("wx") || type.equals("2");
        if (!qq && !wx) throw new ApiError(BAD_INPUT, "未知的解绑类型");
        String id = qq ? u.qqId : u.weixinId;
        if (id == null) throw new ApiError(CONFLICT, "未绑定");
        int methods = (u.mobile != null ? 1 : 0) + (u.qqId != null ? 1 : 0) + (u.weixinId != null ? 1 : 0);
        if (methods < 2) throw new ApiError(CONFLICT, "请至少保留一种登录方式");
        if (qq) {
            store.byQq.remove(id);
            u.qqId = null;
        } else {
            store.byWeixin.remove(id);
            u.weixinId = null;
        }
        return new Ok("解绑成功", null);
    }

    private Object setPassword(Req r) {
        User u = r.user();
        String password = password(r.need("password"));
        if (u.mobile == null) throw new ApiError(CONFLICT, "请先绑定手机号");
        if (u.passwordHash != null) throw new ApiError(CONFLICT, "已设置过密码，请使用修改密码");
        u.passwordHash = passwordHash(u, password);
        store.systemMessage(u, "密码设置成功", "现在可以使用手机号和密码登录了。", List.of());
        return new Ok("密码设置成功", null);
    }

    private Object editPassword(Req r) {
        User u = r.user();
        String password = password(r.need("password"));
        if (u.mobile == null) throw new ApiError(CONFLICT, "请先绑定手机号");
        store.checkSms(u.mobile, r.need("verify"));
        u.passwordHash = passwordHash(u, password);
        return new Ok("密码修改成功", null);
    }

    private Object bindingInfo(Req r) {
        User u = r.user();
        User bound = u.pendingMobile == null ? null : store.byMobile.get(u.pendingMobile);
        if (bound == null || bound == u) throw new ApiError(NOT_FOUND, "没有需要换绑的手机号");
        return obj("bindingAccount", accountJson(bound), "currentAccount", accountJson(u));
    }

    private Map<String, Object> accountJson(User u) {
        boolean vip = store.isVip(u);
        return obj("id", u.id, "nickName", u.username, "avatar", avatar(u), "mobile", u.mobile,
                "vipStatus", vip ? 1 : 0, "vipetime", vip ? Store.dateTime(u.vipUntil) : "");
    }

    /** Moves the pending mobile from the account that holds it to the current one. */
    private Object bindingReplay(Req r) {
        User u = r.user();
        String mobile = u.pendingMobile;
        if (mobile == null) throw new ApiError(REBIND_FAILED, "没有需要换绑的手机号");
        User old = store.byMobile.get(mobile);
        if (old != null && old != u) {
            old.mobile = null;
            store.byMobile.remove(mobile);
            store.systemMessage(old, "手机号已解绑", "手机号 " + Store.mask(mobile) + " 已换绑到其他账号。", List.of());
        }
        u.pendingMobile = null;
        store.bindMobile(u, mobile);
        return new Ok("换绑成功", null);
    }

    private Object replayMobile(Req r) {
        User u = r.user();
        String mobile = mobile(r.need("mobile"));
        User other = store.byMobile.get(mobile);
        if (other == u) throw new ApiError(CONFLICT, "已绑定该手机号");
        if (other != null) throw new ApiError(CONFLICT, "该手机号已被其他账号绑定");
        store.checkSms(mobile, r.need("verify"));
        store.bindMobile(u, mobile);
        return new Ok("绑定成功", null);
    }

    // ---- profile, privacy, membership ------------------------------------------------------

    private Object editInfo(Req r) {
        User u = r.user();
        String nickname = r.need("nickname");
        int sex = r.num("sex", u.sex);
        String sign = Objects.requireNonNullElse(r.str("sign"), "");
        if (nickname.length() > 16) throw new ApiError(BAD_INPUT, "昵称最多16个字");
        if (sex < 0 || sex > 2) throw new ApiError(BAD_INPUT, "性别取值不正确");
        if (sign.length() > 60) throw new ApiError(BAD_INPUT, "签名最多60个字");
        u.username = nickname;
        u.sex = sex;
        u.sign = sign;
        store.completeTask(u, "21");
        return new Ok("保存成功", null);
    }

    /** status 1 turns privacy mode on with the password; 0 turns it off if the password matches (data 2 if not). */
    private Object privacyMode(Req r) {
        User u = r.user();
        int status = r.needNum("status");
        String password = r.need("password");
        if (status == 1) {
            u.privacyMode = 1;
            u.privacyPassword = Store.hash(u.id + "#" + password);
            return 1;
        }
        if (status != 0) throw new ApiError(BAD_INPUT, "status 只能是0或1");
        if (u.privacyMode == 1 && !Store.hash(u.id + "#" + password).equals(u.privacyPassword)) return new Ok("密码错误", 2);
        u.privacyMode = 0;
        u.privacyPassword = null;
        return 1;
    }

    private Object autoBuy(Req r) {
        String value = r.need("autoBuy");
        if (!value.equals("0") && !value.equals("1")) throw new ApiError(BAD_INPUT, "autoBuy 只能是0或1");
        r.user().autoBuy = Integer.parseInt(value);
        return obj("auto_buy", r.user().autoBuy);
    }

    private Object vipUsed(Req r) {
        User u = r.user();
        long days = u.vipSince == 0 ? 0 : (Math.min(store.now(), u.vipUntil) - u.vipSince + Catalog.DAY - 1) / Catalog.DAY;
        return obj("vipUsedTime", days + "天");
    }

    private Object refund(Req r) {
        User u = r.user();
        String contact = r.need("contact");
        String content = r.need("content");
        for (Map<String, Object> f : store.refunds) {
            if (u.id.equals(f.get("userId"))) throw new ApiError(CONFLICT, "已有处理中的退款申请");
        }
        store.refunds.add(obj("userId", u.id, "contact", contact, "content", content, "time", store.now()));
        store.systemMessage(u, "退款申请已提交", "我们会在3个工作日内联系你：" + contact, List.of(contact));
        return new Ok("提交成功", null);
    }

    int remainingUnlocks(User u) {
        if (!store.today().equals(u.unlockDay)) {
            u.unlockDay = store.today();
            u.unlocksToday = 0;
        }
        return Math.max(0, Store.DAILY_UNLOCKS - u.unlocksToday);
    }

    // ---- sign-in and tasks -----------------------------------------------------------------

    private List<Integer> signScores() {
        List<Integer> out = new ArrayList<>();
        store.catalog.raw.getAsJsonArray("signScores").forEach(e -> out.add(e.getAsInt()));
        return out;
    }

    private Map<String, Object> signJson(User u) {
        List<Integer> scores = signScores();
        boolean signedToday = store.today().equals(u.lastSignDay);
        boolean continuing = signedToday || store.yesterday().equals(u.lastSignDay);
        int days = continuing ? u.signStreak : 0;
        int filled = signedToday ? days : days % scores.size();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < scores.size(); i++) {
            list.add(obj("days", i + 1, "currentScore", scores.get(i), "todaySign", i < filled ? 1 : 0));
        }
        int todayGold = signedToday ? u.signGold : scores.get(Math.min(days, scores.size() - 1));
        return obj("todaySign", signedToday ? 1 : 0, "days", days, "scoreList", list, "currentScore", todayGold,
                "score", u.score);
    }

    /** welfare "1" doubles today's gold; after a plain sign-in it adds the doubling once. */
    private Object signIn(Req r) {
        User u = r.user();
        boolean doubled = "1".equals(r.str("welfare"));
        List<Integer> scores = signScores();
        if (store.today().equals(u.lastSignDay)) {
            if (!doubled || u.signDoubled) throw new ApiError(CONFLICT, "今天已经签到过了");
            int extra = u.signGold;
            u.signDoubled = true;
            u.signGold += extra;
            u.score += extra;
            return new Ok("签到奖励翻倍，额外获得" + extra + "金币", signJson(u));
        }
        u.signStreak = store.yesterday().equals(u.lastSignDay) ? u.signStreak + 1 : 1;
        u.lastSignDay = store.today();
        int gold = scores.get(Math.min(u.signStreak, scores.size()) - 1) * (doubled ? 2 : 1);
        u.signGold = gold;
        u.signDoubled = doubled;
        u.score += gold;
        return new Ok("签到成功，获得" + gold + "金币", signJson(u));
    }

    private Object taskList(Req r) {
        JsonObject tasks = store.catalog.raw.getAsJsonObject("tasks");
        Map<String, Object> out = obj();
        for (String group : new String[] {"normal", "novice"}) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonElement e : tasks.getAsJsonArray(group)) {
                JsonObject t = e.getAsJsonObject();
                String id = t.get("task_id").getAsString();
                int max = t.get("max_num").getAsInt();
                Store.Task p = r.user == null ? new Store.Task() : store.progress(r.user, group, id);
                int status = p.done >= max ? (p.claimed >= p.done ? 2 : 1) : (p.claimed < p.done ? 1 : 0);
                items.add(obj("task_id", id, "title", t.get("title").getAsString(), "desc", t.get("desc").getAsString(),
                        "highlight", t.get("highlight").getAsString(), "icon", server.url("img/icon/task_" + id + ".png"),
                        "gold", t.get("gold").getAsString(), "complete_num", p.done, "max_num", max,
                        "complete_status", status, "msg", status == 0 ? "去完成" : status == 1 ? "领取" : "已完成"));
            }
            out.put(group, items);
        }
        return out;
    }

    private Object finishTask(Req r) {
        User u = r.user();
        String taskId = r.need("taskId");
        Map.Entry<String, JsonObject> def = store.taskDef(taskId);
        if (def == null) throw new ApiError(NOT_FOUND, "任务不存在");
        if (taskId.equals("11")) {
            for (JsonElement e : store.catalog.raw.getAsJsonObject("tasks").getAsJsonArray("normal")) {
                JsonObject t = e.getAsJsonObject();
                String id = t.get("task_id").getAsString();
                boolean hiddenWithoutAds = t.has("ad") && t.get("ad").getAsBoolean() && ComicRoutes.AD_STATUS == 0;
                if (id.equals("11") || hiddenWithoutAds) continue;
                if (store.progress(u, "normal", id).done < t.get("max_num").getAsInt()) {
                    throw new ApiError(CONFLICT, "还有未完成的每日任务");
                }
            }
        }
        if (!store.completeTask(u, taskId)) throw new ApiError(CONFLICT, "任务已完成");
        return obj("taskId", taskId);
    }

    /** Claims a finished task's gold (welfare "1" doubles it; after a plain claim it adds the doubling once). */
    private Object addGold(Req r) {
        User u = r.user();
        String taskId = r.need("taskId");
        boolean doubled = "1".equals(r.str("welfare"));
        Map.Entry<String, JsonObject> def = store.taskDef(taskId);
        if (def == null) throw new ApiError(NOT_FOUND, "任务不存在");
        Store.Task t = store.progress(u, def.getKey(), taskId);
        int gold = def.getValue().get("gold").getAsInt();
        int award;
        if (t.claimed < t.done) {
            t.claimed++;
            t.doubled = doubled;
            award = doubled ? gold * 2 : gold;
        } else if (doubled && t.claimed > 0 && !t.doubled) {
            t.doubled = true;
            award = gold;
        } else {
            throw new ApiError(CONFLICT, "没有可领取的奖励");
        }
        u.score += award;
        return new Ok("获得" + award + "金币", award);
    }

    // ---- vouchers --------------------------------------------------------------------------

    private JsonObject couponDef(String id) {
        for (JsonObject c : store.catalog.section("coupons")) if (c.get("id").getAsString().equals(id)) return c;
        return null;
    }

    private String validCoupon(User u) {
        for (Map.Entry<String, Long> e : u.coupons.entrySet()) {
            if (e.getValue() > store.now() && !u.couponsUsed.contains(e.getKey())) return e.getKey();
        }
        return null;
    }

    /** The user's usable voucher, or null data when there is none (the app then asks receive_coupon). */
    private Object userCoupon(Req r) {
        String id = validCoupon(r.user());
        return id == null ? null : obj("id", id, "received", 1);
    }

    private Object receiveCoupon(Req r) {
        User u = r.user();
        Integer type = r.str("type") == null ? null : r.num("type", 1);
        JsonObject pick = null;
        for (JsonObject c : store.catalog.section("coupons")) {
            if (u.coupons.containsKey(c.get("id").getAsString())) continue;
            if (type == null || c.get("type").getAsInt() == type) {
                pick = c;
                break;
            }
        }
        if (pick == null) return new Ok("暂无可领取的优惠券", null);
        String id = pick.get("id").getAsString();
        u.coupons.put(id, store.now() + pick.get("minutes").getAsLong() * 60_000L);
        return new Ok("领取成功", obj("id", id, "received", 1));
    }

    private Object showCoupon(Req r) {
        String id = String.valueOf(r.needNum("id"));
        JsonObject c = couponDef(id);
        if (c == null) throw new ApiError(NOT_FOUND, "优惠券不存在");
        Long expiry = r.user == null ? null : r.user.coupons.get(id);
        long remain = expiry != null ? expiry : store.now() + c.get("minutes").getAsLong() * 60_000L;
        return obj("id", id, "type", c.get("type").getAsInt(), "amount", c.get("amount").getAsString(),
                "remainTime", remain, "thumb", server.url("img/icon/coupon_" + id + ".png"),
                "url", c.get("type").getAsInt() == 3 ? server.url("pay/h5/coupon_" + id) : null,
                "name", c.get("name").getAsString(), "price", c.get("price").getAsString(),
                "received", expiry != null ? 1 : 0);
    }

    /** couponStatus: 0 none received, 1 expired or used, 2 usable; couponType: the voucher's type. */
    private Object couponStatus(Req r) {
        User u = r.user();
        String valid = validCoupon(u);
        String last = valid;
        if (last == null) for (String id : u.coupons.keySet()) last = id;
        if (last == null) return obj("couponStatus", 0, "couponType", 0);
        return obj("couponStatus", valid != null ? 2 : 1, "couponType", couponDef(last).get("type").getAsInt());
    }

    // ---- messages, FAQ, feedback -----------------------------------------------------------

    private Object messages(Req r, boolean system) {
        User u = r.user();
        List<Map<String, Object>> all = new ArrayList<>();
        int unread = 0;
        for (Message m : u.messages) {
            if (m.system != system) continue;
            if (!m.read) unread++;
            Map<String, Object> j = obj("id", m.id);
            j.putAll(m.fields);
            if (system) {
                j.put("icon", server.url("img/icon/official.png"));
                j.put("avatar", server.url("img/avatar/system.png"));
            } else {
                j.put("fromAvatar", server.url("img/avatar/" + m.fields.get("fromId") + ".png"));
            }
            j.put("time", m.time);
            j.put("isRead", m.read ? 1 : 0);
            all.add(j);
        }
        int page = r.num("page", 1);
        int limit = r.num("limit", 20);
        return obj("list", Api.page(all, page, limit), "page", page, "limit", limit, "total", all.size(),
                "unread", unread);
    }

    /** With messageId marks that message read; without, marks all read. */
    private Object clearMessages(Req r) {
        User u = r.user();
        String id = r.str("messageId");
        boolean found = id == null;
        for (Message m : u.messages) {
            if (id == null || m.id.equals(id)) {
                m.read = true;
                found = true;
            }
        }
        if (!found) throw new ApiError(NOT_FOUND, "消息不存在");
        return obj("unread", u.messages.stream().filter(m -> !m.read).count());
    }

    private Object faq() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject type : store.catalog.section("faq")) {
            List<Map<String, Object>> list = new ArrayList<>();
            type.getAsJsonArray("list").forEach(e -> {
                JsonObject q = e.getAsJsonObject();
                list.add(obj("id", q.get("id").getAsString(), "question", q.get("question").getAsString(),
                        "answer", q.get("answer").getAsString()));
            });
            out.add(obj("title", type.get("title").getAsString(), "list", list));
        }
        return out;
    }

    private Object questionFeedback(Req r) {
        String id = r.need("id");
        boolean known = store.catalog.section("faq").stream().flatMap(t -> {
            List<String> ids = new ArrayList<>();
            t.getAsJsonArray("list").forEach(e -> ids.add(e.getAsJsonObject().get("id").getAsString()));
            return ids.stream();
        }).anyMatch(id::equals);
        if (!known) throw new ApiError(NOT_FOUND, "问题不存在");
        store.feedback.add(obj("questionId", id, "useful", r.num("type", 0),
                "userId", r.user == null ? null : r.user.id, "time", store.now()));
        return new Ok("感谢你的反馈", null);
    }

    private Object feedback(Req r) {
        String content = r.need("content");
        String email = r.str("email");
        if (content.length() > 500) throw new ApiError(BAD_INPUT, "反馈内容最多500字");
        // the app sends any contact (mail, phone, QQ ...) of 6 or more characters under "email"
        if (email != null && email.length() < 6) throw new ApiError(BAD_INPUT, "联系方式至少6位");
        store.feedback.add(obj("content", content, "email", email,
                "userId", r.user == null ? null : r.user.id, "time", store.now()));
        store.systemMessage(r.user, "感谢你的反馈", "我们已收到你的意见，会尽快处理。", List.of());
        return new Ok("提交成功", null);
    }

    // ---- checks ----------------------------------------------------------------------------

    private static String mobile(String mobile) {
        if (!MOBILE.matcher(mobile).matches()) throw new ApiError(BAD_INPUT, "手机号格式不正确");
        return mobile;
    }

    private static String password(String password) {
        if (password.length() < 6 || password.length() > 20) throw new ApiError(BAD_INPUT, "密码需为6-20位");
        return password;
    }

    private static String passwordHash(User u, String password) {
        return Store.hash(u.id + ":" + password);
    }
}
