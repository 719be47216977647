package com.ralvirex.premiumapp3;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Test helper: talks to the backend stand-in directly, to set up accounts and to read what it holds. */
public final class Backend {
    private static final String API = "https://proxy.taxi-api.example/TaxiProApi.svc/";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static int counter;

    private Backend() {
    }

    public static JsonObject get(String pathAndQuery) throws Exception {
        return send(new Request.Builder().url("https://proxy.taxi-api.example" + pathAndQuery).build());
    }

    /** Calls an API method with a JSON body, as the app does, and returns the reply's wrapper content. */
    public static JsonObject call(String method, Object... keyValues) throws Exception {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        RequestBody json = RequestBody.create(new Gson().toJson(body), MediaType.get("application/json; charset=utf-8"));
        return send(new Request.Builder().url(API + method).post(json).build()).getAsJsonObject(method + "Result");
    }

    private static JsonObject send(Request request) throws Exception {
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** What the backend holds for the user with this e-mail. */
    public static JsonObject user(String email) throws Exception {
        return get("/debug/user?email=" + email);
    }

    /** The session token of a login with this e-mail and password. */
    public static String token(String email, String password) throws Exception {
        return call("Login", "userName", email, "password", md5(password)).getAsJsonObject("Content").get("Token").getAsString();
    }

    /** The validation code last sent to a telephone number or e-mail address. */
    public static String code(String key) throws Exception {
        return get("/debug/codes?key=" + key.replace("+", "%2B")).get("code").getAsString();
    }

    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** A new account, registered the way the app registers one; returns its e-mail. */
    public static String register(String firstName, String password) throws Exception {
        String id = System.nanoTime() % 1_000_000 + "" + (++counter);
        String email = firstName.toLowerCase() + id + "@example.com";
        String phone = "+447700" + id;
        call("SendValidationCode", "telephone", phone);
        String token = call("ConfirmValidationCode", "telephone", phone, "code", code(phone)).get("Content").getAsString();
        call("Register", "fullName", firstName + " Tester", "email", email, "clearPassword", password,
                "password", md5(password), "phoneNo", phone, "countrycode", "826", "validationToken", token);
        return email;
    }
}
