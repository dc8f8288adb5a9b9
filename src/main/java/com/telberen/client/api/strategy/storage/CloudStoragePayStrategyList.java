/*
 * Fetches a list of accounts and a list of groups, each group holding goods with prices, currency,
 * service time and auto-renewal data. The request carries no real parameters: data serializes to
 * {"_nouse":0} for buildSaasApi. The Response from createResponse decodes all the nested lists in
 * one Gson call.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// strategy.storage.CloudStoragePayStrategyList 1577497
public class CloudStoragePayStrategyList extends SaasApiRequest {
    public static class RequestData {
        /**
         * Being an int, this is always written, so the request body is never an empty object.
         */
        public int _nouse;
    }

    public static class ResponseData {
        /**
         * Each list here and the goodItems list of every group start empty, so a missing key
         * yields an empty list instead of null.
         */
        public List<AccountsElement> accounts = new ArrayList<>();
        public static class AccountsElement {
            public String apiKey;
            public String accountType;
            public String accountNumber;
        }

        public List<GroupItemsElement> groupItems = new ArrayList<>();
        public static class GroupItemsElement {
            public int groupId;
            public String groupName;
            public int isActivity;
            public String createTime;
            public int sortVal;
            public int goodNum;

            public List<GoodItemsElement> goodItems = new ArrayList<>();
            public static class GoodItemsElement {
                public int goodId;
                public String goodTypeId;
                public String goodName;
                public String goodDesc;
                public String mainImg;
                public String labelImg;
                /**
                 * serviceTime and remainDay are ints, so a fractional value such as 1.5 makes Gson
                 * throw; parseData catches it and data stays null.
                 */
                public int serviceTime;
                /**
                 * Parsed as doubles; a decimal such as 0.1 has no exact double value, so sums of
                 * prices can carry small rounding errors.
                 */
                public double mktPrice;
                public double salePrice;
                public double autoRenewalPrice;
                public String currency;
                public String currencySymbol;
                public String isAutoRenewal;
                public int remainDay;
            }
        }
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.storage.CloudStoragePayStrategyList", gson.toJson(data), "1577497");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject o) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(o.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
