// Replacement for the game SDK (outside code): an order from the game server.
package com.alritra.gamesdk.pay.model;

import org.json.JSONObject;

public class OrderInfo {
    public JSONObject chargeData;
    public String platformOrderId;
    public String chargeType;
}
