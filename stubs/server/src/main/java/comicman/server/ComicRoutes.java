// Part of the stand-in for the app's backend (stubs/server): app config and splash, home lists,
// search, comic detail, chapters and purchases, follows, comments, the billing stand-in (an order is
// paid only by Alipay's notice), popups, ads, welfare videos and redemption codes.
package comicman.server;

import static comicman.server.Api.BAD_INPUT;
import static comicman.server.Api.CONFLICT;
import static comicman.server.Api.DAILY_LIMIT;
import static comicman.server.Api.FORBIDDEN;
import static comicman.server.Api.LOCKED;
import static comicman.server.Api.NOT_FOUND;
import static comicman.server.Api.NO_COINS;
import static comicman.server.Api.NO_PLANS;
import static comicman.server.Api.obj;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import comicman.server.Api.ApiError;
import comicman.server.Api.Auth;
import comicman.server.Api.Ok;
import comicman.server.Api.Req;
import comicman.server.Api.Route;
import comicman.server.Catalog.Chapter;
import comicman.server.Catalog.Comic;
import comicman.server.Store.Comment;
import comicman.server.Store.Reply;
import comicman.server.Store.User;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * register maps each path to a Route that pairs an Auth level with a handler. The handlers read
 * the shared Catalog and change Store and User state in place: coins, bought chapters, follows,
 * comments, replies and orders. Chapter list, chapter detail, checkout, pay and video answers are
 * Gson JSON wrapped by DoubleBase64.encode. Chapters are paid for in one of three ways:
 * chapterDetail may auto-buy, buyChapter spends coins, and adUnlock uses one of the day's unlocks.
 * pay only records an order, and alipayNotify later gives that order's coins or VIP time. An
 * unknown comic, chapter, comment or order ends in an ApiError carrying an Api code.
 */
final class ComicRoutes {
    /** Ads are off in the stand-in (no ad network); tasks that need ads are hidden by the app then. */
    static final int AD_STATUS = 0;
    static final int VERSION_CODE = 411;

    private final BackendServer server;
    private final Store store;
    private final Catalog catalog;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    ComicRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.catalog = server.store.catalog;
    }

    void register(Map<String, Route> routes) {
        routes.put("about/config_v3", new Route(Auth.LENIENT, r -> config()));
        routes.put("about/up_page", new Route(Auth.LENIENT, r -> obj("img", server.url("img/splash/1.png"))));
        routes.put("home/banner", new Route(Auth.OPEN, this::banners));
        routes.put("home/recommend", new Route(Auth.OPEN, this::recommends));
        routes.put("home/recommend_list", new Route(Auth.OPEN, this::recommendList));
        routes.put("home/ranking_type", new Route(Auth.OPEN, r -> rankingTypes()));
        routes.put("home/ranking_list", new Route(Auth.OPEN, this::rankingList));
        routes.put("update/recommendation", new Route(Auth.OPEN, this::updates));
        routes.put("comic/category", new Route(Auth.OPEN, r -> catalog.section("categories").stream()
                .map(c -> obj("id", c.get("id").getAsString(), "name", c.get("name").getAsString()))
                .collect(Collectors.toList())));
        routes.put("comic/category_detail", new Route(Auth.OPEN, this::categoryDetail));
        routes.put("free/book", new Route(Auth.OPEN, r -> pageOf(r, comics().stream()
                .filter(c -> c.free() == 1).collect(Collectors.toList()))));
        routes.put("search", new Route(Auth.OPEN, this::search));
        routes.put("search_recommend", new Route(Auth.OPEN, this::searchRecommend));
        routes.put("comic/detail", new Route(Auth.OPEN, this::detail));
        routes.put("comic/like", new Route(Auth.OPEN, this::youMayLike));
        routes.put("v/comic/chapter_list", new Route(Auth.OPEN, this::chapterList));
        routes.put("v/comic/chapter_detail", new Route(Auth.OPEN, this::chapterDetail));
        routes.put("comic/chapter_buy", new Route(Auth.USER, this::buyChapter));
        routes.put("watch_ad_unlock_chapter", new Route(Auth.USER, this::adUnlock));
        routes.put("my/download_handle", new Route(Auth.USER, this::downloads));
        routes.put("comic/follow", new Route(Auth.USER, this::follow));
        routes.put("comic/unfollow", new Route(Auth.USER, this::unfollow));
        routes.put("comic/batch_unfollow", new Route(Auth.USER, this::batchUnfollow));
        routes.put("comic/my_comic", new Route(Auth.USER, r -> {
            List<String> ids = new ArrayList<>(r.user().follows.keySet());
            Collections.reverse(ids);
            return pageOf(r, ids.stream().map(catalog.comics::get).collect(Collectors.toList()));
        }));
        routes.put("comment/comment_list", new Route(Auth.OPEN, this::commentList));
        routes.put("comment/comment_detail", new Route(Auth.OPEN, this::commentDetail));
        routes.put("comment/replies_list", new Route(Auth.OPEN, this::replies));
        routes.put("comment/post_comment", new Route(Auth.USER, this::postComment));
        routes.put("comment/post_reply", new Route(Auth.USER, this::postReply));
        routes.put("comment/star_comment", new Route(Auth.USER, this::starComment));
        routes.put("comment/star_reply", new Route(Auth.USER, this::starReply));
        routes.put("pay/list", new Route(Auth.OPEN, this::payList));
        routes.put("display/list", new Route(Auth.OPEN, r -> payItems(3).stream()
                .filter(p -> ((Integer) p.get("is_first")) == 1).findFirst().orElse(null)));
        routes.put("vip-list", new Route(Auth.OPEN, r -> obj("svipList", payItems(4), "vipList", payItems(3))));
        routes.put("order/desk", new Route(Auth.OPEN, r -> DoubleBase64.encode(gson.toJson(checkout()))));
        routes.put("order/pay", new Route(Auth.USER, this::pay));
        routes.put("pay/orderStatus", new Route(Auth.USER, this::orderStatus));
        routes.put("pay/notify/alipay", new Route(Auth.OPEN, this::alipayNotify));
        routes.put("book/book_user_info", new Route(Auth.USER, this::bookUserInfo));
        routes.put("popup/index", new Route(Auth.OPEN, this::popupSwitch));
        routes.put("popup/get_content", new Route(Auth.OPEN, this::popupContent));
        routes.put("ad", new Route(Auth.OPEN, this::ads));
        routes.put("welfare/video/list", new Route(Auth.OPEN, this::videos));
        routes.put("story_conversion_code/create_code", new Route(Auth.USER, this::conversionCode));
    }

    // ---- config ----------------------------------------------------------------------------

    private Object config() {
        return obj("isInitYM", false, "coMember", "1", "adStatus", AD_STATUS,
                "adDisplay", obj("floatingAd", 1, "ad945684934", 0, "ad945684945", 0, "ad945684964", 0, "ad946030584", 0),
                "adDelayed", 86_400_000L,
                "ipRegular", obj("url", server.url("ip"), "prov", "ip=\"([^\"]*)\"", "city", "city=\"([^\"]*)\""),
                "weekVip", false, "versionControl", 0,
                "version", obj("versionCode", VERSION_CODE, "versionName", "4.1.1",
                        "apkSize", (long) BackendServer.UPDATE_FILE.length, "type", 1,
                        "url", server.url("files/update.apk"), "title", "发现新版本 4.1.1",
                        "subtitle", "更稳定的阅读体验", "content", "1. 修复已知问题\n2. 优化阅读体验"),
                "service", obj("servicePhone", "400-000-0000", "phoneStatus", true, "refund", true));
    }

    // ---- views -----------------------------------------------------------------------------

    private List<Comic> comics() {
        return new ArrayList<>(catalog.comics.values());
    }

    private Comic comic(String id) {
        Comic c = id == null ? null : catalog.comics.get(id);
        if (c == null) throw new ApiError(NOT_FOUND, "漫画不存在");
        return c;
    }

    private Chapter chapter(Comic comic, String chapterId) {
        Chapter ch = catalog.chapters.get(chapterId);
        if (ch == null || (comic != null && ch.comic != comic)) throw new ApiError(NOT_FOUND, "章节不存在");
        return ch;
    }

    Map<String, Object> comicJson(Comic c, User u) {
        Chapter last = c.chapters.get(c.chapters.size() - 1);
        return obj("id", c.id, "title", c.title, "author", c.author, "describe", c.describe,
                "categories", c.categories, "vThumb", server.url("img/cover/" + c.id + ".png"),
                "hThumb", server.url("img/hcover/" + c.id + ".png"), "heat", store.heat(c), "free", c.free(),
                "isNew", c.isNew, "isFollow", u != null && u.follows.containsKey(c.id) ? 1 : 0,
                "finished", c.finished, "chapterCount", c.chapters.size(), "lastChapter", last.title,
                "updateTime", last.updated, "likeCount", store.followers(c.id), "commentCount", store.commentCount(c.id));
    }

    Map<String, Object> bannerJson(Comic c, Object plat, int position, boolean wide) {
        return obj("id", c.id, "bookId", c.id, "chapterId", c.chapters.get(0).id, "title", c.title,
                "thumb", server.url((wide ? "img/hcover/" : "img/cover/") + c.id + ".png"),
                "desc", c.describe, "categories", c.categories, "author", c.author, "heat", store.heat(c),
                "is_new", c.isNew, "isShowVipIc", c.hasVipChapters(), "position", position,
                "titleImg", null, "h5Url", null, "icon", null, "dumpType", 1, "plat", plat);
    }

    private List<Map<String, Object>> banners(List<Comic> list, Object plat, boolean wide) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) out.add(bannerJson(list.get(i), plat, i + 1, wide));
        return out;
    }

    private Map<String, Object> pageOf(Req r, List<Comic> all) {
        int page = r.num("page", 1);
        int limit = r.num("limit", 20);
        List<Map<String, Object>> list = Api.page(all, page, limit).stream()
                .map(c -> comicJson(c, r.user)).collect(Collectors.toList());
        return obj("list", list, "page", page, "limit", limit, "total", all.size());
    }

    // ---- home ------------------------------------------------------------------------------

    private Object banners(Req r) {
        int plat = r.num("plat", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject b : catalog.section("banners")) {
            if (b.get("plat").getAsInt() != plat) continue;
            Map<String, Object> j = bannerJson(comic(b.get("comic").getAsString()), plat, out.size() + 1, true);
            j.put("title", b.get("title").getAsString());
            j.put("desc", b.get("desc").getAsString());
            j.put("thumb", server.url("img/banner/" + plat + "_" + b.get("comic").getAsString() + ".png"));
            out.add(j);
        }
        return out;
    }

    private List<Comic> rowComics(JsonObject row) {
        List<Comic> list = new ArrayList<>();
        row.getAsJsonArray("comics").forEach(e -> list.add(comic(e.getAsString())));
        return list;
    }

    private Object recommends(Req r) {
        int plat = r.num("plat", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject row : catalog.section("recommends")) {
            if (row.get("plat").getAsInt() != plat) continue;
            String id = row.get("id").getAsString();
            out.add(obj("id", id, "title", row.get("title").getAsString(), "styleType", row.get("styleType").getAsInt(),
                    "titleType", row.get("titleType").getAsInt(), "titleImg", server.url("img/icon/row_" + id + ".png"),
                    "icon", server.url("img/icon/row_icon_" + id + ".png"), "abTest", "A",
                    "list", banners(rowComics(row), plat, row.get("styleType").getAsInt() == 5)));
        }
        return out;
    }

    private Object recommendList(Req r) {
        String id = r.need("id");
        for (JsonObject row : catalog.section("recommends")) {
            if (row.get("id").getAsString().equals(id)) {
                List<Map<String, Object>> all = banners(rowComics(row), row.get("plat").getAsInt(), false);
                return Api.page(all, r.num("page", 1), r.num("limit", 20));
            }
        }
        throw new ApiError(NOT_FOUND, "推荐位不存在");
    }

    private Object rankingTypes() {
        return catalog.section("rankings").stream().map(t -> obj("typeId", t.get("typeId").getAsString(),
                "title", t.get("title").getAsString(),
                "thumb", server.url("img/icon/rank_" + t.get("typeId").getAsString() + ".png")))
                .collect(Collectors.toList());
    }

    private Object rankingList(Req r) {
        String typeId = r.need("typeId");
        for (JsonObject t : catalog.section("rankings")) {
            if (!t.get("typeId").getAsString().equals(typeId)) continue;
            Comparator<Comic> order;
            switch (t.get("sort").getAsString()) {
                case "new": order = Comparator.comparingLong((Comic c) -> c.updated).reversed(); break;
                case "follow": order = Comparator.comparingInt((Comic c) -> store.followers(c.id)).reversed(); break;
                case "comment": order = Comparator.comparingInt((Comic c) -> store.commentCount(c.id)).reversed(); break;
                default: order = Comparator.comparingLong((Comic c) -> store.heat(c)).reversed();
            }
            List<Comic> sorted = comics();
            sorted.sort(order.thenComparing(c -> c.id));
            return banners(sorted, null, false);
        }
        throw new ApiError(NOT_FOUND, "榜单不存在");
    }

    private Object updates(Req r) {
        List<Chapter> all = new ArrayList<>(catalog.chapters.values());
        all.sort(Comparator.comparingLong((Chapter c) -> c.updated).reversed().thenComparing(c -> c.id));
        return Api.page(all, r.num("page", 1), r.num("limit", 20)).stream().map(ch -> obj(
                "bookId", ch.comic.id, "chapterId", ch.id, "idx", ch.number,
                "thumb", server.url("img/cover/" + ch.comic.id + ".png"), "title", ch.comic.title,
                "chapterTitle", ch.title, "updateTime", ch.updated)).collect(Collectors.toList());
    }

    /** id 0 = all; free 2 = ongoing, 3 = finished (连载/完结); status 2 = hottest, 1 = newest (人气/最新), else hot 2 = newest, else hottest. */
    private Object categoryDetail(Req r) {
        String id = String.valueOf(r.num("id", 0));
        String name = null;
        for (JsonObject c : catalog.section("categories")) if (c.get("id").getAsString().equals(id)) name = c.get("name").getAsString();
        if (!id.equals("0") && name == null) throw new ApiError(NOT_FOUND, "分类不存在");
        int free = r.num("free", 0);
        int status = r.num("status", 0);
        String category = name;
        List<Comic> list = comics().stream()
                .filter(c -> category == null || c.categories.contains(category))
                .filter(c -> free < 2 || (free == 3) == (c.finished == 1))
                .collect(Collectors.toList());
        if (status == 1 || status != 2 && r.num("hot", 1) == 2) list.sort(Comparator.comparingLong((Comic c) -> c.updated).reversed());
        else list.sort(Comparator.comparingLong((Comic c) -> store.heat(c)).reversed());
        return pageOf(r, list);
    }

    // ---- search and detail -----------------------------------------------------------------

    private Object search(Req r) {
        String word = r.need("value").toLowerCase(Locale.ROOT);
        List<Comic> hits = comics().stream().filter(c -> c.title.toLowerCase(Locale.ROOT).contains(word)
                || c.author.toLowerCase(Locale.ROOT).contains(word)
                || c.categories.stream().anyMatch(cat -> cat.contains(word))).collect(Collectors.toList());
        if (r.num("page", 1) == 1) hits.forEach(c -> store.searchHits.merge(c.id, 1, Integer::sum));
        return pageOf(r, hits);
    }

    /** plat "6": recommendations when a search found nothing; otherwise the hot list (plat 3). */
    private Object searchRecommend(Req r) {
        boolean fallback = "6".equals(r.str("plat"));
        List<Comic> list = comics();
        list.sort(Comparator.comparingLong((Comic c) -> store.heat(c)).reversed());
        if (fallback && r.user != null) list.removeIf(c -> r.user.follows.containsKey(c.id));
        return banners(list.subList(0, Math.min(list.size(), fallback ? 6 : 8)), fallback ? 6 : 3, false);
    }

    private Object detail(Req r) {
        Comic c = comic(r.need("work_id"));
        store.views.merge(c.id, 1, Integer::sum);
        return comicJson(c, r.user);
    }

    /** Comics sharing a category with the user's follows, then the hottest; never already followed. */
    private Object youMayLike(Req r) {
        Set<String> liked = new HashSet<>();
        if (r.user != null) r.user.follows.keySet().forEach(id -> liked.addAll(catalog.comics.get(id).categories));
        List<Comic> list = comics();
        if (r.user != null) list.removeIf(c -> r.user.follows.containsKey(c.id));
        list.sort(Comparator.comparingInt((Comic c) -> c.categories.stream().anyMatch(liked::contains) ? 0 : 1)
                .thenComparing(Comparator.comparingLong((Comic c) -> store.heat(c)).reversed()));
        return list.subList(0, Math.min(6, list.size())).stream().map(c -> comicJson(c, r.user)).collect(Collectors.toList());
    }

    // ---- chapters and purchases ------------------------------------------------------------

    private boolean readable(User u, Chapter ch) {
        return ch.status() == 0 || (u != null && (u.bought.contains(ch.id) || (ch.vip == 1 && store.isVip(u))));
    }

    private Object chapterList(Req r) {
        Comic c = comic(r.need("work_id"));
        User u = r.user;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Chapter ch : c.chapters) {
            list.add(obj("work_id", c.id, "chapter_id", ch.id, "title", ch.title,
                    "thumb", server.url("img/chapter/" + ch.id + ".png"), "price", ch.price, "status", ch.status(),
                    "vipComic", ch.vip, "is_buy", u != null && u.bought.contains(ch.id) ? 1 : 0,
                    "is_new", ch.isLatest() && c.finished == 0 ? 1 : 0,
                    "is_read", u != null && u.read.contains(ch.id) ? 1 : 0, "updateTime", ch.updated));
        }
        return DoubleBase64.encode(gson.toJson(list));
    }

    /**
     * A locked chapter (paid, not bought; VIP chapters also open for VIP users) answers 301 with the
     * chapter and only its first page; with auto_buy on and enough coins it is bought on the spot.
     * The app's "hide" field (its page index) is accepted and not used.
     */
    private Object chapterDetail(Req r) {
        Comic c = comic(r.need("work_id"));
        Chapter ch = chapter(c, r.need("chapter_id"));
        User u = r.user;
        String msg = "ok";
        if (!readable(u, ch) && u != null && u.autoBuy == 1 && ch.price > 0 && u.score >= ch.price) {
            u.score -= ch.price;
            u.bought.add(ch.id);
            msg = "已自动购买，消耗" + ch.price + "金币";
        }
        boolean open = readable(u, ch);
        List<Map<String, Object>> content = new ArrayList<>();
        for (int n = 1; n <= (open ? ch.pages : 1); n++) {
            int[] size = Images.pageSize(c.id, ch.id, n);
            content.add(obj("url", server.url("img/page/" + c.id + "/" + ch.id + "/" + n + ".png"),
                    "width", size[0], "height", size[1]));
        }
        Map<String, Object> details = obj("work_id", c.id, "chapter_id", ch.id, "title", ch.title,
                "status", ch.status(), "vipComic", ch.vip, "price", ch.price, "taskId", "1",
                "is_buy", u != null && u.bought.contains(ch.id) ? 1 : 0, "content", content);
        String data = DoubleBase64.encode(gson.toJson(details));
        if (!open) {
            throw new ApiError(LOCKED, ch.vip == 1 ? "该章节为会员专享，开通会员或购买后阅读" : "该章节需要购买后阅读", data);
        }
        if (u != null) u.read.add(ch.id);
        store.views.merge(c.id, 1, Integer::sum);
        return new Ok(msg, data);
    }

    private Object buyChapter(Req r) {
        User u = r.user();
        Chapter ch = chapter(comic(r.need("work_id")), r.need("chapter_id"));
        if (ch.status() == 0) throw new ApiError(BAD_INPUT, "免费章节无需购买");
        if (u.bought.contains(ch.id)) throw new ApiError(CONFLICT, "已购买该章节");
        if (u.score < ch.price) throw new ApiError(NO_COINS, "金币不足，请充值");
        u.score -= ch.price;
        u.bought.add(ch.id);
        return new Ok("购买成功", obj("chapter_id", ch.id, "price", ch.price, "score", u.score));
    }

    /**
     * type 1 only asks for the day's unlocks left (the reader asks so with a placeholder chapter_id);
     * type 0 unlocks the chapter and answers the unlocks left before it, which the app stores less one.
     */
    private Object adUnlock(Req r) {
        User u = r.user();
        int remaining = server.userRoutes.remainingUnlocks(u);
        if (r.num("type", 0) == 1) return remaining;
        Chapter ch = chapter(null, r.need("chapter_id"));
        if (readable(u, ch)) throw new ApiError(CONFLICT, "该章节无需解锁");
        if (remaining <= 0) throw new ApiError(DAILY_LIMIT, "今日解锁次数已用完");
        u.unlocksToday++;
        u.bought.add(ch.id);
        return new Ok("解锁成功", remaining);
    }

    /** type 2 records one download (daily quota: 10, VIP 100); any other type only reports. */
    private Object downloads(Req r) {
        User u = r.user();
        if (!store.today().equals(u.downloadDay)) {
            u.downloadDay = store.today();
            u.downloadsToday = 0;
        }
        int max = store.isVip(u) ? 100 : 10;
        int type = r.num("type", 1);
        if (type == 2) {
            if (u.downloadsToday >= max) throw new ApiError(DAILY_LIMIT, "今日缓存次数已用完");
            u.downloadsToday++;
        }
        return obj("type", type, "maxNum", max, "downloadNum", u.downloadsToday, "remainNum", max - u.downloadsToday);
    }

    // ---- follows ---------------------------------------------------------------------------

    private Object follow(Req r) {
        User u = r.user();
        Comic c = comic(r.need("work_id"));
        if (u.follows.containsKey(c.id)) return new Ok("已收藏", c.id);
        u.follows.put(c.id, store.now());
        store.completeTask(u, "2");
        return new Ok("收藏成功", c.id);
    }

    private Object unfollow(Req r) {
        User u = r.user();
        Comic c = comic(r.need("work_id"));
        return new Ok(u.follows.remove(c.id) != null ? "已取消收藏" : "未收藏", c.id);
    }

    /** word_ids: several comic ids separated by commas (also ; | or spaces); data = how many were removed. */
    private Object batchUnfollow(Req r) {
        User u = r.user();
        Set<String> ids = new LinkedHashSet<>(List.of(r.need("word_ids").split("[,;|\\s]+")));
        int removed = 0;
        for (String id : ids) if (!id.isEmpty() && u.follows.remove(id) != null) removed++;
        return new Ok("已取消收藏" + removed + "部", String.valueOf(removed));
    }

    // ---- comments --------------------------------------------------------------------------

    private int likeFlag(Set<String> likedBy, User u) {
        return u != null && likedBy.contains(u.id) ? 1 : 0;
    }

    Map<String, Object> commentJson(Comment c, User viewer) {
        Chapter ch = c.chapterId == null ? null : catalog.chapters.get(c.chapterId);
        return obj("id", c.id, "bookId", c.comicId, "content", c.content, "userId", c.author.id,
                "userName", c.author.username, "userAvatar", server.url("img/avatar/" + c.author.id + ".png"),
                "commentTime", c.time, "level", c.author.level, "isLike", likeFlag(c.likedBy, viewer),
                "likeCount", c.likes(), "chapterId", c.chapterId == null ? "" : c.chapterId, "chapterTitle", ch == null ? null : ch.title,
                "count", c.replies.size());
    }

    Map<String, Object> replyJson(Reply r, User viewer) {
        return obj("id", r.id, "commentId", r.comment.id, "fromId", r.from.id, "fromName", r.from.username,
                "fromAvatar", server.url("img/avatar/" + r.from.id + ".png"), "toId", r.to.id, "toName", r.to.username,
                "content", r.content, "replyTime", r.time, "level", r.from.level,
                "isLike", likeFlag(r.likedBy, viewer), "likeCount", r.likedBy.size());
    }

    private Comment commentOf(Req r) {
        Comment c = store.commentById.get(r.need("commentId"));
        if (c == null) throw new ApiError(NOT_FOUND, "评论不存在");
        return c;
    }

    /** type 2 = hottest first, otherwise newest first. */
    private Object commentList(Req r) {
        Comic comic = comic(r.need("bookId"));
        List<Comment> list = store.comments.stream().filter(c -> c.comicId.equals(comic.id)).collect(Collectors.toList());
        Comparator<Comment> newest = Comparator.comparingLong((Comment c) -> c.time).reversed();
        list.sort(r.num("type", 2) == 2 ? Comparator.comparingInt(Comment::likes).reversed().thenComparing(newest) : newest);
        return Api.page(list, r.num("page", 1), r.num("limit", 30)).stream().map(c -> obj(
                "comment", commentJson(c, r.user),
                "replies", c.replies.stream().limit(2).map(x -> replyJson(x, r.user)).collect(Collectors.toList())))
                .collect(Collectors.toList());
    }

    private Object commentDetail(Req r) {
        Comment c = commentOf(r);
        Comic comic = catalog.comics.get(c.comicId);
        return obj("comment", commentJson(c, r.user), "book", obj("id", comic.id, "title", comic.title,
                "vThumb", server.url("img/cover/" + comic.id + ".png"), "describe", comic.describe,
                "categories", comic.categories, "isLike", r.user != null && r.user.follows.containsKey(comic.id) ? 1 : 0));
    }

    /** With anchor (a reply id) the page holding that reply is returned, and its number in "page". */
    private Object replies(Req r) {
        Comment c = commentOf(r);
        int limit = r.num("limit", 30) <= 0 ? 30 : Math.min(r.num("limit", 30), 100);
        int page = r.num("page", 1);
        String anchor = r.str("anchor");
        if (anchor != null) {
            for (int i = 0; i < c.replies.size(); i++) if (c.replies.get(i).id.equals(anchor)) page = i / limit + 1;
        }
        List<Map<String, Object>> list = Api.page(c.replies, page, limit).stream()
                .map(x -> replyJson(x, r.user)).collect(Collectors.toList());
        return obj("list", list, "page", page, "total", c.replies.size());
    }

    private static String text(Req r) {
        String content = r.need("content");
        if (content.length() > 500) throw new ApiError(BAD_INPUT, "内容最多500字");
        return content;
    }

    private void countPost(User u) {
        u.posts++;
        u.level = Math.min(10, 1 + u.posts / 3);
    }

    private Object postComment(Req r) {
        User u = r.user();
        Comic comic = comic(r.need("bookId"));
        String chapterId = r.str("chapterId");
        if (chapterId != null) chapter(comic, chapterId);
        Comment c = new Comment("c" + store.newId(), comic.id, chapterId, u, text(r), store.now(), 0);
        store.addComment(c);
        countPost(u);
        store.completeTask(u, "3");
        return new Ok("评论成功", commentJson(c, u));
    }

    private Object postReply(Req r) {
        User u = r.user();
        Comment c = commentOf(r);
        String content = text(r);
        String replyId = r.str("replyId");
        Reply target = replyId == null ? null : store.replyById.get(replyId);
        if (replyId != null && (target == null || target.comment != c)) throw new ApiError(NOT_FOUND, "回复不存在");
        User to = target != null ? target.from : c.author;
        Reply reply = new Reply("r" + store.newId(), c, u, to, content, store.now());
        store.addReply(reply);
        countPost(u);
        store.interactMessage(to, u, 5, content, target != null ? target.content : c.content, c, reply);
        return new Ok("回复成功", replyJson(reply, u));
    }

    private static boolean likeFlag(Req r) {
        String v = r.need("isLike").toLowerCase(Locale.ROOT);
        return v.equals("true") || v.equals("1");
    }

    private Object starComment(Req r) {
        User u = r.user();
        Comment c = commentOf(r);
        boolean like = likeFlag(r);
        if (like && c.likedBy.add(u.id)) store.interactMessage(c.author, u, 2, "赞了你的评论", c.content, c, null);
        if (!like) c.likedBy.remove(u.id);
        return obj("isLike", like ? 1 : 0, "likeCount", c.likes());
    }

    private Object starReply(Req r) {
        User u = r.user();
        Reply reply = store.replyById.get(r.need("replyId"));
        if (reply == null) throw new ApiError(NOT_FOUND, "回复不存在");
        boolean like = likeFlag(r);
        if (like && reply.likedBy.add(u.id)) {
            store.interactMessage(reply.from, u, 2, "赞了你的回复", reply.content, reply.comment, reply);
        }
        if (!like) reply.likedBy.remove(u.id);
        return obj("isLike", like ? 1 : 0, "likeCount", reply.likedBy.size());
    }

    // ---- billing stand-in (only Alipay's notice pays) ----------------------------------------------

    private List<Map<String, Object>> payItems(int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject p : catalog.section("payItems")) {
            if (p.get("type").getAsInt() != type) continue;
            Map<String, Object> ext = null;
            if (p.has("story_ext")) {
                JsonObject s = p.getAsJsonObject("story_ext");
                ext = obj("id", s.get("id").getAsString(), "name", s.get("name").getAsString(),
                        "price", s.get("price").getAsString(), "old_price", s.get("old_price").getAsString(),
                        "des", s.get("des").getAsString());
            }
            String price = p.get("price").getAsString();
            out.add(obj("id", p.get("id").getAsString(), "title", p.get("title").getAsString(), "price", price,
                    "discountedPrice", price, "originalPrice", Catalog.strOr(p, "originalPrice", price),
                    "center_info", Catalog.strOr(p, "center_info", null), "center_info1", Catalog.strOr(p, "center_info1", null),
                    "sub_title_b", Catalog.strOr(p, "sub_title_b", "￥" + Catalog.strOr(p, "originalPrice", price)), "sub_title_c", Catalog.strOr(p, "sub_title_c", null),
                    "story_ext", ext, "is_first", Catalog.intOr(p, "is_first", 0), "type", type,
                    "expiry_date", p.has("expiry_date") ? p.get("expiry_date").getAsLong() : 0L,
                    "coins", Catalog.intOr(p, "coins", 0)));
        }
        return out;
    }

    /** type 1 coins, 2 joint member, 3 VIP, 4 SVIP, 5 week VIP; a type with no plans answers 11842. */
    private Object payList(Req r) {
        List<Map<String, Object>> items = payItems(r.needNum("type"));
        if (items.isEmpty()) throw new ApiError(NO_PLANS, "暂无可购买的套餐");
        return items;
    }

    private List<Map<String, Object>> checkout() {
        return catalog.section("checkout").stream().map(c -> obj("id", c.get("id").getAsString(),
                "name", c.get("name").getAsString(), "icon", server.url("img/icon/pay_" + c.get("type").getAsInt() + ".png"),
                "type", c.get("type").getAsInt(), "title", c.get("title").getAsString(), "price", 0,
                "conf", obj("miniAppId", c.get("conf").getAsString(), "path", ""))).collect(Collectors.toList());
    }

    /** Creates an order and answers a payload for the chosen way to pay; the order stays unpaid until Alipay's notice. */
    private Object pay(Req r) {
        User u = r.user();
        String itemId = r.need("id");
        int payType = r.needNum("pay_type");
        boolean known = catalog.section("payItems").stream().anyMatch(p -> p.get("id").getAsString().equals(itemId));
        if (!known) throw new ApiError(NOT_FOUND, "套餐不存在");
        if (checkout().stream().noneMatch(c -> ((Integer) c.get("type")) == payType)) {
            throw new ApiError(BAD_INPUT, "不支持的支付方式");
        }
        String comicId = r.str("comic_id");
        String orderId = "SO" + Store.day(store.now()).replace("-", "") + store.newId();
        store.orders.put(orderId, new Store.Order(orderId, u, itemId, comicId, payType, store.now()));
        Object payload;
        if (payType == 2) {
            String nonce = store.randomHex(8);
            String stamp = String.valueOf(store.now() / 1000);
            payload = obj("appid", "wx_standin", "partnerid", "standin", "prepayid", orderId, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", stamp, "sign", Store.md5(orderId + nonce + stamp), "orderId", orderId);
        } else if (payType == 19) {
            payload = "app_id=standin&method=alipay.trade.app.pay&notify_url="
                    + URLEncoder.encode(server.url("pay/notify/alipay"), StandardCharsets.UTF_8) + "&out_trade_no=" + orderId;
        } else {
            payload = obj("payUrl", server.url("pay/h5/" + orderId), "referer", server.baseUrl(), "orderId", orderId);
        }
        return new Ok("下单成功", DoubleBase64.encode(gson.toJson(payload)));
    }

    /**
     * Alipay's notice to the notify_url of the order string: TRADE_SUCCESS pays the order once and
     * gives its plan (coins, or VIP for the plan's expiry_date seconds, added to a running VIP).
     */
    private Object alipayNotify(Req r) {
        Store.Order o = store.orders.get(r.need("out_trade_no"));
        if (o == null) throw new ApiError(NOT_FOUND, "订单不存在");
        if (!"TRADE_SUCCESS".equals(r.str("trade_status"))) throw new ApiError(BAD_INPUT, "未支付");
        if (o.status == 1) throw new ApiError(CONFLICT, "订单已支付");
        o.status = 1;
        JsonObject p = catalog.section("payItems").stream().filter(i -> i.get("id").getAsString().equals(o.itemId)).findFirst().get();
        if (p.get("type").getAsInt() == 1) {
            o.user.score += Catalog.intOr(p, "coins", 0);
        } else {
            if (!store.isVip(o.user)) o.user.vipSince = store.now();
            o.user.vipUntil = Math.max(o.user.vipUntil, store.now()) + p.get("expiry_date").getAsLong() * 1000;
        }
        return "success";
    }

    private Object orderStatus(Req r) {
        User u = r.user();
        Store.Order last = null;
        for (Store.Order o : store.orders.values()) if (o.user == u) last = o;
        if (last == null) return obj("orderStatus", 0, "orderId", null);
        return obj("orderStatus", last.status, "orderId", last.id, "itemId", last.itemId, "payType", last.payType);
    }

    private Object bookUserInfo(Req r) {
        User u = r.user();
        Comic c = comic(r.need("book_id"));
        long bought = c.chapters.stream().filter(ch -> u.bought.contains(ch.id)).count();
        return obj("book_id", c.id, "isFollow", u.follows.containsKey(c.id) ? 1 : 0, "buyCount", bought,
                "score", u.score, "isvip", store.isvip(u));
    }

    // ---- popups, ads, videos, codes --------------------------------------------------------

    private Object popupSwitch(Req r) {
        JsonObject p = catalog.raw.getAsJsonObject("popup");
        long interval = p.get("intervalTime").getAsLong();
        boolean due = r.user == null || store.now() - r.user.popupShownAt > interval * 1000;
        return obj("status", store.popupsEnabled && due ? 1 : 0, "intervalTime", interval);
    }

    private Object popupContent(Req r) {
        JsonObject p = catalog.raw.getAsJsonObject("popup");
        Comic c = comic(p.get("comic").getAsString());
        if (r.user != null) r.user.popupShownAt = store.now();
        return obj("bookId", c.id, "chapterId", c.chapters.get(0).id,
                "cover", server.url("img/banner/popup_" + c.id + ".png"), "dumpType", p.get("dumpType").getAsInt());
    }

    private Object ads(Req r) {
        String slot = r.need("id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject a : catalog.section("ads")) {
            if (!a.get("slot").getAsString().equals(slot)) continue;
            Comic c = comic(a.get("comic").getAsString());
            out.add(obj("id", "ad" + slot, "adId", slot, "name", a.get("name").getAsString(),
                    "icon", server.url("img/icon/ad_" + slot + ".png"), "h5", null, "bookId", c.id,
                    "chapterId", c.chapters.get(0).id, "dumpType", a.get("dumpType").getAsInt(),
                    "loginType", a.get("loginType").getAsInt()));
        }
        return out;
    }

    private Object videos(Req r) {
        List<String> all = new ArrayList<>();
        for (int i = 1; i <= catalog.raw.get("videos").getAsInt(); i++) all.add(server.url("video/" + i + ".mp4"));
        return DoubleBase64.encode(gson.toJson(Api.page(all, r.num("page", 1), r.num("limit", 10))));
    }

    /** One code per user and code_type; status 0 = not yet redeemed. The app sends the user's idnumber as cartoon_user_id. */
    private Object conversionCode(Req r) {
        User u = r.user();
        String claimed = r.str("cartoon_user_id");
        if (claimed != null && !claimed.equals(u.idnumber)) throw new ApiError(FORBIDDEN, "用户不匹配");
        String type = r.str("code_type") == null ? "default" : r.str("code_type");
        String code = u.conversionCodes.computeIfAbsent(type, k -> store.randomHex(6).toUpperCase(Locale.ROOT));
        return obj("conversion_code", code, "status", 0);
    }
}
