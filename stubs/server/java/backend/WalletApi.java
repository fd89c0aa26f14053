/*
 * Part of the backend stand-in (see BackendServer): wallet, orders (unpaid until a test marks them
 * paid), bills, withdrawals, bonus records.
 * Endpoints of this area:
 * bindWxOrAliAccount, createOrderByAlipay, createOrderGetWeixinPrepayId, forDiamond,
 * getAccountCapital, getBonusShowList, getMyGiftConsumeList, getMyReceiveBonus, getMySendBonus,
 * getMyWithdrawScale, getOrderDetailById, getPayGoods, getUserBill, getWxOrAliBindStatus, withdraw,
 * withdrawRecord
 *
 * Orders: the stand-in is no payment service. An order stays unpaid (status 1); only a test's call
 * of markPaid(orderId) pays it, and only then do its goods arrive: the diamonds of a recharge
 * (goodsType 1, "payGoods" of config.json) or the VIP card of a VIP order (goodsType 2, "vips").
 * The payment parameters it answers carry no signature, since it holds no merchant key.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WalletApi {

    public static final int UNPAID = 1, PAID = 2;

    /** One order; source 1 Alipay, 2 WeChat. */
    public static final class Order {
        public String orderId, userId, goodsId, money;
        public int goodsType, source, status = UNPAID;
        public boolean isUpgrade;
    }

    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final BackendServer s;

    WalletApi(BackendServer s) {
        this.s = s;
        s.user("getPayGoods", c -> c.integer("type", 0) == 1 ? s.config.get("payGoods") : new JsonArray());
        s.user("createOrderByAlipay", c -> {
            Order order = order(c, 1);
            JsonObject json = new JsonObject();
            json.addProperty("orderId", order.orderId);
            json.addProperty("alipayOrderData", "out_trade_no=" + order.orderId + "&total_amount=" + order.money);
            return json;
        });
        s.user("createOrderGetWeixinPrepayId", c -> {
            Order order = order(c, 2);
            JsonObject json = new JsonObject();
            json.addProperty("orderId", order.orderId);
            json.addProperty("randomStr", UUID.randomUUID().toString().replace("-", ""));
            json.addProperty("prepay_id", "wx" + order.orderId);
            json.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            json.addProperty("sign", "");
            return json;
        });
        s.user("getOrderDetailById", c -> {
            Order order = orders.get(c.need("orderId"));
            if (order == null || !order.userId.equals(c.me.userId)) throw ApiError.fail("订单不存在");
            JsonObject info = new JsonObject();
            info.addProperty("status", order.status);
            info.addProperty("source", order.source);
            info.addProperty("goodsId", order.goodsId);
            JsonObject json = new JsonObject();
            json.add("order", info);
            json.addProperty("isUpgrade", order.isUpgrade);
            return json;
        });
    }

    private Order order(Call c, int source) throws ApiError {
        Order order = new Order();
        order.goodsId = c.need("goodsId");
        order.goodsType = c.integer("goodsType", 0);
        JsonObject goods = goods(order.goodsType, order.goodsId);
        if (goods == null) throw ApiError.fail("商品不存在");
        order.money = goods.get("money").getAsString();
        order.orderId = c.data.newId();
        order.userId = c.me.userId;
        order.source = source;
        orders.put(order.orderId, order);
        return order;
    }

    /** The goods of an order: a recharge item (type 1) or a VIP card (type 2, by its goodsId). */
    private JsonObject goods(int goodsType, String goodsId) {
        if (goodsType != 1 && goodsType != 2) return null;
        JsonArray list = goodsType == 1 ? s.config.getAsJsonArray("payGoods")
                : s.config.getAsJsonObject("getConfig").getAsJsonArray("vips");
        String key = goodsType == 1 ? "id" : "goodsId";
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(goodsId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Test hook: the payment of the order arrives; its goods go to the buyer. */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.status == PAID) return;
        order.status = PAID;
        User user = s.data.user(order.userId);
        JsonObject goods = goods(order.goodsType, order.goodsId);
        if (order.goodsType == 1) {
            user.integral += goods.get("integral").getAsLong();
        } else {
            int vipId = goods.get("vipId").getAsInt();
            order.isUpgrade = vipId > user.serviceVipId;
            user.serviceVipId = Math.max(user.serviceVipId, vipId);
        }
    }
}
