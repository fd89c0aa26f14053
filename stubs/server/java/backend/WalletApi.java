/*
 * Part of the backend stand-in (see BackendServer): wallet, orders (unpaid until a test marks them paid), bills, withdrawals, bonus records.
 * Diamonds (integral) come in by paid recharges and by exchanging bonus; bonus comes in through {@link #addBonus} (what
 * other areas pay out) and leaves by exchange or withdrawal. A withdrawal is only recorded: no money leaves.
 * Endpoints of this area:
 * bindWxOrAliAccount, createOrderByAlipay, createOrderGetWeixinPrepayId, forDiamond,
 * getAccountCapital, getBonusShowList, getMyGiftConsumeList, getMyWithdrawScale, getOrderDetailById, getPayGoods,
 * getUserBill, getWxOrAliBindStatus, withdraw, withdrawRecord
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WalletApi {

    /** Goods type of a recharge (the payGoods of config.json, by id): diamonds. */
    static final int GOODS_RECHARGE = 1;
    /** Goods type of a VIP card (the vips of the settings, by goodsId). */
    static final int GOODS_VIP = 2;
    static final int SOURCE_ALIPAY = 1;
    static final int SOURCE_WECHAT = 2;
    static final int UNPAID = 1;
    static final int PAID = 2;

    /** An order: made unpaid by the app, paid only through {@link #markPaid}. */
    public static final class Order {
        public String orderId;
        public String userId;
        public String goodsId;
        public int goodsType;
        public int source;
        public int status = UNPAID;
        public double money;
        public boolean isUpgrade;
    }

    /** What a user's wallet holds beside the balances kept on the User. */
    public static final class Wallet {
        /** Diamonds bought by paid recharges, in all. */
        public long payIntegral;
        /** Bonus received, in all. */
        public BigDecimal income = BigDecimal.ZERO;
        /** Bonus withdrawn or exchanged, in all. */
        public BigDecimal settled = BigDecimal.ZERO;
        /** Bills (Bill): recharges and exchanges, oldest first. */
        public final List<JsonObject> bills = new CopyOnWriteArrayList<>();
        /** Withdrawals (type 1) and exchanges (type 2) (WithDrawRecord), oldest first. */
        public final List<JsonObject> withdrawals = new CopyOnWriteArrayList<>();
        /** Consume records (MoneyRecord), oldest first. */
        public final List<JsonObject> records = new CopyOnWriteArrayList<>();
    }

    static final int WITHDRAW = 1;
    static final int EXCHANGE = 2;
    static final int WITHDRAW_ALIPAY = 1;
    static final int WITHDRAW_WECHAT = 2;
    static final int BILL_EXCHANGE = 6;

    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final Map<String, Wallet> wallets = new ConcurrentHashMap<>();
    private final BackendServer server;

    WalletApi(BackendServer s) {
        server = s;
        // The recharge items (type 1).
        s.user("getPayGoods", c -> c.integer("type", 0) == GOODS_RECHARGE ? s.config.get("payGoods") : new JsonArray());
        // An Alipay order: the signed order string the app hands to Alipay's PayTask.
        s.user("createOrderByAlipay", c -> {
            Order order = newOrder(c, SOURCE_ALIPAY);
            JsonObject json = new JsonObject();
            json.addProperty("orderId", order.orderId);
            json.addProperty("alipayOrderData", "out_trade_no=" + order.orderId + "&total_amount=" + order.money
                    + "&subject=" + order.goodsId);
            return json;
        });
        // A WeChat order: the prepay fields the app hands to WeChat.
        s.user("createOrderGetWeixinPrepayId", c -> {
            Order order = newOrder(c, SOURCE_WECHAT);
            JsonObject json = new JsonObject();
            json.addProperty("orderId", order.orderId);
            json.addProperty("prepay_id", "wx" + order.orderId);
            json.addProperty("randomStr", UUID.randomUUID().toString().replace("-", ""));
            json.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // signed without the merchant key, which the stand-in has not
            json.addProperty("sign", md5(json.get("prepay_id").getAsString() + json.get("randomStr").getAsString()
                    + json.get("timestamp").getAsString()));
            return json;
        });
        s.user("getAccountCapital", c -> {
            Wallet w = wallet(c.me);
            JsonObject json = new JsonObject();
            json.addProperty("integral", String.valueOf(c.me.integral));
            json.addProperty("bonus", c.me.bonus);
            json.addProperty("totalIncome", w.income.toPlainString());
            // the bonus settled so far (withdrawn or exchanged)
            json.addProperty("totalBalance", w.settled.toPlainString());
            json.addProperty("totalPayIntegral", String.valueOf(w.payIntegral));
            json.addProperty("totalConsumeIntegral", String.valueOf(c.me.consumeIntegral));
            return json;
        });
        s.user("getUserBill", c -> c.page(newestFirst(wallet(c.me).bills)));
        s.user("getMyGiftConsumeList", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : newestFirst(wallet(c.me).records)) {
                if (!c.has("recordType") || r.get("recordType").getAsInt() == c.integer("recordType", 0)) out.add(r);
            }
            return c.page(out);
        });
        s.user("getMyWithdrawScale", c -> {
            JsonObject json = new JsonObject();
            json.addProperty("userWithdrawScale", s.config.get("withdrawScale").getAsString());
            json.addProperty("userBonus", c.me.bonus);
            json.addProperty("userAlreadyWithdrawBonus", wallet(c.me).settled.toPlainString());
            return json;
        });
        // The options of an exchange or a withdrawal: {id, bonus, integral}, the diamonds of an option
        // being its bonus at the user's rate, as the app shows them.
        s.user("getBonusShowList", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.config.getAsJsonObject("getConfig").getAsJsonArray("bonusConvertIntegral")) {
                JsonObject option = e.getAsJsonObject().deepCopy();
                option.addProperty("integral", String.valueOf(diamonds(option)));
                out.add(option);
            }
            return out;
        });
        // Bonus into diamonds, by an option of getBonusShowList.
        s.user("forDiamond", c -> {
            JsonObject option = option(c.need("rid"));
            BigDecimal bonus = new BigDecimal(option.get("bonus").getAsString());
            long integral = diamonds(option);
            synchronized (this) {
                takeBonus(c.me, bonus);
                c.me.integral += integral;
            }
            Wallet w = wallet(c.me);
            JsonObject bill = new JsonObject();
            bill.addProperty("orderId", c.data.newId());
            bill.addProperty("source", BILL_EXCHANGE);
            bill.addProperty("integral", String.valueOf(integral));
            bill.addProperty("money", "0");
            bill.addProperty("status", 1);
            bill.addProperty("createTime", now());
            JsonObject record = new JsonObject();
            record.addProperty("type", EXCHANGE);
            record.addProperty("money", bonus.toPlainString());
            record.addProperty("integral", String.valueOf(integral));
            record.addProperty("createTime", now());
            w.bills.add(bill);
            w.withdrawals.add(record);
            return null;
        });
        s.user("getWxOrAliBindStatus", c -> {
            JsonObject json = new JsonObject();
            json.addProperty("isBindAlipay", c.me.aliOpenId != null);
            json.addProperty("isBindWx", c.me.openid != null);
            return json;
        });
        // The payout account: the Alipay user id or the WeChat openid that the app's sign-in got.
        s.user("bindWxOrAliAccount", c -> {
            if (!c.has("aliOpenId") && !c.has("wxOpenId")) throw ApiError.fail("缺少参数 aliOpenId");
            if (c.has("aliOpenId")) c.me.aliOpenId = c.need("aliOpenId");
            if (c.has("wxOpenId")) c.me.openid = c.need("wxOpenId");
            return null;
        });
        // A withdrawal to the bound account: the bonus leaves, the money (bonus x scale / 10) is recorded.
        s.user("withdraw", c -> {
            int type = c.integer("withdrawType", 0);
            if (type == WITHDRAW_ALIPAY ? c.me.aliOpenId == null : type == WITHDRAW_WECHAT ? c.me.openid == null : true) {
                throw ApiError.fail(type == WITHDRAW_WECHAT ? "请先绑定微信" : "请先绑定支付宝");
            }
            JsonObject option = option(c.need("rid"));
            BigDecimal bonus = new BigDecimal(option.get("bonus").getAsString());
            BigDecimal money = bonus.multiply(new BigDecimal(s.config.get("withdrawScale").getAsString()))
                    .divide(BigDecimal.TEN, 2, RoundingMode.FLOOR);
            synchronized (this) {
                takeBonus(c.me, bonus);
            }
            JsonObject record = new JsonObject();
            record.addProperty("type", WITHDRAW);
            record.addProperty("withdrawType", type);
            record.addProperty("status", 1);
            record.addProperty("money", money.toPlainString());
            record.addProperty("integral", bonus.toPlainString());
            record.addProperty("createTime", now());
            wallet(c.me).withdrawals.add(record);
            return null;
        });
        // Withdrawals and exchanges, of one month ("yyyy-MM") or all.
        s.user("withdrawRecord", c -> {
            String month = c.str("month");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : newestFirst(wallet(c.me).withdrawals)) {
                if (month == null || r.get("createTime").getAsString().startsWith(month)) out.add(r);
            }
            return out;
        });
        // The state of one of the user's own orders.
        s.user("getOrderDetailById", c -> {
            Order order = orders.get(c.need("orderId"));
            if (order == null || !order.userId.equals(c.me.userId)) throw ApiError.fail("订单不存在");
            JsonObject state = new JsonObject();
            state.addProperty("status", order.status);
            state.addProperty("source", order.source);
            state.addProperty("goodsId", order.goodsId);
            JsonObject json = new JsonObject();
            json.add("order", state);
            json.addProperty("isUpgrade", order.isUpgrade);
            return json;
        });
    }

    private Order newOrder(Call c, int source) throws ApiError {
        String goodsId = c.need("goodsId");
        int goodsType = c.integer("goodsType", 0);
        JsonObject goods = goodsType == GOODS_VIP ? vip(goodsId) : goodsType == GOODS_RECHARGE ? recharge(goodsId) : null;
        if (goods == null) throw ApiError.fail("商品不存在");
        Order order = new Order();
        order.orderId = c.data.newId();
        order.userId = c.me.userId;
        order.goodsId = goodsId;
        order.goodsType = goodsType;
        order.source = source;
        order.money = goods.get("money").getAsDouble();
        orders.put(order.orderId, order);
        return order;
    }

    private JsonObject vip(String goodsId) {
        for (JsonElement e : server.config.getAsJsonObject("getConfig").getAsJsonArray("vips")) {
            if (e.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject recharge(String id) {
        for (JsonElement e : server.config.getAsJsonArray("payGoods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * For tests only (the payment app's notice, which can't come here): marks the order paid and
     * grants its goods; a VIP card makes its user a VIP, a recharge adds its diamonds.
     */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.status == PAID) return;
        order.status = PAID;
        User user = server.data.user(order.userId);
        int level = user.vipLevel;
        if (order.goodsType == GOODS_VIP) {
            user.serviceVipId = vip(order.goodsId).get("vipId").getAsInt();
        } else {
            long integral = recharge(order.goodsId).get("integral").getAsLong();
            user.integral += integral;
            Wallet w = wallet(user);
            JsonObject bill = new JsonObject();
            bill.addProperty("orderId", order.orderId);
            bill.addProperty("outTradeNo", order.orderId);
            bill.addProperty("goodsType", order.goodsType);
            bill.addProperty("integral", String.valueOf(integral));
            bill.addProperty("money", BigDecimal.valueOf(order.money).stripTrailingZeros().toPlainString());
            bill.addProperty("status", 1);
            bill.addProperty("createTime", now());
            bill.addProperty("paySuccessTime", now());
            w.payIntegral += integral;
            w.bills.add(bill);
        }
        server.user.paid(user, order.money);
        order.isUpgrade = user.vipLevel > level;
    }

    public Wallet wallet(User user) {
        return wallets.computeIfAbsent(user.userId, k -> new Wallet());
    }

    /** Bonus paid to a user (a gift received, a reward...): the balance and the income grow. */
    public synchronized void addBonus(User user, BigDecimal amount) {
        user.bonus = new BigDecimal(user.bonus).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        Wallet w = wallet(user);
        w.income = w.income.add(amount);
    }

    /**
     * A consume record (MoneyRecord) of a user: goodsType (1 a gift, 19 a friend request...), recordType (1 sent,
     * 2 received, 3 refunded), the diamonds or bonus, the other user, the icon and the content the row shows.
     */
    public void record(User user, int goodsType, int recordType, String integral, User other, String icon, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("recordId", server.data.newId());
        r.addProperty("userId", user.userId);
        r.addProperty("goodsType", goodsType);
        r.addProperty("recordType", recordType);
        r.addProperty("integral", integral);
        r.addProperty("icon", icon);
        r.addProperty("content", content);
        if (other != null) {
            r.addProperty("beUserId", other.userId);
            r.addProperty("beUserNickname", other.nickname);
            r.addProperty("beUserAvatar", other.avatar);
        }
        r.addProperty("createTime", now());
        wallet(user).records.add(r);
    }

    /** Takes bonus from the user's balance, or code 402. */
    private void takeBonus(User user, BigDecimal amount) throws ApiError {
        BigDecimal balance = new BigDecimal(user.bonus);
        if (balance.compareTo(amount) < 0) {
            throw new ApiError(402, server.config.getAsJsonObject("getConfig").get("bonusName").getAsString() + "不足");
        }
        user.bonus = balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        Wallet w = wallet(user);
        w.settled = w.settled.add(amount);
    }

    private JsonObject option(String id) throws ApiError {
        for (JsonElement e : server.config.getAsJsonObject("getConfig").getAsJsonArray("bonusConvertIntegral")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw ApiError.fail("选项不存在");
    }

    /** The diamonds an option's bonus buys: the bonus at the withdrawal rate. */
    private long diamonds(JsonObject option) {
        return new BigDecimal(option.get("bonus").getAsString())
                .multiply(new BigDecimal(server.config.get("withdrawScale").getAsString())).longValue();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
