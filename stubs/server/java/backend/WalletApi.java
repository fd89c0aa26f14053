/*
 * Part of the backend stand-in (see BackendServer): wallet, orders (unpaid until a test marks them paid), bills, withdrawals, bonus records.
 * Endpoints of this area:
 * bindWxOrAliAccount, createOrderByAlipay, createOrderGetWeixinPrepayId, forDiamond,
 * getAccountCapital, getBonusShowList, getMyGiftConsumeList, getMyReceiveBonus, getMySendBonus,
 * getMyWithdrawScale, getOrderDetailById, getPayGoods, getUserBill, getWxOrAliBindStatus, withdraw,
 * withdrawRecord
 */
package backend;

public final class WalletApi {

    WalletApi(BackendServer s) {
    }
}
