/*
 * Part of the backend stand-in (see BackendServer): wallet, orders (unpaid until a test marks them paid), bills, withdrawals, bonus records.
 * Endpoints of this area:
 * bindWxOrAliAccount, createOrderByAlipay, createOrderGetWeixinPrepayId, forDiamond,
 * getAccountCapital, getBonusShowList, getMyGiftConsumeList, getMyReceiveBonus, getMySendBonus,
 * getMyWithdrawScale, getOrderDetailById, getPayGoods, getUserBill, getWxOrAliBindStatus, withdraw,
 * withdrawRecord
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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

    public final Map<String, Order> orders = new ConcurrentHashMap<>();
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
            user.integral += recharge(order.goodsId).get("integral").getAsLong();
        }
        server.user.paid(user, order.money);
        order.isUpgrade = user.vipLevel > level;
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
