/*
 * State of the API server replacement (a replacement of the app's API server for local runs and
 * tests): the classes that hold it and their loading from the classpath resource
 * /apiserver/seed.json. JSON names follow the app's @SerializedName names where the app reads them.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Seed {

    static class Data {
        List<Merchant> merchants = new ArrayList<>();
        List<Deal> deals = new ArrayList<>();
        @SerializedName("promo_codes")
        List<Promo> promoCodes = new ArrayList<>();
        List<Bill> bills = new ArrayList<>();
        /** Card codes that exist and are not linked to any user yet. */
        @SerializedName("card_codes")
        List<String> cardCodes = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }

    /** The seed's merchant; info is its JSON as the app reads it, without the server's own keys. */
    static class Merchant {
        int id;
        @SerializedName("merchant_name")
        String name;
        boolean recommended;
        @SerializedName("created_at")
        String createdAt;
        @SerializedName("points_cards")
        List<Card> pointCards;
        @SerializedName("levels_cards")
        List<Card> levelCards;
        /** The merchant's own member records, against which a sync is checked. */
        List<Member> members = new ArrayList<>();
        transient JsonObject info;
    }

    static class Card {
        int points;
        String level;
    }

    /** A membership: a record in a merchant's list, or the details of a merchant a user follows. */
    static class Member {
        @SerializedName("merchant_id")
        int merchantId;
        String email;
        String mobile;
        String code;
        int points;
        @SerializedName("current_points")
        int currentPoints;
        @SerializedName("visited_count")
        int visitCount;
        int value;
        @SerializedName("created_at")
        String createdAt;
        @SerializedName("updated_at")
        String updatedAt;
        transient int claimedBy;
    }

    static class Deal {
        int id;
        @SerializedName("merchant_id")
        int merchantId;
        String name;
        /** Given only through a promo code, so not listed among the public deals. */
        @SerializedName("promo_only")
        boolean promoOnly;
        transient JsonObject info;
    }

    static class Promo {
        String code;
        @SerializedName("deal_id")
        int dealId;
        @SerializedName("used_by")
        int usedBy;
    }

    /** A bill as its QR code holds it (JSON text), the merchant it earns points at, and the points. */
    static class Bill {
        int id;
        String qr;
        @SerializedName("merchant_id")
        int merchantId;
        int points;
        @SerializedName("used_by")
        int usedBy;
    }

    /** What GET me shows as stored; the counts are worked out when it is sent. */
    static class Profile {
        int id;
        String name;
        String email;
        String mobile;
        @SerializedName("avatar_url")
        String avatarUrl;
        @SerializedName("facebook_id")
        String facebookId;
        String birthday;
        String gender;
        String location;
        String code;
        /** 1 Facebook, 2 phone. */
        int type;
        @SerializedName("created_at")
        String createdAt;
    }

    static class User {
        Profile profile;
        List<Member> follows = new ArrayList<>();
        @SerializedName("liked_merchants")
        Set<Integer> likedMerchants = new LinkedHashSet<>();
        @SerializedName("liked_deals")
        Set<Integer> likedDeals = new LinkedHashSet<>();
        /** The deals "for me", newest first. */
        List<Integer> deals = new ArrayList<>();
        /** Newest first. */
        List<Note> notifications = new ArrayList<>();
        @SerializedName("deal_count")
        int dealCount;
        @SerializedName("notification_count")
        int notificationCount;
        transient String token;

        Member follow(int merchantId) {
            for (Member f : follows) {
                if (f.merchantId == merchantId) {
                    return f;
                }
            }
            return null;
        }
    }

    static class Note {
        int id;
        int type;
        @SerializedName("created_at")
        String createdAt;
        /** Seed only: how long ago, turned into created_at at load so recent stays recent. */
        @SerializedName("hours_ago")
        Integer hoursAgo;
        @SerializedName("transaction_id")
        int transactionId;
        @SerializedName("deal_id")
        int dealId;
        @SerializedName("merchant_id")
        int merchantId;
        String content;
        @SerializedName("can_feedback")
        boolean canFeedback;
        Feedback feedback;
    }

    static class Feedback {
        int id;
        @SerializedName("customer_id")
        int customerId;
        String content;
        @SerializedName("created_at")
        String createdAt;
        double rate;
    }

    static Data load(Gson gson) {
        InputStream in = Seed.class.getResourceAsStream("/apiserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("classpath resource /apiserver/seed.json not found");
        }
        JsonObject tree = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Data data = gson.fromJson(tree, Data.class);
        JsonArray merchants = tree.getAsJsonArray("merchants");
        for (int i = 0; i < merchants.size(); i++) {
            JsonObject info = gson.fromJson(merchants.get(i), JsonObject.class);
            info.remove("members");
            info.remove("recommended");
            info.remove("created_at");
            data.merchants.get(i).info = info;
        }
        JsonArray deals = tree.getAsJsonArray("deals");
        for (int i = 0; i < deals.size(); i++) {
            JsonObject info = gson.fromJson(deals.get(i), JsonObject.class);
            info.remove("promo_only");
            data.deals.get(i).info = info;
        }
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (User u : data.users) {
            for (Note n : u.notifications) {
                if (n.hoursAgo != null) {
                    n.createdAt = LocalDateTime.now().minusHours(n.hoursAgo).format(format);
                    n.hoursAgo = null;
                }
            }
        }
        return data;
    }
}
