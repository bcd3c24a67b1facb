// Replacement for the game SDK (outside code); stands in for the game server's order query.
package com.alritra.gamesdk.util;

import com.alritra.gamesdk.event.data.PayEventData;

public class QueryOrder {
    public void queryOrderStatus(PayEventData.PayData payData) {
        SDKLog.i("queryOrderStatus " + payData.orderInfo.platformOrderId);
    }
}
