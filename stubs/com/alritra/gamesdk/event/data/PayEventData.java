// Replacement for the game SDK (outside code): the game's pay request.
package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.pay.model.OrderInfo;

public class PayEventData {
    public static class PayData {
        public OrderInfo orderInfo;
    }
}
